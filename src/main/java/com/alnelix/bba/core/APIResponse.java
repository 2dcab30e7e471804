/*
 * Holds the numeric status of an API response.
 */
package com.alnelix.bba.core;

/**
 * Base of the response envelopes; a status id of 1 means success.
 */
public class APIResponse {
    /**
     * Stays 0 until setStatusId is called.
     */
    private int statusId;

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }
}
