/*
 * Maps a login account with a unique e-mail and a password, tied one-to-one to a UserData row
 * through the userId column; the audit timestamps and users come from BaseData.
 */
package com.bravivex.cloud.database.entities;

import java.beans.ConstructorProperties;
import java.util.UUID;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.validation.constraints.NotNull;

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
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"id", "email", "password", "user"})))
@Entity(name = "Account")
public class AccountData extends BaseData {

    // Hibernate's uuid2 generator fills the id on persist, and the binary(16) column stores it as
    // 16 raw bytes.
    @Id
    @GeneratedValue(generator = "UUID")
    @GenericGenerator(
        name = "UUID",
        strategy = "uuid2"
    )
    @Column(columnDefinition = "binary(16)")
    @Access(AccessType.PROPERTY)
    private UUID id;

    @Column(unique = true)
    @NotNull
    private String email;

    @Column
    @NotNull
    private String password;

    @OneToOne
    @JoinColumn(name = "userId")
    @NotNull
    private UserData user;

}
