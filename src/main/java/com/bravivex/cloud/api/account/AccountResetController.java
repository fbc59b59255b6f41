package com.bravivex.cloud.api.account;

import com.bravivex.cloud.api.account.incoming.ResetRequest;
import com.bravivex.cloud.api.account.incoming.ResetWithCodeRequest;
import com.bravivex.cloud.api.account.incoming.ResetWithTokenRequest;
import com.bravivex.cloud.api.util.APIController;
import com.bravivex.cloud.services.account.reset.PasswordResetService;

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

    private static final boolean RESET_RESPONDS_WITH_TOKEN_AND_CODE = true;

    @Autowired
    private PasswordResetService mPasswordReset;

    @RequestMapping(path = "/account/reset")
    @ResponseBody
    public Object reset(
            @RequestBody @Valid ResetRequest data,
            HttpServletResponse response) {

        // TODO: implement

        return respondWithNoContent(response);
    }


    @RequestMapping(path = "/account/reset/token")
    @ResponseBody
    public Object resetWithToken(
            @RequestBody @Valid ResetWithTokenRequest data,
            HttpServletResponse response) {

        // TODO: implement

        return respondWithNoContent(response);
    }


    @RequestMapping(path = "/account/reset/code")
    @ResponseBody
    public Object resetWithCode(
            @RequestBody @Valid ResetWithCodeRequest data,
            HttpServletResponse response) {

        // TODO: implement

        return respondWithNoContent(response);
    }
}
