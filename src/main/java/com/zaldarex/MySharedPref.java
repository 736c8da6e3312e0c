/*
 * Reads and writes a handful of app settings (password protection, PIN, disclaimer and
 * registration prompts, and a full-version counter) under fixed keys in one preferences file. One
 * Editor, created in the constructor, is reused by every setter.
 */
package com.zaldarex;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings live in the "ZaldaRexPrefs" file. Every setter calls commit, which writes before
 * returning.
 */
public class MySharedPref {
	
	private static final String PROTECTION = "protection";
	private static final String PIN = "pin";
	private static final String DISCLAIMER = "disclaimer";
	private static final String REGISTERED = "registered";
	private static final String FULLVERSION_COUNTER = "fullversion_counter";
	
	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor mEditor;
	
	public MySharedPref(Context ctx) {
		// Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
		mSharedPreferences = ctx.getSharedPreferences("ZaldaRexPrefs", 0);
		// Each setter puts a single value and commits it right away, so no edits are left pending
		// on this shared editor.
		mEditor = mSharedPreferences.edit();
	}
	
	public boolean isPasswordProtection() {
		return mSharedPreferences.getBoolean(PROTECTION, false);	
	}
	
	public void setPasswordProtection(boolean val) {
		mEditor.putBoolean(PROTECTION, val);
		mEditor.commit();
	}
	
	/**
	 * Returns 0 until a value has ever been stored.
	 */
	public int getFullVersionCounter() {
		return mSharedPreferences.getInt(FULLVERSION_COUNTER, 0);	
	}
	
	public void setFullVersionCounter(int val) {
		mEditor.putInt(FULLVERSION_COUNTER, val);
		mEditor.commit();
	}
	
	public String getPIN() {
		return mSharedPreferences.getString(PIN, "");	
	}
	
	public void setPIN(String val) {
		mEditor.putString(PIN, val);
		mEditor.commit();
	}		
	
	/**
	 * Defaults to true, so the disclaimer shows until setDisclaimer(false) is stored.
	 */
	public boolean isShowDisclaimer() {
		return mSharedPreferences.getBoolean(DISCLAIMER, true);
	}
	
	/**
	 * Also defaults to true, so the registration prompt appears until setRegistration(false) is
	 * stored.
	 */
	public boolean isShowRegistration() {
		return mSharedPreferences.getBoolean(REGISTERED, true);		
	}
	
	public void setDisclaimer(boolean val) {
		mEditor.putBoolean(DISCLAIMER, val);
		mEditor.commit();
	}
	
	public void setRegistration(boolean val) {
		mEditor.putBoolean(REGISTERED, val);
		mEditor.commit();
	}
}
