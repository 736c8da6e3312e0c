/*
 * Holds one AED incident record as plain public fields and converts it to and from a database row.
 * constructContentValues builds values keyed by column name, and getDataFromCursor fills the
 * fields from the cursor's current row using the same names plus rid. Every value except rid and
 * iid is kept as text.
 */
package com.zaldarex.data;

import android.content.ContentValues;
import android.database.Cursor;

public class AEDIncidentData
{
	/**
	 * -1 until a row is read. constructContentValues leaves it out, so it is only ever set by
	 * getDataFromCursor.
	 */
	public int rid = -1;
	public int iid;
	/**
	 * Empty strings by default, so an unfilled record writes empty text rather than SQL NULL.
	 */
	public String idate = "";
	public String itime = "";
	public String witnessed = "";
	public String shocks = "";
	public String deviceserialno = "";
	public String devicelocation = "";
	public String devicetype = "";
	public String ilocation = "";
	public String ambulance = "";
	public String calltime = "";
	public String arrivetime = "";
	public String gender = "";
	public String age = "";
	public String operator = "";
	public String responders = "";
	public String comments = "";
	public String attachment = "";
	public String pads = "";
	public String aed = "";
	public String cpr = "";
	public String unusual = "";
	public String ended = "";
	public String completedby = "";
	public String completedate = "";
	
	/**
	 * Puts 25 columns, every field but rid, under keys that match the names getDataFromCursor
	 * reads back.
	 */
	public ContentValues constructContentValues( ) {
		ContentValues data = new ContentValues( );
		data.put( "iid", iid );
		data.put( "idate", idate );
		data.put( "itime", itime );
		data.put( "witnessed", witnessed );
		data.put( "shocks", shocks );
		data.put( "deviceserialno", deviceserialno );
		data.put( "devicelocation", devicelocation );
		data.put( "devicetype", devicetype );
		data.put( "ilocation", ilocation );
		data.put( "ambulance", ambulance );
		data.put( "calltime", calltime );
		data.put( "arrivetime", arrivetime );
		data.put( "gender", gender );
		data.put( "age", age );
		data.put( "operator", operator );
		data.put( "responders", responders );
		data.put( "comments", comments );
		data.put( "attachment", attachment );
		data.put( "pads", pads );
		data.put( "aed", aed );
		data.put( "cpr", cpr );
		data.put( "unusual", unusual );
		data.put( "ended", ended );
		data.put( "completedby", completedby );
		data.put( "completedate", completedate );
		
		return data;
	}
	
	/**
	 * The cursor must already sit on a row that includes each of these 26 columns, since
	 * getColumnIndex returns -1 for an absent name. A SQL NULL comes back from getString as null,
	 * replacing the empty default.
	 */
	public void getDataFromCursor( Cursor cursor ) {
		rid = cursor.getInt( cursor.getColumnIndex( "rid" ) );
		iid = cursor.getInt( cursor.getColumnIndex( "iid" ) );
		idate = cursor.getString( cursor.getColumnIndex( "idate" ) );
		itime = cursor.getString( cursor.getColumnIndex( "itime" ) );
		witnessed = cursor.getString( cursor.getColumnIndex( "witnessed" ) );
		shocks = cursor.getString( cursor.getColumnIndex( "shocks" ) );
		deviceserialno = cursor.getString( cursor.getColumnIndex( "deviceserialno" ) );
		devicelocation = cursor.getString( cursor.getColumnIndex( "devicelocation" ) );
		devicetype = cursor.getString( cursor.getColumnIndex( "devicetype" ) );
		ilocation = cursor.getString( cursor.getColumnIndex( "ilocation" ) );
		ambulance = cursor.getString( cursor.getColumnIndex( "ambulance" ) );
		calltime = cursor.getString( cursor.getColumnIndex( "calltime" ) );
		arrivetime = cursor.getString( cursor.getColumnIndex( "arrivetime" ) );
		gender = cursor.getString( cursor.getColumnIndex( "gender" ) );
		age = cursor.getString( cursor.getColumnIndex( "age" ) );
		operator = cursor.getString( cursor.getColumnIndex( "operator" ) );
		responders = cursor.getString( cursor.getColumnIndex( "responders" ) );
		comments = cursor.getString( cursor.getColumnIndex( "comments" ) );
		attachment = cursor.getString( cursor.getColumnIndex( "attachment" ) );
		pads = cursor.getString( cursor.getColumnIndex( "pads" ) );
		aed = cursor.getString( cursor.getColumnIndex( "aed" ) );
		cpr = cursor.getString( cursor.getColumnIndex( "cpr" ) );
		unusual = cursor.getString( cursor.getColumnIndex( "unusual" ) );
		ended = cursor.getString( cursor.getColumnIndex( "ended" ) );
		completedby = cursor.getString( cursor.getColumnIndex( "completedby" ) );
		completedate = cursor.getString( cursor.getColumnIndex( "completedate" ) );
	}
}
