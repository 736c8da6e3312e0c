/*
 * Loads and saves consumer incident reports from consumer_report, each with a list of photos in
 * consumer_photo. The photos are linked by a cid column holding the report's rid. Fetching reads
 * every report and then queries its photos by rid. Saving writes the report first, to get or
 * confirm its rid, and then stamps that rid into each photo as cid before saving it. Each record
 * uses the same rule: a positive rid updates that row, anything else inserts and writes the new id
 * back.
 */
package com.zaldarex.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zaldarex.data.ConsumerIncidentData;
import com.zaldarex.data.ConsumerIncident_PhotoData;

import java.util.Vector;

public class ConsumerIncident_DBHelper
{
	private final String TAG = "ConsumerIncident_DBHelper";

	private SQLiteDatabase mSQLiteDatabase;

	public ConsumerIncident_DBHelper(SQLiteDatabase sqldb)
	{
		mSQLiteDatabase = sqldb;
	}

	/**
	 * Runs one photo query per report row. A photo query failure is handled inside
	 * fetchConsumerIncidentPhotoData, so the report still goes into the result.
	 */
	public Vector<ConsumerIncidentData> fetchConsumerIncidentData()
	{
		Log.d(TAG, "ConsumerIncident_DBHelper");

		Vector<ConsumerIncidentData> iceData = new Vector<ConsumerIncidentData>(1, 1);
		Cursor cursor = null;
		try {
			cursor = mSQLiteDatabase.query("consumer_report", null, null, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					ConsumerIncidentData data = new ConsumerIncidentData();
					data.getDataFromCursor(cursor);
					// Must follow getDataFromCursor, because the photo query filters on data.rid.
					data.mConsumerIncident_PhotoData = fetchConsumerIncidentPhotoData(data.rid);
					iceData.add(data);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.d(TAG, "ConsumerIncident_DBHelper failed : " + e.getMessage());
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return iceData;
	}

	/**
	 * Returns true once the report row is saved. The photo saves' own results are not checked.
	 */
	public boolean insertUpdateConsumerIncidentData(ConsumerIncidentData incidentData)
	{
		Log.d(TAG, "insertUpdateConsumerIncidentData");
		try {
			if (incidentData.rid > 0) {
				int res = mSQLiteDatabase.update("consumer_report", incidentData.constructContentValues(), "rid=" + incidentData.rid, null);
				// Photos are saved only after a successful update. If no row had this rid, they
				// are skipped and the method returns false.
				if (res > 0) {
					for (int i = 0; i < incidentData.mConsumerIncident_PhotoData.size(); i++) {
						incidentData.mConsumerIncident_PhotoData.elementAt(i).cid = incidentData.rid;
						insertUpdateConsumerIncidentPhotoData(incidentData.mConsumerIncident_PhotoData.elementAt(i));
					}
					return true;
				}
			} else {
				int resourceId = (int) mSQLiteDatabase.insert("consumer_report", null, incidentData.constructContentValues());
				// Example: insert returns 9, rid becomes 9, and every photo gets cid 9 so later
				// fetches find it. On -1 no photo is saved.
				if (resourceId >= 0) {
					incidentData.rid = resourceId;
					for (int i = 0; i < incidentData.mConsumerIncident_PhotoData.size(); i++) {
						incidentData.mConsumerIncident_PhotoData.elementAt(i).cid = incidentData.rid;
						insertUpdateConsumerIncidentPhotoData(incidentData.mConsumerIncident_PhotoData.elementAt(i));
					}
					return true;
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "insertUpdateConsumerIncidentData failed : " + e.toString());
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns every photo whose cid matches, or an empty Vector if none match or the query throws.
	 */
	public Vector<ConsumerIncident_PhotoData> fetchConsumerIncidentPhotoData(int cid)
	{
		Log.d(TAG, "fetchConsumerIncidentPhotoData");

		Vector<ConsumerIncident_PhotoData> iceData = new Vector<ConsumerIncident_PhotoData>(1, 1);
		Cursor cursor = null;
		try {
			cursor = mSQLiteDatabase.query("consumer_photo", null, "cid=" + cid, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					ConsumerIncident_PhotoData data = new ConsumerIncident_PhotoData();
					data.getDataFromCursor(cursor);
					iceData.add(data);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.d(TAG, "fetchConsumerIncidentPhotoData failed : " + e.getMessage());
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return iceData;
	}

	public boolean insertUpdateConsumerIncidentPhotoData(ConsumerIncident_PhotoData photoData)
	{
		Log.d(TAG, "insertUpdateConsumerIncidentPhotoData");
		try {
			// A positive photo rid updates that row only; a photo with no matching row is not
			// inserted.
			if (photoData.rid > 0) {
				int res = mSQLiteDatabase.update("consumer_photo", photoData.constructContentValues(), "rid=" + photoData.rid, null);
				if (res > 0)
					return true;
			} else {
				// On success the new id goes into rid, so saving the report again updates this
				// photo instead of adding a duplicate.
				int resourceId = (int) mSQLiteDatabase.insert("consumer_photo", null, photoData.constructContentValues());
				if (resourceId >= 0) {
					photoData.rid = resourceId;
					return true;
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "insertUpdateConsumerIncidentPhotoData failed : " + e.toString());
			e.printStackTrace();
		}
		return false;
	}
}
