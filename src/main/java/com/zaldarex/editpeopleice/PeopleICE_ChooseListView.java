/*
 * Shows a titled list handed in through setData and returns the tapped item's id and title to the
 * caller. In type 1 an Add button also appears. It asks for an allergy name, stores it through
 * mIceDB and appends it to the same list, so the adapter shows it at once. Back returns
 * RESULT_CANCELED with no data.
 */
package com.zaldarex.editpeopleice;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldarex.BaseActivity;
import com.zaldarex.data.PeopleICE_AllergiesData;
import com.zaldarex.data.PeopleICE_ListData;
import com.zaldarex.listadapter.PopleIceListDataAdapter;
import com.zaldarex.tools.ImageViewOnTouchListener;
import com.alveno.R;

import java.util.Vector;

public class PeopleICE_ChooseListView extends BaseActivity {

	/**
	 * Set by setData before launch and read in onCreate. The list is the caller's own Vector, so
	 * additions made here are visible to the caller.
	 */
	private static String msTitle;
	private static Vector<PeopleICE_ListData> msListData;
	private static int msType;

	/**
	 * Type 1 enables adding allergies; any other value gives a plain pick list.
	 */
	public static final void setData(String title,
			Vector<PeopleICE_ListData> data, int type) {
		msTitle = title;
		msListData = data;
		msType = type;
	}

	private PopleIceListDataAdapter mPopleIceListDataAdapter;

	private ListView lvListView;

	@Override
	public int getMenuId() {
		return 0; // No menu
	}

	@Override
	public int getLayoutXML() {
		return R.layout.edit_people_ice_choose_listview;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
		btnBack.setOnTouchListener(new ImageViewOnTouchListener(btnBack) {
			@Override
			public void onImageButtonClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setText(msTitle);

		// Type 1 lists allergies and lets the user add new ones
		if (msType == 1) {
			Button btnAdd = (Button) findViewById(R.id.btnAdd);
			btnAdd.setVisibility(View.VISIBLE);
			btnAdd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					View layout = LayoutInflater.from(mContext).inflate(
							R.layout.dialog_ask_singleline, null);
					final EditText etEditText = (EditText) layout
							.findViewById(R.id.etEditText);

					AlertDialog.Builder builder = new AlertDialog.Builder(
							mContext);
					builder.setTitle("Add Allergy");
					builder.setView(layout);
					builder.setPositiveButton("Add",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									String allergy = etEditText.getText()
											.toString();
									// Empty input is not stored and shows a message instead. The
									// dialog still closes, since the positive button dismisses it.
									if (allergy.length() > 0) {
										PeopleICE_AllergiesData newData = new PeopleICE_AllergiesData();
										newData.name = allergy;
										newData.isUpdateSQL = false;
										mIceDB.insertUpdateAllergiesData(newData);
										// The item is added after the database call, then
										// notifyDataSetChanged redraws the list with the new row
										// at the end.
										msListData.add(newData);
										mPopleIceListDataAdapter
												.notifyDataSetChanged();
									} else {
										ShowSimpleDialog(null,
												"Please input allergy name first");
									}
								}
							});
					builder.setNegativeButton("Cancel", null);
					builder.show();
				}
			});
		}

		// The adapter wraps the same Vector, so list positions match indexes into msListData.
		mPopleIceListDataAdapter = new PopleIceListDataAdapter(this,
				msListData);
		lvListView = (ListView) findViewById(R.id.lvListView);
		lvListView.setAdapter(mPopleIceListDataAdapter);
		lvListView.setFastScrollEnabled(true);
		lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The caller reads the extras "id" and "name" from the returned intent.
				intent.putExtra("id",
						((PeopleICE_ListData) msListData.elementAt(position))
								.getrid());
				intent.putExtra("name",
						((PeopleICE_ListData) msListData.elementAt(position))
								.getTitle());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
