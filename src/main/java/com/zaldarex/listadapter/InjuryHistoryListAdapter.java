/*
 * Adapts a vector of injury history entries to four-field rows from injury_history_list_adapter,
 * copying each entry's text fields into the matching TextViews.
 */
package com.zaldarex.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldarex.data.InjuryHistoryData;
import com.alveno.R;

import java.util.Vector;

/** Shows date, condition, sensitivity and notes for each entry of the given vector, held by reference. */
public class InjuryHistoryListAdapter extends BaseAdapter
{
	private Vector<InjuryHistoryData> mList;
	private LayoutInflater mInflater;

	public InjuryHistoryListAdapter(Context context, Vector<InjuryHistoryData> list)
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
		// Hands back the entry object held in the vector, not a copy.
		return mList.elementAt(position);
	}

	public long getItemId(int position)
	{
		// Positions serve as ids.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// All four TextViews are looked up once per inflated row and kept in the ViewHolder tag,
		// so recycled rows skip the lookups.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.injury_history_list_adapter, null);
			holder = new ViewHolder();
			holder.txtDate = (TextView)convertView.findViewById(R.id.txtDate);
			holder.txtCondition = (TextView)convertView.findViewById(R.id.txtCondition);
			holder.txtSensitivity = (TextView)convertView.findViewById(R.id.txtSensitivity);
			holder.txtNotes = (TextView)convertView.findViewById(R.id.txtNotes);
			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder)convertView.getTag();

		InjuryHistoryData data = mList.elementAt(position);
		// All four fields are set on every bind, so a recycled row never shows text left over from
		// an earlier entry.
		holder.txtDate.setText(data.date);
		holder.txtCondition.setText(data.condition);
		holder.txtSensitivity.setText(data.sensitivity);
		holder.txtNotes.setText(data.notes);

		return convertView;
	}

	private class ViewHolder
	{
		TextView txtDate;
		TextView txtCondition;
		TextView txtSensitivity;
		TextView txtNotes;
	}
}
