/*
 * Shared helpers for the tests. They give access to the "MyAlertPref" store, an editor already
 * filled with the default values, and a media setup that lets sound resources play.
 */
package com.torvefen.free;

import android.content.SharedPreferences;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

final class TestSetup {
	static SharedPreferences prefs() {
		// Opens the same preferences file as the app, using private mode 0.
		return RuntimeEnvironment.getApplication().getSharedPreferences("MyAlertPref", 0);
	}

	/** The welcome screen's defaults, as TorveFenFree stores them. */
	static SharedPreferences.Editor defaults() {
		// The editor is returned uncommitted, so callers can change keys before they call commit.
		return prefs().edit().putString("unlockCode", "0000").putString("alarmSound", "Air Raid Siren")
				.putString("blinkColor", "Red").putString("alarmMessage", "This mobile has stolen!!")
				.putString("standbyTime", "1 Minute").putString("alarmAfter", "Immediately")
				.putInt("motionSensor", 6).putString("detect", "no");
	}

	/** Robolectric's media player, the device's stand-in, plays a source once it has media info. */
	static void soundsPlayable() {
		// Every source gets the same media info, so any raw resource id can be created and
		// started.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}
}
