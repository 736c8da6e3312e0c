/*
 * Supplies phone-number URIs, column names and number type constants from the legacy
 * Contacts.Phones API when SDK_INT is below 5 and from ContactsContract's Phone kind otherwise, so
 * queries can be written once for both.
 */
package com.zaldarex.tools;

import android.net.Uri;
import android.os.Build;
import android.provider.Contacts;
import android.provider.ContactsContract.CommonDataKinds.Phone;

public class MyPhones {

	// BLOCK PUBLIC METHOD
	// /////////////////////////////////////

	public static Uri getURI() {
		// ContactsContract first appears at API level 5; every getter here branches at that same
		// level.
		if (Build.VERSION.SDK_INT < 5) {
			return Contacts.Phones.CONTENT_URI;
		}
		
		return Phone.CONTENT_URI;
	}

	/**
	 * Below level 5 this is the directory name for a person's phones; from level 5 it is Phone's
	 * MIME type, so the two results are different kinds of string.
	 */
	public static String getContentDirectory() {
		if (Build.VERSION.SDK_INT < 5) {
			return Contacts.People.Phones.CONTENT_DIRECTORY;
		}
		
		return Phone.CONTENT_TYPE;
	}

	public static String getNumber() {
		if (Build.VERSION.SDK_INT < 5) {
			return Contacts.Phones.NUMBER;
		}
		
		return Phone.NUMBER;
	}
	
	/**
	 * This column holds the owning person id (legacy) or contact id (newer) and is used to join
	 * numbers to their contacts.
	 */
	public static String getPersonId() {
		if (Build.VERSION.SDK_INT < 5) {
			return Contacts.Phones.PERSON_ID;
		}
		
		return Phone.CONTACT_ID;
	}
	
	public static String getDisplayName() {
		if (Build.VERSION.SDK_INT < 5) {
			return Contacts.Phones.DISPLAY_NAME;
		}
		
		return Phone.DISPLAY_NAME;
	}
	
	public static String getType() {
		if (Build.VERSION.SDK_INT < 5) {
			return Contacts.Phones.TYPE;
		}
		
		return Phone.TYPE;
	}

	/**
	 * The type getters return ints to compare with the column named by getType; the legacy values
	 * come from Phones or PhonesColumns.
	 */
	public static int getTypeMobile() {
		if (Build.VERSION.SDK_INT < 5) {
			return android.provider.Contacts.Phones.TYPE_MOBILE;
		}
		
		return android.provider.ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
	}
	
	public static int getTypeHome() {
		if (Build.VERSION.SDK_INT < 5) {
			return android.provider.Contacts.PhonesColumns.TYPE_HOME;
		}

		return android.provider.ContactsContract.CommonDataKinds.Phone.TYPE_HOME;
	}

	public static int getTypeWork() {
		if (Build.VERSION.SDK_INT < 5) {
			return android.provider.Contacts.PhonesColumns.TYPE_WORK;
		}
		
		return android.provider.ContactsContract.CommonDataKinds.Phone.TYPE_WORK;
	}

	public static int getTypeFaxWork() {
		if (Build.VERSION.SDK_INT < 5) {
			return android.provider.Contacts.PhonesColumns.TYPE_FAX_WORK;
		}

		return android.provider.ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK;
	}

	public static int getTypeFaxHome() {
		if (Build.VERSION.SDK_INT < 5) {
			return android.provider.Contacts.PhonesColumns.TYPE_FAX_HOME;
		}

		return android.provider.ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME;
	}

	public static int getTypeOther() {
		if (Build.VERSION.SDK_INT < 5) {
			return android.provider.Contacts.PhonesColumns.TYPE_OTHER;
		}

		return android.provider.ContactsContract.CommonDataKinds.Phone.TYPE_OTHER;
	}
}
