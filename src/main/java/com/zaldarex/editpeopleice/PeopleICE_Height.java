/*
 * Lets the user set a height as three decimal digits and hands it back to the calling screen.
 * onCreate reads the starting height from the intent action and splits it into the hundreds, tens
 * and ones digits held in mFirst, mSecond and mThird. It takes the unit from the "uom" extra and
 * wires plus and minus buttons that step single digits with wrap-around. Every change goes through
 * updateLayout, which shows the panel for the current unit and refreshes the summary from
 * getHeight. Save returns the combined number as the result intent's action, with "ft" or "cm" in
 * the "uom" extra.
 */
package com.zaldarex.editpeopleice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarex.BaseActivity;
import com.zaldarex.Utils;
import com.zaldarex.data.SharedData;
import com.zaldarex.tools.ImageViewOnTouchListener;
import com.alveno.R;

public class PeopleICE_Height extends BaseActivity {

    private TextView txtHeight;

    private LinearLayout llFeet;
    private LinearLayout llCm;

    /**
     * Hundreds digit of the height; only the cm hundreds buttons change it, but getHeight always
     * includes it.
     */
    private int mFirst;
    /**
     * Tens digit, shown as feet in feet/inch mode and as the cm tens digit otherwise, so 5 ft 9 in
     * is held as 59 when mFirst is 0.
     */
    private int mSecond;
    /**
     * Ones digit, shown as inches in feet/inch mode, so the inch value can only run from 0 to 9.
     */
    private int mThird;
    /**
     * Replaced in onCreate from the "uom" extra before updateLayout first reads it.
     */
    private boolean mIsFeetInch = true;

    private TextView txtFeet;
    private TextView txtInch;
    private TextView txtCmHundred;
    private TextView txtCmTen;
    private TextView txtCmSatuan;

    @Override
    public int getMenuId() {
        return 0;
    }

    @Override
    public int getLayoutXML() {
        return R.layout.edit_peope_ice_height;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        txtHeight = (TextView) findViewById(R.id.txtHeight);
        llFeet = (LinearLayout) findViewById(R.id.llFeet);
        llCm = (LinearLayout) findViewById(R.id.llCm);

        // The starting height comes in as the intent action; with no action the digits start at 0,
        // and a non-numeric action makes Integer.parseInt throw NumberFormatException.
        String starter = getIntent().getAction();
        int initialHeight = 0;
        if (starter != null) {
            initialHeight = Integer.parseInt(starter);
        }

        // Splits the height into digits, e.g. 175 gives mFirst 1, mSecond 7, mThird 5; a value of
        // 1000 or more leaves mFirst above 9.
        mFirst = initialHeight / 100;
        mSecond = (initialHeight - mFirst * 100) / 10;
        mThird = initialHeight - mFirst * 100 - mSecond * 10;


        RadioGroup rgMode = (RadioGroup) findViewById(R.id.rgMode);
        // The stored unit is checked before the mode listener is installed, so the parsed digits
        // are kept.
        mIsFeetInch = Utils.isHeightUomFeet(getIntent().getStringExtra("uom"));
        rgMode.check(mIsFeetInch ? R.id.rbFeet : R.id.rbCm);
        rgMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any unit change clears all three digits, so a number typed in one unit is not
                // read in the other.
                mFirst = 0;
                mSecond = 0;
                mThird = 0;

                if (checkedId == R.id.rbCm) {
                    mIsFeetInch = false;
                } else {
                    mIsFeetInch = true;
                }
                updateLayout();
            }
        });


        final ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
        // Back closes the screen without calling setResult, so the caller receives RESULT_CANCELED
        // and no height.
        btnBack.setOnTouchListener(new ImageViewOnTouchListener(btnBack) {
            @Override
            public void onImageButtonClick(View v) {
                finish();
            }
        });

        Button btnSave = (Button) findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                // The result uses the same format as the input: the height as a decimal string in
                // the action plus the unit extra.
                intent.setAction(String.valueOf(getHeight()));
                intent.putExtra("uom", mIsFeetInch ? "ft" : "cm");
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        LinearLayout llRoot = (LinearLayout) findViewById(R.id.llRoot);
        RelativeLayout rlTitle = (RelativeLayout) findViewById(R.id.rlTitle);

        // SharedData.msMode picks the colour set: 3 gives the blue resources, 2 the green ones,
        // and any other value the red ones.
        if (SharedData.msMode == 3) {
            llRoot.setBackgroundResource(R.drawable.wallpaper_blue);
            rlTitle.setBackgroundResource(R.drawable.blue_title_bg);
            btnSave.setBackgroundResource(R.drawable.blue_btn_selector);
            btnBack.setImageResource(R.drawable.cat_back_step);
        } else if (SharedData.msMode == 2) {
            llRoot.setBackgroundResource(R.drawable.wallpaper_green);
            rlTitle.setBackgroundResource(R.drawable.green_title_bg);
            btnSave.setBackgroundResource(R.drawable.green_btn_selector);
            btnBack.setImageResource(R.drawable.dog_back_step);
        } else {
            llRoot.setBackgroundResource(R.drawable.wallpaper_red);
            rlTitle.setBackgroundResource(R.drawable.red_title_bar);
            btnSave.setBackgroundResource(R.drawable.red_btn_selector);
            btnBack.setImageResource(R.drawable.human_back_step);
        }


        // These views must be assigned before the final updateLayout call in onCreate, which
        // writes to them.
        txtFeet = (TextView) findViewById(R.id.txtFeet);
        txtInch = (TextView) findViewById(R.id.txtInch);
        txtCmHundred = (TextView) findViewById(R.id.txtCmHundred);
        txtCmTen = (TextView) findViewById(R.id.txtCmTen);
        txtCmSatuan = (TextView) findViewById(R.id.txtCmSatuan);

        Button btnFeetPlus = (Button) findViewById(R.id.btnFeetPlus);
        btnFeetPlus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The feet plus button steps the tens digit, wrapping from 9 back to 0.
                if (mSecond < 9) {
                    mSecond++;
                } else {
                    mSecond = 0;
                }
                updateLayout();
            }
        });

        Button btnFeetMinus = (Button) findViewById(R.id.btnFeetMinus);
        btnFeetMinus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The minus buttons wrap the other way, from 0 to 9.
                if (mSecond > 0) {
                    mSecond--;
                } else {
                    mSecond = 9;
                }

                updateLayout();
            }
        });

        Button btnInchPlus = (Button) findViewById(R.id.btnInchPlus);
        btnInchPlus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The inch buttons step the ones digit, so inches wrap between 0 and 9.
                if (mThird < 9) {
                    mThird++;
                } else {
                    mThird = 0;
                }
                updateLayout();
            }
        });


        Button btnInchMinus = (Button) findViewById(R.id.btnInchMinus);
        btnInchMinus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mThird > 0) {
                    mThird--;
                } else {
                    mThird = 9;
                }

                updateLayout();
            }
        });


        Button btnCmHundredPlus = (Button) findViewById(R.id.btnCmHundredPlus);
        btnCmHundredPlus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The hundreds digit exists only in cm mode; the feet/inch panel has no control
                // for it.
                if (mFirst < 9) {
                    mFirst++;
                } else {
                    mFirst = 0;
                }
                updateLayout();
            }
        });

        Button btnCmHundredMinus = (Button) findViewById(R.id.btnCmHundredMinus);
        btnCmHundredMinus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mFirst > 0) {
                    mFirst--;
                } else {
                    mFirst = 9;
                }

                updateLayout();
            }
        });


        // The cm tens buttons change the same mSecond field as the feet buttons.
        Button btnCmTenPlus = (Button) findViewById(R.id.btnCmTenPlus);
        btnCmTenPlus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mSecond < 9) {
                    mSecond++;
                } else {
                    mSecond = 0;
                }
                updateLayout();
            }
        });

        Button btnCmTenMinus = (Button) findViewById(R.id.btnCmTenMinus);
        btnCmTenMinus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mSecond > 0) {
                    mSecond--;
                } else {
                    mSecond = 9;
                }

                updateLayout();
            }
        });


        // The cm ones buttons change the same mThird field as the inch buttons.
        Button btnCmSatuanPlus = (Button) findViewById(R.id.btnCmSatuanPlus);
        btnCmSatuanPlus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mThird < 9) {
                    mThird++;
                } else {
                    mThird = 0;
                }
                updateLayout();
            }
        });

        Button btnCmSatuanMinus = (Button) findViewById(R.id.btnCmSatuanMinus);
        btnCmSatuanMinus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mThird > 0) {
                    mThird--;
                } else {
                    mThird = 9;
                }

                updateLayout();
            }
        });


        // Fills the views for the starting unit and digits.
        updateLayout();
    }


    /**
     * Combines the three digits into a single height value.
     *
     * @return the height value
     */
    private int getHeight() {
        // Rebuilds the number from the digits, e.g. 1, 7, 5 gives 175, and 0, 5, 9 in feet/inch
        // mode gives 59.
        return mFirst * 100 + mSecond * 10 + mThird;
    }

    /**
     * Hides the panel for the other unit, copies the digits into the visible one, and lets
     * Utils.getHeightString format the summary for the current unit.
     */
    private void updateLayout() {
        if (mIsFeetInch) {
            llCm.setVisibility(View.GONE);
            llFeet.setVisibility(View.VISIBLE);
            txtFeet.setText(String.valueOf(mSecond));
            txtInch.setText(String.valueOf(mThird));
        } else {
            llFeet.setVisibility(View.GONE);
            llCm.setVisibility(View.VISIBLE);
            txtCmHundred.setText(String.valueOf(mFirst));
            txtCmTen.setText(String.valueOf(mSecond));
            txtCmSatuan.setText(String.valueOf(mThird));

        }

        txtHeight.setText(Utils.getHeightString(getHeight(), mIsFeetInch));
    }
}
