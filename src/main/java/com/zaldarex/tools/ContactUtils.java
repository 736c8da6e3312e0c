/*
 * Static helpers that read phone numbers, emails and a postal address for one person id from
 * content providers, and insert phones, emails and an address under a person URI. Each reader runs
 * one query, copies one column from every row and closes the cursor, returning an empty vector
 * when no rows match. The writers skip blank entries and log insert failures, so one bad entry
 * does not stop the rest.
 */
package com.zaldarex.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Contacts;
import android.util.Log;

import java.util.Vector;

public class ContactUtils
{
	private static final String TAG = "ContactUtils"; 
	   
	public static Vector<String> getPhoneNumbersFromContact(Context ctx, String personId)
	{
		Vector<String> result = new Vector<String>(1,1);
		// The person id is bound as a selection argument, not spliced into the SQL.
		Cursor pCur = ctx.getContentResolver().query(MyPhones.getURI(),
			null,
			MyPhones.getPersonId() + " = ?",
			new String[] { personId }, 
			null);
		while (pCur.moveToNext())
			result.add(pCur.getString(pCur.getColumnIndex(MyPhones.getNumber())));
		pCur.close();
		return result;
	}
	
	public static Vector<String> getPhoneNumbersFromContactWithType(Context ctx, String personId, int type)
	{
		Vector<String> result = new Vector<String>(1,1);
		// The type is concatenated into the selection as an int literal, while the person id stays
		// a bound argument.
		Cursor pCur = ctx.getContentResolver().query(MyPhones.getURI(),
			null,
			MyPhones.getPersonId() + " = ? AND " + MyPhones.getType() + " = " + type,
			new String[] { personId }, 
			null);
		while (pCur.moveToNext())
			result.add(pCur.getString(pCur.getColumnIndex(MyPhones.getNumber())));
		pCur.close();
		return result;
	}
	
	public static Vector<String> getPhoneNumbersFromContactALL(Context ctx, String personId)
	{
		Vector<String> result = new Vector<String>(1,1);
		Cursor pCur = ctx.getContentResolver().query(MyPhones.getURI(),
			null,
			MyPhones.getPersonId() + " = ?",
			new String[] { personId }, 
			null);
		while (pCur.moveToNext())
			result.add(pCur.getString(pCur.getColumnIndex(MyPhones.getNumber())));
		pCur.close();
		return result;
	}

	public static Vector<String> getEmailAddressFromContact(Context ctx, String personId)
	{
		Vector<String> result = new Vector<String>(1,1);
		Cursor emailCur = ctx.getContentResolver().query(MyContacts.getEmailUri(), 
				null,
				MyContacts.getEmailPeopleId() + " = ?", 
				new String[] { personId }, 
				null); 
		while (emailCur.moveToNext())
			result.add(emailCur.getString(emailCur.getColumnIndex(MyContacts.getEmailData())));
		emailCur.close();
		return result;
	}
	
	/**
	 * Returns the data column of the last matching postal row, or an empty string when none
	 * matches.
	 */
	public static String getAddressFromContact(Context ctx, String personId)
	{
		String address = "";
		Cursor emailCur = ctx.getContentResolver().query(MyContacts.getURI(), 
				null,
				"kind = ? AND " + MyContacts.getEmailPeopleId() + " = ?", 
				new String[] { Integer.toString(Contacts.KIND_POSTAL), personId }, 
				null); 
		while (emailCur.moveToNext())
			address = emailCur.getString(emailCur.getColumnIndex(MyContacts.getEmailData()));
		emailCur.close();
		return address;
	}
	
	public static void addPhones(Context mContext, Uri personUri, String phones[], int type)
	{
		if (phones != null)
		{
			for (int i=0; i < phones.length ; i++)
	    	{
				if (phones[i].trim().length() > 0)
				{
					Log.d(TAG, "addPhones " + phones[i]);
					ContentValues mobileValues = new ContentValues();
					
					// One row is inserted per non-blank trimmed number under the person's phones
					// sub-path, all with the same type.
					Uri mobileUri = Uri.withAppendedPath(personUri, "phones");
					mobileValues.put(Contacts.PhonesColumns.NUMBER, phones[i].trim());	        
					mobileValues.put(Contacts.PhonesColumns.TYPE, type);
					
					try
					{
						mContext.getContentResolver().insert(mobileUri,mobileValues);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
	    	}
		}
	}
	
	public static void addEmail(Context mContext, Uri personUri, String emails[], int type)
	{
		if (emails != null)
		{
			for (int i=0; i < emails.length ; i++)
	    	{
				if (emails[i].trim().length() > 0)
				{
					ContentValues emailValues = new ContentValues();
					// Emails go into the contact_methods sub-path with the email kind; entries
					// that are blank after trimming are skipped.
					Uri emailUri = Uri.withAppendedPath(personUri,"contact_methods");
					emailValues.put(Contacts.ContactMethods.KIND, Contacts.KIND_EMAIL);
					emailValues.put(Contacts.ContactMethods.TYPE, type);
					emailValues.put(Contacts.ContactMethods.DATA, emails[i].trim());
					
					try
					{
						mContext.getContentResolver().insert(emailUri,emailValues);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
	    	}
		}
	}
	
	public static void addAddress(Context mContext, Uri personUri, String address, int type)
	{
		// Only null is skipped here; an empty address is still inserted, untrimmed, as a postal
		// contact method.
		if (address != null)
		{
			ContentValues addressValues = new ContentValues();
			Uri addressUri = Uri.withAppendedPath(personUri,"contact_methods");
			addressValues.put(Contacts.ContactMethods.KIND, Contacts.KIND_POSTAL);
			addressValues.put(Contacts.ContactMethods.TYPE, type);
			addressValues.put(Contacts.ContactMethods.DATA, address);
			
			try
			{
				mContext.getContentResolver().insert(addressUri,addressValues);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
