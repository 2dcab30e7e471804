/*
 * Wraps one private SharedPreferences file. Every setter commits synchronously, so a value is on
 * disk before the next line runs. Getters return "" when nothing is stored; the language returns
 * "en".
 */
package com.alnelix.bba.splash;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in seller (name, user ID, type, BBA ID) and the chosen language, kept in
 * SharedPreferences until clearAll.
 */
public class PrefManager {
    private static final String PREF_NAME = "bba_pref";
    private static final String USER = "user";
    private static final String USER_ID = "user_id";
    private static final String TYPE = "type";
    private static final String BBAID = "bbaid";
    private static final String SELECTED_LANGUAGE = "selected_language";
    /**
     * All accessors share this single preferences file, so values written by one PrefManager
     * instance are seen by every other.
     */
    SharedPreferences pref;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getUser() {
        return pref.getString(USER, "");
    }

    public void setUser(String user) {
        pref.edit().putString(USER, user).commit();
    }

    public String getUserID() {
        // The empty default is what loginActivity treats as signed out.
        return pref.getString(USER_ID, "");
    }

    public void setUserID(String userID) {
        pref.edit().putString(USER_ID, userID).commit();
    }

    public String getType() {
        return pref.getString(TYPE, "");
    }

    public void setType(String type) {
        pref.edit().putString(TYPE, type).commit();
    }

    public String getBBAID() {
        return pref.getString(BBAID, "");
    }

    public void setBBAID(String bbaid) {
        pref.edit().putString(BBAID, bbaid).commit();
    }

    public String getSELECTED_LANGUAGE() {
        // The language defaults to "en" when nothing is stored, including after clearAll.
        return pref.getString(SELECTED_LANGUAGE, "en");
    }

    public void setSELECTED_LANGUAGE(String language) {
        pref.edit().putString(SELECTED_LANGUAGE, language).commit();
    }

    public void clearAll() {
        // Clears every key, language included, so the next getUserID returns "" and the language
        // reverts to "en".
        pref.edit().clear().commit();
    }
}
