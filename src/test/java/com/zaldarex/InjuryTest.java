/*
 * Drives the injury screens on a simulated device: naming a new injury on the list screen, adding
 * a history entry with camera and gallery photos, checking the stored rows, and checking the drawn
 * report image and its share intent. Each test starts from freshDevice(), a created temp folder
 * and the Media provider registered for the "media" authority. Media's two static fields carry
 * paths between test and provider: the scanned camera path goes out to the test, and the picked
 * gallery path comes in from it. Helpers open the list screen, write solid-colour PNGs, compare
 * colours within a tolerance and pump the main looper until a condition holds.
 */
package com.zaldarex;

import static com.zaldarex.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldarex.data.InjuryData;
import com.zaldarex.data.InjuryHistoryData;
import com.zaldarex.database.IceDB;
import com.zaldarex.tools.Tools;
import com.alveno.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Native graphics mode makes bitmaps really draw, encode and decode pixels, which the pixel checks
 * on report images depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InjuryTest
{
	/**
	 * The device's media provider: scanning a file gives it a content uri (the camera then writes
	 * that file), and any picked image's DATA is sPicked.
	 */
	public static class Media extends ContentProvider
	{
		/**
		 * Static, because the framework creates the provider instance: call() stores sScanned for
		 * the test to read, and query() reads sPicked, which the test sets.
		 */
		static String sPicked, sScanned;
		@Override public boolean onCreate() { return true; }
		/**
		 * Ignores the method name and always answers with the same content uri, so the camera
		 * intent's output extra can be asserted against it; arg is kept as the file path the test
		 * later writes the camera shot to.
		 */
		@Override public Bundle call(String method, String arg, Bundle extras)
		{
			sScanned = arg;
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}
		@Override public Cursor query(Uri uri, String[] proj, String sel, String[] args, String order)
		{
			// One row whose only value is sPicked, using the caller's projection; uri and
			// selection are ignored, so every media uri resolves to the same picked file.
			MatrixCursor c = new MatrixCursor(proj);
			c.addRow(new Object[] {sPicked});
			return c;
		}
		@Override public String getType(Uri uri) { return "image/png"; }
		@Override public Uri insert(Uri uri, ContentValues v) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void setUp()
	{
		freshDevice();
		// the app's temp folder, made by its start screen on an earlier run
		new File(Settings.DIR_TEMP).mkdirs();
		Robolectric.setupContentProvider(Media.class, "media");
	}

	@Test
	public void newInjuryWithHistoryAndPhotosIsListedAndReportedByEmail() throws Exception
	{
		InjuryOversight list = startOversight();
		tap(list.findViewById(R.id.ivNewReport));
		AlertDialog ask = (AlertDialog)ShadowDialog.getLatestDialog();
		((EditText)ask.findViewById(R.id.etEditText)).setText("Left ankle");
		press(ask, DialogInterface.BUTTON_POSITIVE);
		// Pressing OK with a name starts the edit screen, whose title must show that name.
		InjuryOversightEdit edit = (InjuryOversightEdit)start(shadowOf(list).getNextStartedActivity());
		assertEquals("Left ankle", ((TextView)edit.findViewById(R.id.txtTitle)).getText().toString());

		edit.findViewById(R.id.btnAdd).performClick();
		// The controller is kept so the screen can be recreated later, as when the camera covers
		// it.
		ActivityController<InjuryAddHistory> ac = Robolectric.buildActivity(InjuryAddHistory.class, shadowOf(edit).getNextStartedActivity()).setup();
		InjuryAddHistory add = ac.get();
		String time = ((TextView)add.findViewById(R.id.txtTimestamp)).getText().toString();
		// Expected shape: month word, two-digit day, comma, four-digit year, hour, two-digit
		// minute and AM or PM.
		assertTrue(time, time.matches("\\w+ \\d\\d, \\d{4} \\d+:\\d\\d [AP]M"));
		((EditText)add.findViewById(R.id.etCondition)).setText("Swollen");
		((EditText)add.findViewById(R.id.etSensitivity)).setText("Painful to touch");
		((EditText)add.findViewById(R.id.etNotes)).setText("Ice twice a day");

		// a photo from the camera: it writes the file the intent names
		add.findViewById(R.id.btnPhoto).performClick();
		// In the photo source list, item 1 leads to the camera and item 0 to the gallery, as the
		// action asserts show.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent camera = shadowOf(add).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		assertEquals(Uri.parse("content://media/external/images/media/1"), camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// Writes a blue PNG to the path the screen scanned, as a camera writes the file its output
		// uri names.
		writePhoto(new FileOutputStream(Media.sScanned), Color.BLUE);
		// the system makes the screen anew while the camera is in front
		add = ac.recreate().get();
		// The saved date must equal what the recreated screen shows, so the timestamp is read
		// again.
		time = ((TextView)add.findViewById(R.id.txtTimestamp)).getText().toString();
		// The result reaches the new instance, so the pending photo path has to survive
		// recreation.
		shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
		// and one from the gallery, after one from a provider with no file path, which adds nothing
		Media.sPicked = Settings.DIR_TEMP + "picked.png";
		writePhoto(new FileOutputStream(Media.sPicked), Color.GREEN);
		add.findViewById(R.id.btnPhoto).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(add).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.example.docs/document/7")));
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/internal/images/media/7")));
		// Two photos: the blue camera shot and the green gallery pick; the document-uri pick added
		// none.
		assertEquals(2, ((LinearLayout)add.findViewById(R.id.llPhotoContainer)).getChildCount());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		shoot(add, "injury_add_history");

		add.findViewById(R.id.btnSave).performClick();
		final InjuryAddHistory adding = add;
		// Saving may finish on another thread, so the test polls until the screen is finishing.
		waitUntil(() -> adding.isFinishing());
		SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/com.alveno/databases/IceDB_v4.db", null, SQLiteDatabase.OPEN_READONLY);
		// count() skips NULLs, so 2|2|2 means two photo rows, each with both a photo and a
		// thumbnail value, joined to the one history row.
		Cursor c = db.rawQuery("SELECT h.condition, h.sensitivity, h.notes, h.date, count(p.rid), count(p.photo), count(p.thumb) FROM injury i"
			+ " JOIN injury_history h ON h.iid = i.rid JOIN injury_photo p ON p.hid = h.rid AND p.iid = i.rid WHERE i.name = ?", new String[] {"Left ankle"});
		assertTrue(c.moveToFirst());
		assertEquals("Swollen|Painful to touch|Ice twice a day|" + time + "|2|2|2",
			c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3) + "|" + c.getInt(4) + "|" + c.getInt(5) + "|" + c.getInt(6));
		c.close();
		db.close();

		// the injury's screen, reopened from the stored list, shows the entry and both photos
		list = startOversight();
		ListView lv = (ListView)list.findViewById(R.id.lvListView);
		assertEquals(1, lv.getAdapter().getCount());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		shoot(list, "injury_oversight");
		lv.performItemClick(null, 0, 0);
		edit = (InjuryOversightEdit)start(shadowOf(list).getNextStartedActivity());
		ListView history = (ListView)edit.findViewById(R.id.lvListView);
		assertEquals(1, history.getAdapter().getCount());
		// The row view is built straight from the adapter rather than from the list's laid-out
		// children.
		TextView row = (TextView)history.getAdapter().getView(0, null, history).findViewById(R.id.txtCondition);
		assertEquals("Swollen", row.getText().toString());
		assertEquals(2, ((LinearLayout)edit.findViewById(R.id.llPhotoContainer)).getChildCount());
		shoot(edit, "injury_oversight_edit");

		tap(edit.findViewById(R.id.ivSaveReport));
		InjuryReportResult result = (InjuryReportResult)next(edit, 5000);
		String report = Settings.DIR_TEMP + "Injury Oversight Report.jpg";
		Bitmap drawn = BitmapFactory.decodeFile(report);
		assertEquals(1050, drawn.getWidth());
		// the first entry's first photo (the blue camera shot) sits under its date bar
		int px = drawn.getPixel(110, 230);
		// Loose channel bounds allow for colour shifts from JPEG compression of the report.
		assertTrue(Integer.toHexString(px), Color.blue(px) > 200 && Color.red(px) < 60 && Color.green(px) < 60);
		assertNotNull(((android.widget.ImageView)result.findViewById(R.id.ivImage)).getDrawable());
		shoot(result, "injury_report_result");

		result.findViewById(R.id.btnShare).performClick();
		Intent chooser = shadowOf(result).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Injury Oversight Report", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The share intent points at the report file by file uri, wrapped in a chooser.
		assertEquals(Uri.parse("file://" + report), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void emptyInjuryNameIsRefusedWithMessageAndAskedAgain()
	{
		InjuryOversight list = startOversight();
		tap(list.findViewById(R.id.ivNewReport));
		AlertDialog ask = (AlertDialog)ShadowDialog.getLatestDialog();
		press(ask, DialogInterface.BUTTON_POSITIVE);
		assertEquals("Please input name first", ShadowToast.getTextOfLatestToast());
		AlertDialog again = (AlertDialog)ShadowDialog.getLatestDialog();
		// A new dialog is shown rather than the old one kept open.
		assertNotSame(ask, again);
		assertTrue(again.isShowing());
		assertEquals("", ((EditText)again.findViewById(R.id.etEditText)).getText().toString());
		press(again, DialogInterface.BUTTON_NEGATIVE);
		// Cancelling starts no edit screen and stores no injury.
		assertNull(shadowOf(list).getNextStartedActivity());
		assertEquals(0, IceDB.mDatabase.fetchInjuryData().size());
	}

	@Test
	public void cancelledCameraAddsNoPhoto()
	{
		InjuryData injury = new InjuryData();
		injury.name = "Cut";
		IceDB.getDatabase(RuntimeEnvironment.getApplication()).insertUpdateInjuryData(injury);
		// The add screen gets its injury through this static setter, so it is set before the
		// screen starts.
		InjuryOversightEdit.setData(injury);
		InjuryAddHistory add = (InjuryAddHistory)start(new Intent(RuntimeEnvironment.getApplication(), InjuryAddHistory.class));
		add.findViewById(R.id.btnPhoto).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// A cancelled camera result with no data must leave the photo strip empty.
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertEquals(0, ((LinearLayout)add.findViewById(R.id.llPhotoContainer)).getChildCount());
	}

	@Test
	public void reportPutsTwoEntriesPerRowAndAPlaceholderForNoPhoto() throws Exception
	{
		InjuryData injury = new InjuryData();
		// Three dated entries with no photos, so each slot should get the no-photo image.
		for (int i = 0; i < 3; i++)
		{
			InjuryHistoryData h = new InjuryHistoryData();
			h.date = "Day " + i;
			injury.mInjuryHistoryData.add(h);
		}
		String file = Settings.DIR_TEMP + "report.jpg";
		Tools.createInjuryReport(RuntimeEnvironment.getApplication(), file, injury);
		Bitmap drawn = BitmapFactory.decodeFile(file);
		Bitmap logo = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.pdf_logo);
		Bitmap none = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.nophotoavail);
		// two rows of 400 px with a 50 px gap, under the logo
		assertEquals(2 * 400 + 50 + logo.getHeight() + 50, drawn.getHeight());
		// Margin, logo, two 20 px spacings and a 60 px band down to the photos; a 100 px logo puts
		// photos at y = 220.
		int photoTop = 20 + logo.getHeight() + 20 + 20 + 60;
		// entries 0 and 1 side by side, entry 2 at the start of the second row
		int[][] slots = {{20, photoTop}, {20 + 550, photoTop}, {20, photoTop + 450}};
		for (int[] at : slots)
			assertClose(none.getPixel(24, 24), drawn.getPixel(at[0] + 90, at[1] + 90));
		// The fourth slot of the second row stays empty, so it shows the white background.
		assertClose(Color.WHITE, drawn.getPixel(20 + 550 + 90, photoTop + 450 + 90));
	}

	private static void assertClose(int expected, int actual)
	{
		String msg = Integer.toHexString(expected) + " ~ " + Integer.toHexString(actual);
		// Each RGB channel may differ by up to 15, and alpha is ignored; 0xFF808080 against
		// 0xFF8A8080 passes with a red difference of 10.
		assertTrue(msg, Math.abs(Color.red(expected) - Color.red(actual)) < 16);
		assertTrue(msg, Math.abs(Color.green(expected) - Color.green(actual)) < 16);
		assertTrue(msg, Math.abs(Color.blue(expected) - Color.blue(actual)) < 16);
	}

	private InjuryOversight startOversight()
	{
		InjuryOversight list = (InjuryOversight)start(new Intent(RuntimeEnvironment.getApplication(), InjuryOversight.class));
		final ListView lv = (ListView)list.findViewById(R.id.lvListView);
		// The adapter appears only after the screen loads its data, so callers must not read the
		// list before this returns.
		waitUntil(() -> lv.getAdapter() != null);
		return list;
	}

	private static void writePhoto(OutputStream os, int colour) throws Exception
	{
		Bitmap bm = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
		new Canvas(bm).drawColor(colour);
		// PNG is lossless and ignores the quality value; the stream is closed here, so callers
		// pass a fresh one.
		bm.compress(Bitmap.CompressFormat.PNG, 100, os);
		os.close();
	}

	/** Lets the screen's own threads and the main looper run until the condition holds. */
	private static void waitUntil(BooleanSupplier done)
	{
		// A five-second real-time limit; each round advances the main looper 100 ms and sleeps 20
		// ms so background threads can progress.
		long end = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			SystemClock.sleep(20);
		}
	}
}
