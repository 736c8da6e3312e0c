/*
 * Holds one incident record as flat string fields plus four child lists, and converts it to and
 * from a database row. constructContentValues builds the column map for writing, and
 * getDataFromCursor fills the fields from the cursor's current row using the same column names.
 * The idphoto field is the one non-text column: on write its value is handed to
 * Utils.getBlobFromFile for bytes, and on read Utils.getBlobToFile supplies it, so those two
 * helpers must agree on what the field holds.
 */
package com.zaldarex.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.zaldarex.Utils;

import java.util.Vector;

public class MedicalIncidentData {
	/**
	 * Stays -1 until getDataFromCursor loads a row; constructContentValues never puts it, so it is
	 * only ever read back.
	 */
	public int rid=-1;
	public String date="";
	public String time="";
	public String name="";
	public String phone="";
	public String subjectname="";
	public String dob="";
	public String gender="";
	public String idtype="";
	public String idphoto="";
	public String idno="";
	public String address="";
	public String city="";
	public String state="";
	public String zipcode="";
	public String activity="";
	public String event="";
	public String leave="";
	public String transport="";
	public String destination="";
	public String location="";
	public String subjectphone="";
	
	/**
	 * These lists are filled elsewhere; neither method here reads or writes them. Vector(1,1)
	 * starts with room for one item and grows by one slot each time it fills.
	 */
	public Vector<MedicalIncident_PhotoData> mMedicalIncident_PhotoData=new Vector<MedicalIncident_PhotoData>(1,1);
	public Vector<MedicalIncident_InjuryData> mMedicalIncident_InjuryData=new Vector<MedicalIncident_InjuryData>(1,1);
	public Vector<MedicalIncident_NotesData> mMedicalIncident_NotesData=new Vector<MedicalIncident_NotesData>(1,1);
	public Vector<MedicalIncident_WitnessData> mMedicalIncident_WitnessData=new Vector<MedicalIncident_WitnessData>(1,1);
	
	public ContentValues constructContentValues(){
		ContentValues resourceTable=new ContentValues();
		resourceTable.put("date", date);
		resourceTable.put("time", time);
		resourceTable.put("name", name);
		resourceTable.put("phone", phone);
		resourceTable.put("subjectname", subjectname);
		resourceTable.put("dob", dob);
		resourceTable.put("gender", gender);
		resourceTable.put("idtype", idtype);
		// With an empty idphoto the key is left out of the map rather than stored empty, so a
		// consumer gets no value for that column.
		if(idphoto.length()>0){
			byte[] blob=Utils.getBlobFromFile(idphoto,false);
			resourceTable.put("idphoto", blob);
		}
		resourceTable.put("idno", idno);
		resourceTable.put("address", address);
		resourceTable.put("city", city);
		resourceTable.put("state", state);
		resourceTable.put("zipcode", zipcode);
		resourceTable.put("activity", activity);
		resourceTable.put("event", event);
		resourceTable.put("leave", leave);
		resourceTable.put("transport", transport);
		resourceTable.put("destination", destination);
		resourceTable.put("location", location);
		resourceTable.put("subjectphone", subjectphone);
		return resourceTable;
	}
	
	/**
	 * Reads whatever row the cursor is positioned on, so the caller must move it there first;
	 * every listed column must be present in the result set.
	 */
	public void getDataFromCursor(Cursor cursor){
		rid=cursor.getInt(cursor.getColumnIndex("rid"));
		date=cursor.getString(cursor.getColumnIndex("date"));
		time=cursor.getString(cursor.getColumnIndex("time"));
		name=cursor.getString(cursor.getColumnIndex("name"));
		phone=cursor.getString(cursor.getColumnIndex("phone"));
		subjectname=cursor.getString(cursor.getColumnIndex("subjectname"));
		dob=cursor.getString(cursor.getColumnIndex("dob"));
		gender=cursor.getString(cursor.getColumnIndex("gender"));
		idtype=cursor.getString(cursor.getColumnIndex("idtype"));
		idphoto=Utils.getBlobToFile(cursor,"idphoto");
		idno=cursor.getString(cursor.getColumnIndex("idno"));
		address=cursor.getString(cursor.getColumnIndex("address"));
		city=cursor.getString(cursor.getColumnIndex("city"));
		state=cursor.getString(cursor.getColumnIndex("state"));
		zipcode=cursor.getString(cursor.getColumnIndex("zipcode"));
		activity=cursor.getString(cursor.getColumnIndex("activity"));
		event=cursor.getString(cursor.getColumnIndex("event"));
		leave=cursor.getString(cursor.getColumnIndex("leave"));
		transport=cursor.getString(cursor.getColumnIndex("transport"));
		destination=cursor.getString(cursor.getColumnIndex("destination"));
		location=cursor.getString(cursor.getColumnIndex("location"));
		subjectphone=cursor.getString(cursor.getColumnIndex("subjectphone"));
	}
}
