/*
 * Carries a list of LeadStatusCount items as the result of an APIResponse, set and read through a
 * plain setter and getter.
 */
package com.alnelix.bba.core.response;

import com.alnelix.bba.core.APIResponse;
import com.alnelix.bba.core.model.LeadStatusCount;

import java.util.List;

public class LeadStatusResponse extends APIResponse {
    private List<LeadStatusCount> result;

    public List<LeadStatusCount> getResult() {
        return result;
    }

    public void setResult(List<LeadStatusCount> result) {
        this.result = result;
    }
}
