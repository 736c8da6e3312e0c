/*
 * Posts a notification saying an immunization is due each time a broadcast arrives; tapping it
 * opens Main in a new task, and it clears itself once tapped. The PendingIntent uses request code
 * 0 with FLAG_UPDATE_CURRENT, so repeated broadcasts reuse and refresh one pending intent.
 */
package com.zaldarex;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alveno.R;

public class AwakeReceiver extends BroadcastReceiver {
	private Notification mNotification;
	private PendingIntent mPendingIntent;

	@Override
    public void onReceive(Context context, Intent intent) {
        Intent intentToNewActivity = new Intent(context, Main.class); 
        // NEW_TASK is required because the activity is started from a receiver context, not from
        // an activity.
        intentToNewActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        mPendingIntent = PendingIntent.getActivity(context, 0, intentToNewActivity, 
        		PendingIntent.FLAG_UPDATE_CURRENT);
        
        mNotification = new Notification(0, null,
                System.currentTimeMillis());
        mNotification.defaults = Notification.DEFAULT_ALL;
        mNotification.icon = R.drawable.icon;
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        mNotification
                .setLatestEventInfo(
                        context,
                        "Your immunization is due",
                        "Please check your immunization",
                        mPendingIntent);
        
        NotificationManager mNotificationManager = 
        		(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        
        // Posting under the same fixed id replaces an earlier notification of this kind instead of
        // adding a second one.
        mNotificationManager.notify(23123, mNotification);
        
    }
}
