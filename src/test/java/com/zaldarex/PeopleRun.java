package com.zaldarex;

import static com.zaldarex.AppRun.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alveno.R;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** Helpers of the people ICE tests: the way from the launcher to a profile, editors opened and closed as the app does. */
public class PeopleRun
{
	/** Launch, agree, People, ICE, Add: the editor of a new profile, once its first save has stored it. */
	public static PeopleICE_Edit newProfile()
	{
		PeopleICE list = peopleList();
		PeopleICE_Edit edit = (PeopleICE_Edit)open(list, list.findViewById(R.id.btnAdd));
		settle(() -> PeopleICE_Edit.msPeopleICEData.rid >= 0);
		return edit;
	}

	/** The main menu and the profile list of the last run from the launcher. */
	public static MainMenu sMenu;
	public static PeopleICE sList;

	/** Launch, agree, People, ICE: the profile list, once loaded. */
	public static PeopleICE peopleList()
	{
		Main main = launch();
		press((AlertDialog)ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		tap(main.findViewById(R.id.ivMainPeople));
		sMenu = (MainMenu)start(shadowOf(main).getNextStartedActivity());
		return reopenList();
	}

	/** The ICE button of the main menu again: a freshly loaded profile list. */
	public static PeopleICE reopenList()
	{
		tap(sMenu.findViewById(R.id.llICE));
		sList = (PeopleICE)start(shadowOf(sMenu).getNextStartedActivity());
		settle(() -> ((ListView)sList.findViewById(R.id.lvListView)).getAdapter() != null);
		return sList;
	}

	/** Opens profile i of the list for editing. */
	public static PeopleICE_Edit editProfile(int i)
	{
		ListView lv = (ListView)reopenList().findViewById(R.id.lvListView);
		lv.performItemClick(null, i, i);
		shadowOf(Looper.getMainLooper()).idle();
		pick(0);
		return (PeopleICE_Edit)start(shadowOf(sList).getNextStartedActivity());
	}

	/** Clicks a view (or the row of an AlertDialog's list) and builds the activity it starts. */
	public static Activity open(Activity from, View v)
	{
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return start(shadowOf(from).getNextStartedActivity());
	}

	/** Clicks item i of the latest dialog's list. */
	public static void pick(int i)
	{
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Hands a finished child's result back to its parent, as the system does. */
	public static void back(Activity parent, Activity child)
	{
		if (!child.isFinishing())
			throw new AssertionError(child + " is still open");
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen comes to the front again, as when the one it started closes. */
	public static void resume(Activity a)
	{
		Instrumentation i = ShadowInstrumentation.getInstrumentation();
		i.callActivityOnPause(a);
		i.callActivityOnResume(a);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types into an EditText of a screen. */
	public static void type(Activity a, int id, String text)
	{
		((EditText)a.findViewById(id)).setText(text);
	}

	public static String text(Activity a, int id)
	{
		return ((android.widget.TextView)a.findViewById(id)).getText().toString();
	}

	/** Presses Save (a Button) and hands the result back. */
	public static void save(Activity parent, Activity child)
	{
		child.findViewById(R.id.btnSave).performClick();
		back(parent, child);
	}

	/** Runs the main looper until the screens' own threads have done what the condition waits for. */
	public static void settle(BooleanSupplier done)
	{
		long end = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			SystemClock.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Saves the profile with its Save button and waits until the screen has closed. */
	public static void saveProfile(PeopleICE_Edit edit)
	{
		edit.findViewById(R.id.btnSave).performClick();
		settle(() -> edit.isFinishing());
	}

	/** Long-presses row i of a list screen and chooses Delete. */
	public static void deleteRow(ListView lv, int i)
	{
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, i, i);
		pick(0);
	}

	/** Writes a small picture as the camera or the gallery would. */
	public static void picture(String file, int colour)
	{
		try
		{
			Bitmap bm = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
			bm.eraseColor(colour);
			FileOutputStream out = new FileOutputStream(file);
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
		catch (Exception e)
		{
			throw new AssertionError(e);
		}
	}

	/** The phone's media store (the device's part): every image uri names the file the test set; a file handed to the camera keeps its file uri. */
	public static class Gallery extends ContentProvider
	{
		public static String sFile;

		@Override
		public boolean onCreate()
		{
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder)
		{
			MatrixCursor c = new MatrixCursor(new String[] { "_data" });
			c.addRow(new Object[] { sFile });
			return c;
		}

		@Override
		public android.os.Bundle call(String method, String arg, android.os.Bundle extras)
		{
			android.os.Bundle out = new android.os.Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new java.io.File(arg)));
			return out;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values)
		{
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args)
		{
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args)
		{
			return 0;
		}

		@Override
		public String getType(Uri uri)
		{
			return null;
		}
	}
}
