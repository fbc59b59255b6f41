/*
 * Outgoing view of a pending password reset, made of its verify token, verify code and expiry,
 * readable as public fields or through getters.
 */
package com.bravivex.cloud.api.account.outgoing;

import com.bravivex.cloud.database.entities.PasswordResetData;

import java.util.Date;

public class PasswordResetDto {
    public String verifyToken;
    public String verifyCode;
    public Date expiresAt;


    // -------------------- factory ---------------------

    public static PasswordResetDto create(PasswordResetData passwordResetData) {
        // Expects a non-null entity, unlike the MapStruct-backed factories, and copies only the
        // three verify fields.
        PasswordResetDto dto = new PasswordResetDto();
        dto.verifyToken = passwordResetData.getVerifyToken();
        dto.verifyCode = passwordResetData.getVerifyCode();
        dto.expiresAt = passwordResetData.getExpiresAt();
        return dto;
    }


    // -------------------- getters ---------------------

    public String getVerifyToken() {
        return verifyToken;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public Date getExpiresAt() {
        return expiresAt;
    }
}
