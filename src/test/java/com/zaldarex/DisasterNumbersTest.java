/*
 * Exercises the disaster preparedness and emergency number screens under Robolectric, with each
 * test starting from freshDevice. WebView pages are checked through the last URL the shadow
 * recorded, with the asset prefix removed, and are then opened from the packaged assets to prove
 * the file exists. The disaster tests walk the topic buttons and each topic's Before, During and
 * After pages. The number tests check list sizes and the title and number fields after a row is
 * chosen.
 */
package com.zaldarex;

import static com.zaldarex.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alveno.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Issue 5: disaster preparedness and emergency numbers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DisasterNumbersTest
{
	/**
	 * All 22 topic buttons; the visible-topic assertion compares against a list built in this
	 * order.
	 */
	private static final int[] TOPICS = { R.id.ibThunderstorm, R.id.ibTornado, R.id.ibEarthquake, R.id.ibSnowStorm,
		R.id.ibLandslide, R.id.ibHurricane, R.id.ibCyclone, R.id.ibTsunami, R.id.ibFlood, R.id.ibDamFailure,
		R.id.ibVolcanic, R.id.ibHeatWave, R.id.ibWildFire, R.id.ibDrought, R.id.ibSandStorm, R.id.ibTerrorism,
		R.id.ibBiological, R.id.ibChemical, R.id.ibNuclearFailure, R.id.ibNuclearBlast, R.id.ibRadiological,
		R.id.ibHazardous };

	@Before
	public void setUp()
	{
		freshDevice();
	}

	/** From the launcher: disclaimer agreed, People, the people menu. */
	private MainMenu mainMenu()
	{
		Main main = launch();
		// Accepts the disclaimer so the main screen takes the People tap.
		press((AlertDialog)ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		tap(main.findViewById(R.id.ivMainPeople));
		// The people menu is built from the intent Main started.
		return (MainMenu)start(shadowOf(main).getNextStartedActivity());
	}

	private static String page(Activity a)
	{
		// Throws a NullPointerException if the WebView has loaded nothing, and assumes every URL
		// starts with the asset prefix.
		String url = shadowOf((WebView)a.findViewById(R.id.wvWebView)).getLastLoadedUrl();
		return url.substring("file:///android_asset/".length());
	}

	private static void assertAsset(String path) throws Exception
	{
		// open throws IOException for a missing asset, which fails the test; close releases the
		// stream.
		RuntimeEnvironment.getApplication().getAssets().open(path).close();
	}

	@Test
	public void disasterMenuShowsLiteTopicsAndSwitchesPhases() throws Exception
	{
		MainMenu menu = mainMenu();
		tap(menu.findViewById(R.id.ivPeopleDisaster));
		DisasterPreparednessMenu topics = (DisasterPreparednessMenu)start(shadowOf(menu).getNextStartedActivity());
		List<Integer> shown = new ArrayList<Integer>();
		for (int id : TOPICS)
			if (topics.findViewById(id).getVisibility() == View.VISIBLE)
				shown.add(id);
		// Only four topics are shown; the other 18 buttons are not visible.
		assertEquals(java.util.Arrays.asList(R.id.ibTornado, R.id.ibEarthquake, R.id.ibSnowStorm, R.id.ibHurricane), shown);
		shoot(topics, "disaster_menu");

		tap(topics.findViewById(R.id.ibTornado));
		Disaster disaster = (Disaster)start(shadowOf(topics).getNextStartedActivity());
		assertEquals("Tornado", ((TextView)disaster.findViewById(R.id.txtTitle)).getText().toString());
		assertEquals("HTML/Disasters/Tornado.htm", page(disaster));
		// Each phase button swaps the page to that phase's file, named after the topic.
		disaster.findViewById(R.id.btnBefore).performClick();
		assertEquals("HTML/Disasters/Before a Tornado.htm", page(disaster));
		disaster.findViewById(R.id.btnDuring).performClick();
		assertEquals("HTML/Disasters/During a Tornado.htm", page(disaster));
		disaster.findViewById(R.id.btnAfter).performClick();
		assertEquals("HTML/Disasters/After a Tornado.htm", page(disaster));
		// Only the After page is checked against the assets here; everyDisasterPageExists covers
		// the rest.
		assertAsset(page(disaster));
		shoot(disaster, "disaster_after");

		// Back from a phase page returns to the topic's intro and keeps the screen open; a second
		// Back finishes it.
		tap(disaster.findViewById(R.id.btnBack));
		assertEquals("HTML/Disasters/Tornado.htm", page(disaster));
		assertFalse(disaster.isFinishing());
		tap(disaster.findViewById(R.id.btnBack));
		assertTrue(disaster.isFinishing());
	}

	@Test
	public void emergencyNumbersListCountriesAndShowTheTappedOne()
	{
		MainMenu menu = mainMenu();
		tap(menu.findViewById(R.id.ivPeopleEmergencyNumbers));
		EmergencyInternational numbers = (EmergencyInternational)start(shadowOf(menu).getNextStartedActivity());
		ListView list = (ListView)numbers.findViewById(R.id.lvListView);
		assertEquals(7, list.getAdapter().getCount());
		assertEquals("Australia", ((TextView)numbers.findViewById(R.id.txtTitle)).getText().toString());

		// Position 4 of the seven rows; before any row is tapped the title shows Australia.
		int japan = 4;
		assertEquals("Japan", ((TextView)list.getAdapter().getView(japan, null, list).findViewById(R.id.txtTitle)).getText().toString());
		list.performItemClick(null, japan, japan);
		assertEquals("Japan", ((TextView)numbers.findViewById(R.id.txtTitle)).getText().toString());
		assertEquals("Police : 110", ((TextView)numbers.findViewById(R.id.txtPolice)).getText().toString());
		assertEquals("Medical : 119", ((TextView)numbers.findViewById(R.id.txtMedical)).getText().toString());
		assertEquals("Fire : 119", ((TextView)numbers.findViewById(R.id.txtFire)).getText().toString());
		// For Japan the notes field holds just its label and a line break.
		assertEquals("Notes : \n", ((TextView)numbers.findViewById(R.id.txtNotes)).getText().toString());
		shoot(numbers, "emergency_international");
	}

	@Test
	public void emergencyNumberMenuOpensStateFederalAndInternational() throws Exception
	{
		EmergencyNumberMenu menu = Robolectric.buildActivity(EmergencyNumberMenu.class).setup().get();
		shoot(menu, "emergency_numbers_menu");

		tap(menu.findViewById(R.id.ibState));
		EmergencyState state = (EmergencyState)start(shadowOf(menu).getNextStartedActivity());
		ListView list = (ListView)state.findViewById(R.id.lvListView);
		// Four states are listed; row 3 is Texas, and its content names the state's emergency
		// agency.
		assertEquals(4, list.getAdapter().getCount());
		list.performItemClick(null, 3, 3);
		assertEquals("Texas", ((TextView)state.findViewById(R.id.txtTitle)).getText().toString());
		assertTrue(((TextView)state.findViewById(R.id.txtContent)).getText().toString().contains("Texas Division of Emergency Management"));
		shoot(state, "emergency_state");

		tap(menu.findViewById(R.id.ibFederal));
		WebViewOne federal = (WebViewOne)start(shadowOf(menu).getNextStartedActivity());
		assertEquals("Federal Hotline Numbers", ((TextView)federal.findViewById(R.id.txtTitle)).getText().toString());
		assertEquals("HTML/Federal_Hotline/Federal_Hotline_numbers.htm", page(federal));
		assertAsset(page(federal));
		shoot(federal, "federal_hotline");

		tap(menu.findViewById(R.id.ibInternational));
		// Only the started intent's class is checked; the international screen is not built here.
		assertEquals(EmergencyInternational.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	/** Every page every topic names, hidden ones included, is an asset of that exact name, and no topic borrows another's phase page. */
	@Test
	public void everyDisasterPageExists() throws Exception
	{
		DisasterPreparednessMenu topics = Robolectric.buildActivity(DisasterPreparednessMenu.class).setup().get();
		// Collects every phase page, so a page shared by two topics makes add return false and the
		// assertion reports its name; intro pages are not collected.
		java.util.Set<String> pages = new java.util.HashSet<String>();
		for (int id : TOPICS)
		{
			// tap dispatches touch events straight to the view, so the loop reaches hidden topics
			// too.
			tap(topics.findViewById(id));
			Disaster disaster = (Disaster)start(shadowOf(topics).getNextStartedActivity());
			assertAsset(page(disaster));
			for (int phase : new int[] { R.id.btnBefore, R.id.btnDuring, R.id.btnAfter })
			{
				disaster.findViewById(phase).performClick();
				assertAsset(page(disaster));
				// 22 topics with three phases each must give 66 distinct pages.
				assertTrue(page(disaster), pages.add(page(disaster)));
			}
		}
	}

	/** A hidden topic takes its label and its room with it; a new topic starts on its intro even after leaving a phase page. */
	@Test
	public void hiddenTopicsLeaveNoLabelAndNewTopicStartsOnIntro()
	{
		DisasterPreparednessMenu topics = Robolectric.buildActivity(DisasterPreparednessMenu.class).setup().get();
		// A hidden topic's parent row has zero height, while a shown one's height is positive.
		assertEquals(0, ((ViewGroup)topics.findViewById(R.id.ibFlood).getParent()).getHeight());
		assertTrue(((ViewGroup)topics.findViewById(R.id.ibTornado).getParent()).getHeight() > 0);

		tap(topics.findViewById(R.id.ibTornado));
		Disaster tornado = (Disaster)start(shadowOf(topics).getNextStartedActivity());
		tornado.findViewById(R.id.btnDuring).performClick();
		// The tornado screen is left on its During page; the earthquake screen started next must
		// still open on its intro.
		tornado.finish();

		tap(topics.findViewById(R.id.ibEarthquake));
		Disaster earthquake = (Disaster)start(shadowOf(topics).getNextStartedActivity());
		assertEquals("HTML/Disasters/Earthquake.htm", page(earthquake));
		tap(earthquake.findViewById(R.id.btnBack));
		assertTrue(earthquake.isFinishing());
	}
}
