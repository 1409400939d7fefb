/*
 * Runs the alarm screen. onCreate reads the shared "MyAlertPref" settings, starts a looping sound
 * and posts the blink runnable, which then reposts itself every BLINK_MS. A tap anywhere on the
 * screen opens a keypad dialog through stopDialog. A matching code calls stopAlarm, which cancels
 * the blink and releases the player, stores "detect" as "no" and closes the screen. onDestroy
 * calls stopAlarm again, so the sound and blinking also end when the activity is destroyed another
 * way.
 */
package com.torvefen.free;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The alarm opened by ServiceMotion: loops the chosen sound and blinks the chosen colour behind
 * the alarm message until the unlock code is typed on the popstop keypad.
 */
public class AlarmDisplay extends Activity {
	/**
	 * Half of a full blink cycle: the background changes colour once every 500 ms.
	 */
	private static final int BLINK_MS = 500;
	private LinearLayout linPop;
	private TextView codeUnlock;
	/**
	 * plainColor is the colour shown on the off half of each blink cycle; blinkColor is the user's
	 * chosen colour.
	 */
	private int blinkColor, plainColor;
	/**
	 * Starts false, so the first run of blink turns it true and shows blinkColor at once.
	 */
	private boolean blinkOn;
	private final Handler handler = new Handler();
	MediaPlayer player;
	SharedPreferences alertSetting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup);
		// The keys "alarmMessage", "blinkColor", "alarmSound" and "unlockCode" are all read from
		// this one store.
		alertSetting = getSharedPreferences("MyAlertPref", MODE_PRIVATE);
		linPop = (LinearLayout) findViewById(R.id.linPop);
		TextView textShow = (TextView) findViewById(R.id.textShow);
		textShow.setText(alertSetting.getString("alarmMessage", null));
		blinkColor = Color.parseColor(alertSetting.getString("blinkColor", null));
		plainColor = Color.parseColor(getString(R.string.unClickBg));

		// Same label to raw resource mapping as Setting.playSound.
		String resName = alertSetting.getString("alarmSound", null).replace(" ", "_");
		// For example, "Car Alarm" becomes "Car_Alarm", then "car_alarm", which getIdentifier
		// resolves to R.raw.car_alarm.
		int resID = getResources().getIdentifier(resName.toLowerCase(), "raw", getPackageName());
		player = MediaPlayer.create(this, resID);
		player.setLooping(true);
		player.start();
		// The first run happens right after onCreate, so the alarm opens on blinkColor.
		handler.post(blink);

		// The whole layout acts as the trigger, so any touch on the alarm screen brings up the
		// keypad.
		linPop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stopDialog();
			}
		});
	}

	private final Runnable blink = new Runnable() {
		@Override
		public void run() {
			// Each run flips the flag, so the background alternates between blinkColor and
			// plainColor.
			blinkOn = !blinkOn;
			linPop.setBackgroundColor(blinkOn ? blinkColor : plainColor);
			// The runnable reposts itself, so the blinking only stops when removeCallbacks runs in
			// stopAlarm.
			handler.postDelayed(this, BLINK_MS);
		}
	};

	/**
	 * Each call builds a new dialog and rebinds codeUnlock to that dialog's field.
	 */
	public void stopDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.popstop);
		codeUnlock = (TextView) dialog.findViewById(R.id.codeUnlock);

		// One shared listener for all ten digit buttons appends the button's own label, so
		// pressing 0 four times gives "0000".
		View.OnClickListener digit = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				codeUnlock.append(((Button) v).getText());
			}
		};
		int[] digits = {R.id.ButtonNumber00, R.id.ButtonNumber01, R.id.ButtonNumber02, R.id.ButtonNumber03,
				R.id.ButtonNumber04, R.id.ButtonNumber05, R.id.ButtonNumber06, R.id.ButtonNumber07,
				R.id.ButtonNumber08, R.id.ButtonNumber09};
		for (int id : digits) {
			dialog.findViewById(id).setOnClickListener(digit);
		}

		dialog.findViewById(R.id.ButtonSymbolClear).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				codeUnlock.setText("");
			}
		});

		dialog.findViewById(R.id.ButtonSymbolOK).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The typed text must equal the stored "unlockCode" exactly, with no trimming.
				if (codeUnlock.getText().toString().equals(alertSetting.getString("unlockCode", null))) {
					stopAlarm();
					SharedPreferences.Editor prefEditor = alertSetting.edit();
					// commit writes synchronously, so "no" is already stored when finish runs.
					prefEditor.putString("detect", "no");
					prefEditor.commit();
					dialog.dismiss();
					finish();
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.popupChkUnlock), Toast.LENGTH_LONG).show();
					// After a wrong code the field is emptied, so the next attempt starts from
					// nothing.
					codeUnlock.setText("");
				}
			}
		});

		dialog.show();
	}

	private void stopAlarm() {
		handler.removeCallbacks(blink);
		// Setting player to null lets stopAlarm run a second time without touching a released
		// player. This happens after a correct code and again in onDestroy.
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopAlarm();
	}
}
