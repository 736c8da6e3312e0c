package com.zaldarex.tools;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.zaldarex.BaseActivity;
import com.alveno.R;

/**
 * Lists the phone numbers of all contacts sorted by display name and returns the chosen number.
 */
public class ContactsPicker extends BaseActivity
{
	private Cursor			mCursor;
    	
    @Override
	public int getMenuId()
	{
		return 0;
	}
    
    @Override
	public int getLayoutXML()
	{
		return R.layout.contacts_picker;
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
		
		TextView txtTitle = (TextView)findViewById(R.id.txtTitle);
		txtTitle.setText("Select Phone Number");

		mCursor = getContentResolver().query(MyPhones.getURI(), null, null, null, MyPhones.getDisplayName() + " COLLATE LOCALIZED ASC");
		// Each row shows the contact name above one of its numbers.
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(mContext, android.R.layout.simple_list_item_2, mCursor,
				new String[] { MyPhones.getDisplayName(), MyPhones.getNumber() },
				new int[] { android.R.id.text1, android.R.id.text2 });
		
		ListView lvListView = (ListView)findViewById(R.id.lvListView);
		lvListView.setAdapter(adapter);
		lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				mCursor.moveToPosition(position);
				Intent res = new Intent();
				// The number travels as the intent's action string, as MedicalAlertWallpaper reads
				// it with getAction().
				res.setAction(mCursor.getString(mCursor.getColumnIndex(MyPhones.getNumber())));
				setResult(RESULT_OK, res);
				finish();
			}
		});
	}
	
	@Override
	protected void onDestroy()
	{
		if (mCursor != null)
			mCursor.close();
		super.onDestroy();
	}
}
