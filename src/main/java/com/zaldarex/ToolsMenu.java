/*
 * A menu screen whose four image buttons each open one tool activity and whose back button closes
 * the menu. Every launch uses FLAG_ACTIVITY_CLEAR_TOP, so reopening a tool already in the task
 * clears the screens above it instead of stacking a second copy.
 */
package com.zaldarex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zaldarex.data.DiseaseData;
import com.zaldarex.tools.ImageViewOnTouchListener;
import com.alveno.R;

public class ToolsMenu extends BaseActivity
{
    @Override
    public int getMenuId()
    {
        return 0;
    }

// Overriden part begin
    @Override
    public int getLayoutXML()
    {
        return R.layout.tools_menu;
    }
// Overriden part end

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Touches go through ImageViewOnTouchListener, and each button's action is placed in its
        // onImageButtonClick override.
        ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
        btnBack.setOnTouchListener(new ImageViewOnTouchListener(btnBack)
        {
            @Override
            public void onImageButtonClick(View v)
            {
                finish();
            }
        });

        ImageView ibWalletSkill = (ImageView) findViewById(R.id.ibWalletSkill);
        // Opens WalletSkillCard with no data, unlike the step screens, which need a static setData
        // call before they start.
        ibWalletSkill.setOnTouchListener(new ImageViewOnTouchListener(ibWalletSkill)
        {
            @Override
            public void onImageButtonClick(View v)
            {
                Intent lIntent = new Intent(mContext, WalletSkillCard.class);
                lIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(lIntent);
            }
        });

        ImageView ibIdCard = (ImageView) findViewById(R.id.ibIdCard);
        ibIdCard.setOnTouchListener(new ImageViewOnTouchListener(ibIdCard)
        {
            @Override
            public void onImageButtonClick(View v)
            {
                Intent lIntent = new Intent(mContext, IDCreatorMenu.class);
                lIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(lIntent);
            }
        });

        ImageView ibMorseCode = (ImageView) findViewById(R.id.ibMorseCode);
        ibMorseCode.setOnTouchListener(new ImageViewOnTouchListener(ibMorseCode)
        {
            @Override
            public void onImageButtonClick(View v)
            {
                Intent lIntent = new Intent(mContext, MorseCode.class);
                lIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(lIntent);
            }
        });

        ImageView ibIncidentReport = (ImageView) findViewById(R.id.ibIncidentReport);
        ibIncidentReport.setOnTouchListener(new ImageViewOnTouchListener(ibIncidentReport)
        {
            @Override
            public void onImageButtonClick(View v)
            {
                Intent lIntent = new Intent(mContext, IncidentReport.class);
                lIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(lIntent);
            }
        });
    }

    private void gotoDiseaseSteps(int inDieaseId)
    {
        DiseaseData diseaseData = new DiseaseData();
        diseaseData.mPetStepsData = mGotoAIDDB.getStepsData(inDieaseId);
        StepMain.setData(diseaseData, R.drawable.wallpaper_red, R.drawable.red_title_bar, R.drawable.human_back_step, R.drawable.human_prev_step, R.drawable.human_next_step, R.drawable.human_home);
        Intent lIntent = new Intent(mContext, StepMain.class);
        lIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(lIntent);
    }
}
