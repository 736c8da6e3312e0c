/*
 * Collects first name, last name, e-mail and referral code, checks the first three, then passes
 * all four to a RegistrationThread while a wait indicator shows. The thread reports through
 * onRegistrationThreadReturn, which clears the registration flag on success and posts the message
 * to mHandler. The handler hides the wait indicator and shows the message in a dialog. Closing
 * that dialog finishes the screen only when isShowRegistration is false, so after a failure the
 * form stays open for another try.
 */
package com.zaldarex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.zaldarex.thread.RegistrationThread;
import com.zaldarex.tools.ImageViewOnTouchListener;
import com.alveno.R;

public class Registration extends BaseActivity implements RegistrationThread.RegistrationThreadInterface {

    private final int REGISTRATION_HANDLER                = 1;
    /**
     * Created without a Looper, this Handler binds to the thread that builds the activity, so
     * handleMessage and its dialog run on the UI thread whatever thread the callback ran on.
     */
    private Handler mHandler = new Handler() {
        @Override public void handleMessage(final Message msg) {
            // Pairs with the showWait call made before the thread starts, for both success and
            // failure.
            hideWait();

            switch (msg.what) {
                case REGISTRATION_HANDLER:
                    String message = (String) msg.obj;
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage(message);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            // OK and back-button cancel share one rule: leave only once
                            // registration is no longer requested.
                            if (!mMySharedPref.isShowRegistration()){
                                finish();
                            }
                        }
                    });
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        
                        public void onCancel(DialogInterface dialog) {
                            if (!mMySharedPref.isShowRegistration()){
                                finish();
                            }
                        }
                    });
                    builder.show();
                    break;

                default:
                    break;
            }
        };
    };



    @Override
    public int getMenuId(){
        return 0;
    }

    @Override
    public int getLayoutXML() {
        return R.layout.registration;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText etFirst = (EditText) findViewById(R.id.etFirst);
        // Capitalises the first letter of each word in both name fields.
        etFirst.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_CAP_WORDS);
        final EditText etLast = (EditText) findViewById(R.id.etLast);
        etLast.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_CAP_WORDS);
        final EditText etEmail = (EditText) findViewById(R.id.etEmail);
        final EditText etReferralCode = (EditText) findViewById(R.id.etReferralCode);
        
        ImageView ivCancel = (ImageView) findViewById(R.id.ivCancel);
        ivCancel.setOnTouchListener(new ImageViewOnTouchListener(ivCancel) {

            @Override
            public void onImageButtonClick(final View v) {
                // Confirming "Yes" stores that registration is declined before closing; the remind
                // button below closes without changing that setting.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("Are you sure not to register?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    public void onClick(final DialogInterface dialog, final int id) {
                        // save registration setting
                        mMySharedPref.setRegistration(false);
                        finish(); 
                    }
                    
                });
                builder.setNegativeButton("No", null);
                builder.show();
            }

        });
        
        ImageView ivRemind = (ImageView) findViewById(R.id.ivRemind);
        ivRemind.setOnTouchListener(new ImageViewOnTouchListener(ivRemind) {

            @Override
            public void onImageButtonClick(final View v) {
                finish();
            }

        });
        
        ImageView ivSubmit = (ImageView) findViewById(R.id.ivSubmit);
        ivSubmit.setOnTouchListener(new ImageViewOnTouchListener(ivSubmit) {

            @Override
            public void onImageButtonClick(final View v) {
                String first = etFirst.getText().toString();
                String last = etLast.getText().toString();
                String email = etEmail.getText().toString();
                String referral = etReferralCode.getText().toString();
                
                String errMsg = null;
                
                // Checks run in order and only the first failure is shown; for example, an empty
                // first name and a bad e-mail report only the first name. The referral code is not
                // checked and may be empty.
                if (first.length() <= 0) {
                    errMsg = "Please input your First Name";
                }else if (last.length() <= 0) {
                	errMsg = "Please input your Last Name";
                }else if (email.length() <= 0) {
                	errMsg = "Please input your Email";
                }else if (!Utils.isValidEmailAddress(email)) {
                    errMsg = "Please input Email correctly";
                } 
                
                if (errMsg == null){
                    // submit Registration
                    showWait();
                    // The thread gets this activity as its callback target, along with the four
                    // field values as they were read.
                    new RegistrationThread(Registration.this, first, last, email, referral).start();
                }else {
                    ShowSimpleDialog(null, errMsg);
                }
            }

        });
    }



	@Override
	public void onRegistrationThreadReturn(boolean bSuccess, String message) {
	    // On failure the flag is left as it was, so the dialog's close handlers keep the screen
	    // open.
	    if (bSuccess){
            mMySharedPref.setRegistration(false);
	    }
        mHandler.sendMessage(mHandler.obtainMessage(REGISTRATION_HANDLER, message));
	}

}
