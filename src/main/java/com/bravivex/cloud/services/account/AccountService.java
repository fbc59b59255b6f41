/*
 * Maps stored account rows to Account objects, creates accounts and changes passwords. Creation
 * links the account to an existing or new user with the same email, stores a bcrypt hash rather
 * than the raw password, and clears pending registrations for that email. The public fromData
 * checks whether the user association is loaded. It maps the full user only in that case and
 * otherwise puts a User holding just the id into the account.
 */
package com.bravivex.cloud.services.account;

import com.bravivex.cloud.database.entities.AccountData;
import com.bravivex.cloud.database.repos.AccountRepo;
import com.bravivex.cloud.services.AbstractEntityService;
import com.bravivex.cloud.services.NotFoundException;
import com.bravivex.cloud.services.PasswordEncoder;
import com.bravivex.cloud.services.registration.RegistrationService;
import com.bravivex.cloud.services.user.User;
import com.bravivex.cloud.services.user.UserService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccountService extends AbstractEntityService {

    @Autowired private AccountRepo mAccountRepo;

    @Autowired private UserService mUsers;
    @Autowired private RegistrationService mRegistrations;

    @Autowired private PasswordEncoder mPasswordEncoder;

    @Transactional
    public Collection<Account> findAccounts() {
        final Collection<Account> accounts = new ArrayList<>();
        // Each row is converted on its own, so some accounts may carry a full user and others only
        // its id.
        mAccountRepo.findAll().forEach(data -> accounts.add(fromData(data)));
        return accounts;
    }

    @Transactional
    public Account findAccountByEmail(String email) {
        // Returns null when no account has this email, whereas getAccount throws NotFoundException
        // for a missing id.
        final AccountData data = mAccountRepo.findOneByEmail(email);
        return fromData(data);
    }

    @Transactional
    public Account getAccount(UUID accountId) {
        final AccountData data = fetchAccountData(accountId);
        return fromData(data);
    }

    @Transactional
    public Account createAccount(String email, String password, String firstName, String lastName) {

        // reuse an existing user with this email, otherwise create one
        User user = mUsers.maybeGetUserByEmail(email);
        if (user == null)
            user = mUsers.addUser(email, firstName, lastName);

        final UUID userId = user.getId();

        final String passwordHash = mPasswordEncoder.encode(password);

        // userDataRef supplies a reference proxy, so linking the user needs no extra select.
        final AccountData data = mAccountRepo.save(AccountData.builder()
                .email(email)
                .password(passwordHash)
                .user(userDataRef(userId))
                .build());

        // clear any pending registrations for this email
        mRegistrations.deleteRegistrationsByEmail(email);

        return fromData(data);
    }

    @Transactional
    public void updatePassword(UUID accountId, String password) {
        // The entity is managed within this transaction, so the new hash is written on commit
        // without an explicit save.
        fetchAccountData(accountId).setPassword(mPasswordEncoder.encode(password));
    }

    private AccountData fetchAccountData(UUID accountId) {
        final AccountData data = mAccountRepo.findOne(accountId);
        if (data == null)
            throw new NotFoundException("no such account: " + accountId);
        return data;
    }

    public Account fromData(AccountData data) {
        if (data == null) return null;
        // Checking load state first keeps the conversion from fetching the user just to build the
        // account.
        final boolean includeUser = isDataLoaded(data.getUser());
        return fromData(data, includeUser);
    }

    private Account fromData(AccountData data, boolean includeUser) {
        if (data == null) return null;

        User user = null;
        if (includeUser)
            user = mUsers.fromData(data.getUser());

        return fromData(data, user);
    }

    private Account fromData(AccountData data, User user) {
        if (data == null) return null;

        // Reached when the user was not loaded, or its mapping gave null; the account then holds a
        // User carrying only its id.
        if (user == null)
            user = User.ref(data.getUser().getId());

        return Account.builder()
                .id(data.getId())
                .email(data.getEmail())
                .encodedPassword(data.getPassword())
                .user(user)
                .build();
    }
}
