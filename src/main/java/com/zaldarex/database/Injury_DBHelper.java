/*
 * Reads and writes injuries as a three-level tree: injury rows, their history rows linked by iid,
 * and each history's photo rows linked by hid. Fetching works downward, each level querying the
 * child table with the parent's rid. Saving writes the parent first, then its children, and stamps
 * each child's link fields with the new id when the parent was inserted. Errors are logged and
 * swallowed: fetches return the rows gathered so far, and saves return false. Each delete removes
 * one row of one table and issues no delete for child rows.
 */
package com.zaldarex.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zaldarex.data.InjuryData;
import com.zaldarex.data.InjuryHistoryData;
import com.zaldarex.data.InjuryPhotoData;

import java.util.Vector;

public class Injury_DBHelper {
	
	private final String TAG = "Injury_DBHelper";
	
	private final String INJURY_TABLE = "injury";
	private final String INJURY_PHOTO_TABLE = "injury_photo";
	private final String INJURY_HISTORY_TABLE = "injury_history";
	
	private SQLiteDatabase mSQLiteDatabase;
	
	public Injury_DBHelper(SQLiteDatabase db){
		mSQLiteDatabase = db;
	}
	
	public Vector<InjuryData> fetchInjuryData (){
		Log.d(TAG,"fetchInjuryData");
		// Initial capacity 1, grows by one element at a time.
		Vector<InjuryData> iceData = new Vector<InjuryData>(1,1);
		Cursor cursor = null;
		try{
			// Null columns and null order mean every column, in the order SQLite returns the rows.
			cursor = mSQLiteDatabase.query(INJURY_TABLE, null, null, null, null, null, null);	
			
			if (cursor != null && cursor.moveToFirst()) {
					InjuryData data;
					do {
						data = new InjuryData();
						data.getDataFromCursor(cursor);
						// Runs one more query per injury, and fetchInjuryHistoryData runs one per
						// history row. For example, 2 injuries with 3 histories each cost 1 + 2 +
						// 6 = 9 queries.
						data.mInjuryHistoryData = fetchInjuryHistoryData(data.rid);
						iceData.add(data);
					}while (cursor.moveToNext());

					cursor.close();
			}

		}catch (Exception e){
				// Only logged. The caller gets the injuries added before the failure, possibly
				// none.
				Log.d(TAG,"fetchEmergencyStateData failed : " + e.getMessage());
		}finally{
			if (cursor != null) cursor.close();
		}
		return iceData;
	}
	
	public Vector<InjuryHistoryData> fetchInjuryHistoryData (int iid){
		Log.d(TAG,"fetchInjuryHistoryData");
		Vector<InjuryHistoryData> iceData = new Vector<InjuryHistoryData>(1,1);
		Cursor cursor = null;
		try{
			// Selects the history rows whose iid column equals the injury's rid.
			cursor = mSQLiteDatabase.query(INJURY_HISTORY_TABLE, null, "iid=" + iid,null, null, null, null);
			
			if (cursor != null && cursor.moveToFirst()) {
				InjuryHistoryData data;
				do {
					data = new InjuryHistoryData();
					data.getDataFromCursor(cursor);
					data.mInjuryPhotoData = fetchInjuryPhotoData(data.rid);
					iceData.add(data);
				}while (cursor.moveToNext());

				cursor.close();
			}

		}catch (Exception e){
				Log.d(TAG,"fetchInjuryHistoryData failed : " + e.getMessage());
		}finally{
			if (cursor != null) cursor.close();
		}
		return iceData;
	}
	
	public Vector<InjuryPhotoData> fetchInjuryPhotoData (int hid){
		Log.d(TAG,"fetchInjuryPhotoData");
		Vector<InjuryPhotoData> iceData = new Vector<InjuryPhotoData>(1,1);
		Cursor cursor = null;
		try{
			// Photos hang off a history row: hid holds that history's rid.
			cursor = mSQLiteDatabase.query(INJURY_PHOTO_TABLE, null, "hid=" + hid,null, null, null, null);
		
			if (cursor != null && cursor.moveToFirst()) {
				InjuryPhotoData data;
				do {
					data = new InjuryPhotoData();
					data.getDataFromCursor(cursor);
					iceData.add(data);
				}while (cursor.moveToNext());

				cursor.close();
			}

		}catch (Exception e){
				Log.d(TAG,"fetchInjuryPhotoData failed : " + e.getMessage());
		}finally{
			if (cursor != null) cursor.close();
		}
		return iceData;
	}
	
	public boolean insertUpdateInjuryData(InjuryData data) {
		Log.d(TAG,"insertUpdateInjuryData");
		try {
			// A rid above zero updates. A rid of 0 or less inserts, so a record with rid 0 gets a
			// new row.
			if (data.rid > 0) {
				int res = mSQLiteDatabase.update(INJURY_TABLE, 
						data.constructContentValues(), "rid" + "="
						+ data.rid, null);
	
				// Children are saved only if the update matched a row. If no row has this rid, res
				// is 0, the children are skipped and the method returns false.
				if (res > 0){
					for (int i=0;i<data.mInjuryHistoryData.size();i++)
						insertUpdateInjuryHistoryData(data.mInjuryHistoryData.elementAt(i));
					return true;
				}
			} else {
	
				// SQLiteDatabase.insert returns -1 on failure, which the check below treats as
				// failure.
				int rowId = (int) mSQLiteDatabase.insert(INJURY_TABLE, null,
						data.constructContentValues());
				if (rowId >= 0) {
					// Writes the new id back into the object, so a later save of the same object
					// updates instead of inserting again.
					data.rid = rowId;
			
					for (int i=0;i<data.mInjuryHistoryData.size();i++){						
						// New children are linked to the freshly inserted parent. On the update
						// path, children keep whatever iid they already carry.
						data.mInjuryHistoryData.elementAt(i).iid = data.rid;
						insertUpdateInjuryHistoryData(data.mInjuryHistoryData.elementAt(i));
					}
					return true;
				}
			}
	
		} catch (Exception e) {
			// Rows written before the exception stay, because no transaction wraps these calls.
			Log.d(TAG,"insertUpdateInjuryData failed : " + e.toString());
			e.printStackTrace();
		}
		return false;
	}
	
	public void deleteInjuryData(int rid) {
		mSQLiteDatabase.delete(INJURY_TABLE, "rid=" + rid, null);

	}
	public boolean insertUpdateInjuryHistoryData(InjuryHistoryData data) {
		Log.d(TAG,"insertUpdateInjuryHistoryData");
		try {
			if (data.rid > 0) {
				int res = mSQLiteDatabase.update(INJURY_HISTORY_TABLE, 
						data.constructContentValues(), "rid" + "="
						+ data.rid, null);
	
				if (res > 0){
					for (int i=0;i<data.mInjuryPhotoData.size();i++){
						insertUpdateInjuryPhotoData(data.mInjuryPhotoData.elementAt(i));
					}
					return true;
				}
			} else {
	
				int rowId = (int) mSQLiteDatabase.insert(INJURY_HISTORY_TABLE, null,
						data.constructContentValues());
				if (rowId >= 0) {
					data.rid = rowId;
			
					for (int i=0;i<data.mInjuryPhotoData.size();i++){		
						// Each photo gets hid from the new history row and iid copied from the
						// history, so both links are set before its insert.
						data.mInjuryPhotoData.elementAt(i).hid = data.rid;
						data.mInjuryPhotoData.elementAt(i).iid = data.iid;
						insertUpdateInjuryPhotoData(data.mInjuryPhotoData.elementAt(i));

					}
					return true;
				}
			}
	
		} catch (Exception e) {
			Log.d(TAG,"insertUpdateInjuryHistoryData failed : " + e.toString());
			e.printStackTrace();
		}
		return false;
	}
	
	public void deleteInjuryHistoryData(int rid) {
		mSQLiteDatabase.delete(INJURY_HISTORY_TABLE, "rid=" + rid, null);
	}

	public boolean insertUpdateInjuryPhotoData(InjuryPhotoData data) {
		Log.d(TAG,"insertUpdateInjuryPhotoData");
		try {
			// Same rule as the other saves: a rid above 0 updates, anything else inserts. Photos
			// have no children to cascade to.
			if (data.rid > 0) {
				int res = mSQLiteDatabase.update(INJURY_PHOTO_TABLE, 
						data.constructContentValues(), "rid" + "="
						+ data.rid, null);
	
				if (res > 0){
					
					return true;
				}
			} else {
	
				int rowId = (int) mSQLiteDatabase.insert(INJURY_PHOTO_TABLE, null,
						data.constructContentValues());
				if (rowId >= 0) {
					data.rid = rowId;
					 return true;
				}
			}
	
		} catch (Exception e) {
			Log.d(TAG,"insertUpdateInjuryHistoryData failed : " + e.toString());
			e.printStackTrace();
		}
		return false;
	}
	
	public void deleteInjuryPhotoData(int rid) {
		// Removes only the photo row. Its history and injury rows are not touched.
		mSQLiteDatabase.delete(INJURY_PHOTO_TABLE, "rid=" + rid, null);
	}

}
