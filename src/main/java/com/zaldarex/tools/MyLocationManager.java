/*
 * Keeps the latest device location from the platform LocationManager and hands out copies of it. A
 * Register method seeds mLocation with a last known fix and subscribes the inner listener, which
 * replaces mLocation under mLock on each update; UnregisterLocationUpdates or finalization removes
 * the listener. Callers read through GetLastLocation at once, GetLocation after a wait, or
 * GetAccurateLocation after polling for a fix no older than five minutes.
 */
package com.zaldarex.tools;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MyLocationManager {
	
	private final String TAG = "MyLocationManager";
	
	private LocationManager mLocationManager = null;
	private LocationListener mGPSLocationListener = null;
	private Context mContext = null;
	private Location mLocation = null;
	private Lock mLock = new ReentrantLock(); 
	private Condition mCond = mLock.newCondition();
	private boolean mIsListenerActivated = false;
							// diff antara waktu sekarang dengan waktu pencarian lokasi lebih dari ini.
	private final long ACCURATE_DIFF = 5 * 60 * 1000;
	/**
	 * This is the number of one-second polls in GetAccurateLocation, so that method sleeps for at
	 * most two seconds.
	 */
	private final int ACCURATE_WAITING_SECOND = 2;
	
	private class GPSLocationListener implements LocationListener {

		@Override
		public void onLocationChanged(Location location) {
			Log.d(TAG, "************GPSLocationListener onLocationChanged*************");
			mLock.lock();
			try {
				// Each update replaces mLocation whole; readers copy it under the same lock.
				mLocation = location;
			} finally {
				mLock.unlock();
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
			
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			
		}
	}
	
	public MyLocationManager(Context context) {
		mContext = context;
		mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		mGPSLocationListener = new GPSLocationListener();
	}
	
	/**
	 * Call this on a thread with a Looper, since requestLocationUpdates without a Looper argument
	 * delivers to the calling thread's Looper.
	 */
	public void RegisterLocationUpdates() {
		Log.d(TAG, "RegisterLocationUpdates");
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setPowerRequirement(Criteria.POWER_HIGH);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setSpeedRequired(false);
		criteria.setCostAllowed(false);

		// If neither GPS nor network is enabled, nothing is requested and mLocation keeps its
		// earlier value.
		if ( isProviderEnabled() ) {
			mLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if ( mLocation == null ) {
				mLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			
			// Updates come from the best enabled provider for the criteria, with a minimum
			// interval of 1000 ms and a minimum distance of 5 m.
			mLocationManager.requestLocationUpdates(mLocationManager.getBestProvider(criteria, true), 1 * 1000, 5, mGPSLocationListener);
			mIsListenerActivated = true;
		} 
		else
			Log.d(TAG, "RegisterLocationUpdates gps not active null");
	}
	
	public void RegisterLocationUpdatesNoDelay() {
		Log.d(TAG, "RegisterLocationUpdatesNoDelay");
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setPowerRequirement(Criteria.POWER_HIGH);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setSpeedRequired(false);
		criteria.setCostAllowed(false);


		if ( isProviderEnabled() ) {
			// The seed comes from the best enabled provider's last fix, then GPS, then network,
			// stopping at the first non-null result.
			mLocation = mLocationManager.getLastKnownLocation(mLocationManager
					.getBestProvider(criteria, true));
			if (mLocation == null) {
				mLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (mLocation == null) {
					mLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				}
			}

			
			// Zero interval and zero distance ask for every update the provider produces.
			mLocationManager.requestLocationUpdates(mLocationManager
					.getBestProvider(criteria, true), 0, 0,
					mGPSLocationListener);
			mIsListenerActivated = true;
		}
		else
			Log.d(TAG, "RegisterLocationUpdates criteria null");
	}
	
	public void UnregisterLocationUpdates() {
		mIsListenerActivated = false;
		mLocationManager.removeUpdates(mGPSLocationListener);
	}
	
	/**
	 * Waits on mCond for up to five seconds; await releases mLock meanwhile so the listener can
	 * update. The listener only assigns mLocation and does not signal, so the wait normally runs
	 * its full length before a copy, or null, is returned.
	 */
	public Location GetLocation() {
		// wait up to 5 seconds before reading the location
		mLock.lock();
		try {
			mCond.await(5, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Location loc = null;
		if ( mLocation != null )
			loc = new Location(mLocation);
		mLock.unlock();
		return loc;
	}
	
	/**
	 * Polls up to ACCURATE_WAITING_SECOND times, one second apart. It returns a copy of mLocation,
	 * which can still be stale or null afterwards.
	 */
	public Location GetAccurateLocation() {
		// Example: a fix stamped 3 minutes ago gives 180000 <= 300000 and returns at once; one 6
		// minutes old fails both checks and is returned anyway after two one-second sleeps.
		for ( int i = 0; i < ACCURATE_WAITING_SECOND; i++ ) {
			mLock.lock();
			if ( mLocation != null && (System.currentTimeMillis() - mLocation.getTime()) <= ACCURATE_DIFF ) {
				mLock.unlock();
				break;
			}
			mLock.unlock();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return GetLastLocation();
	}
	
	public Location GetLastLocation() {
		Location loc = null;
		mLock.lock();
		if ( mLocation != null )
			loc = new Location(mLocation);
		mLock.unlock();
		return loc;
	}
	
	@Override
	protected void finalize() throws Throwable {
		// Removes the listener when this object is finalized.
		UnregisterLocationUpdates();
		super.finalize();
	}

	/**
	 * @return true if the gps or network provider is enabled.
	 */
	private boolean isProviderEnabled() {
		return mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
				mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}
}
