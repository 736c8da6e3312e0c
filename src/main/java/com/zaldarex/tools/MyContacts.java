/*
 * Supplies contact URIs, column names and email type constants from the legacy Contacts API when
 * SDK_INT is below 5, and for most methods from ContactsContract otherwise, so callers can build
 * queries without checking the platform level themselves.
 */
package com.zaldarex.tools;

import android.net.Uri;
import android.os.Build;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;

public class MyContacts {

	// BLOCK PUBLIC METHOD
	// /////////////////////////////////////

	public static Uri getURI() {
		// ContactsContract first appears at API level 5; every getter here branches at that same
		// level.
		if (Build.VERSION.SDK_INT < 5) {
			return Contacts.People.CONTENT_URI;
		}
		
		return Contacts.People.CONTENT_URI;
	}

	public static String getDisplayName() {
		if (Build.VERSION.SDK_INT < 5) {
			return Contacts.People.DISPLAY_NAME;
		}

		return ContactsContract.Contacts.DISPLAY_NAME;
	}

	public static String getName() {
		if (Build.VERSION.SDK_INT < 5) {
			return Contacts.People.NAME;
		}

		return Contacts.People.NAME;
	}

	public static String getId() {
		if (Build.VERSION.SDK_INT < 5) {
			return Contacts.People._ID;
		}
		
		return ContactsContract.Contacts._ID;
	}

	/**
	 * This column links an email row to its person id (legacy) or contact id (newer), for
	 * filtering emails by contact.
	 */
	public static String getEmailPeopleId() {
		if (Build.VERSION.SDK_INT < 5) {
			return Contacts.ContactMethods.PERSON_ID;
		}

		return Email.CONTACT_ID;
	}

	public static String getEmailData() {
		if (Build.VERSION.SDK_INT < 5) {
			return Contacts.ContactMethodsColumns.DATA;
		}

		return Email.DATA;
	}

	public static Uri getEmailUri() {
		if (Build.VERSION.SDK_INT < 5) {
			return Contacts.ContactMethods.CONTENT_EMAIL_URI;
		}

		return Email.CONTENT_URI;
	}

	/**
	 * The two branches return different kinds of string: a content directory name below level 5
	 * and the MIME type of email rows from level 5.
	 */
	public static String getEmailUriContent() {
		if (Build.VERSION.SDK_INT < 5) {
			return Contacts.People.ContactMethods.CONTENT_DIRECTORY;
		}

		return Email.CONTENT_TYPE;
	}

	public static String getNote() {
		if (Build.VERSION.SDK_INT < 5) {
			return Contacts.People.NOTES;
		}
		return ContactsContract.CommonDataKinds.Note.NOTE;
	}

	/**
	 * The three email type getters return ints to compare with, or store in, an email row's type
	 * column.
	 */
	public static int getEmailTypeHome() {
		if (Build.VERSION.SDK_INT < 5) {
			return android.provider.Contacts.ContactMethods.TYPE_HOME;
		}
		return android.provider.ContactsContract.CommonDataKinds.Email.TYPE_HOME;
	}

	public static int getEmailTypeOther( ) {
		if (Build.VERSION.SDK_INT < 5) {
			return android.provider.Contacts.ContactMethods.TYPE_OTHER;
		}
		return ContactsContract.CommonDataKinds.Email.TYPE_OTHER;
	}

	public static int getEmailTypeWork() {
		if (Build.VERSION.SDK_INT < 5) {
			return android.provider.Contacts.ContactMethods.TYPE_WORK;
		}
		return ContactsContract.CommonDataKinds.Email.TYPE_WORK;
	}
}
