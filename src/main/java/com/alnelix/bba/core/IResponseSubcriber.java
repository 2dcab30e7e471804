package com.alnelix.bba.core;

/**
 * Callback interface for API responses
 */

public interface IResponseSubcriber {

    /**
     * Invokes in response success
     *
     * @param apiResponse - custom api response for parsing
     * @param tag         - tag id for parsing contract class etc
     */
    void OnSuccess(APIResponse apiResponse, String tag);

    /**
     * Invokes in response failure
     *
     * @param th - throwable error
     */
    void OnFailure(Throwable th);
}
