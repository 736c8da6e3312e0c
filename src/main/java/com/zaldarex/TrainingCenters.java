/*
 * Lists training centers passed in through the static setData. Tapping one hands that entry to
 * TrainingCentersDetails through its own static setData and then starts it. The inner adapter
 * reads the same vector by reference, so list positions match msData indexes. The back image
 * finishes the screen through ImageViewOnTouchListener.
 */
package com.zaldarex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldarex.data.TrainingCenterData;
import com.zaldarex.tools.ImageViewOnTouchListener;
import com.alveno.R;

import java.util.Vector;

/**
 * Lists the training centers found by TrainingCenterLocator. Tapping one opens its details.
 */
public class TrainingCenters extends BaseActivity {

	/**
	 * Static, so setData must be called before this activity starts.
	 */
	private static Vector<TrainingCenterData> msData;

	/**
	 * Stores the vector by reference. onCreate reads it, and the adapter keeps reading it
	 * afterwards.
	 */
	public static void setData(Vector<TrainingCenterData> data) {
		msData = data;
	}

	/**
	 * These two overrides give BaseActivity menu id 0 and the training_centers layout.
	 */
	public int getMenuId() { return 0; }
	public int getLayoutXML() { return R.layout.training_centers; }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
		btnBack.setOnTouchListener( new ImageViewOnTouchListener( btnBack ) {					
			@Override
			public void onImageButtonClick(View v) { finish(); }
		});
		
		ListView lvListView = (ListView) findViewById(R.id.lvListView);
		lvListView.setAdapter(new TrainingCentersListAdapter(mContext, msData));
		lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes msData directly because the adapter was built from the same
				// vector.
				TrainingCentersDetails.setData(msData.elementAt(position));
				Intent intent = new Intent(mContext, TrainingCentersDetails.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Shows name and city, state for each entry of the given vector.
	 */
	private class TrainingCentersListAdapter extends BaseAdapter
	{
		private Vector<TrainingCenterData> mList;
	    private LayoutInflater mInflater;

		public TrainingCentersListAdapter(Context context, Vector<TrainingCenterData> list)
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
			// The row id is just the position, so ids do not stay stable if the vector changes.
			return position;
		}

		/**
		 * Reuses convertView when the ListView offers one. The two TextViews are looked up only
		 * when a row is first inflated and are then cached in a ViewHolder tag. The second line is
		 * city and state joined, so Denver and CO give Denver, CO.
		 */
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			if (convertView == null)
			{
		    	// Inflating with a null parent means the row root's XML layout params are not
		    	// resolved against the ListView.
		    	convertView = mInflater.inflate(R.layout.training_centers_list_adapter, null);
		    	holder = new ViewHolder();
		        
		        holder.txtName = (TextView)convertView.findViewById(R.id.txtName);
		        holder.txtCity = (TextView)convertView.findViewById(R.id.txtCity);
		
		        convertView.setTag(holder);
		    }
		    else
		    	holder = (ViewHolder)convertView.getTag();

			TrainingCenterData data = mList.elementAt(position);
			
			holder.txtName.setText(data.mTrainingCenter);
			holder.txtCity.setText(data.mCity + ", " + data.mState);

			return convertView;
		}
		
		private class ViewHolder
		{
			TextView txtName;
			TextView txtCity;
		}
	}
}
