/*
 * Registers a user on a background thread by sending a GET request with URL-encoded name, email
 * and referral parameters. The reply decides success, and the result is always delivered once
 * through the callback interface, from this worker thread.
 */
package com.zaldarex.thread;

import android.util.Log;

import com.zaldarex.HttpFunctions;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RegistrationThread extends Thread
{
	private final String TAG = "RegistrationThread";
	private RegistrationThreadInterface mAuthenticateThreadInterface;
	private String mFirst;
	private String mLast;
	private String mEmail;
	private String mReferral;
	
	public RegistrationThread(RegistrationThreadInterface authenticateThreadInterface, String first, String last, String email, String referral)
	{
		mAuthenticateThreadInterface = authenticateThreadInterface;
		mFirst = first;
		mLast = last;
		mEmail = email;
		mReferral = referral;
	}

	// Encodes a value for use as a URL query parameter
	private static String encode(String value) throws UnsupportedEncodingException
	{
		// String.valueOf turns a null field into the text "null", so a missing value is sent as
		// that word instead of throwing.
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}

	@Override
	public void run()
	{
		super.run();
		String msg = "Failed to register";
		boolean isSuccess = false;
		try
		{
			String result = HttpFunctions.getGETResponseString("http://registration.example/register_android.asp?FNAME="+encode(mFirst)+"&LNAME="+encode(mLast)+"&EMAIL="+encode(mEmail)+"&REFERAL="+encode(mReferral));
			Log.d(TAG, TAG + " : " + result);
			// Only an exact "OK" body counts as success; any other reply, including null, keeps
			// the failure message.
			if (result != null && result.equals("OK"))
			{
				isSuccess = true;
				msg = "Thank you for register";
			}
			Log.d(TAG, result);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// On an exception the callback gets the exception's message, or a fixed fallback when
			// that message is empty.
			msg = e.getMessage();
			if (msg == null || msg.length() <= 0)
				msg = "Failed to load data";
		}
		// This runs on the worker thread, so an implementation that touches views must post back
		// to the UI thread itself.
		mAuthenticateThreadInterface.onRegistrationThreadReturn(isSuccess, msg);
	}
	
	public interface RegistrationThreadInterface
	{
		public void onRegistrationThreadReturn(boolean isSuccess, String msg);
	}
}
