/*
 * Exposes three sign-up endpoints: a plain registration from email, password and names, and two
 * completion paths that confirm it by token or by email plus code. Each handler unpacks its
 * validated request body and passes the fields to RegistrationService. It then branches on the
 * concrete type of the result with instanceof checks. A pending verification and a finished
 * registration each have their own response builder. An invalid token or code becomes the matching
 * AccountErrors entry, and every other result ends in respondWithNoContent.
 */
package com.bravivex.cloud.api.account;

import com.bravivex.cloud.api.account.incoming.RegisterRequest;
import com.bravivex.cloud.api.account.incoming.RegisterWithCodeRequest;
import com.bravivex.cloud.api.account.incoming.RegisterWithTokenRequest;
import com.bravivex.cloud.api.account.outgoing.AccountDto;
import com.bravivex.cloud.api.account.outgoing.RegistrationDto;
import com.bravivex.cloud.api.util.APIController;
import com.bravivex.cloud.database.entities.RegistrationData;
import com.bravivex.cloud.services.account.Account;
import com.bravivex.cloud.services.registration.InvalidCode;
import com.bravivex.cloud.services.registration.InvalidToken;
import com.bravivex.cloud.services.registration.Register2Result;
import com.bravivex.cloud.services.registration.Register3Result;
import com.bravivex.cloud.services.registration.Register4Result;
import com.bravivex.cloud.services.registration.RegistrationDone;
import com.bravivex.cloud.services.registration.RegistrationService;
import com.bravivex.cloud.services.registration.VerificationPending;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class AccountRegisterController extends APIController {

    private final Logger log = LoggerFactory.getLogger(getClass());

    /**
     * Compile-time switch that controls what a pending registration returns. When false, as it is
     * here, the reply is only status 200 with no body, so the verification token and code are not
     * sent back to the caller.
     */
    private static final boolean REGISTER_RESPONDS_WITH_TOKEN_AND_CODE = false;

    @Autowired
    private RegistrationService mRegistrationService;

    @RequestMapping(path = "/account/register")
    @ResponseBody
    public Object register(
            @RequestBody @Valid RegisterRequest data,
            HttpServletResponse response) {

        String email = data.getEmail();
        String password = data.getPassword();
        String firstName = data.getFirstName();
        String lastName = data.getLastName();
        Register2Result res = mRegistrationService.register(
                email,
                password,
                firstName,
                lastName);


        // The result is matched by concrete type. A result that is neither VerificationPending nor
        // RegistrationDone falls through to the no-content response at the end.
        if (res instanceof VerificationPending)
            return respondWithVerificationPending((VerificationPending)res, response);

        if (res instanceof RegistrationDone)
            return respondWithRegistrationDone((RegistrationDone)res, response);

        return respondWithNoContent(response);
    }


    @RequestMapping(path = "/account/register/token")
    @ResponseBody
    public Object registerWithToken(
            @RequestBody @Valid RegisterWithTokenRequest data,
            HttpServletResponse response) {

        String token = data.getToken();
        String password = data.getPassword();
        String firstName = data.getFirstName();
        String lastName = data.getLastName();

        Register3Result res = mRegistrationService.registerWithToken(
                token,
                password,
                firstName,
                lastName);

        // An InvalidToken result is answered with the INVALID_TOKEN error through raise(). Unlike
        // register, this path has no verification-pending branch.
        if (res instanceof InvalidToken)
            return AccountErrors.INVALID_TOKEN.raise();

        if (res instanceof RegistrationDone)
            return respondWithRegistrationDone((RegistrationDone)res, response);

        return respondWithNoContent(response);
    }


    @RequestMapping(path = "/account/register/code")
    @ResponseBody
    public Object registerWithCode(
            @RequestBody @Valid RegisterWithCodeRequest data,
            HttpServletResponse response) {

        String email = data.getEmail();
        String code = data.getCode();
        String password = data.getPassword();
        String firstName = data.getFirstName();
        String lastName = data.getLastName();
        Register4Result res = mRegistrationService.registerWithCode(
                email,
                code,
                password,
                firstName,
                lastName);

        // Follows the same pattern as the token path, but the code is checked together with the
        // email, and a rejected pair maps to INVALID_CODE.
        if (res instanceof InvalidCode)
            return AccountErrors.INVALID_CODE.raise();

        if (res instanceof RegistrationDone)
            return respondWithRegistrationDone((RegistrationDone)res, response);

        return respondWithNoContent(response);
    }


    /**
     * Builds the reply for a registration awaiting verification. With the flag off, it only sets
     * status 200 and returns null, so the response has no body.
     */
    private Object respondWithVerificationPending(VerificationPending res, HttpServletResponse response) {

        if (REGISTER_RESPONDS_WITH_TOKEN_AND_CODE) {

            log.warn("Responding with verification token and code for new registration!!!");

            // Only reached when the flag is true: the registration data is wrapped as a
            // RegistrationDto under the key "registration", which includes its email, token, code
            // and expiry.
            RegistrationData registration = res.getRegistration();

            Map<String, Object> r = new HashMap<>();
            r.put("registration", RegistrationDto.create(registration));
            return r;
        }

        response.setStatus(HttpServletResponse.SC_OK);
        return null;
    }


    /**
     * Builds the reply for a completed registration as a map with one key, "account", holding an
     * AccountDto of the result's account. The response status is not touched here.
     */
    private Object respondWithRegistrationDone(RegistrationDone res, HttpServletResponse response) {

        // TODO: we should auto-login the user, or should we?

        Account account = res.getAccount();

        Map<String, Object> r = new HashMap<>();
        r.put("account", AccountDto.create(account));
        return r;
    }
}
