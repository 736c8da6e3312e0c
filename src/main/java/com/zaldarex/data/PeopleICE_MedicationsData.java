/*
 * Holds one medication record for a person and moves it between a database row and the app.
 * getDataFromCursor fills the fields from a cursor and writes each stored photo blob to a new
 * temporary PNG file, keeping the file path and the decoded bitmap. constructContentValues goes
 * the other way: it reads those photo paths back through Utils.ResizeLowQuality and stores PNG
 * bytes. Photo columns therefore travel as file paths inside the object and as byte arrays in the
 * table.
 */
package com.zaldarex.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zaldarex.Settings;
import com.zaldarex.Utils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.Vector;

/**
 * Inherits list behaviour from PeopleICE_ListData, including the isUpdateSQL flag set on load.
 */
public class PeopleICE_MedicationsData extends PeopleICE_ListData{	
	
	/**
	 * Stays -1 until a row is loaded; constructContentValues never writes it.
	 */
	public int rid = -1;
	public int pid;
	public String name = "";
	public String prescribed = "";
	public String end = "";
	public String dosage = "";
	public String duration = "";
	public String notes = "";
	/**
	 * Path to a temporary PNG, or empty when there is no photo; constructContentValues only
	 * encodes a photo when this is non-empty.
	 */
	public String frontphoto = "";
	public String backphoto = "";
	public boolean isnotif;
	/**
	 * Starts with capacity 1 and grows by one slot at a time; nothing in this class fills it.
	 */
	public Vector<MedicationSchedule> mMedicationSchedule = new Vector<MedicationSchedule>(1, 1);
	public Bitmap mFrontPhotoBitmap;
	public Bitmap mBackPhotoBitmap;
	
	public String getTitle()
	{
		return name;
	}
	
	public void getDataFromCursor(Cursor cursor)
	{
		rid = cursor.getInt(cursor.getColumnIndex("rid"));
		pid = cursor.getInt(cursor.getColumnIndex("pid"));
		name = cursor.getString(cursor.getColumnIndex("name"));
		prescribed = cursor.getString(cursor.getColumnIndex("prescribed"));
		end = cursor.getString(cursor.getColumnIndex("end"));
		dosage = cursor.getString(cursor.getColumnIndex("dosage"));
		duration = cursor.getString(cursor.getColumnIndex("duration"));
		notes = cursor.getString(cursor.getColumnIndex("notes"));
		// The flag is stored as an integer, and only the value 1 reads as true.
		isnotif = (cursor.getInt(cursor.getColumnIndex("isnotif")) == 1);
		
		// Marks the object as loaded from an existing row.
		isUpdateSQL = true;
		
		// Stored photo blobs are written out to temporary PNG files
		try {
			byte[] photo = cursor.getBlob(cursor.getColumnIndex("frontphoto"));
			// A null blob leaves frontphoto at its earlier value, the empty string for a new
			// object.
			if (photo != null)
			{
				frontphoto = Settings.DIR_TEMP + Utils.generateFileName() + ".png";
    			FileOutputStream fos = new FileOutputStream(frontphoto);
    			try {
        		Bitmap bmp = BitmapFactory.decodeByteArray(photo, 0, photo.length);
        		
        		// Recompresses at quality 100 into the file whose path is now held in frontphoto.
        		bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        		mFrontPhotoBitmap = bmp;
    			} finally {
        		// Closes the stream even when decoding or compressing throws.
        		fos.close();
    			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			byte[] photo = cursor.getBlob(cursor.getColumnIndex("backphoto"));
			if (photo != null)
			{
				backphoto = Settings.DIR_TEMP + Utils.generateFileName() + ".png";
    			FileOutputStream fos = new FileOutputStream(backphoto);
    			try {
        		Bitmap bmp = BitmapFactory.decodeByteArray(photo, 0, photo.length);
        		
        		bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        		mBackPhotoBitmap = bmp;
    			} finally {
        		fos.close();
    			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public ContentValues constructContentValues()
    {
    	ContentValues resourceTable = new ContentValues();
    	resourceTable.put("pid", pid);
    	resourceTable.put("name", name);
    	resourceTable.put("prescribed", prescribed);
    	resourceTable.put("end", end);
		resourceTable.put("dosage", dosage);
		resourceTable.put("duration", duration);
		resourceTable.put("notes", notes);
		// Mirrors the load rule: true becomes 1, false becomes 0.
		resourceTable.put("isnotif", isnotif ? 1 : 0);
		
		Bitmap bmp;
    	if (frontphoto.length() > 0)
		{
			// A photo column is added only when the file resizes to a non-null bitmap; otherwise
			// the key is left out of the values.
			bmp = Utils.ResizeLowQuality(frontphoto);
			if (bmp != null)
			{
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
				resourceTable.put("frontphoto", baos.toByteArray());
				// The resized copy is freed once its PNG bytes are taken.
				bmp.recycle();
			}
		}
        
    	if (backphoto.length() > 0)
		{
			bmp = Utils.ResizeLowQuality(backphoto);
			if (bmp != null)
			{
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
				resourceTable.put("backphoto", baos.toByteArray());
				bmp.recycle();
			}
		}
    	
		return resourceTable;
    }
	
	public int getrid()
	{
		return rid;
	}
	
	public int getpid()
	{
		return pid;
	}
}
