/*
 * Keeps one shared handle to a prebuilt SQLite database and routes every read and write through
 * table-specific helper objects. On the first getDatabase call it copies a database file packaged
 * as a raw resource into the app's databases directory, if no database can be opened there yet. It
 * then opens that file read-write and gives the same connection to each helper. Nearly all public
 * methods forward straight to one helper. The save methods here pick insert or update from the
 * sign of the record's rid. The tables come only from the packaged file, since onCreate and
 * onUpgrade do nothing.
 */
package com.zaldarex.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zaldarex.data.AEDIncidentData;
import com.zaldarex.data.AidKitChecklistData;
import com.zaldarex.data.CarAccidentData;
import com.zaldarex.data.ConsumerIncidentData;
import com.zaldarex.data.EmergencyInternationalData;
import com.zaldarex.data.EmergencyStateData;
import com.zaldarex.data.InjuryData;
import com.zaldarex.data.InjuryHistoryData;
import com.zaldarex.data.InjuryPhotoData;
import com.zaldarex.data.MedicalIncidentData;
import com.zaldarex.data.MedicationSchedule;
import com.zaldarex.data.PeopleICEData;
import com.zaldarex.data.PeopleICE_AllergiesData;
import com.zaldarex.data.PeopleICE_ListData;
import com.zaldarex.data.PeopleICE_MedicalConditionsData;
import com.zaldarex.data.PeopleICE_MedicationsData;
import com.zaldarex.data.PetICEData;
import com.zaldarex.data.PulseContactsData;
import com.zaldarex.data.PulseMessagesData;
import com.zaldarex.data.WillPhotoData;
import com.alveno.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

public class IceDB extends SQLiteOpenHelper {

    private static final String TAG = "IceDB";
	
    /**
     * File name of the copied database. Changing it makes checkDataBase fail to open the new path,
     * so the packaged file is copied again under the new name on the next start.
     */
    private static final String DB_NAME = "IceDB_v4.db";
    

	/**
	 * checkDataBase, copyDataBase and openDB all build their paths from this directory.
	 * copyDataBase relies on the helper's own database call having created this same directory
	 * before it writes there.
	 */
	private static final String DB_PATH = "/data/data/com.alveno/databases/";
	
	
	private final Context myContext;
	
	/**
	 * The single connection that initializeDB gives to every helper. It is opened directly with
	 * openDatabase, not through getWritableDatabase.
	 */
	private SQLiteDatabase mSQLiteDatabase;
	
	private AidkitChecklist_DBHelper mAidkitChecklist_DBHelper;
	private Emergency_DBHelper mEmergency_DBHelper;
	private PeopleCE_DBHelper mPeopleCE_DBHelper;
	private Injury_DBHelper mInjury_DBHelper;
	private PulseMessages_DBHelper mPulseMessages_DBHelper;
	private CarAccident_DBHelper mCarAccident_DBHelper;
	private MedicalIncident_DBHelper mMedicalIncident_DBHelper;
	private ConsumerIncident_DBHelper mConsumerIncident_DBHelper;
	private AEDIncident_DBHelper mAEDIncident_DBHelper;
	private PetICE_DBHelper mPetICE_DBHelper;
	
	
	/**
	 * Created on the first getDatabase call and returned by every later call.
	 */
	public static IceDB mDatabase = null;
	
	/**
	 * Only the first call uses ctx. Later calls return the existing instance whatever context they
	 * pass.
	 */
	public static IceDB getDatabase(Context ctx){
		if (mDatabase == null){
			mDatabase = new IceDB(ctx,DB_NAME);
			mDatabase.initializeDB(ctx);
		}
		return mDatabase;
	}

    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to
     * access to the application resources.
     */
    public IceDB(Context context, String db_name) {
    	
    	// Version 1 with no cursor factory. Because onCreate and onUpgrade are empty, raising this
    	// number would not change the schema.
    	super(context, db_name, null, 1);
        this.myContext = context;
  	
    }	

	
	/**
	 * Copies the packaged database only when no file can be opened at the target path. On a copy
	 * failure the partial file is removed, so the copy is tried again on the next start.
	 */
	void createDataBase(String db_name) { 
	 	boolean dbExist = checkDataBase(db_name); 
 		   if(!dbExist){ 
 		    try {
 		    	copyDataBase(db_name); 
 		    } catch (Exception e) { 
		     e.printStackTrace();
		     new File(DB_PATH + db_name).delete();
 		   } 
		  } 
	} 
 
 		 //Check the database exists in data/data package 
	boolean checkDataBase(String db_name) { 
 		   SQLiteDatabase checkDB = null;
		try
		  {
		   String myPath = DB_PATH + db_name;
		   // A read-write open is the existence test. Any SQLiteException, whether the file is
		   // missing or cannot be opened, counts as "no database".
		   checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
		  } catch(SQLiteException e){
		   
		   //database hasn't been created yet.
		  } if(checkDB != null){
		   // Closed at once, because only the success of the open matters. openDB opens the file
		   // again afterwards.
		   checkDB.close();
		  } return checkDB != null ? true : false; }
	
	private void copyDataBase(String db_name) throws IOException
    { 
		Log.d(TAG,"copyDataBase " + db_name);
		
		// Opening and closing through SQLiteOpenHelper makes it create its own empty file at the
		// databases path. That step creates the directory, so FileOutputStream below can write
		// into it. The copied bytes then replace that empty file.
		super.getReadableDatabase().close();
    	
    	String outFileName = DB_PATH + db_name;
    	// FileOutputStream truncates any file already at this path, so the copy always starts from
    	// zero bytes.
    	OutputStream myOutput = new FileOutputStream(outFileName);
    	try {
    	
    	// Copies the packaged database byte for byte. If it throws, the finally block still closes
    	// the stream and createDataBase deletes the partial file.
    	writeToFile(myOutput,R.raw.ice_v4);

    	
     //Close the streams
  	 myOutput.flush(); 
    	} finally {
	  	 myOutput.close(); 
    	}

    }
	
	/**
	 * Reads the raw resource in 1024-byte chunks and writes each chunk until read reports no more
	 * bytes. It closes only the input stream; the caller owns and closes dbFile.
	 */
	void writeToFile(OutputStream dbFile,int res_id) throws IOException{
		
		byte[] buffer = new byte[1024];
		
    	InputStream myInput = myContext.getResources().openRawResource(res_id);
    	try {

		int length;
  	 
     while ((length = myInput.read(buffer))>0){ 
   		 
   		 dbFile.write(buffer, 0, length); 
   	 } 
   		 

    	} finally {
     myInput.close();
    	}

	}
	
	public SQLiteDatabase openDB(String db_name){
		createDataBase(db_name);
		// Throws SQLiteException if the file still cannot be opened, for example after a failed
		// copy was deleted. In that case getDatabase fails on the first call.
		return  SQLiteDatabase.openDatabase(DB_PATH + db_name, null, SQLiteDatabase.OPEN_READWRITE);
		
	}
	// Opens the database and creates the table helpers
	private void initializeDB(Context ctx){
		// The connection must exist before the helpers are built, because each helper receives it
		// once in its constructor and keeps it.
		mSQLiteDatabase = openDB(DB_NAME);
		mAidkitChecklist_DBHelper = new AidkitChecklist_DBHelper(mSQLiteDatabase);
		mEmergency_DBHelper = new Emergency_DBHelper(mSQLiteDatabase);
		mPeopleCE_DBHelper = new PeopleCE_DBHelper(mSQLiteDatabase);
		mInjury_DBHelper = new Injury_DBHelper(mSQLiteDatabase);
		mPulseMessages_DBHelper = new PulseMessages_DBHelper(mSQLiteDatabase);
		mCarAccident_DBHelper = new CarAccident_DBHelper(mSQLiteDatabase);
		mMedicalIncident_DBHelper = new MedicalIncident_DBHelper(mSQLiteDatabase);
		mConsumerIncident_DBHelper = new ConsumerIncident_DBHelper(mSQLiteDatabase);
		mAEDIncident_DBHelper = new AEDIncident_DBHelper(mSQLiteDatabase);
		mPetICE_DBHelper = new PetICE_DBHelper(mSQLiteDatabase);
	}

	/**
	 * Left empty: tables and lookup data come only from the copied file, not from SQL run here.
	 */
	@Override
	public void onCreate(SQLiteDatabase arg0) {
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
		
	}
	
	// Pet ICE
	public Vector<PetICEData> fetchPetICEData(){
		return mPetICE_DBHelper.fetchPetICEData();
	}
	public void insertOrUpdatePetICEData(PetICEData data){
		// A rid of zero or more is treated as an existing row and updated. A negative rid, such as
		// -1, makes the record a new insert, so new records must carry a negative rid.
		if (data.rid >=0)
			mPetICE_DBHelper.updatePetICEData(data);
		else
			mPetICE_DBHelper.insertPetICEData(data);
	}
	public void deletePetICEData(int rid){
		mPetICE_DBHelper.deletePetICEData(rid);
	}
	
	// AED Incident
	public Vector<AEDIncidentData> fetchAEDIncidentData(){
		return mAEDIncident_DBHelper.fetchAEDIncidentData();
	}
	/**
	 * Returns whatever success flag the helper reports. The helper alone decides between insert
	 * and update.
	 */
	public boolean insertUpdateAEDIncidentData(AEDIncidentData data){
		return mAEDIncident_DBHelper.insertUpdateAEDIncidentData(data);
	}
	
	// Consumer Incident
	public Vector<ConsumerIncidentData> fetchConsumerIncidentData(){
		return mConsumerIncident_DBHelper.fetchConsumerIncidentData();
	}
	public boolean insertUpdateConsumerIncidentData(ConsumerIncidentData data){
		return mConsumerIncident_DBHelper.insertUpdateConsumerIncidentData(data);
	}
	
	// Medical Incident
	public Vector<MedicalIncidentData> fetchMedicalIncidentData(){
		return mMedicalIncident_DBHelper.fetchMedicalIncidentData();
	}
	public boolean insertUpdateMedicalIncidentData(MedicalIncidentData data){
		return mMedicalIncident_DBHelper.insertUpdateMedicalIncidentData(data);
	}
	
	// Car Accident
	public Vector<CarAccidentData> fetchCarAccidentData(){
		return mCarAccident_DBHelper.fetchCarAccidentData();
	}
	public boolean insertUpdateCarAccidentData(CarAccidentData data){
		return mCarAccident_DBHelper.insertUpdateCarAccidentData(data);
	}
	
	
	// Aid Kit
	public Vector<AidKitChecklistData> fetchAidKitChecklistData(){
		return mAidkitChecklist_DBHelper.fetchAidKitChecklistData();
	}
	public void insertUpdateAidkitChecklistData(AidKitChecklistData data){
		Log.d(TAG,"insertUpdateAidkitChecklistData");
		// Same rule as the pet records: rid 0 or more updates, negative inserts.
		if (data.rid >=0)
			mAidkitChecklist_DBHelper.updateAidKitChecklistData(data);
		else
	 		mAidkitChecklist_DBHelper.insertAidKitChecklistData(data);
	}
	
	public void deleteAidKitCheckListData(AidKitChecklistData data){
		mAidkitChecklist_DBHelper.deleteAidKitCheckListData(data);
	}
	
	
	// Emergency Database
	public Vector<EmergencyStateData> fetchEmergencyStateData(){
		return mEmergency_DBHelper.fetchEmergencyStateData();
	}	
	public Vector<EmergencyInternationalData> fetchEmergencyInternationalData(){
		return mEmergency_DBHelper.fetchEmergencyInternationalData();
	}
	
	// People ICE
	
	public void deletePeopleICEData(int rid){
		mPeopleCE_DBHelper.deletePeopleICEData(rid);
	}
	public Vector<PeopleICEData> fetchPeopleICEData(){
		return mPeopleCE_DBHelper.fetchPeopleICEData();
	}
	public void insertOrUpdatePeopleICEData(PeopleICEData data){
		Log.d(TAG,"insertOrUpdatePeopleICEData rid=" + data.rid);
		// The logged rid shows which branch runs, for example rid=-1 inserts and rid=5 updates.
		if (data.rid >=0){
			mPeopleCE_DBHelper.updatePeopleICEData(data);
		}else{
			mPeopleCE_DBHelper.insertPeopleICEData(data);
		}
	}
	
	public Vector<MedicationSchedule> fetchAllMedicationScheduleData(){
		return mPeopleCE_DBHelper.fetchAllMedicationScheduleData();
	}
	
	public Vector<PeopleICE_MedicationsData> fetchAllReminderMedicationsData(){
		return mPeopleCE_DBHelper.fetchAllReminderMedicationsData();
	}
	
	public void deletePhysicianData(int rid){
		mPeopleCE_DBHelper.deletePhysicianData(rid);
	}
	public void deleteHospitalData(int rid){
		mPeopleCE_DBHelper.deleteHospitalData(rid);
	}
	public void deletePharmacyData(int rid){
		mPeopleCE_DBHelper.deletePharmacyData(rid);
	}
	public void deleteInsuranceData(int rid){
		mPeopleCE_DBHelper.deleteInsuranceData(rid);
	}
	public void deleteEmergencyContactData(int rid){
		mPeopleCE_DBHelper.deleteEmergencyContactData(rid);
	}
	
	// Lookup tables
	public Vector<PeopleICE_ListData> fetchImmunizationsList(){
		return mPeopleCE_DBHelper.fetchImmunizationsList();
	}	
	public Vector<PeopleICE_ListData> fetchMedicalConditionsList(){
		return mPeopleCE_DBHelper.fetchMedicalConditionsList();
	}
	public Vector<PeopleICE_ListData> fetchMedicationsList(){
		return mPeopleCE_DBHelper.fetchMedicationsList();
	}
	
	public PeopleICE_MedicationsData fetchMedicationsData(String name){
		return mPeopleCE_DBHelper.fetchMedicationsData(name);
	}
	
	/**
	 * Calls the same helper method as fetchAllergiesList below, so both methods return the same
	 * list.
	 */
	public Vector<PeopleICE_ListData> fetchAllergiesListFromAlleryTable(){
		return mPeopleCE_DBHelper.fetchAllergiesList();
	}
	public Vector<PeopleICE_ListData> fetchAllergiesList(){
		return mPeopleCE_DBHelper.fetchAllergiesList();
	}
	
	public void insertAllergiesDataToMasterList(PeopleICE_AllergiesData allergy){
		
		mPeopleCE_DBHelper.insertAllergiesDataToMasterList(allergy);
	}
	
	public boolean insertUpdateAllergiesData(PeopleICE_AllergiesData data){
		return mPeopleCE_DBHelper.insertUpdateAllergiesData(data);
	}
	
	/**
	 * Looks up one allergy by name. The int overload below instead returns the list for one pid.
	 */
	public PeopleICE_AllergiesData fetchAllergiesData(String allergyname){
		return mPeopleCE_DBHelper.fetchAllergiesData(allergyname);
	}
	
	public Vector<PeopleICE_ListData> fetchAllergiesData(int pid){
		return mPeopleCE_DBHelper.fetchAllergiesData(pid);
	}	
	public void deleteAllergiesData(int rid,int pid){
		mPeopleCE_DBHelper.deleteAllergiesData(rid,pid);
	}
	public void deleteMedicationsData(PeopleICE_MedicationsData data){
		mPeopleCE_DBHelper.deleteMedicationsData(data);
	}
	public void deleteHospitalizationsData(int rid,int pid){
		mPeopleCE_DBHelper.deletHospitalizationsData(rid,pid);
	}
	public void deleteMedicalConditionsData(int rid,int pid){
		mPeopleCE_DBHelper.deleteMedicalConditionsData(rid, pid);
	}
	public PeopleICE_MedicalConditionsData fetchMedicalConditionsData(String name){
		return mPeopleCE_DBHelper.fetchMedicalConditionsData(name);
	}
	
	public void deleteMedicalProcedureData(int rid,int pid){
		mPeopleCE_DBHelper.deleteMedicalProcedureData(rid,pid);
	}
	public void deleteImmunizationData(int rid,int pid){
		mPeopleCE_DBHelper.deleteImmunizationData(rid,pid);
	}
	/**
	 * Unlike most deletes here, the second key is named mid, not pid.
	 */
	public void deleteMedicationScheduleData(int rid,int mid){
		mPeopleCE_DBHelper.deleteMedicationScheduleData(rid,mid);
	}
	public void deleteMedicalEquipmentData(int rid){
		mPeopleCE_DBHelper.deleteMedicalEquipmentData(rid);
	}
	
	public void deleteAttorneyData(int rid){
		mPeopleCE_DBHelper.deleteAttorneyData(rid);
	}
	
	public void deleteWillPhotoData(int rid){
		mPeopleCE_DBHelper.deleteWillPhotoData(rid);
	}
	
	public void deleteNoteData(int rid){
		mPeopleCE_DBHelper.deleteNoteData(rid);
	}
	
	public boolean insertUpdateWillPhotoData(WillPhotoData data){
		return mPeopleCE_DBHelper.insertUpdateWillPhotoData(data);
	}
				
	// injury 	
	public Vector<InjuryData> fetchInjuryData(){
		return mInjury_DBHelper.fetchInjuryData();
	}
	public boolean insertUpdateInjuryData(InjuryData data){
		return mInjury_DBHelper.insertUpdateInjuryData(data);
	}
	public void deleteInjuryData(int rid){
		mInjury_DBHelper.deleteInjuryData(rid);
	}
	public boolean insertUpdateInjuryHistoryData(InjuryHistoryData data){
		return mInjury_DBHelper.insertUpdateInjuryHistoryData(data);
	}
	public void deleteInjuryHistoryData(int rid){
		mInjury_DBHelper.deleteInjuryHistoryData(rid);
	}
	public boolean insertUpdateInjuryPhotoData(InjuryPhotoData data){
		return mInjury_DBHelper.insertUpdateInjuryPhotoData(data);
	}
	public void deleteInjuryPhotoData(int rid){
		mInjury_DBHelper.deleteInjuryPhotoData(rid);
	}
	
	// Pulse Messages
	public Vector<PulseMessagesData> fetchPulseMessagesData(){
		return mPulseMessages_DBHelper.fetchPulseMessagesData();
	}
	public boolean insertUpdatePulseMessagesData(PulseMessagesData data){
		return mPulseMessages_DBHelper.insertUpdatePulseMessagesData(data);
	}
	
	public Vector<PulseContactsData> fetchPulseContactsData(){
		return mPulseMessages_DBHelper.fetchPulseContactsData();
	}
	public boolean insertUpdatePulseContactsData(PulseContactsData data){
		return mPulseMessages_DBHelper.insertUpdatePulseContactsData(data);
	}
	
	
	
	/**
	 * Collects column 0 of every row of country_list in the order the query returns them. Three
	 * rows give an array of length 3, filled at indexes 0 to 2. If the table is empty or the
	 * cursor is null, the result stays null rather than an empty array.
	 */
	public CharSequence[] getCountryList(){
		CharSequence[] results = null;

		Cursor c = mSQLiteDatabase.query("country_list", null, null, null, null, null, null);
		if (c != null && c.moveToFirst()) {
			results = new CharSequence[c.getCount()];
			int curr = 0;
			do{
				results[curr++] = c.getString(0);
			}while (c.moveToNext());
		}
		// Closed whether or not any rows were read, so an empty result still releases the cursor.
		if (c != null) c.close();
		
		return results;
	}

}
