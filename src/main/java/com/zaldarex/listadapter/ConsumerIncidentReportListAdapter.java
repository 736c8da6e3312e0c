/*
 * Adapts a vector of consumer incident records to single-line simple_list_adapter rows showing
 * each record's name. getCount and getItem read the vector live, so changes to it need the list to
 * be notified.
 */
package com.zaldarex.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldarex.data.ConsumerIncidentData;
import com.alveno.R;

import java.util.Vector;

/** Shows the injured person's name for each report of the given vector, held by reference. */
public class ConsumerIncidentReportListAdapter extends BaseAdapter
{
	private Vector<ConsumerIncidentData> mList;
	private LayoutInflater mInflater;

	public ConsumerIncidentReportListAdapter(Context context, Vector<ConsumerIncidentData> list)
	{
		mList = list;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount()
	{
		return mList.size();
	}

	public Object getItem(int position)
	{
		return mList.elementAt(position);
	}

	public long getItemId(int position)
	{
		// Row ids are positions, so the third report has id 2 whichever report it is.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// A new row is inflated and its title view cached in a ViewHolder tag; a recycled row
		// reuses that holder.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.simple_list_adapter, null);
			holder = new ViewHolder();
			holder.txtTitle = (TextView)convertView.findViewById(R.id.txtTitle);
			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder)convertView.getTag();

		ConsumerIncidentData data = mList.elementAt(position);
		holder.txtTitle.setText(data.name);

		return convertView;
	}

	private class ViewHolder
	{
		TextView txtTitle;
	}
}
