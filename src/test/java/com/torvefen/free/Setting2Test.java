/*
 * Checks Setting2's dialogs and save behaviour. The tests fill the account and unlock fields
 * through their dialogs, preview sounds through a list dialog, and use an offline connection to
 * test the confirmation shown before saving.
 */
package com.torvefen.free;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Robolectric's ConnectivityManager stands in for the network: connected unless a test says not. */
@RunWith(RobolectricTestRunner.class)
public class Setting2Test {
	private final Application app = RuntimeEnvironment.getApplication();
	private Setting2 activity;

	@Before
	public void open() {
		// An account address is stored so that the screen has one to show on opening.
		TestSetup.defaults().putString("eAccount", "me@example.com").commit();
		activity = Robolectric.buildActivity(Setting2.class).setup().get();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Opens the dialog for a row, types the value and presses the given button, which can be
	 * either OK or Cancel.
	 */
	private void fillDialog(int row, int edit, String value, int button) {
		activity.findViewById(row).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(edit)).setText(value);
		dialog.findViewById(button).performClick();
	}

	private void save() {
		activity.findViewById(R.id.imgSave).performClick();
	}

	@Test
	public void showsStoredValuesAndAccount() {
		assertEquals("me@example.com", text(R.id.textAccount));
		assertEquals("0000", text(R.id.textUnlock));
		assertEquals("Air Raid Siren", text(R.id.textSound));
	}

	@Test
	public void accountAndUnlockDialogsAreStoredBySave() {
		// Cancel leaves the shown account unchanged; only OK copies the typed value into the
		// screen.
		fillDialog(R.id.setAccount, R.id.editAccount, "other@example.com", R.id.dialogButtonCancel);
		assertEquals("me@example.com", text(R.id.textAccount));
		fillDialog(R.id.setAccount, R.id.editAccount, "new@example.com", R.id.dialogButtonOK);
		assertEquals("new@example.com", text(R.id.textAccount));
		fillDialog(R.id.setUnlock, R.id.editUnlock, "4321", R.id.dialogButtonOK);
		assertEquals("4321", text(R.id.textUnlock));

		// Values are written to the preferences only on save, not when a dialog closes.
		save();
		assertEquals("new@example.com", TestSetup.prefs().getString("eAccount", null));
		assertEquals("4321", TestSetup.prefs().getString("unlockCode", null));
		assertTrue(activity.isFinishing());
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification posted on save opens PopUnlock when tapped.
		assertEquals(PopUnlock.class.getName(), shadowOf(shadowOf(notifications).getNotification(0).contentIntent)
				.getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void soundPreviewPlaysTheMappedRawSound() {
		TestSetup.soundsPlayable();
		activity.findViewById(R.id.moreSound).performClick();
		// List item 5 maps to R.raw.smook_detect through the label-to-raw mapping.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
		assertEquals(R.raw.smook_detect, shadowOf(activity.player).getSourceResId());
		assertTrue(activity.player.isPlaying());
		MediaPlayer first = activity.player;
		// Choosing another item releases the first player, which ends in the END state.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
	}

	@Test
	public void offlineSaveAsksFirst() {
		// Removing the active network makes the screen count as offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		((TextView) activity.findViewById(R.id.textColor)).setText("Blue");
		save();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.message_online), shadowOf(ask).getMessage().toString());
		// The negative answer keeps the screen open and stores nothing.
		SettingTest.press(ask, DialogInterface.BUTTON_NEGATIVE);
		assertNull(TestSetup.prefs().getString("alertSave", null));
		assertFalse(activity.isFinishing());

		save();
		// The positive answer saves while offline, with the same result as an online save.
		SettingTest.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("Blue", TestSetup.prefs().getString("blinkColor", null));
		assertEquals("save", TestSetup.prefs().getString("alertSave", null));
		assertTrue(activity.isFinishing());
	}
}
