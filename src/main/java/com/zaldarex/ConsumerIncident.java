/*
 * Edits a consumer product injury record held in a static field that setData must fill before the
 * screen starts, and attaches photos to it from the gallery or the camera. onCreate wires the
 * listeners, then refreshImages and refreshLayout copy the record into the views; saveData copies
 * the views back into the record before it is stored or reported. Save writes the record through
 * mIceDB on a worker thread and closes the screen. Send Report runs SaveHTMLThread, which writes
 * an HTML report plus its image files to the temp directory and passes their paths to
 * IncidentReportResult. Tapping a thumbnail opens ImageOneShot at that photo.
 */
package com.zaldarex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaldarex.data.ConsumerIncidentData;
import com.zaldarex.data.ConsumerIncident_PhotoData;
import com.zaldarex.data.Photo;
import com.zaldarex.tools.ImageViewOnTouchListener;
import com.alveno.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Vector;

public class ConsumerIncident extends BaseActivity {
	/**
	 * Request codes only need to differ from each other so onActivityResult can tell a camera
	 * result from a gallery pick.
	 */
	private final static int REQUEST_PHOTO_CAPTURE = 32334233;
	private final static int ACTIVITY_SELECT_IMAGE = 32123;
	
	/**
	 * Static, so it outlives this activity instance and is shared with whoever calls setData;
	 * onCreate reads it at once through refreshImages and refreshLayout, so it must be set before
	 * the activity is started.
	 */
	private static ConsumerIncidentData msConsumerIncidentData;
	public static void setData(ConsumerIncidentData data) { msConsumerIncidentData = data; }
	
	/**
	 * Target file for the camera; it is set before the capture starts and read back in
	 * onActivityResult, so it is kept in the saved instance state in case the activity is
	 * recreated while the camera is open.
	 */
	private String mCurrFilePath;

	private LinearLayout llPhotoContainer;
	private EditText etVictimName;	
	private EditText etAddress;	
	private EditText etCity;	
	private EditText etState;	
	private EditText etZipCode;
	private EditText etTelephone;
	private EditText etAge;
	private EditText etSex;	
	private EditText etDescription;
	private EditText etProduct;
	private EditText etBrand;
	private EditText etModel;
	private EditText etSerial;
	private EditText etDateCode;
	private EditText etPurchased;
	
	
	@Override
	public int getMenuId() { return 0; }
	@Override
	public int getLayoutXML() {	return R.layout.consumer_incident; }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	// The key must match the one read in onCreate.
    	outState.putString("mCurrFilePath", mCurrFilePath);
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle aSavedInstanceState) {
    	super.onCreate(aSavedInstanceState);
    	// Restored here because onActivityResult for a pending capture arrives after onCreate when
    	// the activity was recreated.
    	if (aSavedInstanceState != null)
    		mCurrFilePath = aSavedInstanceState.getString("mCurrFilePath");


		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}});
		
		Button btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The worker thread copies the fields into the record, inserts or updates it
					// in the database, and only then hides the wait indicator and finishes on the
					// UI thread, so the screen closes after the write returns.
					showWait();
					Thread thread = new Thread() {
						@Override
						public void run() {
							super.run();
							saveData();
							mIceDB.insertUpdateConsumerIncidentData(msConsumerIncidentData);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									hideWait();
									finish();}});
						}
					};
					thread.start();
				}});

		ImageView ivPhoto = (ImageView) findViewById(R.id.ivPhoto);
		// A click reported by the touch listener opens the chooser between gallery and camera.
		ivPhoto.setOnTouchListener(new ImageViewOnTouchListener(ivPhoto) {
			@Override
			public void onImageButtonClick(View view) {
				showPhotoDialog();
			}
		});
		
		llPhotoContainer = (LinearLayout) findViewById(R.id.llPhotoContainer);
		
		etVictimName = (EditText) findViewById(R.id.etVictimName);
		etAddress = (EditText) findViewById(R.id.etAddress);
		etCity = (EditText) findViewById(R.id.etCity);
		etState = (EditText) findViewById(R.id.etState);
		etZipCode = (EditText) findViewById(R.id.etZipCode);
		etTelephone = (EditText) findViewById(R.id.etTelephone);
		etAge = (EditText) findViewById(R.id.etAge);
		etSex = (EditText) findViewById(R.id.etSex);
		etSex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 // The chosen index maps straight to text: 0 gives "Male" and any other index
				 // gives "Female".
				 AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				 builder.setItems(new CharSequence[]
				                 {"Male", "Female"}, new DialogInterface.OnClickListener() {
			         public void onClick(DialogInterface dialog, int which) {

			             etSex.setText(which==0?"Male":"Female");
			         }
				 });
				 builder.show();				
			}
		});
		// TYPE_NULL keeps the soft keyboard from opening, so the dialog is the way to set this
		// field.
		etSex.setInputType(InputType.TYPE_NULL);
		// the sex field is chosen from a dialog, so swallow every key except back
		etSex.setOnKeyListener(new View.OnKeyListener() {
	        public boolean onKey(final View view, final int keyCode, final KeyEvent event) {
	            return !(keyCode == KeyEvent.KEYCODE_BACK);
	        }
	    });
		etDescription = (EditText) findViewById(R.id.etDescription);
		etProduct = (EditText) findViewById(R.id.etProduct);
		etBrand = (EditText) findViewById(R.id.etBrand);
		etModel = (EditText) findViewById(R.id.etModel);
		etSerial = (EditText) findViewById(R.id.etSerial);
		etDateCode = (EditText) findViewById(R.id.etDateCode);
		etPurchased = (EditText) findViewById(R.id.etPurchased);

		Button btnSendReport = (Button) findViewById(R.id.btnSendReport);
		btnSendReport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// saveData runs on the UI thread before the thread starts, so the report reads the
				// values currently on screen; this path does not write to the database.
				saveData();
				showWait();
				SaveHTMLThread thread = new SaveHTMLThread();
				thread.start();
			}
		});    	
		// Both calls read msConsumerIncidentData, which is why setData must have been called
		// first.
		refreshImages();
		refreshLayout();
    }

    /**
     * Copies each record field into its view; note that the Purchased view shows the record's
     * place field.
     */
    private void refreshLayout() {
    	etVictimName.setText(msConsumerIncidentData.name);
    	etAddress.setText(msConsumerIncidentData.address);
    	etCity.setText(msConsumerIncidentData.city);
    	etState.setText(msConsumerIncidentData.state);
    	etZipCode.setText(msConsumerIncidentData.zipcode);
    	etTelephone.setText(msConsumerIncidentData.telephone);
    	etAge.setText(msConsumerIncidentData.age);
    	etSex.setText(msConsumerIncidentData.sex);
    	etDescription.setText(msConsumerIncidentData.description);
    	etProduct.setText(msConsumerIncidentData.product);
    	etBrand.setText(msConsumerIncidentData.brand);
    	etModel.setText(msConsumerIncidentData.model);
    	etSerial.setText(msConsumerIncidentData.serial);
    	etDateCode.setText(msConsumerIncidentData.datecode);
    	etPurchased.setText(msConsumerIncidentData.place);
		
	}
    /**
     * Overwrites every text field of the record with the view's current text, including empty
     * strings, so it must run before anything reads the record.
     */
    private void saveData() {
    	msConsumerIncidentData.name = etVictimName.getText().toString();
    	msConsumerIncidentData.address = etAddress.getText().toString();
    	msConsumerIncidentData.city = etCity.getText().toString();
    	msConsumerIncidentData.state = etState.getText().toString();
    	msConsumerIncidentData.zipcode = etZipCode.getText().toString();
    	msConsumerIncidentData.telephone = etTelephone.getText().toString();
    	msConsumerIncidentData.age = etAge.getText().toString();
    	msConsumerIncidentData.sex = etSex.getText().toString();
    	msConsumerIncidentData.description = etDescription.getText().toString();
    	msConsumerIncidentData.product = etProduct.getText().toString();
    	msConsumerIncidentData.brand = etBrand.getText().toString();
    	msConsumerIncidentData.model = etModel.getText().toString();
    	msConsumerIncidentData.serial = etSerial.getText().toString();
    	msConsumerIncidentData.datecode = etDateCode.getText().toString();
    	msConsumerIncidentData.place = etPurchased.getText().toString();
    	
    }
    
	private void showPhotoDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("Choose Source");
		builder.setItems(new CharSequence[] {"Choosing Existing Photo", "Take Photo"}, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
				    // The picked item comes back as a content URI in onActivityResult, where it is
				    // turned into a file path.
				    Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI);
				    i.setType("image/*");		    
				    startActivityForResult(i, ACTIVITY_SELECT_IMAGE);
				}
				else {
					// A fresh temp path per capture; EXTRA_OUTPUT asks the camera to write the
					// full image to that file, so onActivityResult reads the path from
					// mCurrFilePath rather than from the result intent.
					mCurrFilePath = Settings.DIR_TEMP + Utils.generateFileName() + ".jpg";
					Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCurrFilePath)));
					startActivityForResult(imageCaptureIntent, REQUEST_PHOTO_CAPTURE);
				}
			}	
		});
		// A null listener means Cancel only closes the dialog.
		builder.setNegativeButton("Cancel", null);
		builder.show();
		
	}

	private View.OnClickListener mImageOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The tag was set in refreshImages to the photo record behind this thumbnail.
			ConsumerIncident_PhotoData photo = (ConsumerIncident_PhotoData) view.getTag();
			
			// All photos are copied into a new Vector and the tapped one is found by reference
			// identity; for example tapping the third thumbnail gives pos 2. If no match is found
			// pos stays 0.
			int pos = 0;
			Vector<Photo> photos = new Vector<Photo> (1,1);
			for (int i = 0; i < msConsumerIncidentData.mConsumerIncident_PhotoData.size(); i++)  {
				photos.add(msConsumerIncidentData.mConsumerIncident_PhotoData.elementAt(i));
				if (photo == msConsumerIncidentData.mConsumerIncident_PhotoData.elementAt(i)) {
					pos = i;
				}
			}
			ImageOneShot.setData(photos, pos);
			Intent intent = new Intent(mContext, ImageOneShot.class);
			// CLEAR_TOP reuses an ImageOneShot already on the back stack instead of stacking
			// another.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);			

		}		
	};

	private void refreshImages() {
		// The strip is rebuilt from scratch on every call, so repeated calls never duplicate
		// thumbnails and the views always match the list order.
		llPhotoContainer.removeAllViews();
		// With no photos the container is GONE, so it takes no space in the layout.
		if (msConsumerIncidentData.mConsumerIncident_PhotoData.size() > 0) {
			llPhotoContainer.setVisibility(View.VISIBLE);
			for (int i = 0; i < msConsumerIncidentData.mConsumerIncident_PhotoData.size(); i++) {
				ImageView iv = new ImageView(this);
				// Full parent height with wrap-content width, CENTER_INSIDE and adjusted bounds
				// scales each thumbnail to the strip's height while keeping its aspect ratio.
				iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT));
				iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				iv.setAdjustViewBounds(true);
				iv.setTag(msConsumerIncidentData.mConsumerIncident_PhotoData.elementAt(i));
				iv.setImageBitmap(msConsumerIncidentData.mConsumerIncident_PhotoData.elementAt(i).mThumbBitmap);
				iv.setOnClickListener(mImageOnClickListener);
				llPhotoContainer.addView(iv);
			}
		}
		else {
			llPhotoContainer.setVisibility(View.GONE);
		}
	}
    
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both branches build the photo the same way: cid links it to the record's rid, the same
		// path serves as photo and thumb, and the shown bitmap comes from Utils.ResizeIcon. A
		// result other than RESULT_OK adds nothing.
		if (requestCode == REQUEST_PHOTO_CAPTURE) {
			if (resultCode == RESULT_OK) {
				ConsumerIncident_PhotoData photo = new ConsumerIncident_PhotoData();
				photo.cid = msConsumerIncidentData.rid;
				photo.timestamp = Utils.getSimpleTimeString(Calendar.getInstance());
				photo.photo = mCurrFilePath;
				photo.thumb = mCurrFilePath;
				photo.mThumbBitmap = Utils.ResizeIcon(mCurrFilePath);
				msConsumerIncidentData.mConsumerIncident_PhotoData.add(photo);
				refreshImages();					
			}
		}	
		else if (requestCode == ACTIVITY_SELECT_IMAGE) {
			if (resultCode == RESULT_OK) {  
				// A pick with no file path adds nothing.
				String file = Utils.getPickedImagePath(this, data.getData());
				if (file == null) return;
				ConsumerIncident_PhotoData photo = new ConsumerIncident_PhotoData();
				photo.cid = msConsumerIncidentData.rid;
				photo.timestamp = Utils.getSimpleTimeString(Calendar.getInstance());
				photo.photo = file;
				photo.thumb = file;
				photo.mThumbBitmap = Utils.ResizeIcon(file);
				msConsumerIncidentData.mConsumerIncident_PhotoData.add(photo);
				refreshImages();
			}		    
		}
	}
	
	/**
	 * Builds the report as one HTML string; fileResults collects every file the report needs, in
	 * order: the logo when written, each photo's thumb path, and the HTML file last.
	 */
	private class SaveHTMLThread extends Thread {
        Vector<String> fileResults = new Vector<String>(1,1);
        public void run() {
        	super.run();
        	
        	// Styles are inlined in the head, and the body is fixed at 800px wide.
        	String body = "<html>";
		    body += "<head>";        
		    body += "<title>zaldaRex</title>";  
		    body += "<link href=\"css/default.css\" rel=\"stylesheet\" type=\"text/css\" />";
			body += "<style type=\"text/css\">";
			body += "body {";
				body += "width:800px;";
			body += "}";
			body += ".title{";
				body += "width:100%;";
				body += "text-align:center;";
				body += "font-weight:bold;";
				body += "background-color:#dddddd;";
				body += "layer-background-color:#dddddd;";
				body += "visibility: visible;";
				body += "font-size:40px;";
			body += "}";	
			body += "img.small{";
				body += "max-height: 100px;";
				body += "max-width: 100px;";
			body += "}";
			body += ".field-title{";
				body += "font-weight:bold;";
				body += "text-align:right;";
			body += "}";
			body += ".field-value{";
				body += "color:#888888;";
			body += "}";
			body += "tr.spacer{";
				body += "padding-top: 30px;";
			body += "}";
			body += "</style>";
		    body += "</head>";
		    body += "<body>";
		    String imageLogo = "logo.png";
        	// The logo drawable is re-encoded as PNG into the temp directory under the name the
        	// img tag uses; its path is added to fileResults only when the write finishes without
        	// throwing.
        	Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.logo_small);
        	try {
				OutputStream outStream = new FileOutputStream(Settings.DIR_TEMP + imageLogo);
				bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
				outStream.close();
				fileResults.add(Settings.DIR_TEMP + imageLogo);
			} catch (Exception e) {}
		    // The src is relative, so it resolves when the HTML sits beside logo.png in the same
		    // directory.
		    body += "<img src='" + imageLogo + "'/>";
		    body += "<br/>";		    
		    body += "<p style='text-align: center;font-size:30px;'><b>Consumer Product Injury</b></p>";
		    body += "<br/>";

        	// One table row per record field, label on the left and the stored text inserted as it
        	// is.
        	body += "<table width='100%'>";
        	body += "<tr><td><b><span class='field-title'>Victim Name :</span></b></td>";
        	body += "<td><span class='field-value'>" + msConsumerIncidentData.name + "</span></td></tr>";
        	body += "<tr><td><b><span class='field-title'>Address :</span></b></td>";
        	body += "<td><span class='field-value'>" + msConsumerIncidentData.address + "</span></td></tr>";
        	body += "<tr><td><b><span class='field-title'>City :</span></b></td>";
        	body += "<td><span class='field-value'>" + msConsumerIncidentData.city + "</span></td></tr>";
        	body += "<tr><td><b><span class='field-title'>State :</span></b></td>";
        	body += "<td><span class='field-value'>" + msConsumerIncidentData.state + "</span></td></tr>";
        	body += "<tr><td><b><span class='field-title'>Zip Code :</span></b></td>";
        	body += "<td><span class='field-value'>" + msConsumerIncidentData.zipcode + "</span></td></tr>";
        	body += "<tr><td><b><span class='field-title'>Telephone :</span></b></td>";
        	body += "<td><span class='field-value'>" + msConsumerIncidentData.telephone + "</span></td></tr>";
        	body += "<tr><td><b><span class='field-title'>Age (at time of accident) :</span></b></td>";
        	body += "<td><span class='field-value'>" + msConsumerIncidentData.age + "</span></td></tr>";
        	body += "<tr><td><b><span class='field-title'>Sex :</span></b></td>";
        	body += "<td><span class='field-value'>" + msConsumerIncidentData.sex + "</span></td></tr>";
        	body += "<tr><td><b><span class='field-title'>Description of Incident :</span></b></td>";
        	body += "<td><span class='field-value'>" + msConsumerIncidentData.description + "</span></td></tr>";
        	body += "<tr><td><b><span class='field-title'>Product Involved :</span></b></td>";
        	body += "<td><span class='field-value'>" + msConsumerIncidentData.product + "</span></td></tr>";
        	body += "<tr><td><b><span class='field-title'>Brand Name/Manufacturer :</span></b></td>";
        	body += "<td><span class='field-value'>" + msConsumerIncidentData.brand + "</span></td></tr>";
        	body += "<tr><td><b><span class='field-title'>Model :</span></b></td>";
        	body += "<td><span class='field-value'>" + msConsumerIncidentData.model + "</span></td></tr>";
        	body += "<tr><td><b><span class='field-title'>Serial # :</span></b></td>";
        	body += "<td><span class='field-value'>" + msConsumerIncidentData.serial + "</span></td></tr>";
        	body += "<tr><td><b><span class='field-title'>Manufacturer Date/Date Code :</span></b></td>";
        	body += "<td><span class='field-value'>" + msConsumerIncidentData.datecode + "</span></td></tr>";
        	body += "<tr><td><b><span class='field-title'>Place Product was purchased :</span></b></td>";
        	body += "<td><span class='field-value'>" + msConsumerIncidentData.place + "</span></td></tr>";
        	body += "</table>";
        	
        	// The photo section appears only when at least one photo exists; each img tag refers
        	// to the thumb by the name Utils.getFileName returns, while the full thumb path goes
        	// into fileResults.
        	if (msConsumerIncidentData.mConsumerIncident_PhotoData.size() > 0) {
            	body += "<br/><br/>";
            	body += "<b>PHOTO OF PRODUCT/INJURY</b>";
            	body += "<br/>";
	            for (int i = 0; i < msConsumerIncidentData.mConsumerIncident_PhotoData.size(); i++) {
	            	body += "<img  class='small' src='" + Utils.getFileName(msConsumerIncidentData.mConsumerIncident_PhotoData.elementAt(i).thumb) + "'/>";
	            	fileResults.add(msConsumerIncidentData.mConsumerIncident_PhotoData.elementAt(i).thumb);
	            }
        	}
		    
		    body += "</body>";
		    body += "</html>";
		    
		    // A fixed name, so each report replaces the previous one in the temp directory.
		    final String htmlFile = Settings.DIR_TEMP + "Consumer Product Injury Report.html"; 
		    
		    // String.getBytes() encodes with the platform's default charset.
		    Utils.writeBytesToFile(body.getBytes(), htmlFile);
		    fileResults.add(htmlFile);
		    
		    // The result screen is started on the UI thread; IncidentReportResult.setData must run
		    // before startActivity because that screen receives its data the same static way this
		    // one does.
		    runOnUiThread(new Runnable() {
		    	@Override
		    	public void run() {
		    		hideWait();
					IncidentReportResult.setData(htmlFile, fileResults, "Consumer Product Injury Report", R.drawable.blue_title_bg, R.drawable.blue_btn_selector);					
					Intent intentReportResult = new Intent(mContext, IncidentReportResult.class);
					intentReportResult.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mContext.startActivity(intentReportResult);
		    	}
		    });
		    
		    
		}
	}
	
}
