/*
 * Carries a list of SourceEntity items as the result of an APIResponse, stored and returned by a
 * plain getter and setter.
 */
package com.alnelix.bba.core.response;

import com.alnelix.bba.core.APIResponse;
import com.alnelix.bba.core.model.SourceEntity;

import java.util.List;

public class SourceResponse extends APIResponse {
  private List<SourceEntity> result;

    public List<SourceEntity> getResult() {
        return result;
    }

    public void setResult(List<SourceEntity> result) {
        this.result = result;
    }


}
