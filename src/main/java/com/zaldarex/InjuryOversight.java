/*
 * Lists every injury read from the database and lets the user open one or create a new one. Each
 * onResume reloads the list on a background thread and sets a new adapter on the UI thread, so
 * changes made on later screens show on return. Tapping a row passes that InjuryData to
 * InjuryOversightEdit through its static setData before starting it. Creating an injury asks for a
 * name in a dialog, inserts a new InjuryData dated today and opens it the same way.
 */
package com.zaldarex;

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
import android.widget.Toast;

import com.zaldarex.data.InjuryData;
import com.zaldarex.listadapter.InjuryOversightListAdapter;
import com.zaldarex.tools.ImageViewOnTouchListener;
import com.alveno.R;

import java.util.Calendar;
import java.util.Vector;

public class InjuryOversight extends BaseActivity{
	
	private ListView lvListView;
	/**
	 * This list is replaced on every reload. The adapter and the row click both index into it, so
	 * a row position is an index in this Vector.
	 */
	private Vector<InjuryData> mInjuryData;
	
	@Override
	public int getMenuId() {
		return 0;
	}

	@Override
	public int getLayoutXML() {
		return R.layout.injury_oversight;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}});
		
		ImageView ivNewReport = (ImageView) findViewById(R.id.ivNewReport);
		ivNewReport.setOnTouchListener(new ImageViewOnTouchListener(ivNewReport){
			@Override
			public void onImageButtonClick(View v) {
				showCreateDialog();
			}});
		
		lvListView = (ListView) findViewById(R.id.lvListView);
		lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				// arg2 is the tapped row's position. The matching InjuryData is handed over
				// statically instead of through the Intent.
				InjuryOversightEdit.setData(mInjuryData.elementAt(arg2));
				
				Intent intent = new Intent(mContext,InjuryOversightEdit.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		   		InjuryOversight.this.startActivity(intent);
			}});
	}
	
	private void showCreateDialog(){
		LayoutInflater factory = LayoutInflater.from(mActivity);
		final View layout = factory.inflate(R.layout.dialog_ask_injury_name, null);
		final EditText etEditText = (EditText) layout.findViewById(R.id.etEditText);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		// The dialog title shows today's date in the same format that is stored as the new
		// injury's date.
		builder.setTitle(Utils.getTimeStringForBirthDayFormat(Calendar.getInstance()));
		builder.setView(layout);
		builder.setPositiveButton("Create", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String name = etEditText.getText().toString();
				
				// An empty name shows a toast and opens the dialog again. The prompt repeats until
				// a name is given or the user cancels.
				if(name.length()>0){
					InjuryData data = new InjuryData();
					data.date = Utils.getTimeStringForBirthDayFormat(Calendar.getInstance());
					data.name = name;
					
					// The insert runs on the UI thread and finishes before the edit screen opens
					// with the same object.
					mIceDB.insertUpdateInjuryData(data);
					
					InjuryOversightEdit.setData(data);					
					Intent intent = new Intent(mContext,InjuryOversightEdit.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			   		InjuryOversight.this.startActivity(intent);
				}else{
					Toast.makeText(mContext, "Please input name first", Toast.LENGTH_LONG).show();
					showCreateDialog();
				}
			}});
		builder.setNegativeButton("Cancel", null);
		builder.show();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Reloading here, not only in onCreate, picks up injuries created or changed while other
		// screens were in front.
		reloadData();
	}
	
	/**
	 * Initializes the injury list, by fetching the data from the DB
	 */
	private void reloadData(){
		showWait();
		
		new Thread(){
			@Override
			public void run() {
				super.run();

				mInjuryData = mIceDB.fetchInjuryData();
				
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						hideWait();
						
						lvListView.setAdapter(new InjuryOversightListAdapter(mContext,mInjuryData));
					}});
			}}.start();
	}
}
