/*
 * Checks the Setting screen against the defaults stored before each test. It opens the activity,
 * taps rows to get their dialogs, and presses dialog buttons through the main looper. It then
 * checks the shown texts, the stored preferences, the service started or stopped, the notification
 * and the widget broadcast.
 */
package com.torvefen.free;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private Setting activity;

	@Before
	public void storeDefaults() {
		TestSetup.defaults().commit();
	}

	private Setting open() {
		// Each call builds a fresh activity, so a test can reopen the screen after finishing it.
		return activity = Robolectric.buildActivity(Setting.class).setup().get();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private AlertDialog tapRow(int id) {
		activity.findViewById(id).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Dialog buttons answer through the main looper. */
	static void press(AlertDialog dialog, int button) {
		// The idle call runs the button's handler, which is posted to the main looper, before the
		// test checks the result.
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void save() {
		activity.findViewById(R.id.imgSave).performClick();
	}

	private Notification notification() {
		// The screen's notification is expected under id 0.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
	}

	@Test
	public void showsStoredSettings() {
		// A "movingMonitor" of "1" shows the toggle as checked. A stored "motionSensor" of 3 sets
		// the seek bar to 3, not to the default 6.
		TestSetup.prefs().edit().putString("movingMonitor", "1").putInt("motionSensor", 3).commit();
		open();
		assertTrue(((ToggleButton) activity.findViewById(R.id.toggleMonitor)).isChecked());
		assertEquals("0000", text(R.id.textUnlock));
		assertEquals("Air Raid Siren", text(R.id.textSound));
		assertEquals("Red", text(R.id.textColor));
		assertEquals("This mobile has stolen!!", text(R.id.textMessage));
		assertEquals("1 Minute", text(R.id.textStandby));
		assertEquals("Immediately", text(R.id.textAlarm));
		assertEquals(3, ((SeekBar) activity.findViewById(R.id.sensorBar)).getProgress());
	}

	@Test
	public void soundListPreviewsAndKeepsTheCheckedItemOnOkOnly() {
		TestSetup.soundsPlayable();
		open();
		AlertDialog sounds = tapRow(R.id.moreSound);
		// The stored "Air Raid Siren" is item 0, so it is checked when the list opens.
		assertEquals(0, sounds.getListView().getCheckedItemPosition());
		shadowOf(sounds).clickOnItem(2);
		// Tapping an item plays it at once. Item 2 maps to R.raw.burglar_alarm.
		assertEquals(R.raw.burglar_alarm, shadowOf(activity.player).getSourceResId());
		assertTrue(activity.player.isPlaying());
		MediaPlayer first = activity.player;
		shadowOf(sounds).clickOnItem(3);
		// Tapping another item releases the player of the earlier preview.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		// Cancel keeps the old label and stops the preview.
		press(sounds, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Air Raid Siren", text(R.id.textSound));
		assertFalse(activity.player.isPlaying());

		sounds = tapRow(R.id.moreSound);
		// Item 6 with OK replaces the shown sound with "Warning Alarm".
		shadowOf(sounds).clickOnItem(6);
		press(sounds, DialogInterface.BUTTON_POSITIVE);
		assertEquals("Warning Alarm", text(R.id.textSound));
	}

	@Test
	public void colourStandbyAndDelayListsSetOnTapAndClose() {
		open();
		int[][] rows = {{R.id.moreColor, R.id.textColor}, {R.id.moreStandby, R.id.textStandby}, {R.id.moreAlarm, R.id.textAlarm}};
		String[] picked = {"Green", "5 Minutes", "20 Sec"};
		// Item indexes pair up with the expected labels: 2 for Green, 4 for 5 Minutes and 7 for 20
		// Sec.
		int[] item = {2, 4, 7};
		for (int i = 0; i < rows.length; i++) {
			AlertDialog list = tapRow(rows[i][0]);
			shadowOf(list).clickOnItem(item[i]);
			assertEquals(picked[i], text(rows[i][1]));
			// These lists close on the tap itself, with no OK step.
			assertFalse(list.isShowing());
		}
	}

	@Test
	public void messageDialogCopiesOnOkOnly() {
		open();
		// The same text is tried with Cancel first and then OK. Only OK changes the shown message.
		for (int button : new int[] {R.id.dialogButtonCancel, R.id.dialogButtonOK}) {
			activity.findViewById(R.id.setMessage).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			((EditText) dialog.findViewById(R.id.editMessage)).setText("Hands off");
			dialog.findViewById(button).performClick();
			assertFalse(dialog.isShowing());
			assertEquals(button == R.id.dialogButtonOK ? "Hands off" : "This mobile has stolen!!", text(R.id.textMessage));
		}
	}

	@Test
	public void unlockRowAndHelpShowTheirMessages() {
		open();
		// The unlock row shows the title and freeMessage text, and pressing the negative button
		// leaves the code at "0000".
		AlertDialog unlock = tapRow(R.id.setUnlock);
		assertEquals(activity.getString(R.string.title_unlock), shadowOf(unlock).getTitle().toString());
		assertEquals(activity.getString(R.string.freeMessage), shadowOf(unlock).getMessage().toString());
		press(unlock, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("0000", text(R.id.textUnlock));

		// Help shows its title, message and logo icon.
		AlertDialog help = tapRow(R.id.imgHelp);
		assertEquals(activity.getString(R.string.title_help), shadowOf(help).getTitle().toString());
		assertEquals(activity.getString(R.string.HelpMessage), shadowOf(help).getMessage().toString());
		assertEquals(R.drawable.untouchme_logo, shadowOf(help).getIconId());
	}

	@Test
	public void sensitivityIsSavedOnlyAfterADrag() {
		open();
		// Saving without moving the seek bar keeps the stored value of 6.
		save();
		assertEquals(6, TestSetup.prefs().getInt("motionSensor", 0));
		open();
		// One right key press moves the seek bar one step, so 7 is stored.
		activity.findViewById(R.id.sensorBar).onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		save();
		assertEquals(7, TestSetup.prefs().getInt("motionSensor", 0));
	}

	@Test
	public void saveStoresEverythingStartsWatchingAndTellsTheWidget() {
		open();
		((ToggleButton) activity.findViewById(R.id.toggleMonitor)).setChecked(true);
		((TextView) activity.findViewById(R.id.textColor)).setText("Blue");
		// Turning the toggle on before saving should store "1", start ServiceMotion and stop
		// nothing.
		save();

		assertEquals("1", TestSetup.prefs().getString("movingMonitor", null));
		assertEquals("Blue", TestSetup.prefs().getString("blinkColor", null));
		assertEquals("save", TestSetup.prefs().getString("alertSave", null));
		assertEquals(ServiceMotion.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertNull(shadowOf(app).getNextStoppedService());
		// The notification shows the start message and opens Setting when tapped.
		assertEquals(activity.getString(R.string.sStartMessage), notification().tickerText.toString());
		Intent opens = shadowOf(notification().contentIntent).getSavedIntent();
		assertEquals(Setting.class.getName(), opens.getComponent().getClassName());
		// The first broadcast is an app-widget update sent to Widget.
		Intent update = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.getAction());
		assertEquals(Widget.class.getName(), update.getComponent().getClassName());
		assertEquals(activity.getString(R.string.saveMessage), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void saveWhileWatchingRestartsTheService() {
		TestSetup.prefs().edit().putString("movingMonitor", "1").commit();
		open();
		save();
		// When the stored monitor value is already "1", the service is stopped and started again,
		// and the restart message is shown.
		assertEquals(ServiceMotion.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(ServiceMotion.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(activity.getString(R.string.rStartMessage), notification().tickerText.toString());
	}

	@Test
	public void saveWithToggleOffStopsWatching() {
		TestSetup.prefs().edit().putString("movingMonitor", "1").commit();
		open();
		((ToggleButton) activity.findViewById(R.id.toggleMonitor)).setChecked(false);
		save();
		// Turning the toggle off removes "movingMonitor" rather than storing "0". The service is
		// stopped and not restarted.
		assertNull(TestSetup.prefs().getString("movingMonitor", null));
		assertEquals(ServiceMotion.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals(activity.getString(R.string.sStopMessage), notification().tickerText.toString());
	}

	@Test
	public void cancelAndBackLeaveWithoutSaving() {
		open();
		((TextView) activity.findViewById(R.id.textColor)).setText("Blue");
		// Cancel closes at once and saves nothing.
		activity.findViewById(R.id.imgCancel).performClick();
		assertTrue(activity.isFinishing());

		open();
		// Back asks first. The negative answer stays on the screen, and the positive answer closes
		// without saving, so "blinkColor" is still "Red".
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.message_exit), shadowOf(exit).getMessage().toString());
		press(exit, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		assertEquals("Red", TestSetup.prefs().getString("blinkColor", null));
		assertNull(TestSetup.prefs().getString("alertSave", null));
	}
}
