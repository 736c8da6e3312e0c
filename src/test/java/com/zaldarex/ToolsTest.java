/*
 * Drives the tools screens under Robolectric with native graphics: Morse code audio and flashing
 * playback, the signal-flag pages and chart, the wallet skill card mail, and the medical alert
 * wallpaper built from a picked contact and a photo. Each test reaches its screen either through
 * the launcher menus or by building the activity straight from an intent. Every controller built
 * by morseCode or open is kept in mOpen so that tearDown can pause it. Morse playback runs on the
 * screens' own threads, so checks on it poll with await, which advances the main looper and sleeps
 * in real time. Two nested content providers answer the contact and media requests of the
 * wallpaper tests.
 */
package com.zaldarex;

import static com.zaldarex.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alveno.R;
import com.zaldarex.data.DiseaseData;
import com.zaldarex.data.MorseData;
import com.zaldarex.tools.ContactsPicker;
import com.zaldarex.tools.MorsePlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipFile;

/** Issue 6: Morse code, signal flags, wallet skill card, medical alert wallpaper. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsTest
{
	/**
	 * Controllers of the screens built by morseCode and open, in build order; screens reached
	 * through start alone are not listed and are not paused.
	 */
	private final List<ActivityController<?>> mOpen = new ArrayList<ActivityController<?>>();

	@Before
	public void setUp()
	{
		freshDevice();
		// The device's media framework: each beep lasts 100 ms, a new player is at full volume, and players act
		// on wrong states as a device does.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) ->
		{
			// The tests later compare the left volume: audible screens expect it to stay 1, and
			// the visual-only run expects 0.
			player.setVolume(1f, 1f);
			shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		});
	}

	@After
	public void tearDown()
	{
		// Leaving the screens stops the players' threads.
		for (ActivityController<?> c : mOpen)
			c.pause();
	}

	/** From the launcher: disclaimer agreed, People, Tools. */
	private ToolsMenu toolsMenu()
	{
		Main main = launch();
		// The latest dialog after launch is the disclaimer; the cast fails if another kind of
		// dialog showed last.
		press((AlertDialog)ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		tap(main.findViewById(R.id.ivMainPeople));
		// getNextStartedActivity removes the intent it returns from the shadow's queue, so each
		// started intent can be read only once.
		MainMenu menu = (MainMenu)start(shadowOf(main).getNextStartedActivity());
		tap(menu.findViewById(R.id.ivPeopleTools));
		return (ToolsMenu)start(shadowOf(menu).getNextStartedActivity());
	}

	private MorseCode morseCode()
	{
		ToolsMenu tools = toolsMenu();
		tap(tools.findViewById(R.id.ibMorseCode));
		// Built directly rather than through open, so the intent's target class is not checked,
		// but the controller is still kept for tearDown.
		ActivityController<MorseCode> c = Robolectric.buildActivity(MorseCode.class, shadowOf(tools).getNextStartedActivity()).setup();
		mOpen.add(c);
		return c.get();
	}

	private <T extends Activity> T open(Class<T> type, Intent intent)
	{
		// Checking the target class first makes a tap that started some other screen fail here
		// with both names, instead of failing later at a cast.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		mOpen.add(c);
		return c.get();
	}

	/** Lets the main looper and the screens' own threads run until the condition holds. */
	private static void await(BooleanSupplier condition)
	{
		// Ten seconds of real time; the condition is tested before the first idle, so one that
		// already holds returns at once.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean())
		{
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Runs main-looper tasks due within the next 20 ms, then sleeps 5 ms so background
			// playback threads can advance between rounds.
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			SystemClock.sleep(5);
		}
	}

	private static MediaPlayer player(MorsePlayer morse, String name)
	{
		// Reads a private MediaPlayer field of MorsePlayer by its name, so renaming that field
		// breaks the tests only when they run.
		return ReflectionHelpers.getField(morse, name);
	}

	private static boolean played(MediaPlayer p)
	{
		ShadowMediaPlayer.State s = shadowOf(p).getState();
		// With 100 ms beeps the player may already have finished when polled, so a completed
		// player counts as played as well as a started one.
		return s == ShadowMediaPlayer.State.STARTED || s == ShadowMediaPlayer.State.PLAYBACK_COMPLETED;
	}

	private static String page(Activity a)
	{
		// Strips the asset URL prefix so the tests compare asset-relative paths.
		return shadowOf((WebView)a.findViewById(R.id.wvWebView)).getLastLoadedUrl().substring("file:///android_asset/".length());
	}

	@Test
	public void morseAudioPlaysTypedTextAndStopsOnSecondTap()
	{
		// A single "E" is one dot, so only the short-beep player has to start.
		MorseCode morse = morseCode();
		shoot(morse, "morse_code");
		((EditText)morse.findViewById(R.id.etCode)).setText("E");
		tap(morse.findViewById(R.id.ivAudio));
		// isPlaying is true right after the tap, before any beep has sounded.
		assertTrue(morse.mMorsePlayer.isPlaying());
		MediaPlayer beep = player(morse.mMorsePlayer, "mShortAudioPlayer");
		await(() -> played(beep));
		assertEquals(1f, shadowOf(beep).getLeftVolume(), 0f);

		// The same button toggles: a second tap stops playback.
		tap(morse.findViewById(R.id.ivAudio));
		assertFalse(morse.mMorsePlayer.isPlaying());
	}

	@Test
	public void morseVisualFlashesEachLetterUntilStopAndAudioVisualSounds()
	{
		// "SOS" gives a first letter of three dots and a second of three dashes, which the width
		// checks below rely on.
		MorseCode morse = morseCode();
		((EditText)morse.findViewById(R.id.etCode)).setText("SOS");
		tap(morse.findViewById(R.id.ivVisual));
		MorseCodeVisual visual = open(MorseCodeVisual.class, shadowOf(morse).getNextStartedActivity());
		TextView character = (TextView)visual.findViewById(R.id.txtCharacter);
		LinearLayout elements = (LinearLayout)visual.findViewById(R.id.llMorseContainer);
		// Polls until the root background is red, then checks which letter is shown.
		await(() -> ((ColorDrawable)visual.findViewById(R.id.rlRoot).getBackground()).getColor() == Color.RED);
		assertEquals("S", character.getText().toString());
		assertEquals(3, elements.getChildCount());
		// For "S" the first element view is 20 wide and the third 10.
		assertEquals(20, elements.getChildAt(0).getLayoutParams().width);
		assertEquals(10, elements.getChildAt(2).getLayoutParams().width);
		shoot(visual, "morse_code_visual");
		await(() -> "O".equals(character.getText().toString()));
		assertEquals(3, elements.getChildCount());
		// Once "O" shows, the third element view is 30 wide, three times the 10 seen for the last
		// dot of "S".
		assertEquals(30, elements.getChildAt(2).getLayoutParams().width);
		// In visual-only mode the short player's left volume is 0; the audio-visual run below
		// expects 1.
		assertEquals(0f, shadowOf(player(ReflectionHelpers.getField(visual, "mMorsePlayer"), "mShortAudioPlayer")).getLeftVolume(), 0f);

		visual.findViewById(R.id.btnStop).performClick();
		assertTrue(visual.isFinishing());

		// The audio-visual button opens the same screen class; the volume check is what tells the
		// two modes apart.
		tap(morse.findViewById(R.id.ivAV));
		MorseCodeVisual av = open(MorseCodeVisual.class, shadowOf(morse).getNextStartedActivity());
		MediaPlayer beep = player(ReflectionHelpers.getField(av, "mMorsePlayer"), "mShortAudioPlayer");
		await(() -> played(beep));
		assertEquals(1f, shadowOf(beep).getLeftVolume(), 0f);
	}

	@Test
	public void morseGuideShowsTheChart()
	{
		MorseCode morse = morseCode();
		tap(morse.findViewById(R.id.ivGuide));
		MorseCodeImage guide = open(MorseCodeImage.class, shadowOf(morse).getNextStartedActivity());
		// Checks the image by the drawable resource it was created from.
		assertEquals(R.drawable.morse_code_doc, shadowOf(((ImageView)guide.findViewById(R.id.ivImage)).getDrawable()).getCreatedFromResId());
		shoot(guide, "morse_code_guide");
		guide.findViewById(R.id.btnClose).performClick();
		assertTrue(guide.isFinishing());
	}

	/** Leaving the flashing screen twice (pause, come back, pause) must not stop released players again. */
	@Test
	public void morseVisualCanBeLeftTwice()
	{
		// The screen is built without an intent here, so its text and flag are set through the
		// static setter first.
		MorseCodeVisual.setData("A", false);
		ActivityController<MorseCodeVisual> c = Robolectric.buildActivity(MorseCodeVisual.class).setup();
		// A second pause after a resume passes only if the players, emulating a device, raise no
		// error.
		c.pause().resume().pause().stop().destroy();
	}

	/** Letters and digits map to the international Morse code; the lookup is lowercase and knows no punctuation. */
	@Test
	public void morseTableEncodesLettersAndDigits()
	{
		// Each entry is a character followed by the dots and dashes expected for it.
		String[] code = { "a.-", "b-...", "c-.-.", "d-..", "e.", "f..-.", "g--.", "h....", "i..", "j.---", "k-.-",
			"l.-..", "m--", "n-.", "o---", "p.--.", "q--.-", "r.-.", "s...", "t-", "u..-", "v...-", "w.--", "x-..-",
			"y-.--", "z--..", "0-----", "1.----", "2..---", "3...--", "4....-", "5.....", "6-....", "7--...",
			"8---..", "9----." };
		for (String c : code)
		{
			StringBuilder got = new StringBuilder();
			// In mMapping, 0 is rebuilt as a dot and any other value as a dash.
			for (int e : MorsePlayer.getMorseData(c.charAt(0)).mMapping)
				got.append(e == 0 ? '.' : '-');
			// Comparing the whole entry also catches a mapping that is too long or too short.
			assertEquals(c, c.charAt(0) + got.toString());
		}
		MorseData space = MorsePlayer.getMorseData(' ');
		// A space maps to the single element -1.
		assertArrayEquals(new int[] { -1 }, space.mMapping);
		// Uppercase letters and punctuation give null, not a code.
		assertNull(MorsePlayer.getMorseData('A'));
		assertNull(MorsePlayer.getMorseData('?'));
	}

	@Test
	public void signalFlagsPagesLeadToSteps1012AndTheChart()
	{
		SignalFlags flags = open(SignalFlags.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SignalFlags.class));
		assertEquals("HTML/Distress_Signal_Info/signal flags1.htm", page(flags));
		shoot(flags, "signal_flags");
		tap(flags.findViewById(R.id.ivNext));
		assertEquals("HTML/Distress_Signal_Info/signal flags2.htm", page(flags));
		tap(flags.findViewById(R.id.ivNext));
		// Next on the second page starts StepMain instead of loading a third page.
		assertEquals(StepMain.class.getName(), shadowOf(flags).getNextStartedActivity().getComponent().getClassName());
		// Reads the static data SignalFlags leaves for StepMain; it must hold three steps, the
		// first naming the flag pair.
		DiseaseData steps = ReflectionHelpers.getStaticField(StepMain.class, "msPetMasterListData");
		assertEquals(3, steps.mPetStepsData.size());
		assertTrue(steps.mPetStepsData.elementAt(0).Steps.contains("flag N above flag C"));

		// Tapping the flag row opens the chart screen.
		flags.findViewById(R.id.llSignalFlags).performClick();
		SignalFlagsImage chart = open(SignalFlagsImage.class, shadowOf(flags).getNextStartedActivity());
		assertEquals(R.drawable.signal_flag, shadowOf(((ImageView)chart.findViewById(R.id.ivImage)).getDrawable()).getCreatedFromResId());
		shoot(chart, "signal_flags_image");
		chart.findViewById(R.id.btnClose).performClick();
		assertTrue(chart.isFinishing());
	}

	/** Back steps to the previous page and closes on the first; pressing Next dims Next, not Back. */
	@Test
	public void signalFlagsBackStepsThenCloses()
	{
		SignalFlags flags = open(SignalFlags.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SignalFlags.class));
		ImageView next = (ImageView)flags.findViewById(R.id.ivNext);
		ImageView back = (ImageView)flags.findViewById(R.id.ivBack);
		// Both events share one down time; the up comes 50 ms later, at the same spot, so the pair
		// makes a click.
		long t = SystemClock.uptimeMillis();
		next.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// While Next is held down it carries a colour filter and Back carries none.
		assertNotNull(next.getColorFilter());
		assertNull(back.getColorFilter());
		next.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals("HTML/Distress_Signal_Info/signal flags2.htm", page(flags));

		tap(back);
		assertEquals("HTML/Distress_Signal_Info/signal flags1.htm", page(flags));
		assertFalse(flags.isFinishing());
		// On the first page, Back finishes the screen instead of loading a page.
		tap(back);
		assertTrue(flags.isFinishing());
	}

	@Test
	public void walletSkillCardSendsItsPageAndImagesZipped() throws Exception
	{
		ToolsMenu tools = toolsMenu();
		shoot(tools, "tools_menu");
		tap(tools.findViewById(R.id.ibWalletSkill));
		WalletSkillCard card = open(WalletSkillCard.class, shadowOf(tools).getNextStartedActivity());
		assertEquals("HTML/wallet_skill_card.html", page(card));
		shoot(card, "wallet_skill_card");

		// Sending builds the zip away from the main thread, so the test polls for the chooser.
		card.findViewById(R.id.btnSend).performClick();
		Intent[] chooser = new Intent[1];
		await(() -> (chooser[0] = shadowOf(card).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
		// The chooser wraps the mail intent in EXTRA_INTENT.
		Intent email = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("Wallet Skill Card", email.getStringExtra(Intent.EXTRA_SUBJECT));
		Uri zip = email.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(Settings.DIR_TEMP + "wallet skill card.zip", zip.getPath());
		// Opens the zip from disk to check it holds the page and both images.
		ZipFile z = new ZipFile(zip.getPath());
		assertNotNull(z.getEntry("wallet skill card.html"));
		assertNotNull(z.getEntry("wallet_skill_card1.png"));
		assertNotNull(z.getEntry("wallet_skill_card2.png"));
		z.close();
	}

	/** The device's contacts: phone rows sorted by name, as MyPhones asks for them. */
	public static class Contacts extends ContentProvider
	{
		/**
		 * The provider needs no setup.
		 */
		public boolean onCreate() { return true; }

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort)
		{
			// The URI and sort order are asserted, so a different contacts request fails inside
			// the query.
			assertEquals("content://com.android.contacts/data/phones", uri.toString());
			assertTrue(sort.startsWith("display_name"));
			// Columns are _id, display_name and data1; the rows are in name order, the first with
			// id 2 and the second with id 1.
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "display_name", "data1" });
			c.addRow(new Object[] { 2, "Ann Lee", "555-0101" });
			c.addRow(new Object[] { 1, "Bob Ray", "555-0199" });
			return c;
		}

		/**
		 * Writes and type queries are not used by the tests and answer null or zero.
		 */
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/** The device's media library: a content URI per scanned file or inserted image. */
	public static class Media extends ContentProvider
	{
		/**
		 * Static, so files from earlier tests stay until cleared; a file's index plus one is the
		 * number in its URI.
		 */
		static final List<File> msFiles = new ArrayList<File>();

		public boolean onCreate() { return true; }

		private static Uri add(File file)
		{
			msFiles.add(file);
			// The URI number is the list size after adding, so the first file gets 1 and the
			// second 2.
			return Uri.parse("content://media/external/images/media/" + msFiles.size());
		}

		public Bundle call(String method, String arg, Bundle extras)
		{
			// Only a scan request is accepted; the scanned path comes in as arg and its URI goes
			// back under EXTRA_STREAM.
			assertEquals("scan_file", method);
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, add(new File(arg)));
			return out;
		}

		public Uri insert(Uri uri, ContentValues values)
		{
			try
			{
				// Each insert backs the new URI with a fresh temporary file.
				return add(File.createTempFile("media", ".jpg"));
			}
			catch (Exception e)
			{
				// A failure to create the file fails the test.
				throw new AssertionError(e);
			}
		}

		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException
		{
			// Maps the URI number back to a list index: URI 2 opens msFiles.get(1).
			return ParcelFileDescriptor.open(msFiles.get(Integer.parseInt(uri.getLastPathSegment()) - 1), ParcelFileDescriptor.parseMode(mode));
		}

		/**
		 * Reports one row changed for any update.
		 */
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 1; }
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) { return null; }
		public String getType(Uri uri) { return "image/jpeg"; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
	}

	private String pickNumber(MedicalAlertWallpaper wallpaper, int row)
	{
		// Opens the picker, clicks the given row, then hands the picker's result back to the
		// wallpaper screen by hand.
		wallpaper.findViewById(R.id.llGetContact).performClick();
		Intent request = shadowOf(wallpaper).getNextStartedActivity();
		ContactsPicker picker = open(ContactsPicker.class, request);
		ListView list = (ListView)picker.findViewById(R.id.lvListView);
		list.performItemClick(null, row, row);
		// A row click finishes the picker.
		assertTrue(picker.isFinishing());
		shadowOf(wallpaper).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// Returns the whole phone field, so a later pick shows how numbers accumulate.
		return ((EditText)wallpaper.findViewById(R.id.etPhoneNumber)).getText().toString();
	}

	private String drawn(MedicalAlertWallpaper wallpaper)
	{
		// The preview may start only after the image is drawn off the main thread, hence the
		// polling.
		wallpaper.findViewById(R.id.btnPreviewWallpaper).performClick();
		Intent[] preview = new Intent[1];
		await(() -> (preview[0] = shadowOf(wallpaper).getNextStartedActivity()) != null);
		assertEquals(MedicalAlertWallpaper_Preview.class.getName(), preview[0].getComponent().getClassName());
		// The preview intent carries the drawn image's file path as its action.
		return preview[0].getAction();
	}

	@Test
	public void medicalAlertWallpaperFromContactsAndPhotoIsPreviewedAndSaved() throws Exception
	{
		// Both providers are registered under the authorities the screens ask for; Media's file
		// list is then emptied so its URI numbers start at 1.
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		Robolectric.setupContentProvider(Media.class, "media");
		Media.msFiles.clear();
		// The temporary directory is created up front.
		new File(Settings.DIR_TEMP).mkdirs();
		MedicalAlertWallpaper wallpaper = open(MedicalAlertWallpaper.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MedicalAlertWallpaper.class));

		assertEquals("555-0101", pickNumber(wallpaper, 0));
		// A second pick appends its number after a comma.
		assertEquals("555-0101,555-0199", pickNumber(wallpaper, 1));

		wallpaper.findViewById(R.id.llTakePhoto).performClick();
		Intent camera = shadowOf(wallpaper).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A 200 by 100 blue photo is written to the camera's output URI, which Media backs with
		// its first file, URI 1.
		Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		OutputStream out = wallpaper.getContentResolver().openOutputStream((Uri)camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The result intent is empty, so the photo is found through the output URI alone.
		shadowOf(wallpaper).receiveResult(camera, Activity.RESULT_OK, new Intent());
		assertTrue(((ImageView)wallpaper.findViewById(R.id.ivImage)).getDrawable() instanceof BitmapDrawable);
		((EditText)wallpaper.findViewById(R.id.etOtherInformation)).setText("Allergic to penicillin");
		shoot(wallpaper, "medical_alert_wallpaper");

		String path = drawn(wallpaper);
		Bitmap drawn = BitmapFactory.decodeFile(path);
		// Width 320 with height 160 + 80: a 200 by 100 photo scaled to 320 wide is 160 tall, and
		// the image has 80 more rows.
		assertEquals(320, drawn.getWidth());
		assertEquals(160 + 80, drawn.getHeight());
		// Opened with the same path as its action, as the screen itself does.
		MedicalAlertWallpaper_Preview preview = open(MedicalAlertWallpaper_Preview.class, new Intent(path, null, wallpaper, MedicalAlertWallpaper_Preview.class));
		assertEquals(320, ((BitmapDrawable)((ImageView)preview.findViewById(R.id.ivImage)).getDrawable()).getBitmap().getWidth());
		shoot(preview, "wallpaper_preview");
		// Tapping anywhere on the preview closes it.
		preview.findViewById(R.id.rlRoot).performClick();
		assertTrue(preview.isFinishing());

		wallpaper.findViewById(R.id.btnSaveToLibrary).performClick();
		// Saving shows a progress dialog first; the test waits for the dialog that replaces it.
		await(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		String message = shadowOf((AlertDialog)ShadowDialog.getLatestDialog()).getMessage().toString();
		// Saving inserts a second media row, so the message names URI 2 and the file is
		// msFiles.get(1).
		assertEquals("Saved into content://media/external/images/media/2", message);
		assertEquals(320, BitmapFactory.decodeFile(Media.msFiles.get(1).getPath()).getWidth());
	}

	/** A pick left with Back adds no number, an image with no file path adds no photo, and without a photo the wallpaper is the full 320x480 with the banner at the foot. */
	@Test
	public void wallpaperWithoutPickOrPhoto()
	{
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		new File(Settings.DIR_TEMP).mkdirs();
		MedicalAlertWallpaper wallpaper = open(MedicalAlertWallpaper.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MedicalAlertWallpaper.class));
		wallpaper.findViewById(R.id.llGetContact).performClick();
		Intent request = shadowOf(wallpaper).getNextStartedActivity();
		ContactsPicker picker = open(ContactsPicker.class, request);
		shoot(picker, "contacts_picker");
		// Back finishes the picker without a number, so the phone field stays empty.
		picker.findViewById(R.id.btnBack).performClick();
		shadowOf(wallpaper).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("", ((EditText)wallpaper.findViewById(R.id.etPhoneNumber)).getText().toString());
		wallpaper.findViewById(R.id.llPhotoLibrary).performClick();
		// The picked image URI has no provider behind it here.
		shadowOf(wallpaper).receiveResult(shadowOf(wallpaper).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.example.docs/document/7")));

		Bitmap drawn = BitmapFactory.decodeFile(drawn(wallpaper));
		assertEquals(320, drawn.getWidth());
		assertEquals(480, drawn.getHeight());
		// Without a photo the image is 320 by 480; the pixel at (160, 100) has red under 16 and
		// the one at (10, 470) red over 100.
		assertTrue(Color.red(drawn.getPixel(160, 100)) < 16);
		assertTrue(Color.red(drawn.getPixel(10, 470)) > 100);
	}
}
