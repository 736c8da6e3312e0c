/*
 * Gathers one person's emergency information as a plain in-memory holder with no database mapping
 * of its own. Single values such as names, two doctors, hospital, pharmacy, insurance, blood type
 * and vision details sit in flat fields, while repeatable items go into the Vector lists, most
 * typed by concrete classes and six by the abstract PeopleICE_ListData.
 */
package com.zaldarex.data;

import android.graphics.Bitmap;

import java.util.Vector;

public class PeopleICEData {
	public int rid=-1;
	/**
	 * The name fields start with placeholder text instead of empty strings, so a new record is
	 * never blank-named.
	 */
	public String fname="First";
	public String lname="Last";
	public String dr1name="";
	public String dr1mobile="";
	public String dr1office="";
	public String dr1email="";
	public String dr1specialty="";
	public String dr2name="";
	public String dr2mobile="";
	public String dr2office="";
	public String dr2email="";
	public String dr2specialty="";
	/**
	 * Held as a decoded Bitmap rather than a path or bytes, unlike the photo records elsewhere in
	 * this package.
	 */
	public Bitmap photo;
	public String hosname="";
	public String hosstreet="";
	public String hoscity="";
	public String hosphone="";
	public String pharname="";
	public String pharstreet="";
	public String pharcity="";
	public String pharphone="";
	public String insname="";
	public String inspolicy="";
	public String insgroup="";
	public String insphone="";
	public String em1name="";
	public String em1mobile="";
	public String em1office="";
	public String em1email="";
	public String em1relationship="";
	public String em2name="";
	public String em2mobile="";
	public String em2office="";
	public String em2email="";
	public String em2relationship="";
	/**
	 * The poison-control entry is prefilled with a name and an office number, making it the one
	 * contact group not empty by default.
	 */
	public String npcname="National Poison Control";
	public String npcstreet="";
	public String npccity="";
	public String npcoffice="8002221222";
	public String policename="";
	public String policestreet="";
	public String policecity="";
	public String policephone="";
	public String bloodtype="";
	public String bloodrh="";
	public String allergies1="";
	public String allergies2="";
	public String allergies3="";
	public String allergies4="";
	public String allergies5="";
	public String medication1="";
	public String medication2="";
	public String medication3="";
	public String medication4="";
	public String medication5="";
	public String condition1="";
	public String condition2="";
	public String condition3="";
	public String condition4="";
	public String condition5="";
	public String haircolor="";
	public String eyecolor="";
	public String weight_uom="";
	/**
	 * weight and height are plain ints whose units live apart in weight_uom and height_uom; both
	 * default to 0.
	 */
	public int weight;
	public String height_uom="";
	public int height;
	public String notes_title="";
	public String notes_detail="";
	public String sex="";
	public String dob="";
	public String organdonor="";
	public String visionno="";
	public String visiondate="";
	public String visionissues="";
	public String visionnotes="";
	public String poayn="";
	public String poaname="";
	public String kinname="";
	public String kinstreet="";
	public String kincity="";
	public String kinphone="";
	public String address="";
	public String city="";
	public String state="";
	public String zip="";
	public String homephone="";
	public String mobilephone="";
	public String email="";

	/**
	 * Each list starts with capacity one and grows by one slot whenever it fills.
	 */
	public Vector<PhysicianData> mPhysicianData=new Vector<PhysicianData>(1,1);
	public Vector<HospitalData> mHospitalData=new Vector<HospitalData>(1,1);
	public Vector<PharmacyData> mPharmacyData=new Vector<PharmacyData>(1,1);
	public Vector<InsuranceData> mInsuranceData=new Vector<InsuranceData>(1,1);
	public Vector<EmergencyContactData> mEmergencyContactData=new Vector<EmergencyContactData>(1,1);
	public Vector<MedicalEquipmentsData> mMedicalEquipmentsData=new Vector<MedicalEquipmentsData>(1,1);
	public Vector<AttorneyData> mAttorneyData=new Vector<AttorneyData>(1,1);
	/**
	 * These six lists share the abstract element type, so each can hold any PeopleICE_ListData
	 * subclass; nothing here checks which subclass goes into which list.
	 */
	public Vector<PeopleICE_ListData> mAllergiesData=new Vector<PeopleICE_ListData>(1,1);
	public Vector<PeopleICE_ListData> mMedicationsData=new Vector<PeopleICE_ListData>(1,1);
	public Vector<PeopleICE_ListData> mHospitalizationData=new Vector<PeopleICE_ListData>(1,1);
	public Vector<PeopleICE_ListData> mMedicalConditionsData=new Vector<PeopleICE_ListData>(1,1);
	public Vector<PeopleICE_ListData> mMedicalProceduresData=new Vector<PeopleICE_ListData>(1,1);
	public Vector<PeopleICE_ListData> mImmunizationsData=new Vector<PeopleICE_ListData>(1,1);
	public Vector<WillPhotoData> mWillPhotoData=new Vector<WillPhotoData>(1,1);
	public Vector<NoteData> mNoteData=new Vector<NoteData>(1,1);

}
