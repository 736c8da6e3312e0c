/*
 * Turns emergency-information records into two kinds of output: HTML table fragments returned as
 * strings, and JPEG images drawn on an in-memory bitmap and written to a caller-given path.
 * generateICE and generatePetICE build the HTML row by row, and generateICE hands each element of
 * a person's repeating lists to a private helper that returns that element's rows. The card,
 * injury-report and wallpaper methods each create their own bitmap, Canvas and Paint objects, draw
 * at fixed pixel coordinates, compress to JPEG at quality 100 and catch any write exception.
 * createInjuryReport delegates each history entry to drawHistoryData.
 */
package com.zaldarex.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.zaldarex.Utils;
import com.zaldarex.data.AttorneyData;
import com.zaldarex.data.EmergencyContactData;
import com.zaldarex.data.HospitalData;
import com.zaldarex.data.InjuryData;
import com.zaldarex.data.InjuryHistoryData;
import com.zaldarex.data.InsuranceData;
import com.zaldarex.data.MedicalEquipmentsData;
import com.zaldarex.data.NoteData;
import com.zaldarex.data.PeopleICEData;
import com.zaldarex.data.PeopleICE_AllergiesData;
import com.zaldarex.data.PeopleICE_HospitalizationsData;
import com.zaldarex.data.PeopleICE_ImmunizationsData;
import com.zaldarex.data.PeopleICE_MedicalConditionsData;
import com.zaldarex.data.PeopleICE_MedicationsData;
import com.zaldarex.data.PetICEData;
import com.zaldarex.data.PharmacyData;
import com.zaldarex.data.PhysicianData;
import com.alveno.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Every member is static and no state carries over between calls, so the methods can be called in
 * any order. The image methods need a Context only to decode drawable resources.
 */
public class Tools {
	
	private static final String TAG = "Tools";
	
	/**
	 * Returns one HTML table whose sections always appear in the same fixed order. Values are
	 * joined to the markup by plain string concatenation, so a null field appears as the text null
	 * and an empty one leaves an empty cell before its line break.
	 */
	public static String generatePetICE(PetICEData petData) {
		String mail_data = "<FONT SIZE=1>";

		// Every row in these tables uses one of three cell styles: a dark blue header spanning
		// both columns, a grey label cell, or a light blue value cell.
		mail_data += "<table border=1 bordercolor=#dddddd cellpadding=2 cellspacing=1><tbody>";
		// The pet name row comes before the first section header, so it sits at the top of the
		// table with no heading of its own.
		mail_data += "<tr><td bgcolor=#dddddd>Pet Name</td><td bgcolor=#d1d7e7>" + petData.name  + "<br></td></tr>";
		
		// Header rows span both columns with white bold text, which visually splits the table into
		// groups of label and value rows.
		mail_data += "<tr><td bgcolor=#104e8b colspan=2>" + "<font color=white>" + "<b>Information</b>" + "</font>" + "</td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Breed</td><td bgcolor=#d1d7e7>" + petData.breed + "<br></td></tr>";
		// The stored age is not printed as is: Utils.getAgeMonth turns it into a month count, and
		// Utils.getAgeInformation formats that count for the Age cell.
		int ageMonth = Utils.getAgeMonth(petData.age);
		mail_data += "<tr><td bgcolor=#dddddd>Age</td><td bgcolor=#d1d7e7>" + Utils.getAgeInformation(ageMonth) + "<br></td></tr>";
		// Weight goes through Utils.getWeightString, the same formatter generateICE and the ID
		// cards use, so all outputs show weight the same way.
		mail_data += "<tr><td bgcolor=#dddddd>Weight</td><td bgcolor=#d1d7e7>" + Utils.getWeightString(petData.weight) + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Sex</td><td bgcolor=#d1d7e7>" + petData.sex + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Pet ID Tag</td><td bgcolor=#d1d7e7>" + petData.petid + "<br></td></tr>";

		mail_data += "<tr><td bgcolor=#104e8b colspan=2>" + "<font color=white>" + "<b>Veterinarian</b>" + "</font>" + "</td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Name</td><td bgcolor=#d1d7e7>" + petData.vetname + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Mobile</td><td bgcolor=#d1d7e7>" + petData.vetmobile + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Office</td><td bgcolor=#d1d7e7>" + petData.vetoffice + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Email</td><td bgcolor=#d1d7e7>" + petData.vetemail + "<br></td></tr>";

		mail_data += "<tr><td bgcolor=#104e8b colspan=2>" + "<font color=white>" + "<b>Veterinarian Clinic</b>" + "</font>" + "</td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Name</td><td bgcolor=#d1d7e7>" + petData.clinicname + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Street</td><td bgcolor=#d1d7e7>" + petData.clinicstreet + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>City</td><td bgcolor=#d1d7e7>" + petData.cliniccity + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Phone</td><td bgcolor=#d1d7e7>" + petData.clinicphone + "<br></td></tr>";

		mail_data += "<tr><td bgcolor=#104e8b colspan=2>" + "<font color=white>" + "<b>Emergency Contact</b>" + "</font>" + "</td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Name</td><td bgcolor=#d1d7e7>" + petData.emname + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Mobile</td><td bgcolor=#d1d7e7>" + petData.emmobile + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Office</td><td bgcolor=#d1d7e7>" + petData.emoffice + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Email</td><td bgcolor=#d1d7e7>" + petData.ememail + "<br></td></tr>";

		mail_data += "<tr><td bgcolor=#104e8b colspan=2>" + "<font color=white>" + "<b>National Animal Poison Center</b>" + "</font>" + "</td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Name</td><td bgcolor=#d1d7e7>" + petData.apcname + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Street</td><td bgcolor=#d1d7e7>" + petData.apcstreet + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>City</td><td bgcolor=#d1d7e7>" + petData.apccity + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Phone</td><td bgcolor=#d1d7e7>" + petData.apcphone + "<br></td></tr>";

		mail_data += "<tr><td bgcolor=#104e8b colspan=2>" + "<font color=white>" + "<b>National Pet Recovery Hotline</b>" + "</font>" + "</td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Name</td><td bgcolor=#d1d7e7>" + petData.nprname + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Street</td><td bgcolor=#d1d7e7>" + petData.nprstreet + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>City</td><td bgcolor=#d1d7e7>" + petData.nprcity + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Phone</td><td bgcolor=#d1d7e7>" + petData.nprphone + "<br></td></tr>";
		
		/* Medical Information */
		mail_data += "<tr><td bgcolor=#104e8b colspan=2>" + "<font color=white>" + "<b>Medical Information</b>" + "</font>" + "</td></tr>";
		
		/* Begin Vaccinations */
		mail_data += "<tr><td bgcolor=#104e8b colspan=2>" + "<font color=white>" + "<b>Vaccinations</b>" + "</font>" + "</td></tr>";
		// The pet record has exactly five fixed vaccination, medication and condition fields. Each
		// of these three sections therefore always prints five rows, blank fields included, unlike
		// the list-driven sections of generateICE.
		mail_data += "<tr><td bgcolor=#dddddd>Vaccination 1</td><td bgcolor=#d1d7e7>" + petData.vac1name + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Vaccination 2</td><td bgcolor=#d1d7e7>" + petData.vac2name + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Vaccination 3</td><td bgcolor=#d1d7e7>" + petData.vac3name + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Vaccination 4</td><td bgcolor=#d1d7e7>" + petData.vac4name + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Vaccination 5</td><td bgcolor=#d1d7e7>" + petData.vac5name + "<br></td></tr>";
		/* End Vaccinations */
		
		/* Begin Medications */
		mail_data += "<tr><td bgcolor=#104e8b colspan=2>" + "<font color=white>" + "<b>Medications</b>" + "</font>" + "</td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Medication 1</td><td bgcolor=#d1d7e7>" + petData.med1 + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Medication 2</td><td bgcolor=#d1d7e7>" + petData.med2 + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Medication 3</td><td bgcolor=#d1d7e7>" + petData.med3 + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Medication 4</td><td bgcolor=#d1d7e7>" + petData.med4 + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Medication 5</td><td bgcolor=#d1d7e7>" + petData.med5 + "<br></td></tr>";
		/* End Medications */
		
		/* Begin Medical Conditions */
		mail_data += "<tr><td bgcolor=#104e8b colspan=2>" + "<font color=white>" + "<b>Medical Conditions</b>" + "</font>" + "</td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Medical Condition 1</td><td bgcolor=#d1d7e7>" + petData.cond1 + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Medical Condition 2</td><td bgcolor=#d1d7e7>" + petData.cond2 + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Medical Condition 3</td><td bgcolor=#d1d7e7>" + petData.cond3 + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Medical Condition 4</td><td bgcolor=#d1d7e7>" + petData.cond4 + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Medical Condition 5</td><td bgcolor=#d1d7e7>" + petData.cond5 + "<br></td></tr>";
		/* End Medical Conditions */
		
		mail_data += "</tr>";
		// The table is closed here and the string is returned as a fragment, with no html or body
		// element around it.
		mail_data += "</tbody></table><br/>";
		
		return mail_data;
	}
	
	/**
	 * Uses the same table layout as generatePetICE. Single-value sections are written inline. Each
	 * repeating section calls a private get helper once per list element and appends the rows it
	 * returns. Lists are read through size() and elementAt(), in index order.
	 */
	public static String generateICE(PeopleICEData peopleData) {
		String mail_data = "<FONT SIZE=1>";

		mail_data += "<table border=1 bordercolor=#dddddd cellpadding=2 cellspacing=1><tbody>";
		
		/* Profile Information */
		mail_data += "<tr><td bgcolor=#104e8b colspan=2>" + "<font color=white>" + "<b>Profile</b>" + "</font>" + "</td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>First Name</td><td bgcolor=#d1d7e7>" + peopleData.fname + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Last Name</td><td bgcolor=#d1d7e7>" + peopleData.lname + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Sex</td><td bgcolor=#d1d7e7>" + peopleData.sex + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Weight</td><td bgcolor=#d1d7e7>" + Utils.getWeightString(peopleData.weight) + "<br></td></tr>";	
		// Height needs a unit flag as well as the value: Utils.isHeightUomFeet reads height_uom,
		// and Utils.getHeightString formats the height according to that flag.
		mail_data += "<tr><td bgcolor=#dddddd>Height</td><td bgcolor=#d1d7e7>" + Utils.getHeightString(peopleData.height, Utils.isHeightUomFeet(peopleData.height_uom)) + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>DOB</td><td bgcolor=#d1d7e7>" + peopleData.dob + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Hair</td><td bgcolor=#d1d7e7>" + peopleData.haircolor + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Eyes</td><td bgcolor=#d1d7e7>" + peopleData.eyecolor + "<br></td></tr>";
		/* End Profile Information */
		
		/* Begin Contact Information */
		mail_data += "<tr><td bgcolor=#104e8b colspan=2>" + "<font color=white>" + "<b>Contact</b>" + "</font>" + "</td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Address</td><td bgcolor=#d1d7e7>" + peopleData.address + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>City</td><td bgcolor=#d1d7e7>" + peopleData.city + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>State</td><td bgcolor=#d1d7e7>" + peopleData.state + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Zip</td><td bgcolor=#d1d7e7>" + peopleData.zip + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Phone</td><td bgcolor=#d1d7e7>" + peopleData.homephone + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Mobile</td><td bgcolor=#d1d7e7>" + peopleData.mobilephone + "<br></td></tr>";
		/* End Contact Information */
		
		int i;
		/* Begin Physician Information */
		for (i = 0; i < peopleData.mPhysicianData.size(); i++) {
			// Every repeating section follows this pattern. Each element produces one block, in
			// list order. For example, two physicians give two Physician blocks.
			mail_data += getPhysician(peopleData.mPhysicianData.elementAt(i));
		}
		if (peopleData.mPhysicianData.size() == 0) {
			// When the list is empty, a freshly constructed object is rendered instead, so the
			// section header and labels still appear, filled with whatever a new object holds. No
			// physicians therefore still gives one Physician block.
			mail_data += getPhysician(new PhysicianData());
		}
		/* End Physician Information */
		
		/* Begin Hospital Information */
		for (i = 0; i < peopleData.mHospitalData.size(); i++) {
			mail_data += getHospital(peopleData.mHospitalData.elementAt(i));
		}
		if (peopleData.mHospitalData.size() == 0) {			
			mail_data += getHospital(new HospitalData());
		}
		/* End Hospital Information */
		
		/* Begin Pharmacy Information */
		for (i = 0; i < peopleData.mPharmacyData.size(); i++) {
			mail_data += getPharmacy(peopleData.mPharmacyData.elementAt(i));
		}
		if (peopleData.mPharmacyData.size() == 0) {
			mail_data += getPharmacy(new PharmacyData());
		}
		/* End Pharmacy Information */
		
		/* Begin Insurance Information */
		for (i = 0; i < peopleData.mInsuranceData.size(); i++) {
			mail_data += getInsurance(peopleData.mInsuranceData.elementAt(i));
		}
		if (peopleData.mInsuranceData.size() == 0) {
			mail_data += getInsurance(new InsuranceData());
		}
		/* End Insurance Information */
		
		/* Beign Medical Contact Information */
		for (i = 0; i < peopleData.mEmergencyContactData.size(); i++) {
			mail_data += getMedicalContact(peopleData.mEmergencyContactData.elementAt(i));
		}
		if (peopleData.mEmergencyContactData.size() == 0) {
			mail_data += getMedicalContact(new EmergencyContactData());
		}
		/* End Medical Contact Information */
		
		
		/* Begin Poison Control */
		mail_data += "<tr><td bgcolor=#104e8b colspan=2>" + "<font color=white>" + "<b>National Poison Control</b>" + "</font>" + "</td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Name</td><td bgcolor=#d1d7e7>" + peopleData.npcname + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Street</td><td bgcolor=#d1d7e7>" + peopleData.npcstreet + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>City</td><td bgcolor=#d1d7e7>" + peopleData.npccity + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Phone</td><td bgcolor=#d1d7e7>" + peopleData.npcoffice + "<br></td></tr>";
		/* End Poison Control */
		
		/* Begin Police */
		mail_data += "<tr><td bgcolor=#104e8b colspan=2>" + "<font color=white>" + "<b>Police</b>" + "</font>" + "</td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Name</td><td bgcolor=#d1d7e7>" + peopleData.policename + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Street</td><td bgcolor=#d1d7e7>" + peopleData.policestreet + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>City</td><td bgcolor=#d1d7e7>" + peopleData.policecity + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Phone</td><td bgcolor=#d1d7e7>" + peopleData.policephone + "<br></td></tr>";
		/* End Police */
		
		/* Begin Medical Inforamtion */
		mail_data += "<tr><td bgcolor=#104e8b colspan=2>" + "<font color=white>" + "<b>Medical</b>" + "</font>" + "</td></tr>";
		// Blood type and Rh factor share one cell, joined by a single space.
		mail_data += "<tr><td bgcolor=#dddddd>Blood Type</td><td bgcolor=#d1d7e7>" + peopleData.bloodtype + " " + peopleData.bloodrh + "<br></td></tr>";
		
		/* Begin Allergies */
		mail_data += "<tr><td bgcolor=#104e8b colspan=2>" + "<font color=white>" + "<b>Allergies</b>" + "</font>" + "</td></tr>";

		for (i = 0; i < peopleData.mAllergiesData.size(); i++) {
			mail_data += getAllergies((PeopleICE_AllergiesData) peopleData.mAllergiesData.elementAt(i));
		}
		if (peopleData.mAllergiesData.size() == 0) {
			mail_data += getAllergies(new PeopleICE_AllergiesData());
		}
		
		/* End Alergies */
		
		/* Begin Medications */
		for (i = 0; i < peopleData.mMedicationsData.size(); i++) {
			// Each medication block carries its own Medications header, plus schedule rows from
			// getMedications. The empty-list fallback has whatever schedule list a new object
			// holds.
			mail_data += getMedications((PeopleICE_MedicationsData) peopleData.mMedicationsData.elementAt(i));
		}
		if (peopleData.mMedicationsData.size() == 0) {
			mail_data += getMedications(new PeopleICE_MedicationsData());
		}
		/* End Medications */
		
		/* Begin Hospitalizations */
		for (i = 0; i < peopleData.mHospitalizationData.size(); i++) {
			mail_data += getHospitalization((PeopleICE_HospitalizationsData) peopleData.mHospitalizationData.elementAt(i));
		}
		if (peopleData.mHospitalizationData.size() == 0) {
			mail_data += getHospitalization(new PeopleICE_HospitalizationsData());
		}
		/* End Hospitalizations */
		
		/* Begin Medical Conditions */
		for (i = 0; i < peopleData.mMedicalConditionsData.size(); i++) {
			mail_data += getMedicalConditions((PeopleICE_MedicalConditionsData) peopleData.mMedicalConditionsData.elementAt(i));
		}
		if (peopleData.mMedicalConditionsData.size() == 0) {
			mail_data += getMedicalConditions(new PeopleICE_MedicalConditionsData());
		}
		/* End Medial Conditions */
		
		/* Begin Immunizations */
		for (i = 0; i < peopleData.mImmunizationsData.size(); i++) {
			mail_data += getImmunizations((PeopleICE_ImmunizationsData) peopleData.mImmunizationsData.elementAt(i));
		}
		if (peopleData.mImmunizationsData.size() == 0) {
			mail_data += getImmunizations(new PeopleICE_ImmunizationsData());
		}
		/* End Immunizations */
		
		/* End Medical Information */
		
		/* Begin Vision */
		mail_data += "<tr><td bgcolor=#104e8b colspan=2>" + "<font color=white>" + "<b>Vision</b>" + "</font>" + "</td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Vision No</td><td bgcolor=#d1d7e7>" + peopleData.visionno + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Date</td><td bgcolor=#d1d7e7>" + peopleData.visiondate + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Issues</td><td bgcolor=#d1d7e7>" + peopleData.visionissues + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Notes</td><td bgcolor=#d1d7e7>" + peopleData.visionnotes + "<br></td></tr>";
		/* End Vision */
		
		/* Begin Organ Donor */
		mail_data += "<tr><td bgcolor=#104e8b colspan=2>" + "<font color=white>" + "<b>Organ Donor</b>" + "</font>" + "</td></tr>";
		// Medical equipment blocks follow the Organ Donor row inside this section, each under its
		// own Medical Equipment header.
		mail_data += "<tr><td bgcolor=#dddddd>Organ Donor</td><td bgcolor=#d1d7e7>" + peopleData.organdonor + "<br></td></tr>";
		for (i = 0; i < peopleData.mMedicalEquipmentsData.size(); i++) {
			mail_data += getMedicalEquipment(peopleData.mMedicalEquipmentsData.elementAt(i));
		}
		if (peopleData.mMedicalEquipmentsData.size() == 0) {
			mail_data += getMedicalEquipment(new MedicalEquipmentsData());
		}
		/* End Organ Donor */
		
		/* Begin Legal */
		mail_data += "<tr><td bgcolor=#104e8b colspan=2>" + "<font color=white>" + "<b>LEGAL</b>" + "</font>" + "</td></tr>";
		
		/* Begin Attorney */		
		for (i = 0; i < peopleData.mAttorneyData.size(); i++) {
			mail_data += getAttorney(peopleData.mAttorneyData.elementAt(i));
		}
		if (peopleData.mAttorneyData.size() == 0) {
			mail_data += getAttorney(new AttorneyData());
		}
		/* End Attorney */
		
		mail_data += "<tr><td bgcolor=#104e8b colspan=2>" + "<font color=white>" + "<b>Power of Attorney</b>" + "</font>" + "</td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Power of Attorney</td><td bgcolor=#d1d7e7>" + peopleData.poayn + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Name</td><td bgcolor=#d1d7e7>" + peopleData.poaname + "<br></td></tr>";
		/* End Legal */
		
		/* Next of KIN */
		mail_data += "<tr><td bgcolor=#104e8b colspan=2>" + "<font color=white>" + "<b>Next Of Kin</b>" + "</font>" + "</td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Name</td><td bgcolor=#d1d7e7>" + peopleData.kinname + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Street</td><td bgcolor=#d1d7e7>" + peopleData.kinstreet + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>City</td><td bgcolor=#d1d7e7>" + peopleData.kincity + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Phone</td><td bgcolor=#d1d7e7>" + peopleData.kinphone + "<br></td></tr>";
		/* End Next of KIN */
		
		/* Notes */
		for (i = 0; i < peopleData.mNoteData.size(); i++) {
			// Notes are the last section before the table closes, and they use the same
			// one-blank-block fallback when the list is empty.
			mail_data += getNotes(peopleData.mNoteData.elementAt(i));
		}
		if (peopleData.mNoteData.size() == 0) {
			mail_data += getNotes(new NoteData());
		}
		/* End Notes */
			
		mail_data += "</tr>";
		mail_data += "</tbody></table><br/>";
		
		return mail_data;
	}
	
	/**
	 * Like the other section helpers, returns only tr rows with no table tags, so the result is
	 * valid only when appended inside the table that generateICE opens. The argument must be
	 * non-null, because its fields are read directly.
	 */
	private static String getPhysician(PhysicianData physicianData) {
		String mail_data = "<tr><td bgcolor=#104e8b colspan=2>" + "<font color=white>" + "<b>Physician</b>" + "</font>" + "</td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Name</td><td bgcolor=#d1d7e7>" + physicianData.name + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Mobile</td><td bgcolor=#d1d7e7>" + physicianData.mobile + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Office</td><td bgcolor=#d1d7e7>" + physicianData.office + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>E-Mail</td><td bgcolor=#d1d7e7>" + physicianData.email + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Specialty</td><td bgcolor=#d1d7e7>" + physicianData.specialty + "<br></td></tr>";
		
		return mail_data;
	}
	
	/**
	 * Returns a Hospital header and four rows; generateICE calls it once per hospital, or once
	 * with a blank object.
	 */
	private static String getHospital(HospitalData hospitalData) {
		String mail_data = "<tr><td bgcolor=#104e8b colspan=2>" + "<font color=white>" + "<b>Hospital</b>" + "</font>" + "</td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Name</td><td bgcolor=#d1d7e7>" + hospitalData.name + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Street</td><td bgcolor=#d1d7e7>" + hospitalData.street + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>City</td><td bgcolor=#d1d7e7>" + hospitalData.city + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Phone</td><td bgcolor=#d1d7e7>" + hospitalData.phone + "<br></td></tr>";
		
		return mail_data;
	}
	
	/**
	 * Returns an Insurance header and five rows: type, provider name, policy number, group number
	 * and provider phone.
	 */
	private static String getInsurance(InsuranceData insuranceData) {
		String mail_data = "<tr><td bgcolor=#104e8b colspan=2>" + "<font color=white>" + "<b>Insurance</b>" + "</font>" + "</td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Insurance Type</td><td bgcolor=#d1d7e7>" + insuranceData.type + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Provider Name</td><td bgcolor=#d1d7e7>" + insuranceData.name + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Policy #</td><td bgcolor=#d1d7e7>" + insuranceData.policyno + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Group #</td><td bgcolor=#d1d7e7>" + insuranceData.groupno + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Provider Phone</td><td bgcolor=#d1d7e7>" + insuranceData.phone + "<br></td></tr>";
		
		return mail_data;
	}
	
	/**
	 * Each emergency contact gets its own Emergency Contacts header. The contact's name field is
	 * shown under the label Provider Name, and the relationship comes last.
	 */
	private static String getMedicalContact(EmergencyContactData emergencyData) {
		String mail_data = "<tr><td bgcolor=#104e8b colspan=2>" + "<font color=white>" + "<b>Emergency Contacts</b>" + "</font>" + "</td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Provider Name</td><td bgcolor=#d1d7e7>" + emergencyData.name + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Mobile</td><td bgcolor=#d1d7e7>" + emergencyData.mobile + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Office</td><td bgcolor=#d1d7e7>" + emergencyData.office + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>E-Mail</td><td bgcolor=#d1d7e7>" + emergencyData.email + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Relationship</td><td bgcolor=#d1d7e7>" + emergencyData.relationship + "<br></td></tr>";
		
		return mail_data;
	}
	
	/**
	 * Returns a Pharmacy header and the same four name, street, city and phone rows as the
	 * hospital block.
	 */
	private static String getPharmacy(PharmacyData pharmacyData) {
		String mail_data = "<tr><td bgcolor=#104e8b colspan=2>" + "<font color=white>" + "<b>Pharmacy</b>" + "</font>" + "</td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Name</td><td bgcolor=#d1d7e7>" + pharmacyData.name + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Street</td><td bgcolor=#d1d7e7>" + pharmacyData.street + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>City</td><td bgcolor=#d1d7e7>" + pharmacyData.city + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Phone</td><td bgcolor=#d1d7e7>" + pharmacyData.phone + "<br></td></tr>";
		
		return mail_data;
	}
	
	/**
	 * Emits a single Name row with no header, because generateICE writes the Allergies header once
	 * before looping.
	 */
	private static String getAllergies(PeopleICE_AllergiesData allergiesData) {
		String mail_data = "<tr><td bgcolor=#dddddd>Name</td><td bgcolor=#d1d7e7>" + allergiesData.name + "<br></td></tr>";
		
		return mail_data;
	}
	
	/**
	 * Six fixed rows follow the header, then one Schedule row per entry in mMedicationSchedule, in
	 * order. Two schedule entries give 1 + 6 + 2 = 9 rows; an empty schedule gives 7.
	 */
	private static String getMedications(PeopleICE_MedicationsData medicaitonData) {
		String mail_data = "<tr><td bgcolor=#104e8b colspan=2>" + "<font color=white>" + "<b>Medications</b>" + "</font>" + "</td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Name</td><td bgcolor=#d1d7e7>" + medicaitonData.name + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Prescribed</td><td bgcolor=#d1d7e7>" + medicaitonData.prescribed + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>End Date</td><td bgcolor=#d1d7e7>" + medicaitonData.end + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Dosage</td><td bgcolor=#d1d7e7>" + medicaitonData.dosage + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Duration</td><td bgcolor=#d1d7e7>" + medicaitonData.duration + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Notes</td><td bgcolor=#d1d7e7>" + medicaitonData.notes + "<br></td></tr>";
		
		for (int i = 0; i < medicaitonData.mMedicationSchedule.size(); i++) {
			mail_data += "<tr><td bgcolor=#dddddd>Schedule</td><td bgcolor=#d1d7e7>" + medicaitonData.mMedicationSchedule.elementAt(i).time + "<br></td></tr>";
		}
		return mail_data;
	}
	
	/**
	 * Returns a header and three rows: date, location and reason of the stay.
	 */
	private static String getHospitalization(PeopleICE_HospitalizationsData hospitalizationData) {
		String mail_data = "<tr><td bgcolor=#104e8b colspan=2>" + "<font color=white>" + "<b>Hospitalizaion</b>" + "</font>" + "</td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Date</td><td bgcolor=#d1d7e7>" + hospitalizationData.date + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Location</td><td bgcolor=#d1d7e7>" + hospitalizationData.location + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Reason</td><td bgcolor=#d1d7e7>" + hospitalizationData.reason + "<br></td></tr>";
		
		return mail_data;
	}
	
	/**
	 * Returns a header with name and notes rows, one block per condition.
	 */
	private static String getMedicalConditions(PeopleICE_MedicalConditionsData medicalConditionsData) {
		String mail_data = "<tr><td bgcolor=#104e8b colspan=2>" + "<font color=white>" + "<b>Medical Conditions</b>" + "</font>" + "</td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Name</td><td bgcolor=#d1d7e7>" + medicalConditionsData.name + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Notes</td><td bgcolor=#d1d7e7>" + medicalConditionsData.notes + "<br></td></tr>";
		
		return mail_data;
	}

	/**
	 * Returns a header with name, date performed, next due date and notes.
	 */
	private static String getImmunizations(PeopleICE_ImmunizationsData immunizationsData) {
		String mail_data = "<tr><td bgcolor=#104e8b colspan=2>" + "<font color=white>" + "<b>Immunization</b>" + "</font>" + "</td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Name</td><td bgcolor=#d1d7e7>" + immunizationsData.name + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Date Performed</td><td bgcolor=#d1d7e7>" + immunizationsData.performed + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Date Next Due</td><td bgcolor=#d1d7e7>" + immunizationsData.nextdue + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Notes</td><td bgcolor=#d1d7e7>" + immunizationsData.notes + "<br></td></tr>";
		
		return mail_data;
	}
	
	/**
	 * Returns a header and six rows describing one piece of equipment. generateICE places these
	 * blocks inside the Organ Donor section.
	 */
	private static String getMedicalEquipment(MedicalEquipmentsData medicalEquipmentsData) {
		String mail_data = "<tr><td bgcolor=#104e8b colspan=2>" + "<font color=white>" + "<b>Medical Equipment</b>" + "</font>" + "</td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Name</td><td bgcolor=#d1d7e7>" + medicalEquipmentsData.name + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Date Implemented</td><td bgcolor=#d1d7e7>" + medicalEquipmentsData.date + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Brand</td><td bgcolor=#d1d7e7>" + medicalEquipmentsData.brand + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Model</td><td bgcolor=#d1d7e7>" + medicalEquipmentsData.model + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Serial No</td><td bgcolor=#d1d7e7>" + medicalEquipmentsData.serialno + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Notes</td><td bgcolor=#d1d7e7>" + medicalEquipmentsData.notes + "<br></td></tr>";
		
		return mail_data;
	}

	/**
	 * Returns an Attorney header and four address rows; generateICE places these blocks under the
	 * LEGAL heading.
	 */
	private static String getAttorney(AttorneyData attorneyData) {
		String mail_data = "<tr><td bgcolor=#104e8b colspan=2>" + "<font color=white>" + "<b>Attorney</b>" + "</font>" + "</td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Name</td><td bgcolor=#d1d7e7>" + attorneyData.name + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Street</td><td bgcolor=#d1d7e7>" + attorneyData.street + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>City</td><td bgcolor=#d1d7e7>" + attorneyData.city + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Phone</td><td bgcolor=#d1d7e7>" + attorneyData.phone + "<br></td></tr>";
		
		return mail_data;
	}
	
	/**
	 * Returns a Notes header with title and detail rows for one note.
	 */
	private static String getNotes(NoteData noteData) {
		String mail_data = "<tr><td bgcolor=#104e8b colspan=2>" + "<font color=white>" + "<b>Notes</b>" + "</font>" + "</td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Title</td><td bgcolor=#d1d7e7>" + noteData.title + "<br></td></tr>";
		mail_data += "<tr><td bgcolor=#dddddd>Note Detail</td><td bgcolor=#d1d7e7>" + noteData.detail + "<br></td></tr>";
		
		return mail_data;
	}
	
	/**
	 * Draws a 471 by 274 pixel white card with a black frame: the photo at top left, a centred
	 * title with name and DOB to its right, a details block beneath, and the logo at bottom right.
	 * It then writes the card as JPEG to filePath. city must be non-null because its length is
	 * read.
	 */
	public static void createChildIDCard(Context context, String filePath, PeopleICEData peopleICEData) {
		Rect bounds = new Rect();

		//draw background image
		int canvasWidth = 471;
		int canvasHeight = 274;
		
		Bitmap mCanvasBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mCanvasBitmap);
        canvas.drawColor(Color.WHITE);
        
        Paint borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.BLACK);
		// Four 3 pixel strips frame the card flush with its edges. The top and bottom strips span
		// the full width, the left and right strips the full height, and they overlap at the
		// corners.
		canvas.drawRect(0, 0, canvasWidth, 3, borderPaint);
		canvas.drawRect(0, 0, 3, canvasHeight, borderPaint);
		canvas.drawRect(canvasWidth - 3, 0, canvasWidth, canvasHeight, borderPaint);
		canvas.drawRect(0, canvasHeight - 3, canvasWidth, canvasHeight, borderPaint);
		
		int startX = 20;
		int startY = 20;
		final int maxImagePixelWidth = 75;
		final int maxImagePixelHeight = 75;
		
		Bitmap imageBitmap = peopleICEData.photo;
		boolean shouldRecycle = false;
		
		// With no stored photo, a placeholder drawable is decoded instead. shouldRecycle records
		// that this method owns that bitmap, so only the placeholder is recycled and the record's
		// own photo is left usable.
		if (imageBitmap == null) {
			imageBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.idcreater_no_wallpaper);
			shouldRecycle = true;
		}
		// The smaller ratio fits the whole image inside 75 by 75 while keeping its aspect. A 300
		// by 150 photo gives scaleX 0.25 and scaleY 0.5, so the scale is 0.25 and the photo is
		// drawn at 75 by 37.5.
		float scaleX = (float)maxImagePixelWidth / imageBitmap.getWidth();
		float scaleY = (float)maxImagePixelHeight / imageBitmap.getHeight();
		float scale = scaleX < scaleY ? scaleX : scaleY;
		
		// The matrix only scales, and the translation supplies the position. restore returns the
		// canvas to its original origin, so the later text can use absolute coordinates.
		canvas.save();
		canvas.translate(startX, startY);
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		canvas.drawBitmap(imageBitmap, matrix, null);
		canvas.restore();
		
		if (shouldRecycle) {
			imageBitmap.recycle();
		}
	
		// The text column starts 20 px past the photo box: 20 + 75 + 20 = 115.
		startX += maxImagePixelWidth + 20;
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(16);
		paint.setColor(Color.BLACK);
		Typeface typeface = Typeface.create (Typeface.SERIF, Typeface.NORMAL);
		if (typeface != null) {
			paint.setTypeface(typeface);
		}
		String basedText = "CHILD IDENTIFICATION CARD";
		paint.getTextBounds(basedText, 0, basedText.length(), bounds);
		// The title is centred in the space between x = 115 and the right edge: x = 115 + (471 −
		// 115 − w) / 2. A 256 px wide title starts at 165. The y passed to drawText is the
		// baseline, so the title's baseline sits at y = 20.
		canvas.drawText(basedText, startX + (canvasWidth - startX - bounds.width()) / 2.0f, startY, paint);
		// Advancing by the measured title height plus 20 keeps the name line below the title
		// whatever the font's metrics are.
		startY += bounds.height() + 20;
		
		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(14);
		textPaint.setColor(Color.BLACK);
		typeface = Typeface.create (Typeface.SERIF, Typeface.BOLD);
		if (typeface != null) {
			textPaint.setTypeface(typeface);
		}		
		basedText = peopleICEData.fname + " " + peopleICEData.lname;
		canvas.drawText(basedText, startX, startY, textPaint);
		startY += 20;
		basedText = "DOB : " + peopleICEData.dob;
		canvas.drawText(basedText, startX, startY, textPaint);

		// Resetting to x = 20, y = 115 places the details block below the photo box, which ends at
		// 20 + 75 = 95, with a 20 px gap. This holds however far the title lines advanced.
		startY = 95 + 20;
		startX = 20;
		
		Paint infoPaint = new Paint();
		infoPaint.setAntiAlias(true);
		infoPaint.setTextSize(12);
		infoPaint.setColor(Color.BLACK);
		typeface = Typeface.create (Typeface.SERIF, Typeface.NORMAL);
		if (typeface != null) {
			infoPaint.setTypeface(typeface);
		}
		
		basedText = "Height : " + Utils.getHeightString(peopleICEData.height, Utils.isHeightUomFeet(peopleICEData.height_uom));
		canvas.drawText(basedText, startX, startY, infoPaint);
		basedText = "Weight : " + Utils.getWeightString(peopleICEData.weight);
		// Weight shares the height's baseline at x = 255, which splits the row into two columns.
		canvas.drawText(basedText, startX + 235, startY, infoPaint);
		startY += 20;
		basedText = "Eye Color : " + peopleICEData.eyecolor;
		canvas.drawText(basedText, startX, startY, infoPaint);
		startY += 20;
		basedText = "Hair Color : " + peopleICEData.haircolor;
		canvas.drawText(basedText, startX, startY, infoPaint);
		startY += 20;
		
		basedText = peopleICEData.address;
		canvas.drawText(basedText, startX, startY, infoPaint);
		startY += 20;
		
		// The comma is added only when the city is non-empty, and no space follows it. City A,
		// state B and zip 1 give "A,B 1"; an empty city gives "B 1".
		basedText = peopleICEData.city + (peopleICEData.city.length() > 0 ? "," : "") + peopleICEData.state + " " + peopleICEData.zip;
		canvas.drawText(basedText, startX, startY, infoPaint);
		startY += 20;
		
		basedText = peopleICEData.mobilephone;
		canvas.drawText(basedText, startX, startY, infoPaint);
		
		//draw pdf logo
		Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pdf_logo);
		// The logo is placed at the bottom right, 3 px in from the edges so it sits inside the
		// frame. It is decoded on every call and recycled as soon as it is drawn.
		canvas.drawBitmap(logoBitmap, canvasWidth - logoBitmap.getWidth() - 3, canvasHeight - logoBitmap.getHeight() - 3, null);
		logoBitmap.recycle();
		
		//save to file
		try {
			// FileOutputStream replaces any existing file at filePath. Any exception is only
			// printed, so the method returns normally even when nothing was written, and the
			// caller cannot detect the failure.
			FileOutputStream fOut = new FileOutputStream(new File(filePath));
			mCanvasBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);         
			fOut.close();
		}catch (Exception e) {
	        e.printStackTrace();
	    }
	}	

	/**
	 * Draws a 942 by 274 card made of two 471 px panels and writes it as JPEG. The left panel
	 * holds the photo, title, patient lines, first insurance, contacts, physicians, hospitals and
	 * the logo. The right panel holds word-wrapped lists of conditions, medications and allergies.
	 * address, city, bloodtype, relationship and street must be non-null because their lengths are
	 * read.
	 */
	public static void createMedicalIDCard(Context context, String filePath, PeopleICEData peopleICEData) {
		Rect bounds = new Rect();

		//draw background image
		int canvasWidth = 942;
		int canvasHeight = 274;
		
		Bitmap mCanvasBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mCanvasBitmap);
        canvas.drawColor(Color.WHITE);
        
        Paint borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.BLACK);
		canvas.drawRect(0, 0, canvasWidth, 3, borderPaint);
		canvas.drawRect(0, 0, 3, canvasHeight, borderPaint);
		// An extra 3 px strip at x 468 to 471 divides the card into its two halves, since 942 / 2
		// = 471.
		canvas.drawRect(canvasWidth / 2 - 3, 0, canvasWidth / 2, canvasHeight, borderPaint);
		canvas.drawRect(canvasWidth - 3, 0, canvasWidth, canvasHeight, borderPaint);
		canvas.drawRect(0, canvasHeight - 3, canvasWidth, canvasHeight, borderPaint);
		
		int startX = 20;
		int startY = 20;
		final int maxImagePixelWidth = 75;
		final int maxImagePixelHeight = 75;
		
		Bitmap imageBitmap = peopleICEData.photo;
		boolean shouldRecycle = false;
		
		if (imageBitmap == null) {
			imageBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.idcreater_no_wallpaper);
			shouldRecycle = true;
		}
		float scaleX = (float)maxImagePixelWidth / imageBitmap.getWidth();
		float scaleY = (float)maxImagePixelHeight / imageBitmap.getHeight();
		float scale = scaleX < scaleY ? scaleX : scaleY;
		
		canvas.save();
		canvas.translate(startX, startY);
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		canvas.drawBitmap(imageBitmap, matrix, null);
		canvas.restore();
		
		if (shouldRecycle) {
			imageBitmap.recycle();
		}
	
		startX += maxImagePixelWidth + 20;
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(16);
		paint.setColor(Color.BLACK);
		Typeface typeface = Typeface.create (Typeface.SERIF, Typeface.NORMAL);
		if (typeface != null) {
			paint.setTypeface(typeface);
		}
		String basedText = "EMERGENCY MEDICAL IDENTIFICATION";
		paint.getTextBounds(basedText, 0, basedText.length(), bounds);
		// The title is centred within the left panel only: x = 115 + (471 − 115 − w) / 2.
		canvas.drawText(basedText, startX + (canvasWidth/2 - startX - bounds.width()) / 2.0f, startY, paint);
		startY += bounds.height() + 20;
		
		Paint boldPaint = new Paint();
		boldPaint.setAntiAlias(true);
		boldPaint.setTextSize(14);
		boldPaint.setColor(Color.BLACK);
		typeface = Typeface.create (Typeface.SERIF, Typeface.BOLD);
		if (typeface != null) {
			boldPaint.setTypeface(typeface);
		}
		
		Paint normalPaint = new Paint();
		normalPaint.setAntiAlias(true);
		normalPaint.setTextSize(12);
		normalPaint.setColor(Color.BLACK);
		typeface = Typeface.create (Typeface.SERIF, Typeface.NORMAL);
		if (typeface != null) {
			normalPaint.setTypeface(typeface);
		}
		
		/* print patient data */
		int addY = 20;
		basedText = peopleICEData.fname + " " + peopleICEData.lname + " DOB : " + peopleICEData.dob;
		// trim removes the leading or trailing space left by an empty first or last name, for
		// example when fname is empty.
		canvas.drawText(basedText.trim(), startX, startY, boldPaint);
		startY += addY;
		
		// The address line is skipped when empty, so no blank gap appears in the block.
		if (peopleICEData.address.length() > 0) {
			canvas.drawText(peopleICEData.address.trim(), startX, startY, normalPaint);
			startY += addY;
		}
		
		basedText = peopleICEData.city + (peopleICEData.city.length() > 0 ? "," : "") + peopleICEData.state + " " + peopleICEData.zip;
		// City, state and zip always contribute at least the joining space. The trim check
		// therefore skips the line only when all three are empty.
		if (basedText.trim().length() > 0) {
			canvas.drawText(basedText.trim(), startX, startY, normalPaint);
			startY += addY;
		}
		
		// The phone line is always drawn, even when everything in it is empty. Blood data is added
		// only when bloodtype is non-empty, with the Rh value right after "Rh" and no space
		// between them.
		basedText = peopleICEData.homephone + " " + peopleICEData.mobilephone + " ";
		if (peopleICEData.bloodtype.length() > 0) basedText += "Blood type " + peopleICEData.bloodtype + " Rh" + peopleICEData.bloodrh;
		canvas.drawText(basedText.trim(), startX, startY, normalPaint);
		
		// The lower left block always starts at y = 115, below the photo box, however many patient
		// lines were drawn above it.
		startY = 95 + 20;
		startX = 20;
		
		if (peopleICEData.mInsuranceData.size() > 0) {
			// Only the first insurance entry is shown, as its name followed by its policy number.
			InsuranceData insuranceData = peopleICEData.mInsuranceData.elementAt(0);
			basedText = insuranceData.name + " " + insuranceData.policyno;
			canvas.drawText(basedText.trim(), startX, startY, normalPaint);
			startY += 20;
		}
		
		for (int i = 0; i < peopleICEData.mEmergencyContactData.size(); i++) {
			// Because the heading is drawn inside the i == 0 branch, it appears once, and only
			// when the list has at least one entry. An empty list draws nothing and takes no
			// vertical space. The physician and hospital loops below work the same way.
			if (i == 0) { 
				canvas.drawText("Emergency Contacts:", startX, startY, boldPaint);
				startY += addY;
			}
			EmergencyContactData emergencyContactData = peopleICEData.mEmergencyContactData.elementAt(i);
			basedText = emergencyContactData.name;
			// The relationship is wrapped in parentheses directly after the name, with no space,
			// and is then followed by the office and mobile numbers.
			if (emergencyContactData.relationship.length() > 0) basedText += ("(" + emergencyContactData.relationship + ")");
			basedText += (" " + emergencyContactData.office + " " + emergencyContactData.mobile);
			canvas.drawText(basedText.trim(), startX, startY, normalPaint);
			startY += addY;
		}
		
		for (int i = 0; i < peopleICEData.mPhysicianData.size(); i++) {
			if (i == 0) { 
				canvas.drawText("Physician:", startX, startY, boldPaint);
				startY += addY;
			}
			PhysicianData physicianData = peopleICEData.mPhysicianData.elementAt(i);
			basedText = physicianData.name + " " + physicianData.office;
			canvas.drawText(basedText.trim(), startX, startY, normalPaint);
			startY += addY;
		}
		
		for (int i = 0; i < peopleICEData.mHospitalData.size(); i++) {
			if (i == 0) { 
				canvas.drawText("Hospital:", startX, startY, boldPaint);
				startY += addY;
			}
			HospitalData hospitalData = peopleICEData.mHospitalData.elementAt(i);
			// The street is appended after " - " only when it is non-empty; otherwise trim removes
			// the trailing space after the name.
			basedText = hospitalData.name + " " + (hospitalData.street.length() > 0 ? "- " + hospitalData.street : "");
			canvas.drawText(basedText.trim(), startX, startY, normalPaint);
			startY += addY;
		}
		
		//draw pdf logo
		Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pdf_logo);
		// The logo sits at the bottom right of the left panel, 3 px from the divider and from the
		// bottom edge: x = 471 − logo width − 3.
		canvas.drawBitmap(logoBitmap, canvasWidth / 2 - logoBitmap.getWidth() - 3, canvasHeight - logoBitmap.getHeight() - 3, null);
		logoBitmap.recycle();
		
		startY = 20;
		// The right column starts at x = 471 + 20 = 491 and y = 20, which gives a wrap limit of
		// 942 − 491 − 20 = 431 px.
		startX = canvasWidth / 2 + 20;
		
		String allString = "";
		for (int i = 0; i < peopleICEData.mMedicalConditionsData.size(); i++) {
			if (i == 0) { 
				canvas.drawText("Medical Conditions:", startX, startY, boldPaint);
				startY += addY;
			}
			PeopleICE_MedicalConditionsData medicalConditions = (PeopleICE_MedicalConditionsData) peopleICEData.mMedicalConditionsData.elementAt(i);
			// For example, with allString "Asthma" and a new name "Diabetes", tempString is
			// "Asthma, Diabetes". It is measured with normalPaint because that paint also draws
			// it, so the measured width matches what appears.
			String tempString = allString + (allString.length() > 0 ? ", " : "") + medicalConditions.name;
			normalPaint.getTextBounds(tempString, 0, tempString.length(), bounds);
            // Greedy wrapping: a name is appended to the current line while the joined text
            // measures at most the right panel width less a 20 px margin. When it would exceed
            // that, the current line is drawn and the name starts a new line.
            if (bounds.width() > canvasWidth - startX - 20) {
                canvas.drawText(allString.trim(), startX, startY, normalPaint);
		        startY += addY;
                allString = medicalConditions.name;
            }
            else {
                allString = tempString;
            }
		}
		// After the loop, the last partial line is still held in allString and is drawn here. An
		// empty list leaves allString empty, and the line is skipped.
		if (allString.length() > 0) {
            canvas.drawText(allString.trim(), startX, startY, normalPaint);
            startY += addY;
        }

        // Medications reuse the heading-once pattern and the same wrapping rule with a fresh
        // buffer. They continue from wherever the conditions ended, so the three lists stack down
        // the right panel.
        allString = "";
        for (int i = 0; i < peopleICEData.mMedicationsData.size(); i++) {
            if (i == 0) {
                canvas.drawText("Medications:", startX, startY, boldPaint);
                startY += addY;
            }
            PeopleICE_MedicationsData medications = (PeopleICE_MedicationsData) peopleICEData.mMedicationsData.elementAt(i);
            String tempString = allString + (allString.length() > 0 ? ", " : "") + medications.name;
            normalPaint.getTextBounds(tempString, 0, tempString.length(), bounds);
            if (bounds.width() > canvasWidth - startX - 20) {
                canvas.drawText(allString.trim(), startX, startY, normalPaint);
		        startY += addY;
                allString = medications.name;
            }
            else {
                allString = tempString;
            }
        }
		if (allString.length() > 0) {
            canvas.drawText(allString.trim(), startX, startY, normalPaint);
            startY += addY;
        }
		
		allString = "";
		// Allergies come third, under the heading "Allergies: /Other Info.", with the same
		// wrapping rule.
		for (int i = 0; i < peopleICEData.mAllergiesData.size(); i++) {
			if (i == 0) { 
				canvas.drawText("Allergies: /Other Info.", startX, startY, boldPaint);
				startY += addY;
			}
			PeopleICE_AllergiesData allergies = (PeopleICE_AllergiesData) peopleICEData.mAllergiesData.elementAt(i);
            String tempString = allString + (allString.length() > 0 ? ", " : "") + allergies.name;
            normalPaint.getTextBounds(tempString, 0, tempString.length(), bounds);
            if (bounds.width() > canvasWidth - startX - 20) {
                canvas.drawText(allString.trim(), startX, startY, normalPaint);
		        startY += addY;
                allString = allergies.name;
            }
            else {
                allString = tempString;
            }
		}
	    if (allString.length() > 0) {
	        canvas.drawText(allString.trim(), startX, startY, normalPaint);
		    startY += addY;
		}
			
		//save to file
		try {
			// Saved the same way as the child card: the file is replaced, and any failure is only
			// printed.
			FileOutputStream fOut = new FileOutputStream(new File(filePath));
			mCanvasBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);         
			fOut.close();
		}catch (Exception e) {
	        e.printStackTrace();
	    }
		
	}
	
	/**
	 * Sizes a canvas to the number of history entries, draws the logo at top left and a centred
	 * header, then lays the entries out in a two-column grid through drawHistoryData, and writes
	 * the JPEG.
	 */
	public static void createInjuryReport(Context context, String filePath, InjuryData injuryData) {		
		
		int startX = 20;
		int startY = 20;
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(16);
		paint.setColor(Color.BLACK);
		Typeface typeface = Typeface.create (Typeface.SERIF, Typeface.BOLD);
		if (typeface != null) {
			paint.setTypeface(typeface);
		}
		
		Bitmap pdfLogo = BitmapFactory.decodeResource(context.getResources(), R.drawable.pdf_logo);
		
		int totalRow = injuryData.mInjuryHistoryData.size() / 2;
		// Row count is n / 2 rounded up: 5 entries give 2, plus 1 for the remainder, so 3 rows.
		if (injuryData.mInjuryHistoryData.size() % 2 != 0) totalRow++;
		
		//draw canvas area
		Rect bounds = new Rect();
		// 1050 px gives two 525 px columns, and the entries are placed at x = 20 and x = 570.
		int canvasWidth = 2 * 525;
		// Each row is 400 px with 50 px gaps, plus the logo height and 50 px. Three rows with a 60
		// px logo give 1200 + 100 + 60 + 50 = 1410. With zero entries, −50 and +50 cancel and the
		// height equals the logo height.
		int canvasHeight = totalRow * 400 + (totalRow - 1) * 50 + pdfLogo.getHeight() + 50;;
		
		Bitmap mCanvasBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mCanvasBitmap);
        canvas.drawColor(Color.WHITE);

		canvas.drawBitmap(pdfLogo, 10, 10, null);

		String strHeader = "Injury Oversight Report";
		paint.getTextBounds(strHeader, 0, strHeader.length(), bounds);
		// The header is centred with integer division, and its baseline sits at y = logo height.
		// The logo itself is drawn from y = 10.
		canvas.drawText(strHeader, (canvasWidth - bounds.width()) / 2, pdfLogo.getHeight(), paint);
		// Grid rows begin 20 px below the logo height.
		startY += pdfLogo.getHeight();
		pdfLogo.recycle();
		
		// two entries per row
		for (int i = 0; i < injuryData.mInjuryHistoryData.size(); i++) {
			// startX and startY are passed by value, so drawHistoryData cannot move the cursor,
			// and this loop advances a fixed step. Entry 0 goes at x 20, entry 1 at x 570, then
			// the next row starts 450 px lower at x 20. The 450 px step equals one 400 px row plus
			// a 50 px gap.
			drawHistoryData(canvas, context, injuryData.mInjuryHistoryData.elementAt(i), startX, startY);
			if ((i % 2) == 1) {
				startX = 20;
				startY += 450;
			}
			else {
				startX += 550;
			}
		}

		//save to file
		try {
			FileOutputStream fOut = new FileOutputStream(new File(filePath));
			mCanvasBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);         
			fOut.close();
		}catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	
	/**
	 * Draws one grid cell: a bar image with the date on it, the entry's first photo or a
	 * placeholder at the left, and Condition, Sensitivity and Notes to the right. date, condition,
	 * sensitivity and notes must be non-null because their lengths are read.
	 */
	private static void drawHistoryData(Canvas canvas, Context context, InjuryHistoryData injuryData, int startX, int startY) {
		
		int addContentY = 20;
		int imageMaxWidth = 180;
		int imageMaxHeight = 270;
		
		// Content starts 20 px below the cell's top.
		startY += addContentY;
		Paint boldPaint = new Paint();
		boldPaint.setAntiAlias(true);
		boldPaint.setTextSize(14);
		boldPaint.setColor(Color.BLACK);
		Typeface typeface = Typeface.create (Typeface.SERIF, Typeface.BOLD);
		if (typeface != null) {
			boldPaint.setTypeface(typeface);
		}
		Paint normalPaint = new Paint();
		normalPaint.setAntiAlias(true);
		normalPaint.setTextSize(12);
		normalPaint.setColor(Color.BLACK);
		typeface = Typeface.create (Typeface.SERIF, Typeface.NORMAL);
		if (typeface != null) {
			normalPaint.setTypeface(typeface);
		}
		
		//draw bar
		int imageBarMaxWidth = 500;
		int imageBarMaxHeight = 10000;
		
		Bitmap imageBitmapBar = BitmapFactory.decodeResource(context.getResources(), R.drawable.injury_bar);
		float scaleX = (float)imageBarMaxWidth / imageBitmapBar.getWidth();
		float scaleY = (float)imageBarMaxHeight / imageBitmapBar.getHeight();
		// The smaller ratio decides the scale. scaleX 500 / w is smaller whenever the bar's height
		// is under 20 times its width, and in that case the bar is drawn 500 px wide.
		float scale = scaleX < scaleY ? scaleX : scaleY;
		
		canvas.save();
		canvas.translate(startX, startY);
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		canvas.drawBitmap(imageBitmapBar, matrix, null);
		canvas.restore();

		//draw date
		Rect bounds = new Rect();
		boldPaint.getTextBounds(injuryData.date, 0, injuryData.date.length(), bounds);
		// The date is measured in bold and positioned from the bar bitmap's unscaled width and
		// height: x is centred over that width, and the baseline is y = startY + h + (h − text
		// height) / 2, using integer division.
		canvas.drawText(injuryData.date, startX + (imageBitmapBar.getWidth() - bounds.width()) / 2, startY + imageBitmapBar.getHeight() + (imageBitmapBar.getHeight() - bounds.height()) / 2, boldPaint);
		
		// The cursor then moves down by the bar's unscaled height plus three 20 px steps, h + 60.
		startY += imageBitmapBar.getHeight() + addContentY + addContentY + addContentY;
		imageBitmapBar.recycle();
		
		/* draw image large */
		Bitmap imageLargeBitmap = null;
		boolean shouldRecycle = false;
		// Only the first photo's thumbnail is shown. With no photos, or a null thumbnail, the
		// placeholder is used and recycled after drawing, while the entry's own thumbnails are
		// left untouched.
		if (injuryData.mInjuryPhotoData.size() > 0) imageLargeBitmap = injuryData.mInjuryPhotoData.elementAt(0).mThumbBitmap; 
		if (imageLargeBitmap == null) {
			imageLargeBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.nophotoavail);
			shouldRecycle = true;
		}
		// The image is fitted inside 180 by 270. A 360 by 360 thumbnail gives 0.5 and 0.75, so it
		// is drawn at 180 by 180.
		scaleX = (float)imageMaxWidth / imageLargeBitmap.getWidth();
		scaleY = (float)imageMaxHeight / imageLargeBitmap.getHeight();
		scale = scaleX < scaleY ? scaleX : scaleY;
		canvas.save();
		canvas.translate(startX, startY);
		matrix = new Matrix();
		matrix.setScale(scale, scale);
		canvas.drawBitmap(imageLargeBitmap, matrix, null);
		canvas.restore();
		
		if (shouldRecycle) {
			imageLargeBitmap.recycle();
		}
		
		/* draw content */
		int addX = imageMaxWidth + addContentY;
		// The text column begins 200 px right of the cell edge, 20 px past the 180 px image box.
		int startTextX = startX + 200;
		// Each heading is always drawn, and its value line only when non-empty. Each line advances
		// 20 px, with an extra 20 px between sections. Text is drawn on a single line without
		// wrapping, so long notes are not broken.
		canvas.drawText("Condition", startTextX, startY, boldPaint);
		startY += addContentY;
		if (injuryData.condition.length() > 0) {
			canvas.drawText(injuryData.condition, startTextX, startY, normalPaint);
			startY += addContentY;
		}
			
		startY += addContentY;
		canvas.drawText("Sensitivity", startTextX, startY, boldPaint);
		startY += addContentY;
		if (injuryData.sensitivity.length() > 0) {
			canvas.drawText(injuryData.sensitivity, startTextX, startY, normalPaint);
			startY += addContentY;
		}
		startY += addContentY;
		canvas.drawText("Notes", startTextX, startY, boldPaint);
		startY += addContentY;
		if (injuryData.notes.length() > 0) {
			canvas.drawText(injuryData.notes, startTextX, startY, normalPaint);
			startY += addContentY;
		}
		startY += addContentY;
	}
	
	/**
	 * Builds a 320 px wide image with the photo at the top, scaled to fit, and a banner at the
	 * bottom. On the banner it writes "In an Emergency call : " with the phone number, and the
	 * content text below that, then saves the image as JPEG to outputPath.
	 */
	public static void drawWallpaper(Context context, String outputPath, String imagePath, String phoneNumber, String content)
	{
		int width = 320;
		int height = 480;
		int wallpaperHeight = height;
		Bitmap mCanvasBitmap;
		Canvas canvas;
		
		// Utils.ResizeLowQuality loads the image at imagePath. A null result leads to the else
		// branch: a plain black 320 by 480 canvas with the banner at its bottom.
		Bitmap imageBitmap = Utils.ResizeLowQuality(imagePath);
		
		if (null!=imageBitmap) {
			float scaleX = (float)width / imageBitmap.getWidth();
			float scaleY = (float)height / imageBitmap.getHeight();
			// The photo is fitted inside 320 by 480 while keeping its aspect. A 640 by 480 photo
			// gives 0.5 and 1.0, so it is drawn at 320 by 240.
			float scale = scaleX < scaleY ? scaleX : scaleY;
			float bottomScaleHeight = imageBitmap.getHeight() * scale;
			float bottomScaleWidth = imageBitmap.getWidth() * scale;
			
			// The banner is decoded here only to learn its scaled height, so the canvas can be
			// sized before anything is drawn. It is decoded again further down for drawing.
			Bitmap imageBitmapWallpaper = BitmapFactory.decodeResource(context.getResources(), R.drawable.wall_banner);
			
			float bannerScaleX = (float)width / imageBitmapWallpaper.getWidth();
			float bannerScaleY = (float)height / imageBitmapWallpaper.getHeight();
			float bannerScale = bannerScaleX < bannerScaleY ? bannerScaleX : bannerScaleY;
			float addHeight = imageBitmapWallpaper.getHeight() * bannerScale;

			// canvas fits the photo plus the banner below it
			wallpaperHeight = (int)(bottomScaleHeight + addHeight);
			
			// With the 640 by 480 photo and a 640 by 100 banner (scale min(0.5, 4.8) = 0.5, so 50
			// px high), the canvas is 320 by 290.
			mCanvasBitmap = Bitmap.createBitmap(width, wallpaperHeight, Bitmap.Config.ARGB_8888);
	        canvas = new Canvas(mCanvasBitmap);
	        canvas.drawColor(Color.BLACK);
		        
			/* draw image large */
			canvas.save();
			// The photo is centred horizontally. A 480 by 960 photo scales by min(0.667, 0.5) =
			// 0.5 to 240 by 480, so it is offset 40 px with black on both sides.
			canvas.translate(((float)width - bottomScaleWidth) / 2, 0);
			Matrix matrix = new Matrix();
			matrix.setScale(scale, scale);
			canvas.drawBitmap(imageBitmap, matrix, null);
			canvas.restore();
			// The source bitmap is recycled right after drawing, since it is not used again.
			imageBitmap.recycle();
		} else {
			mCanvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	        canvas = new Canvas(mCanvasBitmap);
	        canvas.drawColor(Color.BLACK);
		}
			
		Bitmap imageBitmapWallpaper = BitmapFactory.decodeResource(context.getResources(), R.drawable.wall_banner);
		float scaleX = (float)width / imageBitmapWallpaper.getWidth();
		float scaleY = (float)height / imageBitmapWallpaper.getHeight();
		float scale = scaleX < scaleY ? scaleX : scaleY;
		float addHeight = imageBitmapWallpaper.getHeight() * scale;
		/* draw image bar */
		canvas.save();
		// The banner is pinned to the bottom, its top at wallpaperHeight − addHeight. That is 290
		// − 50 = 240 in the example above, directly under the photo, and 480 − 50 = 430 when there
		// is no photo.
		canvas.translate(0, (float)wallpaperHeight - addHeight);
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		canvas.drawBitmap(imageBitmapWallpaper, matrix, null);
		canvas.restore();
		imageBitmapWallpaper.recycle();
		
		/* draw text content */
		Paint boldPaint = new Paint();
		boldPaint.setAntiAlias(true);
		boldPaint.setTextSize(12);
		boldPaint.setColor(Color.WHITE);
		Typeface typeface = Typeface.create (Typeface.SERIF, Typeface.BOLD);
		if (typeface != null) {
			boldPaint.setTypeface(typeface);
		}
		
		Paint normalPaint = new Paint();
		normalPaint.setAntiAlias(true);
		normalPaint.setTextSize(10);
		normalPaint.setColor(Color.WHITE);
		typeface = Typeface.create (Typeface.SERIF, Typeface.NORMAL);
		if (typeface != null) {
			normalPaint.setTypeface(typeface);
		}
		
		float posX = 95;
		float posY = (float)wallpaperHeight - addHeight + 20;
		canvas.drawText("In an Emergency call : " + phoneNumber, posX, posY, boldPaint);
		posY += 20;
		canvas.drawText(content, posX, posY, normalPaint);
		
		//save to file
		try {
			FileOutputStream fOut = new FileOutputStream(new File(outputPath));
			mCanvasBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);         
			fOut.close();
		}catch (Exception e) {
	        e.printStackTrace();
	    }
		// The output bitmap is recycled after the save attempt, whether or not writing succeeded.
		mCanvasBitmap.recycle();
	}
}
