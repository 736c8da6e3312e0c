/*
 * Drives the first-aid checklist under Robolectric: it is reached from the launcher via the People
 * menu, then rows are ticked, reloaded, cleared with Refresh and edited. Each result is checked
 * both on screen and in IceDB. The second test opens the edit screen directly and checks how its
 * blank bottom row adds items. freshDevice gives each test the 14 packaged items, listed in name
 * order as the expected strings show.
 */
package com.zaldarex;

import static com.zaldarex.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldarex.data.AidKitChecklistData;
import com.zaldarex.database.IceDB;
import com.alveno.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Vector;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChecklistTest
{
	@Before
	public void setUp()
	{
		freshDevice();
	}

	@Test
	public void peopleBottomBarChecklistTicksRefreshesAndEdits()
	{
		Main main = launch();
		// The first dialog after launch must be accepted before the main screen takes taps.
		press((AlertDialog)ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		tap(main.findViewById(R.id.ivMainPeople));
		MainMenu menu = (MainMenu)start(shadowOf(main).getNextStartedActivity());
		tap(menu.findViewById(R.id.llCheckList));
		AidChecklist list = (AidChecklist)start(shadowOf(menu).getNextStartedActivity());
		assertEquals("Adhesive bandages|-, Adhesive tape|-, Antiseptic wipes|-", rows(list, 3));

		// a tap ticks, another unticks, and the tick is kept
		ListView lv = (ListView)list.findViewById(R.id.lvListView);
		// Row 1 is ticked once, and row 2 is ticked and then unticked, so only Adhesive tape ends
		// ticked.
		lv.performItemClick(null, 1, 1);
		lv.performItemClick(null, 2, 2);
		lv.performItemClick(null, 2, 2);
		assertEquals("Adhesive bandages|-, Adhesive tape|ticked, Antiseptic wipes|-", rows(list, 3));
		// A second AidChecklist built from scratch shows the same tick, which proves the state is
		// stored rather than held by the first screen.
		AidChecklist again = (AidChecklist)start(new Intent(list, AidChecklist.class));
		assertEquals("Adhesive bandages|-, Adhesive tape|ticked, Antiseptic wipes|-", rows(again, 3));
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		shoot(again, "aid_checklist");

		// Refresh asks, then clears every tick
		again.findViewById(R.id.btnRefresh).performClick();
		press((AlertDialog)ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("Adhesive bandages|-, Adhesive tape|-, Antiseptic wipes|-", rows(again, 3));
		for (AidKitChecklistData d : IceDB.mDatabase.fetchAidKitChecklistData())
			assertFalse(d.checklist, d.isSelected);

		// Edit: add an item, rename one, remove one
		again.findViewById(R.id.btnAdd).performClick();
		AidChecklist_Edit edit = (AidChecklist_Edit)start(shadowOf(again).getNextStartedActivity());
		LinearLayout container = (LinearLayout)edit.findViewById(R.id.llContainer);
		// The last child is the blank row for a new item, so the 14 stored items fill children 0
		// to 13.
		int stored = container.getChildCount() - 1;
		assertEquals(14, stored);
		View blank = container.getChildAt(stored);
		((EditText)blank.findViewById(R.id.etName)).setText("Burn gel");
		blank.findViewById(R.id.ivImage).performClick();
		// Adding turns the blank row into a stored one and appends a new blank row, hence two more
		// than the stored count.
		assertEquals(stored + 2, container.getChildCount());

		EditText first = (EditText)container.getChildAt(0).findViewById(R.id.etName);
		first.requestFocus();
		first.setText("Plasters");
		// Focus moves away from the renamed row before Done; the final list holds Plasters and no
		// Adhesive bandages.
		container.getChildAt(stored + 1).findViewById(R.id.etName).requestFocus();

		// Index stored - 1 is the last stored row, Tweezers in name order; tapping its image asks
		// before removing it.
		View tweezers = container.getChildAt(stored - 1);
		assertEquals("Tweezers", ((EditText)tweezers.findViewById(R.id.etName)).getText().toString());
		tweezers.findViewById(R.id.ivImage).performClick();
		press((AlertDialog)ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		shoot(edit, "aid_checklist_edit");
		edit.findViewById(R.id.btnDone).performClick();
		assertTrue(edit.isFinishing());

		Vector<AidKitChecklistData> items = IceDB.mDatabase.fetchAidKitChecklistData();
		StringBuilder names = new StringBuilder();
		for (AidKitChecklistData d : items)
			names.append(d.checklist).append(d.user_added ? "*" : "").append(',');
		// Fourteen names, since one was added and one removed; Plasters takes the renamed row's
		// place in name order, and only Burn gel carries the user-added star.
		assertEquals("Adhesive tape,Antiseptic wipes,Breathing barrier,Burn gel*,Cold pack,Disposable gloves,Elastic bandage,"
			+ "Emergency blanket,Gauze pads,Plasters,Roller bandage,Scissors,Thermometer,Triangular bandage,", names.toString());
	}

	@Test
	public void newItemIsStoredOnlyWithText()
	{
		AidChecklist_Edit edit = (AidChecklist_Edit)start(new Intent(RuntimeEnvironment.getApplication(), AidChecklist_Edit.class));
		LinearLayout container = (LinearLayout)edit.findViewById(R.id.llContainer);
		int rows = container.getChildCount();
		View blank = container.getChildAt(rows - 1);
		blank.findViewById(R.id.ivImage).performClick();
		assertEquals("Please input first", ShadowToast.getTextOfLatestToast());
		assertEquals(rows, container.getChildCount());
		assertEquals(14, IceDB.mDatabase.fetchAidKitChecklistData().size());

		// Done keeps what is typed in the new row, and stores nothing for an empty one
		((EditText)blank.findViewById(R.id.etName)).setText("Splint");
		edit.findViewById(R.id.btnDone).performClick();
		edit = (AidChecklist_Edit)start(new Intent(RuntimeEnvironment.getApplication(), AidChecklist_Edit.class));
		edit.findViewById(R.id.btnDone).performClick();
		Vector<AidKitChecklistData> items = IceDB.mDatabase.fetchAidKitChecklistData();
		assertEquals(15, items.size());
		// In name order Splint falls after Scissors: Adhesive bandages through Gauze pads fill 0
		// to 8, Roller bandage 9 and Scissors 10.
		assertEquals("Splint", items.elementAt(11).checklist);
	}

	/** The first n rows of the checklist as "name|ticked" or "name|-". */
	static String rows(AidChecklist list, int n)
	{
		ListView lv = (ListView)list.findViewById(R.id.lvListView);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++)
		{
			// A null convertView makes the adapter build a fresh row, so no recycled view skews
			// the reading.
			View row = lv.getAdapter().getView(i, null, lv);
			// The tick is read from the resource the row's drawable was made from; anything other
			// than checked or unchecked gives ?.
			int tick = shadowOf(((android.widget.ImageView)row.findViewById(R.id.ivImage)).getDrawable()).getCreatedFromResId();
			sb.append(i > 0 ? ", " : "").append(((TextView)row.findViewById(R.id.txtName)).getText())
				.append(tick == R.drawable.checked ? "|ticked" : tick == R.drawable.unchecked ? "|-" : "|?");
		}
		return sb.toString();
	}
}
