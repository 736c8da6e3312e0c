/*
 * Reads and writes medical incident reports in SQLite: one medical_report row plus child rows in
 * medical_injury, medical_notes, medical_photo and medical_witness, each linked back through its
 * mid column. Fetching loads every report, then runs four queries keyed by that report's rid to
 * fill its child vectors. Saving writes the report first so its rid is known, copies that rid into
 * each child's mid, then upserts each child. All methods share the database handle given at
 * construction, catch and log their own exceptions, and signal failure by a false return or a
 * shorter vector instead of throwing.
 */
package com.zaldarex.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zaldarex.data.MedicalIncidentData;
import com.zaldarex.data.MedicalIncident_InjuryData;
import com.zaldarex.data.MedicalIncident_NotesData;
import com.zaldarex.data.MedicalIncident_PhotoData;
import com.zaldarex.data.MedicalIncident_WitnessData;

import java.util.Vector;

public class MedicalIncident_DBHelper {
	/**
	 * Log tag used by every message from this class.
	 */
	private final String TAG = "MedicalIncident_DBHelper";
    /**
     * Supplied by the caller; this class only queries it and never opens or closes it, so it must
     * stay open while any method here runs.
     */
    private SQLiteDatabase mSQLiteDatabase;

    public MedicalIncident_DBHelper(SQLiteDatabase sqliteDatabase) {
    	mSQLiteDatabase = sqliteDatabase;				
    }

    /**
     * Loads every medical_report row with no filter or ordering, so rows come in SQLite's default
     * order. On an exception the records built so far are returned and the error is only logged,
     * so an empty result can mean either no reports or a failure on the first row.
     */
    public Vector<MedicalIncidentData> fetchMedicalIncidentData()
    {
		Log.d(TAG, "fetchMedicalIncidentData");
		Cursor cursor = null;
		// Initial capacity 1 with increment 1 makes the vector grow by one slot per added record.
		Vector<MedicalIncidentData> iceData = new Vector<MedicalIncidentData>(1,1);
		
		try {
			cursor = mSQLiteDatabase.query("medical_report", 
					null,
					null,
					null,
					null,
					null,
					null);
			if (cursor != null)
			{
				if (cursor.moveToFirst() == true)
				{
					do {
						MedicalIncidentData iceRecord = new MedicalIncidentData();
						// The rid read here from the current row is the key that the four child
						// queries below filter on.
						iceRecord.getDataFromCursor(cursor);
						// These four queries run while the outer cursor is still open, so each
						// report costs four extra queries: 10 reports means 41 queries in all.
						iceRecord.mMedicalIncident_InjuryData = fetchMedicalIncidentInjuryData(iceRecord.rid);
						iceRecord.mMedicalIncident_NotesData = fetchMedicalIncidentNotesData(iceRecord.rid);
						iceRecord.mMedicalIncident_PhotoData = fetchMedicalIncidentPhotoData(iceRecord.rid);
						iceRecord.mMedicalIncident_WitnessData = fetchMedicalIncidentWitnessData(iceRecord.rid);
						iceData.add(iceRecord);
						
					} while (cursor.moveToNext());
					cursor.close();
				}
			}				
		} catch (Exception e)
		{
			Log.d(TAG, "fetchMedicalIncidentData failed : " + e.getMessage());
		} finally
		{
			if (cursor != null)
				cursor.close();
		}		
		
		return iceData;
    }
    
    /**
     * Upserts a report and then all its children. A rid above 0 updates the row with that rid; 0
     * or below inserts a new one. Returns true once the report row is written, whatever the
     * children's results were; returns false if the update matched no row, the insert failed, or
     * anything threw, a null argument included.
     */
    public boolean insertUpdateMedicalIncidentData(MedicalIncidentData medicalReportData)
    {
		Log.d(TAG, "insertUpdateMedicalIncidentData");
    	try {    		
	    	if ( medicalReportData.rid > 0 )
	    	{
	    		// rid is an int, so the concatenated clause holds only digits and an optional
	    		// sign.
	    		String whereClause = "rid=" + medicalReportData.rid;
	    		
	    		int updated_rows = mSQLiteDatabase.update("medical_report",
	    														medicalReportData.constructContentValues(),
	    														whereClause,
	    														null);
	    		// Zero updated rows means no report has this rid; the method then falls through to
	    		// return false, touching no children and inserting nothing.
	    		if ( updated_rows > 0 )
	    		{
	    			int i;
	    			
	            	for (i=0; i < medicalReportData.mMedicalIncident_InjuryData.size(); i++) {
                		// Each child gets the parent's rid as mid before its upsert, so a child
                		// taken from another report is reassigned here; the child's own rid
                		// decides update or insert.
                		medicalReportData.mMedicalIncident_InjuryData.elementAt(i).mid = medicalReportData.rid;
                		insertUpdateMedicalIncidentInjuryData(medicalReportData.mMedicalIncident_InjuryData.elementAt(i));
	            	}
        			// Insert Medical Incident Notes
	            	for (i=0; i < medicalReportData.mMedicalIncident_NotesData.size(); i++) {
	            		medicalReportData.mMedicalIncident_NotesData.elementAt(i).mid = medicalReportData.rid;
                		insertUpdateMedicalIncidentNotesData(medicalReportData.mMedicalIncident_NotesData.elementAt(i));
	            	}
                	// Insert Medical Incident Photo
	            	for (i=0; i < medicalReportData.mMedicalIncident_PhotoData.size(); i++) {
	            		medicalReportData.mMedicalIncident_PhotoData.elementAt(i).mid = medicalReportData.rid;
                		insertUpdateMedicalIncidentPhotoData(medicalReportData.mMedicalIncident_PhotoData.elementAt(i));
	                }
                	// Insert Medical Incident Witness
	            	for (i=0; i < medicalReportData.mMedicalIncident_WitnessData.size(); i++) {
	            		medicalReportData.mMedicalIncident_WitnessData.elementAt(i).mid = medicalReportData.rid;
                		insertUpdateMedicalIncidentWitnessData(medicalReportData.mMedicalIncident_WitnessData.elementAt(i));
	            	}
                	
                	// Child methods catch and log their own failures, so a failing child neither
                	// stops the later ones nor changes this result.
                	return true;
	    		}
	    	} else {
		    	// Insert Medical Report
		    	ContentValues contentValues = medicalReportData.constructContentValues();
    			// SQLiteDatabase.insert returns the new row id, or -1 on error; the long is
    			// narrowed to int to fit rid.
    			int rowId=(int) mSQLiteDatabase.insert("medical_report", null, contentValues);
    			if (rowId >= 0) // update the reference id for later use
    			{
    				// Example: a new report with rid 0 is inserted as row 7; rid becomes 7, every
    				// child below gets mid 7, and saving the same object again takes the update
    				// branch.
    				medicalReportData.rid = rowId;
    				int i;
    			
    				// Insert Medical Report Injuries
    				i=0;
            		// No transaction wraps these writes, so if this method throws partway, the
            		// report and the children written before that point stay in the database.
            		while ( i < medicalReportData.mMedicalIncident_InjuryData.size())
	            	{
            			medicalReportData.mMedicalIncident_InjuryData.elementAt(i).mid = medicalReportData.rid;
            			insertUpdateMedicalIncidentInjuryData(medicalReportData.mMedicalIncident_InjuryData.elementAt(i));
            			i++;
	            	}
    				// Insert Medical Report Notes
    				i=0;
            		while ( i < medicalReportData.mMedicalIncident_NotesData.size())
    	            {
            			medicalReportData.mMedicalIncident_NotesData.elementAt(i).mid = medicalReportData.rid;
            			insertUpdateMedicalIncidentNotesData(medicalReportData.mMedicalIncident_NotesData.elementAt(i));
            			i++;
    	            }
            		// Insert Medical Report Photo
    				i=0;
            		while ( i < medicalReportData.mMedicalIncident_PhotoData.size())
    	            {
            			medicalReportData.mMedicalIncident_PhotoData.elementAt(i).mid = medicalReportData.rid;
            			insertUpdateMedicalIncidentPhotoData(medicalReportData.mMedicalIncident_PhotoData.elementAt(i));
            			i++;
    	            }
            		// Insert Medical Report Witness
    				i=0;
            		while ( i < medicalReportData.mMedicalIncident_WitnessData.size())
    	            {
            			medicalReportData.mMedicalIncident_WitnessData.elementAt(i).mid = medicalReportData.rid;
            			insertUpdateMedicalIncidentWitnessData(medicalReportData.mMedicalIncident_WitnessData.elementAt(i));
            			i++;
    	            }
            	
            		return true;
    			}
	    	}    		
    	} catch (Exception ex) {
    		Log.d(TAG, "insertUpdateMedicalIncidentData failed : "+ex.toString());
    		ex.printStackTrace();
    	}
    	
    	return false;
    }

    /**
     * Returns injury rows whose mid equals the given report rid, in SQLite's default order. An
     * unmatched mid and a query failure both give an empty vector; the failure is only logged.
     */
    public Vector<MedicalIncident_InjuryData> fetchMedicalIncidentInjuryData(int mid)
    {
		Log.d(TAG, "fetchMedicalIncidentInjuryData");
		Cursor cursor = null;
		Vector<MedicalIncident_InjuryData> iceData = new Vector<MedicalIncident_InjuryData>(1,1);
		
		try {
			// mid is an int, so the selection is always a plain numeric comparison.
			String	selection = "mid=" + mid;
			cursor = mSQLiteDatabase.query("medical_injury", 
					null,
					selection,
					null,
					null,
					null,
					null);
			if (cursor != null)
			{
				if (cursor.moveToFirst() == true)
				{
					do {
						MedicalIncident_InjuryData iceRecord = new MedicalIncident_InjuryData();
						iceRecord.getDataFromCursor(cursor);
						iceData.add(iceRecord);
						
					} while (cursor.moveToNext());
					// The finally block below also closes the cursor, covering the paths that skip
					// this line: no rows, or an exception mid-loop.
					cursor.close();
				}
			}				
		} catch (Exception e)
		{
			Log.d(TAG, "fetchMedicalIncidentInjuryData failed : " + e.getMessage());
		} finally
		{
			if (cursor != null)
				cursor.close();
		}		
		
		return iceData;
    }
    
    /**
     * Same update-or-insert rule as the report method, applied to medical_injury, with no children
     * to cascade. The caller must set mid first; this method writes whatever
     * constructContentValues returns.
     */
    public boolean insertUpdateMedicalIncidentInjuryData(MedicalIncident_InjuryData medicalReportInjuryData)
    {
		Log.d(TAG, "insertUpdateMedicalIncidentInjuryData");
    	try {    		
	    	if ( medicalReportInjuryData.rid > 0 )
	    	{
	    		String whereClause = "rid=" + medicalReportInjuryData.rid;
	    		
	    		int updated_rows = mSQLiteDatabase.update("medical_injury",
	    														medicalReportInjuryData.constructContentValues(),
	    														whereClause,
	    														null);
	    		// A rid whose row no longer exists updates 0 rows and returns false; the record is
	    		// not inserted again.
	    		if ( updated_rows > 0 )
	    		{
	                	return true;
	    		}
	    	} else {
	    		ContentValues contentValues = medicalReportInjuryData.constructContentValues();
    			int rowId=(int) mSQLiteDatabase.insert("medical_injury", null, contentValues);
    			if (rowId >= 0) // update the reference id for later use
    			{
    				// Keeping the new id on the object makes a later call update this row rather
    				// than add a duplicate.
    				medicalReportInjuryData.rid = rowId;
            		return true;
    			}
	    	}    		
    	} catch (Exception ex) {
    		Log.d(TAG, "insertUpdateMedicalIncidentInjuryData failed : "+ex.toString());
    		ex.printStackTrace();
    	}
    	
    	return false;
    }

    /**
     * Notes for one report, matched on mid; same empty-on-failure behaviour as the injury fetch.
     */
    public Vector<MedicalIncident_NotesData> fetchMedicalIncidentNotesData(int mid)
    {
		Log.d(TAG, "fetchMedicalIncidentNotesData");
		Cursor cursor = null;
		Vector<MedicalIncident_NotesData> iceData = new Vector<MedicalIncident_NotesData>(1,1);
		
		try {
			String	selection = "mid=" + mid;
			cursor = mSQLiteDatabase.query("medical_notes", 
					null,
					selection,
					null,
					null,
					null,
					null);
			if (cursor != null)
			{
				if (cursor.moveToFirst() == true)
				{
					do {
						MedicalIncident_NotesData iceRecord = new MedicalIncident_NotesData();
						iceRecord.getDataFromCursor(cursor);
						iceData.add(iceRecord);
						
					} while (cursor.moveToNext());
					cursor.close();
				}
			}				
		} catch (Exception e)
		{
			Log.d(TAG, "fetchMedicalIncidentNotesData failed : " + e.getMessage());
		} finally
		{
			if (cursor != null)
				cursor.close();
		}		
		
		return iceData;
    }
    
    /**
     * Upserts one notes row: update by rid when rid is above 0, otherwise insert and store the new
     * id back into rid.
     */
    public boolean insertUpdateMedicalIncidentNotesData(MedicalIncident_NotesData medicalReportNotesData)
    {
		Log.d(TAG, "insertUpdateMedicalIncidentNotesData");
    	try {    		
	    	if ( medicalReportNotesData.rid > 0 )
	    	{
	    		String whereClause = "rid=" + medicalReportNotesData.rid;
	    		
	    		int updated_rows = mSQLiteDatabase.update("medical_notes",
	    														medicalReportNotesData.constructContentValues(),
	    														whereClause,
	    														null);
	    		if ( updated_rows > 0 )
	    		{
	                	return true;
	    		}
	    	} else {
	    		ContentValues contentValues = medicalReportNotesData.constructContentValues();
    			int rowId=(int) mSQLiteDatabase.insert("medical_notes", null, contentValues);
    			// A -1 from insert fails this test, leaving rid unchanged and the method returning
    			// false.
    			if (rowId >= 0) // update the reference id for later use
    			{
    				medicalReportNotesData.rid = rowId;
            		return true;
    			}
	    	}    		
    	} catch (Exception ex) {
    		Log.d(TAG, "insertUpdateMedicalIncidentNotesData failed : "+ex.toString());
    		ex.printStackTrace();
    	}
    	
    	return false;
    }

    /**
     * Photo rows for one report, matched on mid; errors are logged and whatever was read before
     * them is returned.
     */
    public Vector<MedicalIncident_PhotoData> fetchMedicalIncidentPhotoData(int mid)
    {
		Log.d(TAG, "fetchMedicalIncidentPhotoData");
		Cursor cursor = null;
		Vector<MedicalIncident_PhotoData> iceData = new Vector<MedicalIncident_PhotoData>(1,1);
		
		try {
			String	selection = "mid=" + mid;
			cursor = mSQLiteDatabase.query("medical_photo", 
					null,
					selection,
					null,
					null,
					null,
					null);
			if (cursor != null)
			{
				if (cursor.moveToFirst() == true)
				{
					do {
						MedicalIncident_PhotoData iceRecord = new MedicalIncident_PhotoData();
						iceRecord.getDataFromCursor(cursor);
						iceData.add(iceRecord);
						
					} while (cursor.moveToNext());
					cursor.close();
				}
			}				
		} catch (Exception e)
		{
			Log.d(TAG, "fetchMedicalIncidentPhotoData failed : " + e.getMessage());
		} finally
		{
			if (cursor != null)
				cursor.close();
		}		
		
		return iceData;
    }
    
    /**
     * Upserts one photo row by the same rid rule; mid must already point at the owning report.
     */
    public boolean insertUpdateMedicalIncidentPhotoData(MedicalIncident_PhotoData medicalReportPhotoData)
    {
		Log.d(TAG, "insertUpdateMedicalIncidentPhotoData");
    	try {    		
	    	if ( medicalReportPhotoData.rid > 0 )
	    	{
	    		String whereClause = "rid=" + medicalReportPhotoData.rid;
	    		
	    		int updated_rows = mSQLiteDatabase.update("medical_photo",
	    														medicalReportPhotoData.constructContentValues(),
	    														whereClause,
	    														null);
	    		// Zero rows updated returns false without inserting.
	    		if ( updated_rows > 0 )
	    		{
	                	return true;
	    		}
	    	} else {
	    		ContentValues contentValues = medicalReportPhotoData.constructContentValues();
    			int rowId=(int) mSQLiteDatabase.insert("medical_photo", null, contentValues);
    			if (rowId >= 0) // update the reference id for later use
    			{
    				medicalReportPhotoData.rid = rowId;
            		return true;
    			}
	    	}    		
    	} catch (Exception ex) {
    		Log.d(TAG, "insertUpdateMedicalIncidentPhotoData failed : "+ex.toString());
    		ex.printStackTrace();
    	}
    	
    	return false;
    }

    /**
     * Witness rows for one report, matched on mid; an unknown mid yields an empty vector, not
     * null.
     */
    public Vector<MedicalIncident_WitnessData> fetchMedicalIncidentWitnessData(int mid)
    {
		Log.d(TAG, "fetchMedicalIncidentWitnessData");
		Cursor cursor = null;
		Vector<MedicalIncident_WitnessData> iceData = new Vector<MedicalIncident_WitnessData>(1,1);
		
		try {
			String	selection = "mid=" + mid;
			cursor = mSQLiteDatabase.query("medical_witness", 
					null,
					selection,
					null,
					null,
					null,
					null);
			if (cursor != null)
			{
				if (cursor.moveToFirst() == true)
				{
					do {
						MedicalIncident_WitnessData iceRecord = new MedicalIncident_WitnessData();
						iceRecord.getDataFromCursor(cursor);
						iceData.add(iceRecord);
						
					} while (cursor.moveToNext());
					cursor.close();
				}
			}				
		} catch (Exception e)
		{
			Log.d(TAG, "fetchMedicalIncidentWitnessData failed : " + e.getMessage());
		} finally
		{
			if (cursor != null)
				cursor.close();
		}		
		
		return iceData;
    }
    
    /**
     * Upserts one witness row by the same rid rule: positive rid updates, otherwise inserts and
     * records the new id.
     */
    public boolean insertUpdateMedicalIncidentWitnessData(MedicalIncident_WitnessData medicalReportWitnessData)
    {
		Log.d(TAG, "insertUpdateMedicalIncidentWitnessData");
    	try {    		
	    	if ( medicalReportWitnessData.rid > 0 )
	    	{
	    		String whereClause = "rid=" + medicalReportWitnessData.rid;
	    		
	    		int updated_rows = mSQLiteDatabase.update("medical_witness",
	    														medicalReportWitnessData.constructContentValues(),
	    														whereClause,
	    														null);
	    		if ( updated_rows > 0 )
	    		{
	                return true;
	    		}
	    	} else {
	    		ContentValues contentValues = medicalReportWitnessData.constructContentValues();
    			int rowId=(int) mSQLiteDatabase.insert("medical_witness", null, contentValues);
    			if (rowId >= 0) // update the reference id for later use
    			{
    				// Storing the id lets the parent save this witness again later as an update.
    				medicalReportWitnessData.rid = rowId;
            		return true;
    			}
	    	}    		
    	} catch (Exception ex) {
    		Log.d(TAG, "insertUpdateMedicalIncidentWitnessData failed : "+ex.toString());
    		ex.printStackTrace();
    	}
    	
    	// Reached when the update matched no row, the insert returned -1, or an exception was
    	// caught.
    	return false;
    }
}
