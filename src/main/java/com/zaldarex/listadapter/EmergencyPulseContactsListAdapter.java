/*
 * Binds a vector of contact records to list rows, recycling row views through a holder that caches
 * each row's three text views so they are looked up only once per inflated row.
 */
package com.zaldarex.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldarex.data.PulseContactsData;
import com.alveno.R;

import java.util.Vector;

public class EmergencyPulseContactsListAdapter extends BaseAdapter
{
	/**
	 * Kept by reference, so changes the caller makes to this vector appear after the list is
	 * refreshed.
	 */
	private Vector<PulseContactsData> mCardList;
    private LayoutInflater mInflater;

	
	public EmergencyPulseContactsListAdapter(Context context, Vector<PulseContactsData> fileList)
	{
		mCardList = fileList;
	    mInflater = LayoutInflater.from(context);
	}
	
	public int getCount()
	{
		return mCardList.size();
	}

	public Object getItem(int position)
	{
		return mCardList.elementAt(position);
	}

	public long getItemId(int position)
	{
		// The position is the row id, so ids follow list order rather than staying with a record.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// A null convertView means no recycled row is available, so a fresh row is inflated and
		// its holder is attached as the view tag; otherwise the cached holder is reused.
		if (convertView == null)
		{
	    	convertView = mInflater.inflate(R.layout.emergency_pulse_settings_list_adapter, null);
	    	holder = new ViewHolder();
	        
	        holder.etName = (TextView)convertView.findViewById(R.id.etName);
	        holder.etText = (TextView)convertView.findViewById(R.id.etText);
	        holder.etEmail = (TextView)convertView.findViewById(R.id.etEmail);
	
	        convertView.setTag(holder);
	    }
	    else
	    	holder = (ViewHolder)convertView.getTag();

		PulseContactsData data = mCardList.elementAt(position);
		
		holder.etName.setText(data.name);
		// The phone number goes into the view held as etText.
		holder.etText.setText(data.phone);
		holder.etEmail.setText(data.email);

		return convertView;
	}
	
	private class ViewHolder
	{
		TextView etName;
		TextView etText;
		TextView etEmail;
	}


}
