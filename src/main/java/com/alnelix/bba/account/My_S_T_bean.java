/*
 * Value holder for one ticket row: its id, date text and status text.
 */
package com.alnelix.bba.account;

/**
 * One support ticket of bba_support_ticket.php, as My_S_T_Adapter shows it.
 */
public class My_S_T_bean {
    /**
     * All three values stay as the strings read from the JSON answer.
     */
    private final String id, sysdate, status_name;

    public My_S_T_bean(String id, String sysdate, String status_name) {
        this.id = id;
        this.sysdate = sysdate;
        this.status_name = status_name;
    }

    public String getId() {
        return id;
    }

    public String getSysdate() {
        return sysdate;
    }

    public String getStatus_name() {
        return status_name;
    }
}
