/*
 * Gives screens a shared base: onCreate applies window options from subclass flags, shows the
 * layout from getLayoutXML, and wires a bottom bar of touch areas. Bar handlers branch on
 * SharedData.msMode (1 people lists, 2 dog records, other values cat records) to open
 * emergency-contact screens, an A-Z or checklist screen, a training-center finder, a nearby-help
 * map search or a first-aid walkthrough. Walkthrough picks store a DiseaseData in
 * mSelectedDiseaseData, then launchStepMain hands it to StepMain's static setData before starting
 * that screen. showWait and hideWait share one progress dialog.
 */
package com.zaldarex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaldarex.data.DiseaseData;
import com.zaldarex.data.SharedData;
import com.zaldarex.database.GotoAIDDB;
import com.zaldarex.database.IceDB;
import com.zaldarex.tools.ImageViewOnTouchListener;
import com.zaldarex.tools.MyLocationManager;
import com.alveno.R;

public abstract class BaseActivity extends Activity
{
	private final String TAG = "BaseActivity";
	protected IceDB mIceDB;
	protected Context mContext;
	protected Activity mActivity;
	/**
	 * Subclasses must set these three flags before calling super.onCreate, because onCreate reads
	 * them to request window features, which Android accepts only before setContentView.
	 */
	protected boolean mHasTitle = false;
	protected boolean mRequestProgress = false;
	protected boolean mFullScreen = false;
	protected MySharedPref mMySharedPref;
	protected GotoAIDDB mGotoAIDDB;
	
	private MyLocationManager mMyLocationManager;
	
	/**
	 * Labels for the Find Nearby dialog; the chosen label is also the search text put in the geo
	 * URI, so editing one changes the map query.
	 */
	private static final CharSequence[] mPeopleHelp = new CharSequence[] {"Clinic", "Pharmacy", "Hospital", "Dentist", "Police"};
	private static final CharSequence[] mDogCatHelp = new CharSequence[] {"Pharmacy", "Veterinarian", "Kennel", "Animal Shelter", "Pet Store"};
	/**
	 * Order matters: the click handlers dispatch on item index, e.g. index 1 opens the CPR chooser
	 * in the people list but the choking walkthrough in the pet list.
	 */
	private static final CharSequence[] mPeopleAID = new CharSequence[] {"Push Here to Save a Life", "CPR", "Choking", "Bleeding", "Stroke Assessment"};
	private static final CharSequence[] mCatDogAID = new CharSequence[] {"CPR", "Choking", "Bleeding", "Shock", "Cut"};
	
    /**
     * Record keys for GotoAIDDB.getDiseaseData; dog and cat pairs are chosen by msMode, 2 taking
     * the dog key and any other value the cat key.
     */
    private static final int CPR_DOG_SMALL_DICEASE_ID = 98;
    private static final int CPR_DOG_LARGE_DICEASE_ID = 99;
    private static final int CPR_CAT_DICEASE_ID = 30;
    private static final int CHOKING_DOG_DICEASE_ID = 52;
    private static final int CHOKING_CAT_DICEASE_ID = 27;
    private static final int CUT_DOG_DICEASE_ID = 54;
    private static final int CUT_CAT_DICEASE_ID = 86;
    private static final int SHOCK_DOG_DICEASE_ID = 68;
    private static final int SHOCK_CAT_DICEASE_ID = 100;
    private static final int BLEEDING_DOG_DICEASE_ID = 34;
    private static final int BLEEDING_CAT_DICEASE_ID = 18;
    private static final int CPR_HUMAN_CHILD_DICEASE_ID = 245;
    private static final int CPR_HUMAN_ADULT_COMPRESSION_ONLY_DICEASE_ID = 375;
    private static final int CPR_HUMAN_ADULT_AED_DICEASE_ID = 247;
    private static final int CPR_HUMAN_INFANT_DICEASE_ID = 248;
    private static final int CHOKING_HUMAN_ADULT_DICEASE_ID = 234;
    private static final int CHOKING_HUMAN_CHILD_DICEASE_ID = 371;
    private static final int CHOKING_HUMAN_INFANT_DICEASE_ID = 225;
    private static final int BLEEDING_HUMAN_DICEASE_ID = 184;
    
    /**
     * Holds the record from the latest dialog pick until launchStepMain passes it to StepMain;
     * each pick overwrites it.
     */
    private DiseaseData mSelectedDiseaseData;
 
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		mActivity = this;
		mContext = this;
		
		// The preferences and both databases are set up first so subclasses can use them as soon
		// as super.onCreate returns.
		mMySharedPref = new MySharedPref(this);
		mGotoAIDDB = GotoAIDDB.getDatabase(mContext);
		mIceDB = IceDB.getDatabase(mContext);
		
		// Window feature requests must come before setContentView below, or Android throws, which
		// fixes the order of these steps.
		if (!mHasTitle)
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		if(mRequestProgress)
			this.getWindow().requestFeature(Window.FEATURE_PROGRESS);
		
		if(mFullScreen)
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Kept in a field because setMenu compares it with the first-aid layouts to choose the
		// checklist icon; the default -1 skips setContentView.
		mLayoutId = getLayoutXML();
		if (mLayoutId != -1)
			setContentView(mLayoutId);
		
		if (mRequestProgress)
			setProgressBarVisibility(true);
		
		// setMenu looks up bottom-bar views; if the layout lacks them findViewById gives null, the
		// exception is caught here and the screen opens without the bar.
		try
		{
			setMenu();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
	}
	
	/**
	 * The message is parsed as HTML, so markup in it is rendered; OK only closes the dialog.
	 */
	protected void ShowSimpleDialog(String title, String message)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(title);
		alert.setMessage(Html.fromHtml(message));
		alert.setPositiveButton("OK", null);
		alert.create().show();
	}
	
    public abstract int getMenuId();
	
	/**
	 * Subclasses override this to supply their layout resource; -1 leaves onCreate without a
	 * content view.
	 */
	public int getLayoutXML()
	{
		return -1;
	}
	
	private ProgressDialog mPD;
	/**
	 * Each call builds a new dialog and replaces mPD, so changeWaitMessage and hideWait act on the
	 * latest one; back presses and outside taps cannot dismiss it.
	 */
	void showWait(String txt)
	{
		mPD = new ProgressDialog(this);
		mPD.setCancelable(false);
		mPD.setCanceledOnTouchOutside(false);
		mPD.setMessage(txt);
		mPD.show();
	}
	
	/**
	 * Has no effect when no dialog is showing.
	 */
	void changeWaitMessage(String txt)
	{
		if (mPD != null && mPD.isShowing())
			mPD.setMessage(txt);		
	}
	
	@Override
	protected void onPause()
	{
		// Stops location updates started by the help dialog; nulling the field makes the next help
		// request register again.
		if (mMyLocationManager != null)
		{
			mMyLocationManager.UnregisterLocationUpdates();
			mMyLocationManager = null;
		}
		
		super.onPause();
	}
	
	private int mLayoutId;
	
	public void showWait()
	{
		showWait("Please wait...");
	}
	
	/**
	 * The else branch only logs, covering calls before showWait or after the dialog has closed.
	 */
	public void hideWait()
	{
		if (mPD != null && mPD.isShowing())
		{
			Log.d(TAG, "hideWait cancelling...");
			mPD.cancel();
		}
		else
			Log.d(TAG, "hideWait mPD failed to hide");
	}
	
	@Override
	protected void onResume()
	{
		
		super.onResume();
	}
	
	
	private void setMenu()
	{
		ImageView ivICE = (ImageView)findViewById(R.id.ivICE);
		LinearLayout llICE = (LinearLayout)findViewById(R.id.llICE);
		llICE.setOnTouchListener(new ImageViewOnTouchListener(llICE, ivICE)
		{
			@Override
			public void onImageButtonClick(View v)
			{
				// Mode 1 opens the people contact screen, any other mode the pet one; CLEAR_TOP
				// removes screens above an existing instance rather than stacking a duplicate.
				if (SharedData.msMode == 1)
				{
					
					Intent intent = new Intent(mContext, PeopleICE.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(mContext, PetICE.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}

			}
		});
		
		
		ImageView ivChecklist = (ImageView)findViewById(R.id.ivChecklist);
		// The same test picks icon and action: in mode 1 outside the two first-aid layouts it is
		// the checklist, otherwise the A-Z index, e.g. mode 1 on R.layout.first_aid shows A-Z.
		if (SharedData.msMode == 1 && mLayoutId != R.layout.first_aid && mLayoutId != R.layout.first_aid_list_view)
			ivChecklist.setImageResource(R.drawable.bottom_checklist);
		else
			ivChecklist.setImageResource(R.drawable.bottom_indexaz);
		
		LinearLayout llCheckList = (LinearLayout)findViewById(R.id.llCheckList);
		llCheckList.setOnTouchListener(new ImageViewOnTouchListener(llCheckList, ivChecklist)
		{
			@Override
			public void onImageButtonClick(View v)
			{
				if (SharedData.msMode == 1 && mLayoutId != R.layout.first_aid && mLayoutId != R.layout.first_aid_list_view)
				{
					Intent intent = new Intent(mContext, AidChecklist.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);				
				}
				else
				{
					// FirstAidListView's static state is set before startActivity, since the
					// intent carries no extras.
					FirstAidListView.setAZ();
					Intent intent = new Intent(mContext, FirstAidListView.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);					
				}
			}
		});
		
		
		ImageView ivAID = (ImageView)findViewById(R.id.ivAID);
		LinearLayout llAID = (LinearLayout)findViewById(R.id.llAID);
		llAID.setOnTouchListener(new ImageViewOnTouchListener(llAID, ivAID)
		{
			@Override
			public void onImageButtonClick(View v)
			{
				showAIDDialog();	
			}
		});
		
		ImageView ivTrainingCenter = (ImageView)findViewById(R.id.ivTrainingCenter);
		LinearLayout llTrainingCenter = (LinearLayout)findViewById(R.id.llTrainingCenter);
		llTrainingCenter.setOnTouchListener(new ImageViewOnTouchListener(llTrainingCenter, ivTrainingCenter)
		{
			@Override
			public void onImageButtonClick(View v)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle("Select Brand");
				// Index 0 sends ASHI as the intent action and any other index MEDIC; the brand
				// travels as the action rather than an extra.
				builder.setItems(new CharSequence[] {"ASHI", "MEDIC First Aid"}, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						Intent intent = new Intent(mContext, TrainingCenterLocator.class);
						intent.setAction(which == 0 ? "ASHI" : "MEDIC");
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);					
					}
				});
				builder.show();		
			}
		});
		
		
		ImageView btnLocateHelp = (ImageView) findViewById(R.id.ivLocateHelp);
		LinearLayout llLocateHelp = (LinearLayout) findViewById(R.id.llLocateHelp);
		llLocateHelp.setOnTouchListener(new ImageViewOnTouchListener(llLocateHelp, btnLocateHelp)
		{
			@Override
			public void onImageButtonClick(View v)
			{
				showLoateHelpDialog();
			}
		});			
	}
	
	private void showLoateHelpDialog()
	{
		// Start location updates now so a position is available by the time an item is picked
		if (mMyLocationManager == null)
		{
			mMyLocationManager = new MyLocationManager(mContext);
			mMyLocationManager.RegisterLocationUpdatesNoDelay();
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("Find Nearby");
		// onClick indexes the same array chosen here by msMode, so the index matches the label
		// shown while msMode is unchanged.
		builder.setItems(SharedData.msMode == 1 ? mPeopleHelp : mDogCatHelp, new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// onPause may have cleared the manager while the dialog stayed open, so it is
				// recreated before reading a location.
				if (mMyLocationManager == null)
				{
					mMyLocationManager = new MyLocationManager(mContext);
					mMyLocationManager.RegisterLocationUpdatesNoDelay();
				}
				// The cached last fix is tried first, then GetLocation; if both give null an error
				// dialog replaces the map.
				Location loc = mMyLocationManager.GetLastLocation();
				if (loc == null)
					loc = mMyLocationManager.GetLocation();
				
				if (loc != null)
				{
					Intent mapsIntent = new Intent(Intent.ACTION_VIEW);
					// Builds geo:lat,lng?q=label&z=10, e.g. at 40.1,-75.2 choosing Pharmacy gives
					// geo:40.1,-75.2?q=Pharmacy&z=10, which any map app can handle.
					mapsIntent.setData(Uri.parse("geo:" + loc.getLatitude() + "," + loc.getLongitude() + "?q=" + (SharedData.msMode == 1 ? mPeopleHelp[which] : mDogCatHelp[which]) + "&z=10"));
					startActivity(mapsIntent);
				}
				else
				{
					// failed to get current location
					ShowSimpleDialog("Locate Help", "Unable to find your current location");
				}
			}
		});
		// Cancel is set as the positive button here, so it only closes the dialog.
		builder.setPositiveButton("Cancel", null);
		builder.show();
	}
	  
	/**
	 * Top-level first-aid picker: people picks are handled inline, while pet picks go to
	 * selectedDogCatAid with the same index.
	 */
	private void showAIDDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("Select AID");
		builder.setItems(SharedData.msMode == 1 ? mPeopleAID : mCatDogAID, new DialogInterface.OnClickListener()
		{
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{			
				// people 
				if (SharedData.msMode == 1)
				{
					if (which == 0)
					{
						Intent intent = new Intent(mContext, VideoPlayer.class);
						// The video choice is passed as the intent action in string form.
						intent.setAction(String.valueOf(SharedData.VIDEO_AID_PUSH));
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
					else if (which == 1) // CPR
					{
						showCPRHumanDialog();
					}
					else if (which == 2) // Choking
					{
						showChokingHumanDialog();
					}
					else if (which == 3) // Bleeding
					{
				        // Bleeding has one people record, so it launches at once without a
				        // sub-dialog.
				        mSelectedDiseaseData = mGotoAIDDB.getDiseaseData(BLEEDING_HUMAN_DICEASE_ID);
				        launchStepMain();						
					}
					else if (which == 4) // Stroke Assessment - webview
					{
						// Stroke Assessment skips StepMain: static data naming a bundled HTML page
						// is set on WebViewOne before it starts.
						WebViewOne.setData(R.drawable.orange_title_bg, "Stroke Assessment", "HTML/stroke/STROKE ASSESSMENT.htm", R.drawable.fracture_back);
						Intent intent = new Intent(mContext, WebViewOne.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);						
					}
				}
				else
				{
					selectedDogCatAid(which);
				}
			}
		});
		builder.setNegativeButton("Cancel", null);
		builder.show();
	}
	
	/**
	 * Adult opens a second dialog for compression-only or AED; child loads its record at once, and
	 * any other index falls to infant.
	 */
	private void showCPRHumanDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("Choose CPR");
		builder.setItems(new CharSequence[] {"Adult", "Child", "Infant"}, new DialogInterface.OnClickListener()
		{	
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if (which == 0)
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle("Choose CPR - Adult");
					builder.setItems(new CharSequence[] {"Compression Only", "CPR / AED"}, new DialogInterface.OnClickListener()
					{
						
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							if (which == 0)
							{
								mSelectedDiseaseData = mGotoAIDDB.getDiseaseData(CPR_HUMAN_ADULT_COMPRESSION_ONLY_DICEASE_ID);							
							}
							else if (which == 1)
							{
								mSelectedDiseaseData = mGotoAIDDB.getDiseaseData(CPR_HUMAN_ADULT_AED_DICEASE_ID);		
							}
							launchStepMain();
						}
					});
					builder.setNegativeButton("Cancel", null);
					builder.show();					
				}
				else if (which == 1)
				{
					mSelectedDiseaseData = mGotoAIDDB.getDiseaseData(CPR_HUMAN_CHILD_DICEASE_ID);
					launchStepMain();
				}
				else // infant
				{
					mSelectedDiseaseData = mGotoAIDDB.getDiseaseData(CPR_HUMAN_INFANT_DICEASE_ID);
					launchStepMain();					
				}
			}
		});
		builder.setNegativeButton("Cancel", null);
		builder.show();		      	
	}
	
	private void showChokingHumanDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("Choose Choking");
		builder.setItems(new CharSequence[] {"Adult", "Child", "Infant"}, new DialogInterface.OnClickListener()
		{	
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Index 0 is adult, 1 child, any other infant; each branch sets the record, then
				// one shared launch follows.
				if (which == 0)
				{
					mSelectedDiseaseData = mGotoAIDDB.getDiseaseData(CHOKING_HUMAN_ADULT_DICEASE_ID);							
				}
				else if (which == 1)
				{
					mSelectedDiseaseData = mGotoAIDDB.getDiseaseData(CHOKING_HUMAN_CHILD_DICEASE_ID);		
				}
				else
				{
					mSelectedDiseaseData = mGotoAIDDB.getDiseaseData(CHOKING_HUMAN_INFANT_DICEASE_ID);
				}
				launchStepMain();
			
			}
		});
		builder.setNegativeButton("Cancel", null);
		builder.show();	
	}
	
	
	/**
	 * which follows mCatDogAID; mode 2 takes dog keys and other modes cat keys, e.g. which 3 in
	 * mode 2 loads SHOCK_DOG_DICEASE_ID. Only dog CPR asks a further size question, and indices
	 * outside 0-4 do nothing.
	 */
	private void selectedDogCatAid(int which)
	{
		// dog cat
		if (which == 0) // CPR
		{
			if (SharedData.msMode == 2)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle("Choose CPR");
				builder.setItems(new CharSequence[] {"Small Dog", "Medium to Large Dog"}, new DialogInterface.OnClickListener()
				{
					
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Index 0 picks the small-dog record, 1 the medium-to-large one.
						mSelectedDiseaseData = mGotoAIDDB.getDiseaseData(which == 0 ? CPR_DOG_SMALL_DICEASE_ID : CPR_DOG_LARGE_DICEASE_ID);
						launchStepMain();						
					}
				});
				builder.show();			
			}
			else
			{
				mSelectedDiseaseData = mGotoAIDDB.getDiseaseData(CPR_CAT_DICEASE_ID);
				launchStepMain();				
			}
		}
		else if (which == 1)
		{
			mSelectedDiseaseData = mGotoAIDDB.getDiseaseData((SharedData.msMode == 2 ? CHOKING_DOG_DICEASE_ID : CHOKING_CAT_DICEASE_ID));
			launchStepMain();		
		}
		else if (which == 2) // bleeding
		{
			mSelectedDiseaseData = mGotoAIDDB.getDiseaseData((SharedData.msMode == 2 ? BLEEDING_DOG_DICEASE_ID : BLEEDING_CAT_DICEASE_ID));
			launchStepMain();				
		}
		else if (which == 3)
		{
			mSelectedDiseaseData = mGotoAIDDB.getDiseaseData((SharedData.msMode == 2 ? SHOCK_DOG_DICEASE_ID : SHOCK_CAT_DICEASE_ID));
			launchStepMain();						
		}
		else if (which == 4)
		{
			mSelectedDiseaseData = mGotoAIDDB.getDiseaseData((SharedData.msMode == 2 ? CUT_DOG_DICEASE_ID : CUT_CAT_DICEASE_ID));
			launchStepMain();							
		}
	}
	
	/**
	 * The theme follows msMode: 1 red human images, 2 green dog, other values blue cat. StepMain
	 * gets its data through static setData, which must run before startActivity.
	 */
	private void launchStepMain()
	{
		if (SharedData.msMode == 1)
			StepMain.setData(mSelectedDiseaseData, R.drawable.wallpaper_red, R.drawable.red_title_bar, R.drawable.human_back_step, R.drawable.human_prev_step, R.drawable.human_next_step, R.drawable.human_home);
		else if (SharedData.msMode == 2)
			StepMain.setData(mSelectedDiseaseData, R.drawable.wallpaper_green, R.drawable.green_title_bg, R.drawable.dog_back_step, R.drawable.dog_prev_step, R.drawable.dog_next_step, R.drawable.dog_home);
		else
			StepMain.setData(mSelectedDiseaseData, R.drawable.wallpaper_blue, R.drawable.blue_title_bg, R.drawable.cat_back_step, R.drawable.cat_prev_step, R.drawable.cat_next_step, R.drawable.cat_home);		

		
		Intent intent = new Intent(mContext, StepMain.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);		
	}
	
}
