/*
 * Shows a disease's steps one at a time, using data and drawable ids that setData stores in static
 * fields before the activity starts. onCreate applies the wallpaper, title background and button
 * images, attaches the touch listeners, then calls refreshLayout. refreshLayout draws the step at
 * mCurrIndex and picks which navigation buttons show. The back, next and home buttons and the
 * ViewEventInterface callbacks all move mCurrIndex and redraw through refreshLayout, and one
 * button opens StepTipsAndWarnings with the same data's tips and suggestions.
 */
package com.zaldarex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarex.data.DiseaseData;
import com.zaldarex.data.PetStepsData;
import com.zaldarex.tools.ImageViewOnTouchListener;
import com.zaldarex.tools.ViewOnTouchListener;
import com.alveno.R;

public class StepDetails extends BaseActivity implements ViewOnTouchListener.ViewEventInterface
{
    private final String TAG = "StepDetailss";
    /**
     * These static fields are shared by every instance and are read again on each refresh, so a
     * later setData call changes what an open screen shows next.
     */
    private static DiseaseData msPetMasterListData;
    private static int msWallpaper;
    private static int msTitleBg;
    private static int msBackButtonRes;
    private static int msPrevButtonRes;
    private static int msNextButtonRes;
    private static int msHomeButtonRes;

    private RelativeLayout llTitleBg;
    private TextView       txtTitle;
    private TextView       txtDescription;
    private ImageView      ivImage;
    private ImageView      ivNext;
    private ImageView      ivHome;
    private ImageView      btnBack;

    /**
     * Zero-based index into mPetStepsData of the step on screen; the title shows it plus one, and
     * it starts at 0 for each new instance.
     */
    private int mCurrIndex = 0;

    // Must be called before starting this activity
    public static void setData(DiseaseData inPetMasterListData, int inWallpaper, int inTitleBg, int inBackButtonRes, int inPrevButtonRes, int inNextButtonRes, int inHomeButtonRes)
    {
        // Only references are stored, so the caller's DiseaseData is the same object this screen
        // reads and partly rewrites, since refreshLayout stores cleaned image names back into it.
        msWallpaper         = inWallpaper;
        msTitleBg           = inTitleBg;
        msPetMasterListData = inPetMasterListData;

        msBackButtonRes = inBackButtonRes;
        msPrevButtonRes = inPrevButtonRes;
        msNextButtonRes = inNextButtonRes;
        msHomeButtonRes = inHomeButtonRes;
    }

    @Override
    public int getMenuId()
    {
        return 0;
    }

    @Override
    public int getLayoutXML()
    {
        return R.layout.step_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        LinearLayout llRoot = (LinearLayout) findViewById(R.id.llRoot);
        // setData must run first: with no prior call the resource ids are still 0 and
        // msPetMasterListData is null.
        llRoot.setBackgroundResource(msWallpaper);

        llTitleBg = (RelativeLayout) findViewById(R.id.llTitleBg);
        llTitleBg.setBackgroundResource(msTitleBg);

        RelativeLayout rlContainer = (RelativeLayout) findViewById(R.id.rlContainer);
        // The container, description and image all report to this activity through
        // ViewEventInterface, so touch events on any of them can reach OnViewEventNext or
        // OnViewEventPrevious.
        rlContainer.setOnTouchListener(new ViewOnTouchListener(this));

        txtTitle       = (TextView)  findViewById(R.id.txtTitle);
        txtDescription = (TextView)  findViewById(R.id.txtDescription);
        txtDescription.setOnTouchListener(new ViewOnTouchListener(this));
        ivImage        = (ImageView) findViewById(R.id.ivImage);
        ivImage.setOnTouchListener(new ViewOnTouchListener(this));

        btnBack = (ImageView) findViewById(R.id.btnBack);
        btnBack.setImageResource(msBackButtonRes);
        btnBack.setOnTouchListener(new ImageViewOnTouchListener(btnBack)
        {
            @Override
            public void onImageButtonClick(View v)
            {
                // On the first step the back button closes the screen; on later steps it moves one
                // step back, and refreshLayout then swaps its icon from the back image to the
                // previous image.
                if (mCurrIndex > 0)
                {
                    mCurrIndex--;
                    refreshLayout();
                }
                else
                    finish();
            }
        });

        ivNext = (ImageView) findViewById(R.id.ivNext);
        ivNext.setImageResource(msNextButtonRes);
        ivNext.setOnTouchListener(new ImageViewOnTouchListener(ivNext)
        {
            @Override
            public void onImageButtonClick(View v)
            {
                // There is no bound check here because refreshLayout hides this button on the last
                // step; with 3 steps it is gone once mCurrIndex reaches 2.
                mCurrIndex++;
                refreshLayout();

            }
        });

        ivHome = (ImageView) findViewById(R.id.ivHome);
        ivHome.setImageResource(msHomeButtonRes);
        ivHome.setOnTouchListener(new ImageViewOnTouchListener(ivHome)
        {
            @Override
            public void onImageButtonClick(View v)
            {
                // Home is only visible on the last step, where it replaces next and closes the
                // screen.
                finish();
            }
        });

        ImageView ivShowSteps =  (ImageView) findViewById(R.id.ivShowSteps);
        ivShowSteps.setOnTouchListener(new ImageViewOnTouchListener(ivShowSteps)
        {
            @Override
            public void onImageButtonClick(View v)
            {
                // Tips go in as the tips list and mSuggestions as the warnings list; the static
                // setData call has to come before startActivity so the new screen finds them in
                // its onCreate.
                StepTipsAndWarnings.setData(msPetMasterListData.mTips, msPetMasterListData.mSuggestions, msWallpaper);
                Intent lIntent = new Intent(mContext, StepTipsAndWarnings.class);
                lIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(lIntent);
            }
        });

        // The button is hidden when both lists are empty, so the tips screen is never opened with
        // nothing to list.
        if (msPetMasterListData.mTips.size() <= 0 && msPetMasterListData.mSuggestions.size() <= 0)
            ivShowSteps.setVisibility(View.GONE);

        refreshLayout();
    }

    private void refreshLayout()
    {
        // Step 0 shows the back icon because pressing it leaves the screen; any later step shows
        // the previous icon.
        if (mCurrIndex == 0)
            btnBack.setImageResource(msBackButtonRes);
        else
            btnBack.setImageResource(msPrevButtonRes);

        // Last-step test: with 3 steps, index 1 gives 2 < 3 so next shows, while index 2 gives 3
        // >= 3 so home replaces next. A single step shows home at once.
        if (mCurrIndex + 1 >= msPetMasterListData.mPetStepsData.size())
        {
            ivNext.setVisibility(View.GONE);
            ivHome.setVisibility(View.VISIBLE);
        }
        else
        {
            ivNext.setVisibility(View.VISIBLE);
            ivHome.setVisibility(View.GONE);
        }

        // mPetStepsData needs at least one element, since index 0 is read on the first call from
        // onCreate.
        PetStepsData lPetStepsData = msPetMasterListData.mPetStepsData.elementAt(mCurrIndex);

        txtDescription.setText(lPetStepsData.Steps);
        txtTitle.setText("Step " + (mCurrIndex + 1));

        Log.d("StepDetailss", "image=" + lPetStepsData.image + "#");
        if (lPetStepsData.image != null && lPetStepsData.image.length() > 0)
        {
            // Replace en dashes in the file name with plain hyphens
            String lTest = new String(new char[] { '\u2013' });
            // The cleaned name is written back into the step, so the shared DiseaseData keeps the
            // hyphen form for later visits.
            lPetStepsData.image = lPetStepsData.image.replace(lTest, "-");

            Bitmap lBitmap = Utils.getImageFromAsset(mContext, lPetStepsData.image);
            // A null bitmap from the asset lookup falls back to coming_soon, the same image shown
            // when the name is null or empty.
            if (lBitmap != null)
                ivImage.setImageBitmap(lBitmap);
            else
                ivImage.setImageResource(R.drawable.coming_soon);
        }
        else
            ivImage.setImageResource(R.drawable.coming_soon);
    }

    @Override
    public void OnViewEventNext()
    {
    	// Unlike the next button, these callbacks can arrive on the last step, so the index is
    	// checked and nothing happens there.
    	if (mCurrIndex + 1 < msPetMasterListData.mPetStepsData.size())
        {
            mCurrIndex++;
            refreshLayout();
        }
    }

    @Override
    public void OnViewEventPrevious()
    {
    	// On the first step a backward event does nothing, whereas the back button would close the
    	// screen.
    	if (mCurrIndex > 0)
        {
            mCurrIndex--;
            refreshLayout();
        }
    }
}
