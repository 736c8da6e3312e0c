/*
 * Holds one training center parsed from a JSON object whose keys contain spaces and capitals, such
 * as "Training Center".
 */
package com.zaldarex.data;

import org.json.JSONObject;

public class TrainingCenterData {
	public String mTrainingCenter;
	public String mDistance;
	public String mPhone;
	public String mFax;
	public String mURL;
	public String mAddress;
	public String mCity;
	public String mState;
	public String mZip;
	
	/**
	 * Every field starts empty, so any field not parsed stays "".
	 */
	public TrainingCenterData()
	{
		mTrainingCenter = "";
		mDistance = "";
		mPhone = "";
		mFax = "";
		mURL = "";
		mAddress = "";
		mCity = "";
		mState = "";
		mZip = "";
	}
	
	/**
	 * Copies keys in order and stops at the first missing one. For example, if "Fax" is absent,
	 * the center, distance and phone fields are set, and fax through zip keep their earlier
	 * values. The exception is printed, not rethrown.
	 */
	public void getData(JSONObject object)
	{
		try {
			mTrainingCenter = object.getString("Training Center");
			mDistance = object.getString("Distance");
			mPhone = object.getString("Phone");
			mFax = object.getString("Fax");
			mURL = object.getString("URL");
			mAddress = object.getString("Address");
			mCity = object.getString("City");
			mState = object.getString("State");
			mZip = object.getString("Zip");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
