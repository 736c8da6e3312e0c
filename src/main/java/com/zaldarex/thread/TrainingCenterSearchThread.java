/*
 * Fetches training-center search results from a caller-supplied URL on a background thread. It
 * pulls the JSON array out from between the opening string tag and the closing string tag of the
 * XML reply, then parses each element into a data object. The outcome, message and list are always
 * reported once through the callback from this worker thread.
 */
package com.zaldarex.thread;

import android.util.Log;

import com.zaldarex.HttpFunctions;
import com.zaldarex.data.TrainingCenterData;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainingCenterSearchThread extends Thread
{
	private final String TAG = "TrainingCenterSearchThread";
	private TrainingCenterSearchThreadInterface mAuthenticateThreadInterface;
	private String mURL;
	
	public TrainingCenterSearchThread(TrainingCenterSearchThreadInterface authenticateThreadInterface, String url)
	{
		mAuthenticateThreadInterface = authenticateThreadInterface;
		mURL = url;
	}

	@Override
	public void run()
	{
		super.run();
		String msg = "Failed to register";
		boolean isSuccess = false;
		Vector<TrainingCenterData> trainings = null;
		try
		{
			String result = HttpFunctions.getGETResponseString(mURL);
			if (result != null)
			{
				// If the opening tag is absent, indexOf gives -1 and start lands just before where
				// the payload would begin. A missing closing tag makes end -1, so substring throws
				// and the outer catch reports the exception text.
				int start = result.indexOf("<string xmlns=\"TCL\">") + "<string xmlns=\"TCL\">".length();
				int end = result.indexOf("</string>");
				result = result.substring(start, end);
			
				JSONArray mTrainingArray;
				try
				{
					mTrainingArray = new JSONArray(result);
					// The list is created before the loop, so if an element fails to parse midway,
					// the callback gets a partly filled list with isSuccess still false.
					trainings = new Vector<TrainingCenterData>(1,1);
					for (int c=0; c < mTrainingArray.length(); c++)
					{
						JSONObject obj = mTrainingArray.getJSONObject(c);
						TrainingCenterData mTrainingData = new TrainingCenterData();
						mTrainingData.getData(obj);
						Log.d(TAG, "#" + c + " " + mTrainingData.mTrainingCenter);
						trainings.add(mTrainingData);
					}
					isSuccess = true;
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					// On a parse failure the extracted payload itself is returned as the message.
					msg = result;
				}
			}
			Log.d(TAG, result);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			msg = e.getMessage();
			if (msg == null || msg.length() <= 0)
				msg = "Failed to load data";
		}
		mAuthenticateThreadInterface.onTrainingCenterSearchThreadReturn(isSuccess, msg, trainings);
	}
	
	public interface TrainingCenterSearchThreadInterface
	{
		public void onTrainingCenterSearchThreadReturn(boolean isSuccess, String msg, Vector<TrainingCenterData> trainings);
	}
}
