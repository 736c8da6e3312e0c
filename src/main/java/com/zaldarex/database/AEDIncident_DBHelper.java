/*
 * Reads and saves AED incident reports in the aed_report table of a database the caller supplies.
 * AEDIncidentData fills itself from each cursor row. On save, the object's rid decides between
 * update and insert, and a new row id is written back into the object.
 */
package com.zaldarex.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zaldarex.data.AEDIncidentData;

import java.util.Vector;

public class AEDIncident_DBHelper
{
	private final String TAG = "AEDIncident_DBHelper";
	
	private SQLiteDatabase mSQLiteDatabase = null;
	
	public AEDIncident_DBHelper(SQLiteDatabase sqldb) {
		mSQLiteDatabase = sqldb;
	}

	/**
	 * Errors are logged and swallowed, so the caller may get only the rows read before a failure,
	 * or an empty Vector. The cursor is closed on every path.
	 */
	public Vector<AEDIncidentData> fetchAEDIncidentData() {
		Log.d(TAG, "fetchAEDIncidentData");

		Vector<AEDIncidentData> iceData = new Vector<AEDIncidentData>(1, 1);
		Cursor cursor = null;
		try {
			cursor = mSQLiteDatabase.query("aed_report", null, null, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					AEDIncidentData data = new AEDIncidentData();
					data.getDataFromCursor(cursor);
					iceData.add(data);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.d(TAG, "fetchAEDIncidentData failed : " + e.getMessage());
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return iceData;
	}

	public boolean insertUpdateAEDIncidentData(AEDIncidentData incidentData) {
		Log.d(TAG, "insertUpdateAEDIncidentData");
		try {
			// A positive rid means the row already exists. If no row has that rid, update changes
			// 0 rows and the method returns false without inserting.
			if (incidentData.rid > 0) {
				int res = mSQLiteDatabase.update("aed_report", incidentData.constructContentValues(), "rid=" + incidentData.rid, null);
				if (res > 0)
					return true;
			} else {
				// insert returns -1 on failure. Otherwise the new id, for example 12, becomes rid,
				// so the next save of this object takes the update path.
				int resourceId = (int) mSQLiteDatabase.insert("aed_report", null, incidentData.constructContentValues());
				if (resourceId >= 0) {
					incidentData.rid = resourceId;
					return true;
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "insertUpdateAEDIncidentData failed : " + e.toString());
			e.printStackTrace();
		}
		return false;
	}
}
