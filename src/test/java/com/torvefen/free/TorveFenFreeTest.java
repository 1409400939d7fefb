/*
 * Checks the launch screen. On the first launch it shows a welcome dialog whose OK stores the
 * defaults and opens Setting. After a save has been recorded, it opens Setting straight away
 * without a dialog.
 */
package com.torvefen.free;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TorveFenFreeTest {

	@Test
	public void firstLaunchWelcomeOkStoresDefaultsAndOpensSetting() {
		// Nothing is stored before this, so setup shows the welcome dialog.
		TorveFenFree activity = Robolectric.buildActivity(TorveFenFree.class).setup().get();
		Dialog welcome = ShadowDialog.getLatestDialog();
		assertTrue(welcome.isShowing());
		assertEquals(activity.getString(R.string.MainMessage), ((TextView) welcome.findViewById(R.id.text)).getText().toString());

		// OK writes the defaults, starts Setting and finishes the launch screen.
		welcome.findViewById(R.id.dialogButtonOK).performClick();

		SharedPreferences prefs = activity.getSharedPreferences("MyAlertPref", 0);
		assertEquals("0000", prefs.getString("unlockCode", null));
		assertEquals("Air Raid Siren", prefs.getString("alarmSound", null));
		assertEquals("Red", prefs.getString("blinkColor", null));
		assertEquals("1 Minute", prefs.getString("standbyTime", null));
		assertEquals("Immediately", prefs.getString("alarmAfter", null));
		assertEquals(6, prefs.getInt("motionSensor", 0));
		assertEquals("no", prefs.getString("detect", null));
		// Only the message's presence is checked, not its exact text.
		assertNotNull(prefs.getString("alarmMessage", null));
		assertEquals(Setting.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void launchAfterSaveGoesStraightToSetting() {
		// A stored "alertSave" of "save" marks settings as already saved.
		TestSetup.defaults().putString("alertSave", "save").commit();
		TorveFenFree activity = Robolectric.buildActivity(TorveFenFree.class).setup().get();
		// No dialog is shown when settings have already been saved.
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(Setting.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
