/*
 * JPA entity for a login session: a token tied to one account, plus timestamps for last activity
 * and expiry.
 */
package com.bravivex.cloud.database.entities;

import java.util.Date;
import java.util.UUID;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.NaturalId;

@Entity(name = "Session")
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class SessionData extends BaseData {
    /**
     * Hibernate generates a random UUID on persist and stores it as 16 raw bytes, not as text.
     */
    @Id
    @GeneratedValue(generator = "UUID")
    @GenericGenerator(name = "UUID", strategy = "uuid2")
    @Column(columnDefinition = "binary(16)")
    @Access(AccessType.PROPERTY)
    @Getter @Setter
    private UUID id;

    /**
     * Natural id, so Hibernate can look a session up by its token rather than by the UUID.
     */
    @NaturalId
    @Column
    @NotNull
    @Getter @Setter
    private String token;

    /**
     * Eager fetch loads the owning account together with every session, joined through the
     * accountId column; a session without an account fails validation.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "accountId")
    @NotNull
    @Getter @Setter
    private AccountData account;

    @Column
    @NotNull
    @Temporal(TemporalType.TIMESTAMP)
    @Getter @Setter
    private Date lastActivityAt;

    @Column
    @NotNull
    @Temporal(TemporalType.TIMESTAMP)
    @Getter @Setter
    private Date expiresAt;
}
