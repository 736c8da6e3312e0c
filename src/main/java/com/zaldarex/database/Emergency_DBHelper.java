/*
 * Reads two lookup tables, state emergency numbers and country emergency numbers, into Vectors of
 * data objects, one object per row. Each fetch opens its own cursor, maps every row through a
 * private helper and closes the cursor in finally. A failure is logged, and the rows read before
 * it are returned. The only shared state is the database passed to the constructor.
 */
package com.zaldarex.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zaldarex.data.EmergencyInternationalData;
import com.zaldarex.data.EmergencyStateData;

import java.util.Vector;

/**
 * Reads the emergency numbers per state and per country.
 */
public class Emergency_DBHelper
{
	private final String TAG = "PetOwnershipPhotos_DBHelper";
	private SQLiteDatabase mSQLiteDatabase;
	
		
	public Emergency_DBHelper(SQLiteDatabase db)
	{
		mSQLiteDatabase = db;
	}
	
	/**
	 * Maps the cursor's current row and does not move the cursor. The caller must already have
	 * positioned it on a row.
	 */
	private EmergencyStateData getEmergencyStateDataFromCursor(Cursor cursor)
	{
		EmergencyStateData newData = new EmergencyStateData();
		newData.state = cursor.getString(cursor.getColumnIndex("state"));
		newData.descp = cursor.getString(cursor.getColumnIndex("descp"));
		
		return newData;
	}
	
	public Vector<EmergencyStateData> fetchEmergencyStateData() {
		Log.d(TAG, "fetchEmergencyStateData");
		Vector<EmergencyStateData> iceData = new Vector<EmergencyStateData>(1,1);
		Cursor cursor = null;
		try
		{
			// All rows of emergency_state_no, ordered by state. The result is empty if the table
			// has no rows.
			cursor = mSQLiteDatabase.query("emergency_state_no", null, null, null, null, null, "state");
			
			if (cursor != null  && cursor.moveToFirst()) {
				do
				{
					iceData.add(getEmergencyStateDataFromCursor(cursor));
				}while(cursor.moveToNext());
			}
		}catch(Exception e) {
			Log.d(TAG,"fetchEmergencyStateData failed : "+ e.getMessage());
		}finally {
			if (cursor != null)
				cursor.close();
		}
		
		return iceData;
	}
	
	/**
	 * Reads the country name and its fire, medical, police and notes columns from the current row,
	 * leaving the cursor where it is.
	 */
	private EmergencyInternationalData getEmergencyInternationalDataFromCursor(Cursor cursor)
	{
		EmergencyInternationalData newData = new EmergencyInternationalData();
		newData.country = cursor.getString(cursor.getColumnIndex("country"));
		newData.fire = cursor.getString(cursor.getColumnIndex("fire"));
		newData.medical = cursor.getString(cursor.getColumnIndex("medical"));
		newData.notes = cursor.getString(cursor.getColumnIndex("notes"));
		newData.police = cursor.getString(cursor.getColumnIndex("police"));
		
		return newData;
	}
	
	public Vector<EmergencyInternationalData> fetchEmergencyInternationalData() {
		Log.d(TAG, "fetchEmergencyInternationalData");
		Vector<EmergencyInternationalData> iceData = new Vector<EmergencyInternationalData>(1,1);
		Cursor cursor = null;
		try
		{
			// All rows of emergency_country_no, ordered by country.
			cursor = mSQLiteDatabase.query("emergency_country_no", null, null, null, null, null, "country");
			
			if (cursor != null  && cursor.moveToFirst()) {
				do
				{
					iceData.add(getEmergencyInternationalDataFromCursor(cursor));
				}while(cursor.moveToNext());
			}
		}catch(Exception e) {
			Log.d(TAG,"fetchEmergencyStateData failed : "+ e.getMessage());
		}finally {
			if (cursor != null)
				cursor.close();
		}
		
		return iceData;
	}
	
}
