/*
 * Lets the user edit alarm and motion-monitor settings stored in the "MyAlertPref" shared
 * preferences, and applies them when saved. onCreate copies the stored values into a toggle, a
 * seek bar and several text views, and those views then hold the working copy that list dialogs,
 * the message dialog and the seek bar change. updateSetting is reached only from the save icon: it
 * starts, restarts or stops ServiceMotion, posts a notification, writes every view back to
 * preferences and broadcasts a widget update. Sound previews share one MediaPlayer field, which is
 * released before each new preview and when the activity is destroyed.
 */
package com.torvefen.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

public class Setting extends Activity {
	private SeekBar sensorBar;
	private LinearLayout moreSound, moreColor, moreStandby, moreAlarm;
	private LinearLayout setUnlock, setMessage, setAccount;
	private ImageView imgCancel, imgSave, imgHelp;
	private ToggleButton toggleMonitor;
	private TextView textUnlock, textSound, textColor, textMessage, textStandby, textAlarm, textAccount ;		
	private EditText editUnlock,editMessage;
	/**
	 * tMor is computed on save as "1" or null, and monitor keeps the value loaded in onCreate, so
	 * the two can be compared to tell whether monitoring was already on before this save.
	 */
	private String tMor,wMor,sValue,sm,bgValue,monitor;
	/**
	 * mValue is an Integer rather than an int so that null means the user never dragged the bar,
	 * in which case updateSetting leaves the stored motionSensor value alone.
	 */
	private Integer mValue;
	SharedPreferences alertSetting;	
	MediaPlayer player;
	private static final String TAG = "PlaySound";
	/**
	 * A fixed id means each notification from sendnotification replaces the previous one instead
	 * of piling up.
	 */
	private static final int NOTIFICATION_ID = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.setting);
	    moreSound = (LinearLayout) findViewById(R.id.moreSound);
	    moreColor = (LinearLayout) findViewById(R.id.moreColor);
	    moreStandby = (LinearLayout) findViewById(R.id.moreStandby);
	    moreAlarm = (LinearLayout) findViewById(R.id.moreAlarm);
	    setUnlock = (LinearLayout) findViewById(R.id.setUnlock);
	    setMessage = (LinearLayout) findViewById(R.id.setMessage);
	    imgCancel = (ImageView) findViewById(R.id.imgCancel);
	    imgSave = (ImageView) findViewById(R.id.imgSave);
	    imgHelp = (ImageView) findViewById(R.id.imgHelp);
	    textColor = (TextView) findViewById(R.id.textColor);
	    textSound = (TextView) findViewById(R.id.textSound);
	    textStandby = (TextView) findViewById(R.id.textStandby);
	    textAlarm = (TextView) findViewById(R.id.textAlarm);
	    textUnlock = (TextView) findViewById(R.id.textUnlock);
	    textMessage = (TextView) findViewById(R.id.textMessage);
	    toggleMonitor = (ToggleButton) findViewById(R.id.toggleMonitor);
	    sensorBar = (SeekBar) findViewById(R.id.sensorBar);
	    
	    // Load saved settings
	    alertSetting = getSharedPreferences("MyAlertPref", MODE_PRIVATE);
	    // updateSetting stores either "1" or null under this key, and putting null removes the
	    // key, so a disabled monitor reads back here as the null default.
	    monitor = alertSetting.getString("movingMonitor",null);
	    String unlock = alertSetting.getString("unlockCode", null);
	    String asound = alertSetting.getString("alarmSound", null);
	    String bcolor = alertSetting.getString("blinkColor", null);
	    String amessage = alertSetting.getString("alarmMessage", null);
	    String stime = alertSetting.getString("standbyTime", null);
	    String aafter = alertSetting.getString("alarmAfter", null);
	    String eaccount = alertSetting.getString("eAccount", null);
	    int msensor = alertSetting.getInt("motionSensor", 0);
	    String detect = alertSetting.getString("detect", null);
	    
    	// Show saved settings in the views
	    boolean setMor = true;
	    // The toggle is checked whenever any string is stored, not only "1".
	    if(monitor !=null) {
	    	setMor = true;
	    }else {
	    	setMor = false;
	    }
	    
	    toggleMonitor.setChecked(setMor);
	    // On a first run these values are null and the views show empty text, so a save without
	    // edits writes empty strings for these keys.
	    textUnlock.setText(unlock);
	    textSound.setText(asound);
	    textColor.setText(bcolor);
	    textMessage.setText(amessage);
	    textStandby.setText(stime);
	    textAlarm.setText(aafter);
	    // With no saved value the bar starts at progress 0.
	    sensorBar.setProgress(msensor); 
	     
	    // updateSetting runs first, so preferences, the service and the widget are updated before
	    // the toast appears. finish() only schedules the close, so the background change after it
	    // still runs.
	    imgSave.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			sm = getString(R.string.saveMessage);
			updateSetting();
			tAlert(sm);
			finishActivity(v);
			bgValue = getString(R.string.onClickBg);
			imgSave.setBackgroundColor(Color.parseColor(bgValue));
			imgSave.invalidate();
		}
	});
		
		// Cancel closes without calling updateSetting, so edits made in the views are dropped.
		imgCancel.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			bgValue = getString(R.string.onClickBg);
			imgCancel.setBackgroundColor(Color.parseColor(bgValue));
			imgCancel.invalidate();
			finishActivity(v);
		}
	}); 
		
		imgHelp.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			customDialog(R.string.title_help, R.string.HelpMessage);
		}
	});
		
		moreSound.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			getSoundAlertDialog();
		}
	});
		
		moreColor.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) { 
			getColorAlertDialog();
		}
	});
		
		moreStandby.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			getStandbyAlertDialog();
		}
	}); 
		
		moreAlarm.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			getAlarmAlertDialog();
		}
	});
		
		// The unlock row only shows a message dialog built from title_unlock and freeMessage, and
		// it leaves the unlock code unchanged.
		setUnlock.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			customDialog(R.string.title_unlock, R.string.freeMessage);
		}
	});
		
		setMessage.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			messageDialog();
		}
	});
		
		// Only drags by the user set mValue. The setProgress call in onCreate reports fromUser as
		// false, so it does not count as a change.
		sensorBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar sBar, int progress, boolean fromUser) {
				if (fromUser) {
					mValue = progress;
					sValue = Integer.toString(progress);
				}
			}			
			@Override
			public void onStartTrackingTouch(SeekBar sBar) {}
			
			@Override
			public void onStopTrackingTouch(SeekBar sBar) {}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean return_value = true;
	    switch (keyCode) {       
	    case KeyEvent.KEYCODE_BACK:
	    	showAlertDialog();
	            break;
	    default:
	        return_value = super.onKeyDown(keyCode, event);
	        break;
	    }                  
	    return return_value;
	}
	
	/**
	 * Stopping before starting forces ServiceMotion through a fresh start even when it is already
	 * running.
	 */
	public void restartMotion(){
		stopService(new Intent(this,ServiceMotion.class));
		startService(new Intent(this,ServiceMotion.class));
	}
	
	public void startMotion(){
		startService(new Intent(this,ServiceMotion.class));
	}
	
	public void stopMotion(){
		stopService(new Intent(this,ServiceMotion.class));
	}

	public void getSoundAlertDialog() {
		// The current text is matched against every list entry, and the last match wins. With no
		// match, aselect stays -1 and no item is checked.
		final String[] items = getResources().getStringArray(R.array.listSound);
		int aselect = -1;
		for (int i=0; i<items.length; i++){
			if(textSound.getText().equals(items[i])) {
				aselect = i;
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.title_sound);
		
		// Tapping an item only previews it, pausing any current preview first. The dialog stays
		// open, so the choice is taken from the list's checked position when OK is pressed.
		builder.setSingleChoiceItems(items, aselect, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				doPauseSound();
				playSound(items[which]);
			}
		});
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				int selectedPosition = ((AlertDialog)dialog).getListView().getCheckedItemPosition();				
				// nothing is checked when no sound was saved and none was picked
				if (selectedPosition >= 0) {
					textSound.setText(items[selectedPosition]);
				}
				// The preview is paused on both OK and Cancel so that sound does not keep playing
				// after the dialog closes.
				doPauseSound();
				dialog.dismiss();
			}
		});
		
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {  
		    public void onClick(DialogInterface dialog, int which) {
		    doPauseSound();
	        dialog.cancel();  
		    }  
		}); 
		
		builder.show();
	}
	
	public void getColorAlertDialog() {
		final String[] items = getResources().getStringArray(R.array.listColor);
		int cselect = -1;
		// Only the first four entries are compared, and no match leaves the list unchecked.
		// Picking an item sets the text and closes the dialog right away, with no OK step.
		if(textColor.getText().equals(items[0])) {
			cselect = 0;
		}else if (textColor.getText().equals(items[1])) {
			cselect = 1;
		}else if (textColor.getText().equals(items[2])) {
			cselect = 2;	
		}else if (textColor.getText().equals(items[3])) {
			cselect = 3;
		}
		

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.title_color);
		builder.setSingleChoiceItems(items, cselect, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				textColor.setText(items[item]);
		        dialog.dismiss();
			}
		});
		builder.show();	
	}
	
	public void getStandbyAlertDialog() {
		final String[] items = getResources().getStringArray(R.array.listTStandby);
		int sselect = -1;
		// Same pattern as the colour list, but over the first five standby entries.
		if(textStandby.getText().equals(items[0])) {
			sselect = 0;
		}else if (textStandby.getText().equals(items[1])) {
			sselect = 1;
		}else if (textStandby.getText().equals(items[2])) {
			sselect = 2;	
		}else if (textStandby.getText().equals(items[3])) {
			sselect = 3;
		}else if (textStandby.getText().equals(items[4])) {
			sselect = 4;
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.title_standby_time);
		builder.setSingleChoiceItems(items, sselect, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
        		textStandby.setText(items[item]);
                dialog.dismiss();
            }
        });
        builder.show();	
	}	
	
	public void getAlarmAlertDialog() {
		final String[] items = getResources().getStringArray(R.array.listTAlarm);
		int aaselect = -1;
		// Same pattern over the first eight alarm entries. For example, text equal to items[5]
		// preselects the sixth row.
		if(textAlarm.getText().equals(items[0])) {
			aaselect = 0;
		}else if (textAlarm.getText().equals(items[1])) {
			aaselect = 1;
		}else if (textAlarm.getText().equals(items[2])) {
			aaselect = 2;	
		}else if (textAlarm.getText().equals(items[3])) {
			aaselect = 3;
		}else if (textAlarm.getText().equals(items[4])) {
			aaselect = 4;
		}else if (textAlarm.getText().equals(items[5])) {
			aaselect = 5;
		}else if (textAlarm.getText().equals(items[6])) {
			aaselect = 6;
		}else if (textAlarm.getText().equals(items[7])) {
			aaselect = 7;
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.title_alarm_time);
		builder.setSingleChoiceItems(items, aaselect, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
        		textAlarm.setText(items[item]);
                dialog.dismiss();
            }
        });
        builder.show();	
	}	
	
	public void customDialog(int title, int dMessage) {
		AlertDialog alertDialog = new AlertDialog.Builder(this)
		.setTitle(title)
		.setIcon(R.drawable.untouchme_logo)
		.setMessage(dMessage)
		.setNegativeButton(android.R.string.ok, null)
		.show();
		
		// The message view exists only after show(), so this lookup has to follow it.
		// LinkMovementMethod makes links in the help text clickable.
		TextView textView = (TextView)alertDialog.findViewById(android.R.id.message);
		textView.setMovementMethod(LinkMovementMethod.getInstance()); 
	}
	
	public void messageDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.message);
		dialog.setTitle(R.string.title_message);
		 
		Button ButtonOK = (Button) dialog.findViewById(R.id.dialogButtonOK);
		Button ButtonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel); 
		// editMessage is reassigned on each call, so it always refers to the field of the dialog
		// currently open.
		editMessage = (EditText) dialog.findViewById(R.id.editMessage);
		
		ButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { 
		    dialog.dismiss();
		    }
		});     
		
		ButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {     	
			// OK copies the typed text into textMessage. Nothing is stored until the save icon
			// calls updateSetting.
			textMessage.setText(editMessage.getText());
             dialog.dismiss();
            }   
        });
      		
		dialog.show();	
	}  	
	
	public void unlockDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.unlock);
		dialog.setTitle(R.string.title_unlock);
		
		Button ButtonOK = (Button) dialog.findViewById(R.id.dialogButtonOK);
		Button ButtonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel); 
		editUnlock = (EditText) dialog.findViewById(R.id.editUnlock);
		
		ButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { 
		    dialog.dismiss();
		    }
		});     
		
		ButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {    	
            // textUnlock is looked up again in the activity layout before the typed code is
            // written into it.
            textUnlock = (TextView)findViewById(R.id.textUnlock);
			textUnlock.setText(editUnlock.getText());
             dialog.dismiss();
            }   
        });
      		
		// window setting for keyboard
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		dialog.show();
	}
	
	public void setAlertDialog(int Message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(Message);
		// Because the dialog is not cancelable, only OK dismisses it, and back or an outside tap
		// does not.
		builder.setCancelable(false);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
			dialog.dismiss();
		    }
		});

		builder.show();
	}
	
	public void tAlert(String string) {
		CharSequence text = string;		
		int duration = Toast.LENGTH_LONG;
		// The application context is used, so the toast stays visible after the save handler
		// finishes the activity.
		Toast toast = Toast.makeText(getApplicationContext(), text, duration);
		toast.show();
	}
	
	public void finishActivity(View view) {
		finish();
	}
	
	/**
	 * Confirming with OK finishes without calling updateSetting, so unsaved edits are lost. Cancel
	 * returns to the screen.
	 */
	public void showAlertDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.message_exit);
		builder.setCancelable(false);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
			dialog.dismiss();
			finish();
		    }
		});

		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {  
		    public void onClick(DialogInterface dialog, int which) {  
		        dialog.cancel();  
		    }  
		}); 
		
		builder.show();
	}
	
	public void updateSetting() {
    	// A checked toggle is stored as "1" and an unchecked one as null, which removes the key
    	// and matches the null test in onCreate.
    	if(toggleMonitor.isChecked()) { 		
    		tMor = "1";
    	}else{
    		tMor = null;
    	} 	
		
    	// The intent targets the Widget provider with the ids of all its placed widgets. It is
    	// sent only after commit, so the widget reads the new values.
    	Intent intent = new Intent(this, Widget.class);
		Context context = getApplicationContext();
		ComponentName thisWidget = new ComponentName(context, Widget.class);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
		intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
		
		// There are three cases. Checked and previously on restarts the service; checked and
		// previously off starts it; unchecked stops it. For example, if monitor loaded as null and
		// the toggle is now checked, "1".equals(null) is false, so startMotion runs and posts
		// sStartMessage.
		if(tMor !=null) {
			if(tMor.equals(monitor) ) { 
				restartMotion();
				sendnotification(getString(R.string.app_name),getString(R.string.rStartMessage));
			} else {
				startMotion();
				sendnotification(getString(R.string.app_name),getString(R.string.sStartMessage));
			}
		} else {
			stopMotion();
			sendnotification(getString(R.string.app_name),getString(R.string.sStopMessage));
		}
	 	SharedPreferences.Editor prefEditor = alertSetting.edit();
	 	prefEditor.putString("movingMonitor", tMor);
	 	// Every view is written on each save, changed or not.
	 	prefEditor.putString("unlockCode", textUnlock.getText().toString());
	 	prefEditor.putString("alarmSound", textSound.getText().toString());
	 	prefEditor.putString("blinkColor", textColor.getText().toString());
	 	prefEditor.putString("alarmMessage", textMessage.getText().toString());
	 	prefEditor.putString("standbyTime", textStandby.getText().toString());
	 	prefEditor.putString("alarmAfter", textAlarm.getText().toString());
	 	if (mValue != null) {
	 		prefEditor.putInt("motionSensor",mValue);
	 	}
	 	prefEditor.putString("alertSave","save");
	 	// commit writes synchronously, so the stored values are in place before the broadcast that
	 	// follows.
	 	prefEditor.commit();
	 	sendBroadcast(intent);
	}
		
	public void playSound(String soundFile) {
		// The list label becomes a raw resource name: spaces turn into underscores and the result
		// is lower-cased, so "Soft Bell" would look up raw/soft_bell.
		String resName = soundFile.replace(" ", "_");	
		int resID = getResources().getIdentifier(resName.toLowerCase(), "raw", getPackageName());		
		// Each call releases the previous player, then creates a new one.
		doStopSound();
		player = MediaPlayer.create(this, resID);
		// Looping is off, so each preview plays once.
		player.setLooping(false); 
		player.start();
	}
	
	private void doPauseSound() {
		// Pausing keeps the player, so it can still be stopped and released later by doStopSound.
		if (player != null && player.isPlaying()) {
			player.pause();
		}
		Log.d(TAG,"notPlaying");
	}
	
	private void doStopSound() {
		// The field still refers to the released player afterwards. playSound replaces it on the
		// next line, and onDestroy sets it to null.
		if (player != null) {
			player.stop();
			player.release();
		}
		Log.d(TAG,"stopPlay");
	}  
	
	protected void sendnotification(String title, String message) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager)getSystemService(ns);
		int icon = R.drawable.untouchme_notice;
		CharSequence tickerText = message;
		long when = System.currentTimeMillis();
		// The notification uses the older constructor together with setLatestEventInfo. Tapping it
		// reopens this settings screen through the PendingIntent, and FLAG_AUTO_CANCEL removes it
		// once tapped.
		Notification notification = new Notification(icon, tickerText, when);
		Context context = getApplicationContext();
		CharSequence contentTitle = title;
		CharSequence contentText = message;
		Intent notificationIntent = new Intent(this, Setting.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
		mNotificationManager.notify(NOTIFICATION_ID, notification);
	}    
        
	@Override
	protected void onResume() {
	    super.onResume();
	}

	@Override
	protected void onStop() {
	    super.onStop();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    // A preview still playing is paused when the system saves instance state, which happens as
	    // the screen is left.
	    doPauseSound();
	}

	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // The player is released and the field cleared, so no MediaPlayer outlives the activity.
	    doStopSound();
	    player  = null;
	}
}
