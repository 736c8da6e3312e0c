/*
 * Lets the user write an emergency message, save reusable copies of it, and send it by SMS or
 * email with the device's last known location to stored contacts. onCreate loads the saved
 * messages and the contacts from mIceDB. The contacts go into the public static
 * msPulseContactsData vector, which the contact screens read and append to. A location manager
 * exists only between onResume and onPause, and both send paths read the message text from
 * etMessage at the moment of sending.
 */
package com.zaldarex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zaldarex.data.PulseContactsData;
import com.zaldarex.data.PulseMessagesData;
import com.zaldarex.tools.ImageViewOnTouchListener;
import com.zaldarex.tools.MyLocationManager;
import com.alveno.R;

import java.util.Vector;

public class EmergencyPulse extends BaseActivity {

	private final String TAG = "EmergencyPulse"; 
	private EditText etMessage;
	private MyLocationManager mMyLocationManager;
	/**
	 * Filled from the database in onCreate and appended to on each save, so showSavedMessages can
	 * index it directly by the picked row.
	 */
	private Vector<PulseMessagesData> mPulseMessagesData;
	/**
	 * Shared with EmergencyPulseContacts, which loads it only when null, and with
	 * EmergencyPulseContacts_Add, which appends new contacts to it; it is reassigned on every
	 * onCreate here.
	 */
	public static Vector<PulseContactsData> msPulseContactsData;
	
	@Override
	public int getMenuId() {
		return 0;
	}

	@Override
	public int getLayoutXML() {
		return R.layout.emergency_pulse;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		etMessage = (EditText)findViewById(R.id.etMessage);		
		
		mPulseMessagesData = mIceDB.fetchPulseMessagesData();
		msPulseContactsData = mIceDB.fetchPulseContactsData();
		
		ImageView btnBack = (ImageView)findViewById(R.id.btnBack);
		btnBack.setOnTouchListener(new ImageViewOnTouchListener(btnBack) {
			
			@Override
			public void onImageButtonClick(View v) {
				finish();
			}
		});
		
		Button btnSave = (Button)findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Trimmed before both the empty check and the duplicate check, so "  help " and
				// "help" count as the same message.
				String newMessage = etMessage.getText().toString().trim();
				
				if(newMessage.length() > 0) {
					boolean isExist = false;
					
					// Exact, case-sensitive comparison against each saved message, so "Help" and
					// "help" are stored as two entries.
					for(int i = 0; i < mPulseMessagesData.size(); i++) {
						if(mPulseMessagesData.elementAt(i).message.equals(newMessage)) {
							isExist = true;
							break;
						}
					}
					
					if(isExist) {
						ShowSimpleDialog(null, "Message is already exist");
						
					} else {
						PulseMessagesData newData = new PulseMessagesData();
						newData.message = newMessage;
						
						
						// The vector and the database are updated in the same click, so the
						// saved-messages list shows the new entry without a reload.
						mPulseMessagesData.add(newData);
						mIceDB.insertUpdatePulseMessagesData(newData);
						
						Toast.makeText(mContext, "Message is saved", Toast.LENGTH_LONG).show();
					}
					
				} else {
					ShowSimpleDialog(null, "Please input message first");
				}
				
			}
		});
		
		ImageView ivSavedMessage = (ImageView)findViewById(R.id.ivSavedMessage);
		ivSavedMessage.setOnTouchListener(new ImageViewOnTouchListener(ivSavedMessage) {
			
			@Override
			public void onImageButtonClick(View v) {
				showSavedMessages();
			}
		});
		
		ImageView ivSettings = (ImageView)findViewById(R.id.ivSettings);
		ivSettings.setOnTouchListener(new ImageViewOnTouchListener(ivSettings) {
			
			@Override
			public void onImageButtonClick(View v) {
				Intent intent = new Intent(mContext, EmergencyPulseContacts.class);
				// CLEAR_TOP brings an existing instance of the target forward, closing the
				// activities above it, instead of stacking a second copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		
		ImageView ivSendPulse = (ImageView)findViewById(R.id.ivSendPulse);
		ivSendPulse.setOnTouchListener(new ImageViewOnTouchListener(ivSendPulse) {
			
			@Override
			public void onImageButtonClick(View v) {
				// Counts every contact, including one with only a phone or only an email, so the
				// chosen channel can still end up with no recipients.
				if(msPulseContactsData.size() <= 0) {
					ShowSimpleDialog(null, "Please add contact first");
					
				} else {
					// pop up menu to send SMS and email
					
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setItems(new CharSequence[] { "SMS", "Email" }, new DialogInterface.OnClickListener(){

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(which == 0) {
								sendSMS();
								
							} else {
								sendEmail();
							}
						}
					});
					builder.setNegativeButton("Cancel", null);
					builder.show();
				}
			}
		});
	}
	
	/**
	 * Collects each non-empty email address and opens a chooser with an HTML body, so the user
	 * picks the mail app.
	 */
	private void sendEmail() {
		Vector<String> contactNumbers = new Vector<String>(1, 1);
		
		for(int i = 0; i < msPulseContactsData.size(); i++) {
			if(msPulseContactsData.elementAt(i).email.length() > 0) {
				contactNumbers.add(msPulseContactsData.elementAt(i).email);
			}
		}
		
		String[] emails = new String[contactNumbers.size()];
		contactNumbers.toArray(emails);
		
		String body = etMessage.getText().toString().trim();
		
		// These are HTML breaks because the body goes through Html.fromHtml; with an empty message
		// field, the body starts with them.
		body += "<br/><br/>";
		
		// Null when no fix is known, and the body then says the location is unavailable instead of
		// giving coordinates.
		Location loc = mMyLocationManager.GetLastLocation();
		
		if(loc != null) {
			body += "My coordinates are " + loc.getLatitude() + " latitude, " + loc.getLongitude() + " longitude.";
			// For a fix at 51.5, -0.12, the link ends in q=51.5,-0.12.
			body += "<br/>Click on this to see me on a map: http://maps.google.com/maps?q=" + loc.getLatitude()+","+loc.getLongitude() + ". ";
		
		} else {
			body += "Location Unavailable. ";
		}
		body += "Sent from zaldaRex app";
		
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND); 
		
		emailIntent.setType("text/html");
		
		emailIntent.putExtra(Intent.EXTRA_EMAIL, emails);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Emergency Pulse");
		emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));
		startActivity(Intent.createChooser(emailIntent, "Send email..."));
	}
	
	/**
	 * Joins the non-empty phones with ", " into one sms: URI. For example, phones "111" and "222"
	 * give "sms:111, 222", one draft addressed to both.
	 */
	private void sendSMS() {
		String contactNumbers = "";
		
		for(int i = 0; i < msPulseContactsData.size(); i++) {
			if(msPulseContactsData.elementAt(i).phone.length() > 0) {
				if(contactNumbers.length() > 0) {
					contactNumbers += ", ";
				}
				contactNumbers +=  msPulseContactsData.elementAt(i).phone;
			}
		}
		
		String body = etMessage.getText().toString().trim();
		// Only a non-empty message gets ". " appended, so an empty field makes the body start with
		// the location text.
		if(body.length() > 0) {
			body += ". ";
		}
		
		Location loc = mMyLocationManager.GetLastLocation();
		
		if(loc != null) {
			body += "My coordinates are " + loc.getLatitude() + " latitude, " + loc.getLongitude() + " longitude.";
			body += "Click on this to see me on a map: http://maps.google.com/maps?q=" + loc.getLatitude()+","+loc.getLongitude() + ". ";
		
		} else {
			body += "Location Unavailable. ";
		}
		
		body += "Sent from zaldaRex app";
		
		// ACTION_SENDTO with an sms: URI opens a compose screen rather than sending, and the text
		// travels in the "sms_body" extra.
		Intent dialIntent = new Intent(Intent.ACTION_SENDTO);
		dialIntent.putExtra("sms_body", body);
		dialIntent.setData(Uri.parse("sms:"+contactNumbers));
		startActivity(dialIntent);
	}

	/**
	 * Builds the dialog rows in vector order, so the picked index maps straight back into
	 * mPulseMessagesData. Choosing a row replaces whatever is typed in etMessage.
	 */
	private void showSavedMessages() {
		CharSequence[] messages = new CharSequence[mPulseMessagesData.size()];
		
		for(int i = 0; i < messages.length; i++) {
			messages[i] = mPulseMessagesData.elementAt(i).message;
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setItems(messages, new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				etMessage.setText(mPulseMessagesData.elementAt(which).message);
			}
		});
		
		builder.setNegativeButton("Cancel", null);
		builder.show();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// A fresh manager is made on each resume and dropped in onPause, so location updates run
		// only while this screen is in the foreground.
		mMyLocationManager = new MyLocationManager(this);
		mMyLocationManager.RegisterLocationUpdatesNoDelay();
	}
	
	@Override
	protected void onPause() {
		if(mMyLocationManager != null) {
			mMyLocationManager.UnregisterLocationUpdates();
			mMyLocationManager = null;
		}
		
		super.onPause();
	}

}
