package com.zaldarex;

import static com.zaldarex.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.zaldarex.data.SharedData;
import com.alveno.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest
{
	@Before
	public void setUp()
	{
		freshDevice();
	}

	@Test
	public void launchOpensMainWithDisclaimerThenPeopleMenu()
	{
		Main main = launch();
		assertTrue(new File(Settings.DIR_TEMP).isDirectory());
		AlertDialog disclaimer = (AlertDialog)ShadowDialog.getLatestDialog();
		assertTrue(disclaimer.isShowing());
		shoot(main, "main");
		press(disclaimer, DialogInterface.BUTTON_POSITIVE);
		assertFalse(new MySharedPref(main).isShowDisclaimer());

		tap(main.findViewById(R.id.ivMainPeople));
		assertEquals(1, SharedData.msMode);
		MainMenu menu = (MainMenu)start(shadowOf(main).getNextStartedActivity());
		assertNotNull(menu.findViewById(R.id.llICE));
		shoot(menu, "main_menu");
	}
}
