/*
 * Shows the wallet skill card page from the app assets and lets the user send it. A background
 * thread copies the HTML page and its two images into the temp directory, then passes their paths
 * to Utils.composeResult. The resulting intent goes back to the UI thread, which hides the wait
 * indicator and opens a chooser.
 */
package com.zaldarex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.zaldarex.tools.ImageViewOnTouchListener;
import com.alveno.R;

import java.io.IOException;
import java.util.Vector;

public class WalletSkillCard extends BaseActivity
{
	@Override
	public int getMenuId( ) { return 0; }
	
	@Override
	public int getLayoutXML( ) { return R.layout.wallet_skill_card; }

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		ImageView btnBack = (ImageView)findViewById( R.id.btnBack );
		btnBack.setOnTouchListener( new ImageViewOnTouchListener( btnBack ) {
			@Override
			public void onImageButtonClick( View v ) {
				finish( );
			}
		});

		Button btnSend = (Button)findViewById( R.id.btnSend );
		btnSend.setOnClickListener( new View.OnClickListener( ) {
			@Override
			public void onClick( View v ) {
				showWait( );
				new Thread( ) { 
					// Written by the worker thread and read in the UI-thread runnable. It stays
					// null if any copy throws, and then no chooser is shown.
					Intent emailIntent = null;
					@Override
					public void run( ) {
						super.run();
						
						String fileHTML = Settings.DIR_TEMP + "wallet skill card.html";
						String file1 = Settings.DIR_TEMP + "wallet_skill_card1.png";
						String file2 = Settings.DIR_TEMP + "wallet_skill_card2.png";
						
						try {
							Utils.copyAssetFile( mContext, "HTML/wallet_skill_card.html", fileHTML );
							Utils.copyAssetFile( mContext, "HTML/wallet_skill_card1.png", file1 );
							Utils.copyAssetFile( mContext, "HTML/wallet_skill_card2.png", file2 );
						
							// Holds the three copied temp files, not the asset paths; the Vector
							// starts with capacity 1 and grows one slot at a time.
							Vector<String> fileList = new Vector<String>( 1, 1 );
							fileList.add( fileHTML );
							fileList.add( file1 );
							fileList.add( file2 );
							
							String zipPath = Settings.DIR_TEMP + "wallet skill card.zip";
							emailIntent = Utils.composeResult( zipPath, fileList, "Wallet Skill Card", "Sent from zaldaRex app" );
						}
						catch( IOException e ) {
							e.printStackTrace( );
						}
						
						// Activity calls go back to the UI thread here, and this runs after an
						// IOException too, so the wait indicator is cleared either way.
						runOnUiThread( new Runnable() {
							@Override
							public void run( ) {
								hideWait( );
								if ( emailIntent != null ) {
									startActivity( Intent.createChooser( emailIntent, "Send email..." ) );
								}
							}
						});
					}
				}.start( );
			}
		});
		
		WebView wv = (WebView) findViewById( R.id.wvWebView );
		// 00000000 is an octal literal equal to 0, a fully transparent color that lets the layout
		// background show through.
		wv.setBackgroundColor( 00000000 );
		wv.loadUrl( "file:///android_asset/HTML/wallet_skill_card.html" );
	}

}
