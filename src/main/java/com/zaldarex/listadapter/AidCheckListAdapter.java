/*
 * Adapts a vector of first aid kit checklist items to rows showing the item text and a checked or
 * unchecked image chosen from isSelected. Changing isSelected in the vector changes the image only
 * after the row is bound again.
 */
package com.zaldarex.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldarex.data.AidKitChecklistData;
import com.alveno.R;

import java.util.Vector;

/** Shows each checklist item of the given vector, held by reference, with a tick when selected. */
public class AidCheckListAdapter extends BaseAdapter
{
	private Vector<AidKitChecklistData> mList;
	private LayoutInflater mInflater;

	public AidCheckListAdapter(Context context, Vector<AidKitChecklistData> list)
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
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// A row is inflated once and its views are kept in a ViewHolder tag; later calls reuse the
		// recycled view.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.aidchecklist_list_adapter, null);
			holder = new ViewHolder();
			holder.txtName = (TextView)convertView.findViewById(R.id.txtName);
			holder.ivImage = (ImageView)convertView.findViewById(R.id.ivImage);
			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder)convertView.getTag();

		AidKitChecklistData data = mList.elementAt(position);
		holder.txtName.setText(data.checklist);
		// Both branches set an image, so a recycled row never keeps the previous item's tick
		// state.
		holder.ivImage.setImageResource(data.isSelected ? R.drawable.checked : R.drawable.unchecked);

		return convertView;
	}

	private class ViewHolder
	{
		TextView txtName;
		ImageView ivImage;
	}
}
