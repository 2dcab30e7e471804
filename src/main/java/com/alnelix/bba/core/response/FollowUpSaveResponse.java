/*
 * Carries one FollowOut object as the result of an APIResponse, stored and returned as is by its
 * getter and setter.
 */
package com.alnelix.bba.core.response;

import com.alnelix.bba.core.APIResponse;
import com.alnelix.bba.core.model.FollowOut;

public class FollowUpSaveResponse extends APIResponse {
    private FollowOut result;

    public FollowOut getResult() {
        return result;
    }

    public void setResult(FollowOut result) {
        this.result = result;
    }
}
