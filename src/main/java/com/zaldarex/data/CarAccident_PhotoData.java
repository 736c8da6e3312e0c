/*
 * Stores one car accident photo with its thumbnail, converting between image file paths and PNG
 * blobs for a database row. constructContentValues shrinks the photo with Utils.ResizeLowQuality
 * and the thumbnail with Utils.ResizeIcon, then stores each as PNG bytes. getDataFromCursor does
 * the reverse: it decodes each blob, writes it to a new PNG file under Settings.DIR_TEMP, and
 * points photo and thumb at those files. getPhotoFile and getTimeStamp expose the path and
 * timestamp through the Photo base type.
 */
package com.zaldarex.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;

import com.zaldarex.Settings;
import com.zaldarex.Utils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

// Car Accident screen extra data - Photos taken to report accident        
public class CarAccident_PhotoData extends Photo {
    public int rid = -1;
    public int cid;
    public String timestamp;
    public String photo;
    public String thumb;
    public Bitmap mThumbBitmap;
    
    /**
     * photo and thumb must both be non-null before this is called. A path that is empty, or whose
     * resize returns null, leaves that column out of the values.
     */
    public ContentValues constructContentValues() {
        ContentValues initialValues = new ContentValues();
        
        initialValues.put("cid", cid);
        initialValues.put("timestamp", timestamp);
        if(photo.length() > 0) {
            Bitmap scaled = Utils.ResizeLowQuality(photo);
            if(scaled != null) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Quality 100 has no effect for PNG, which is lossless. toByteArray copies the
                // bytes out before the bitmap is recycled, so recycling does not touch the stored
                // data.
                scaled.compress(CompressFormat.PNG, 100, bos);
                
                initialValues.put("photo", bos.toByteArray());
                scaled.recycle();
            }
        }
        if(thumb.length() > 0) {
            Bitmap resized = Utils.ResizeIcon(thumb);
            if(resized != null) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                resized.compress(CompressFormat.PNG, 100, bos);
                
                initialValues.put("thumb", bos.toByteArray());
                resized.recycle();
            }
        }
        
        return initialValues;
    }
    
    /**
     * Each call writes fresh files with generated names, so loading the same row twice gives two
     * different paths. The photo and thumbnail are read in separate try blocks, so an exception on
     * the photo still lets the thumbnail load. A NULL blob leaves that field as it was.
     */
    public void getDataFromCursor(Cursor cursor) {
        rid = cursor.getInt(cursor.getColumnIndex("rid"));
        cid  = cursor.getInt(cursor.getColumnIndex("cid"));
        timestamp = cursor.getString(cursor.getColumnIndex("timestamp"));
        
        try {
            byte[] photoBytes = null;
            photoBytes = cursor.getBlob(cursor.getColumnIndex("photo"));
            if(photoBytes != null) {
                photo = Settings.DIR_TEMP + Utils.generateFileName() + ".png";
                FileOutputStream fos = new FileOutputStream(photo);
                try {
                    Bitmap tempBitmap = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
                    tempBitmap.compress(CompressFormat.PNG, 100, fos);
                    tempBitmap.recycle();
                } finally {
                    fos.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        try {
            byte[] thumbBytes = null;
            thumbBytes = cursor.getBlob(cursor.getColumnIndex("thumb"));
            if(thumbBytes != null) {
                thumb = Settings.DIR_TEMP + Utils.generateFileName() + ".png";
                FileOutputStream fos = new FileOutputStream(thumb);
                try {
                    Bitmap tempBitmap = BitmapFactory.decodeByteArray(thumbBytes, 0, thumbBytes.length);
                    tempBitmap.compress(CompressFormat.PNG, 100, fos);
                    // Unlike the full photo, the decoded thumbnail is kept in mThumbBitmap instead
                    // of being recycled, so it stays usable after this call.
                    mThumbBitmap = tempBitmap;
                } finally {
                    fos.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getPhotoFile() {
        return photo;
    }

    @Override
    public String getTimeStamp() {
        return timestamp;
    }
}
