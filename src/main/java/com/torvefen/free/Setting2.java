/*
 * Edits the alarm settings held in the MyAlertPref preferences file and applies them on save.
 * onCreate loads each stored value into a TextView, the toggle or the seek bar, and wires every
 * row to a picker or a text dialog. Those dialogs change only the on-screen fields, so nothing is
 * written until updateSetting runs from the save button. updateSetting then starts, restarts or
 * stops ServiceMotion based on the toggle, the widget count and the monitor value read at
 * creation, writes all fields back, and broadcasts a widget update. One MediaPlayer in player
 * previews alarm sounds and is paused or released by the sound dialog and the lifecycle callbacks.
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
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

public class Setting2 extends Activity {
	SharedPreferences alertSetting;
	/**
	 * Seek bar value from the last user drag; it stays null if the user never moves the bar, and
	 * updateSetting then leaves the stored motionSensor untouched.
	 */
	private Integer mValue;
	/**
	 * Preview player shared by playSound, doPauseSound and doStopSound; it is null until the first
	 * preview and again after onDestroy.
	 */
	MediaPlayer player;
	private static final String TAG = "PlaySound";
	/**
	 * Fixed id, so each notification from sendnotification replaces the previous one instead of
	 * adding another.
	 */
	private static final int NOTIFICATION_ID = 0;
	
	private ToggleButton toggleMonitor;
	
	private String sValue;
	/**
	 * Saved movingMonitor value as read in onCreate; this class itself only stores "1" or null
	 * there, and updateSetting compares against it to choose between restarting and starting the
	 * service.
	 */
	private String monitor;
	/**
	 * Toggle state as the value to store: "1" when checked, null otherwise, before the widget
	 * branch of updateSetting may flip it.
	 */
	private String tMor;
	/**
	 * In the widget branch of updateSetting, the value tMor had before it was flipped.
	 */
	private String wMor;
	/**
	 * Save toast text; showAlertDialog's OK handler reads it too.
	 */
	private String sm;
	private String bgValue;
	private TextView textSound;
	private TextView textColor;
	private TextView textStandby;
	private TextView textAlarm;
	private TextView textUnlock;
	private TextView textMessage;
	private TextView textAccount;
	private LinearLayout moreSound;
	private LinearLayout moreColor;
	private LinearLayout moreStandby;
	private LinearLayout moreAlarm;
	private LinearLayout setAccount;
	private LinearLayout setUnlock;
	private LinearLayout setMessage;
	private ImageView imgCancel;
	private ImageView imgSave;
	private ImageView imgHelp;
	private SeekBar sensorBar;
	private EditText editAccount;
	private EditText editMessage;
	private EditText editUnlock;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting2);
		
		moreSound = (LinearLayout) findViewById(R.id.moreSound);
		moreColor = (LinearLayout) findViewById(R.id.moreColor);
		moreStandby = (LinearLayout) findViewById(R.id.moreStandby);
		moreAlarm = (LinearLayout) findViewById(R.id.moreAlarm);
		setAccount = (LinearLayout) findViewById(R.id.setAccount);
		setUnlock = (LinearLayout) findViewById(R.id.setUnlock);
		setMessage = (LinearLayout) findViewById(R.id.setMessage);
		imgCancel = (ImageView) findViewById(R.id.imgCancel);
		imgSave = (ImageView) findViewById(R.id.imgSave);
		imgHelp = (ImageView) findViewById(R.id.imgHelp);
		textColor = (TextView) findViewById(R.id.textColor);
		textSound = (TextView) findViewById(R.id.textSound);
		textStandby = (TextView) findViewById(R.id.textStandby);
		textAlarm = (TextView) findViewById(R.id.textAlarm);
		textAccount = (TextView) findViewById(R.id.textAccount);
		textUnlock = (TextView) findViewById(R.id.textUnlock);
		textMessage = (TextView) findViewById(R.id.textMessage);
		toggleMonitor = (ToggleButton) findViewById(R.id.toggleMonitor);
		sensorBar = (SeekBar) findViewById(R.id.sensorBar);
		
		// TorveFenFree reads and writes the same file name.
		alertSetting = getSharedPreferences("MyAlertPref", MODE_PRIVATE);
		// Any non-null stored value, not only "1", leaves the toggle checked.
		monitor = alertSetting.getString("movingMonitor", null);
		String unlock = alertSetting.getString("unlockCode", null);
		String asound = alertSetting.getString("alarmSound", null);
		String bcolor = alertSetting.getString("blinkColor", null);
		String amessage = alertSetting.getString("alarmMessage", null);
		String stime = alertSetting.getString("standbyTime", null);
		String aafter = alertSetting.getString("alarmAfter", null);
		String eaccount = alertSetting.getString("eAccount", null);
		// Gives 0 when the key is missing.
		int msensor = alertSetting.getInt("motionSensor", 0);
		String detect = alertSetting.getString("detect", null);
		
		boolean setMor = true;
		
		if (eaccount != null) {
			textAccount.setText(eaccount);
		}
		
		if(monitor != null){
			setMor = true;
		}else{
			setMor = false;
		}
		
		toggleMonitor.setChecked(setMor);
		// A missing key arrives as null, which leaves the field empty; updateSetting then stores
		// an empty string for it rather than null.
		textUnlock.setText(unlock);
		textSound.setText(asound);
		textColor.setText(bcolor);
		textMessage.setText(amessage);
		textStandby.setText(stime);
		textAlarm.setText(aafter);
		sensorBar.setProgress(msensor);
		
		imgSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Read before the network check because the OK handler of showAlertDialog toasts
				// sm after saving.
				sm = getString(R.string.saveMessage);
				// Offline, the save waits for the user: that dialog's OK saves and closes anyway,
				// while its Cancel keeps the screen open with nothing written.
				if(!isNetworkAvailable()){
					showAlertDialog();
				}else{
					updateSetting();
					tAlert(sm);
			     	finishActivity(v);
				}
				// Still runs after finishActivity, because finish returns without destroying the
				// activity at once.
				bgValue = getString(R.string.onClickBg);
				imgSave.setBackgroundColor(Color.parseColor(bgValue));
				imgSave.invalidate();
			}
		});
		
		imgCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bgValue = getString(R.string.onClickBg);
				imgCancel.setBackgroundColor(Color.parseColor(bgValue));
				imgCancel.invalidate();
		    	finishActivity(v);
			}
		});
		
		imgHelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog(R.string.title_help, R.string.HelpMessage);
			}
		});
		
		moreSound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		    	getSoundAlertDialog();
			}
		});
		
		moreColor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		    	getColorAlertDialog();
			}
		});
		
		moreStandby.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		    	getStandbyAlertDialog();
			}
		});
		
		moreAlarm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getAlarmAlertDialog();
			}
		});
		
		setAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				accountDialog();
			}
		});
		
		setUnlock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				unlockDialog();
			}
		});
		
		setMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				messageDialog();
			}
		});
		
		sensorBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar sBar, int progress, boolean fromUser) {
				// Only drags by the user are recorded, so the setProgress call in onCreate does
				// not count as a change.
				if (fromUser) {
					mValue = progress;
					sValue = Integer.toString(progress);
				}
			}
			public void onStartTrackingTouch(SeekBar sBar) {
			}
			public void onStopTrackingTouch(SeekBar sBar) {
			}
		
		});
    }
	
	/**
	 * Stops, then starts ServiceMotion; updateSetting calls this when the monitor value matches
	 * the one loaded in onCreate.
	 */
	public void restartMotion(){
        this.stopService(new Intent(this, ServiceMotion.class));
        this.startService(new Intent(this, ServiceMotion.class));
	}
	
	public void startMotion(){
        this.startService(new Intent(this, ServiceMotion.class));
	}
	
	public void stopMotion(){
        this.stopService(new Intent(this, ServiceMotion.class));
	}
	
	public void getSoundAlertDialog() {
		// The checks below read items[0] to items[2], so listSound needs at least three entries;
		// text that matches none leaves aselect at -1, which shows no item checked.
		final String[] items = getResources().getStringArray(R.array.listSound);
		int aselect = -1;
		
		if (textSound.getText().equals(items[0])) {
			aselect = 0;
		} else if (textSound.getText().equals(items[1])) {
			aselect = 1;
		} else if (textSound.getText().equals(items[2])) {
			aselect = 2;
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.title_sound);
		// Tapping an item only previews it: the current sound pauses and a new player starts,
		// while the text changes only on OK.
		builder.setSingleChoiceItems(items, aselect, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				doPauseSound();
				playSound(items[which]);
			}
		});
		
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    	int selectedPosition = ((AlertDialog)dialog).getListView().getCheckedItemPosition();
		    	// nothing is checked when the current sound matches no item
		    	if (selectedPosition >= 0) {
		    		textSound.setText(items[selectedPosition]);
		    	}
		    	
		    	// Both buttons pause the preview before the dialog closes.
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
		// Needs at least four entries for the checks below; tapping an item writes it to textColor
		// and closes the dialog at once, with no OK button.
		final String[] items = getResources().getStringArray(R.array.listColor);
		int cselect = -1;
		
		if (textColor.getText().equals(items[0])) {
			cselect = 0;
		} else if (textColor.getText().equals(items[1])) {
			cselect = 1;
		} else if (textColor.getText().equals(items[2])) {
			cselect = 2;
		} else if (textColor.getText().equals(items[3])) {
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
		// Same pattern as the colour picker, reading five entries.
		final String[] items = getResources().getStringArray(R.array.listTStandby);
		
		int sselect = -1;
		
		if (textStandby.getText().equals(items[0])) {
			sselect = 0;
		} else if (textStandby.getText().equals(items[1])) {
			sselect = 1;
		} else if (textStandby.getText().equals(items[2])) {
			sselect = 2;
		} else if (textStandby.getText().equals(items[3])) {
			sselect = 3;
		} else if (textStandby.getText().equals(items[4])) {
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
		// Same pattern, reading eight entries; -1 again means no item is checked.
		final String[] items = getResources().getStringArray(R.array.listTAlarm);
		
		int aaselect = -1;
		
		if (textAlarm.getText().equals(items[0])) {
			aaselect = 0;
		} else if (textAlarm.getText().equals(items[1])) {
			aaselect = 1;
		} else if (textAlarm.getText().equals(items[2])) {
			aaselect = 2;
		} else if (textAlarm.getText().equals(items[3])) {
			aaselect = 3;
		} else if (textAlarm.getText().equals(items[4])) {
			aaselect = 4;
		} else if (textAlarm.getText().equals(items[5])) {
			aaselect = 5;
		} else if (textAlarm.getText().equals(items[6])) {
			aaselect = 6;
		} else if (textAlarm.getText().equals(items[7])) {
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
	
	public void customDialog(int title, int message){
		// The themed wrapper applies the AlertDialogCustom style to this dialog; title and message
		// are string resource ids.
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
		builder.setTitle(title);
		builder.setMessage(message);
		
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    	dialog.dismiss();
		    }
		});
		
		builder.show();
	}
	
	public void accountDialog(){
		// OK copies the typed text into textAccount, which is saved only later, by updateSetting.
		final Dialog dialog = new Dialog(Setting2.this);
		dialog.setContentView(R.layout.account);
		dialog.setTitle(R.string.title_account);
		
		Button ButtonOK = (Button) dialog.findViewById(R.id.dialogButtonOK);
		Button ButtonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);
		editAccount = (EditText) dialog.findViewById(R.id.editAccount);
 
		// if button is clicked, close the custom dialog
		ButtonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		ButtonOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				textAccount.setText(editAccount.getText()); 
				dialog.dismiss();
			}
		});
 
		dialog.show();
	}
	
	/**
	 * Same flow as accountDialog, for the alarm message text.
	 */
	public void messageDialog(){
		final Dialog dialog = new Dialog(Setting2.this);
		dialog.setContentView(R.layout.message);
		dialog.setTitle(R.string.title_message);
		
		Button ButtonOK = (Button) dialog.findViewById(R.id.dialogButtonOK);
		Button ButtonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);
		editMessage = (EditText) dialog.findViewById(R.id.editMessage);
 
		// if button is clicked, close the custom dialog
		ButtonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		ButtonOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				textMessage.setText(editMessage.getText());
				dialog.dismiss();
			}
		});
		
		dialog.show();
	}
	
	public void unlockDialog(){
		final Dialog dialog = new Dialog(Setting2.this);
		dialog.setContentView(R.layout.unlock);
		dialog.setTitle(R.string.title_unlock);
		
		Button ButtonOK = (Button) dialog.findViewById(R.id.dialogButtonOK);
		Button ButtonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);
		editUnlock = (EditText) dialog.findViewById(R.id.editUnlock);
 
		// if button is clicked, close the custom dialog
		ButtonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		ButtonOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Looked up again in the activity's own layout, not the dialog's, so it resolves
				// to the same row view found in onCreate.
				textUnlock = (TextView) findViewById(R.id.textUnlock);
				textUnlock.setText(editUnlock.getText());
				dialog.dismiss();
			}
		});
		
		// Opens the keyboard as the dialog appears.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		dialog.show();
	}
	
	/**
	 * Message-only dialog that back or an outside tap cannot dismiss; OK just closes it.
	 */
	public void setAlertDialog( int Message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(Message);
		
		builder.setCancelable(false);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int id) {
		    	dialog.dismiss();
		    }
		});
		
		builder.show();
	}
	
	public void tAlert(String string){
		Toast.makeText(getApplicationContext(), string, Toast.LENGTH_LONG).show();
	}
	
	public void finishActivity(View view){
		finish();
	}
	
	/**
	 * True only when an active network exists and reports itself connected; false when there is no
	 * network or it is still connecting.
	 */
	public boolean isNetworkAvailable(){
		ConnectivityManager cm =
			(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

	    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
	    // if no network is available networkInfo will be null, otherwise check if we are connected
	    if (networkInfo != null && networkInfo.isConnected()) {
	        return true;
	    } 
	    
	    return false;
	}
	
	/**
	 * Back cannot dismiss this dialog, so the user must pick OK, which saves and closes just like
	 * the online path, or Cancel.
	 */
	public void showAlertDialog(){
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setMessage(R.string.message_online);
		
		alertDialog.setCancelable(false);
		alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int id) {
		    	updateSetting();
		    	dialog.dismiss();
		    	tAlert(sm);
		    	finish();
		    }
		});
		
		alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int id) {
		         dialog.cancel();
		    }
		});
		
		alertDialog.show();
	}
	
	/**
	 * Applies the toggle to ServiceMotion, saves every field and then notifies widgets; the widget
	 * broadcast is built first but sent only after the commit.
	 */
	public void updateSetting(){
		if (toggleMonitor.isChecked()) {
			tMor = "1";
		}else{
			tMor = null;
		}
		
		Intent intent = new Intent(this, Widget.class);
		Context context = getApplicationContext();
		ComponentName thisWidget = new ComponentName(context, Widget.class);
		// Ids of every placed Widget instance; their count chooses the branch below.
		int[] allWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(thisWidget);
		intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
		
		int N = allWidgetIds.length;
						
        // With widgets present, tMor is flipped and its earlier value is kept in wMor: a checked
        // toggle gives wMor "1" and stores null, an unchecked one gives wMor null and stores "1".
        // The service is then only restarted, when wMor equals monitor, and no notification is
        // sent.
        if (N > 0) {
        	if (tMor == null){
        		wMor = tMor;
        		tMor = "1";
        	}else{
        		wMor = tMor;
        		tMor = null;
        	}
        	
        	if (wMor != null){
				if (wMor.equals(monitor)){
					restartMotion();
				}
        	}
		}else if (tMor != null){
			if (tMor.equals(monitor)){
				restartMotion();
				sendnotification("TorveFen", getString(R.string.rStartMessage));
			}else{
				startMotion();
				sendnotification("TorveFen", getString(R.string.sStartMessage));
			}
		}else{
			stopMotion();
			sendnotification("TorveFen", getString(R.string.sStopMessage));
		}
		
		// Each text field is stored even when empty; movingMonitor receives tMor, which the widget
		// branch may have flipped.
		SharedPreferences.Editor prefEditor = alertSetting.edit();
		prefEditor.putString("movingMonitor", tMor);
		prefEditor.putString("eAccount", textAccount.getText().toString());
		prefEditor.putString("unlockCode", textUnlock.getText().toString());
		prefEditor.putString("alarmSound", textSound.getText().toString());
		prefEditor.putString("blinkColor", textColor.getText().toString());
		prefEditor.putString("alarmMessage", textMessage.getText().toString());
		prefEditor.putString("standbyTime", textStandby.getText().toString());
		prefEditor.putString("alarmAfter", textAlarm.getText().toString());
		
		// Skipped when the bar was not dragged, which keeps the previous motionSensor value.
		if(mValue != null){
			prefEditor.putInt("motionSensor", mValue);
		}
       
		// Marker that TorveFenFree checks to skip the welcome dialog.
		prefEditor.putString("alertSave", "save");
        // commit writes synchronously, so the values are stored before the broadcast below goes
        // out.
        prefEditor.commit();
        
        sendBroadcast(intent);
	}
	
	/**
	 * The item text, spaces to underscores and lowercased, is looked up as a raw resource of this
	 * package, as in Setting.playSound. Each call releases the previous MediaPlayer, then creates
	 * a new one in player.
	 */
	public void playSound(String soundFile){
		
		//Get the resource id of the raw resource
		int resID = getResources().getIdentifier(soundFile.replace(" ", "_").toLowerCase(), "raw", getPackageName());
    	
		// Release the previous MediaPlayer, then create the new one
		doStopSound();
	    player  = MediaPlayer.create(this, resID);
	    player.setLooping(false);
	    player.start();
	}
	
	/**
	 * Pauses the player only while it is playing, and does nothing before the first preview.
	 */
	private void doPauseSound() {
		if (player != null) {
            if (player.isPlaying()) {
                player.pause();
            }
        }
        
        Log.d(TAG, "notPlaying");
	}
	
	/**
	 * Releases the player but leaves the field set; playSound assigns a new one right after, and
	 * onDestroy clears it.
	 */
	private void doStopSound() {
		if (player != null) {
            player.stop();
            player.release();
        }
        
        Log.d(TAG, "stopPlay");
	}
	
	/**
	 * Builds the notification with the older Notification constructor and setLatestEventInfo;
	 * tapping it opens PopUnlock, and FLAG_AUTO_CANCEL removes it after that tap.
	 */
	protected void sendnotification(String title, String message) {
		final String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
		int icon = R.drawable.ic_help;
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, message, when);
		Context context = getApplicationContext();
		CharSequence contentTitle = title;
		CharSequence contentText = message;
		Intent notificationIntent = new Intent(this, PopUnlock.class);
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
        doPauseSound();
    }
    
    @Override
    protected void onDestroy() {
    	// Releases the player and clears the field, so later pause or stop calls see null and skip
    	// it.
    	super.onDestroy();
    	doStopSound();
    	player = null;
    }
}
