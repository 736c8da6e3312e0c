/*
 * Plain holder for a pet's emergency profile: identity, vet, clinic, emergency contact, vaccines,
 * medications, conditions and two further contact blocks.
 */
package com.zaldarex.data;

import android.graphics.Bitmap;

public class PetICEData{
	
	/**
	 * -1 for a pet not yet saved.
	 */
	public int rid = -1;
	/**
	 * New records show a placeholder name until one is entered.
	 */
	public String name = "Pet Name";
	public String breed = "";
	public String sex = "";
	public String petid = "";
	/**
	 * Age and weight start at 0.
	 */
	public int age;
	public int weight;
	public String vetname = "";
	public String vetmobile = "";
	public String vetoffice = "";
	public String vetemail = "";
	public String clinicname = "";
	public String clinicstreet = "";
	public String cliniccity = "";
	public String clinicphone = "";
	
	public String emname = "";
	public String emmobile = "";
	public String emoffice = "";
	public String ememail = "";
	/**
	 * Five fixed slots each for vaccines, medications and conditions; the constructor sets all
	 * fifteen to empty strings.
	 */
	public String vac1name, vac2name, vac3name, vac4name, vac5name;
	
	public String med1, med2, med3, med4, med5;	
	public String cond1, cond2, cond3, cond4, cond5;
	
	public String apcname = "";
	public String apcstreet = "";
	public String apccity = "";
	public String apcphone = "";
	
	public String nprname = "";
	public String nprstreet = "";
	public String nprcity = "";
	public String nprphone = "";
	
	public PetICEData()
	{
		vac1name = vac2name = vac3name = vac4name = vac5name = "";
		med1 = med2 = med3 = med4 = med5 = "";
		cond1 = cond2 = cond3 = cond4 = cond5 = "";
	}
	
	/**
	 * Decoded photo, null until set.
	 */
	public Bitmap mPhoto;
}
