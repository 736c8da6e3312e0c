/*
 * Keeps a photo and thumbnail as file paths in memory and as PNG blobs in the row. On write, each
 * path goes through a Utils resize helper and the resulting bitmap is compressed to bytes; on
 * read, each blob is decoded and re-encoded into a fresh file under Settings.DIR_TEMP, and the
 * thumbnail bitmap is also kept in mThumbBitmap. getPhotoFile and getTimeStamp hand the path and
 * timestamp to the Photo base type.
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

public class MedicalIncident_PhotoData extends Photo {
	public int rid=-1;
	public int mid;
	public String timestamp;
	public String photo;
	public String thumb;

	public ContentValues constructContentValues(){
		ContentValues resourceTable=new ContentValues();
		resourceTable.put("mid", mid);
		resourceTable.put("timestamp", timestamp);
		// photo and thumb start null, so both must be set before this runs. If the resize helper
		// returns null the column is left out; each bitmap is recycled only after its bytes are
		// taken.
		if(photo.length()>0){
			Bitmap mImageBitmap=Utils.ResizeLowQuality(photo);
			if(mImageBitmap!=null){
	    		ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    		mImageBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos); 
	    		byte[] b = baos.toByteArray();
				resourceTable.put("photo", b);
				mImageBitmap.recycle();
			}
		}
		if(thumb.length()>0){
			Bitmap mImageBitmap=Utils.ResizeIcon(thumb);
			if(mImageBitmap!=null){
	    		ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    		mImageBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos); 
	    		byte[] b = baos.toByteArray();
				resourceTable.put("thumb", b);
				mImageBitmap.recycle();
			}
		}
		return resourceTable;
	}
	
	public void getDataFromCursor(Cursor cursor){
		rid=cursor.getInt(cursor.getColumnIndex("rid"));
		mid=cursor.getInt(cursor.getColumnIndex("mid"));
		timestamp=cursor.getString(cursor.getColumnIndex("timestamp"));

		try{
			byte[] photoBig=cursor.getBlob(cursor.getColumnIndex("photo"));
			if(photoBig!=null){
				// A new name is generated on every load, so loading the same row twice writes two
				// files. The path is assigned before writing, so after a failure it still holds
				// the new path.
				photo=Settings.DIR_TEMP+Utils.generateFileName()+".png";
				FileOutputStream os = new FileOutputStream(photo);
				try{
					Bitmap photo=BitmapFactory.decodeByteArray(photoBig, 0, photoBig.length);
					photo.compress(Bitmap.CompressFormat.PNG, 100, os);
					photo.recycle();
				}finally{
					os.close();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		try{
			byte[] photoSmall=cursor.getBlob(cursor.getColumnIndex("thumb"));
			if(photoSmall!=null){
				thumb=Settings.DIR_TEMP+Utils.generateFileName()+".png";
				FileOutputStream os = new FileOutputStream(thumb);
				try{
					Bitmap photo=BitmapFactory.decodeByteArray(photoSmall, 0, photoSmall.length);
					photo.compress(Bitmap.CompressFormat.PNG, 100, os);
					// Unlike the large photo, this bitmap is kept rather than recycled, so it
					// stays usable after the file is written.
					mThumbBitmap=photo;
				}finally{
					os.close();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public Bitmap mThumbBitmap;
	@Override
	public String getPhotoFile() {
		return photo;
	}

	@Override
	public String getTimeStamp() {
		return timestamp;
	}
}
