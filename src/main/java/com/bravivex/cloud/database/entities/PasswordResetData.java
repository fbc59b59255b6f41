/*
 * Maps a password reset request for one account, holding a verify token, a verify code and an
 * expiry time, all required; nothing in this class compares expiresAt with the clock.
 */
package com.bravivex.cloud.database.entities;

import java.beans.ConstructorProperties;
import java.util.Date;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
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

@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"id", "account", "verifyToken", "verifyCode", "expiresAt"})))
@Entity(name = "PasswordReset")
public class PasswordResetData extends BaseData {

    // The database assigns the id on insert, so persisting writes the row at once; as a primitive
    // long, the id reads 0 until then.
    @Id
    @Column
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Access(AccessType.PROPERTY)
    private long id;

    // Lazy and required, so each reset row must point at a stored account.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "accountId")
    @NotNull
    private AccountData account;

    @Column
    @NotNull
    private String verifyToken;

    // Code the reset request must match together with the account's e-mail; required.
    @Column
    @NotNull
    private String verifyCode;

    @Column
    @NotNull
    @Temporal(TemporalType.TIMESTAMP)
    private Date expiresAt;

}
