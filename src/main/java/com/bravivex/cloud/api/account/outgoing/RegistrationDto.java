/*
 * Outgoing view of a pending registration, holding the email, verification token, verification
 * code and expiry time. Instances are built from RegistrationData by the AccountDtoMapper
 * MapStruct mapper through the static create factory.
 */
package com.bravivex.cloud.api.account.outgoing;

import com.bravivex.cloud.database.entities.RegistrationData;

import java.util.Date;

import org.mapstruct.factory.Mappers;

public class RegistrationDto {
    public String email;
    public String verifyToken;
    public String verifyCode;
    public Date expiresAt;


    // -------------------- factory ---------------------

    public static RegistrationDto create(RegistrationData registrationData) {
        // This factory keeps no cached mapper, so the lookup through Mappers.getMapper runs on
        // every call.
        return Mappers.getMapper(AccountDtoMapper.class).registrationDataToRegistrationDto(registrationData);
    }


    // -------------------- getters & setters -----------

    public String getEmail() {
        return email;
    }

    public String getVerifyToken() {
        return verifyToken;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public Date getExpiresAt() {
        return expiresAt;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setVerifyToken(String verifyToken) {
        this.verifyToken = verifyToken;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setExpiresAt(Date expiresAt) {
        this.expiresAt = expiresAt;
    }
}
