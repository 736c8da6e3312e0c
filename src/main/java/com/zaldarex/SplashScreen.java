/*
 * Runs at launch. In the lite build it counts launches and may show an upgrade dialog; then a
 * LoadThread does setup work off the UI thread and opens Main after a short delay. The setup
 * creates a temp directory, schedules medicine alarms from stored reminders, and moves human, dog
 * and cat ICE details read through P.getIce into mIceDB as PeopleICEData and PetICEData records.
 * Each import runs only when its name value is non-empty and blanks that value afterwards. Wait
 * indicators are shown and hidden through runOnUiThread because the imports run on the worker
 * thread.
 */
package com.zaldarex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.zaldarex.data.EmergencyContactData;
import com.zaldarex.data.HospitalData;
import com.zaldarex.data.InsuranceData;
import com.zaldarex.data.PeopleICEData;
import com.zaldarex.data.PeopleICE_AllergiesData;
import com.zaldarex.data.PeopleICE_MedicalConditionsData;
import com.zaldarex.data.PeopleICE_MedicationsData;
import com.zaldarex.data.PetICEData;
import com.zaldarex.data.PharmacyData;
import com.zaldarex.data.PhysicianData;
import com.zaldarex.data.SharedData;
import com.zaldarex.tools.P;
import com.alveno.R;

import java.util.Calendar;
import java.util.Date;

public class SplashScreen extends BaseActivity {

	private final String TAG = "SplashScreen";
	
	/**
	 * Created along with the activity on the UI thread, so runnables that LoadThread posts here
	 * run on the UI thread.
	 */
	private Handler mHandler = new Handler();
	
	@Override
	public int getLayoutXML() {
		return R.layout.splashscreen;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The lite version offers the upgrade on every fifth launch
		if (SharedData.msIsLiteVersion) {
			// Counter example: a stored 4 becomes 5, the dialog shows and 0 is saved; a stored 2
			// becomes 3, loading starts at once and 3 is saved. The save runs right after
			// builder.show() returns, before any button is pressed.
			int nCount = this.mMySharedPref.getFullVersionCounter();
			if (++nCount >= 5) {
				nCount = 0;
				
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage("Upgrade to Premium Version for more feature ?");
				// Upgrade opens the market search and finishes without starting LoadThread, so no
				// import or alarm setup runs on that launch.
				builder.setPositiveButton("Upgrade", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pname:com.zaldarex"));
						startActivity(browse);
						
						finish();
					}
				});
				// Declining and cancelling both start the same loading path, so dismissing the
				// dialog still leads to Main.
				builder.setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new LoadThread().start();
					}
				});
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						new LoadThread().start();
					}
				});
				builder.show();
			} else new LoadThread().start();
			this.mMySharedPref.setFullVersionCounter(nCount);
		}
		else
			new LoadThread().start();
	}
	
	private class LoadThread extends Thread {

		/**
		 * Runs on its own thread; the steps run in order, and the jump to Main is posted only
		 * after all three imports return.
		 */
		@Override
		public void run() {
			super.run();
			
			// A failure to create the temp directory is printed and ignored so startup continues.
			try {
				Utils.createDirectory(Settings.DIR_TEMP);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Utils.SetMedicineAlarm(mContext, mIceDB.fetchAllReminderMedicationsData());
			
			checkUpdateHumanDatabase();
			checkUpdatePetDatabase("dog");
			checkUpdatePetDatabase("cat");
			
			// Waits 1500 ms before opening Main with FLAG_ACTIVITY_CLEAR_TOP and closing the
			// splash screen.
			mHandler.postDelayed(new Runnable() {
				public void run() {
					Intent intent = new Intent(mContext, Main.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			}, 1500);
		}
		
	}
	
	@Override
	public int getMenuId() {
		return 0;
	}
	
	
	// Imports pet ICE data kept in preferences into the database, then clears the stored name
	private void checkUpdatePetDatabase(final String type) {
		
		// Only slot 1 is read. Keys are type + slot + field, so dog, 1 and name give the key
		// dog1name.
		int i=1;
		final String name= getIce(type, i, "name");
		// An empty name means there is nothing to import, so no wait dialog and no database write
		// happen.
		if (name.length() > 0) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					showWait("Importing " + type + " data...");
				}
			});
			PetICEData msPetICEData = new PetICEData();
			msPetICEData.name = name;
			String photo_path = getIce(type, i, "petphoto");
			// The photo is decoded from the stored file path and scaled to 100 by 100 with
			// filtering; any exception leaves mPhoto unset and the import carries on.
			if (photo_path.length() > 0) {
				try {
					Bitmap bm = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(photo_path), 100, 100, true);
					msPetICEData.mPhoto = bm;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			msPetICEData.breed = getIce(type, i, "breed");
			// Age is stored as milliseconds. A missing value defaults to the current time, so the
			// pet gets today's date before the Calendar is turned into the integer that
			// Utils.CalenderToInteger returns.
			long ldate = Long.parseLong(getIce(type, i, "age", String.valueOf(System.currentTimeMillis())));
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date(ldate));
			msPetICEData.age = Utils.CalenderToInteger(calendar);
			msPetICEData.sex = getIce(type, i, "sex");
			msPetICEData.petid = getIce(type, i, "pet_identification");
			msPetICEData.vetname = getIce(type, i, "vete_name");
			msPetICEData.vetmobile = getIce(type, i, "vete_mobile");
			msPetICEData.vetoffice = getIce(type, i, "vete_office");
			msPetICEData.vetemail = getIce(type, i, "vete_email");
			// The vet_ keys fill the clinic fields, while the vete_ keys above fill the
			// veterinarian fields.
			msPetICEData.clinicname = getIce(type, i, "vet_name");
			msPetICEData.clinicphone = getIce(type, i, "vet_phone");
			msPetICEData.clinicstreet = getIce(type, i, "vet_street");
			msPetICEData.cliniccity = getIce(type, i, "vet_city");
			msPetICEData.emname = getIce(type, i, "em_contact_name");
			msPetICEData.emmobile = getIce(type, i, "em_contact_mobile");
			msPetICEData.emoffice = getIce(type, i, "em_contact_office");
			msPetICEData.ememail = getIce(type, i, "em_contact_email");
			msPetICEData.apcname = getIce(type, i, "anim_poison_name");
			msPetICEData.apcstreet = getIce(type, i, "anim_poison_street");
			msPetICEData.apccity = getIce(type, i, "anim_poison_city");
			msPetICEData.apcphone = getIce(type, i, "anim_poison_phone");
			msPetICEData.nprname = getIce(type, i, "recovery_name");
			msPetICEData.nprstreet = getIce(type, i, "recovery_street");
			msPetICEData.nprcity = getIce(type, i, "recovery_city");
			msPetICEData.nprphone = getIce(type, i, "recovery_phone");
			msPetICEData.vac1name = getIce(type, i, "vaccination1");
			msPetICEData.vac2name = getIce(type, i, "vaccination2");
			msPetICEData.vac3name = getIce(type, i, "vaccination3");
			msPetICEData.vac4name = getIce(type, i, "vaccination4");
			msPetICEData.vac5name = getIce(type, i, "vaccination5");
			msPetICEData.med1 = getIce(type, i, "medication1");
			msPetICEData.med2 = getIce(type, i, "medication2");
			msPetICEData.med3 = getIce(type, i, "medication3");
			msPetICEData.med4 = getIce(type, i, "medication4");
			msPetICEData.med5 = getIce(type, i, "medication5");
			msPetICEData.cond1 = getIce(type, i, "medicalcondition1");
			msPetICEData.cond2 = getIce(type, i, "medicalcondition2");
			msPetICEData.cond3 = getIce(type, i, "medicalcondition3");
			msPetICEData.cond4 = getIce(type, i, "medicalcondition4");
			msPetICEData.cond5 = getIce(type, i, "medicalcondition5");
			mIceDB.insertOrUpdatePetICEData(msPetICEData);
			
			// Blanking the name makes the length check fail on later launches, so this slot is
			// imported once; it runs only after the insert has returned.
			putIce(type, i, "name", "");
			
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					hideWait();
				}
			});
		}
	}
	
	
	
	/**
	 * Builds the combined key from type, slot number and field before calling P.getIce; this
	 * four-argument form passes def through for the lookup.
	 */
	public String getIce(String type, int i, String key) {
		return P.getIce(this, type+String.valueOf(i)+key);
	}
	public String getIce(String type, int i, String key, String def) {
		return P.getIce(this, type+String.valueOf(i)+key, def);
	}
	
	/**
	 * Writes under the same combined key that getIce reads, such as cat1name.
	 */
	public void putIce(String type, int i, String key, String value) {
		P.putIce(this, type+String.valueOf(i)+key, value);
	}
	
	// Imports human ICE data kept in preferences into the database, then clears the stored first name
	private void checkUpdateHumanDatabase() {
		// The import is gated on a non-empty first name; no other value is read until this check
		// passes.
		String human_name = P.getIce(mContext, "firstname");
		if (human_name.length() > 0) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					showWait("Importing human data...");
				}
			});
			PeopleICEData msPeopleICEData = new PeopleICEData();
			msPeopleICEData.fname = human_name;
			msPeopleICEData.lname = P.getIce(mContext, "lastname");
			String photo_path = P.getIce(mContext, "humanphoto");
			// Uses the same decode, 100 by 100 scaling and catch-and-continue handling as the pet
			// photo.
			if (photo_path.length() > 0) {
				try {
					Bitmap bm = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(photo_path), 100, 100, true);
					msPeopleICEData.photo = bm;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// Up to two physicians are added, each only when its name is non-empty; the hospital,
			// pharmacy, insurance and emergency contact blocks below follow the same rule.
			String physician1_name = P.getIce(mContext, "physician1_name");
			if (physician1_name.length() > 0) {
				PhysicianData msPhysicianData1 = new PhysicianData();
				msPhysicianData1.name = physician1_name;
				msPhysicianData1.mobile = P.getIce(mContext, "physician1_mobile");
				msPhysicianData1.office = P.getIce(mContext, "physician1_office");
				msPhysicianData1.email = P.getIce(mContext, "physician1_email");
				msPhysicianData1.specialty = P.getIce(mContext, "physician1_speciality");
				msPeopleICEData.mPhysicianData.add(msPhysicianData1);
			}
			
			String physician2_name = P.getIce(mContext, "physician2_name");
			if (physician2_name.length() > 0) {
				PhysicianData msPhysicianData1 = new PhysicianData();
				msPhysicianData1.name = physician2_name;
				msPhysicianData1.mobile = P.getIce(mContext, "physician2_mobile");
				msPhysicianData1.office = P.getIce(mContext, "physician2_office");
				msPhysicianData1.email = P.getIce(mContext, "physician2_email");
				msPhysicianData1.specialty = P.getIce(mContext, "physician2_speciality");
				msPeopleICEData.mPhysicianData.add(msPhysicianData1);
			}
			
			String hospital_name = P.getIce(mContext, "hospital_name");
			if (hospital_name.length() > 0) {
				HospitalData msHospitalData = new HospitalData();
				msHospitalData.name = hospital_name;
				msHospitalData.street = P.getIce(mContext, "hospital_street");
				msHospitalData.city = P.getIce(mContext, "hospital_city");
				msHospitalData.phone = P.getIce(mContext, "hospital_phone");
				msPeopleICEData.mHospitalData.add(msHospitalData);
			}
			
			String pharmacy_name = P.getIce(mContext, "pharmacy_name");
			if (pharmacy_name.length() > 0) {
				PharmacyData msPharmacyData = new PharmacyData();
				msPharmacyData.name = pharmacy_name;
				msPharmacyData.street = P.getIce(mContext, "pharmacy_street");
				msPharmacyData.city = P.getIce(mContext, "pharmacy_city");
				msPharmacyData.phone = P.getIce(mContext, "pharmacy_phone");
				msPeopleICEData.mPharmacyData.add(msPharmacyData);
			}
			
			String insurance_name = P.getIce(mContext, "insurance_name");
			if (insurance_name.length() > 0) {
				InsuranceData msInsuranceData = new InsuranceData();
				msInsuranceData.name = insurance_name;
				msInsuranceData.policyno = P.getIce(mContext, "insurance_policy");
				msInsuranceData.groupno = P.getIce(mContext, "insurance_group");
				msInsuranceData.phone = P.getIce(mContext, "insurance_phone");
				msPeopleICEData.mInsuranceData.add(msInsuranceData);
			}
			
			String em_contact1_name = P.getIce(mContext, "em_contact1_name");
			if (em_contact1_name.length() > 0) {
				EmergencyContactData msEmergencyContactData1 = new EmergencyContactData();
				msEmergencyContactData1.name = em_contact1_name;
				msEmergencyContactData1.mobile = P.getIce(mContext, "em_contact1_mobile");
				msEmergencyContactData1.office = P.getIce(mContext, "em_contact1_office");
				msEmergencyContactData1.email = P.getIce(mContext, "em_contact1_email");
				msEmergencyContactData1.relationship = P.getIce(mContext, "em_contact1_relationship");
				msPeopleICEData.mEmergencyContactData.add(msEmergencyContactData1);
			}
			
			String em_contact2_name = P.getIce(mContext, "em_contact2_name");
			if (em_contact2_name.length() > 0) {
				EmergencyContactData msEmergencyContactData2 = new EmergencyContactData();
				msEmergencyContactData2.name = em_contact2_name;
				msEmergencyContactData2.mobile = P.getIce(mContext, "em_contact2_mobile");
				msEmergencyContactData2.office = P.getIce(mContext, "em_contact2_office");
				msEmergencyContactData2.email = P.getIce(mContext, "em_contact2_email");
				msEmergencyContactData2.relationship = P.getIce(mContext, "em_contact2_relationship");
				msPeopleICEData.mEmergencyContactData.add(msEmergencyContactData2);
			}
			
			// Poison control and police fields are copied even when empty, unlike the list entries
			// above.
			msPeopleICEData.npcname = P.getIce(mContext, "poison_name");
			msPeopleICEData.npcstreet = P.getIce(mContext, "poison_street");
			msPeopleICEData.npccity = P.getIce(mContext, "poison_city");
			msPeopleICEData.npcoffice = P.getIce(mContext, "poison_phone");
			
			msPeopleICEData.policename = P.getIce(mContext, "police_name");
			msPeopleICEData.policestreet = P.getIce(mContext, "police_street");
			msPeopleICEData.policecity = P.getIce(mContext, "police_city");
			msPeopleICEData.policephone = P.getIce(mContext, "police_phone");

			// Stored codes 1 to 4 map to A, B, AB and O; the default 0 or any other number leaves
			// bloodtype as PeopleICEData already holds it.
			switch(Integer.parseInt(P.getIce(mContext, "bloodtype", "0"))){
			case 1:
				msPeopleICEData.bloodtype = "A";
				break;
			case 2:
				msPeopleICEData.bloodtype = "B";
				break;
			case 3:
				msPeopleICEData.bloodtype = "AB";
				break;
			case 4:
				msPeopleICEData.bloodtype = "O";
				break;
			}
			
			// Code 1 gives a negative and code 2 a positive Rh sign; any other code leaves bloodrh
			// unchanged.
			switch(Integer.parseInt(P.getIce(mContext, "bloodrh", "0"))){
			case 1:
				msPeopleICEData.bloodrh = "-";
				break;
			case 2:
				msPeopleICEData.bloodrh = "+";
				break;
			}
			
			// Each slot passes its own negative placeholder id, which is used only when the stored
			// name is not found in the database.
			checkAllergy(msPeopleICEData, "allergy1", -1);
			checkAllergy(msPeopleICEData, "allergy2", -2);
			checkAllergy(msPeopleICEData, "allergy3", -3);
			checkAllergy(msPeopleICEData, "allergy4", -4);
			checkAllergy(msPeopleICEData, "allergy5", -5);
			
			checkMedication(msPeopleICEData, "medication1", -1);
			checkMedication(msPeopleICEData, "medication2", -2);
			checkMedication(msPeopleICEData, "medication3", -3);
			checkMedication(msPeopleICEData, "medication4", -4);
			checkMedication(msPeopleICEData, "medication5", -5);
			
			checkMedicalCondition(msPeopleICEData, "condition1", -1);
			checkMedicalCondition(msPeopleICEData, "condition2", -2);
			checkMedicalCondition(msPeopleICEData, "condition3", -3);
			checkMedicalCondition(msPeopleICEData, "condition4", -4);
			checkMedicalCondition(msPeopleICEData, "condition5", -5);
			
			mIceDB.insertOrUpdatePeopleICEData(msPeopleICEData);
			
			// Cleared after the insert so that later launches skip this import.
			P.putIce(mContext, "firstname", "");
			
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					hideWait();
				}
			});
		}
	}
	
	/**
	 * Looks up the stored text with fetchAllergiesData; a match supplies its rid and name,
	 * otherwise the entry keeps the raw text with defRid. For example, allergy2 holding a name
	 * absent from the database yields rid -2 with that text. An empty value adds nothing.
	 */
	private void checkAllergy(PeopleICEData peopleICEData, String key, int defRid) {
		String allergy3 = P.getIce(mContext, key);
		if (allergy3.length() > 0) {
			Log.d(TAG, "checkAllergy " + allergy3);
			PeopleICE_AllergiesData peopleICEAllergy = mIceDB.fetchAllergiesData(allergy3);
			PeopleICE_AllergiesData allergyData = new PeopleICE_AllergiesData();
			allergyData.rid = (peopleICEAllergy != null ? peopleICEAllergy.rid : defRid);
			allergyData.name = (peopleICEAllergy != null ? peopleICEAllergy.name : allergy3);
			peopleICEData.mAllergiesData.add(allergyData);
		}
	}
	
	/**
	 * Applies the same lookup-or-placeholder rule as checkAllergy, using fetchMedicationsData and
	 * adding to mMedicationsData.
	 */
	private void checkMedication(PeopleICEData peopleICEData, String key, int defRid) {
		String allergy3 = P.getIce(mContext, key);
		if (allergy3.length() > 0) {
			Log.d(TAG, "checkMedication " + allergy3);
			PeopleICE_MedicationsData peopleICEMedications = mIceDB.fetchMedicationsData(allergy3);
			PeopleICE_MedicationsData medicationData = new PeopleICE_MedicationsData();
			medicationData.rid = (peopleICEMedications != null ? peopleICEMedications.rid : defRid);
			medicationData.name = (peopleICEMedications != null ? peopleICEMedications.name : allergy3);
			peopleICEData.mMedicationsData.add(medicationData);
		}
	}
	
	/**
	 * Applies the same rule again with fetchMedicalConditionsData, adding to
	 * mMedicalConditionsData.
	 */
	private void checkMedicalCondition(PeopleICEData peopleICEData, String key, int defRid) {
		String allergy3 = P.getIce(mContext, key);
		if (allergy3.length() > 0) {
			Log.d(TAG, "checkMedicalCondition " + allergy3);
			PeopleICE_MedicalConditionsData peopleICEMedicalConditions = mIceDB.fetchMedicalConditionsData(allergy3);
			PeopleICE_MedicalConditionsData medicalconditionsData = new PeopleICE_MedicalConditionsData();
			medicalconditionsData.rid = (peopleICEMedicalConditions != null ? peopleICEMedicalConditions.rid : defRid);
			medicalconditionsData.name = (peopleICEMedicalConditions != null ? peopleICEMedicalConditions.name : allergy3);
			peopleICEData.mMedicalConditionsData.add(medicalconditionsData);
		}
	}

}
