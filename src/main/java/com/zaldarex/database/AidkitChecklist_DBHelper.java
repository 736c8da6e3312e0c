/*
 * Stores first-aid checklist items in the fa_checklist table: a name plus two flags, each kept as
 * 1 or 0. Private helpers turn an AidKitChecklistData into ContentValues and back from a cursor
 * row. The public methods insert, update, delete and list items, and find rows by rid. Insert
 * writes the new rid into the object, so later updates and deletes reach the same row.
 */
package com.zaldarex.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zaldarex.data.AidKitChecklistData;

import java.util.Vector;

public class AidkitChecklist_DBHelper
{
	private final String TAG = "PetOwnershipPhotos_DBHelper";

	private SQLiteDatabase mSQLiteDatabase;
	
	/**
	 * Column names shared by the ContentValues builder, the cursor reader, the where clauses and
	 * the sort order.
	 */
	private final String AIDKIT_TABLE = "fa_checklist";
    private final String AIDKIT_rid = "rid";
    private final String AIDKIT_checklist = "name";
    private final String AIDKIT_user_added = "user";
    private final String AIDKIT_selected = "selected";
	
	public AidkitChecklist_DBHelper(SQLiteDatabase sqldb) {
		mSQLiteDatabase = sqldb;
	}

	/**
	 * rid is left out, so insert lets the database assign it and update never changes a row's id.
	 */
	private ContentValues constructAidkitData(AidKitChecklistData newData)
	{
		ContentValues resourceTable = new ContentValues();
		resourceTable.put(AIDKIT_checklist, newData.checklist);
		resourceTable.put(AIDKIT_user_added, newData.user_added ? 1 : 0);
		resourceTable.put(AIDKIT_selected, newData.isSelected ? 1 : 0);
		return resourceTable;
	}
	
	private AidKitChecklistData getAidKitChecklistDataFromCursor (Cursor cursor)
	{
		AidKitChecklistData newData = new AidKitChecklistData();
		newData.rid = cursor.getInt(cursor.getColumnIndex(AIDKIT_rid));
		newData.checklist = cursor.getString(cursor.getColumnIndex(AIDKIT_checklist));
		// Only a stored 1 reads as true; 0 or any other integer reads as false.
		newData.user_added = cursor.getInt(cursor.getColumnIndex(AIDKIT_user_added)) == 1;
		newData.isSelected = cursor.getInt(cursor.getColumnIndex(AIDKIT_selected)) == 1;
		return newData;
	}
	
	/**
	 * Returns the new row id and also stores it in the object's rid. Returns -1 if insert fails or
	 * throws.
	 */
	public int insertAidKitChecklistData(AidKitChecklistData aidKitChecklistData)
	{
		Log.d(TAG, "insertAidKitChecklistData");
		try {
			int resourceId = (int) mSQLiteDatabase.insert(AIDKIT_TABLE, null, constructAidkitData(aidKitChecklistData));
			if (resourceId >= 0) {
				aidKitChecklistData.rid = resourceId;
				return resourceId;
			}
		} catch (Exception e) {
			Log.d(TAG, "insertAidKitChecklistData failed : " + e.toString());
			e.printStackTrace();
		}
		return -1;
	}
	
	/**
	 * Deletes the row matching the object's rid. Nothing is returned or caught, so a database
	 * exception reaches the caller.
	 */
	public void deleteAidKitCheckListData(AidKitChecklistData aidKitChecklistData)
	{
		mSQLiteDatabase.delete(AIDKIT_TABLE, AIDKIT_rid + "=" + aidKitChecklistData.rid, null);
	}
	
	public boolean updateAidKitChecklistData(AidKitChecklistData aidKitChecklistData)
	{
		Log.d(TAG, "updateAidKitChecklistData");
		try {
			int resourceId = mSQLiteDatabase.update(AIDKIT_TABLE, constructAidkitData(aidKitChecklistData), AIDKIT_rid + "=" + aidKitChecklistData.rid, null);
			// update returns the count of changed rows, so 0 means no row had this rid.
			if (resourceId > 0) {
				return true;
			}
		} catch (Exception e) {
			Log.d(TAG, "updateAidKitChecklistData failed : " + e.toString());
			e.printStackTrace();
		}
		return false;
	}

	public Vector<AidKitChecklistData> fetchAidKitChecklistData() {
		Log.d(TAG, "fetchAidKitChecklistData");

		Vector<AidKitChecklistData> iceData = new Vector<AidKitChecklistData>(1, 1);
		Cursor cursor = null;
		try {
			// The last query argument orders rows by the name column.
			cursor = mSQLiteDatabase.query(AIDKIT_TABLE, null, null, null, null, null, AIDKIT_checklist);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					iceData.add(getAidKitChecklistDataFromCursor(cursor));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.d(TAG, "fetchAidKitChecklistData failed : " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return iceData;
	}
}
