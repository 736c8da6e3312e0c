/*
 * Adapts a vector of medical incident reports to two-line injury_oversight_list_adapter rows, with
 * subjectname on the title line and date on the second.
 */
package com.zaldarex.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldarex.data.MedicalIncidentData;
import com.alveno.R;

import java.util.Vector;

/** Shows subject name and date for each report of the given vector, held by reference. */
public class MedicalIncidentReportListAdapter extends BaseAdapter
{
	private Vector<MedicalIncidentData> mList;
	private LayoutInflater mInflater;

	public MedicalIncidentReportListAdapter(Context context, Vector<MedicalIncidentData> list)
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
		// Returns the position as the id; nothing from the report is used.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// Views are inflated and looked up only for a brand-new row; a recycled row carries its
		// ViewHolder in the tag.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.injury_oversight_list_adapter, null);
			holder = new ViewHolder();
			holder.txtName = (TextView)convertView.findViewById(R.id.txtName);
			holder.txtDate = (TextView)convertView.findViewById(R.id.txtDate);
			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder)convertView.getTag();

		// The report is fetched by position from the live vector on each bind, so an edit to a
		// report's fields shows once the list redraws that row.
		MedicalIncidentData data = mList.elementAt(position);
		holder.txtName.setText(data.subjectname);
		holder.txtDate.setText(data.date);

		return convertView;
	}

	private class ViewHolder
	{
		TextView txtName;
		TextView txtDate;
	}
}
