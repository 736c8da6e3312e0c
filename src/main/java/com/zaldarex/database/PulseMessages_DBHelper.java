/*
 * Stores and loads PulseMessagesData and PulseContactsData rows in the pulse_messages and
 * pulse_contacts tables of a caller-supplied SQLiteDatabase. Each table has the same trio of
 * fetch, insert-or-update and delete methods. The data classes themselves build ContentValues for
 * writes and fill their fields from a cursor on reads. The rid field links the two directions:
 * insert stores the new row id in it, and a positive rid turns the next save into an update.
 */
package com.zaldarex.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zaldarex.data.PulseContactsData;
import com.zaldarex.data.PulseMessagesData;

import java.util.Vector;

public class PulseMessages_DBHelper 
{
	private final String TAG = "PulseMessages_DBHelper";
	private SQLiteDatabase mSQLiteDatabase;
	private final String PULSE_MESSAGES_TABLE = "pulse_messages";
	private final String PULSE_CONTACTS_TABLE = "pulse_contacts";
	
	public PulseMessages_DBHelper(SQLiteDatabase sqDB) 
	{
		mSQLiteDatabase = sqDB;
	}
	// ************************************************************************************
	// ********* METHODS FOR PULSE_MESSAGES TABLE *********
	public Vector<PulseMessagesData> fetchPulseMessagesData()
	{
		// Collects every row of pulse_messages. An empty table or a failed query returns an empty
		// Vector, and a failure partway returns the rows read so far after the finally block
		// closes the cursor.
		Vector<PulseMessagesData> iceData = new Vector<PulseMessagesData>(1,1);
		
		Cursor cursor = null;
		try
		{
			cursor = mSQLiteDatabase.query(PULSE_MESSAGES_TABLE, null, null, null, null, null, null);
		
			if(cursor != null && cursor.moveToFirst())
			{			
				// fetch all rows from database and insert in Vector
				do
				{
					PulseMessagesData data = new PulseMessagesData();
					data.getDataFromCursor(cursor);
					iceData.add(data);
			     } while (cursor.moveToNext());		
		   
				cursor.close();
			}
		}
		catch(Exception e)
		{
	       Log.d(TAG, "fetchEmergencyStateData failed : "+e.getMessage()); 
		}
		finally
		{
			if(cursor != null && !cursor.isClosed())
				cursor.close();
		}
		
		return iceData;
	}
	
	/**
	 * Saves data by rid. A positive rid updates that row and returns true only if a row changed,
	 * without falling back to insert when none matches. A rid of 0 or below inserts a new row and
	 * writes the returned id into data.rid, so calling again with the same object updates instead
	 * of duplicating. Exceptions are logged and give false.
	 */
	public boolean insertUpdatePulseMessagesData(PulseMessagesData data)
	{
		try
		{
			if(data.rid > 0)
			{
				int res = mSQLiteDatabase.update(PULSE_MESSAGES_TABLE, data.constructContentValues(), ("rid="+data.rid), null);
				if(res > 0)
				{
					return true;
				}
				return false;
			}
			else
			{				
				int resourceId = (int) mSQLiteDatabase.insert(PULSE_MESSAGES_TABLE, null, data.constructContentValues());
				if(resourceId >= 0)
				{
					data.rid = resourceId;
					return true;
				}
				return false;
			}
		}
		catch (Exception e)
		{
			Log.d(TAG, "insertUpdatePulseMessagesData failed : " + e.toString());
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Deletes by rid without catching exceptions; an unknown rid removes nothing.
	 */
	public void deletePulseMessagesData(int rid)
	{
		mSQLiteDatabase.delete(PULSE_MESSAGES_TABLE, ("rid="+rid), null);
	}
	
	
	// ************************************************************************************
	// ************************************************************************************
	// ********* METHODS FOR PULSE_CONTACTS TABLE *********
	public Vector<PulseContactsData> fetchPulseContactsData()
	{
		// Same pattern as fetchPulseMessagesData, applied to pulse_contacts.
		Vector<PulseContactsData> iceData = new Vector<PulseContactsData>(1,1);
		
		Cursor cursor = null;
		try
		{
			cursor = mSQLiteDatabase.query(PULSE_CONTACTS_TABLE, null, null, null, null, null, null);
		
			if(cursor != null && cursor.moveToFirst())
			{			
				// fetch all rows from database and insert in Vector
				do
				{
					PulseContactsData data = new PulseContactsData();
					data.getDataFromCursor(cursor);
					iceData.add(data);
			     } while (cursor.moveToNext());		
		   
				cursor.close();
			}
		}
		catch(Exception e)
		{
	       Log.d(TAG, "fetchPulseContactsData failed : "+e.getMessage()); 
		}
		finally
		{
			if(cursor != null && !cursor.isClosed())
				cursor.close();
		}
		
		return iceData;
	}
	
	/**
	 * Same rid rule as insertUpdatePulseMessagesData: a positive rid updates, anything else
	 * inserts and stores the new id in data.rid.
	 */
	public boolean insertUpdatePulseContactsData(PulseContactsData data)
	{	
		try
		{
			if(data.rid > 0)
			{
				int res = mSQLiteDatabase.update(PULSE_CONTACTS_TABLE, data.constructContentValues(), ("rid="+data.rid), null);
				if(res > 0)
				{
					return true;
				}
				return false;
			}
			else
			{				
				int resourceId = (int) mSQLiteDatabase.insert(PULSE_CONTACTS_TABLE, null, data.constructContentValues());
				if(resourceId >= 0)
				{
					data.rid = resourceId;
					return true;
				}
				return false;
			}
		}
		catch (Exception e)
		{
			Log.d(TAG, "insertUpdatePulseContactsData failed : " + e.toString());
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Deletes the contact row with the given rid; exceptions propagate to the caller.
	 */
	public void deletePulseContactsData(int rid)
	{
		mSQLiteDatabase.delete(PULSE_CONTACTS_TABLE, ("rid="+rid), null);
	}
	// ************************************************************************************

}
