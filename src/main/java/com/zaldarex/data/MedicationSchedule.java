/*
 * Holds one schedule entry for mid and converts it to and from a row, storing notif as a raw byte
 * blob and repeat as an integer flag.
 */
package com.zaldarex.data;

import android.content.ContentValues;
import android.database.Cursor;

public class MedicationSchedule {
	public int rid=-1;
	public int mid;
	public String time="";
	public byte[] notif;
	public int repeatdays;
	public boolean repeat;
	
	/**
	 * notif starts as a one-byte array holding 0, so a new entry always has a non-null blob to
	 * write.
	 */
	public MedicationSchedule(){
		notif=new byte[1];
		notif[0]=0;
	}

	/**
	 * Set true only by getDataFromCursor, so it tells a loaded entry from a newly built one.
	 */
	public boolean isUpdateSQL=false;
	public void getDataFromCursor(Cursor cursor){
		rid=cursor.getInt(cursor.getColumnIndex("rid"));
		mid=cursor.getInt(cursor.getColumnIndex("mid"));
		time=cursor.getString(cursor.getColumnIndex("time"));
		notif=cursor.getBlob(cursor.getColumnIndex("notif"));
		repeatdays=cursor.getInt(cursor.getColumnIndex("repeatdays"));
		// Only a stored 1 reads as true; constructContentValues writes 1 or 0, so the flag
		// survives a round trip.
		repeat=cursor.getInt(cursor.getColumnIndex("repeat"))==1;
		isUpdateSQL=true;
	}
	
	public ContentValues constructContentValues(){
		ContentValues resourceTable=new ContentValues();
		resourceTable.put("mid", mid);
		resourceTable.put("time", time);
		resourceTable.put("notif", notif);
		resourceTable.put("repeatdays", repeatdays);
		resourceTable.put("repeat", repeat?1:0);
		return resourceTable;
	}
}
