package com.zaldarex.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class P {
	public static final String PREF_NAME = "zaldarex";
	
	/**
     * add an ICE preference
     */
    public static void putIce(Context ctx, String key, String value) {
    	// Keys get an "ice_" prefix so ICE entries share the zaldarex file with plain ones, e.g.
    	// key "name" is stored as "ice_name".
    	put(ctx, "ice_" + key, value);
    }
	
	/**
     * get an ICE preference
     */
    public static String getIce(Context ctx, String key) {
    	return get(ctx, "ice_" + key);
    }
	
	/**
     * get an ICE preference but use default if none is set
     */
    public static String getIce(Context ctx, String key, String default_val) {
    	String res ;
    	res = get(ctx, "ice_" + key, default_val);
    	// A stored empty string counts as unset, so the default also replaces "".
    	if (res.length() == 0) {
    		return default_val;
    	}else{
    		return get(ctx, "ice_" + key, default_val);
    	}

    }

	/**
     * add a preference
     */
    public static void put(Context ctx, String key, String value) {
    	SharedPreferences settings;
    	
    	// Mode 0 is Context.MODE_PRIVATE.
    	settings = ctx.getSharedPreferences(PREF_NAME, 0);
    	SharedPreferences.Editor editor = settings.edit();
    	editor.putString(key, value);
    	
    	// commit() blocks until the value is written to disk.
    	editor.commit();
    	
    }
	
    /**
     * get a preference
     */
    public static String get(Context ctx, String key) {
    	SharedPreferences settings;

    	settings = ctx.getSharedPreferences(PREF_NAME, 0);
    	// Missing keys read as "", so callers cannot tell unset from a stored empty value.
    	return settings.getString(key, "");
    }
	
	/**
     * get a preference but use default if none is set
     */
    public static String get(Context ctx, String key, String default_value) {
    	SharedPreferences settings;

    	settings = ctx.getSharedPreferences(PREF_NAME, 0);
    	return settings.getString(key, default_value);
    }

    /**
     * log all stored preferences whose value is not "false"
     */
	public static boolean listPrefs(Context ctx){
		boolean res = false;
		SharedPreferences settings;
		Map<String, ?> entryset;
		
		settings = ctx.getSharedPreferences(PREF_NAME, 0);
		entryset = settings.getAll();
	    Set<String> keys = entryset.keySet();
	    Iterator<String> i=keys.iterator();
	    
	    while(i.hasNext()){
	    	String key = (String)i.next();
	    	if(!get(ctx, key).equals("false")){
	    		// Each value is logged with its own key as the log tag.
	    		Log.d(key, get(ctx, key));
	    	}
	    }
		
		return res;
	}
}
