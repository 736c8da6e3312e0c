/*
 * Drives the emergency pulse screen and its contact settings under Robolectric, starting each
 * screen from an explicit intent and checking both what is shown and what IceDB stores. Contacts
 * and location are set up directly in the database and in the shadow LocationManager. Send Pulse
 * is checked through the SMS or e-mail intent it starts. Dialog texts are read from the latest
 * AlertDialog, and toasts from ShadowToast.
 */
package com.zaldarex;

import static com.zaldarex.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldarex.data.PulseContactsData;
import com.zaldarex.data.PulseMessagesData;
import com.zaldarex.database.IceDB;
import com.alveno.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Vector;

/** Emergency pulse: nothing in the code opens it, so each run starts it from its own intent. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmergencyPulseTest
{
	/**
	 * The application context, used to open IceDB and reach the location service.
	 */
	private Context mContext;

	@Before
	public void setUp()
	{
		freshDevice();
		mContext = RuntimeEnvironment.getApplication();
	}

	@Test
	public void contactsAreAddedAndEdited()
	{
		EmergencyPulse pulse = (EmergencyPulse)start(new Intent(mContext, EmergencyPulse.class));
		tap(pulse.findViewById(R.id.ivSettings));
		// The contacts screen keeps its controller so the test can pause and resume it after the
		// add screen finishes; the list is only checked after that resume.
		ActivityController<EmergencyPulseContacts> contactsRun = Robolectric.buildActivity(EmergencyPulseContacts.class, shadowOf(pulse).getNextStartedActivity()).setup();
		EmergencyPulseContacts contacts = contactsRun.get();

		contacts.findViewById(R.id.btnAdd).performClick();
		EmergencyPulseContacts_Add add = (EmergencyPulseContacts_Add)start(shadowOf(contacts).getNextStartedActivity());
		type(add, R.id.etName, "Bob Stone");
		type(add, R.id.etMobile, "555-0101");
		type(add, R.id.etEmail, "bob@example.com");
		shoot(add, "emergency_pulse_add_contact");
		add.findViewById(R.id.btnSave).performClick();
		assertTrue(add.isFinishing());
		contactsRun.pause().resume();
		ListView list = (ListView)contacts.findViewById(R.id.lvListView);
		assertEquals(1, list.getAdapter().getCount());
		// Each row shows the contact's phone number in etText.
		assertEquals("555-0101", row(list, 0, R.id.etText));
		ShadowLooper.idleMainLooper();
		shoot(contacts, "emergency_pulse_settings");

		// Tapping a row opens the add screen filled with that contact, and saving updates it in
		// place, as the single stored record below shows.
		list.performItemClick(null, 0, 0);
		add = (EmergencyPulseContacts_Add)start(shadowOf(contacts).getNextStartedActivity());
		assertEquals("Bob Stone", ((EditText)add.findViewById(R.id.etName)).getText().toString());
		type(add, R.id.etMobile, "555-0199");
		add.findViewById(R.id.btnSave).performClick();
		contactsRun.pause().resume();
		assertEquals("555-0199", row(list, 0, R.id.etText));

		Vector<PulseContactsData> stored = IceDB.getDatabase(mContext).fetchPulseContactsData();
		assertEquals(1, stored.size());
		assertEquals("Bob Stone", stored.get(0).name);
		assertEquals("555-0199", stored.get(0).phone);
		assertEquals("bob@example.com", stored.get(0).email);
	}

	@Test
	public void messageIsSavedOnceAndPickedFromTheSavedOnes()
	{
		EmergencyPulse pulse = (EmergencyPulse)start(new Intent(mContext, EmergencyPulse.class));
		type(pulse, R.id.etMessage, "I fell at home, please come");
		pulse.findViewById(R.id.btnSave).performClick();
		assertEquals("Message is saved", ShadowToast.getTextOfLatestToast());
		// Leading and trailing spaces do not make a new message: the padded copy is reported as
		// existing, and a message of spaces alone is refused.
		type(pulse, R.id.etMessage, "  I fell at home, please come ");
		pulse.findViewById(R.id.btnSave).performClick();
		// Unlike the first save's toast, these answers come as alert dialogs.
		assertEquals("Message is already exist", message());
		type(pulse, R.id.etMessage, "   ");
		pulse.findViewById(R.id.btnSave).performClick();
		assertEquals("Please input message first", message());
		Vector<PulseMessagesData> stored = IceDB.getDatabase(mContext).fetchPulseMessagesData();
		assertEquals(1, stored.size());
		assertEquals("I fell at home, please come", stored.get(0).message);

		// Clearing the field first shows that picking a saved message fills it.
		type(pulse, R.id.etMessage, "");
		tap(pulse.findViewById(R.id.ivSavedMessage));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("I fell at home, please come", ((EditText)pulse.findViewById(R.id.etMessage)).getText().toString());
		shoot(pulse, "emergency_pulse");
	}

	@Test
	public void sendOpensSmsAndEmailWithTheLocation()
	{
		addContact("Bob", "555-0101", "bob@example.com");
		addContact("Cy", "555-0102", "");
		// 40.5 and -73.25 reappear in both the sentence and the map query q=40.5,-73.25.
		placeDevice(40.5, -73.25);
		EmergencyPulse pulse = (EmergencyPulse)start(new Intent(mContext, EmergencyPulse.class));
		type(pulse, R.id.etMessage, "Need help");

		send(pulse, 0);
		Intent sms = shadowOf(pulse).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// All phone numbers are joined with a comma and space, while the e-mail below goes only to
		// Bob because Cy's address is empty.
		assertEquals("sms:555-0101, 555-0102", sms.getDataString());
		// The SMS text runs message, coordinates and link into one line, whereas the e-mail text
		// below separates them with line breaks.
		assertEquals("Need help. My coordinates are 40.5 latitude, -73.25 longitude.Click on this to see me on a map: http://maps.google.com/maps?q=40.5,-73.25. Sent from zaldaRex app",
			sms.getStringExtra("sms_body"));

		send(pulse, 1);
		Intent chooser = shadowOf(pulse).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The e-mail intent is wrapped in a chooser and taken back out of EXTRA_INTENT.
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertArrayEquals(new String[] { "bob@example.com" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		String text = email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		assertTrue(text, text.startsWith("Need help\n\nMy coordinates are 40.5 latitude, -73.25 longitude.\nClick on this to see me on a map: http://maps.google.com/maps?q=40.5,-73.25."));
	}

	@Test
	public void sendNeedsAContactAndSaysWhenTheLocationIsUnavailable()
	{
		EmergencyPulse pulse = (EmergencyPulse)start(new Intent(mContext, EmergencyPulse.class));
		tap(pulse.findViewById(R.id.ivSendPulse));
		// With no contacts, Send Pulse only shows this dialog and starts nothing.
		assertEquals("Please add contact first", message());
		assertNull(shadowOf(pulse).getNextStartedActivity());

		addContact("Bob", "555-0101", "bob@example.com");
		pulse = (EmergencyPulse)start(new Intent(mContext, EmergencyPulse.class));
		send(pulse, 0);
		// No location was placed, so the SMS carries only the unavailable notice and the app
		// signature.
		assertEquals("Location Unavailable. Sent from zaldaRex app", shadowOf(pulse).getNextStartedActivity().getStringExtra("sms_body"));
		send(pulse, 1);
		Intent email = shadowOf(pulse).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Location Unavailable."));
	}

	// ---- helpers

	private void addContact(String name, String phone, String email)
	{
		PulseContactsData data = new PulseContactsData();
		data.name = name;
		data.phone = phone;
		data.email = email;
		// Inserts straight into IceDB without the add screen; the call's boolean result must be
		// true.
		assertTrue(IceDB.getDatabase(mContext).insertUpdatePulseContactsData(data));
	}

	private void placeDevice(double lat, double lon)
	{
		LocationManager lm = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLatitude(lat);
		loc.setLongitude(lon);
		loc.setTime(System.currentTimeMillis());
		// The GPS provider is enabled and given a last known location stamped with the current
		// time, so the send can read these coordinates.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
	}

	/** Send Pulse, then item 0 (SMS) or 1 (Email). */
	private static void send(EmergencyPulse pulse, int which)
	{
		tap(pulse.findViewById(R.id.ivSendPulse));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
	}

	/**
	 * Sets the text in one step, without key events.
	 */
	private static void type(android.app.Activity a, int id, String text)
	{
		((EditText)a.findViewById(id)).setText(text);
	}

	private static String message()
	{
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Fails unless the latest alert dialog is still showing, and throws if there is none.
		assertTrue(d.isShowing());
		return shadowOf(d).getMessage().toString();
	}

	private static String row(ListView list, int position, int id)
	{
		return ((TextView)list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}
}
