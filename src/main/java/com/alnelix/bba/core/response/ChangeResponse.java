/*
 * Holds a list of ChangeEntity items as the result of an APIResponse, read and written through a
 * plain getter and setter.
 */
package com.alnelix.bba.core.response;

import com.alnelix.bba.core.APIResponse;
import com.alnelix.bba.core.model.ChangeEntity;

import java.util.List;

public class ChangeResponse extends APIResponse {
    private List<ChangeEntity> result;

    public List<ChangeEntity> getResult() {
        return result;
    }

    public void setResult(List<ChangeEntity> result) {
        this.result = result;
    }
}
