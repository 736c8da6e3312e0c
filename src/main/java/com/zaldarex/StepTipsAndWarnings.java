/*
 * Lists the tips and warnings passed in through setData as paw_list rows, each marked with a tips
 * or warning icon, over the chosen wallpaper, with a back button that closes the screen.
 */
package com.zaldarex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alveno.R;

import java.util.Vector;

public class StepTipsAndWarnings extends BaseActivity
{
    /**
     * Set by setData before launch; both lists must be non-null because onCreate calls size() on
     * them, though either may be empty, which leaves its section with no rows.
     */
    private static Vector<String> msTips;
    private static Vector<String> msWarnings;
    private static int            msWallpaper;

    public static void setData(Vector<String> inTips, Vector<String> inWarnings, int inWallpaper)
    {
        msTips = inTips;
        msWarnings = inWarnings;
        msWallpaper = inWallpaper;
    }

    @Override
    public int getMenuId()
    {
        return 0;
    }

// Overriden part begin
    @Override
    public int getLayoutXML()
    {
        return R.layout.step_tips_and_warning;
    }
// Overriden part end

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        LinearLayout llRoot = (LinearLayout) findViewById(R.id.llRoot);
        llRoot.setBackgroundResource(msWallpaper);

        LinearLayout llTips = (LinearLayout) findViewById(R.id.llTips);
        // Rows keep list order, and each row's ivImage is replaced with the tips icon.
        for (int i = 0; i < msTips.size(); i++)
        {
            LayoutInflater mInflater = LayoutInflater.from(mActivity);
            View v = mInflater.inflate(R.layout.paw_list, null);
            ImageView iv = (ImageView) v.findViewById(R.id.ivImage);
            iv.setImageResource(R.drawable.tips);
            TextView txtText = (TextView) v.findViewById(R.id.txtTitle);
            txtText.setText(msTips.elementAt(i));

            llTips.addView(v);
        }

        LinearLayout llWarnings = (LinearLayout) findViewById(R.id.llWarnings);
        // Warnings use the same row layout as tips; only the icon differs.
        for (int i = 0; i < msWarnings.size(); i++)
        {
            LayoutInflater mInflater = LayoutInflater.from(mActivity);
            View v = mInflater.inflate(R.layout.paw_list, null);
            ImageView iv = (ImageView) v.findViewById(R.id.ivImage);
            iv.setImageResource(R.drawable.warning);
            TextView txtText = (TextView) v.findViewById(R.id.txtTitle);
            txtText.setText(msWarnings.elementAt(i));

            llWarnings.addView(v);
        }

        Button btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }
}
