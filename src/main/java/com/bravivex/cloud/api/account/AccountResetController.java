/*
 * Serves the three password-reset endpoints: a request that starts a reset from an email and new
 * password, and two confirmations, one by token and one by email plus code. Each handler passes
 * the validated body to PasswordResetService and maps the type of the result to a response. An
 * invalid password, token or code becomes the matching AccountErrors entry, and everything else
 * ends in respondWithNoContent. Only the starting request can produce a verification-pending
 * reply.
 */
package com.bravivex.cloud.api.account;

import com.bravivex.cloud.api.account.incoming.ResetRequest;
import com.bravivex.cloud.api.account.incoming.ResetWithCodeRequest;
import com.bravivex.cloud.api.account.incoming.ResetWithTokenRequest;
import com.bravivex.cloud.api.account.outgoing.PasswordResetDto;
import com.bravivex.cloud.api.util.APIController;
import com.bravivex.cloud.database.entities.PasswordResetData;
import com.bravivex.cloud.services.account.reset.InvalidCode;
import com.bravivex.cloud.services.account.reset.InvalidPassword;
import com.bravivex.cloud.services.account.reset.InvalidToken;
import com.bravivex.cloud.services.account.reset.PasswordResetService;
import com.bravivex.cloud.services.account.reset.Reset2Result;
import com.bravivex.cloud.services.account.reset.Reset3Result;
import com.bravivex.cloud.services.account.reset.Reset4Result;
import com.bravivex.cloud.services.account.reset.VerificationPending;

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
public class AccountResetController extends APIController {

    private final Logger log = LoggerFactory.getLogger(getClass());

    /**
     * Set to true, so a pending reset is answered with a PasswordResetDto of the reset data under
     * the key "passwordReset". A warning is logged for each such reply.
     */
    private static final boolean RESET_RESPONDS_WITH_TOKEN_AND_CODE = true;

    @Autowired
    private PasswordResetService mPasswordReset;

    @RequestMapping(path = "/account/reset")
    @ResponseBody
    public Object reset(
            @RequestBody @Valid ResetRequest data,
            HttpServletResponse response) {

        String email = data.getEmail();
        String password = data.getPassword();
        // The password comes from the getter, which passes it through SanatizeUtils.hashedPassword
        // before it reaches the service.
        Reset2Result res = mPasswordReset.reset(email, password);

        if (res instanceof VerificationPending)
            return respondWithVerificationPending((VerificationPending)res, response);

        // InvalidPassword is checked after VerificationPending and maps to INVALID_PASSWORD. Any
        // other result falls through to the no-content response.
        if (res instanceof InvalidPassword)
            return AccountErrors.INVALID_PASSWORD.raise();

        return respondWithNoContent(response);
    }


    @RequestMapping(path = "/account/reset/token")
    @ResponseBody
    public Object resetWithToken(
            @RequestBody @Valid ResetWithTokenRequest data,
            HttpServletResponse response) {

        String token = data.getToken();
        String password = data.getPassword();
        Reset3Result res = mPasswordReset.resetWithToken(token, password);

        // Only InvalidToken is singled out, as INVALID_TOKEN. Every other result gets the
        // no-content response.
        if (res instanceof InvalidToken)
            return AccountErrors.INVALID_TOKEN.raise();

        return respondWithNoContent(response);
    }


    @RequestMapping(path = "/account/reset/code")
    @ResponseBody
    public Object resetWithCode(
            @RequestBody @Valid ResetWithCodeRequest data,
            HttpServletResponse response) {

        String email = data.getEmail();
        String code = data.getCode();
        String password = data.getPassword();
        Reset4Result res = mPasswordReset.resetWithCode(email, code, password);

        if (res instanceof InvalidCode)
            return AccountErrors.INVALID_CODE.raise();

        return respondWithNoContent(response);
    }


    /**
     * Chooses between returning the reset data and a bare status 200 with a null body, depending
     * on RESET_RESPONDS_WITH_TOKEN_AND_CODE.
     */
    private Object respondWithVerificationPending(VerificationPending res, HttpServletResponse response) {

        if (RESET_RESPONDS_WITH_TOKEN_AND_CODE) {

            log.warn("Responding with verification token and code for password reset!!!");

            PasswordResetData passwordReset = res.getPasswordReset();

            Map<String, Object> r = new HashMap<>();
            r.put("passwordReset", PasswordResetDto.create(passwordReset));
            return r;
        }

        response.setStatus(HttpServletResponse.SC_OK);
        return null;
    }
}
