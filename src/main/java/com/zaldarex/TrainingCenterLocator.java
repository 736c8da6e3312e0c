/*
 * Lets the user search for training centers by zip code, by a country picked from a list, or by
 * the device's current location, using three tabs. On Search, a worker thread builds a web-service
 * query from the selected tab's fields and starts a TrainingCenterSearchThread with it. That
 * thread reports back through onTrainingCenterSearchThreadReturn, which stores the results in
 * fields and posts a RESULT message. mHandler then hides the wait indicator and either opens
 * TrainingCenters or shows a dialog. A location manager is created in onResume and released in
 * onPause, so the location search only has a position while the activity is resumed.
 */
package com.zaldarex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.maps.GeoPoint;
import com.zaldarex.data.TrainingCenterData;
import com.zaldarex.thread.TrainingCenterSearchThread;
import com.zaldarex.tools.MyLocationManager;
import com.alveno.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class TrainingCenterLocator extends BaseActivity implements TrainingCenterSearchThread.TrainingCenterSearchThreadInterface {
	private final String TAG = "TrainingCenterLocator";
	
	/**
	 * Message code posted to mHandler when a search finishes.
	 */
	private static final int				RESULT					= 1;
	
	private Button							btnZip;
	private Button							btnCountry;
	private Button							btnGPS;
	/**
	 * The selected tab; the search reads it to decide which query to build.
	 */
	private Button							mCurrButton;
	private LinearLayout					llZip;
	private LinearLayout					llCountry;
	private LinearLayout					llGPS;
	
	private EditText						etZipCode;
	private EditText						etZipDistance;
	private EditText						etCountry;
	private EditText						etDistance;
	
	private CharSequence[]					mCountryList;
	
	// services
	private MyLocationManager				mMyLocationManager;
	
	private Vector<TrainingCenterData> mResults;
	private String						mMessage;
	
	/**
	 * Set from the launching intent's action; it picks the co parameter, a when true and m
	 * otherwise.
	 */
	private boolean                 				mIsASHI;		
	/**
	 * Resets all three tabs to their unselected backgrounds and hides every panel, then highlights
	 * the clicked tab and shows its panel; any button other than btnZip or btnCountry is treated
	 * as the location tab.
	 */
	private View.OnClickListener			mOnClickListener		= new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			mCurrButton = (Button) v;
			
			btnZip.setBackgroundResource(R.drawable.tab_left_bg_selector);
			btnCountry.setBackgroundResource(R.drawable.tab_middle_bg_selector);
			btnGPS.setBackgroundResource(R.drawable.tab_right_bg_selector);
			
			llZip.setVisibility(View.GONE);
			llCountry.setVisibility(View.GONE);
			llGPS.setVisibility(View.GONE);
			
			if (mCurrButton == btnZip) {
				btnZip.setBackgroundResource(R.drawable.tab_left_btn_on);
				llZip.setVisibility(View.VISIBLE);
			} else if (mCurrButton == btnCountry) {
				btnCountry.setBackgroundResource(R.drawable.tab_middle_btn_on);
				llCountry.setVisibility(View.VISIBLE);
			} else {
				btnGPS.setBackgroundResource(R.drawable.tab_right_btn_on);
				llGPS.setVisibility(View.VISIBLE);
			}
		}

	};

	public int getMenuId() { return 0; }
	public int getLayoutXML() { return R.layout.training_center_locator; }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
    	String mode = this.getIntent().getAction();
    	// An intent may carry no action, so null is checked before comparing.
    	if (mode != null && mode.equals("ASHI")) {
    		mIsASHI = true;
    	} else {
    		mIsASHI = false;
    	}
    	
		mCountryList = mIceDB.getCountryList();

		Button btnBack = (Button)this.findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { finish(); }
		});
		
		btnZip = (Button)findViewById(R.id.btnZip);
		btnCountry = (Button)findViewById(R.id.btnCountry);
		btnGPS = (Button)findViewById(R.id.btnGPS);
		
		btnZip.setOnClickListener(mOnClickListener);
		btnCountry.setOnClickListener(mOnClickListener);
		btnGPS.setOnClickListener(mOnClickListener);
		
		llZip = (LinearLayout) findViewById(R.id.llZip);
        llCountry = (LinearLayout) findViewById(R.id.llCountry);
        llGPS = (LinearLayout) findViewById(R.id.llGPS);
		
		etZipCode = (EditText) findViewById(R.id.etZipCode);
		etZipDistance = (EditText) findViewById(R.id.etZipDistance);
		etCountry = (EditText) findViewById(R.id.etCountry);
		etDistance = (EditText) findViewById(R.id.etDistance);
		
		etCountry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder b = new AlertDialog.Builder(mContext);
	             
				b.setItems(mCountryList, new DialogInterface.OnClickListener() {
					public void onClick ( DialogInterface dialog, int which )
		             {
						// which indexes the same array that was given to setItems, so it maps
						// straight to the chosen country.
						etCountry.setText(mCountryList[which]);
		             } });

				b.setNegativeButton("Cancel", null);
				b.show();
			}
		});
		
		// The country field is picked from a list only; every key except back is consumed
		etCountry.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK)
					return false;
				
				return true;
			}
			
		});
		// With no input type, the soft keyboard does not open, so the dialog is the only way to
		// set the country.
		etCountry.setInputType(InputType.TYPE_NULL);
		
		mCurrButton = btnZip;
		// Calling the listener directly makes the zip tab selected and visible on start.
		mOnClickListener.onClick(mCurrButton);
		
		Button btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showWait();
				// The query is built off the UI thread because the Geocoder lookup below can
				// block.
				new Thread() {
					@Override
					public void run() {
						super.run();
						
						
						String url = "http://www.training-locator.example/TCLwsV2.asmx/";
						
						if ( mCurrButton == btnZip) {
							url += "GetTCbyZip?zipcode=" + etZipCode.getText().toString() + "&distance=" + etZipDistance.getText().toString() + "&co=" + ((mIsASHI) ? "a" : "m");
						} else if (mCurrButton == btnCountry) {
							// The country search sends no distance parameter.
							url += "GetTCbyCountry?country=" + Uri.encode( etCountry.getText().toString() ) + "&co=" + ((mIsASHI) ? "a" : "m");
						} else {
							Log.d( TAG, "Search by GPS" );
	
							boolean isUS = false;	
							String zipcode = "";
							String country = "";
							// Reads the field once so the null check and the call use the same
							// reference, even if onPause clears the field meanwhile.
							MyLocationManager locationManager = mMyLocationManager;
							Location loc = (locationManager != null) ? locationManager.GetLastLocation() : null;
							if ( loc != null ) {
								// GeoPoint keeps microdegrees as ints, so a latitude of 40.7128
								// becomes 40712800 and is divided back to 40.7128 for the
								// geocoder.
								GeoPoint p = new GeoPoint( (int) ( loc.getLatitude() * 1E6 ),(int) ( loc.getLongitude() * 1E6 ) );
								Geocoder geoCoder = new Geocoder ( mContext, Locale.getDefault( ) );
								try {
									List<Address> addresses = geoCoder.getFromLocation(p.getLatitudeE6() / 1E6, p.getLongitudeE6() / 1E6, 1);
								
									Log.d( TAG, "-address : " + addresses.size() );
									
									if (addresses.size() > 0) {
										Log.d( TAG, addresses.toString() );
										Log.d( TAG, "#0 countrycode==" + addresses.get(0).getCountryCode() );
										// A US address yields its postal code for a zip query; any
										// other country yields its encoded country name.
										if ( "US".equalsIgnoreCase(addresses.get(0).getCountryCode()) ) {
											Log.d( TAG, "is US" );
											zipcode = addresses.get(0).getPostalCode();
											isUS = true;
										} else {
											Log.d( TAG, "is not US" );
											country = Uri.encode( addresses.get(0).getCountryName() );
										}
										
									} 
								} catch (IOException e) {
									// Clearing loc sends a failed lookup down the zip-query path
									// below.
									loc = null;
									e.printStackTrace();
								}									
							} else {
								Log.d( TAG, "-Location null" );
							}
							
							// No location, or a geocoder IOException, gives a zip query with an
							// empty zipcode. A location whose lookup returns no addresses leaves
							// isUS false and loc set, so it gives a country query with an empty
							// country.
							if ( isUS || loc == null ) {
								url += "GetTCbyZip?zipcode=" + zipcode + "&distance=" + etDistance.getText().toString() + "&co=" + ((mIsASHI) ? "a" : "m");
							} else {
								url += "GetTCbyCountry?country=" + country + "&distance=" + etDistance.getText().toString() + "&co=" + ((mIsASHI) ? "a" : "m");
							}							
						}
						
						// The search thread's callback runs on that thread, not on the UI thread.
						new TrainingCenterSearchThread( TrainingCenterLocator.this, url ).start();						
					}					
				}.start();
			}
		});
	}

	protected void onResume() {
		super.onResume();
		
		// A fresh manager is created on each resume to replace the one dropped in onPause.
		mMyLocationManager = new MyLocationManager(this);
		mMyLocationManager.RegisterLocationUpdatesNoDelay();
	}
	
	protected void onPause() {
		if (mMyLocationManager != null) {
			mMyLocationManager.UnregisterLocationUpdates();
			mMyLocationManager = null;
		}
		
		super.onPause();
	}
	
	// Result of the training center search, passed on to the UI thread
	@Override
	public void onTrainingCenterSearchThreadReturn(boolean success, String message, Vector<TrainingCenterData> data) {
		// The fields are written before the message is sent, so the handler sees this search's
		// results.
		mResults = data;
		mMessage = message;
		
		// The success flag travels boxed in msg.obj.
		mHandler.sendMessage(mHandler.obtainMessage(RESULT, success));
	}
	
	/**
	 * Created during construction on the main thread, so messages are handled on the UI thread.
	 */
	private Handler	mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			hideWait();
			
			switch (msg.what) {
	    		case RESULT: {
    				boolean isSuccess = (Boolean)msg.obj;
    				
    				if (isSuccess) {
    					// A successful search with no rows shows a dialog instead of an empty list
    					// screen.
    					if ( mResults.size() > 0 ) {
	    					// The results are handed over through a static setter before the list
	    					// activity starts.
	    					TrainingCenters.setData(mResults);
	    					Intent intent = new Intent(mContext, TrainingCenters.class);
	    					// If TrainingCenters is already on the back stack, the activities
	    					// above it are cleared.
	    					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    					startActivity(intent);
    					} else {
    						ShowSimpleDialog(null, "No data found");
    					}
    				} else {
    					ShowSimpleDialog(null, mMessage);
    				}
    				
    				break;
				}
				
				default: { 
					break;
				}
			}
		}
	};
}
