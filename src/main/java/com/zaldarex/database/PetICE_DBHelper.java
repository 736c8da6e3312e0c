/*
 * Maps PetICEData objects to and from rows of the pet_ice table in a SQLiteDatabase supplied by
 * the caller. Writes go through constructPetICEData, which builds ContentValues from every field
 * except rid and encodes the photo as PNG bytes. Reads go through getPetICEDataFromCursor, which
 * copies each column back and decodes the photo. Insert, update, fetch and delete each run one
 * statement on the shared handle, and rows are identified by the rid that insert writes back into
 * the object. The database must already be open, since this class neither opens nor closes it.
 */
package com.zaldarex.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.zaldarex.data.PetICEData;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

public class PetICE_DBHelper 
{
	private final String TAG = "PetICE_DBHelper";
	/**
	 * Handle passed in by the constructor and used by every query; this class never opens or
	 * closes it, so its lifetime belongs to the caller.
	 */
	private SQLiteDatabase mSQLiteDatabase;
	
	private final String PET_ICE_TABLE = "pet_ice";
	/**
	 * Row key: read back into PetICEData.rid and used in the update and delete where clauses, but
	 * never put into ContentValues, so an update never changes it and an insert leaves its value
	 * to the database.
	 */
	private final String PET_ICE_COLUMN_rid = "rid";
	private final String PET_ICE_COLUMN_name = "name";
	private final String PET_ICE_COLUMN_breed = "breed";
	private final String PET_ICE_COLUMN_age = "age";
	private final String PET_ICE_COLUMN_weight = "weight";
	private final String PET_ICE_COLUMN_sex = "sex";
	private final String PET_ICE_COLUMN_petid = "petid";
	private final String PET_ICE_COLUMN_vetname = "vetname";
	private final String PET_ICE_COLUMN_vetmobile = "vetmobile";
	private final String PET_ICE_COLUMN_vetoffice = "vetoffice";
	private final String PET_ICE_COLUMN_vetemail = "vetemail";
	private final String PET_ICE_COLUMN_clinicname = "clinicname";
	private final String PET_ICE_COLUMN_clinicstreet = "clinicstreet";
	private final String PET_ICE_COLUMN_cliniccity = "cliniccity";
	private final String PET_ICE_COLUMN_clinicphone = "clinicphone";
	private final String PET_ICE_COLUMN_emname = "emname";
	private final String PET_ICE_COLUMN_emmobile = "emmobile";
	private final String PET_ICE_COLUMN_emoffice = "emoffice";
	private final String PET_ICE_COLUMN_ememail = "ememail";
	private final String PET_ICE_COLUMN_vac1name = "vac1name";
	private final String PET_ICE_COLUMN_vac2name = "vac2name";
	private final String PET_ICE_COLUMN_vac3name = "vac3name";
	private final String PET_ICE_COLUMN_vac4name = "vac4name";
	private final String PET_ICE_COLUMN_vac5name = "vac5name";
	private final String PET_ICE_COLUMN_med1 = "med1";
	private final String PET_ICE_COLUMN_med2 = "med2";
	private final String PET_ICE_COLUMN_med3 = "med3";
	private final String PET_ICE_COLUMN_med4 = "med4";
	private final String PET_ICE_COLUMN_med5 = "med5";
	private final String PET_ICE_COLUMN_cond1 = "cond1";
	private final String PET_ICE_COLUMN_cond2 = "cond2";
	private final String PET_ICE_COLUMN_cond3 = "cond3";
	private final String PET_ICE_COLUMN_cond4 = "cond4";
	private final String PET_ICE_COLUMN_cond5 = "cond5";
	private final String PET_ICE_COLUMN_apcname = "apcname";
	private final String PET_ICE_COLUMN_apcstreet = "apcstreet";
	private final String PET_ICE_COLUMN_apccity = "apccity";
	private final String PET_ICE_COLUMN_apcphone = "apcphone";
	private final String PET_ICE_COLUMN_nprname = "nprname";
	private final String PET_ICE_COLUMN_nprstreet = "nprstreet";
	private final String PET_ICE_COLUMN_nprcity = "nprcity";
	private final String PET_ICE_COLUMN_nprphone = "nprphone";
	/**
	 * Holds the pet photo as PNG-encoded bytes, or null when the object had no photo.
	 */
	private final String PET_ICE_COLUMN_photo = "photo";
	
	public PetICE_DBHelper(SQLiteDatabase sqDB) 
	{
		mSQLiteDatabase = sqDB;
	}
	
	/**
	 * Builds the column values shared by insert and update. Every column except rid is set, so an
	 * update overwrites the whole row, and a field left null in the object becomes NULL in the
	 * row.
	 */
	private ContentValues constructPetICEData(PetICEData newData)
	{
		ContentValues resourceTable = new ContentValues();
		
		resourceTable.put(PET_ICE_COLUMN_name, newData.name);
		resourceTable.put(PET_ICE_COLUMN_breed, newData.breed);
		resourceTable.put(PET_ICE_COLUMN_age, newData.age);
		resourceTable.put(PET_ICE_COLUMN_weight, newData.weight);
		resourceTable.put(PET_ICE_COLUMN_sex, newData.sex);
		resourceTable.put(PET_ICE_COLUMN_petid, newData.petid);
		resourceTable.put(PET_ICE_COLUMN_vetname, newData.vetname);
		resourceTable.put(PET_ICE_COLUMN_vetmobile, newData.vetmobile);
		resourceTable.put(PET_ICE_COLUMN_vetoffice, newData.vetoffice);
		resourceTable.put(PET_ICE_COLUMN_vetemail, newData.vetemail);
		resourceTable.put(PET_ICE_COLUMN_clinicname, newData.clinicname);
		resourceTable.put(PET_ICE_COLUMN_clinicstreet, newData.clinicstreet);
		resourceTable.put(PET_ICE_COLUMN_cliniccity, newData.cliniccity);
		resourceTable.put(PET_ICE_COLUMN_clinicphone, newData.clinicphone);
		resourceTable.put(PET_ICE_COLUMN_emname, newData.emname);
		resourceTable.put(PET_ICE_COLUMN_emmobile, newData.emmobile);
		resourceTable.put(PET_ICE_COLUMN_emoffice, newData.emoffice);
		resourceTable.put(PET_ICE_COLUMN_ememail, newData.ememail);
		resourceTable.put(PET_ICE_COLUMN_vac1name, newData.vac1name);
		resourceTable.put(PET_ICE_COLUMN_vac2name, newData.vac2name);
		resourceTable.put(PET_ICE_COLUMN_vac3name, newData.vac3name);
		resourceTable.put(PET_ICE_COLUMN_vac4name, newData.vac4name);
		resourceTable.put(PET_ICE_COLUMN_vac5name, newData.vac5name);
		resourceTable.put(PET_ICE_COLUMN_med1, newData.med1);
		resourceTable.put(PET_ICE_COLUMN_med2, newData.med2);
		resourceTable.put(PET_ICE_COLUMN_med3, newData.med3);
		resourceTable.put(PET_ICE_COLUMN_med4, newData.med4);
		resourceTable.put(PET_ICE_COLUMN_med5, newData.med5);
		resourceTable.put(PET_ICE_COLUMN_cond1, newData.cond1);
		resourceTable.put(PET_ICE_COLUMN_cond2, newData.cond2);
		resourceTable.put(PET_ICE_COLUMN_cond3, newData.cond3);
		resourceTable.put(PET_ICE_COLUMN_cond4, newData.cond4);
		resourceTable.put(PET_ICE_COLUMN_cond5, newData.cond5);
		resourceTable.put(PET_ICE_COLUMN_apcname, newData.apcname);
		resourceTable.put(PET_ICE_COLUMN_apcstreet, newData.apcstreet);
		resourceTable.put(PET_ICE_COLUMN_apccity, newData.apccity);
		resourceTable.put(PET_ICE_COLUMN_apcphone, newData.apcphone);
		resourceTable.put(PET_ICE_COLUMN_nprname, newData.nprname);
		resourceTable.put(PET_ICE_COLUMN_nprstreet, newData.nprstreet);
		resourceTable.put(PET_ICE_COLUMN_nprcity, newData.nprcity);
		resourceTable.put(PET_ICE_COLUMN_nprphone, newData.nprphone);
		// Photo stays null when there is no bitmap, and putting null still writes the column, so
		// updating with mPhoto null clears a stored photo.
		byte[] photo = null;
		if(newData.mPhoto != null)
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG is lossless, so the compressor ignores the quality value 100; these bytes are
			// what getPetICEDataFromCursor later decodes.
			newData.mPhoto.compress(Bitmap.CompressFormat.PNG, 100, baos); 
			photo = baos.toByteArray();
		}
		resourceTable.put(PET_ICE_COLUMN_photo, photo);
		
		return resourceTable;
	}
	
	/**
	 * Copies the cursor's current row into a new PetICEData. The cursor must already be on a row
	 * and must include every column named here, because getColumnIndex returns -1 for a missing
	 * column. fetchPetICEData meets this by querying with a null projection, which selects all
	 * columns.
	 */
	private PetICEData getPetICEDataFromCursor(Cursor cursor)
	{		
		PetICEData newData = new PetICEData();
		
		newData.rid = cursor.getInt(cursor.getColumnIndex(PET_ICE_COLUMN_rid));
		newData.name = cursor.getString(cursor.getColumnIndex(PET_ICE_COLUMN_name));
		newData.breed = cursor.getString(cursor.getColumnIndex(PET_ICE_COLUMN_breed));
		newData.age = cursor.getInt(cursor.getColumnIndex(PET_ICE_COLUMN_age));
		newData.weight = cursor.getInt(cursor.getColumnIndex(PET_ICE_COLUMN_weight));
		newData.sex = cursor.getString(cursor.getColumnIndex(PET_ICE_COLUMN_sex));
		newData.petid = cursor.getString(cursor.getColumnIndex(PET_ICE_COLUMN_petid));
		newData.vetname = cursor.getString(cursor.getColumnIndex(PET_ICE_COLUMN_vetname));
		newData.vetmobile = cursor.getString(cursor.getColumnIndex(PET_ICE_COLUMN_vetmobile));
		newData.vetoffice = cursor.getString(cursor.getColumnIndex(PET_ICE_COLUMN_vetoffice));
		newData.vetemail = cursor.getString(cursor.getColumnIndex(PET_ICE_COLUMN_vetemail));
		newData.clinicname = cursor.getString(cursor.getColumnIndex(PET_ICE_COLUMN_clinicname));
		newData.clinicstreet = cursor.getString(cursor.getColumnIndex(PET_ICE_COLUMN_clinicstreet));
		newData.cliniccity = cursor.getString(cursor.getColumnIndex(PET_ICE_COLUMN_cliniccity));
		newData.clinicphone = cursor.getString(cursor.getColumnIndex(PET_ICE_COLUMN_clinicphone));
		newData.emname = cursor.getString(cursor.getColumnIndex(PET_ICE_COLUMN_emname));
		newData.emmobile = cursor.getString(cursor.getColumnIndex(PET_ICE_COLUMN_emmobile));
		newData.emoffice = cursor.getString(cursor.getColumnIndex(PET_ICE_COLUMN_emoffice));
		newData.ememail = cursor.getString(cursor.getColumnIndex(PET_ICE_COLUMN_ememail));
		newData.vac1name = cursor.getString(cursor.getColumnIndex(PET_ICE_COLUMN_vac1name));
		newData.vac2name = cursor.getString(cursor.getColumnIndex(PET_ICE_COLUMN_vac2name));
		newData.vac3name = cursor.getString(cursor.getColumnIndex(PET_ICE_COLUMN_vac3name));
		newData.vac4name = cursor.getString(cursor.getColumnIndex(PET_ICE_COLUMN_vac4name));
		newData.vac5name = cursor.getString(cursor.getColumnIndex(PET_ICE_COLUMN_vac5name));
		newData.med1 = cursor.getString(cursor.getColumnIndex(PET_ICE_COLUMN_med1));
		newData.med2 = cursor.getString(cursor.getColumnIndex(PET_ICE_COLUMN_med2));
		newData.med3 = cursor.getString(cursor.getColumnIndex(PET_ICE_COLUMN_med3));
		newData.med4 = cursor.getString(cursor.getColumnIndex(PET_ICE_COLUMN_med4));
		newData.med5 = cursor.getString(cursor.getColumnIndex(PET_ICE_COLUMN_med5));
		newData.cond1 = cursor.getString(cursor.getColumnIndex(PET_ICE_COLUMN_cond1));
		newData.cond2 = cursor.getString(cursor.getColumnIndex(PET_ICE_COLUMN_cond2));
		newData.cond3 = cursor.getString(cursor.getColumnIndex(PET_ICE_COLUMN_cond3));
		newData.cond4 = cursor.getString(cursor.getColumnIndex(PET_ICE_COLUMN_cond4));
		newData.cond5 = cursor.getString(cursor.getColumnIndex(PET_ICE_COLUMN_cond5));
		newData.apcname = cursor.getString(cursor.getColumnIndex(PET_ICE_COLUMN_apcname));
		newData.apcstreet = cursor.getString(cursor.getColumnIndex(PET_ICE_COLUMN_apcstreet));
		newData.apccity = cursor.getString(cursor.getColumnIndex(PET_ICE_COLUMN_apccity));
		newData.apcphone = cursor.getString(cursor.getColumnIndex(PET_ICE_COLUMN_apcphone));
		newData.nprname = cursor.getString(cursor.getColumnIndex(PET_ICE_COLUMN_nprname));
		newData.nprstreet = cursor.getString(cursor.getColumnIndex(PET_ICE_COLUMN_nprstreet));
		newData.nprcity = cursor.getString(cursor.getColumnIndex(PET_ICE_COLUMN_nprcity));
		newData.nprphone = cursor.getString(cursor.getColumnIndex(PET_ICE_COLUMN_nprphone));
		// A NULL photo column gives a null blob and leaves mPhoto unset; bytes that BitmapFactory
		// cannot decode give a null bitmap.
		byte[] photo = cursor.getBlob(cursor.getColumnIndex(PET_ICE_COLUMN_photo));
		if(photo != null)
			newData.mPhoto = BitmapFactory.decodeByteArray(photo, 0, photo.length);
		
		return newData;
	}
	
	/**
	 * Inserts a new row from data and returns its row id, also storing it in data.rid so a later
	 * updatePetICEData or deletePetICEData targets the same row. Returns -1 when
	 * SQLiteDatabase.insert reports failure with -1 or throws; the exception is logged, not
	 * rethrown.
	 */
	public int insertPetICEData(PetICEData data)
	{
		Log.d(TAG, "insertPetICEData");
		int resourceId = -1;
				
		try
		{
			// insert new data in database
			resourceId = (int) mSQLiteDatabase.insert(PET_ICE_TABLE, null, constructPetICEData(data));
			// insert returns a long row id; it is cast to int here, and any negative result is
			// treated as failure.
			if(resourceId >= 0)
			{
				data.rid = resourceId;
				return resourceId;
			}
		}
		catch (Exception e)
		{
			Log.d(TAG, "insertPetICEData failed : " + e.toString());
			e.printStackTrace();
			resourceId = -1;
		}
		
		if(resourceId < 0)
		{
			// failed to insert data
			return -1;
		}
		return resourceId;
	}
	
	/**
	 * Rewrites the row whose rid matches data.rid with all of data's current values. Returns true
	 * only when at least one row changed. A rid with no matching row, such as an object never
	 * inserted, gives false rather than an insert.
	 */
	public boolean updatePetICEData(PetICEData data)
	{	
		Log.d(TAG, "updatePetICEData");
		
		try
		{
			// update existing data in database
			int res = mSQLiteDatabase.update(PET_ICE_TABLE, constructPetICEData(data), (PET_ICE_COLUMN_rid+"="+data.rid), null);
			if(res > 0)
			{
				return true;
			}
		}
		catch (Exception e)
		{
			Log.d(TAG, "updatePetICEData failed : " + e.toString());
			e.printStackTrace();
		}
		
		// failed to update data
		return false;
	}
	
	/**
	 * Reads every row of pet_ice into a new Vector, in whatever order the query returns them,
	 * since no ordering is given. An empty table or a failed query yields an empty Vector. An
	 * exception partway through returns the rows read so far, and the finally block closes the
	 * cursor in either case.
	 */
	public Vector<PetICEData> fetchPetICEData()
	{
		// Initial capacity 1, growing by one element at a time as rows are added.
		Vector<PetICEData> iceData = new Vector<PetICEData>(1,1);
		
		Cursor cursor = null;
		try
		{
			cursor = mSQLiteDatabase.query(PET_ICE_TABLE, null, null, null, null, null, null);
		
			if(cursor != null && cursor.moveToFirst())
			{			
				// fetch all rows from database and insert in Vector
				do
				{
					PetICEData currData = getPetICEDataFromCursor(cursor);	
					if(currData != null)
						iceData.add(currData);
			     } while (cursor.moveToNext());		
		   
				// Closing here means the finally check finds the cursor closed and skips it; the
				// finally block covers the empty-cursor and exception paths.
				cursor.close();
			}
		}
		catch(Exception e)
		{
	       Log.d(TAG, "fetchPetICEData failed : "+e.getMessage()); 
		}
		
		finally
		{
			if(cursor != null && !cursor.isClosed())
				cursor.close();
		}
		
		return iceData;
	}
	
	/**
	 * Deletes the row with the given rid; a rid with no row deletes nothing. Unlike insert and
	 * update, this method does not catch an exception from delete, so it reaches the caller.
	 */
	public void deletePetICEData(int rid)
	{
		mSQLiteDatabase.delete(PET_ICE_TABLE, (PET_ICE_COLUMN_rid+"="+rid), null);
	}
	
}
