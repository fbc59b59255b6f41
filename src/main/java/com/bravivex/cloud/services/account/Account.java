package com.bravivex.cloud.services.account;

import com.bravivex.cloud.services.PasswordEncoder;
import com.bravivex.cloud.services.user.User;

import java.util.UUID;

import lombok.Builder;
import lombok.Getter;

/**
 * The {@code Account} represents a particular registered person,
 * and it contains all the relevant authentication information.
 *
 * <p> All person aspects are stored in the person record,
 * so an account serves only to hold data relevant to authentication.
 */
@Builder
public class Account {

    @Getter
    private final UUID id;

    @Getter
    private final String email;

    @Getter
    private final User user;

    private final String encodedPassword;

    /**
     * The stored hash never leaves this class; callers can only test a candidate password against
     * it.
     */
    public boolean checkPassword(PasswordEncoder encoder, String password) {
        return encoder.check(password, encodedPassword);
    }

    /**
     * Builds an id-only placeholder; email, user and password are null.
     */
    public static Account ref(UUID accountId) {
        return Account.builder().id(accountId).build();
    }
}
