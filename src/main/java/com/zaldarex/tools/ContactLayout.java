/*
 * Shows the device contacts in a list sorted by display name, and returns the chosen contact's id
 * to the calling activity as the result intent's action string. A back button finishes without a
 * result. The cursor stays open while the list uses it and is closed in onDestroy.
 */
package com.zaldarex.tools;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.zaldarex.BaseActivity;
import com.zaldarex.listadapter.ContactListAdapter;
import com.alveno.R;

public class ContactLayout extends BaseActivity
{
	private ContactListAdapter	mContactListAdapter;
	private Cursor			mCursor;
    	
    @Override
	public int getMenuId()
	{
		return 0;
	}
    
    @Override
	public int getLayoutXML()
	{
		return R.layout.contact_layout;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Button btnBack = (Button)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});

		// Sorted ascending by display name with localized collation; the same cursor backs the
		// adapter and the click handler.
		mCursor = getContentResolver().query(MyContacts.getURI(), null, null, null, MyContacts.getDisplayName() + " COLLATE LOCALIZED ASC");
		mContactListAdapter = new ContactListAdapter(mContext, mCursor);
		
		ListView lvListView = (ListView)findViewById(R.id.lvListView);
		lvListView.setAdapter(mContactListAdapter);
		lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The list row position matches the cursor row because the adapter is built on
				// this cursor.
				mCursor.moveToPosition(position);
				Intent res = new Intent();
				// The contact id is carried in the action field rather than as an extra, so
				// callers must read it from getAction.
				res.setAction(mCursor.getString(mCursor.getColumnIndex(MyContacts.getId())));
				setResult(RESULT_OK, res);
				finish();
			}
		});
	}
	
	@Override
	protected void onDestroy()
	{
		// Closes the cursor whenever the activity is destroyed, including for a configuration
		// change.
		if (mCursor != null)
			mCursor.close();
		super.onDestroy();
	}
}
