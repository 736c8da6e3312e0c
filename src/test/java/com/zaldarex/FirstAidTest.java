/*
 * Drives the People screens under Robolectric by tapping views and picking dialog items, then
 * checks titles, list contents, step navigation, video and audio playback, vital-sign timers, help
 * lookups and which parts show or hide. Before each test, setUp resets the device through
 * freshDevice and hooks ShadowMediaPlayer so every player the app creates is recorded in mPlayers
 * and reports a short clip. Most tests reach their screen through peopleMenu, which accepts the
 * disclaimer and picks People, and move on after each tap by handing the tapped activity to next.
 * The private helpers turn taps, picks, swipes and list reads into one-line steps, and the shoot
 * calls record screens along the way.
 */
package com.zaldarex;

import static com.zaldarex.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.zaldarex.data.DiseaseData;
import com.zaldarex.data.SharedData;
import com.zaldarex.stub.MediaServer;
import com.alveno.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Native graphics mode gives bitmaps real pixels, which the image width and pixel checks on step
 * screens rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FirstAidTest
{
	/**
	 * Filled in creation order by the create listener set in setUp, so index 0 is the first player
	 * the app made and the last element is the newest. JUnit builds a new test instance for each
	 * test, so the list starts empty every time, and an empty list means no player was created.
	 */
	private final List<ShadowMediaPlayer> mPlayers = new ArrayList<ShadowMediaPlayer>();

	@Before
	public void setUp()
	{
		freshDevice();
		// Every data source gets a 1000 ms duration and no preparation delay, so a player the app
		// prepares is ready at once without real audio.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> mPlayers.add(shadow));
	}

	@Test
	public void categoryTilesListTheirGuidesByNameAndAGuideWalksThroughItsSteps()
	{
		// tapOn returns the same FirstAid screen, so next can pick up the activity that the tap
		// started.
		FirstAid firstAid = (FirstAid)next(tapOn(peopleMenu(), R.id.ivPeopleFirstAid), 1000);
		assertEquals("People First Aid Procedures", text(firstAid, R.id.txtTitle));
		shoot(firstAid, "first_aid");
		// Each row holds the tile's view id, the expected list title, and then the guide names in
		// the order the list must show them.
		Object[][] tiles = {
			{R.id.ivDogRespiratory, "Respiratory", "Asthma Attack", "Choking - Adult", "Choking - Child", "Choking - Infant"},
			{R.id.ivEmergency, "Emergency", "CPR - Adult Compression Only", "CPR - Adult with AED", "CPR - Child", "CPR - Infant", "Shock"},
			{R.id.ivBitesStings, "Bites", "Animal Bite", "Insect Sting"},
			{R.id.ivCutsWounds, "Cuts", "Minor Cuts and Scrapes", "Nosebleed", "Severe Bleeding"},
			{R.id.ivBreaksSprains, "Broken Bones", "Broken Arm", "Sprain"},
			{R.id.ivPoisons, "Poisons", "Carbon Monoxide", "Swallowed Poison"},
			{R.id.ivBurns, "Burns", "Chemical Burn", "Thermal Burn"},
			{R.id.ivColdRelated, "Cold Related", "Frostbite", "Hypothermia"},
			{R.id.ivHeatRelated, "Heat Related", "Heat Exhaustion", "Heat Stroke"},
			{R.id.ivMedicalProblems, "Medical", "Diabetic Emergency", "Seizure"}};
		// Keeps the first list opened, which is the Respiratory one from row 0. It is used later
		// for a screenshot and to open a guide.
		FirstAidListView respiratory = null;
		for (Object[] tile : tiles)
		{
			// Every list is opened from the same FirstAid screen, because tapOn hands back
			// firstAid rather than the list.
			FirstAidListView list = (FirstAidListView)next(tapOn(firstAid, (Integer)tile[0]), 1000);
			assertEquals(tile[1], text(list, R.id.txtTitle));
			// subList(2, length) drops the id and the title. For the Burns row this leaves
			// [Chemical Burn, Thermal Burn].
			assertEquals(Arrays.asList(tile).subList(2, tile.length), names(list));
			if (respiratory == null)
				respiratory = list;
		}
		shoot(respiratory, "first_aid_list_view");

		// Position 1 of the Respiratory list is "Choking - Adult", following the order in the
		// table above.
		StepMain main = (StepMain)openRow(respiratory, 1);
		assertEquals("Choking - Adult", text(main, R.id.txtTitle));
		assertEquals("An adult who cannot breathe, cough or speak has a blocked airway.", text(main, R.id.txtDescription));
		// The signs container must hold exactly two rows, and the second one is titled
		// "Unresponsive".
		ViewGroup signs = (ViewGroup)main.findViewById(R.id.llSigns);
		assertEquals(2, signs.getChildCount());
		assertEquals("Unresponsive", ((TextView)signs.getChildAt(1).findViewById(R.id.txtTitle)).getText().toString());
		shoot(main, "step_main");

		StepDetails details = (StepDetails)next(tapOn(main, R.id.ivShowSteps), 1000);
		assertEquals("Step 1", text(details, R.id.txtTitle));
		assertEquals("Ask: are you choking? Stand behind the person.", text(details, R.id.txtDescription));
		// The step image must be decoded at a width of 96 pixels.
		assertEquals(96, ((BitmapDrawable)((ImageView)details.findViewById(R.id.ivImage)).getDrawable()).getBitmap().getWidth());
		shoot(details, "step_details");
		// Moves from step 1 to step 2. The following swipe with dx -200 moves to step 3, the last
		// step, so Next is hidden and Home is shown.
		tap(details.findViewById(R.id.ivNext));
		assertEquals("Give up to five firm back blows between the shoulder blades.", text(details, R.id.txtDescription));
		swipe(details.findViewById(R.id.rlContainer), -200, 0);
		assertEquals("Step 3", text(details, R.id.txtTitle));
		assertEquals(View.GONE, details.findViewById(R.id.ivNext).getVisibility());
		assertEquals(View.VISIBLE, details.findViewById(R.id.ivHome).getVisibility());

		// On the last step, the show-steps button opens the tips and warnings screen instead of
		// another step.
		StepTipsAndWarnings tips = (StepTipsAndWarnings)next(tapOn(details, R.id.ivShowSteps), 1000);
		// rows reads the txtTitle of each child in the container, so each tip and warning is one
		// child view.
		assertEquals(Arrays.asList("Call 911 if the object does not come out."), rows(tips, R.id.llTips));
		assertEquals(Arrays.asList("Do not put fingers blindly into the mouth."), rows(tips, R.id.llWarnings));
		shoot(tips, "step_tips_and_warning");
		((Button)tips.findViewById(R.id.btnBack)).performClick();
		assertTrue(tips.isFinishing());
	}

	@Test
	public void indexFromTheBottomBarListsEveryGuideByName()
	{
		FirstAid firstAid = (FirstAid)next(tapOn(peopleMenu(), R.id.ivPeopleFirstAid), 1000);
		// On the FirstAid screen, the bottom list button opens a list titled "All" that holds
		// every guide.
		FirstAidListView all = (FirstAidListView)next(tapOn(firstAid, R.id.llCheckList), 1000);
		assertEquals("All", text(all, R.id.txtTitle));
		List<String> names = names(all);
		// There are 34 guides. Comparing the names with a sorted copy proves the adapter already
		// gives them in natural String order.
		assertEquals(34, names.size());
		List<String> sorted = new ArrayList<String>(names);
		Collections.sort(sorted);
		assertEquals(sorted, names);
		// The row is found by its index in names, which holds only while names follows the
		// adapter's positions.
		assertEquals("Rescue Breaths - Shield", ((TextView)openRow(all, names.indexOf("Rescue Breaths - Shield")).findViewById(R.id.txtTitle)).getText().toString());
	}

	@Test
	public void aidDialogPlaysPushHereAndOpensTheFixedGuides() throws Exception
	{
		MainMenu menu = peopleMenu();
		tap(menu.findViewById(R.id.llAID));
		// The AID dialog offers exactly these five entries in this order. Item 0 plays the
		// push-here video.
		assertArrayEquals(new CharSequence[] {"Push Here to Save a Life", "CPR", "Choking", "Bleeding", "Stroke Assessment"}, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
		pick(0);
		VideoPlayer player = (VideoPlayer)next(menu, 1000);
		assertPlays(player, (VideoView)player.findViewById(R.id.vvVideo), R.raw.go_to_aid_push_here_with_poster_frame);
		shoot(player, "video_player");

		// Each row lists the item picked in the AID dialog and then in each sub-dialog it opens.
		// For example, {1, 0, 1} picks CPR, then 0, then 1, and lands on "CPR - Adult with AED",
		// while {3} goes straight to Severe Bleeding.
		int[][] picks = {{1, 0, 0}, {1, 0, 1}, {1, 1}, {1, 2}, {2, 0}, {2, 1}, {2, 2}, {3}, {4}};
		String[] guides = {"CPR - Adult Compression Only", "CPR - Adult with AED", "CPR - Child", "CPR - Infant",
			"Choking - Adult", "Choking - Child", "Choking - Infant", "Severe Bleeding", "Stroke Assessment"};
		// Keeps the last guide opened, Stroke Assessment, for the screenshot after the loop.
		Activity guide = null;
		for (int i = 0; i < picks.length; i++)
		{
			// The dialog is reopened from the menu on every round, since each pick sequence starts
			// from the top level.
			tap(menu.findViewById(R.id.llAID));
			for (int which : picks[i])
				pick(which);
			guide = next(menu, 1000);
			assertEquals(guides[i], text(guide, R.id.txtTitle));
			// For guides shown as web pages, the loaded URL minus the asset prefix is opened from
			// the assets. open throws if no such asset exists.
			if (guide instanceof WebViewOne)
				guide.getAssets().open(shadowOf((WebView)guide.findViewById(R.id.wvWebView)).getLastLoadedUrl().substring("file:///android_asset/".length())).close();
		}
		shoot(guide, "stroke_assessment");
	}

	@Test
	public void essentialsOpenTheirGuidesAndShowTheVideos() throws Exception
	{
		MainMenu menu = peopleMenu();
		EssentialsMenu essentials = (EssentialsMenu)next(tapOn(menu, R.id.ivPeopleEssentials), 1000);
		shoot(essentials, "essentials_menu");
		// Each row holds the button id, the dialog item to pick (-1 means the button opens the
		// guide directly), the expected title, and the raw video id (-1 means the guide has no
		// video).
		Object[][] topics = {
			{R.id.ibHandWashing, 0, "Hand Washing - Soap and Water", R.raw.go_to_aid_hand_washing_with_poster_frame},
			{R.id.ibHandWashing, 1, "Hand Washing - Alcohol Based", R.raw.go_to_aid_hand_washing_with_poster_frame},
			{R.id.ibGloveRemoval, -1, "Glove Removal", R.raw.go_to_aid_glove_removal_with_poster_frame},
			{R.id.ibBloodCleanUp, -1, "Blood Clean Up", -1},
			{R.id.ibRecoveryPosition, 0, "Recovery Position - Injured", -1},
			{R.id.ibRecoveryPosition, 1, "Recovery Position - Not Injured", -1},
			{R.id.ibRescueBreaths, 0, "Rescue Breaths - Mask", -1},
			{R.id.ibRescueBreaths, 1, "Rescue Breaths - Shield", -1}};
		for (Object[] topic : topics)
		{
			tap(essentials.findViewById((Integer)topic[0]));
			if ((Integer)topic[1] >= 0)
				pick((Integer)topic[1]);
			StepMain main = (StepMain)next(essentials, 1000);
			assertEquals(topic[2], text(main, R.id.txtTitle));
			int video = (Integer)topic[3];
			// The video area shows only for guides that have a video and is GONE for the rest.
			assertEquals(video != -1 ? View.VISIBLE : View.GONE, main.findViewById(R.id.llVideo).getVisibility());
			if (video != -1)
			{
				assertPlays(main, (VideoView)main.findViewById(R.id.vvVideo), video);
				if (topic[0].equals(R.id.ibGloveRemoval))
					shoot(main, "step_main_video");
				// Full screen starts an activity whose action is the raw resource id written as a
				// string.
				main.findViewById(R.id.btnFullScreen).performClick();
				assertEquals(String.valueOf(video), shadowOf(main).getNextStartedActivity().getAction());
			}
		}
		// Push Here opens the video player directly, with no dialog in between.
		tap(essentials.findViewById(R.id.ibPushHere));
		VideoPlayer player = (VideoPlayer)next(essentials, 1000);
		assertPlays(player, (VideoView)player.findViewById(R.id.vvVideo), R.raw.go_to_aid_push_here_with_poster_frame);
	}

	@Test
	public void soundButtonFetchesTheVoiceFileFromTheMediaServerAndPlaysIt() throws Exception
	{
		// Serves the files under stubs/media on port 80 for the app to fetch. It is stopped in
		// finally so the port is released even when an assertion fails.
		MediaServer server = new MediaServer(new File("stubs/media"), 80);
		try
		{
			StepMain main = bleedingGuide();
			tap(main.findViewById(R.id.ivSound));
			// The file served for this guide must reach Settings.DIR_TEMP as audio.mp3 unchanged,
			// byte for byte.
			File served = new File("stubs/media/audio/Severe Bleeding.mp3");
			File saved = new File(Settings.DIR_TEMP + "audio.mp3");
			// Polls until the first player reaches STARTED or 10 seconds of
			// System.currentTimeMillis pass, whichever comes first.
			long end = System.currentTimeMillis() + 10000;
			while ((mPlayers.isEmpty() || mPlayers.get(0).getState() != ShadowMediaPlayer.State.STARTED) && System.currentTimeMillis() < end)
				SystemClock.sleep(50);
			assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(saved.toPath()));
			assertEquals(ShadowMediaPlayer.State.STARTED, mPlayers.get(0).getState());
		}
		finally
		{
			server.stop();
		}
	}

	@Test
	public void soundButtonWithoutInternetSaysSo()
	{
		StepMain main = bleedingGuide();
		// Clearing the active network info makes the device report no connection before the sound
		// button is tapped.
		shadowOf((android.net.ConnectivityManager)main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tap(main.findViewById(R.id.ivSound));
		assertEquals("Requires internet connection for streaming audio.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Without a connection, the alert is shown and no media player is ever created.
		assertTrue(mPlayers.isEmpty());
	}

	@Test
	public void vitalSignPagesTimersAndFlashLight() throws Exception
	{
		// This screen is built directly rather than through peopleMenu, so the People mode is set
		// by hand first.
		SharedData.msMode = SharedData.PEOPLE;
		CheckVitals vitals = Robolectric.buildActivity(CheckVitals.class).setup().get();
		assertTrue(text(vitals, R.id.txtDescription).startsWith("Below are all the necessary information"));
		shoot(vitals, "check_vitals");
		// Each row holds the tile id, the page title and the asset path that the page's URL must
		// name.
		Object[][] pages = {
			{R.id.ivCheckBreathing, "Breathing", "HTML/Check_Vitals/Breathing.htm"},
			{R.id.ivCheckCapillary, "Capillary Refill", "HTML/Check_Vitals/Capillary Refill.htm"},
			{R.id.ivCheckPulse, "Pulse", "HTML/Check_Vitals/PULSE.htm"},
			{R.id.ivTakeTemperature, "Temperature", "HTML/Check_Vitals/Temperature.htm"},
			{R.id.ivCheckSkin, "Skin", "HTML/Check_Vitals/skin.htm"},
			{R.id.ivCheckPupils, "Pupils", "HTML/Check_Vitals/pupils.htm"}};
		for (Object[] page : pages)
		{
			WebViewOne web = (WebViewOne)next(tapOn(vitals, (Integer)page[0]), 1000);
			assertEquals(page[1], text(web, R.id.txtTitle));
			assertEquals("file:///android_asset/" + page[2], shadowOf((WebView)web.findViewById(R.id.wvWebView)).getLastLoadedUrl());
			// Opening the asset proves that the path the screen loads names an existing asset
			// file.
			web.getAssets().open((String)page[2]).close();
			// Only Breathing and Pulse show the timer bar, and only Pupils shows the flash light
			// button.
			boolean timer = page[1].equals("Breathing") || page[1].equals("Pulse");
			assertEquals(timer ? View.VISIBLE : View.GONE, web.findViewById(R.id.llTimer).getVisibility());
			assertEquals(page[1].equals("Pupils") ? View.VISIBLE : View.GONE, web.findViewById(R.id.btnFlashLight).getVisibility());
			if (page[1].equals("Breathing"))
				checkBreathingTimer(web);
			else if (page[1].equals("Pulse"))
			{
				web.findViewById(R.id.btnStartTimer).performClick();
				// Pulse offers three durations. Item 2 sets the button to 60.
				assertEquals(3, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
				pick(2);
				assertEquals("60", ((Button)web.findViewById(R.id.btnStartTimer)).getText().toString());
			}
			else if (page[1].equals("Pupils"))
			{
				web.findViewById(R.id.btnFlashLight).performClick();
				// The flash light is started from the intent the pupils page queued, and it must
				// set the window's brightness to full.
				FlashLight light = (FlashLight)start(shadowOf(web).getNextStartedActivity());
				assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL, light.getWindow().getAttributes().screenBrightness, 0f);
				shoot(light, "flash_light");
				light.findViewById(R.id.btnOff).performClick();
				assertTrue(light.isFinishing());
			}
		}
	}

	/** Breathing offers 15 or 30 seconds; the count runs down a second a tick, resets, and beeps at 0. */
	private void checkBreathingTimer(WebViewOne breathing)
	{
		Button start = (Button)breathing.findViewById(R.id.btnStartTimer);
		// Starting the timer opens a dialog with two durations. Item 0 shows 15 and disables the
		// button while the count runs.
		start.performClick();
		assertEquals(2, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
		pick(0);
		assertEquals("15", start.getText().toString());
		assertFalse(start.isEnabled());
		// 3.5 seconds of looper time runs three one-second ticks, taking 15 to 12. The extra half
		// second is not enough for a fourth tick.
		ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
		assertEquals("12", start.getText().toString());
		shoot(breathing, "webview_one_timer");
		// Reset restores the label and enables the button again. The 20 seconds idled afterwards
		// prove that no pending tick changes the label back.
		breathing.findViewById(R.id.btnResetTimer).performClick();
		assertEquals("START TIMER", start.getText().toString());
		assertTrue(start.isEnabled());
		ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
		assertEquals("START TIMER", start.getText().toString());

		start.performClick();
		// Item 1 is the 30-second run. 30.5 seconds of looper time is enough to reach 0.
		pick(1);
		ShadowLooper.idleMainLooper(30500, TimeUnit.MILLISECONDS);
		assertEquals("0", start.getText().toString());
		// The newest player is the one started when the count hit 0.
		assertEquals(ShadowMediaPlayer.State.STARTED, mPlayers.get(mPlayers.size() - 1).getState());
	}

	@Test
	public void airborneDiseaseShowsItsPageAndGuideImage()
	{
		SharedData.msMode = SharedData.PEOPLE;
		// The static data is set before the activity is built, so the screen shows it when it is
		// created.
		AirborneDisease.setData("Influenza", "HTML/Airborne/Influenza.htm", R.drawable.essentials_airborne_disease);
		AirborneDisease disease = Robolectric.buildActivity(AirborneDisease.class).setup().get();
		assertEquals("Influenza", text(disease, R.id.txtTitle));
		assertEquals("file:///android_asset/HTML/Airborne/Influenza.htm", shadowOf((WebView)disease.findViewById(R.id.wvWebView)).getLastLoadedUrl());
		shoot(disease, "airborne_disease");
		AirborneDiseaseGuide guide = (AirborneDiseaseGuide)next(tapOn(disease, R.id.ivGuide), 1000);
		Drawable image = ((ImageView)guide.findViewById(R.id.ivImage)).getDrawable();
		// The guide screen shows the same drawable that was passed to setData.
		assertEquals(R.drawable.essentials_airborne_disease, shadowOf(image).getCreatedFromResId());
		shoot(guide, "airborne_disease_guide");
		guide.findViewById(R.id.btnClose).performClick();
		assertTrue(guide.isFinishing());
	}

	@Test
	public void locateHelpSearchesTheMapNearTheKnownLocationOrSaysItHasNone()
	{
		MainMenu menu = peopleMenu();
		LocationManager manager = (LocationManager)menu.getSystemService(Context.LOCATION_SERVICE);
		// With both providers disabled there is no known location. Picking item 2 shows the
		// message and starts no map.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		tap(menu.findViewById(R.id.llLocateHelp));
		pick(2);
		assertEquals("Unable to find your current location", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(menu).getNextStartedActivity());

		// The second round uses a fresh menu with GPS enabled and a last known fix at 40.5, -73.2.
		menu = peopleMenu();
		manager = (LocationManager)menu.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(40.5);
		here.setLongitude(-73.2);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		tap(menu.findViewById(R.id.llLocateHelp));
		// the list stays up while the screen is paused and resumed
		PeopleRun.resume(menu);
		assertArrayEquals(new CharSequence[] {"Clinic", "Pharmacy", "Hospital", "Dentist", "Police"}, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
		// Item 1 is Pharmacy, so the map URI is built as geo:40.5,-73.2?q=Pharmacy&z=10.
		pick(1);
		Intent map = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		assertEquals("geo:40.5,-73.2?q=Pharmacy&z=10", map.getDataString());
	}

	@Test
	public void listButtonIsTheIndexOnFirstAidScreensAndTheChecklistElsewhere()
	{
		MainMenu menu = peopleMenu();
		// On the main menu the bottom button shows the checklist icon and opens AidChecklist.
		assertEquals(R.drawable.bottom_checklist, shadowOf(((ImageView)menu.findViewById(R.id.ivChecklist)).getDrawable()).getCreatedFromResId());
		tap(menu.findViewById(R.id.llCheckList));
		assertEquals(AidChecklist.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		FirstAid firstAid = (FirstAid)next(tapOn(menu, R.id.ivPeopleFirstAid), 1000);
		FirstAidListView list = (FirstAidListView)next(tapOn(firstAid, R.id.ivBurns), 1000);
		// On the FirstAid screen and on a category list, the same button shows the A–Z icon and
		// opens the full guide list.
		for (Activity screen : new Activity[] {firstAid, list})
		{
			assertEquals(R.drawable.bottom_indexaz, shadowOf(((ImageView)screen.findViewById(R.id.ivChecklist)).getDrawable()).getCreatedFromResId());
			tap(screen.findViewById(R.id.llCheckList));
			assertEquals(FirstAidListView.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void stepsStayWithinTheGuideAndFallBackToThePlaceholderImage()
	{
		MainMenu menu = peopleMenu();
		tap(menu.findViewById(R.id.llAID));
		// Picks 1, 0, 1 lead to "CPR - Adult with AED", as in the aid dialog test.
		pick(1);
		pick(0);
		pick(1);
		StepDetails details = (StepDetails)next(tapOn(next(menu, 1000), R.id.ivShowSteps), 1000);
		ImageView back = (ImageView)details.findViewById(R.id.btnBack);
		// On step 1 the back button shows the back-step image. A rightward swipe there neither
		// moves the step nor closes the screen.
		assertEquals(R.drawable.human_back_step, shadowOf(back.getDrawable()).getCreatedFromResId());
		View container = details.findViewById(R.id.rlContainer);
		swipe(container, 200, 0);
		assertEquals("Step 1", text(details, R.id.txtTitle));
		assertFalse(details.isFinishing());

		// An upward swipe on the description also moves on, to step 2, and the back button
		// switches to the previous-step image.
		swipe(details.findViewById(R.id.txtDescription), 0, -200);
		assertEquals("Step 2", text(details, R.id.txtTitle));
		assertEquals(R.drawable.human_prev_step, shadowOf(back.getDrawable()).getCreatedFromResId());
		// the step names its image with an en dash; the asset is human/chest-compressions.png
		assertEquals(0xff823caa, ((BitmapDrawable)((ImageView)details.findViewById(R.id.ivImage)).getDrawable()).getBitmap().getPixel(48, 32));

		// Step 3 has no image of its own, so the coming-soon drawable is shown.
		tap(details.findViewById(R.id.ivNext));
		assertEquals("Turn on the AED and follow its prompts.", text(details, R.id.txtDescription));
		assertEquals(R.drawable.coming_soon, shadowOf(((ImageView)details.findViewById(R.id.ivImage)).getDrawable()).getCreatedFromResId());
		// A leftward swipe on the last step stays on step 3.
		swipe(container, -200, 0);
		assertEquals("Step 3", text(details, R.id.txtTitle));

		// Back steps down one at a time: 3 to 2, then 2 to 1, and a tap on step 1 finishes the
		// screen.
		tap(back);
		assertEquals("Step 2", text(details, R.id.txtTitle));
		tap(back);
		tap(back);
		assertTrue(details.isFinishing());
	}

	@Test
	public void partsAGuideLacksAreHidden()
	{
		EssentialsMenu essentials = (EssentialsMenu)next(tapOn(peopleMenu(), R.id.ivPeopleEssentials), 1000);
		tap(essentials.findViewById(R.id.ibRescueBreaths));
		pick(0);
		StepMain main = (StepMain)next(essentials, 1000);
		// The Rescue Breaths mask guide has no sound, so its button is INVISIBLE and keeps its
		// space. It has no signs, so that section is GONE.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.ivSound).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.llSignRoot).getVisibility());
		StepDetails details = (StepDetails)next(tapOn(main, R.id.ivShowSteps), 1000);
		// The last part the guide lacks is tips: its details screen hides the button that would
		// open them.
		assertEquals(View.GONE, details.findViewById(R.id.ivShowSteps).getVisibility());
	}

	/** From the launcher: agree to the disclaimer and choose People. */
	private MainMenu peopleMenu()
	{
		// Launching shows the disclaimer as the latest alert. Its positive button must be pressed
		// before the People tile is tapped.
		Main main = launch();
		press((AlertDialog)ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		return (MainMenu)next(tapOn(main, R.id.ivMainPeople), 1000);
	}

	/**
	 * Item 3 of the AID dialog opens Severe Bleeding, a StepMain screen with a sound button.
	 */
	private StepMain bleedingGuide()
	{
		MainMenu menu = peopleMenu();
		tap(menu.findViewById(R.id.llAID));
		pick(3);
		return (StepMain)next(menu, 1000);
	}

	/**
	 * Returns the activity that was tapped, so a call can be nested inside next to find what the
	 * tap started.
	 */
	private static Activity tapOn(Activity activity, int id)
	{
		tap(activity.findViewById(id));
		return activity;
	}

	/** Picks an item of the dialog on top. */
	private static void pick(int which)
	{
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		// Idles the main looper so anything the click posted has run before the caller's next
		// check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Sends a down event at (250, 250) and an up event 100 ms later, shifted by dx and dy, with no
	 * move events in between. For example, dx -200 ends at (50, 250).
	 */
	private static void swipe(View v, float dx, float dy)
	{
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 250, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 250 + dx, 250 + dy, 0));
	}

	private static String text(Activity activity, int id)
	{
		return ((TextView)activity.findViewById(id)).getText().toString();
	}

	/**
	 * Every child of the container must contain a txtTitle view. The texts are returned in child
	 * order.
	 */
	private static List<String> rows(Activity activity, int id)
	{
		ViewGroup group = (ViewGroup)activity.findViewById(id);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < group.getChildCount(); i++)
			texts.add(((TextView)group.getChildAt(i).findViewById(R.id.txtTitle)).getText().toString());
		return texts;
	}

	/** Waits for the list's own thread to fill it, and returns its rows' names. */
	private static List<String> names(FirstAidListView list)
	{
		// Idles the looper in 50 ms steps for up to 5 seconds of System.currentTimeMillis until
		// the adapter is set. Past the deadline, reading a null adapter fails the test.
		ListView lv = (ListView)list.findViewById(R.id.lvListView);
		long end = System.currentTimeMillis() + 5000;
		while (lv.getAdapter() == null && System.currentTimeMillis() < end)
		{
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			SystemClock.sleep(20);
		}
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			names.add(((DiseaseData)lv.getAdapter().getItem(i)).DeceaseName);
		return names;
	}

	private static Activity openRow(FirstAidListView list, int position)
	{
		ListView lv = (ListView)list.findViewById(R.id.lvListView);
		// The click is sent with no row view and the position as the id. The activity the list
		// queued is then started and returned.
		lv.performItemClick(null, position, position);
		return start(shadowOf(list).getNextStartedActivity());
	}

	private static void assertPlays(Activity activity, VideoView video, int raw) throws Exception
	{
		ShadowVideoView shadow = shadowOf(video);
		// The video URI must name the app's raw resource by its numeric id, and the shadow must be
		// in START.
		assertEquals("android.resource://com.alveno/" + raw, shadow.getVideoURIString());
		assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
		// read returns -1 only for an empty stream, so this proves the raw resource has content.
		assertTrue(activity.getResources().openRawResource(raw).read() >= 0);
	}
}
