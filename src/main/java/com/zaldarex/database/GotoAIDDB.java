package com.zaldarex.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zaldarex.data.DiseaseData;
import com.zaldarex.data.PetStepsData;
import com.alveno.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

public class GotoAIDDB extends SQLiteOpenHelper
{
	
	private static final String TAG = "GotoAIDDB";
	
	//The Android's default system path of your application database.
    private static final String DB_PATH = "/data/data/com.alveno/databases/";

    private static final String DB_NAME = "ZaldaRex_v4.db";

    public static GotoAIDDB mDatabase;

    private SQLiteDatabase mSQLiteDatabase; 

    private final Context myContext;

    private Disease_DBHelper mCatMasterDisease_DBHelper;

	/**
	 * This is a lazy singleton. The first call copies the bundled file when needed and opens it,
	 * and later calls return the same instance and ignore ctx.
	 */
	public static GotoAIDDB getDatabase(Context ctx)
	{
		if (mDatabase == null)
		{
			mDatabase = new GotoAIDDB(ctx, DB_NAME);
			mDatabase.initializeDB(ctx);
		}
		
		return mDatabase;
	}
	

	
	@Override
	public void onCreate(SQLiteDatabase arg0) {
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
		
	}
	
	public GotoAIDDB(Context context, String db_name)
	{

		// Version 1 with empty onCreate and onUpgrade means the schema and data come only from the
		// bundled copy.
		super(context, db_name, null, 1);
        this.myContext = context;
     
	}
	
	/**  
     * Copies the bundled database into the system path if it doesn't exist there yet.
     * @param db_name 
     */
    void createDataBase(String db_name)
    { 
    	//contains the boolean value for the existance of the database db_name
    	boolean dbExist = checkDataBase(db_name);

    	// The copy happens only when the file cannot be opened. An existing file is never
    	// replaced, even if the bundled resource changes.
    	if(!dbExist){
    		try {
    			copyDataBase(db_name);
    		}catch (Exception e)
    		{
    			e.printStackTrace();
    			new File(DB_PATH + db_name).delete();
    		}
    	}
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     * @param db_name 
     */
    boolean checkDataBase(String db_name){
    	// Any file at the path that SQLite can open read-write counts as existing.
    	SQLiteDatabase checkDB = null;
    	try{
    		String myPath = DB_PATH + db_name;
    		//open the database in read-write mode
    		checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE); 
    	}
    	catch(SQLiteException e){
    		//it's gonna come here if the database hasn't been created for the first time we open the application.
    	}

    	if(checkDB != null){
    		//it's gonna come here if the database has been created.
    		checkDB.close();
    	}

    	return checkDB != null;
    }
      
    /**
     * Copies the database from the raw resources to the system folder,
     * from where it can be accessed and handled.
     * This is done by transfering bytestream.
     * @param db_name 
     */
    private void copyDataBase(String db_name) throws IOException {
    	Log.d(TAG,"copyDataBase " + db_name);
    	//Create the empty database in the system path
        super.getReadableDatabase().close();

    	String outFileName = DB_PATH + db_name;
    	
    	//Open the empty db database as the output stream
    	OutputStream myOutput = new FileOutputStream(outFileName);

    	// R.raw.zaldarex_v4 is copied whatever db_name is passed.
    	writeToFile(myOutput, R.raw.zaldarex_v4);

    	myOutput.flush();
    	myOutput.close();
    }

    void writeToFile(OutputStream dbFile, int res_id) throws IOException
    {    	
    	byte[] buffer = new byte[1024];
    	int length;
    	
    	//Open file from raw resources
    	InputStream myInput = myContext.getResources().openRawResource(res_id);

    	//transfer bytes from the inputfile to the outputfile
    	while ((length = myInput.read(buffer)) > 0) {
    		dbFile.write(buffer, 0, length);
    	} 
    	
    	//Close the input stream
    	myInput.close();
    }
    
    public SQLiteDatabase openDB(String db_name) {
    	createDataBase(db_name);
    	String myPath = DB_PATH + db_name;
        return SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * The disease helper shares this single open connection.
     */
    private void initializeDB(Context ctx) {
        mSQLiteDatabase = openDB(DB_NAME);
        mCatMasterDisease_DBHelper = new Disease_DBHelper(mSQLiteDatabase);
    }

    /** 
     * The following are the methods used from the mCatMasterDisease_DBHelper
     */
    public Vector<DiseaseData> fetchCatDeceaseListData(int categoryId)
    {       
        return mCatMasterDisease_DBHelper.fetchCatDeceaseListData(categoryId);
    }
    
    
    public Vector<DiseaseData> fetchAllDeceaseListData()
    {       
        return mCatMasterDisease_DBHelper.fetchAllDeceaseListData();
    }

    public Vector<PetStepsData> getStepsData(int deceaseId)
    {       
        return mCatMasterDisease_DBHelper.getStepsData(deceaseId);
    }  
    
    
    public DiseaseData getDiseaseData(int diseaseId)
    {     
        return mCatMasterDisease_DBHelper.getDiseaseData(diseaseId);
    }
}
