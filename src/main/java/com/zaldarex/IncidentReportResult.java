/*
 * Shows a finished report as a page of HTML in a WebView and lets the user email its attachments
 * as one zip file. The HTML path, attachment files, title and styling resources are kept in static
 * fields, which setData must fill before the activity is created because onCreate reads them. The
 * Back button closes the screen. The Email button shows a wait indicator, then a background thread
 * zips the files into the temp directory and opens an email chooser with the zip attached. The
 * thread then returns to the UI thread to hide the indicator and show any error.
 */
package com.zaldarex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alveno.R;

import java.util.Vector;

public class IncidentReportResult extends BaseActivity{
	/**
	 * These static fields are shared by every instance, so each call to setData replaces the data
	 * that the next created screen will show.
	 */
	private static String msHtmlFile;
	private static Vector<String> msAttachments;
	private static String msTitle;
	private static int msTitleResource;
	private static int msButtonRes;
	
	/**
	 * composeResult writes this on the worker thread, and the runnable it posts to the UI thread
	 * reads it later. It is reset to null before each send so that an error from an earlier
	 * attempt is not shown again.
	 */
	private String	 errMsg		= null;
	
	public static void setData(String htmlFile, Vector<String> attachmentFiles, String title, int title_res, int btn_res){
		// Store the data passed from the previous view in the static fields of this activity
		IncidentReportResult.msHtmlFile = htmlFile;
		IncidentReportResult.msAttachments = attachmentFiles;
		IncidentReportResult.msTitle = title;
		IncidentReportResult.msTitleResource = title_res;
		IncidentReportResult.msButtonRes = btn_res;
	}

	@Override
	public int getMenuId() {
		return 0;
	}

	@Override
	public int getLayoutXML() {
		return R.layout.incident_report_result;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		RelativeLayout rlTitle = (RelativeLayout) findViewById(R.id.rlTitle);
		rlTitle.setBackgroundResource(msTitleResource);
		
		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setText(msTitle);
		
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setBackgroundResource(msButtonRes);
		btnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}});
		
		Button btnEmail = (Button) findViewById(R.id.btnEmail);
		btnEmail.setBackgroundResource(msButtonRes);
		btnEmail.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				IncidentReportResult.this.showWait();
				// Zipping may take a long time, so it runs off the UI thread. composeResult hides
				// the wait indicator itself when it finishes.
				new Thread(){
					@Override
					public void run() {
						super.run();
						IncidentReportResult.this.composeResult();
					}
				}.start();
			}});
		
		WebView wv = (WebView) findViewById(R.id.wvWebView);
		wv.setBackgroundColor(0);
		wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		// The stored path is turned into a file URL by adding a prefix, so msHtmlFile is expected
		// to be a file-system path, not a URL.
		wv.loadUrl( "file:///"+msHtmlFile);
	}
	
	/**
	 * Time consuming method that packs the attachments into a .zip file.
	 * Continues with composing an email message with the .zip file attached
	 */
	private void composeResult() {
		// ZIP files
		String fileZip=Settings.DIR_TEMP +msTitle+".zip";
		
		// The zip is named after the report title. For example, the title "Fall" gives
		// Settings.DIR_TEMP + "Fall.zip", so sending two reports with the same title reuses one
		// path.
		Utils.ZipFile(fileZip, msAttachments);

		// open email chooser
		errMsg = null;
		try{
       		String body_text = "Sent from zaldaRex app" ;
       	
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND); 
            emailIntent.setType("plain/text"); 
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,msTitle); 
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body_text); 
            
            emailIntent.putExtra(android.content.Intent.EXTRA_STREAM ,Uri.parse("file://" + fileZip)); 
            // Any exception raised while building or launching the chooser is caught here. Its
            // message is kept in errMsg for the dialog shown afterwards.
            startActivity(Intent.createChooser(emailIntent, "Send email...")); 
        } catch (Exception e){
        	e.printStackTrace();
        	errMsg = e.getMessage();
        }
		
		// hideWait and the dialog touch views, so they are posted to the UI thread instead of
		// running on this worker thread.
		runOnUiThread(new Runnable(){

			@Override
			public void run() {
				IncidentReportResult.this.hideWait();
				
				if(errMsg != null)
					IncidentReportResult.this.ShowSimpleDialog(null, errMsg);
			}});
	}
}
