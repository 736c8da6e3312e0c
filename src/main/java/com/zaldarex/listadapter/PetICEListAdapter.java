/*
 * Binds a vector of pets to a list view, reading the size and the elements from the shared vector
 * on each call. getView reuses a passed-in row when there is one, reaching its photo and name
 * views through the ViewHolder stored as its tag, and otherwise inflates and tags a new row.
 */
package com.zaldarex.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldarex.data.PetICEData;
import com.alveno.R;

import java.util.Vector;

/** Shows photo (or a placeholder) and name for each pet of the given vector, held by reference. */
public class PetICEListAdapter extends BaseAdapter
{
	private Vector<PetICEData> mList;
	private LayoutInflater mInflater;

	public PetICEListAdapter(Context context, Vector<PetICEData> list)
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
		// Ids are plain positions, so they shift when earlier pets are removed.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.pet_ice_list_adapter, null);
			holder = new ViewHolder();
			holder.ivPhoto = (ImageView)convertView.findViewById(R.id.ivPhoto);
			holder.txtName = (TextView)convertView.findViewById(R.id.txtName);
			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder)convertView.getTag();

		PetICEData data = mList.elementAt(position);
		// A null bitmap must still reset the image, since a reused row would keep the last pet's
		// photo.
		if (data.mPhoto != null)
			holder.ivPhoto.setImageBitmap(data.mPhoto);
		else
			holder.ivPhoto.setImageResource(R.drawable.no_photo);
		holder.txtName.setText(data.name);

		return convertView;
	}

	private class ViewHolder
	{
		ImageView ivPhoto;
		TextView txtName;
	}
}
