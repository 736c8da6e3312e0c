/*
 * Holds one vehicle's details for a car accident report and converts them to and from a database
 * row. constructContentValues copies the text fields straight into a ContentValues. For each of
 * the ten image path fields that is non-empty, it also adds the blob that Utils.getBlobFromFile
 * builds from that path. getDataFromCursor reads the cursor's current row back, setting the text
 * fields directly and the image path fields from Utils.getBlobToFile. Both methods use the same
 * column names, so a value written by one is found by the other under the same key.
 */
package com.zaldarex.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.zaldarex.Utils;

// Car Accident screen extra data - Detailed information per vehicle involved      
public class CarAccident_CarData {
    /**
     * Stays -1 on an object that has not been filled from a cursor, because constructContentValues
     * never writes it. Within this class, only getDataFromCursor changes it.
     */
    public int rid = -1;
    public int cid;
    public String plateno = "";
    /**
     * The image fields hold file paths, not image data. Conversion to and from blobs happens only
     * in the two methods below, and an empty string means no image.
     */
    public String platephoto = "";
    public String platephotothumb = "";
    public String year = "";
    public String make = "";
    public String model = "";
    public String vin = "";
    public String driver = "";
    public String phone = "";
    public String licenseno = "";
    public String licensestate = "";
    public String licensephoto = "";
    public String licensethumb = "";
    public String dinjury = "";
    public String dinjuryphoto = "";
    public String dinjurythumb = "";
    public String pinjury = "";
    public String pinjuryphoto = "";
    public String pinjurythumb = "";
    public String insured = "";
    public String relationship = "";
    public String insurance = "";
    public String policyno = "";
    public String agentname = "";
    public String insurancethumb = "";
    public String insurancephoto = "";
    
    /**
     * Builds the values for one row. Text fields are always put, even when empty. Each image
     * column is added only when its path is non-empty, so a vehicle with no license photo gives
     * values with no licensephoto key at all, rather than an empty blob. Full photos pass true to
     * Utils.getBlobFromFile and thumbnails pass false.
     */
    public ContentValues constructContentValues() {
        ContentValues initialValues = new ContentValues();
        
        initialValues.put("cid", cid);
        initialValues.put("plateno", plateno);
        initialValues.put("year", year);
        initialValues.put("make", make);
        initialValues.put("model", model);
        initialValues.put("vin", vin);
        initialValues.put("driver", driver);
        initialValues.put("phone", phone);
        initialValues.put("licenseno", licenseno);
        initialValues.put("licensestate", licensestate);
        initialValues.put("dinjury", dinjury);
        initialValues.put("pinjury", pinjury);
        initialValues.put("insured", insured);
        initialValues.put("relationship", relationship);
        initialValues.put("insurance", insurance);
        initialValues.put("policyno", policyno);
        initialValues.put("agentname", agentname);
        // Each image field must be non-null here, since length() is called on it. The empty-string
        // defaults satisfy this until a cursor load replaces them.
        if(platephoto.length() > 0) {
            initialValues.put("platephoto", Utils.getBlobFromFile(platephoto, true));
        }
        if(platephotothumb.length() > 0) {
            initialValues.put("platephotothumb", Utils.getBlobFromFile(platephotothumb, false));
        }
        if(licensephoto.length() > 0) {
            initialValues.put("licensephoto", Utils.getBlobFromFile(licensephoto, true));
        }
        if(licensethumb.length() > 0) {
            initialValues.put("licensethumb", Utils.getBlobFromFile(licensethumb, false));
        }
        if(dinjuryphoto.length() > 0) {
            initialValues.put("dinjuryphoto", Utils.getBlobFromFile(dinjuryphoto, true));
        }
        if(dinjurythumb.length() > 0) {
            initialValues.put("dinjurythumb", Utils.getBlobFromFile(dinjurythumb, false));
        }
        if(pinjuryphoto.length() > 0) {
            initialValues.put("pinjuryphoto", Utils.getBlobFromFile(pinjuryphoto, true));
        }
        if(pinjurythumb.length() > 0) {
            initialValues.put("pinjurythumb", Utils.getBlobFromFile(pinjurythumb, false));
        }
        if(insurancethumb.length() > 0) {
            initialValues.put("insurancethumb", Utils.getBlobFromFile(insurancethumb, false));
        }
        if(insurancephoto.length() > 0) {
            initialValues.put("insurancephoto", Utils.getBlobFromFile(insurancephoto, true));
        }
        
        return initialValues;
    }
    
    /**
     * Reads the row the cursor currently points at, so the caller must move the cursor first. A
     * NULL text column makes getString return null, which replaces that field's empty-string
     * default.
     */
    public void getDataFromCursor(Cursor cursor) {
        rid = cursor.getInt(cursor.getColumnIndex("rid"));
        cid  = cursor.getInt(cursor.getColumnIndex("cid"));
        plateno = cursor.getString(cursor.getColumnIndex("plateno"));
        year = cursor.getString(cursor.getColumnIndex("year"));
        make = cursor.getString(cursor.getColumnIndex("make"));
        model = cursor.getString(cursor.getColumnIndex("model"));
        vin = cursor.getString(cursor.getColumnIndex("vin"));
        driver = cursor.getString(cursor.getColumnIndex("driver"));
        phone = cursor.getString(cursor.getColumnIndex("phone"));
        licenseno = cursor.getString(cursor.getColumnIndex("licenseno"));
        licensestate = cursor.getString(cursor.getColumnIndex("licensestate"));
        dinjury = cursor.getString(cursor.getColumnIndex("dinjury"));
        pinjury = cursor.getString(cursor.getColumnIndex("pinjury"));
        insured = cursor.getString(cursor.getColumnIndex("insured"));
        relationship = cursor.getString(cursor.getColumnIndex("relationship"));
        insurance = cursor.getString(cursor.getColumnIndex("insurance"));
        policyno = cursor.getString(cursor.getColumnIndex("policyno"));
        agentname = cursor.getString(cursor.getColumnIndex("agentname"));
        
        // Image columns go through Utils.getBlobToFile, and the path it returns is assigned to the
        // matching field. The text columns above are read directly.
        platephoto = Utils.getBlobToFile(cursor, "platephoto");
        platephotothumb = Utils.getBlobToFile(cursor, "platephotothumb");
        licensephoto = Utils.getBlobToFile(cursor, "licensephoto");
        licensethumb = Utils.getBlobToFile(cursor, "licensethumb");
        dinjuryphoto = Utils.getBlobToFile(cursor, "dinjuryphoto");
        dinjurythumb = Utils.getBlobToFile(cursor, "dinjurythumb");
        pinjuryphoto = Utils.getBlobToFile(cursor, "pinjuryphoto");
        pinjurythumb = Utils.getBlobToFile(cursor, "pinjurythumb");
        insurancethumb = Utils.getBlobToFile(cursor, "insurancethumb");
        insurancephoto = Utils.getBlobToFile(cursor, "insurancephoto");
    }
}
