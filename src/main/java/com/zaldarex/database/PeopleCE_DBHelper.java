/*
 * Stores people's emergency records and their child records in SQLite, using an open database
 * handed to the constructor. Each person is one people_ice row, and each row in a child table
 * carries a pid equal to that person's rid. The insert path copies that pid onto every child
 * before writing it, and the fetch path uses it to rebuild each child vector. Child writes choose
 * between update and insert: a positive rid decides for some tables and the object's isUpdateSQL
 * flag for others, and an insert stores the new row id back on the object. Medication schedules
 * sit one level lower, keyed by mid, which is a medication row's rid. Separate name-list tables
 * serve whole-list reads and substring lookups by name.
 */
package com.zaldarex.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.zaldarex.data.AttorneyData;
import com.zaldarex.data.EmergencyContactData;
import com.zaldarex.data.HospitalData;
import com.zaldarex.data.InsuranceData;
import com.zaldarex.data.MedicalEquipmentsData;
import com.zaldarex.data.MedicationSchedule;
import com.zaldarex.data.NoteData;
import com.zaldarex.data.PeopleICEData;
import com.zaldarex.data.PeopleICE_AllergiesData;
import com.zaldarex.data.PeopleICE_HospitalizationsData;
import com.zaldarex.data.PeopleICE_ImmunizationsData;
import com.zaldarex.data.PeopleICE_ListData;
import com.zaldarex.data.PeopleICE_MedicalConditionsData;
import com.zaldarex.data.PeopleICE_MedicalProceduresData;
import com.zaldarex.data.PeopleICE_MedicationsData;
import com.zaldarex.data.PharmacyData;
import com.zaldarex.data.PhysicianData;
import com.zaldarex.data.WillPhotoData;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

public class PeopleCE_DBHelper {
	/**
	 * Log tag passed to every Log.d call in this class.
	 */
	private final String TAG = "PetICE_DBHelper";
	
	/**
	 * The handle every query, insert, update and delete goes through. This class never opens or
	 * closes it, so the caller must keep it open for as long as the helper is used.
	 */
	private SQLiteDatabase mSQLiteDatabase;
	
	/**
	 * These names serve as ContentValues keys when writing, as selection text when filtering, and
	 * as getColumnIndex lookups when reading. Renaming one without the stored column breaks both
	 * reading and writing of that field.
	 */
	private final String PEOPLE_ICE_TABLE = "people_ice";
	/**
	 * rid is the person's row key, and every child table points back to it through its own pid
	 * column. insertPeopleICEData copies it onto each child.
	 */
	private final String PEOPLE_ICE_COLUMN_rid = "rid";
	private final String PEOPLE_ICE_COLUMN_fname = "fname";
	private final String PEOPLE_ICE_COLUMN_lname = "lname";
	

	/**
	 * The numbered dr, em, allergies, medication and condition columns are fixed slots on the
	 * person row itself. They are separate from the physician, emergency, allergies, medication
	 * and medical_problem tables, which can hold any number of rows per person.
	 */
	private final String PEOPLE_ICE_COLUMN_dr1name = "dr1name";
	private final String PEOPLE_ICE_COLUMN_dr1mobile = "dr1mobile";
	private final String PEOPLE_ICE_COLUMN_dr1office = "dr1office";
	private final String PEOPLE_ICE_COLUMN_dr1email = "dr1email";
	private final String PEOPLE_ICE_COLUMN_dr1specialty = "dr1specialty";
	
	private final String PEOPLE_ICE_COLUMN_dr2name = "dr2name";
	private final String PEOPLE_ICE_COLUMN_dr2mobile = "dr2mobile";
	private final String PEOPLE_ICE_COLUMN_dr2office = "dr2office";
	private final String PEOPLE_ICE_COLUMN_dr2email = "dr2email";
	private final String PEOPLE_ICE_COLUMN_dr2specialty = "dr2specialty";
	
	private final String PEOPLE_ICE_COLUMN_hosname = "hosname";
	private final String PEOPLE_ICE_COLUMN_hosstreet = "hosstreet";
	private final String PEOPLE_ICE_COLUMN_hoscity = "hoscity";
	private final String PEOPLE_ICE_COLUMN_hosphone = "hosphone";
	
	private final String PEOPLE_ICE_COLUMN_pharname = "pharname";
	private final String PEOPLE_ICE_COLUMN_pharstreet = "pharstreet";
	private final String PEOPLE_ICE_COLUMN_pharcity = "pharcity";
	private final String PEOPLE_ICE_COLUMN_pharphone = "pharphone";
	
	private final String PEOPLE_ICE_COLUMN_insname = "insname";
	private final String PEOPLE_ICE_COLUMN_inspolicy = "inspolicy";
	private final String PEOPLE_ICE_COLUMN_insgroup = "insgroup";
	private final String PEOPLE_ICE_COLUMN_insphone = "insphone";
	
	private final String PEOPLE_ICE_COLUMN_em1name = "em1name";
	private final String PEOPLE_ICE_COLUMN_em1mobile = "em1mobile";
	private final String PEOPLE_ICE_COLUMN_em1office = "em1office";
	private final String PEOPLE_ICE_COLUMN_em1email = "em1email";
	private final String PEOPLE_ICE_COLUMN_em1relationship = "em1relationship";
	
	private final String PEOPLE_ICE_COLUMN_em2name = "em2name";
	private final String PEOPLE_ICE_COLUMN_em2mobile = "em2mobile";
	private final String PEOPLE_ICE_COLUMN_em2office = "em2office";
	private final String PEOPLE_ICE_COLUMN_em2email = "em2email";
	private final String PEOPLE_ICE_COLUMN_em2relationship = "em2relationship";
	
	private final String PEOPLE_ICE_COLUMN_npcname = "npcname";
	private final String PEOPLE_ICE_COLUMN_npcstreet = "npcstreet";
	private final String PEOPLE_ICE_COLUMN_npccity = "npccity";
	private final String PEOPLE_ICE_COLUMN_npcoffice = "npcoffice";
	
	private final String PEOPLE_ICE_COLUMN_policename = "policename";
	private final String PEOPLE_ICE_COLUMN_policestreet = "policestreet";
	private final String PEOPLE_ICE_COLUMN_policecity = "policecity";
	private final String PEOPLE_ICE_COLUMN_policephone = "policephone";
	
	private final String PEOPLE_ICE_COLUMN_bloodtype = "bloodtype";
	private final String PEOPLE_ICE_COLUMN_bloodrh = "bloodrh";
	
	private final String PEOPLE_ICE_COLUMN_allergies1 = "allergies1";
	private final String PEOPLE_ICE_COLUMN_allergies2 = "allergies2";
	private final String PEOPLE_ICE_COLUMN_allergies3 = "allergies3";
	private final String PEOPLE_ICE_COLUMN_allergies4 = "allergies4";
	private final String PEOPLE_ICE_COLUMN_allergies5 = "allergies5";
	
	private final String PEOPLE_ICE_COLUMN_medication1 = "medication1";
	private final String PEOPLE_ICE_COLUMN_medication2 = "medication2";
	private final String PEOPLE_ICE_COLUMN_medication3 = "medication3";
	private final String PEOPLE_ICE_COLUMN_medication4 = "medication4";
	private final String PEOPLE_ICE_COLUMN_medication5 = "medication5";
	
	private final String PEOPLE_ICE_COLUMN_condition1 = "condition1";
	private final String PEOPLE_ICE_COLUMN_condition2 = "condition2";
	private final String PEOPLE_ICE_COLUMN_condition3 = "condition3";
	private final String PEOPLE_ICE_COLUMN_condition4 = "condition4";
	private final String PEOPLE_ICE_COLUMN_condition5 = "condition5";
	
	private final String PEOPLE_ICE_COLUMN_haircolor = "haircolor";
	private final String PEOPLE_ICE_COLUMN_eyecolor = "eyecolor";
	/**
	 * weight and height are read back with getInt, so only whole numbers come out of the cursor
	 * whatever type the field holds.
	 */
	private final String PEOPLE_ICE_COLUMN_weight = "weight";
	private final String PEOPLE_ICE_COLUMN_weight_uom = "weight_uom";
	private final String PEOPLE_ICE_COLUMN_height = "height";
	private final String PEOPLE_ICE_COLUMN_height_uom = "height_uom";
	
	private final String PEOPLE_ICE_COLUMN_notes_title = "notes_title";
	private final String PEOPLE_ICE_COLUMN_notes_detail = "notes_detail";
	
	private final String PEOPLE_ICE_COLUMN_sex = "sex";
	private final String PEOPLE_ICE_COLUMN_dob = "dob";

	private final String PEOPLE_ICE_COLUMN_organdonor = "organdonor";
	
	private final String PEOPLE_ICE_COLUMN_visionno = "visionno";
	private final String PEOPLE_ICE_COLUMN_visiondate = "visiondate";
	private final String PEOPLE_ICE_COLUMN_visionissues = "visionissues";
	private final String PEOPLE_ICE_COLUMN_visionnotes = "visionnotes";
	
	private final String PEOPLE_ICE_COLUMN_poayn = "poayn";
	private final String PEOPLE_ICE_COLUMN_poaname = "poaname";
	
	private final String PEOPLE_ICE_COLUMN_kinname = "kinname";
	private final String PEOPLE_ICE_COLUMN_kinstreet = "kinstreet";
	private final String PEOPLE_ICE_COLUMN_kincity = "kincity";
	private final String PEOPLE_ICE_COLUMN_kinphone = "kinphone";
	
	private final String PEOPLE_ICE_COLUMN_address = "address";
	private final String PEOPLE_ICE_COLUMN_city = "city";
	private final String PEOPLE_ICE_COLUMN_state = "state";
	private final String PEOPLE_ICE_COLUMN_zip = "zip";
	private final String PEOPLE_ICE_COLUMN_homephone = "homephone";
	private final String PEOPLE_ICE_COLUMN_mobilephone = "mobilephone";
	private final String PEOPLE_ICE_COLUMN_email = "email";
	/**
	 * Holds PNG bytes made from the person's Bitmap by constructPeopleICEData and decoded back
	 * into a Bitmap by getPeopleICEDataFromCursor.
	 */
	private final String PEOPLE_ICE_COLUMN_photo = "photo";
	
	/**
	 * Physician rows carry their own rid key and a pid naming the owning person's rid. The
	 * hospital, pharmacy, insurance and emergency tables below follow the same layout.
	 */
	private final String PHYSICIAN_TABLE = "physician";
	private final String PHYSICIAN_COLUMN_rid = "rid";
	private final String PHYSICIAN_COLUMN_pid = "pid";
	private final String PHYSICIAN_COLUMN_name = "name";
	private final String PHYSICIAN_COLUMN_mobile = "mobile";
	private final String PHYSICIAN_COLUMN_office = "office";
	private final String PHYSICIAN_COLUMN_email = "email";
	private final String PHYSICIAN_COLUMN_specialty = "specialty";
	
	private final String HOSPITAL_TABLE = "hospital";
	private final String HOSPITAL_COLUMN_rid = "rid";
	private final String HOSPITAL_COLUMN_pid = "pid";
	private final String HOSPITAL_COLUMN_name = "name";
	private final String HOSPITAL_COLUMN_street = "street";
	private final String HOSPITAL_COLUMN_city = "city";
	private final String HOSPITAL_COLUMN_phone = "phone";
	
	private final String PHARMACY_TABLE = "pharmacy";
	private final String PHARMACY_COLUMN_rid = "rid";
	private final String PHARMACY_COLUMN_pid = "pid";
	private final String PHARMACY_COLUMN_name = "name";
	private final String PHARMACY_COLUMN_street = "street";
	private final String PHARMACY_COLUMN_city = "city";
	private final String PHARMACY_COLUMN_phone = "phone";
	
	private final String INSURANCE_TABLE = "insurance";
	private final String INSURANCE_COLUMN_rid = "rid";
	private final String INSURANCE_COLUMN_pid = "pid";
	private final String INSURANCE_COLUMN_type = "type";
	private final String INSURANCE_COLUMN_name = "name";
	private final String INSURANCE_COLUMN_policyno = "policyno";
	private final String INSURANCE_COLUMN_groupno = "groupno";
	private final String INSURANCE_COLUMN_phone = "phone";
	
	private final String EMERGENCY_TABLE = "emergency";
	private final String EMERGENCY_COLUMN_rid = "rid";
	private final String EMERGENCY_COLUMN_pid = "pid";
	private final String EMERGENCY_COLUMN_name = "name";
	private final String EMERGENCY_COLUMN_mobile = "mobile";
	private final String EMERGENCY_COLUMN_office = "office";
	private final String EMERGENCY_COLUMN_email = "email";
	private final String EMERGENCY_COLUMN_relationship = "relationship";
	
	/**
	 * For these tables the mapping between object and row lives in the data classes' own
	 * constructContentValues and getDataFromCursor, so only table names are kept here. Their
	 * filters use the literal column names rid, pid and mid.
	 */
	private final String MEDICAL_EQUIPMENTS_TABLE = "equipments";
	private final String ATTORNEY_TABLE = "attorney";
	private final String WILL_PHOTO_TABLE = "will_photo";
	private final String NOTES_TABLE = "notes";
	private final String ALLERGIES_TABLE = "allergies";
	/**
	 * The tables ending in _list hold bare names, with no pid. Only the list and name-lookup
	 * methods near the end read them, and only insertAllergiesDataToMasterList writes one of them.
	 */
	private final String ALLERGIES_LIST_TABLE = "allergy_list";
	private final String MEDICATIONS_TABLE = "medication";
	private final String MEDICATIONS_LIST_TABLE = "medication_list";
	private final String HOSPITALIZATION_TABLE = "hospitalization";
	private final String MEDICAL_CONDITIONS_TABLE = "medical_problem";
	private final String MEDICAL_CONDITIONS_LIST_TABLE = "medical_problem_list";
	private final String MEDICAL_PROCEDURE_TABLE = "medical_procedure";
	private final String IMMUNIZATION_TABLE = "immunization";
	private final String IMMUNIZATION_LIST_TABLE = "immunization_list";
	/**
	 * Schedule rows point to a medication row through mid, which holds that medication's rid, not
	 * to a person.
	 */
	private final String MEDICATION_SCHEDULE_TABLE = "medication_schedule";
	
	
	/**
	 * Only stores the handle. No query runs until one of the methods below is called.
	 */
	public PeopleCE_DBHelper(SQLiteDatabase db){
		mSQLiteDatabase = db;
	}

	//People ICE operation
	private ContentValues constructPeopleICEData(PeopleICEData newData){
		// Builds the column map used for both insert and update. rid is left out, so an insert
		// lets SQLite assign it and an update never changes it. Every column is put even when its
		// field is null, so an update overwrites each stored value with the object's current one,
		// nulls included.
		ContentValues resourceTable = new ContentValues();
		
		resourceTable.put(PEOPLE_ICE_COLUMN_fname, newData.fname);
		resourceTable.put(PEOPLE_ICE_COLUMN_lname, newData.lname);
		
		resourceTable.put(PEOPLE_ICE_COLUMN_dr1name, newData.dr1name);
		resourceTable.put(PEOPLE_ICE_COLUMN_dr1mobile, newData.dr1mobile);
		resourceTable.put(PEOPLE_ICE_COLUMN_dr1office, newData.dr1office);
		resourceTable.put(PEOPLE_ICE_COLUMN_dr1email, newData.dr1email);
		resourceTable.put(PEOPLE_ICE_COLUMN_dr1specialty, newData.dr1specialty);
		
		resourceTable.put(PEOPLE_ICE_COLUMN_dr2name, newData.dr2name);
		resourceTable.put(PEOPLE_ICE_COLUMN_dr2mobile, newData.dr2mobile);
		resourceTable.put(PEOPLE_ICE_COLUMN_dr2office, newData.dr2office);
		resourceTable.put(PEOPLE_ICE_COLUMN_dr2email, newData.dr2email);
		resourceTable.put(PEOPLE_ICE_COLUMN_dr2specialty, newData.dr2specialty);
		
		resourceTable.put(PEOPLE_ICE_COLUMN_hosname, newData.hosname);
		resourceTable.put(PEOPLE_ICE_COLUMN_hosstreet, newData.hosstreet);
		resourceTable.put(PEOPLE_ICE_COLUMN_hoscity, newData.hoscity);
		resourceTable.put(PEOPLE_ICE_COLUMN_hosphone, newData.hosphone);
		
		resourceTable.put(PEOPLE_ICE_COLUMN_pharname, newData.pharname);
		resourceTable.put(PEOPLE_ICE_COLUMN_pharstreet, newData.pharstreet);
		resourceTable.put(PEOPLE_ICE_COLUMN_pharcity, newData.pharcity);
		resourceTable.put(PEOPLE_ICE_COLUMN_pharphone, newData.pharphone);
		
		resourceTable.put(PEOPLE_ICE_COLUMN_insname, newData.insname);
		resourceTable.put(PEOPLE_ICE_COLUMN_inspolicy, newData.inspolicy);
		resourceTable.put(PEOPLE_ICE_COLUMN_insgroup, newData.insgroup);
		resourceTable.put(PEOPLE_ICE_COLUMN_insphone, newData.insphone);
		
		resourceTable.put(PEOPLE_ICE_COLUMN_em1name, newData.em1name);
		resourceTable.put(PEOPLE_ICE_COLUMN_em1mobile, newData.em1mobile);
		resourceTable.put(PEOPLE_ICE_COLUMN_em1office, newData.em1office);
		resourceTable.put(PEOPLE_ICE_COLUMN_em1email, newData.em1email);
		resourceTable.put(PEOPLE_ICE_COLUMN_em1relationship, newData.em1relationship);
		
		resourceTable.put(PEOPLE_ICE_COLUMN_em2name, newData.em2name);
		resourceTable.put(PEOPLE_ICE_COLUMN_em2mobile, newData.em2mobile);
		resourceTable.put(PEOPLE_ICE_COLUMN_em2office, newData.em2office);
		resourceTable.put(PEOPLE_ICE_COLUMN_em2email, newData.em2email);
		resourceTable.put(PEOPLE_ICE_COLUMN_em2relationship, newData.em2relationship);
		
		resourceTable.put(PEOPLE_ICE_COLUMN_npcname, newData.npcname);
		resourceTable.put(PEOPLE_ICE_COLUMN_npcstreet, newData.npcstreet);
		resourceTable.put(PEOPLE_ICE_COLUMN_npccity, newData.npccity);
		resourceTable.put(PEOPLE_ICE_COLUMN_npcoffice, newData.npcoffice);
		
		resourceTable.put(PEOPLE_ICE_COLUMN_policename, newData.policename);
		resourceTable.put(PEOPLE_ICE_COLUMN_policestreet, newData.policestreet);
		resourceTable.put(PEOPLE_ICE_COLUMN_policecity, newData.policecity);
		resourceTable.put(PEOPLE_ICE_COLUMN_policephone, newData.policephone);
		
		resourceTable.put(PEOPLE_ICE_COLUMN_bloodtype, newData.bloodtype);
		resourceTable.put(PEOPLE_ICE_COLUMN_bloodrh, newData.bloodrh);
		
		resourceTable.put(PEOPLE_ICE_COLUMN_allergies1, newData.allergies1);
		resourceTable.put(PEOPLE_ICE_COLUMN_allergies2, newData.allergies2);
		resourceTable.put(PEOPLE_ICE_COLUMN_allergies3, newData.allergies3);
		resourceTable.put(PEOPLE_ICE_COLUMN_allergies4, newData.allergies4);
		resourceTable.put(PEOPLE_ICE_COLUMN_allergies5, newData.allergies5);
		
		resourceTable.put(PEOPLE_ICE_COLUMN_medication1, newData.medication1);
		resourceTable.put(PEOPLE_ICE_COLUMN_medication2, newData.medication2);
		resourceTable.put(PEOPLE_ICE_COLUMN_medication3, newData.medication3);
		resourceTable.put(PEOPLE_ICE_COLUMN_medication4, newData.medication4);
		resourceTable.put(PEOPLE_ICE_COLUMN_medication5, newData.medication5);
		
		resourceTable.put(PEOPLE_ICE_COLUMN_condition1, newData.condition1);
		resourceTable.put(PEOPLE_ICE_COLUMN_condition2, newData.condition2);
		resourceTable.put(PEOPLE_ICE_COLUMN_condition3, newData.condition3);
		resourceTable.put(PEOPLE_ICE_COLUMN_condition4, newData.condition4);
		resourceTable.put(PEOPLE_ICE_COLUMN_condition5, newData.condition5);
		
		resourceTable.put(PEOPLE_ICE_COLUMN_haircolor, newData.haircolor);
		resourceTable.put(PEOPLE_ICE_COLUMN_eyecolor, newData.eyecolor);
		resourceTable.put(PEOPLE_ICE_COLUMN_weight, newData.weight);
		resourceTable.put(PEOPLE_ICE_COLUMN_weight_uom, newData.weight_uom);
		resourceTable.put(PEOPLE_ICE_COLUMN_height, newData.height);
		resourceTable.put(PEOPLE_ICE_COLUMN_height_uom, newData.height_uom);
		
		resourceTable.put(PEOPLE_ICE_COLUMN_notes_title, newData.notes_title);
		resourceTable.put(PEOPLE_ICE_COLUMN_notes_detail, newData.notes_detail);

		resourceTable.put(PEOPLE_ICE_COLUMN_sex, newData.sex);
		resourceTable.put(PEOPLE_ICE_COLUMN_dob, newData.dob);
		resourceTable.put(PEOPLE_ICE_COLUMN_organdonor, newData.organdonor);
		
		resourceTable.put(PEOPLE_ICE_COLUMN_visionno, newData.visionno);
		resourceTable.put(PEOPLE_ICE_COLUMN_visiondate, newData.visiondate);
		resourceTable.put(PEOPLE_ICE_COLUMN_visionissues, newData.visionissues);
		resourceTable.put(PEOPLE_ICE_COLUMN_visionnotes, newData.visionnotes);
		
		resourceTable.put(PEOPLE_ICE_COLUMN_poayn, newData.poayn);
		resourceTable.put(PEOPLE_ICE_COLUMN_poaname, newData.poaname);
		
		resourceTable.put(PEOPLE_ICE_COLUMN_kinname, newData.kinname);
		resourceTable.put(PEOPLE_ICE_COLUMN_kinstreet, newData.kinstreet);
		resourceTable.put(PEOPLE_ICE_COLUMN_kincity, newData.kincity);
		resourceTable.put(PEOPLE_ICE_COLUMN_kinphone, newData.kinphone);
		
		resourceTable.put(PEOPLE_ICE_COLUMN_address, newData.address);
		resourceTable.put(PEOPLE_ICE_COLUMN_city, newData.city);
		resourceTable.put(PEOPLE_ICE_COLUMN_state, newData.state);
		resourceTable.put(PEOPLE_ICE_COLUMN_zip, newData.zip);
		resourceTable.put(PEOPLE_ICE_COLUMN_homephone, newData.homephone);
		resourceTable.put(PEOPLE_ICE_COLUMN_mobilephone, newData.mobilephone);
		resourceTable.put(PEOPLE_ICE_COLUMN_email, newData.email);
		
		// photo stays null when the object has no bitmap. The column is then written as NULL, so
		// an update clears any stored photo.
		byte[] photo = null;
    	
    	if(newData.photo != null){
	    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    	
	    	// PNG is lossless, so the quality argument of 100 does not change the output, and the
	    	// decoded image keeps the same pixels.
	    	newData.photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
	    	photo = baos.toByteArray();
    	}
    	
    	resourceTable.put(PEOPLE_ICE_COLUMN_photo, photo);

		return resourceTable;
	}
	
	/**
	 * Reads the row at the cursor's current position, so the caller must already have moved the
	 * cursor onto a row. Every column named here must be present in the query's result;
	 * fetchPeopleICEData passes null for the column list, which selects all of them.
	 */
	private PeopleICEData getPeopleICEDataFromCursor(Cursor cursor){
    	PeopleICEData newData = new PeopleICEData();

    	newData.rid = cursor.getInt(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_rid));
    	newData.fname = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_fname));
    	newData.lname = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_lname));
    	
    	newData.dr1name = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_dr1name));
    	newData.dr1mobile = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_dr1mobile));
    	newData.dr1office = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_dr1office));
    	newData.dr1email = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_dr1email));
    	newData.dr1specialty = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_dr1specialty));
    	
    	newData.dr2name = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_dr2name));
    	newData.dr2mobile = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_dr2mobile));
    	newData.dr2office = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_dr2office));
    	newData.dr2email = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_dr2email));
    	newData.dr2specialty = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_dr2specialty));
    	
    	newData.hosname = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_hosname));
    	newData.hosstreet = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_hosstreet));
    	newData.hoscity = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_hoscity));
    	newData.hosphone = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_hosphone));
    	
    	newData.pharname = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_pharname));
    	newData.pharstreet = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_pharstreet));
    	newData.pharcity = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_pharcity));
    	newData.pharphone = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_pharphone));
    	
    	newData.insname = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_insname));
    	newData.inspolicy = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_inspolicy));
    	newData.insgroup = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_insgroup));
    	newData.insphone = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_insphone));
    	
    	newData.em1name = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_em1name));
    	newData.em1mobile = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_em1mobile));
    	newData.em1office = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_em1office));
    	newData.em1email = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_em1email));
    	newData.em1relationship = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_em1relationship));
    	
    	newData.em2name = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_em2name));
    	newData.em2mobile = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_em2mobile));
    	newData.em2office = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_em2office));
    	newData.em2email = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_em2email));
    	newData.em2relationship = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_em2relationship));
    	
    	newData.npcname = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_npcname));
    	newData.npcstreet = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_npcstreet));
    	newData.npccity = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_npccity));
    	newData.npcoffice = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_npcoffice));
    	
    	newData.policename = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_policename));
    	newData.policestreet = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_policestreet));
    	newData.policecity = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_policecity));
    	newData.policephone = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_policephone));
    	
    	newData.bloodtype = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_bloodtype));
    	newData.bloodrh = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_bloodrh));
    	
    	newData.allergies1 = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_allergies1));
    	newData.allergies2 = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_allergies2));
    	newData.allergies3 = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_allergies3));
    	newData.allergies4 = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_allergies4));
    	newData.allergies5 = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_allergies5));
    	
    	newData.medication1 = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_medication1));
    	newData.medication2 = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_medication2));
    	newData.medication3 = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_medication3));
    	newData.medication4 = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_medication4));
    	newData.medication5 = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_medication5));
    	
    	newData.condition1 = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_condition1));
    	newData.condition2 = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_condition2));
    	newData.condition3 = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_condition3));
    	newData.condition4 = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_condition4));
    	newData.condition5 = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_condition5));
    	
    	newData.haircolor = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_haircolor));
    	newData.eyecolor = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_eyecolor));
    	newData.weight = cursor.getInt(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_weight));
    	newData.weight_uom = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_weight_uom));
    	newData.height = cursor.getInt(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_height));
    	newData.height_uom = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_height_uom));
		
		newData.notes_title = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_notes_title));
		newData.notes_detail = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_notes_detail));

    	newData.sex = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_sex));
    	newData.dob = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_dob));

    	newData.organdonor = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_organdonor));
    	
    	newData.visionno = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_visionno));
    	newData.visiondate = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_visiondate));
    	newData.visionissues = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_visionissues));
    	newData.visionnotes = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_visionnotes));

    	newData.poayn = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_poayn));
    	newData.poaname = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_poaname));
    	
    	newData.kinname = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_kinname));
    	newData.kinstreet = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_kinstreet));
    	newData.kincity = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_kincity));
    	newData.kinphone = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_kinphone));
    	
    	newData.address = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_address));
    	newData.city = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_city));
    	newData.state = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_state));
    	newData.zip = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_zip));
    	newData.homephone = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_homephone));
    	newData.mobilephone = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_mobilephone));
    	newData.email = cursor.getString(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_email));

		// getBlob gives null for a NULL column, and in that case the photo field is left as the
		// constructor set it.
		byte[] photo = cursor.getBlob(cursor.getColumnIndex(PEOPLE_ICE_COLUMN_photo));
		
		if(photo != null){
		
			// decodeByteArray returns null for bytes it cannot decode, so photo can still be null
			// even when the column held data.
			newData.photo = BitmapFactory.decodeByteArray(photo, 0, photo.length);
		}
    	
		return newData;
	}
	
    /**
     * Inserts the person row, then writes each child vector with its pid set to the new rid.
     * Returns that rid, or -1 when the person insert fails or any step throws. The return values
     * of the child writes are ignored, and mWillPhotoData is not written here; will photos go
     * through insertUpdateWillPhotoData.
     */
    public int insertPeopleICEData(PeopleICEData data){
    	Log.d(TAG,"insertPeopleICEData");
		
		int resourceId = -1;
		
		try{
			// SQLiteDatabase.insert returns -1 when the row cannot be inserted, so the check below
			// separates success from failure without an exception.
			resourceId = (int)mSQLiteDatabase.insert(PEOPLE_ICE_TABLE, null, constructPeopleICEData(data));
			
			if(resourceId >= 0){
				
				// The new key is stored on the caller's object before the children are written.
				// Each child's pid is copied from it, and a later updatePeopleICEData call uses it
				// in its WHERE clause.
				data.rid = resourceId;
				
				// Each child goes through its insertUpdate method, so a child that already has a
				// positive rid is updated rather than inserted, now with this person's pid.
				// Example: a new person gets rid 12, so a PhysicianData with rid 0 is inserted
				// with pid 12 and receives its own new rid.
				for(int i=0;i<data.mPhysicianData.size();i++){
					//Insert associated physician data as well
					data.mPhysicianData.elementAt(i).pid = data.rid;
					
					insertUpdatePhysicianData(data.mPhysicianData.elementAt(i));
				}
				
				for(int i=0;i<data.mHospitalData.size();i++){
					//Insert associated hospital data as well
					data.mHospitalData.elementAt(i).pid = data.rid;
					
					insertUpdateHospitalData(data.mHospitalData.elementAt(i));
				}
				
				for(int i=0;i<data.mPharmacyData.size();i++){
					//Insert associated pharmacy data as well
					data.mPharmacyData.elementAt(i).pid = data.rid;
					
					insertUpdatePharmacyData(data.mPharmacyData.elementAt(i));
				}
				
				for(int i=0;i<data.mInsuranceData.size();i++){
					//Insert associated insurance data as well
					data.mInsuranceData.elementAt(i).pid = data.rid;
					
					insertUpdateInsuranceData(data.mInsuranceData.elementAt(i));
				}
				
				for(int i=0;i<data.mEmergencyContactData.size();i++){
					//Insert associated emergency data as well
					data.mEmergencyContactData.elementAt(i).pid = data.rid;
					
					insertUpdateEmergencyData(data.mEmergencyContactData.elementAt(i));

				}
				
				for(int i=0;i<data.mMedicalEquipmentsData.size();i++){
					//Insert associated medical equipment data as well
					data.mMedicalEquipmentsData.elementAt(i).pid = data.rid;
					
					insertUpdateMedicalEquipmentsData(data.mMedicalEquipmentsData.elementAt(i));
				}
				
				for(int i=0;i<data.mAttorneyData.size();i++){
					//Insert associated attorney data as well
					data.mAttorneyData.elementAt(i).pid = data.rid;
					
					insertUpdateAttorneyData(data.mAttorneyData.elementAt(i));
				}
				
				for(int i=0;i<data.mNoteData.size();i++){
					//Insert associated note data as well
					data.mNoteData.elementAt(i).pid = data.rid;
					
					insertUpdateNoteData(data.mNoteData.elementAt(i));
				}
				
				// The vectors read here are cast element by element to their concrete classes. An
				// element of any other class throws ClassCastException, which the catch turns into
				// -1.
				for(int i=0;i<data.mAllergiesData.size();i++){
					//Insert associated allergy data as well
					
					PeopleICE_AllergiesData allergyData = (PeopleICE_AllergiesData)data.mAllergiesData.elementAt(i);
					allergyData.pid = data.rid;
					
					insertUpdateAllergiesData(allergyData);
				}

				for(int i=0;i<data.mMedicationsData.size();i++){
					//Insert associated medication data as well
					PeopleICE_MedicationsData medicationsData = (PeopleICE_MedicationsData)data.mMedicationsData.elementAt(i);
					
					medicationsData.pid = data.rid;
					
					// Writing a medication also writes its schedules, each with mid set to the
					// medication's rid, inside insertUpdateMedicationsData.
					insertUpdateMedicationsData(medicationsData);
				}
				
				for(int i=0;i<data.mHospitalizationData.size();i++){
					//Insert associated hospitalization data as well
					PeopleICE_HospitalizationsData hospitalizationData = (PeopleICE_HospitalizationsData)data.mHospitalizationData.elementAt(i);
					
					hospitalizationData.pid = data.rid;
					
					insertUpdateHospitalizationsData(hospitalizationData);
				}
				
				for(int i=0;i<data.mMedicalConditionsData.size();i++){
					//Insert associated medical condition data as well
					PeopleICE_MedicalConditionsData medicalConditionsData = (PeopleICE_MedicalConditionsData)data.mMedicalConditionsData.elementAt(i);
					
					medicalConditionsData.pid = data.rid;
					
					insertUpdateMedicalConditionsData(medicalConditionsData);
				}
				
				for(int i=0;i<data.mMedicalProceduresData.size();i++){
					//Insert associated medical procedure data as well
					PeopleICE_MedicalProceduresData medicalProcedureData = (PeopleICE_MedicalProceduresData)data.mMedicalProceduresData.elementAt(i);
					
					medicalProcedureData.pid = data.rid;
					
					insertUpdateMedicalProcedureData(medicalProcedureData);
				}
				
				for(int i=0;i<data.mImmunizationsData.size();i++){
					//Insert associated immunization data as well
					PeopleICE_ImmunizationsData immunizationData = (PeopleICE_ImmunizationsData)data.mImmunizationsData.elementAt(i);
					
					immunizationData.pid = data.rid;
					
					insertUpdateImmunizationData(immunizationData);
				}
			}
			
		}catch(Exception e){
			// A -1 here does not mean nothing was written. This method does not undo the person
			// row or any child rows that were written before the exception.
			Log.d(TAG,"insertPeopleICEData failed : " + e.toString());
			e.printStackTrace();
			resourceId = -1;
		}
    	
    	return resourceId;
    }
    
    /**
     * Rewrites the person row whose rid matches data.rid, then writes each child vector. Unlike
     * the insert path it does not set pid on the children, so a child newly added to an existing
     * person must already carry that person's rid. Children removed from the vectors are not
     * deleted here; the delete methods handle that.
     */
    public boolean updatePeopleICEData(PeopleICEData data){
    	Log.d(TAG,"updatePeopleICEData");
		
		try{

			// The filter is rid equal to data.rid. An rid of 0, or one no longer in the table,
			// matches no row, so res is 0, no child is written and the method returns false.
			int res = mSQLiteDatabase.update(PEOPLE_ICE_TABLE, constructPeopleICEData(data), PEOPLE_ICE_COLUMN_rid+"="+data.rid, null);

			if(res > 0){

				for(int i=0;i<data.mPhysicianData.size();i++){
					//Insert associated physician data as well
					insertUpdatePhysicianData(data.mPhysicianData.elementAt(i));
				}
				
				for(int i=0;i<data.mHospitalData.size();i++){
					//Insert associated hospital data as well
					insertUpdateHospitalData(data.mHospitalData.elementAt(i));
				}
				
				for(int i=0;i<data.mPharmacyData.size();i++){
					//Insert associated pharmacy data as well
					insertUpdatePharmacyData(data.mPharmacyData.elementAt(i));
				}
				
				for(int i=0;i<data.mInsuranceData.size();i++){
					//Insert associated insurance data as well
					insertUpdateInsuranceData(data.mInsuranceData.elementAt(i));
				}
				
				for(int i=0;i<data.mEmergencyContactData.size();i++){
					//Insert associated emergency data as well
					insertUpdateEmergencyData(data.mEmergencyContactData.elementAt(i));
				}
				
				for(int i=0;i<data.mMedicalEquipmentsData.size();i++){
					//Insert associated medical equipment data as well
					insertUpdateMedicalEquipmentsData(data.mMedicalEquipmentsData.elementAt(i));
				}
				
				for(int i=0;i<data.mAttorneyData.size();i++){
					//Insert associated attorney data as well
					insertUpdateAttorneyData(data.mAttorneyData.elementAt(i));
				}
				for(int i=0;i<data.mNoteData.size();i++){
					//Insert associated note data as well
					insertUpdateNoteData(data.mNoteData.elementAt(i));
				}
				for(int i=0;i<data.mAllergiesData.size();i++){
					//Insert associated allergy data as well
					insertUpdateAllergiesData((PeopleICE_AllergiesData)data.mAllergiesData.elementAt(i));
				}
				for(int i=0;i<data.mMedicationsData.size();i++){
					//Insert associated medication data as well
					insertUpdateMedicationsData((PeopleICE_MedicationsData)data.mMedicationsData.elementAt(i));
				}
				for(int i=0;i<data.mMedicalConditionsData.size();i++){
					//Insert associated medical condition data as well
					insertUpdateMedicalConditionsData((PeopleICE_MedicalConditionsData)data.mMedicalConditionsData.elementAt(i));
				}
				for(int i=0;i<data.mMedicalProceduresData.size();i++){
					//Insert associated medical procedure data as well
					insertUpdateMedicalProcedureData((PeopleICE_MedicalProceduresData)data.mMedicalProceduresData.elementAt(i));

				}
				for(int i=0;i<data.mImmunizationsData.size();i++){
					//Insert associated immunization data as well
					insertUpdateImmunizationData((PeopleICE_ImmunizationsData)data.mImmunizationsData.elementAt(i));
				}
				for(int i=0;i<data.mHospitalizationData.size();i++){
					//Insert associated hospitalization data as well
					insertUpdateHospitalizationsData((PeopleICE_HospitalizationsData)data.mHospitalizationData.elementAt(i));
				}
				
				// Returns true once the person row matched, even if some child writes returned
				// false.
				return true;
			}
			
		}catch(Exception e){
			Log.d(TAG,"updatePeopleICEData failed : " + e.toString());
			e.printStackTrace();
		}
    	
    	return false;
    }
    
	/**
	 * Loads every person row and fills each person's child vectors with one query per child table,
	 * 15 in all. Example: two people cost 1 + 30 queries, plus one schedule query for each of
	 * their medications. If anything throws, the vector gathered so far is returned.
	 */
	public Vector<PeopleICEData> fetchPeopleICEData(){
    	
    	// Starts with capacity 1 and grows by one element each time it fills.
    	Vector<PeopleICEData> iceData = new Vector<PeopleICEData>(1,1);
    	Cursor cursor = null;
    	
    	try{

	    	cursor = mSQLiteDatabase.query(PEOPLE_ICE_TABLE, null, null, null, null, null, null);
	    	
	    	// moveToFirst returns false for an empty table, so nothing is added and an empty
	    	// vector is returned.
	    	if(cursor != null && cursor.moveToFirst()){
	    		do{
	    			PeopleICEData currData = getPeopleICEDataFromCursor(cursor);
	    			
	    			if(currData != null){
	    			
	    				currData.mPhysicianData = fetchPhysicianData(currData.rid);
	    				currData.mHospitalData = fetchHospitalData(currData.rid);
	    				currData.mPharmacyData = fetchPharmacyData(currData.rid);
	    				currData.mInsuranceData = fetchInsuranceData(currData.rid);
	    				currData.mEmergencyContactData = fetchEmergencyContactData(currData.rid);
	    				currData.mMedicalEquipmentsData = fetchMedicalEquipmentData(currData.rid);
	    				currData.mAttorneyData = fetchAttorneyData(currData.rid);
	    				currData.mWillPhotoData = fetchWillPhotoData(currData.rid);
	    				currData.mNoteData = fetchNoteData(currData.rid);
	    				currData.mAllergiesData = fetchAllergiesData(currData.rid);
	    				currData.mMedicationsData = fetchMedicationsData(currData.rid);
	    				currData.mHospitalizationData = fetchHospitalizationData(currData.rid);
	    				currData.mMedicalConditionsData = fetchMedicalConditionsData(currData.rid);
	    				currData.mMedicalProceduresData = fetchMedicalProcedureData(currData.rid);
	    				currData.mImmunizationsData = fetchImmunizationData(currData.rid);
	    				iceData.add(currData);
	    			}
				}while(cursor.moveToNext());
	    		
	    		// The cursor is closed here on the normal path. The finally block closes it only
	    		// when it is still open, which covers an exception thrown partway through the
	    		// loop.
	    		cursor.close();
	    	}

    	}catch(Exception e){
    		Log.d(TAG,"fetchPeopleICEData failed : " + e.getMessage());
    	}finally{
    		if(cursor != null && !cursor.isClosed()){
    			cursor.close();
    		}
    	}
    	
    	return iceData;
    }
    
    /**
     * Deletes the person row and every child row whose pid matches, including will photos and the
     * schedules of this person's medications. Nothing checks whether the person existed; each
     * delete simply removes whatever matches.
     */
    public void deletePeopleICEData(int rid){
    	mSQLiteDatabase.delete(PEOPLE_ICE_TABLE, PEOPLE_ICE_COLUMN_rid+"="+rid, null);
    	
    	deleteAllAllergiesData(rid);
    	deleteAllAttorneyData(rid);
    	deleteAllEmergencyContactData(rid);
    	deleteAllHospitalData(rid);
    	deleteAllHospitalizationsData(rid);
    	deleteAllImmunizationData(rid);
    	deleteAllInsuranceData(rid);
    	deleteAllMedicalConditionsData(rid);
    	deleteAllMedicalEquipmentData(rid);
    	deleteMedicalProcedureData(rid);
    	// No deleteAll method exists for will photos, so their rows are deleted here directly,
    	// with pid passed as a bound argument.
    	mSQLiteDatabase.delete(WILL_PHOTO_TABLE, "pid=?", new String[] { String.valueOf(rid) });
    	
    	//Schedules are keyed by medication id, so remove them per medication of this person
    	Vector<PeopleICE_ListData> medications = fetchMedicationsData(rid);
    	// This loop must run before deleteAllMedicationsData below. Once the medication rows are
    	// gone, fetchMedicationsData finds nothing and the schedules would stay in their table.
    	for(int i=0;i<medications.size();i++){
    		// Every element built by fetchMedicationsData(int) is a PeopleICE_MedicationsData, so
    		// this cast matches what that method creates.
    		deleteAllMedicationScheduleData(((PeopleICE_MedicationsData)medications.elementAt(i)).rid);
    	}
    	deleteAllMedicationsData(rid);
    	deleteAllNoteData(rid);
    	deleteAllPharmacyData(rid);
    	deleteAllPhysicianData(rid);
    	
    }
    
    
	//Physician operation
	private ContentValues constructPhysicianData(PhysicianData newData){
		// pid is written as well as the other fields, so an update moves the row to whatever pid
		// the object holds. The object must therefore still carry its owner's rid.
		ContentValues resourceTable = new ContentValues();
		
		resourceTable.put(PHYSICIAN_COLUMN_pid, newData.pid);
		resourceTable.put(PHYSICIAN_COLUMN_name, newData.name);
		resourceTable.put(PHYSICIAN_COLUMN_mobile, newData.mobile);
		resourceTable.put(PHYSICIAN_COLUMN_office, newData.office);
		resourceTable.put(PHYSICIAN_COLUMN_email, newData.email);
		resourceTable.put(PHYSICIAN_COLUMN_specialty, newData.specialty);

		return resourceTable;
	}
	
	/**
	 * Reads the row at the cursor's current position, including rid and pid, so the object can
	 * later be passed to insertUpdatePhysicianData as an update.
	 */
	private PhysicianData getPhysicianDataFromCursor(Cursor cursor){
    	PhysicianData newData = new PhysicianData();

    	newData.rid = cursor.getInt(cursor.getColumnIndex(PHYSICIAN_COLUMN_rid));
    	newData.pid = cursor.getInt(cursor.getColumnIndex(PHYSICIAN_COLUMN_pid));
    	
    	newData.name = cursor.getString(cursor.getColumnIndex(PHYSICIAN_COLUMN_name));
    	newData.mobile = cursor.getString(cursor.getColumnIndex(PHYSICIAN_COLUMN_mobile));
    	newData.office = cursor.getString(cursor.getColumnIndex(PHYSICIAN_COLUMN_office));
    	newData.email = cursor.getString(cursor.getColumnIndex(PHYSICIAN_COLUMN_email));
    	newData.specialty = cursor.getString(cursor.getColumnIndex(PHYSICIAN_COLUMN_specialty));
    	
    	return newData;
	}

    /**
     * Returns every physician row whose pid equals the given person rid, in the order the query
     * returns them. The vector is empty when there are none or when the query throws.
     */
    public Vector<PhysicianData> fetchPhysicianData(int pid){
    	
    	Vector<PhysicianData> iceData = new Vector<PhysicianData>(1,1);
    	
    	try{

	    	Cursor cursor = mSQLiteDatabase.query(PHYSICIAN_TABLE, null, PHYSICIAN_COLUMN_pid + "=" + pid, null, null, null, null);
	    	if(cursor != null && cursor.moveToFirst()){
	    		do{
	    			PhysicianData currData = getPhysicianDataFromCursor(cursor);
	    			
	    			if(currData != null){
	    				iceData.add(currData);
	    			}
				}while(cursor.moveToNext());
	    		
	    	}
	    	if(cursor != null) cursor.close();

    	}catch(Exception e){
    		Log.d(TAG,"fetchPhysicianData failed : " + e.getMessage());
    	}
    	
    	return iceData;
    }
    
    
    /**
     * A positive rid means update: the row with that rid is rewritten, and the method returns true
     * only if a row matched. An rid of 0 or below means insert: the new row id is stored in
     * data.rid. Example: rid 0 is inserted and becomes, say, 5; the next call with rid 5 updates
     * that row. An rid that no longer exists returns false and inserts nothing.
     */
    public boolean insertUpdatePhysicianData(PhysicianData data){
    	Log.d(TAG,"insertUpdatePhysicianData");
		
		try{
			if(data.rid > 0){
				int res = mSQLiteDatabase.update(PHYSICIAN_TABLE, constructPhysicianData(data), PHYSICIAN_COLUMN_rid+"="+data.rid, null);
				
				if(res > 0){
					return true;
				}
			}else{

				int resourceId = (int)mSQLiteDatabase.insert(PHYSICIAN_TABLE, null, constructPhysicianData(data));
				
				if(resourceId >= 0){
					
					data.rid = resourceId;
					
					return true;
				}
			}
			
		}catch(Exception e){
			Log.d(TAG,"insertUpdatePhysicianData failed : " + e.toString());
			e.printStackTrace();
		}
		
		return false;
    }
    
    /**
     * Removes one physician row by its rid. deleteAllPhysicianData removes every row for a person
     * by pid.
     */
    public void deletePhysicianData(int rid){
    	mSQLiteDatabase.delete(PHYSICIAN_TABLE, PHYSICIAN_COLUMN_rid+"="+rid, null);
    }
    
    public void deleteAllPhysicianData(int pid){
    	mSQLiteDatabase.delete(PHYSICIAN_TABLE, PHYSICIAN_COLUMN_pid+"="+pid, null);
    }
    
	//Hospital operation
	private ContentValues constructHospitalData(HospitalData newData){
		// Same rule as the physician map: rid is left out and pid is written, so an update must
		// still carry the owner's rid.
		ContentValues resourceTable = new ContentValues();
		
		resourceTable.put(HOSPITAL_COLUMN_pid, newData.pid);
		resourceTable.put(HOSPITAL_COLUMN_name, newData.name);
		resourceTable.put(HOSPITAL_COLUMN_street, newData.street);
		resourceTable.put(HOSPITAL_COLUMN_city, newData.city);
		resourceTable.put(HOSPITAL_COLUMN_phone, newData.phone);

		return resourceTable;
	}
	
	private HospitalData getHospitalDataFromCursor(Cursor cursor){
    	HospitalData newData = new HospitalData();

    	newData.rid = cursor.getInt(cursor.getColumnIndex(HOSPITAL_COLUMN_rid));
    	newData.pid = cursor.getInt(cursor.getColumnIndex(HOSPITAL_COLUMN_pid));
    	
    	newData.name = cursor.getString(cursor.getColumnIndex(HOSPITAL_COLUMN_name));
    	newData.street = cursor.getString(cursor.getColumnIndex(HOSPITAL_COLUMN_street));
    	newData.city = cursor.getString(cursor.getColumnIndex(HOSPITAL_COLUMN_city));
    	newData.phone = cursor.getString(cursor.getColumnIndex(HOSPITAL_COLUMN_phone));
    	
    	return newData;
	}

	
    /**
     * Returns the hospital rows for one person by pid; the vector is empty when there are none or
     * when the query fails.
     */
    public Vector<HospitalData> fetchHospitalData(int pid){
    	
    	Vector<HospitalData> iceData = new Vector<HospitalData>(1,1);
    	
    	try{

	    	Cursor cursor = mSQLiteDatabase.query(HOSPITAL_TABLE, null, HOSPITAL_COLUMN_pid + "=" + pid, null, null, null, null);
	    	if(cursor != null && cursor.moveToFirst()){
	    		do{
	    			HospitalData currData = getHospitalDataFromCursor(cursor);
	    			
	    			if(currData != null){
	    				iceData.add(currData);
	    			}
				}while(cursor.moveToNext());
	    		
	    	}
	    	if(cursor != null) cursor.close();

    	}catch(Exception e){
    		Log.d(TAG,"fetchHospitalData failed : " + e.getMessage());
    	}
    	
    	return iceData;
    }
    
    
    /**
     * Follows the same rid rule as insertUpdatePhysicianData: a positive rid updates that row,
     * anything else inserts and stores the new id.
     */
    public boolean insertUpdateHospitalData(HospitalData data){
    	Log.d(TAG,"insertUpdateHospitalData");
		
		try{
			if(data.rid > 0){
				int res = mSQLiteDatabase.update(HOSPITAL_TABLE, constructHospitalData(data), HOSPITAL_COLUMN_rid+"="+data.rid, null);
				
				if(res > 0){
					return true;
				}
			}else{

				int resourceId = (int)mSQLiteDatabase.insert(HOSPITAL_TABLE, null, constructHospitalData(data));
				
				if(resourceId >= 0){
					
					data.rid = resourceId;
					
					return true;
				}
			}
			
		}catch(Exception e){
			Log.d(TAG,"insertUpdateHospitalData failed : " + e.toString());
			e.printStackTrace();
		}
		
		return false;
    }
    
    public void deleteHospitalData(int rid){
    	mSQLiteDatabase.delete(HOSPITAL_TABLE, HOSPITAL_COLUMN_rid+"="+rid, null);
    }
    
    /**
     * Clears every hospital row owned by the given person; deletePeopleICEData calls it.
     */
    public void deleteAllHospitalData(int pid){
    	mSQLiteDatabase.delete(HOSPITAL_TABLE, HOSPITAL_COLUMN_pid+"="+pid, null);
    }
    
    
	//Pharmacy operation
	private ContentValues constructPharmacyData(PharmacyData newData){
		// Pharmacy map. pid is written on both insert and update, and rid is never written.
		ContentValues resourceTable = new ContentValues();
		
		resourceTable.put(PHARMACY_COLUMN_pid, newData.pid);
		resourceTable.put(PHARMACY_COLUMN_name, newData.name);
		resourceTable.put(PHARMACY_COLUMN_street, newData.street);
		resourceTable.put(PHARMACY_COLUMN_city, newData.city);
		resourceTable.put(PHARMACY_COLUMN_phone, newData.phone);

		return resourceTable;
	}
	
	private PharmacyData getPharmacyDataFromCursor(Cursor cursor){
    	PharmacyData newData = new PharmacyData();

    	newData.rid = cursor.getInt(cursor.getColumnIndex(PHARMACY_COLUMN_rid));
    	newData.pid = cursor.getInt(cursor.getColumnIndex(PHARMACY_COLUMN_pid));
    	
    	newData.name = cursor.getString(cursor.getColumnIndex(PHARMACY_COLUMN_name));
    	newData.street = cursor.getString(cursor.getColumnIndex(PHARMACY_COLUMN_street));
    	newData.city = cursor.getString(cursor.getColumnIndex(PHARMACY_COLUMN_city));
    	newData.phone = cursor.getString(cursor.getColumnIndex(PHARMACY_COLUMN_phone));
    	
    	return newData;
	}


    /**
     * Returns the pharmacy rows whose pid matches, using the same empty-on-failure rule as the
     * other child fetches.
     */
    public Vector<PharmacyData> fetchPharmacyData(int pid){
    	
    	Vector<PharmacyData> iceData = new Vector<PharmacyData>(1,1);
    	
    	try{

	    	Cursor cursor = mSQLiteDatabase.query(PHARMACY_TABLE, null, PHARMACY_COLUMN_pid + "=" + pid, null, null, null, null);
	    	if(cursor != null && cursor.moveToFirst()){
	    		do{
	    			PharmacyData currData = getPharmacyDataFromCursor(cursor);
	    			
	    			if(currData != null){
	    				iceData.add(currData);
	    			}
				}while(cursor.moveToNext());
	    		
	    	}
	    	if(cursor != null) cursor.close();

    	}catch(Exception e){
    		Log.d(TAG,"fetchPharmacyData failed : " + e.getMessage());
    	}
    	
    	return iceData;
    }
    
    
    /**
     * A positive rid updates the matching pharmacy row and returns whether one matched. Otherwise
     * the row is inserted and its new id is stored in data.rid.
     */
    public boolean insertUpdatePharmacyData(PharmacyData data){
    	Log.d(TAG,"insertUpdatePharmacyData");
		
		try{
			if(data.rid > 0){
				int res = mSQLiteDatabase.update(PHARMACY_TABLE, constructPharmacyData(data), PHARMACY_COLUMN_rid+"="+data.rid, null);
				
				if(res > 0){
					return true;
				}
			}else{

				int resourceId = (int)mSQLiteDatabase.insert(PHARMACY_TABLE, null, constructPharmacyData(data));
				
				if(resourceId >= 0){
					
					data.rid = resourceId;
					
					return true;
				}
			}
			
		}catch(Exception e){
			Log.d(TAG,"insertUpdatePharmacyData failed : " + e.toString());
			e.printStackTrace();
		}
		
		return false;
    }
    
    public void deletePharmacyData(int rid){
    	mSQLiteDatabase.delete(PHARMACY_TABLE, PHARMACY_COLUMN_rid+"="+rid, null);
    }
    
    public void deleteAllPharmacyData(int pid){
    	mSQLiteDatabase.delete(PHARMACY_TABLE, PHARMACY_COLUMN_pid+"="+pid, null);
    }
    
    
	//Insurance operation
	private ContentValues constructInsuranceData(InsuranceData newData){
		// The insurance map includes type as well as the name, number and phone fields.
		ContentValues resourceTable = new ContentValues();
		
		resourceTable.put(INSURANCE_COLUMN_pid, newData.pid);
		resourceTable.put(INSURANCE_COLUMN_type, newData.type);
		resourceTable.put(INSURANCE_COLUMN_name, newData.name);
		resourceTable.put(INSURANCE_COLUMN_policyno, newData.policyno);
		resourceTable.put(INSURANCE_COLUMN_groupno, newData.groupno);
		resourceTable.put(INSURANCE_COLUMN_phone, newData.phone);

		return resourceTable;
	}
	
	private InsuranceData getInsuranceDataFromCursor(Cursor cursor){
		InsuranceData newData = new InsuranceData();

    	newData.rid = cursor.getInt(cursor.getColumnIndex(INSURANCE_COLUMN_rid));
    	newData.pid = cursor.getInt(cursor.getColumnIndex(INSURANCE_COLUMN_pid));
    	
    	newData.name = cursor.getString(cursor.getColumnIndex(INSURANCE_COLUMN_name));
    	newData.type = cursor.getString(cursor.getColumnIndex(INSURANCE_COLUMN_type));
    	newData.policyno = cursor.getString(cursor.getColumnIndex(INSURANCE_COLUMN_policyno));
    	newData.groupno = cursor.getString(cursor.getColumnIndex(INSURANCE_COLUMN_groupno));
    	newData.phone = cursor.getString(cursor.getColumnIndex(INSURANCE_COLUMN_phone));
    	
    	return newData;
	}


    /**
     * Returns the insurance rows for one person; a failed query leaves the vector empty.
     */
    public Vector<InsuranceData> fetchInsuranceData(int pid){
    	
    	Vector<InsuranceData> iceData = new Vector<InsuranceData>(1,1);
    	
    	try{

	    	Cursor cursor = mSQLiteDatabase.query(INSURANCE_TABLE, null, INSURANCE_COLUMN_pid + "=" + pid, null, null, null, null);
	    	if(cursor != null && cursor.moveToFirst()){
	    		do{
	    			InsuranceData currData = getInsuranceDataFromCursor(cursor);
	    			
	    			if(currData != null){
	    				iceData.add(currData);
	    			}
				}while(cursor.moveToNext());
	    		
	    	}
	    	if(cursor != null) cursor.close();

    	}catch(Exception e){
    		Log.d(TAG,"fetchInsuranceData failed : " + e.getMessage());
    	}
    	
    	return iceData;
    }
    
    /**
     * Same update-or-insert rule on rid as the other contact tables, with the new id written back
     * on insert.
     */
    public boolean insertUpdateInsuranceData(InsuranceData data){
    	Log.d(TAG,"insertUpdateInsuranceData");
		
		try{
			if(data.rid > 0){
				int res = mSQLiteDatabase.update(INSURANCE_TABLE, constructInsuranceData(data), INSURANCE_COLUMN_rid+"="+data.rid, null);
				
				if(res > 0){
					return true;
				}
			}else{

				int resourceId = (int)mSQLiteDatabase.insert(INSURANCE_TABLE, null, constructInsuranceData(data));
				
				if(resourceId >= 0){
					
					data.rid = resourceId;
					
					return true;
				}
			}
			
		}catch(Exception e){
			Log.d(TAG,"insertUpdateInsuranceData failed : " + e.toString());
			e.printStackTrace();
		}
		
		return false;
    }
    
    public void deleteInsuranceData(int rid){
    	mSQLiteDatabase.delete(INSURANCE_TABLE, INSURANCE_COLUMN_rid+"="+rid, null);
    }
    
    public void deleteAllInsuranceData(int pid){
    	mSQLiteDatabase.delete(INSURANCE_TABLE, INSURANCE_COLUMN_pid+"="+pid, null);
    }
    
    
	//EmergencyContact operation
	private ContentValues constructEmergencyContactData(EmergencyContactData newData){
		// Emergency contact map. Like the others, it includes pid and leaves rid to the database.
		ContentValues resourceTable = new ContentValues();
		
		resourceTable.put(EMERGENCY_COLUMN_pid, newData.pid);
		resourceTable.put(EMERGENCY_COLUMN_name, newData.name);
		resourceTable.put(EMERGENCY_COLUMN_mobile, newData.mobile);
		resourceTable.put(EMERGENCY_COLUMN_office, newData.office);
		resourceTable.put(EMERGENCY_COLUMN_email, newData.email);
		resourceTable.put(EMERGENCY_COLUMN_relationship, newData.relationship);

		return resourceTable;
	}
	
	private EmergencyContactData getEmergencyContactDataFromCursor(Cursor cursor){
		EmergencyContactData newData = new EmergencyContactData();

    	newData.rid = cursor.getInt(cursor.getColumnIndex(EMERGENCY_COLUMN_rid));
    	newData.pid = cursor.getInt(cursor.getColumnIndex(EMERGENCY_COLUMN_pid));
    	
    	newData.name = cursor.getString(cursor.getColumnIndex(EMERGENCY_COLUMN_name));
    	newData.mobile = cursor.getString(cursor.getColumnIndex(EMERGENCY_COLUMN_mobile));
    	newData.office = cursor.getString(cursor.getColumnIndex(EMERGENCY_COLUMN_office));
    	newData.email = cursor.getString(cursor.getColumnIndex(EMERGENCY_COLUMN_email));
    	newData.relationship = cursor.getString(cursor.getColumnIndex(EMERGENCY_COLUMN_relationship));

    	return newData;
	}


    /**
     * Returns the emergency contacts whose pid matches the given person rid.
     */
    public Vector<EmergencyContactData> fetchEmergencyContactData(int pid){
    	
    	Vector<EmergencyContactData> iceData = new Vector<EmergencyContactData>(1,1);
    	
    	try{

	    	Cursor cursor = mSQLiteDatabase.query(EMERGENCY_TABLE, null, EMERGENCY_COLUMN_pid + "=" + pid, null, null, null, null);
	    	if(cursor != null && cursor.moveToFirst()){
	    		do{
	    			EmergencyContactData currData = getEmergencyContactDataFromCursor(cursor);
	    			
	    			if(currData != null){
	    				iceData.add(currData);
	    			}
				}while(cursor.moveToNext());
	    		
	    	}
	    	if(cursor != null) cursor.close();

    	}catch(Exception e){
    		Log.d(TAG,"fetchEmergencyContactData failed : " + e.getMessage());
    	}
    	
    	return iceData;
    }
    
    /**
     * Updates when rid is positive and otherwise inserts, storing the new row id. Both
     * insertPeopleICEData and updatePeopleICEData call it for every contact.
     */
    public boolean insertUpdateEmergencyData(EmergencyContactData data){
    	Log.d(TAG,"insertUpdateEmergencyData");
		
		try{
			if(data.rid > 0){
				int res = mSQLiteDatabase.update(EMERGENCY_TABLE, constructEmergencyContactData(data), EMERGENCY_COLUMN_rid+"="+data.rid, null);
				
				if(res > 0){
					return true;
				}
			}else{

				int resourceId = (int)mSQLiteDatabase.insert(EMERGENCY_TABLE, null, constructEmergencyContactData(data));
				
				if(resourceId >= 0){
					
					data.rid = resourceId;
					
					return true;
				}
			}
			
		}catch(Exception e){
			Log.d(TAG,"insertUpdateEmergencyData failed : " + e.toString());
			e.printStackTrace();
		}
		
		return false;
    }
    
    public void deleteEmergencyContactData(int rid){
    	mSQLiteDatabase.delete(EMERGENCY_TABLE, EMERGENCY_COLUMN_rid+"="+rid, null);
    }
    
    public void deleteAllEmergencyContactData(int pid){
    	mSQLiteDatabase.delete(EMERGENCY_TABLE, EMERGENCY_COLUMN_pid+"="+pid, null);
    }
    
    /**
     * Row mapping is left to MedicalEquipmentsData.getDataFromCursor, and a fresh object is made
     * for each row so no state carries from one row to the next.
     */
    public Vector<MedicalEquipmentsData> fetchMedicalEquipmentData(int pid){
    	Vector<MedicalEquipmentsData> iceData = new Vector<MedicalEquipmentsData>(1,1);
    	
    	try{

	    	Cursor cursor = mSQLiteDatabase.query(MEDICAL_EQUIPMENTS_TABLE, null, "pid" + "=" + pid, null, null, null, null);
	    	if(cursor != null && cursor.moveToFirst()){
	    		do{
	    			MedicalEquipmentsData currData = new MedicalEquipmentsData();
	    			currData.getDataFromCursor(cursor);
	    			
	    			iceData.add(currData);
				}while(cursor.moveToNext());
	    		
	    	}
	    	if(cursor != null) cursor.close();

    	}catch(Exception e){
    		Log.d(TAG,"fetchMedicalEquipmentData failed : " + e.getMessage());
    	}
    	
    	return iceData;
    }
    
    /**
     * Column values come from the object's own constructContentValues. The choice between update
     * and insert still rests on a positive rid, as with the contact tables.
     */
    public boolean insertUpdateMedicalEquipmentsData(MedicalEquipmentsData data){
    	Log.d(TAG,"insertUpdateMedicalEquipmentsData");
		
		try{
			if(data.rid > 0){
				int res = mSQLiteDatabase.update(MEDICAL_EQUIPMENTS_TABLE, data.constructContentValues(), "rid"+"="+data.rid, null);
				
				if(res > 0){
					return true;
				}
			}else{

				int resourceId = (int)mSQLiteDatabase.insert(MEDICAL_EQUIPMENTS_TABLE, null, data.constructContentValues());
				
				if(resourceId >= 0){
					
					data.rid = resourceId;
					
					return true;
				}
			}
			
		}catch(Exception e){
			Log.d(TAG,"insertUpdateMedicalEquipmentsData failed : " + e.toString());
			e.printStackTrace();
		}
		
		return false;
    }
    
    public void deleteMedicalEquipmentData(int rid){
    	mSQLiteDatabase.delete(MEDICAL_EQUIPMENTS_TABLE, "rid"+"="+rid, null);
    }
    
    public void deleteAllMedicalEquipmentData(int pid){
    	mSQLiteDatabase.delete(MEDICAL_EQUIPMENTS_TABLE, "pid"+"="+pid, null);
    }
    
    /**
     * Attorney rows for one person, each read through AttorneyData.getDataFromCursor.
     */
    public Vector<AttorneyData> fetchAttorneyData(int pid){
    	Vector<AttorneyData> iceData = new Vector<AttorneyData>(1,1);
    	
    	try{

	    	Cursor cursor = mSQLiteDatabase.query(ATTORNEY_TABLE, null, "pid" + "=" + pid, null, null, null, null);
	    	if(cursor != null && cursor.moveToFirst()){
	    		do{
	    			AttorneyData currData = new AttorneyData();
	    			currData.getDataFromCursor(cursor);
	    			
	    			iceData.add(currData);
				}while(cursor.moveToNext());
	    		
	    	}
	    	if(cursor != null) cursor.close();

    	}catch(Exception e){
    		Log.d(TAG,"fetchAttorneyData failed : " + e.getMessage());
    	}
    	
    	return iceData;
    }
    
    /**
     * Update when rid is positive, otherwise insert and store the new id, using AttorneyData's own
     * column map.
     */
    public boolean insertUpdateAttorneyData(AttorneyData data){
    	Log.d(TAG,"insertUpdateAttorneyData");
		
		try{
			if(data.rid > 0){
				int res = mSQLiteDatabase.update(ATTORNEY_TABLE, data.constructContentValues(), "rid"+"="+data.rid, null);
				
				if(res > 0){
					return true;
				}
			}else{

				int resourceId = (int)mSQLiteDatabase.insert(ATTORNEY_TABLE, null, data.constructContentValues());
				
				if(resourceId >= 0){
					
					data.rid = resourceId;
					
					return true;
				}
			}
			
		}catch(Exception e){
			Log.d(TAG,"insertUpdateAttorneyData failed : " + e.toString());
			e.printStackTrace();
		}
		
		return false;
    }
    
    public void deleteAttorneyData(int rid){
    	mSQLiteDatabase.delete(ATTORNEY_TABLE, "rid"+"="+rid, null);
    }
    
    public void deleteAllAttorneyData(int pid){
    	mSQLiteDatabase.delete(ATTORNEY_TABLE, "pid"+"="+pid, null);
    }
    
    /**
     * Note rows for one person, each read by NoteData.getDataFromCursor into a fresh object.
     */
    public Vector<NoteData> fetchNoteData(int pid){
    	
    	Vector<NoteData> iceData = new Vector<NoteData>(1,1);
    	
    	try{

	    	Cursor cursor = mSQLiteDatabase.query(NOTES_TABLE, null, "pid" + "=" + pid, null, null, null, null);
	    	if(cursor != null && cursor.moveToFirst()){
	    		do{
	    			NoteData currData = new NoteData();
	    			currData.getDataFromCursor(cursor);
	    			
	    			iceData.add(currData);
				}while(cursor.moveToNext());
	    		
	    	}
	    	if(cursor != null) cursor.close();

    	}catch(Exception e){
    		Log.d(TAG,"fetchNoteData failed : " + e.getMessage());
    	}
    	
    	return iceData;
    }
    
    /**
     * Same positive-rid rule. The note's columns come from NoteData.constructContentValues.
     */
    public boolean insertUpdateNoteData(NoteData data){
    	Log.d(TAG,"insertUpdateNoteData");
		
		try{
			if(data.rid > 0){
				int res = mSQLiteDatabase.update(NOTES_TABLE, data.constructContentValues(), "rid"+"="+data.rid, null);
				
				if(res > 0){
					return true;
				}
			}else{

				int resourceId = (int)mSQLiteDatabase.insert(NOTES_TABLE, null, data.constructContentValues());
				
				if(resourceId >= 0){
					
					data.rid = resourceId;
					
					return true;
				}
			}
			
		}catch(Exception e){
			Log.d(TAG,"insertUpdateNoteData failed : " + e.toString());
			e.printStackTrace();
		}
		
		return false;
    }
    
    public void deleteNoteData(int rid){
    	mSQLiteDatabase.delete(NOTES_TABLE, "rid"+"="+rid, null);
    }
    
    public void deleteAllNoteData(int pid){
    	mSQLiteDatabase.delete(NOTES_TABLE, "pid"+"="+pid, null);
    }
    
    /**
     * Will photo rows for one person. The size is logged after the query, so a failed query logs a
     * total of 0.
     */
    public Vector<WillPhotoData> fetchWillPhotoData(int pid){
    	Log.d(TAG,"fetchWillPhotoData pid=" + pid);
    	Vector<WillPhotoData> iceData = new Vector<WillPhotoData>(1,1);
    	
    	try{

	    	Cursor cursor = mSQLiteDatabase.query(WILL_PHOTO_TABLE, null, "pid" + "=" + pid, null, null, null, null);
	    	if(cursor != null && cursor.moveToFirst()){
	    		do{
	    			WillPhotoData currData = new WillPhotoData();
	    			currData.getDataFromCursor(cursor);
	    			
	    			iceData.add(currData);
				}while(cursor.moveToNext());
	    		
	    	}
	    	if(cursor != null) cursor.close();

    	}catch(Exception e){
    		Log.d(TAG,"fetchWillPhotoData failed : " + e.getMessage());
    	}
    	Log.d(TAG,"fetchWillPhotoData total=" + iceData.size());
    	
    	return iceData;
    }
    
    /**
     * The only write path for will photos, since neither insertPeopleICEData nor
     * updatePeopleICEData touches mWillPhotoData. The caller must set pid to the owner's rid
     * before a first insert.
     */
    public boolean insertUpdateWillPhotoData(WillPhotoData data){
    	Log.d(TAG,"insertUpdateWillPhotoData rid=" + data.rid + ", pid=" + data.pid);
		
		try{
			if(data.rid > 0){
				int res = mSQLiteDatabase.update(WILL_PHOTO_TABLE, data.constructContentValues(), "rid"+"="+data.rid, null);
				
				if(res > 0){
					Log.d(TAG,"insertUpdateWillPhotoData update success");
					return true;
				}
			}else{

				int resourceId = (int)mSQLiteDatabase.insert(WILL_PHOTO_TABLE, null, data.constructContentValues());
				
				if(resourceId >= 0){
					
					Log.d(TAG,"insertUpdateWillPhotoData insert success");
					
					data.rid = resourceId;
					
					return true;
				}
			}
			
		}catch(Exception e){
			Log.d(TAG,"insertUpdateWillPhotoData failed : " + e.toString());
			e.printStackTrace();
		}
		
		return false;
    }
    
    /**
     * Deletes one will photo by rid. Deleting a person removes all of that person's photos in
     * deletePeopleICEData instead.
     */
    public void deleteWillPhotoData(int rid){
    	mSQLiteDatabase.delete(WILL_PHOTO_TABLE, "rid"+"="+rid, null);
    }
    
    /**
     * This int overload reads one person's allergies from the allergies table by pid. The String
     * overload further down searches the allergy name list instead.
     */
    public Vector<PeopleICE_ListData> fetchAllergiesData(int pid){
    	Vector<PeopleICE_ListData> iceData = new Vector<PeopleICE_ListData>(1,1);
    	
    	try{

	    	Cursor cursor = mSQLiteDatabase.query(ALLERGIES_TABLE, null, "pid" + "=" + pid, null, null, null, null);
	    	if(cursor != null && cursor.moveToFirst()){
	    		do{
	    			PeopleICE_AllergiesData currData = new PeopleICE_AllergiesData();
	    			currData.getDataFromCursor(cursor);
	    			
	    			iceData.add(currData);
				}while(cursor.moveToNext());
	    		
	    	}
	    	if(cursor != null) cursor.close();

    	}catch(Exception e){
    		Log.d(TAG,"fetchAllergiesData failed : " + e.getMessage());
    	}
    	
    	return iceData;
    }
    
    /**
     * The object's isUpdateSQL flag, not its rid, picks update or insert. An update must match
     * both rid and pid, so a row with the right rid but a different owner is left untouched and
     * the method returns false.
     */
    public boolean insertUpdateAllergiesData(PeopleICE_AllergiesData data){
    	Log.d(TAG,"insertUpdateAllergiesData rid=" + data.rid + ", pid=" + data.pid);
		
		try{
			if(data.isUpdateSQL){
				int res = mSQLiteDatabase.update(ALLERGIES_TABLE, data.constructContentValues(), "rid"+"="+data.rid + " AND " + "pid" + "=" + data.pid, null);
				
				if(res > 0){
					return true;
				}
			}else{

				int resourceId = (int)mSQLiteDatabase.insert(ALLERGIES_TABLE, null, data.constructContentValues());
				
				if(resourceId >= 0){
					
					data.rid = resourceId;
					
					return true;
				}
			}
			
		}catch(Exception e){
			Log.d(TAG,"insertUpdateAllergiesData failed : " + e.toString());
			e.printStackTrace();
		}
		
		return false;
    }
    
    /**
     * Deletes a single allergy only when both rid and pid match.
     */
    public void deleteAllergiesData(int rid, int pid){
    	mSQLiteDatabase.delete(ALLERGIES_TABLE, "rid"+"="+rid + " AND " + "pid" + "=" + pid, null);
    }
    
    public void deleteAllAllergiesData(int pid){
    	mSQLiteDatabase.delete(ALLERGIES_TABLE, "pid" + "=" + pid, null);
    }
    
    /**
     * Each medication loaded here gets its schedules from fetchMedicationScheduleData, one extra
     * query per medication.
     */
    public Vector<PeopleICE_ListData> fetchMedicationsData(int pid){
    	Vector<PeopleICE_ListData> iceData = new Vector<PeopleICE_ListData>(1,1);
    	
    	try{

	    	Cursor cursor = mSQLiteDatabase.query(MEDICATIONS_TABLE, null, "pid" + "=" + pid, null, null, null, null);
	    	if(cursor != null && cursor.moveToFirst()){
	    		do{
	    			PeopleICE_MedicationsData currData = new PeopleICE_MedicationsData();
	    			currData.getDataFromCursor(cursor);
	    			
	    			currData.mMedicationSchedule = fetchMedicationScheduleData(currData.rid);
	    			
	    			iceData.add(currData);
				}while(cursor.moveToNext());
	    		
	    	}
	    	if(cursor != null) cursor.close();

    	}catch(Exception e){
    		Log.d(TAG,"fetchMedicationsData failed : " + e.getMessage());
    	}
    	
    	return iceData;
    }
    
    /**
     * Scans medications for all people and keeps only those whose isnotif is true. Schedules are
     * loaded only for the kept rows. Example: out of five medications with two flagged, two
     * schedule queries run and two objects come back.
     */
    public Vector<PeopleICE_MedicationsData> fetchAllReminderMedicationsData(){
    	Vector<PeopleICE_MedicationsData> iceData = new Vector<PeopleICE_MedicationsData>(1,1);
    	
    	try{

	    	Cursor cursor = mSQLiteDatabase.query(MEDICATIONS_TABLE, null, null, null, null, null, null);
	    	
	    	if(cursor != null && cursor.moveToFirst()){
	    		do{
	    			PeopleICE_MedicationsData currData = new PeopleICE_MedicationsData();
	    			currData.getDataFromCursor(cursor);
	    			
	    			
	    			//Only return reminder notification&schedule checked
	    			if(currData.isnotif == true){
	    				currData.mMedicationSchedule = fetchMedicationScheduleData(currData.rid);
	    				iceData.add(currData);
	    			}
				}while(cursor.moveToNext());
	    		
	    		cursor.close();
	    	}

    	}catch(Exception e){
    		Log.d(TAG,"fetchMedicationsData failed : " + e.getMessage());
    	}
    	
    	return iceData;
    }
    
    /**
     * Like the other list tables, isUpdateSQL chooses update or insert, but then this method also
     * writes every schedule in data.mMedicationSchedule.
     */
    public boolean insertUpdateMedicationsData(PeopleICE_MedicationsData data){
    	Log.d(TAG,"insertUpdateMedicationsData");
		
		try{
			if(data.isUpdateSQL){
				int res = mSQLiteDatabase.update(MEDICATIONS_TABLE, data.constructContentValues(), "rid"+"="+data.rid + " AND " + "pid" + "=" + data.pid, null);
				// An update that matches no row by rid and pid returns false here, before any
				// schedule is written.
				if(res <= 0){
					return false;
				}
				
			}else{

				int resourceId = (int)mSQLiteDatabase.insert(MEDICATIONS_TABLE, null, data.constructContentValues());
				if(resourceId < 0){
					return false;
				}
				
				if(resourceId >= 0){
					
					data.rid = resourceId;
					
				}
			}
			// Schedules are written only after the medication row was updated or inserted. Each
			// takes the medication's rid as its mid, which a new medication only has now.
			for(int i=0;i<data.mMedicationSchedule.size();i++){
				data.mMedicationSchedule.elementAt(i).mid = data.rid;
				// A schedule with isUpdateSQL set is matched by its own rid together with the mid
				// just assigned. Any other schedule is inserted under this medication.
				insertUpdateMedicationScheduleData(data.mMedicationSchedule.elementAt(i));
			}
			
			// A true result means the medication row was saved and nothing threw. The schedule
			// results are not checked.
			return true;
			
		}catch(Exception e){
			Log.d(TAG,"insertUpdateAllergiesData failed : " + e.toString());
			e.printStackTrace();
		}
		
		return false;
    }
    
    /**
     * Deletes only the schedules listed in the object, each by its rid and mid, then the
     * medication row by rid and pid. Schedules in the table that were never loaded into
     * data.mMedicationSchedule remain; deleteAllMedicationScheduleData(data.rid) removes them by
     * mid instead.
     */
    public void deleteMedicationsData(PeopleICE_MedicationsData data){
    	
    	//Firstly, delete the associated medication schedule
    	for(int i=0;i<data.mMedicationSchedule.size();i++){
    		deleteMedicationScheduleData(data.mMedicationSchedule.elementAt(i).rid, data.mMedicationSchedule.elementAt(i).mid);
    	}
    	mSQLiteDatabase.delete(MEDICATIONS_TABLE, "rid"+"="+data.rid + " AND " + "pid" + "=" + data.pid, null);
    }
    
    /**
     * Deletes medication rows only, not their schedules. That is why deletePeopleICEData clears
     * schedules per medication before calling it.
     */
    public void deleteAllMedicationsData(int pid){
    	mSQLiteDatabase.delete(MEDICATIONS_TABLE, "pid" + "=" + pid, null);
    }
    
    /**
     * Hospitalization rows for one person, each built as a PeopleICE_HospitalizationsData inside a
     * vector of the shared list type.
     */
    public Vector<PeopleICE_ListData> fetchHospitalizationData(int pid){
    	Vector<PeopleICE_ListData> iceData = new Vector<PeopleICE_ListData>(1,1);
    	
    	try{

	    	Cursor cursor = mSQLiteDatabase.query(HOSPITALIZATION_TABLE, null, "pid" + "=" + pid, null, null, null, null);
	    	if(cursor != null && cursor.moveToFirst()){
	    		do{
	    			PeopleICE_HospitalizationsData currData = new PeopleICE_HospitalizationsData();
	    			currData.getDataFromCursor(cursor);
	    			
	    			iceData.add(currData);
				}while(cursor.moveToNext());
	    		
	    	}
	    	if(cursor != null) cursor.close();

    	}catch(Exception e){
    		Log.d(TAG,"fetchMedicationsData failed : " + e.getMessage());
    	}
    	
    	return iceData;
    }
    
    /**
     * isUpdateSQL chooses the path. An update needs both rid and pid to match, and an insert
     * stores the new row id in data.rid.
     */
    public boolean insertUpdateHospitalizationsData(PeopleICE_HospitalizationsData data){
    	Log.d(TAG,"insertUpdateHospitalizationsData");
		
		try{
			if(data.isUpdateSQL){
				int res = mSQLiteDatabase.update(HOSPITALIZATION_TABLE, data.constructContentValues(), "rid"+"="+data.rid + " AND " + "pid" + "=" + data.pid, null);
				
				if(res > 0){
					return true;
				}
			}else{

				int resourceId = (int)mSQLiteDatabase.insert(HOSPITALIZATION_TABLE, null, data.constructContentValues());
				
				if(resourceId >= 0){
					
					data.rid = resourceId;
					
					return true;
				}
			}
			
		}catch(Exception e){
			Log.d(TAG,"insertUpdateHospitalizationsData failed : " + e.toString());
			e.printStackTrace();
		}
		
		return false;
    }
    
    /**
     * Removes one hospitalization row matched by both rid and pid.
     */
    public void deletHospitalizationsData(int rid, int pid){
    	mSQLiteDatabase.delete(HOSPITALIZATION_TABLE, "rid"+"="+rid + " AND " + "pid" + "=" + pid, null);
    }
    
    public void deleteAllHospitalizationsData(int pid){
    	mSQLiteDatabase.delete(HOSPITALIZATION_TABLE, "pid" + "=" + pid, null);
    }
    
    /**
     * Medical condition rows for one person, read from the medical_problem table.
     */
    public Vector<PeopleICE_ListData> fetchMedicalConditionsData(int pid){
    	Vector<PeopleICE_ListData> iceData = new Vector<PeopleICE_ListData>(1,1);
    	
    	try{

	    	Cursor cursor = mSQLiteDatabase.query(MEDICAL_CONDITIONS_TABLE, null, "pid" + "=" + pid, null, null, null, null);
	    	if(cursor != null && cursor.moveToFirst()){
	    		do{
	    			PeopleICE_MedicalConditionsData currData = new PeopleICE_MedicalConditionsData();
	    			currData.getDataFromCursor(cursor);
	    			
	    			iceData.add(currData);
				}while(cursor.moveToNext());
	    		
	    	}
	    	if(cursor != null) cursor.close();

    	}catch(Exception e){
    		Log.d(TAG,"fetchMedicalConditionsData failed : " + e.getMessage());
    	}
    	
    	return iceData;
    }
    
    /**
     * An update matches both rid and pid when isUpdateSQL is set. Otherwise the row is inserted
     * and gets a new rid.
     */
    public boolean insertUpdateMedicalConditionsData(PeopleICE_MedicalConditionsData data){
    	Log.d(TAG,"insertUpdateMedicalConditionsData");
		
		try{
			if(data.isUpdateSQL){
				int res = mSQLiteDatabase.update(MEDICAL_CONDITIONS_TABLE, data.constructContentValues(), "rid"+"="+data.rid + " AND " + "pid" + "=" + data.pid, null);
				
				if(res > 0){
					return true;
				}
			}else{

				int resourceId = (int)mSQLiteDatabase.insert(MEDICAL_CONDITIONS_TABLE, null, data.constructContentValues());
				
				if(resourceId >= 0){
					
					data.rid = resourceId;
					
					return true;
				}
			}
			
		}catch(Exception e){
			Log.d(TAG,"insertUpdateMedicalConditionsData failed : " + e.toString());
			e.printStackTrace();
		}
		
		return false;
    }
    
    public void deleteMedicalConditionsData(int rid, int pid){
    	mSQLiteDatabase.delete(MEDICAL_CONDITIONS_TABLE, "rid"+"="+rid + " AND " + "pid" + "=" + pid, null);
    }
    
    public void deleteAllMedicalConditionsData(int pid){
    	mSQLiteDatabase.delete(MEDICAL_CONDITIONS_TABLE, "pid" + "=" + pid, null);
    }
    
    
    /**
     * Medical procedure rows for one person by pid.
     */
    public Vector<PeopleICE_ListData> fetchMedicalProcedureData(int pid){
    	Vector<PeopleICE_ListData> iceData = new Vector<PeopleICE_ListData>(1,1);
    	
    	try{

	    	Cursor cursor = mSQLiteDatabase.query(MEDICAL_PROCEDURE_TABLE, null, "pid" + "=" + pid, null, null, null, null);
	    	if(cursor != null && cursor.moveToFirst()){
	    		do{
	    			PeopleICE_MedicalProceduresData currData = new PeopleICE_MedicalProceduresData();
	    			currData.getDataFromCursor(cursor);
	    			
	    			iceData.add(currData);
				}while(cursor.moveToNext());
	    		
	    	}
	    	if(cursor != null) cursor.close();

    	}catch(Exception e){
    		Log.d(TAG,"fetchMedicalProcedureData failed : " + e.getMessage());
    	}
    	
    	return iceData;
    }
    
    /**
     * The same isUpdateSQL rule as the other list tables, with rid and pid both required to match
     * on update.
     */
    public boolean insertUpdateMedicalProcedureData(PeopleICE_MedicalProceduresData data){
    	Log.d(TAG,"insertUpdateMedicalProcedureData");
		
		try{
			if(data.isUpdateSQL){
				int res = mSQLiteDatabase.update(MEDICAL_PROCEDURE_TABLE, data.constructContentValues(), "rid"+"="+data.rid + " AND " + "pid" + "=" + data.pid, null);
				
				if(res > 0){
					return true;
				}
			}else{

				int resourceId = (int)mSQLiteDatabase.insert(MEDICAL_PROCEDURE_TABLE, null, data.constructContentValues());
				
				if(resourceId >= 0){
					
					data.rid = resourceId;
					
					return true;
				}
			}
			
		}catch(Exception e){
			Log.d(TAG,"insertUpdateMedicalProcedureData failed : " + e.toString());
			e.printStackTrace();
		}
		
		return false;
    }
    
    public void deleteMedicalProcedureData(int rid, int pid){
    	mSQLiteDatabase.delete(MEDICAL_PROCEDURE_TABLE, "rid"+"="+rid + " AND " + "pid" + "=" + pid, null);
    }
    
    /**
     * This one-argument overload removes every procedure for a person, and deletePeopleICEData
     * calls it. The two-argument form removes one row.
     */
    public void deleteMedicalProcedureData(int pid){
    	mSQLiteDatabase.delete(MEDICAL_PROCEDURE_TABLE, "pid" + "=" + pid, null);
    }
    
    /**
     * Immunization rows for one person by pid.
     */
    public Vector<PeopleICE_ListData> fetchImmunizationData(int pid){
    	Vector<PeopleICE_ListData> iceData = new Vector<PeopleICE_ListData>(1,1);
    	
    	try{

	    	Cursor cursor = mSQLiteDatabase.query(IMMUNIZATION_TABLE, null, "pid" + "=" + pid, null, null, null, null);
	    	if(cursor != null && cursor.moveToFirst()){
	    		do{
	    			PeopleICE_ImmunizationsData currData = new PeopleICE_ImmunizationsData();
	    			currData.getDataFromCursor(cursor);
	    			
	    			iceData.add(currData);
				}while(cursor.moveToNext());
	    		
	    	}
	    	if(cursor != null) cursor.close();

    	}catch(Exception e){
    		Log.d(TAG,"fetchImmunizationData failed : " + e.getMessage());
    	}
    	
    	return iceData;
    }
    
    /**
     * isUpdateSQL picks update by rid and pid, or insert with the new id stored in data.rid.
     */
    public boolean insertUpdateImmunizationData(PeopleICE_ImmunizationsData data){
    	Log.d(TAG,"insertUpdateImmunizationData");
		
		try{
			if(data.isUpdateSQL){
				int res = mSQLiteDatabase.update(IMMUNIZATION_TABLE, data.constructContentValues(), "rid"+"="+data.rid + " AND " + "pid" + "=" + data.pid, null);
				
				if(res > 0){
					return true;
				}
			}else{

				int resourceId = (int)mSQLiteDatabase.insert(IMMUNIZATION_TABLE, null, data.constructContentValues());
				
				if(resourceId >= 0){
					
					data.rid = resourceId;
					
					return true;
				}
			}
			
		}catch(Exception e){
			Log.d(TAG,"insertUpdateImmunizationData failed : " + e.toString());
			e.printStackTrace();
		}
		
		return false;
    }
    
    public void deleteImmunizationData(int rid, int pid){
    	mSQLiteDatabase.delete(IMMUNIZATION_TABLE, "rid"+"="+rid + " AND " + "pid" + "=" + pid, null);
    }
    
    public void deleteAllImmunizationData(int pid){
    	mSQLiteDatabase.delete(IMMUNIZATION_TABLE, "pid" + "=" + pid, null);
    }
    
    /**
     * Reads the whole allergy name list. rid is set from the cursor position, so it is the row's
     * 0-based place in the result, not a stored key. Example: three names come back with rid 0, 1
     * and 2.
     */
    public Vector<PeopleICE_ListData> fetchAllergiesList(){
    	Vector<PeopleICE_ListData> iceData = new Vector<PeopleICE_ListData>(1,1);
    	
    	try{

	    	Cursor cursor = mSQLiteDatabase.query(ALLERGIES_LIST_TABLE, null, null, null, null, null, null);
	    	
	    	if(cursor != null && cursor.moveToFirst()){
	    		do{
	    			PeopleICE_AllergiesData currData = new PeopleICE_AllergiesData();
	    			currData.name = cursor.getString(cursor.getColumnIndex("name"));
	    			currData.rid = cursor.getPosition();
	    			
	    			iceData.add(currData);
				}while(cursor.moveToNext());
	    		
	    		cursor.close();
	    	}

    	}catch(Exception e){
    		Log.d(TAG,"fetchAllergiesList failed : " + e.getMessage());
    	}
    	
    	return iceData;
    }
    
    /**
     * Returns the first allergy name containing the given text, or null when none matches or the
     * query throws. Because only the first row is read, rid is 0 whenever a match is found.
     */
    public PeopleICE_AllergiesData fetchAllergiesData(String allergyname){
    	PeopleICE_AllergiesData iceData = null;
    	
    	try{

	    	// The text is a bound argument wrapped in % on both sides, so "cill" matches
	    	// "Penicillin". Any % or _ inside the text still acts as a LIKE wildcard, and SQLite's
	    	// LIKE ignores case for ASCII letters by default.
	    	Cursor cursor = mSQLiteDatabase.query(ALLERGIES_LIST_TABLE, null, "name" + " like ?", new String[]{"%" + allergyname + "%"}, null, null, null);
	    	
	    	if(cursor != null && cursor.moveToFirst()){
	    				iceData = new PeopleICE_AllergiesData();
	    				iceData.name = cursor.getString(cursor.getColumnIndex("name"));
	    				iceData.rid = cursor.getPosition();
	    			
	    		cursor.close();
	    	}

    	}catch(Exception e){
    		Log.d(TAG,"fetchAllergiesData failed : " + e.getMessage());
    	}
    	
    	return iceData;
    }
    
    /**
     * Writes only the name column. allergy.rid receives the new row id, or -1 when insert fails.
     * This is a stored key, unlike the position-based rid from fetchAllergiesList.
     */
    public void insertAllergiesDataToMasterList(PeopleICE_AllergiesData allergy){
    	
    	ContentValues resourceTable = new ContentValues();
    	
    	resourceTable.put("name", allergy.name);
    	
    	allergy.rid = (int)mSQLiteDatabase.insert(ALLERGIES_LIST_TABLE, null, resourceTable);
    	
    }
    
    /**
     * Looks up the first medication name containing the given text in the medication name list;
     * null when nothing matches. rid is the cursor position, so it is 0 whenever a match is found.
     */
    public PeopleICE_MedicationsData fetchMedicationsData(String name){
    	PeopleICE_MedicationsData iceData = null;
    	
    	try{

	    	Cursor cursor = mSQLiteDatabase.query(MEDICATIONS_LIST_TABLE, null, "name" + " like ?", new String[]{"%" + name + "%"}, null, null, null);
	    	
	    	if(cursor != null && cursor.moveToFirst()){
	    				iceData = new PeopleICE_MedicationsData();
	    				iceData.name = cursor.getString(cursor.getColumnIndex("name"));
	    				iceData.rid = cursor.getPosition();
	    			
	    		cursor.close();
	    	}

    	}catch(Exception e){
    		Log.d(TAG,"fetchMedicationsData failed : " + e.getMessage());
    	}
    	
    	return iceData;
    }
    
    /**
     * Reads every medication name, with rid set to each row's 0-based position in the result.
     */
    public Vector<PeopleICE_ListData> fetchMedicationsList(){
    	Vector<PeopleICE_ListData> iceData = new Vector<PeopleICE_ListData>(1,1);
    	
    	try{

	    	Cursor cursor = mSQLiteDatabase.query(MEDICATIONS_LIST_TABLE, null, null, null, null, null, null);
	    	
	    	if(cursor != null && cursor.moveToFirst()){
	    		do{
	    			PeopleICE_MedicationsData currData = new PeopleICE_MedicationsData();
	    			currData.name = cursor.getString(cursor.getColumnIndex("name"));
	    			currData.rid = cursor.getPosition();
	    			
	    			iceData.add(currData);
				}while(cursor.moveToNext());
	    		
	    		cursor.close();
	    	}

    	}catch(Exception e){
    		Log.d(TAG,"fetchMedicationsList failed : " + e.getMessage());
    	}
    	
    	return iceData;
    }
    
    /**
     * Reads every medical condition name; each rid is the row's position in the result, not a
     * table key.
     */
    public Vector<PeopleICE_ListData> fetchMedicalConditionsList(){
    	Vector<PeopleICE_ListData> iceData = new Vector<PeopleICE_ListData>(1,1);
    	
    	try{

	    	Cursor cursor = mSQLiteDatabase.query(MEDICAL_CONDITIONS_LIST_TABLE, null, null, null, null, null, null);
	    	
	    	if(cursor != null && cursor.moveToFirst()){
	    		do{
	    			PeopleICE_MedicalConditionsData currData = new PeopleICE_MedicalConditionsData();
	    			currData.name = cursor.getString(cursor.getColumnIndex("name"));
	    			currData.rid = cursor.getPosition();
	    			
	    			iceData.add(currData);
				}while(cursor.moveToNext());
	    		
	    		cursor.close();
	    	}

    	}catch(Exception e){
    		Log.d(TAG,"fetchMedicationsList failed : " + e.getMessage());
    	}
    	
    	return iceData;
    }
    
    /**
     * Returns the first condition name containing the given text, or null. The text is bound and
     * wrapped in % wildcards, as in the allergy lookup.
     */
    public PeopleICE_MedicalConditionsData fetchMedicalConditionsData(String name){
    	PeopleICE_MedicalConditionsData iceData = null;
    	
    	try{

	    	Cursor cursor = mSQLiteDatabase.query(MEDICAL_CONDITIONS_LIST_TABLE, null, "name" + " like ?", new String[]{"%" + name + "%"}, null, null, null);
	    	
	    	if(cursor != null && cursor.moveToFirst()){
	    				iceData = new PeopleICE_MedicalConditionsData();
	    				iceData.name = cursor.getString(cursor.getColumnIndex("name"));
	    				iceData.rid = cursor.getPosition();
	    			
	    		cursor.close();
	    	}

    	}catch(Exception e){
    		Log.d(TAG,"fetchMedicalConditionsData failed : " + e.getMessage());
    	}
    	
    	return iceData;
    }
    
    /**
     * Reads every immunization name, with rid set to the cursor position from 0 upward.
     */
    public Vector<PeopleICE_ListData> fetchImmunizationsList(){
    	Vector<PeopleICE_ListData> iceData = new Vector<PeopleICE_ListData>(1,1);
    	
    	try{

	    	Cursor cursor = mSQLiteDatabase.query(IMMUNIZATION_LIST_TABLE, null, null, null, null, null, null);
	    	
	    	if(cursor != null && cursor.moveToFirst()){
	    		do{
	    			PeopleICE_ImmunizationsData currData = new PeopleICE_ImmunizationsData();
	    			currData.name = cursor.getString(cursor.getColumnIndex("name"));
	    			currData.rid = cursor.getPosition();
	    			
	    			iceData.add(currData);
				}while(cursor.moveToNext());
	    		
	    		cursor.close();
	    	}

    	}catch(Exception e){
    		Log.d(TAG,"fetchMedicationsList failed : " + e.getMessage());
    	}
    	
    	return iceData;
    }
    
    /**
     * Returns the schedules whose mid equals the given medication rid. The medication fetch
     * methods call it to fill mMedicationSchedule.
     */
    public Vector<MedicationSchedule> fetchMedicationScheduleData(int mid){
    	Vector<MedicationSchedule> iceData = new Vector<MedicationSchedule>(1,1);
    	
    	try{

	    	Cursor cursor = mSQLiteDatabase.query(MEDICATION_SCHEDULE_TABLE, null, "mid" + "=" + mid, null, null, null, null);
	    	if(cursor != null && cursor.moveToFirst()){
	    		do{
	    			MedicationSchedule currData = new MedicationSchedule();
	    			currData.getDataFromCursor(cursor);
	    			
	    			iceData.add(currData);
				}while(cursor.moveToNext());
	    		
	    	}
	    	if(cursor != null) cursor.close();

    	}catch(Exception e){
    		Log.d(TAG,"fetchMedicationScheduleData failed : " + e.getMessage());
    	}
    	
    	return iceData;
    }
    
    /**
     * Reads every schedule row for every medication, with no mid filter.
     */
    public Vector<MedicationSchedule> fetchAllMedicationScheduleData(){
    	Vector<MedicationSchedule> iceData = new Vector<MedicationSchedule>(1,1);
    	
    	try{

	    	Cursor cursor = mSQLiteDatabase.query(MEDICATION_SCHEDULE_TABLE, null, null, null, null, null, null);
	    	
	    	if(cursor != null && cursor.moveToFirst()){
	    		do{
	    			MedicationSchedule currData = new MedicationSchedule();
	    			currData.getDataFromCursor(cursor);
	    			
	    			iceData.add(currData);
				}while(cursor.moveToNext());
	    		
	    		cursor.close();
	    	}

    	}catch(Exception e){
    		Log.d(TAG,"fetchMedicationScheduleData failed : " + e.getMessage());
    	}
    	
    	return iceData;
    }
    
    /**
     * isUpdateSQL chooses the path, and an update must match both rid and mid. mid must therefore
     * be set first, which insertUpdateMedicationsData does before calling this.
     */
    public boolean insertUpdateMedicationScheduleData(MedicationSchedule data){
    	Log.d(TAG,"insertUpdateMedicationScheduleData rid=" + data.rid + ", mid=" + data.mid);
		
		try{
			if(data.isUpdateSQL){
				int res = mSQLiteDatabase.update(MEDICATION_SCHEDULE_TABLE, data.constructContentValues(), "rid"+"="+data.rid + " AND " + "mid" + "=" + data.mid, null);
				
				if(res > 0){
					return true;
				}
			}else{

				int resourceId = (int)mSQLiteDatabase.insert(MEDICATION_SCHEDULE_TABLE, null, data.constructContentValues());
				
				if(resourceId >= 0){
					
					data.rid = resourceId;
					
					return true;
				}
			}
			
		}catch(Exception e){
			Log.d(TAG,"insertUpdateAllergiesData failed : " + e.toString());
			e.printStackTrace();
		}
		
		return false;
    }
    
    /**
     * Deletes one schedule only when both its rid and mid match.
     */
    public void deleteMedicationScheduleData(int rid, int mid){
    	mSQLiteDatabase.delete(MEDICATION_SCHEDULE_TABLE, "rid"+"="+rid + " AND " + "mid" + "=" + mid, null);
    }
    
    /**
     * Deletes every schedule whose mid is the given medication rid. deletePeopleICEData calls it
     * for each medication before removing the medication rows.
     */
    public void deleteAllMedicationScheduleData(int mid){
    	mSQLiteDatabase.delete(MEDICATION_SCHEDULE_TABLE, "mid" + "=" + mid, null);
    }
}
