/*
 * Loads and saves car accident reports together with their linked records. The linked records are
 * the caller's car, the other car, both sets of passengers and photos, each in its own table and
 * tied to the report by a cid column that holds the report's rid. Fetching reads each car_accident
 * row, then runs one query per child table using that rid. Saving writes the report row first,
 * because a new report's rid is only known after insert. It then stamps that rid into every child
 * as cid and saves each child with the same rule: a positive rid updates, anything else inserts.
 * Every method catches and logs its own exceptions.
 */
package com.zaldarex.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zaldarex.data.CarAccidentData;
import com.zaldarex.data.CarAccident_CarData;
import com.zaldarex.data.CarAccident_PassengerData;
import com.zaldarex.data.CarAccident_PhotoData;

import java.util.Vector;

public class CarAccident_DBHelper
{
	private final String TAG = "CarAccident_DBHelper";

	private SQLiteDatabase mSQLiteDatabase;

	public CarAccident_DBHelper(SQLiteDatabase sqldb)
	{
		mSQLiteDatabase = sqldb;
	}

	/**
	 * Makes five extra queries per report row. A failure in a child query is caught inside that
	 * child method, so the report is still added with whatever that child returned.
	 */
	public Vector<CarAccidentData> fetchCarAccidentData()
	{
		Log.d(TAG, "fetchCarAccidentData");

		Vector<CarAccidentData> iceData = new Vector<CarAccidentData>(1, 1);
		Cursor cursor = null;
		try {
			cursor = mSQLiteDatabase.query("car_accident", null, null, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					CarAccidentData data = new CarAccidentData();
					data.getDataFromCursor(cursor);
					// data.rid must already be read from the cursor here, since each child query
					// filters on cid equal to it.
					data.mCarAccident_PhotoData = fetchCarAccidentPhotoData(data.rid);
					data.mOtherCarData = fetchCarAccidentOtherCarData(data.rid);
					data.mYourCarData = fetchCarAccidentYourCarData(data.rid);
					data.mYourPassenger = fetchCarAccidentYourPassengerData(data.rid);
					data.mOtherPassenger = fetchCarAccidentOtherPassengerData(data.rid);
					iceData.add(data);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.d(TAG, "fetchCarAccidentData failed : " + e.getMessage());
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return iceData;
	}

	/**
	 * Returns true once the report row is saved and every child has been visited. The child save
	 * methods' own true or false results are not checked here.
	 */
	public boolean insertUpdateCarAccidentData(CarAccidentData carAccidentData)
	{
		Log.d(TAG, "insertUpdateCarAccidentData");
		try {
			// Update path: a positive rid means the report exists. If update changes no rows, no
			// child is touched and the method returns false.
			if (carAccidentData.rid > 0) {
				Log.d(TAG, "insertUpdateCarAccidentData update date=" + carAccidentData.date);
				int res = mSQLiteDatabase.update("car_accident", carAccidentData.constructContentValues(), "rid=" + carAccidentData.rid, null);
				if (res > 0) {
					// Children are re-stamped with the report's rid even on update, so a child
					// built without a cid still links to this report.
					carAccidentData.mYourCarData.cid = carAccidentData.rid;
					insertUpdateCarAccident_YourCarData(carAccidentData.mYourCarData);
					carAccidentData.mOtherCarData.cid = carAccidentData.rid;
					insertUpdateCarAccident_OtherCarData(carAccidentData.mOtherCarData);
					// Each passenger is saved on its own, so a new passenger inserts and an
					// existing one updates under the same report.
					for (int i = 0; i < carAccidentData.mYourPassenger.size(); i++) {
						carAccidentData.mYourPassenger.elementAt(i).cid = carAccidentData.rid;
						insertUpdateCarAccident_YourPassengerData(carAccidentData.mYourPassenger.elementAt(i));
					}
					for (int i = 0; i < carAccidentData.mOtherPassenger.size(); i++) {
						carAccidentData.mOtherPassenger.elementAt(i).cid = carAccidentData.rid;
						insertUpdateCarAccident_OtherPassengerData(carAccidentData.mOtherPassenger.elementAt(i));
					}
					for (int i = 0; i < carAccidentData.mCarAccident_PhotoData.size(); i++) {
						carAccidentData.mCarAccident_PhotoData.elementAt(i).cid = carAccidentData.rid;
						insertUpdateCarAccident_PhotoData(carAccidentData.mCarAccident_PhotoData.elementAt(i));

					}
					return true;
				}
			} else {
				Log.d(TAG, "insertUpdateCarAccidentData insert date=" + carAccidentData.date);
				// Insert path. Example: a new report inserted as row 7 gets rid 7. Each car,
				// passenger and photo then gets cid 7 before it is saved.
				int resourceId = (int) mSQLiteDatabase.insert("car_accident", null, carAccidentData.constructContentValues());
				// insert returns -1 on failure, in which case no child is saved and the method
				// returns false.
				if (resourceId >= 0) {
					carAccidentData.rid = resourceId;
					carAccidentData.mYourCarData.cid = carAccidentData.rid;
					insertUpdateCarAccident_YourCarData(carAccidentData.mYourCarData);
					carAccidentData.mOtherCarData.cid = carAccidentData.rid;
					insertUpdateCarAccident_OtherCarData(carAccidentData.mOtherCarData);
					for (int i = 0; i < carAccidentData.mYourPassenger.size(); i++) {
						carAccidentData.mYourPassenger.elementAt(i).cid = carAccidentData.rid;
						insertUpdateCarAccident_YourPassengerData(carAccidentData.mYourPassenger.elementAt(i));
					}
					for (int i = 0; i < carAccidentData.mOtherPassenger.size(); i++) {
						carAccidentData.mOtherPassenger.elementAt(i).cid = carAccidentData.rid;
						insertUpdateCarAccident_OtherPassengerData(carAccidentData.mOtherPassenger.elementAt(i));
					}
					for (int i = 0; i < carAccidentData.mCarAccident_PhotoData.size(); i++) {
						carAccidentData.mCarAccident_PhotoData.elementAt(i).cid = carAccidentData.rid;
						insertUpdateCarAccident_PhotoData(carAccidentData.mCarAccident_PhotoData.elementAt(i));
					}
					return true;
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "insertUpdateInjuryData failed : " + e.toString());
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * At most one car row is expected per report: only the first row matching cid is read. If none
	 * match, the new, unfilled object is returned.
	 */
	public CarAccident_CarData fetchCarAccidentYourCarData(int cid)
	{
		Log.d(TAG, "fetchCarAccidentYourCarData");

		CarAccident_CarData iceData = new CarAccident_CarData();
		Cursor cursor = null;
		try {
			cursor = mSQLiteDatabase.query("car_yourcar", null, "cid=" + cid, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				iceData.getDataFromCursor(cursor);
			}
		} catch (Exception e) {
			Log.d(TAG, "fetchCarAccidentYourCarData failed : " + e.getMessage());
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return iceData;
	}

	/**
	 * Same save rule as every child table: a positive rid updates by rid, otherwise insert and
	 * copy the new id into rid.
	 */
	public boolean insertUpdateCarAccident_YourCarData(CarAccident_CarData carData)
	{
		Log.d(TAG, "insertUpdateCarAccident_YourCarData");
		try {
			if (carData.rid > 0) {
				int res = mSQLiteDatabase.update("car_yourcar", carData.constructContentValues(), "rid=" + carData.rid, null);
				if (res > 0)
					return true;
			} else {
				int resourceId = (int) mSQLiteDatabase.insert("car_yourcar", null, carData.constructContentValues());
				if (resourceId >= 0) {
					carData.rid = resourceId;
					return true;
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "insertUpdateCarAccident_YourCarData failed : " + e.toString());
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Same single-row read as the caller's car, against car_othercar.
	 */
	public CarAccident_CarData fetchCarAccidentOtherCarData(int cid)
	{
		Log.d(TAG, "fetchCarAccidentOtherCarData");

		CarAccident_CarData iceData = new CarAccident_CarData();
		Cursor cursor = null;
		try {
			cursor = mSQLiteDatabase.query("car_othercar", null, "cid=" + cid, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				iceData.getDataFromCursor(cursor);
			}
		} catch (Exception e) {
			Log.d(TAG, "fetchCarAccidentOtherCarData failed : " + e.getMessage());
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return iceData;
	}

	/**
	 * Saves the other car's row; after an insert, its rid holds the new row id.
	 */
	public boolean insertUpdateCarAccident_OtherCarData(CarAccident_CarData carData)
	{
		Log.d(TAG, "insertUpdateCarAccident_OtherCarData");
		try {
			if (carData.rid > 0) {
				int res = mSQLiteDatabase.update("car_othercar", carData.constructContentValues(), "rid=" + carData.rid, null);
				if (res > 0)
					return true;
			} else {
				int resourceId = (int) mSQLiteDatabase.insert("car_othercar", null, carData.constructContentValues());
				if (resourceId >= 0) {
					carData.rid = resourceId;
					return true;
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "insertUpdateCarAccident_OtherCarData failed : " + e.toString());
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns every passenger row whose cid matches, or an empty Vector if none match or the query
	 * fails.
	 */
	public Vector<CarAccident_PassengerData> fetchCarAccidentOtherPassengerData(int cid)
	{
		Log.d(TAG, "fetchCarAccidentOtherPassengerData");

		Vector<CarAccident_PassengerData> iceData = new Vector<CarAccident_PassengerData>(1, 1);
		Cursor cursor = null;
		try {
			cursor = mSQLiteDatabase.query("car_otherpassenger", null, "cid=" + cid, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					CarAccident_PassengerData data = new CarAccident_PassengerData();
					data.getDataFromCursor(cursor);
					iceData.add(data);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.d(TAG, "fetchCarAccidentOtherPassengerData failed : " + e.getMessage());
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return iceData;
	}

	/**
	 * Saving a passenger this way needs cid set first, which insertUpdateCarAccidentData does
	 * before calling it.
	 */
	public boolean insertUpdateCarAccident_OtherPassengerData(CarAccident_PassengerData carData)
	{
		Log.d(TAG, "insertUpdateCarAccident_OtherPassengerData");
		try {
			if (carData.rid > 0) {
				int res = mSQLiteDatabase.update("car_otherpassenger", carData.constructContentValues(), "rid=" + carData.rid, null);
				if (res > 0)
					return true;
			} else {
				int resourceId = (int) mSQLiteDatabase.insert("car_otherpassenger", null, carData.constructContentValues());
				if (resourceId >= 0) {
					carData.rid = resourceId;
					return true;
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "insertUpdateCarAccident_OtherPassengerData failed : " + e.toString());
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Same multi-row read as for the other passengers, from car_yourpassenger.
	 */
	public Vector<CarAccident_PassengerData> fetchCarAccidentYourPassengerData(int cid)
	{
		Log.d(TAG, "fetchCarAccidentYourPassengerData");

		Vector<CarAccident_PassengerData> iceData = new Vector<CarAccident_PassengerData>(1, 1);
		Cursor cursor = null;
		try {
			cursor = mSQLiteDatabase.query("car_yourpassenger", null, "cid=" + cid, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					CarAccident_PassengerData data = new CarAccident_PassengerData();
					data.getDataFromCursor(cursor);
					iceData.add(data);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.d(TAG, "fetchCarAccidentYourPassengerData failed : " + e.getMessage());
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return iceData;
	}

	/**
	 * After an insert, rid holds the new row id, so a second save of the same passenger updates
	 * that row.
	 */
	public boolean insertUpdateCarAccident_YourPassengerData(CarAccident_PassengerData carData)
	{
		Log.d(TAG, "insertUpdateCarAccident_YourPassengerData");
		try {
			if (carData.rid > 0) {
				int res = mSQLiteDatabase.update("car_yourpassenger", carData.constructContentValues(), "rid=" + carData.rid, null);
				if (res > 0)
					return true;
			} else {
				int resourceId = (int) mSQLiteDatabase.insert("car_yourpassenger", null, carData.constructContentValues());
				if (resourceId >= 0) {
					carData.rid = resourceId;
					return true;
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "insertUpdateCarAccident_YourPassengerData failed : " + e.toString());
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Photo rows are read in whatever order the query returns them; no sort order is given.
	 */
	public Vector<CarAccident_PhotoData> fetchCarAccidentPhotoData(int cid)
	{
		Log.d(TAG, "fetchCarAccidentPhotoData");

		Vector<CarAccident_PhotoData> iceData = new Vector<CarAccident_PhotoData>(1, 1);
		Cursor cursor = null;
		try {
			cursor = mSQLiteDatabase.query("car_photo", null, "cid=" + cid, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					CarAccident_PhotoData data = new CarAccident_PhotoData();
					data.getDataFromCursor(cursor);
					iceData.add(data);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.d(TAG, "fetchCarAccidentPhotoData failed : " + e.getMessage());
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return iceData;
	}

	/**
	 * Saves one photo row linked by cid. A false result means the update changed no row, or the
	 * insert failed or threw.
	 */
	public boolean insertUpdateCarAccident_PhotoData(CarAccident_PhotoData photoData)
	{
		Log.d(TAG, "insertUpdateCarAccident_PhotoData");
		try {
			if (photoData.rid > 0) {
				int res = mSQLiteDatabase.update("car_photo", photoData.constructContentValues(), "rid=" + photoData.rid, null);
				if (res > 0)
					return true;
			} else {
				int resourceId = (int) mSQLiteDatabase.insert("car_photo", null, photoData.constructContentValues());
				if (resourceId >= 0) {
					photoData.rid = resourceId;
					return true;
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "insertUpdateCarAccident_PhotoData failed : " + e.toString());
			e.printStackTrace();
		}
		return false;
	}
}
