/*
 * Wraps a list of HomeEntity items as an APIResponse result; Home_Fragment reads only its first
 * entry for the dashboard counts.
 */
package com.alnelix.bba.core.response;

import com.alnelix.bba.core.APIResponse;
import com.alnelix.bba.core.model.HomeEntity;

import java.util.List;

public class HomeResponse extends APIResponse {
    private List<HomeEntity> result;

    public List<HomeEntity> getResult() {
        return result;
    }

    public void setResult(List<HomeEntity> result) {
        this.result = result;
    }
}
