/*
 * Shows a code prompt and links it to the watching service through two broadcast actions. A
 * correct code sends "pass" and finishes. A "close" broadcast that arrives at any time also
 * finishes the prompt. The receiver is registered in onCreate and unregistered in onDestroy, so it
 * only listens while the activity exists.
 */
package com.torvefen.free;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Asks for the unlock code once ServiceMotion has seen a movement. The stored code sends "pass",
 * which makes ServiceMotion start over, and closes; "close", sent by ServiceMotion when the alarm
 * delay has run out, closes it too.
 */
public class PopUnlock extends Activity {
	private EditText codeUnlock;
	SharedPreferences alertSetting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popunlock);
		codeUnlock = (EditText) findViewById(R.id.codeUnlock);
		Button ButtonOK = (Button) findViewById(R.id.dialogButtonOK);
		alertSetting = getSharedPreferences("MyAlertPref", MODE_PRIVATE);
		// From here on, a "close" broadcast ends the prompt even if nothing has been typed.
		registerReceiver(closeReceiver, new IntentFilter("close"));

		ButtonOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Compares the typed text with the stored "unlockCode" exactly. A wrong entry only
				// shows a toast and leaves the text in the field.
				if (codeUnlock.getText().toString().equals(alertSetting.getString("unlockCode", null))) {
					sendBroadcast(new Intent("pass"));
					finish();
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.popupChkUnlock), Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(closeReceiver);
	}
}
