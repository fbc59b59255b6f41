/*
 * Maps the assignment of a user to a ship with a role and three optional timestamps; none of the
 * fields carries @NotNull, and nothing here orders validFrom, validTo and revokedAt against each
 * other.
 */
package com.bravivex.cloud.database.entities;

import com.bravivex.cloud.util.AssignableUUIDGenerator;

import java.beans.ConstructorProperties;
import java.util.Date;
import java.util.UUID;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.GenericGenerator;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"id", "user", "ship", "role", "validFrom", "validTo", "revokedAt"})))
@Entity(name = "CrewAssignment")
public class CrewAssignmentData extends BaseData implements AssignableUUIDGenerator.Identifiable<UUID> {

    // The id comes from AssignableUUIDGenerator, named by class in strategy, rather than uuid2 as
    // in the other entities; the class implements that generator's Identifiable interface, and the
    // UUID is stored as binary(16).
    @javax.persistence.Id
    @GeneratedValue(generator = "UUID")
    @GenericGenerator(
        name = "UUID",
        strategy = "com.bravivex.cloud.util.AssignableUUIDGenerator"
    )
    @Column(columnDefinition = "binary(16)")
    @Access(AccessType.PROPERTY)
    private UUID id;

    // Both associations are lazy, so user and ship are fetched only on first access, and either
    // may be null.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "userId")
    private UserData user;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "shipId")
    private ShipData ship;

    @Column
    private String role;

    @Column
    @Temporal(TemporalType.TIMESTAMP)
    private Date validFrom;

    @Column
    @Temporal(TemporalType.TIMESTAMP)
    private Date validTo;

    @Column
    @Temporal(TemporalType.TIMESTAMP)
    private Date revokedAt;

}
