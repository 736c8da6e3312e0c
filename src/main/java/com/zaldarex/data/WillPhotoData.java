/*
 * Moves a photo record for a person between an object and a database row. Each image is stored
 * twice, a low-quality resize and an icon-sized copy. Loading writes both blobs out to temporary
 * PNG files and keeps only their paths. Saving reads those files back, resizes them and stores PNG
 * bytes.
 */
package com.zaldarex.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.zaldarex.Settings;
import com.zaldarex.Utils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

public class WillPhotoData {
	
	/**
	 * -1 until loaded; never written to the values.
	 */
	public int rid;
	public int pid;
	/**
	 * Path to a temporary PNG file; photo_small works the same way.
	 */
	public String photo_big;
	public String photo_small;
	public String timestamp;
	/**
	 * Log tag for the progress markers in getDataFromCursor.
	 */
	private final String TAG = "WillPhotoData";
	
	public WillPhotoData()
	{
		rid = -1;
	}
	
	/**
	 * photo_big and photo_small must both be set, even to "", before this call, because length()
	 * is called on each. An empty path or a failed resize leaves that column out.
	 */
	public ContentValues constructContentValues()
    {
    	ContentValues resourceTable = new ContentValues();
    	resourceTable.put("pid", pid);
    	if (photo_big.length() > 0)
		{
			Bitmap bmp = Utils.ResizeLowQuality(photo_big);
			if (bmp != null)
			{
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
				resourceTable.put("photo_big", baos.toByteArray());
				bmp.recycle();
			}
		}
    	if (photo_small.length() > 0)
		{
			// The small image is sized with ResizeIcon rather than the low-quality resize used for
			// the big one.
			Bitmap bmp = Utils.ResizeIcon(photo_small);
			if (bmp != null)
			{
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
				resourceTable.put("photo_small", baos.toByteArray());
				bmp.recycle();
			}
		}
    	// The timestamp goes in as the stored string, with no parsing.
    	resourceTable.put("timestamp", timestamp);
    	return resourceTable;
    }
    
	/**
	 * The log markers A to E show how far loading got. Photo failures are caught separately, so
	 * one bad image does not stop the other.
	 */
	public void getDataFromCursor(Cursor cursor)
	{
		Log.d(TAG, "getDataFromCursor A");
		rid = cursor.getInt(cursor.getColumnIndex("rid"));
		Log.d(TAG, "getDataFromCursor B");
		pid = cursor.getInt(cursor.getColumnIndex("pid"));
		
		Log.d(TAG, "getDataFromCursor C");
		timestamp =  cursor.getString(cursor.getColumnIndex("timestamp"));
		Log.d(TAG, "getDataFromCursor D");
				
		// Stored photo blobs are written out to temporary PNG files
		try {
			byte[] photo = cursor.getBlob(cursor.getColumnIndex("photo_big"));
			// A null blob leaves photo_big unchanged, and it has no default value.
			if (photo != null)
			{
				photo_big = Settings.DIR_TEMP + Utils.generateFileName() + ".png";
    			FileOutputStream fos = new FileOutputStream(photo_big);
    			try {
        		Bitmap bmp = BitmapFactory.decodeByteArray(photo, 0, photo.length);
        		
        		bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        		// Unlike the medication loader, the bitmap is freed at once, so only the file path
        		// remains.
        		bmp.recycle();
    			} finally {
        		fos.close();
    			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d(TAG, "getDataFromCursor E");
		
		try {
			byte[] photo = cursor.getBlob(cursor.getColumnIndex("photo_small"));
			if (photo != null)
			{
				photo_small = Settings.DIR_TEMP + Utils.generateFileName() + ".png";
    			FileOutputStream fos = new FileOutputStream(photo_small);
    			try {
        		Bitmap bmp = BitmapFactory.decodeByteArray(photo, 0, photo.length);
        		
        		bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        		bmp.recycle();
    			} finally {
        		// The stream is closed whether or not decoding succeeds.
        		fos.close();
    			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
