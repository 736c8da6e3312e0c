/*
 * Holds one car accident report: scalar fields that map to a single database row, plus photo, car
 * and passenger data for both sides in nested objects and vectors. constructContentValues and
 * getDataFromCursor cover only the scalar fields and rid. Neither method touches the nested data.
 */
package com.zaldarex.data;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Vector;

public class CarAccidentData
{
	public int rid = -1;
	public String date = "";
	public String location = "";
	public String weather = "";
	public String road = "";
	public String department = "";
	public String officer = "";
	public String badge = "";
	public String reportno = "";
	public String description = "";
	/**
	 * The vectors start with capacity 1 and grow by one. They and the two car objects are created
	 * empty with each record, so they are non-null on a fresh instance.
	 */
	public Vector<CarAccident_PhotoData> mCarAccident_PhotoData = new Vector<CarAccident_PhotoData>( 1, 1 );
	public CarAccident_CarData mYourCarData = new CarAccident_CarData( );
	public CarAccident_CarData mOtherCarData = new CarAccident_CarData( );
	public Vector<CarAccident_PassengerData> mYourPassenger = new Vector<CarAccident_PassengerData>( 1, 1 );
	public Vector<CarAccident_PassengerData> mOtherPassenger = new Vector<CarAccident_PassengerData>( 1, 1 );
	
	/**
	 * Only the nine text columns; rid and the nested data are left out.
	 */
	public ContentValues constructContentValues( ) {
		ContentValues data = new ContentValues( );
		data.put( "date", date );
		data.put( "location", location );
		data.put( "weather", weather );
		data.put( "road", road );
		data.put( "department", department );
		data.put( "officer", officer );
		data.put( "badge", badge );
		data.put( "reportno", reportno );
		data.put( "description", description );
		
		return data;
	}
	
	public void getDataFromCursor( Cursor cursor ) {
		rid = cursor.getInt( cursor.getColumnIndex( "rid" ) );
		date = cursor.getString( cursor.getColumnIndex( "date" ) );
		location = cursor.getString( cursor.getColumnIndex( "location" ) );
		weather = cursor.getString( cursor.getColumnIndex( "weather" ) );
		road = cursor.getString( cursor.getColumnIndex( "road" ) );
		department = cursor.getString( cursor.getColumnIndex( "department" ) );
		officer = cursor.getString( cursor.getColumnIndex( "officer" ) );
		badge = cursor.getString( cursor.getColumnIndex( "badge" ) );
		reportno = cursor.getString( cursor.getColumnIndex( "reportno" ) );
		description = cursor.getString( cursor.getColumnIndex( "description" ) );
	}
}
