package com.bravivex.cloud.services.registration;

import com.bravivex.cloud.services.account.Account;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The account is created; result of every register step.
 */
@Getter
@AllArgsConstructor
public class RegistrationDone implements Register2Result, Register3Result, Register4Result {

    /**
     * Account created by AccountService.createAccount with the registration's e-mail.
     */
    private final Account account;
}
