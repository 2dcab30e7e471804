package com.alnelix.bba.forgotPassword;

/**
 * Callback pair that Post_AsyncTask calls exactly once: onSuccess or onFailure.
 */
public interface OnEventListener<T> {
	 public void onSuccess(T object);
	 public void onFailure(Exception e);
}
