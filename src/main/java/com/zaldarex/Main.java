/*
 * Builds the home screen, where five touch targets open a disclaimer dialog, the About screen, a
 * store search, an email share chooser and the People menu. While the stored disclaimer flag is
 * set, a dialog is shown on start. Accepting it clears the flag and only then runs the
 * registration check, while declining or cancelling closes the activity. When the flag is already
 * cleared, the registration check runs straight away, so registration is not offered before the
 * disclaimer has been accepted.
 */
package com.zaldarex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaldarex.data.SharedData;
import com.zaldarex.tools.ImageViewOnTouchListener;
import com.alveno.R;

public class Main extends BaseActivity {

	@Override
	public int getMenuId() {
		return 0;
	}

	@Override
	public int getLayoutXML() {
		return R.layout.main;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Each row pairs a LinearLayout with its icon, and the listener is given both so the whole
		// row reacts to touch; only onImageButtonClick holds the row's action.
		ImageView ivDisclaimer = (ImageView)findViewById(R.id.ivDisclaimer);
		LinearLayout llDisclaimer = (LinearLayout)findViewById(R.id.llDisclaimer);
		llDisclaimer.setOnTouchListener(new ImageViewOnTouchListener(llDisclaimer,ivDisclaimer) {
			@Override
			public void onImageButtonClick(View v) {
				ShowSimpleDialog("Disclaimer", getString(R.string.disclaimer));
			}
		});
		
		ImageView ivAbout = (ImageView)findViewById(R.id.ivAbout);
		LinearLayout llInfo = (LinearLayout)findViewById(R.id.llInfo);
		llInfo.setOnTouchListener(new ImageViewOnTouchListener(llInfo,ivAbout) {
			@Override
			public void onImageButtonClick(View v) {
				Intent intent = new Intent(mContext,About.class);
				// FLAG_ACTIVITY_CLEAR_TOP brings back an About instance already in the back stack
				// instead of stacking a second one, and every screen launched from here uses the
				// same flag.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		
		ImageView ivUpgrade = (ImageView)findViewById(R.id.ivUpgrade);
		LinearLayout llUpgrade = (LinearLayout)findViewById(R.id.llUpgrade);
		llUpgrade.setOnTouchListener(new ImageViewOnTouchListener(llUpgrade,ivUpgrade) {
			@Override
			public void onImageButtonClick(View v) {
				final Intent intent = new Intent(Intent.ACTION_VIEW);
				// The store search uses the package name com.zaldarex, while this build's resources
				// come from com.alveno.
				intent.setData(Uri.parse(
						"market://search?q=pname:com.zaldarex"));
						startActivity(intent);
			}
		});
		
		ImageView ivMail = (ImageView)findViewById(R.id.ivMail);
		LinearLayout llTellFriend = (LinearLayout)findViewById(R.id.llTellFriend);
		llTellFriend.setOnTouchListener(new ImageViewOnTouchListener(llTellFriend,ivMail) {
			@Override
			public void onImageButtonClick(View v) {
				// The body is written as HTML and converted with Html.fromHtml, so mail apps that
				// accept styled text show the address as a link; setType text/html marks the
				// content that way for the chooser.
				String body = "Thought you would find this site useful in case you ever need any first aid information for yourself or dog or cat.";
				body += "<br/><a href='http://www.helpguide.example'>http://www.helpguide.example</a>";
				body += "<br/><br/>sent by the zaldaRex app";

				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("text/html");
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Check out ZaldaRex");
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(body));
				// createChooser shows the app picker titled "Send email..." instead of going
				// straight to a default handler.
				startActivity(Intent.createChooser(emailIntent, "Send email..."));
			}
		});
		
		ImageView ivMainPeople = (ImageView)findViewById(R.id.ivMainPeople);
		ivMainPeople.setOnTouchListener(new ImageViewOnTouchListener(ivMainPeople) {
			@Override
			public void onImageButtonClick(View v) {
				// The mode is written to shared static state before launching, so it is already
				// set when MainMenu and the screens after it are created.
				SharedData.msMode = 1;
				Intent intent = new Intent(mContext,MainMenu.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		
		//Show disclaimer until the user agrees.
		if(mMySharedPref.isShowDisclaimer())
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Disclaimer");
			builder.setMessage(getString(R.string.disclaimer));
            builder.setPositiveButton("Agree", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	// The flag is cleared before registration is checked, so the disclaimer does
                	// not reappear on later starts even if the registration screen is opened now.
                	mMySharedPref.setDisclaimer(false);
                	
                	//Check registration.
                	checkRegistration();
                }
            });
            builder.setNegativeButton("Disagree", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
            });
            // A cancel, such as the back key, is treated like Disagree, so the home screen cannot
            // be used without agreeing.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
            });
            builder.show();
		}
		else {
			//Check registration.
			checkRegistration();
		}
	}
	
	/**
	 * Check whether to show registration or not.
	 */
	private void checkRegistration() {
		//Never shown in the lite version; otherwise the preference decides.
		if(!SharedData.msIsLiteVersion && mMySharedPref.isShowRegistration()) {
			// Registration opens above the home screen, so finishing it returns here.
			Intent intent = new Intent(mContext,Registration.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}
}
