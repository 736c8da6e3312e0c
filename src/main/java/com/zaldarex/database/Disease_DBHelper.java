/*
 * Reads disease records and their related symptoms, steps, suggestions, tips and media file names
 * from one of three sets of tables, picked from SharedData.msMode on every call. getDiseaseData
 * and fetchAllDeceaseListData build a DiseaseData from a master row and then call the four list
 * readers with that disease id. fetchCatDeceaseListData maps a category to disease ids through the
 * category table and calls getDiseaseData for each id. The only instance state is the
 * SQLiteDatabase given to the constructor, which every query uses. Failures are logged and not
 * thrown, so callers get null, an empty Vector or a partly filled result.
 */
package com.zaldarex.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zaldarex.Utils;
import com.zaldarex.data.DiseaseData;
import com.zaldarex.data.PetStepsData;
import com.zaldarex.data.SharedData;

import java.util.Vector;

/**
 * Handles the disease data queries for cats, dogs and people.
 * The tables used depend on SharedData.msMode (3 = cats, 2 = dogs, otherwise people).
 */

public class Disease_DBHelper
{
	
	/**
	 * Tag used by every Log.d call in this class.
	 */
	private final String TAG = "CatMasterList_DBHelper";
	
	//Disease master table and column names
	private final String CAT_DECEASEMASTER_LIST_TABLE = "cat_deceasemaster";
	private final String DOG_DECEASEMASTER_LIST_TABLE = "dog_deceasemaster";
	private final String PEOPLE_DECEASEMASTER_LIST_TABLE = "deceasemaster";
	
	/**
	 * These column names are shared by the cat, dog and people master tables and are read by
	 * getDiseaseDataFromCursor through getColumnIndex. If a name does not match the schema, the
	 * lookup yields -1 and reading that column throws; the calling method then catches and logs
	 * the exception.
	 */
	private final String DECEASEMASTER_LIST_COLUMN_DeceaseId = "DeceaseId";
	private final String DECEASEMASTER_LIST_COLUMN_DeceaseName = "DeceaseName";
	private final String DECEASEMASTER_LIST_COLUMN_Description = "Description";
	private final String DECEASEMASTER_LIST_COLUMN_DeceaseTitle = "DeceaseTitle";
	private final String DECEASEMASTER_LIST_COLUMN_PageTitle = "PageTitle";
	private final String DECEASEMASTER_LIST_COLUMN_MetaDescription = "MetaDescription";
	private final String DECEASEMASTER_LIST_COLUMN_MetaKeywords = "MetaKeywords";
	private final String DECEASEMASTER_LIST_COLUMN_SearchTerms = "SearchTerms";
	private final String DECEASEMASTER_LIST_COLUMN_lite = "lite";
	
	//Disease category table and column names
	private final String CAT_DECEASECATEGORY_LIST_TABLE = "cat_deceasecategory";
	private final String DOG_DECEASECATEGORY_LIST_TABLE = "dog_deceasecategory";
	private final String PEOPLE_DECEASECATEGORY_LIST_TABLE = "deceasecategory";
	
	/**
	 * Each category-table row links a category (CatId) to a master-table disease (DiseaseId).
	 * fetchCatDeceaseListData filters on the first and reads the second.
	 */
	private final String DECEASECATEGORY_LIST_COLUMN_DiseaseCatId = "DiseaseCatId";
	private final String DECEASECATEGORY_LIST_COLUMN_CatId = "CatId";
	private final String DECEASECATEGORY_LIST_COLUMN_DiseaseId = "DiseaseId";
	
	// Disease Symptom table and column names
	private final String CAT_DISEASE_SYMPTOM_LIST_TABLE = "cat_disease_symptom";
	private final String DOG_DISEASE_SYMPTOM_LIST_TABLE = "dog_disease_symptom";
	private final String PEOPLE_DISEASE_SYMPTOM_LIST_TABLE = "disease_symptom";
		
	private final String DISEASE_SYMPTOM_LIST_COLUMN_id = "id";
	/**
	 * fetchSymptomData uses these two link-table columns to filter by disease and to join to the
	 * symptom master.
	 */
	private final String DISEASE_SYMPTOM_LIST_COLUMN_DiseaseId = "DiseaseId";
	private final String DISEASE_SYMPTOM_LIST_COLUMN_symptomId = "symptomId";
			
	// Symptom Master table and column names
	private final String CAT_SYMPTOM_MASTER_LIST_TABLE = "cat_symptom_master";
	private final String DOG_SYMPTOM_MASTER_LIST_TABLE = "dog_symptom_master";
	private final String PEOPLE_SYMPTOM_MASTER_LIST_TABLE = "symptom_master";
	
	/**
	 * Join key matched against the link table's symptomId. Symptom is the only column returned by
	 * fetchSymptomData.
	 */
	private final String SYMPTOM_MASTER_LIST_COLUMN_SymptomId = "SymptomId";
	private final String SYMPTOM_MASTER_LIST_COLUMN_Symptom = "Symptom";
	private final String SYMPTOM_MASTER_LIST_COLUMN_LanguageId = "LanguageId";
	
	/**
	 * getStepsData prepends one of these prefixes, chosen by the same mode as the tables, to the
	 * result of Utils.getFileName. For example, msMode 2 gives "dog/" followed by that name.
	 */
	private static final String DOG_IMAGE_PATH = "dog/";
	private static final String CAT_IMAGE_PATH = "cat/";
	private static final String HUMAN_IMAGE_PATH = "human/";
	
	/**
	 * Set once by the constructor and used by every query. This class neither opens nor closes it.
	 */
	private SQLiteDatabase mSQLiteDatabase;
	
	public Disease_DBHelper(SQLiteDatabase db)
	{
		mSQLiteDatabase = db;
		
	}
	
	/**
	 * Copies the columns of the cursor's current row into a new DiseaseData. The caller must
	 * already have moved the cursor onto a row, and this method does not advance it. The symptom,
	 * step, suggestion and tip lists are left for the caller to fill.
	 */
	private DiseaseData getDiseaseDataFromCursor(Cursor cursor)
	{
		DiseaseData newData = new DiseaseData();
		newData.DeceaseId = cursor.getInt(cursor.getColumnIndex(DECEASEMASTER_LIST_COLUMN_DeceaseId));
		newData.DeceaseName = cursor.getString(cursor.getColumnIndex(DECEASEMASTER_LIST_COLUMN_DeceaseName));
		// Only Description is trimmed of leading and trailing whitespace. The other text columns
		// are stored exactly as read.
		newData.Description = cursor.getString(cursor.getColumnIndex(DECEASEMASTER_LIST_COLUMN_Description)).trim();
		newData.DeceaseTitle = cursor.getString(cursor.getColumnIndex(DECEASEMASTER_LIST_COLUMN_DeceaseTitle));
		newData.PageTitle = cursor.getString(cursor.getColumnIndex(DECEASEMASTER_LIST_COLUMN_PageTitle));
		newData.MetaDescription = cursor.getString(cursor.getColumnIndex(DECEASEMASTER_LIST_COLUMN_MetaDescription));
		newData.MetaKeywords = cursor.getString(cursor.getColumnIndex(DECEASEMASTER_LIST_COLUMN_MetaKeywords));
		newData.SearchTerms = cursor.getString(cursor.getColumnIndex(DECEASEMASTER_LIST_COLUMN_SearchTerms));
		newData.lite = cursor.getInt(cursor.getColumnIndex(DECEASEMASTER_LIST_COLUMN_lite));
		return newData;
	}
	
	/**
	 * Returns null when no master row has this DeceaseId, or when the first query throws.
	 * Otherwise it returns the master fields plus four lists and, if a file row exists, the voice
	 * and PDF file names.
	 */
	public DiseaseData getDiseaseData(int diseaseId) {
		String table;
		String fileTable;

		// Mode 3 selects the cat tables and mode 2 the dog tables. Any other value, such as 0,
		// selects deceasemaster and human_disease_files.
		if(SharedData.msMode == 3){ 
			table = CAT_DECEASEMASTER_LIST_TABLE;
			fileTable = "cat_disease_files";
		} else if(SharedData.msMode == 2){ 
			table = DOG_DECEASEMASTER_LIST_TABLE;
			fileTable = "dog_disease_files";
		} else {
			table = PEOPLE_DECEASEMASTER_LIST_TABLE;
			fileTable = "human_disease_files";
		}

		Log.d(TAG, "getDiseaseData diseaseId=" + diseaseId + ", table="
				+ table + ", fileTable=" + fileTable);
		DiseaseData iceData = null;
		Cursor cursor = null;
		try
		{
			// The filter is built by concatenation, so diseaseId 42 gives "DeceaseId=42". Only the
			// first matching row is used.
			cursor = mSQLiteDatabase.query(table, null, "DeceaseId" + "=" + diseaseId, null, null, null, null);
			if (cursor != null  && cursor.moveToFirst()) 
			{
				iceData = getDiseaseDataFromCursor(cursor);
					
		
				// Fetch disease symptoms
				iceData.mSymptoms = fetchSymptomData(diseaseId);
				// Fetch disease steps
				iceData.mPetStepsData = getStepsData(diseaseId);
			
				// Fetch disease suggestions
				iceData.mSuggestions = getSuggestionsData(diseaseId);
			
				// Fetch disease tips
				iceData.mTips = getTipsData(diseaseId);

				// The file names come from a separate table. If it has no row for this id,
				// VoiceFileName and PDFFileName keep the defaults DiseaseData gives them. Only the
				// first matching row is read.
				Cursor cursorFile = mSQLiteDatabase.query(fileTable, null, "DeceaseId" + "=" + diseaseId, null, null, null, null);
				if (cursorFile != null && cursorFile.moveToFirst()){
					iceData.VoiceFileName = cursorFile.getString(cursorFile.getColumnIndex("VoiceFileName"));
					iceData.PDFFileName = cursorFile.getString(cursorFile.getColumnIndex("PDFFileName"));
				
				}
				if (cursorFile != null) cursorFile.close();

				cursor.close();
			}
		}catch(Exception e)
		{
			// If the exception comes after iceData was assigned, the partly filled object is still
			// returned, not null.
			Log.d(TAG,"getCatDiseaseData failed : "+ e.getMessage());
		}
		finally
		{
			if (cursor != null) cursor.close();
		}
		
		return iceData;
	}
	
	/**
	 * Returns symptom texts in the order the join yields them. For example, disease 7 linked to
	 * symptom ids 3 and 5 gives two strings. When there are no links or the query fails, the
	 * Vector is empty; it starts with capacity 1 and grows by 1.
	 */
	public Vector<String> fetchSymptomData(int diseaseId)
	{
		Vector<String> diseaseData = new Vector<String>(1,1);
		try
		{
			String symptomListTable, symptomMasterTable;
			
			if(SharedData.msMode == 3){ 
				symptomListTable = CAT_DISEASE_SYMPTOM_LIST_TABLE;
				symptomMasterTable = CAT_SYMPTOM_MASTER_LIST_TABLE;
			}else if(SharedData.msMode == 2){
				symptomListTable = DOG_DISEASE_SYMPTOM_LIST_TABLE;
				symptomMasterTable = DOG_SYMPTOM_MASTER_LIST_TABLE;
			}else{
				symptomListTable = PEOPLE_DISEASE_SYMPTOM_LIST_TABLE;
				symptomMasterTable = PEOPLE_SYMPTOM_MASTER_LIST_TABLE;
			}
			
			// DiseaseId is left unqualified and filters rows of the link table c. The second
			// condition pairs each link row with its symptom-master row.
			Cursor cursor = mSQLiteDatabase.rawQuery("SELECT s."+ SYMPTOM_MASTER_LIST_COLUMN_Symptom + " " +
				"from "+ symptomListTable +" c, "+ symptomMasterTable +" s " +
				"where "+ DISEASE_SYMPTOM_LIST_COLUMN_DiseaseId + "=" + diseaseId +" and c."+ DISEASE_SYMPTOM_LIST_COLUMN_symptomId + " = s."+ SYMPTOM_MASTER_LIST_COLUMN_SymptomId, null);
			
			if (cursor != null  && cursor.moveToFirst())
			{
				do
				{
					diseaseData.add(cursor.getString(0));
				}while (cursor.moveToNext());
			}
			if (cursor != null) cursor.close();
			
		}catch(Exception e)
		{
			Log.d(TAG,"fetchSymptomData failed : "+ e.getMessage());
		}
		
		return diseaseData;
	}

	/**
	 * Builds one PetStepsData for each row of the steps link table joined to the step master on
	 * stepId. The result is in query order and is empty when nothing matches or the query fails.
	 */
	public Vector<PetStepsData> getStepsData(int deceaseId) {
		Vector<PetStepsData> diseaseData = new Vector<PetStepsData>(1, 1);
		PetStepsData newData;
		Cursor cursor = null;

		try {
			String tableSteps, tableMasterSteps;
			String imagePath;

			if (SharedData.msMode == 3) {
				tableSteps = "cat_decease_steps";
				tableMasterSteps = "cat_step_master";
				imagePath = CAT_IMAGE_PATH;
			} else if (SharedData.msMode == 2) {
				tableSteps = "dog_decease_steps";
				tableMasterSteps = "dog_step_master";
				imagePath = DOG_IMAGE_PATH;
			} else {
				tableSteps = "decease_steps";
				tableMasterSteps = "step_master";
				imagePath = HUMAN_IMAGE_PATH;
			}

			// The selected columns are read by position below: 0 stepId, 1 fileName, 2 steps, 3
			// note. Changing this order breaks those reads.
			cursor = mSQLiteDatabase.rawQuery("SELECT d."
					+ "stepId" + ", " 
					+ "fileName" + ", "
					+ "steps" + ", " 
					+ "note" + " " 
					+ "from "
					+ tableSteps + " d, " 
					+ tableMasterSteps + " m " 
					+ "where "
					+ "deceaseId" + "=" + deceaseId 
					+ " and d." + "stepId"
					+ "=m." + "stepId", null);

			if (cursor != null && cursor.moveToFirst()) {				
				do {
					newData = new PetStepsData();
					newData.id = cursor.getInt(0) ;
					
					// The image file name initialize here
					String n = cursor.getString(1);
					// When fileName is null or empty, image is left at its default. Otherwise it
					// becomes the mode's path prefix plus Utils.getFileName(n).
					if(n!=null && n.length() > 0){
						newData.image = imagePath + Utils.getFileName(n);
					}
					
					newData.Steps = cursor.getString(2) ;					
					newData.Note = cursor.getString(3);
					diseaseData.add(newData);
				} while (cursor.moveToNext());
				cursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, "fetchCatDeceaseListData failed : " + e.getMessage());
		} finally {
			if (cursor != null) cursor.close();
		}

		return diseaseData;
	}
	
	/**
	 * Same join pattern as the step query, linking on suggestionID and returning only the
	 * suggestion text. The result is empty when nothing matches or the query fails.
	 */
	public Vector<String> getSuggestionsData(int deceaseId){
		Vector<String> diseaseData = new Vector<String>(1, 1);

		try {
			String tableSteps, tableMasterSteps; 
            
            if(SharedData.msMode == 3){ 
            	tableSteps = "cat_decease_suggestions";
            	tableMasterSteps = "cat_suggestionmaster";
            }else if(SharedData.msMode == 2){ 
            	tableSteps = "dog_decease_suggestions";
            	tableMasterSteps = "dog_suggestionmaster";
            }else {
            	tableSteps = "decease_suggestions";
            	tableMasterSteps = "suggestionmaster";
            }

			// suggestion and deceaseId are unqualified, so each must resolve to a single column
			// across the two joined tables.
			Cursor cursor = mSQLiteDatabase.rawQuery("SELECT "
					+ "suggestion" + " "
					+ "from " + tableSteps + " d, " + tableMasterSteps + " m "
					+ "where " + "deceaseId" + "=" + deceaseId
					+ " and d." + "suggestionID"
					+ "=m." + "suggestionID", null);

			if (cursor != null && cursor.moveToFirst()) {
				do {
					diseaseData.add(cursor.getString(0));
				} while (cursor.moveToNext());
			}
			if (cursor != null) cursor.close();

		} catch (Exception e) {
			Log.d(TAG, "getSuggestionsData failed : " + e.getMessage());
		}

		return diseaseData;
	}
	
	/**
	 * Same join pattern, linking on tipId and returning tipDescription for each tip linked to the
	 * disease. The result is empty when nothing matches or the query fails.
	 */
	public Vector<String> getTipsData(int deceaseId){
		Vector<String> diseaseData = new Vector<String>(1, 1);

		try {
			String tableSteps, tableMasterSteps; 
            
            if(SharedData.msMode == 3){ 
            	tableSteps = "cat_decease_tips";
            	tableMasterSteps = "cat_tipmaster";
            }else if(SharedData.msMode == 2){ 
            	tableSteps = "dog_decease_tips";
            	tableMasterSteps = "dog_tipmaster";
            }else {
            	tableSteps = "decease_tips";
            	tableMasterSteps = "tipmaster";
            }

			Cursor cursor = mSQLiteDatabase.rawQuery("SELECT "
					+ "tipDescription" + " " + "from " + tableSteps + " d, " + tableMasterSteps + " m "
					+ "where " + "deceaseId" + "=" + deceaseId 
					+ " and d." + "tipId" + "=m." + "tipId" + ";", null);

			if (cursor != null && cursor.moveToFirst()) {
				do {
					diseaseData.add(cursor.getString(0));
				} while (cursor.moveToNext());
			}
			if (cursor != null) cursor.close();

		} catch (Exception e) {
			Log.d(TAG, "getSuggestionsData failed : " + e.getMessage());
		}

		return diseaseData;
	}
	
	/**
	 * Loads every disease linked to categoryId, in the category table's row order since no
	 * ordering is requested. Ids with no master row make getDiseaseData return null and are
	 * skipped. A failure partway returns the diseases gathered so far.
	 */
	public Vector<DiseaseData> fetchCatDeceaseListData(int categoryId)
	{
		Vector<DiseaseData> diseaseData = new Vector<DiseaseData>(1,1);
		Cursor cursor = null;
		try
		{
			String table;
			
			if(SharedData.msMode == 3){ 
				table = CAT_DECEASECATEGORY_LIST_TABLE;
			}else  if(SharedData.msMode == 2){
				table = DOG_DECEASECATEGORY_LIST_TABLE;
			}else {
				table = PEOPLE_DECEASECATEGORY_LIST_TABLE;
			}
			
			Log.d(TAG, "fetchCatDeceaseListData table="
					+ table + ", categoryId=" + categoryId);

			// For example, categoryId 4 gives the filter "CatId=4".
			cursor = mSQLiteDatabase.query(table, null, DECEASECATEGORY_LIST_COLUMN_CatId+  "=" + categoryId, null, null, null, null);
			
			if (cursor != null  && cursor.moveToFirst()) 
			{
				do{
					int diseaseId = cursor.getInt(cursor.getColumnIndex(DECEASECATEGORY_LIST_COLUMN_DiseaseId));
					// getDiseaseData runs its own queries (master, four lists, files) while this
					// cursor stays open. It reads msMode again, which still selects the same table
					// set unless msMode changes between calls.
					DiseaseData iceData = getDiseaseData(diseaseId);
					if (iceData != null) {
						diseaseData.add(iceData);
					}
				}while(cursor.moveToNext());
				cursor.close();
			}
		}catch(Exception e)
		{
			Log.d(TAG,"fetchCatDeceaseListData failed : "+ e.getMessage());
		}
		finally
		{
			if (cursor != null) cursor.close();
		}
		
		return diseaseData;
	}
	
	/**
	 * Method to fetch all disease list from the database.
	 * @return Vector<DiseaseData> 
	 */
	public Vector<DiseaseData> fetchAllDeceaseListData()
	{
		// Unlike getDiseaseData, this method reuses the current master row instead of querying it
		// again, and it never reads the file table. VoiceFileName and PDFFileName therefore keep
		// their defaults here.
		Vector<DiseaseData> diseaseData = new Vector<DiseaseData>(1,1);
		Cursor cursor = null;
		try
		{
			String table;
			
			if(SharedData.msMode == 3){ 
				table = CAT_DECEASEMASTER_LIST_TABLE;
			}else  if(SharedData.msMode == 2){
				table = DOG_DECEASEMASTER_LIST_TABLE;
			}else {
				table = PEOPLE_DECEASEMASTER_LIST_TABLE;
			}
			

			// Sorted by DeceaseName, ascending by SQLite's default.
			cursor = mSQLiteDatabase.query(table, null, null, null, null, null, DECEASEMASTER_LIST_COLUMN_DeceaseName);
			
			if (cursor != null  && cursor.moveToFirst()) 
			{
				do{
					// The id is read separately because the four list readers below each need it
					// as their filter.
					int diseaseId = cursor.getInt(cursor.getColumnIndex(DECEASEMASTER_LIST_COLUMN_DeceaseId));
					DiseaseData iceData = getDiseaseDataFromCursor(cursor);
					
					// Fetch disease symptoms
					iceData.mSymptoms = fetchSymptomData(diseaseId);
					// Fetch disease steps
					iceData.mPetStepsData = getStepsData(diseaseId);
				
					// Fetch disease suggestions
					iceData.mSuggestions = getSuggestionsData(diseaseId);
				
					// Fetch disease tips
					iceData.mTips = getTipsData(diseaseId);

					
					diseaseData.add(iceData);
				}while(cursor.moveToNext());
				cursor.close();
				
			} 

		}catch(Exception e)
		{
			Log.d(TAG,"fetchCatDeceaseListData failed : "+ e.getMessage());
		}
		
		finally
		{
			if (cursor != null) cursor.close();
		}
		return diseaseData;
	}
}
