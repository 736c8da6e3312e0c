package com.zaldarex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zaldarex.database.GotoAIDDB;
import com.zaldarex.database.IceDB;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/** The host's part for the tests: starts the app from its launcher, taps, follows intents, shoots PNGs. */
public class AppRun
{
	/** A fresh device: copies the packaged databases again on the next open. */
	public static void freshDevice()
	{
		IceDB.mDatabase = null;
		GotoAIDDB.mDatabase = null;
		File dir = new File("/data/data/com.alveno/databases");
		dir.mkdirs();
		for (File f : dir.listFiles())
			f.delete();
	}

	/** Launches SplashScreen as the launcher does, lets it load, and returns the Main it opens. */
	public static Main launch()
	{
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		return (Main)next(splash, 5000);
	}

	/** Waits (real time, for the screen's own threads) until the activity starts another, and builds that one. */
	public static Activity next(Activity from, long millis)
	{
		long end = System.currentTimeMillis() + millis;
		Intent intent;
		while ((intent = shadowOf(from).getNextStartedActivity()) == null && System.currentTimeMillis() < end)
		{
			ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
			SystemClock.sleep(20);
		}
		if (intent == null)
			throw new AssertionError("nothing started from " + from);
		return start(intent);
	}

	/** Builds and shows the activity an intent names. */
	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent)
	{
		try
		{
			Class<? extends Activity> c = (Class<? extends Activity>)Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(c, intent).setup().get();
		}
		catch (ClassNotFoundException e)
		{
			throw new AssertionError(e);
		}
	}

	/** A finger down and up in the middle of the view, as the ImageViewOnTouchListener buttons need. */
	public static void tap(View v)
	{
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses a dialog's button (DialogInterface.BUTTON_POSITIVE, ...) and lets its handler run. */
	public static void press(android.app.AlertDialog dialog, int which)
	{
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Draws the activity's window into target/screens/NAME.png (run under GraphicsMode NATIVE). */
	public static void shoot(Activity a, String name)
	{
		shoot(a.getWindow().getDecorView(), name);
	}

	/** Draws a dialog's window the same way. */
	public static void shootDialog(android.app.Dialog d, String name)
	{
		shoot(d.getWindow().getDecorView(), name);
	}

	private static void shoot(View root, String name)
	{
		Bitmap bm = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bm));
		try
		{
			new File("target/screens").mkdirs();
			FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png");
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
		catch (Exception e)
		{
			throw new AssertionError(e);
		}
	}
}
