/*
 * JPA entity for a ship, identified by an IMO number, with optional name and type and two inverse
 * collections for the companies it relates to and the crew assigned to it.
 */
package com.bravivex.cloud.database.entities;

import java.util.List;
import java.util.UUID;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.hibernate.annotations.GenericGenerator;

@Entity(name = "Ship")
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ShipData extends BaseData {
    @Id
    @GeneratedValue(generator = "UUID")
    @GenericGenerator(name = "UUID", strategy = "uuid2")
    @Column(columnDefinition = "binary(16)")
    @Access(AccessType.PROPERTY)
    @Setter @Getter
    private UUID id;

    /**
     * Unique at column level, so saving a second ship with the same IMO number fails with a
     * constraint violation.
     */
    @Column(unique = true)
    @NotNull
    @Setter @Getter
    private String imoNumber;

    @Column
    @Setter @Getter
    private String name;

    @Column
    @Setter @Getter
    private String type;

    /**
     * Inverse side: the ship field of ShipRelationData owns the foreign key, so adding to this
     * list alone stores nothing; removing the ship through the entity manager also removes these
     * relations.
     */
    @OneToMany(mappedBy = "ship", cascade = CascadeType.REMOVE)
    @Setter @Getter
    private List<ShipRelationData> shipRelations;

    /**
     * Also inverse and cascaded on remove, so deleting a ship deletes its crew assignments along
     * with it.
     */
    @OneToMany(mappedBy = "ship", cascade = CascadeType.REMOVE)
    @Setter @Getter
    private List<CrewAssignmentData> crewAssignments;
}
