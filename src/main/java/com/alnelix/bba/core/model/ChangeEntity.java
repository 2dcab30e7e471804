/*
 * Carries one seller identifier across Android process or component boundaries by flattening it
 * into a Parcel and rebuilding it through CREATOR.
 */
package com.alnelix.bba.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChangeEntity implements Parcelable {

    private String sellerid;

    public String getSellerid() {
        return sellerid;
    }

    public void setSellerid(String sellerid) {
        this.sellerid = sellerid;
    }


    /**
     * The only constructor reads from a Parcel, so instances come from CREATOR or subclasses; it
     * must read fields in the same order writeToParcel writes them.
     */
    protected ChangeEntity(Parcel in) {
        sellerid = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sellerid);
    }

    public static final Creator<ChangeEntity> CREATOR = new Creator<ChangeEntity>() {
        @Override
        public ChangeEntity createFromParcel(Parcel in) {
            return new ChangeEntity(in);
        }

        @Override
        public ChangeEntity[] newArray(int size) {
            return new ChangeEntity[size];
        }
    };
}
