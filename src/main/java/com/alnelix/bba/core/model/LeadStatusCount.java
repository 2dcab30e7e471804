/*
 * Represents one lead status row, with its id, label and count text, and makes it Parcelable so it
 * can be passed between Android components; the three strings are written and read back in the
 * order id, status, count.
 */
package com.alnelix.bba.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LeadStatusCount implements Parcelable {

    /**
     * The accessors do not follow the field names: cnt is reached through getCount/setCount.
     */
    private String status_id;
    private String status;
    private String cnt;

    public String getStatusId() {
        return status_id;
    }

    public void setStatusId(String status_id) {
        this.status_id = status_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCount() {
        return cnt;
    }

    public void setCount(String cnt) {
        this.cnt = cnt;
    }

    /**
     * Must mirror writeToParcel exactly; swapping two reads would silently exchange, say, the
     * status label and its count, because Parcel strings carry no field names.
     */
    protected LeadStatusCount(Parcel in) {
        status_id = in.readString();
        status = in.readString();
        cnt = in.readString();
    }

    /**
     * Returns 0 as no file descriptors are packed.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status_id);
        dest.writeString(status);
        dest.writeString(cnt);
    }

    public static final Creator<LeadStatusCount> CREATOR = new Creator<LeadStatusCount>() {
        @Override
        public LeadStatusCount createFromParcel(Parcel in) {
            return new LeadStatusCount(in);
        }

        @Override
        public LeadStatusCount[] newArray(int size) {
            return new LeadStatusCount[size];
        }
    };
}
