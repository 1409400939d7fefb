/*
 * Checks the alarm screen on Robolectric's main looper. Each test starts the alarm with sound "Car
 * Alarm" and colour "Blue". The blink timer is advanced by hand, and the keypad dialog is driven
 * through its buttons.
 */
package com.torvefen.free;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlarmDisplayTest {
	private AlarmDisplay activity;
	private MediaPlayer player;
	private Dialog keypad;

	@Before
	public void soundAlarmAndTouch() {
		// "detect" starts as "yes" so that the test can see the correct code reset it to "no".
		TestSetup.defaults().putString("alarmSound", "Car Alarm").putString("blinkColor", "Blue")
				.putString("detect", "yes").commit();
		TestSetup.soundsPlayable();
		// setup runs onCreate, which starts the player and the first blink. The player is captured
		// before stopAlarm can set the field to null.
		activity = Robolectric.buildActivity(AlarmDisplay.class).setup().get();
		player = activity.player;
	}

	private int background() {
		return ((ColorDrawable) activity.findViewById(R.id.linPop).getBackground()).getColor();
	}

	/**
	 * The first call taps the screen to open the keypad. Later calls reuse the same dialog, so
	 * typed digits build up across calls.
	 */
	private void type(int... buttons) {
		if (keypad == null) {
			activity.findViewById(R.id.linPop).performClick();
			keypad = ShadowDialog.getLatestDialog();
		}
		for (int button : buttons) keypad.findViewById(button).performClick();
	}

	private void blinkOnce() {
		// One BLINK_MS of idle time lets blink run exactly once more.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test
	public void soundsAndBlinksUntilTheStoredCode() {
		assertEquals(R.raw.car_alarm, shadowOf(player).getSourceResId());
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
		assertEquals("This mobile has stolen!!", ((TextView) activity.findViewById(R.id.textShow)).getText().toString());
		assertEquals(Color.BLUE, background());
		blinkOnce();
		// The background moves from Blue to the plain colour, which this test expects to be white.
		assertEquals(Color.WHITE, background());

		// Four zeros match the default "unlockCode" stored by TestSetup.defaults.
		type(R.id.ButtonNumber00, R.id.ButtonNumber00, R.id.ButtonNumber00, R.id.ButtonNumber00, R.id.ButtonSymbolOK);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertEquals("no", TestSetup.prefs().getString("detect", null));
		assertTrue(activity.isFinishing());
		// The colour shown after the stop is recorded. One more blink interval must leave it
		// unchanged, which proves the callbacks were removed.
		int stopped = background();
		blinkOnce();
		assertEquals(stopped, background());
	}

	@Test
	public void wrongCodeSaysSoAndKeepsSounding() {
		type(R.id.ButtonNumber01, R.id.ButtonNumber02);
		TextView code = (TextView) keypad.findViewById(R.id.codeUnlock);
		assertEquals("12", code.getText().toString());
		// Clear empties "12", so only "9" is submitted. That does not match "0000", so the toast
		// appears and the field is emptied again.
		type(R.id.ButtonSymbolClear, R.id.ButtonNumber09, R.id.ButtonSymbolOK);
		assertEquals(activity.getString(R.string.popupChkUnlock), ShadowToast.getTextOfLatestToast());
		assertEquals("", code.getText().toString());
		assertTrue(player.isPlaying());
		assertFalse(activity.isFinishing());
	}
}
