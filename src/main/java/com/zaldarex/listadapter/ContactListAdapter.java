/*
 * Binds contact rows from a Cursor. newView inflates contact_listadapter and stores its txtName
 * view as the tag. bindView then fills that view, for the cursor's current row, from the column
 * named by MyContacts.getDisplayName.
 */
package com.zaldarex.listadapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.zaldarex.tools.MyContacts;
import com.alveno.R;

/** Shows the display name of each row of the given contacts cursor. */
public class ContactListAdapter extends CursorAdapter
{
	private LayoutInflater mInflater;

	public ContactListAdapter(Context context, Cursor cursor)
	{
		super(context, cursor);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent)
	{
		View view = mInflater.inflate(R.layout.contact_listadapter, null);
		// The tag is the TextView itself rather than a holder, so bindView can cast it directly.
		view.setTag(view.findViewById(R.id.txtName));
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor)
	{
		((TextView)view.getTag()).setText(cursor.getString(cursor.getColumnIndex(MyContacts.getDisplayName())));
	}
}
