/*
 * Holds one LoginEntity as the result of an APIResponse, with a getter and setter that store it as
 * is.
 */
package com.alnelix.bba.core.response;

import com.alnelix.bba.core.APIResponse;
import com.alnelix.bba.core.model.LoginEntity;

public class LoginResponse extends APIResponse {
    private LoginEntity result;

    public LoginEntity getResult() {
        return result;
    }

    public void setResult(LoginEntity result) {
        this.result = result;
    }
}
