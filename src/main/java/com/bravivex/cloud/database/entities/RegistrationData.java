/*
 * JPA entity for a pending email registration: the address, the token and code used to verify it,
 * and the time after which the record expires.
 */
package com.bravivex.cloud.database.entities;

import java.util.Date;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity(name = "Registration")
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class RegistrationData extends BaseData {
    /**
     * The database assigns the id on insert, so a new instance reads 0 until it is persisted;
     * property access means Hibernate goes through the Lombok getter and setter.
     */
    @Id
    @Column
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Access(AccessType.PROPERTY)
    @Getter @Setter
    private long id;

    @Column
    @NotNull
    @Getter @Setter
    private String email;

    @Column
    @NotNull
    @Getter @Setter
    private String verifyToken;

    @Column
    @NotNull
    @Getter @Setter
    private String verifyCode;

    @Column
    @NotNull
    @Temporal(TemporalType.TIMESTAMP)
    @Getter @Setter
    private Date expiresAt;
}
