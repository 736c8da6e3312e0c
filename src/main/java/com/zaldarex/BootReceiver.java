/*
 * On any broadcast it receives, reads every medication reminder from IceDB and hands them to
 * Utils.SetMedicineAlarm to schedule alarms.
 */
package com.zaldarex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zaldarex.database.IceDB;

public class BootReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		IceDB iceDb = IceDB.getDatabase(context);
		Utils.SetMedicineAlarm(context, iceDb.fetchAllReminderMedicationsData());

	}

}
