package com.zaldarex;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.Contacts;

import java.util.List;

/**
 * The phone's contacts (the device's part, for the tests): one provider for the legacy "contacts"
 * and the "com.android.contacts" authorities, answering from its own rows in an in-memory SQLite.
 * people, groups and groupmembership are tables of their own; a person's phones and emails are
 * rows of "data" (kind phones or emails, data1 = number or address, data2 = type).
 */
public class PhoneContacts extends ContentProvider
{
	private SQLiteDatabase mDb;

	@Override
	public boolean onCreate()
	{
		mDb = SQLiteDatabase.create(null);
		mDb.execSQL("CREATE TABLE people (_id INTEGER PRIMARY KEY, name TEXT, display_name TEXT)");
		mDb.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY, system_id TEXT, name TEXT)");
		mDb.execSQL("CREATE TABLE groupmembership (_id INTEGER PRIMARY KEY, person INTEGER, group_id INTEGER)");
		mDb.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, kind TEXT, data1 TEXT, data2 INTEGER)");
		mDb.execSQL("INSERT INTO groups (system_id, name) VALUES ('Contacts', 'My Contacts')");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder)
	{
		List<String> path = uri.getPathSegments();
		String table = path.get(0);
		// com.android.contacts/data/phones and data/emails: the rows of one kind with their person's name
		if (table.equals("data"))
			table = "(SELECT d._id, d.contact_id, d.data1, d.data2, p.display_name FROM data d JOIN people p ON p._id = d.contact_id WHERE d.kind = '" + path.get(1) + "')";
		return mDb.query(table, projection, selection, args, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		List<String> path = uri.getPathSegments();
		String table = path.get(0);
		ContentValues row = new ContentValues(values);
		if (path.size() == 3)
		{
			// people/<id>/phones or people/<id>/contact_methods
			boolean phone = path.get(2).equals("phones");
			table = "data";
			row = new ContentValues();
			row.put("contact_id", path.get(1));
			row.put("kind", phone ? "phones" : values.getAsInteger(Contacts.ContactMethods.KIND) == Contacts.KIND_EMAIL ? "emails" : "postal");
			row.put("data1", values.getAsString(phone ? Contacts.Phones.NUMBER : Contacts.ContactMethods.DATA));
			row.put("data2", values.getAsInteger("type"));
		}
		else if (table.equals("people"))
			row.put("display_name", values.getAsString(Contacts.People.NAME));
		long id = mDb.insert(table, null, row);
		return id < 0 ? null : ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] args)
	{
		return mDb.delete(uri.getPathSegments().get(0), "_id = ?", new String[] { uri.getLastPathSegment() });
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args)
	{
		return 0;
	}

	@Override
	public String getType(Uri uri)
	{
		return null;
	}
}
