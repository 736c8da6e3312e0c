package com.zaldarex;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zaldarex.database.IceDB;
import com.alveno.R;

/**
 * This class will be started automatic when alarm is up then we show a notification to the user.
 *
 */
public class MedicineAwakeReceiver extends BroadcastReceiver {

	private PendingIntent mPendingIntent;
	private Notification mNotification;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		//Open main application when click on the notification.
		Intent newIntent = new Intent(context,Main.class);
		newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every alarm and
		// refreshes it each time.
		mPendingIntent = PendingIntent.getActivity(context, 0, newIntent ,PendingIntent.FLAG_UPDATE_CURRENT);
		
		//Set data to a notification then send the message to device.
		mNotification = new Notification( 0,
                null, System.currentTimeMillis() );
		mNotification.defaults = Notification.DEFAULT_ALL;
		mNotification.icon = R.drawable.icon;
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		mNotification.setLatestEventInfo(context, "Your medication is due", 
				"Please check your medications", mPendingIntent);

		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// With a fixed id, a new reminder replaces one that is still shown instead of adding
		// another.
		nm.notify(23123, mNotification);
		
		//Set up the alarm again.
		IceDB iceDb = IceDB.getDatabase(context);
		// The alarm is set again from all stored reminders after each firing, so reminders keep
		// coming.
		Utils.SetMedicineAlarm(context, iceDb.fetchAllReminderMedicationsData());
	}
}
