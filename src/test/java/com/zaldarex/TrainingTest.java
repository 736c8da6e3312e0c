/*
 * Tests the training-centre search and the registration screen against servers from the example
 * package, each created on port 80 by the test that needs it, and a shadow Geocoder that returns
 * whatever addresses the test stored. Locator tests reach the search screen through the launcher,
 * fill zip, country or current-location fields, and read result rows through the list adapter.
 * When a search fails, the message is read from the alert shown instead of a list, found by
 * awaitAlert polling in real time. Registration tests start their screen from its intent and check
 * the server's stored records, the dialog texts and the stored flag that says whether registration
 * is still pending.
 */
package com.zaldarex;

import static com.zaldarex.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alveno.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import example.RegistrationServer;
import example.TrainingLocatorServer;

/**
 * The shadow replaces Geocoder for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TrainingTest.PlaceGeocoder.class)
public class TrainingTest
{
	/** The device's geocoder, answering with the one address a test sets. */
	@Implements(Geocoder.class)
	public static class PlaceGeocoder
	{
		/**
		 * Replaced with a new list in setUp, so addresses placed by one test do not reach the
		 * next.
		 */
		static List<Address> msAddresses = new ArrayList<Address>();

		/**
		 * Ignores the coordinates and the limit and returns every stored address.
		 */
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults)
		{
			return msAddresses;
		}
	}

	/**
	 * Each test creates only the server it talks to; the other stays null and tearDown skips it.
	 */
	private TrainingLocatorServer mLocator;
	private RegistrationServer mRegistration;

	@Before
	public void setUp() throws Exception
	{
		freshDevice();
		PlaceGeocoder.msAddresses = new ArrayList<Address>();
	}

	/** Both stand-ins answer on port 80 of this machine: each test starts the one it talks to. */
	@After
	public void tearDown()
	{
		if (mLocator != null)
			mLocator.stop();
		if (mRegistration != null)
			mRegistration.stop();
	}

	// ---- jobs: training centres from the bottom bar

	@Test
	public void zipSearchListsCentresAndDetailsOpenDialer() throws Exception
	{
		mLocator = new TrainingLocatorServer(80);
		// Brand item 0 gives the ASHI action.
		TrainingCenterLocator locator = openLocator(0);	// ASHI
		((EditText)locator.findViewById(R.id.etZipCode)).setText("10001");
		((EditText)locator.findViewById(R.id.etZipDistance)).setText("50");
		shoot(locator, "training_center_locator");
		locator.findViewById(R.id.btnSearch).performClick();

		TrainingCenters centers = (TrainingCenters)next(locator, 5000);
		ListView list = (ListView)centers.findViewById(R.id.lvListView);
		// Zip 10001 within 50 gives two centres.
		assertEquals(2, list.getAdapter().getCount());
		assertRow(list, 0, "Hudson First Aid Training", "New York, NY");
		assertRow(list, 1, "Stamford CPR Center", "Stamford, CT");
		shoot(centers, "training_centers");

		// Position 1 opens the second centre's details.
		list.performItemClick(null, 1, 1);
		TrainingCentersDetails details = (TrainingCentersDetails)next(centers, 1000);
		assertEquals("10 Main Street", ((TextView)details.findViewById(R.id.txtAddress)).getText().toString());
		shoot(details, "training_center_details");
		details.findViewById(R.id.btnCall).performClick();
		Intent dial = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The call button hands the centre's number to the dialer without placing a call.
		assertEquals("tel:203-555-0120", dial.getDataString());
	}

	@Test
	public void countrySearchPicksFromCountryList() throws Exception
	{
		mLocator = new TrainingLocatorServer(80);
		TrainingCenterLocator locator = openLocator(1);	// MEDIC First Aid
		locator.findViewById(R.id.btnCountry).performClick();
		// Choosing country search hides the zip fields.
		assertEquals(View.GONE, locator.findViewById(R.id.llZip).getVisibility());
		EditText country = (EditText)locator.findViewById(R.id.etCountry);
		country.performClick();
		AlertDialog picker = (AlertDialog)ShadowDialog.getLatestDialog();
		// The country picker is a list dialog with Canada at position 1.
		assertEquals("Canada", picker.getListView().getAdapter().getItem(1).toString());
		shadowOf(picker).clickOnItem(1);
		assertEquals("Canada", country.getText().toString());
		// Runs the work posted by the item click before the screenshot.
		ShadowLooper.idleMainLooper();
		shoot(locator, "training_center_locator_country");
		locator.findViewById(R.id.btnSearch).performClick();

		ListView list = (ListView)next(locator, 5000).findViewById(R.id.lvListView);
		assertEquals(1, list.getAdapter().getCount());
		assertRow(list, 0, "Prairie CPR", "Calgary, AB");
	}

	@Test
	public void currentLocationSearchUsesItsZip() throws Exception
	{
		mLocator = new TrainingLocatorServer(80);
		// A GPS fix in the US whose geocoded address has zip 10001.
		placeDevice(40.7506, -73.9972, "US", "United States", "10001");
		TrainingCenterLocator locator = openLocator(0);
		locator.findViewById(R.id.btnGPS).performClick();
		((EditText)locator.findViewById(R.id.etDistance)).setText("5");
		locator.findViewById(R.id.btnSearch).performClick();

		ListView list = (ListView)next(locator, 5000).findViewById(R.id.lvListView);
		assertEquals(1, list.getAdapter().getCount());
		// Within 5 of that zip only one centre is found.
		assertRow(list, 0, "Hudson First Aid Training", "New York, NY");
	}

	@Test
	public void noResultShowsNoDataFound() throws Exception
	{
		mLocator = new TrainingLocatorServer(80);
		TrainingCenterLocator locator = openLocator(0);
		((EditText)locator.findViewById(R.id.etZipCode)).setText("60601");	// Chicago: no centre near
		((EditText)locator.findViewById(R.id.etZipDistance)).setText("25");
		assertEquals("No data found", searchFails(locator));
	}

	@Test
	public void failedRequestShowsItsMessage() throws Exception
	{
		mLocator = new TrainingLocatorServer(80);
		TrainingCenterLocator locator = openLocator(0);
		((EditText)locator.findViewById(R.id.etZipCode)).setText("99999");
		((EditText)locator.findViewById(R.id.etZipDistance)).setText("25");
		assertEquals("Zip code not found: 99999", searchFails(locator));
	}

	// ---- rules the search rests on

	@Test
	public void brandAndDistanceNarrowTheZipSearch() throws Exception
	{
		mLocator = new TrainingLocatorServer(80);
		// Each case is brand action, distance, expected count and first centre's name.
		String[][] cases = { { "ASHI", "100", "3", "Hudson First Aid Training" }, { "ASHI", "10", "1", "Hudson First Aid Training" },
			{ "MEDIC", "10", "1", "Hoboken Safety School" }, { "other", "10", "1", "Hoboken Safety School" } };
		for (String[] c : cases)
		{
			// Started directly with the brand as its action, skipping the launcher.
			TrainingCenterLocator locator = (TrainingCenterLocator)start(new Intent(RuntimeEnvironment.getApplication(), TrainingCenterLocator.class).setAction(c[0]));
			((EditText)locator.findViewById(R.id.etZipCode)).setText("10001");
			((EditText)locator.findViewById(R.id.etZipDistance)).setText(c[1]);
			locator.findViewById(R.id.btnSearch).performClick();
			ListView list = (ListView)next(locator, 5000).findViewById(R.id.lvListView);
			assertEquals(c[0] + " " + c[1], Integer.parseInt(c[2]), list.getAdapter().getCount());
			assertEquals(c[3], row(list, 0, R.id.txtName));
		}
	}

	@Test
	public void locationSearchAsksByCountryOutsideUsAndByEmptyZipWithoutFix() throws Exception
	{
		mLocator = new TrainingLocatorServer(80);
		// A fix whose address is in Canada: the search goes by country instead of zip.
		placeDevice(43.6480, -79.3817, "CA", "Canada", "M5V 2T6");
		TrainingCenterLocator locator = (TrainingCenterLocator)start(new Intent(RuntimeEnvironment.getApplication(), TrainingCenterLocator.class).setAction("ASHI"));
		locator.findViewById(R.id.btnGPS).performClick();
		((EditText)locator.findViewById(R.id.etDistance)).setText("5");
		locator.findViewById(R.id.btnSearch).performClick();
		ListView list = (ListView)next(locator, 5000).findViewById(R.id.lvListView);
		assertRow(list, 0, "Maple Leaf First Aid", "Toronto, ON");

		LocationManager lm = (LocationManager)RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// With both providers off there is no fix, so the zip stays empty and the failure message
		// ends with nothing after the colon.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		locator = (TrainingCenterLocator)start(new Intent(RuntimeEnvironment.getApplication(), TrainingCenterLocator.class).setAction("ASHI"));
		locator.findViewById(R.id.btnGPS).performClick();
		((EditText)locator.findViewById(R.id.etDistance)).setText("5");
		assertEquals("Zip code not found: ", searchFails(locator));
	}

	@Test
	public void searchAnswerParsing() throws Exception
	{
		mLocator = new TrainingLocatorServer(80);
		String base = "http://www.training-locator.example/TCLwsV2.asmx/";
		// A country search parses to success with the centres in the third slot.
		Object[] r = search(base + "GetTCbyCountry?country=United%20Kingdom&co=m");
		assertEquals(true, r[0]);
		assertEquals("Thames Training Centre", ((java.util.Vector<com.zaldarex.data.TrainingCenterData>)r[2]).elementAt(0).mTrainingCenter);
		// text that is no JSON array: the text becomes the message
		r = search(base + "GetTCbyZip?zipcode=10001&distance=far&co=a");
		assertEquals(false, r[0]);
		assertEquals("Invalid distance: far", r[1]);
		// an answer without the string element: the slicing fails and its message is shown
		r = search("http://www.training-locator.example/TCLwsV2.asmx");
		assertEquals(false, r[0]);
		assertNull(r[2]);
		assertNotNull(r[1]);
		// no server: nothing parsed, no success
		mLocator.stop();
		mLocator = null;
		r = search(base + "GetTCbyCountry?country=Canada&co=a");
		assertEquals(false, r[0]);
		assertNull(r[2]);
	}

	// ---- registration (not offered in the lite build: started from its intent)

	@Test
	public void registrationSubmitSendsAndStoresIt() throws Exception
	{
		mRegistration = new RegistrationServer(80);
		Registration reg = (Registration)start(new Intent(RuntimeEnvironment.getApplication(), Registration.class));
		fill(reg, "Ann Marie", "Lee", "ann@example.com", "R-7");
		shoot(reg, "registration");
		tap(reg.findViewById(R.id.ivSubmit));
		// Any showing alert counts, since no earlier alert exists.
		AlertDialog answer = awaitAlert(null);
		assertEquals("Thank you for register", shadowOf(answer).getMessage().toString());
		// The server records each registration as first, last, email and referral code.
		List<String[]> stored = mRegistration.registrations();
		assertEquals(1, stored.size());
		assertArrayEquals(new String[] { "Ann Marie", "Lee", "ann@example.com", "R-7" }, stored.get(0));
		// Success clears the pending flag.
		assertFalse(new MySharedPref(reg).isShowRegistration());
		press(answer, DialogInterface.BUTTON_POSITIVE);
		assertTrue(reg.isFinishing());
	}

	@Test
	public void registrationRemindKeepsItPendingAndCancelEndsIt()
	{
		Registration reg = (Registration)start(new Intent(RuntimeEnvironment.getApplication(), Registration.class));
		// Remind finishes the screen but leaves registration pending.
		tap(reg.findViewById(R.id.ivRemind));
		assertTrue(reg.isFinishing());
		assertTrue(new MySharedPref(reg).isShowRegistration());

		reg = (Registration)start(new Intent(RuntimeEnvironment.getApplication(), Registration.class));
		tap(reg.findViewById(R.id.ivCancel));
		AlertDialog ask = (AlertDialog)ShadowDialog.getLatestDialog();
		assertEquals("Are you sure not to register?", shadowOf(ask).getMessage().toString());
		// The negative answer keeps the screen open.
		press(ask, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(reg.isFinishing());
		tap(reg.findViewById(R.id.ivCancel));
		press((AlertDialog)ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(reg.isFinishing());
		// Confirming cancel finishes the screen and clears the pending flag as success does.
		assertFalse(new MySharedPref(reg).isShowRegistration());
	}

	@Test
	public void registrationNeedsNamesAndAValidEmail()
	{
		Registration reg = (Registration)start(new Intent(RuntimeEnvironment.getApplication(), Registration.class));
		// Each case is first name, last name, email and the expected alert message; an uppercase
		// top-level domain is refused.
		String[][] cases = { { "", "Lee", "ann@example.com", "Please input your First Name" }, { "Ann", "", "ann@example.com", "Please input your Last Name" },
			{ "Ann", "Lee", "", "Please input your Email" }, { "Ann", "Lee", "ann@example", "Please input Email correctly" },
			{ "Ann", "Lee", "ann.example.com", "Please input Email correctly" }, { "Ann", "Lee", "ann@example.COM", "Please input Email correctly" } };
		for (String[] c : cases)
		{
			fill(reg, c[0], c[1], c[2], "");
			tap(reg.findViewById(R.id.ivSubmit));
			// The email is the assertion label, so a failing case is named by it.
			assertEquals(c[2], c[3], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		}
	}

	@Test
	public void registrationFailureKeepsTheScreenForAnotherTry() throws Exception
	{
		// no server answers
		Registration reg = (Registration)start(new Intent(RuntimeEnvironment.getApplication(), Registration.class));
		fill(reg, "Ann", "Lee", "ann@example.com", "");
		tap(reg.findViewById(R.id.ivSubmit));
		AlertDialog answer = awaitAlert(null);
		assertNotEquals("Thank you for register", shadowOf(answer).getMessage().toString());
		press(answer, DialogInterface.BUTTON_POSITIVE);
		// After the failure alert is dismissed the screen stays open and registration stays
		// pending.
		assertFalse(reg.isFinishing());
		assertTrue(new MySharedPref(reg).isShowRegistration());
	}

	// ---- helpers

	/** From the launcher: agree, People, then the bottom bar's Training with brand item 0 (ASHI) or 1 (MEDIC). */
	private TrainingCenterLocator openLocator(int brand)
	{
		Main main = launch();
		press((AlertDialog)ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		// After agreeing, no registration screen is started.
		assertNull("the lite build offers no registration", shadowOf(main).getNextStartedActivity());
		tap(main.findViewById(R.id.ivMainPeople));
		MainMenu menu = (MainMenu)start(shadowOf(main).getNextStartedActivity());
		tap(menu.findViewById(R.id.llTrainingCenter));
		// Training opens a brand picker; the chosen item sets the intent's action.
		shadowOf((AlertDialog)ShadowDialog.getLatestDialog()).clickOnItem(brand);
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(brand == 0 ? "ASHI" : "MEDIC", intent.getAction());
		return (TrainingCenterLocator)start(intent);
	}

	/** A device at the given place, which its geocoder names. */
	private static void placeDevice(double lat, double lon, String countryCode, String countryName, String postalCode)
	{
		// Enables GPS and sets its last known location to the given point.
		LocationManager lm = (LocationManager)RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLatitude(lat);
		loc.setLongitude(lon);
		loc.setTime(System.currentTimeMillis());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
		Address a = new Address(Locale.US);
		a.setCountryCode(countryCode);
		a.setCountryName(countryName);
		a.setPostalCode(postalCode);
		// Appends, so a second call in one test adds a second address and the geocoder returns
		// both.
		PlaceGeocoder.msAddresses.add(a);
	}

	/** Searches and returns the message of the dialog shown instead of a list. */
	private static String searchFails(TrainingCenterLocator locator) throws Exception
	{
		// The dialog showing before the search is remembered so it is not taken for the answer.
		Dialog before = ShadowDialog.getLatestDialog();
		locator.findViewById(R.id.btnSearch).performClick();
		AlertDialog alert = awaitAlert(before);
		shoot(locator, "training_center_locator_message");
		// A failed search starts no result screen.
		assertNull(shadowOf(locator).getNextStartedActivity());
		return shadowOf(alert).getMessage().toString();
	}

	/** Waits (real time) for an alert other than the wait dialog and the given one to show. */
	private static AlertDialog awaitAlert(Dialog before) throws Exception
	{
		// Five seconds of real time, idling the main looper each round so posted results can show.
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end)
		{
			ShadowLooper.idleMainLooper();
			Dialog d = ShadowDialog.getLatestDialog();
			// ProgressDialog extends AlertDialog, so the wait dialog is excluded explicitly, as is
			// the dialog passed in.
			if (d != before && d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing())
				return (AlertDialog)d;
			Thread.sleep(20);
		}
		throw new AssertionError("no answer shown");
	}

	/** Runs the search thread on a URL and returns what it hands back: success, message, centres. */
	private static Object[] search(String url)
	{
		final Object[] r = new Object[3];
		// run is called on the test's thread, so r is filled when it returns; the callback's
		// arguments are success, message and centres.
		new com.zaldarex.thread.TrainingCenterSearchThread((ok, msg, data) -> { r[0] = ok; r[1] = msg; r[2] = data; }, url).run();
		return r;
	}

	private static void fill(Registration reg, String first, String last, String email, String referral)
	{
		((EditText)reg.findViewById(R.id.etFirst)).setText(first);
		((EditText)reg.findViewById(R.id.etLast)).setText(last);
		((EditText)reg.findViewById(R.id.etEmail)).setText(email);
		((EditText)reg.findViewById(R.id.etReferralCode)).setText(referral);
	}

	private static String row(ListView list, int position, int id)
	{
		// Builds a fresh row view from the adapter, so the row need not be on screen.
		return ((TextView)list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private static void assertRow(ListView list, int position, String name, String city)
	{
		assertEquals(name, row(list, position, R.id.txtName));
		assertEquals(city, row(list, position, R.id.txtCity));
	}
}
