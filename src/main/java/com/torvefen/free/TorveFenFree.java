/*
 * Entry screen that chooses between a welcome dialog and the settings screen. onCreate checks
 * MyAlertPref for the alertSave marker: if it is present, the app goes straight to Setting; if
 * not, it shows a welcome dialog whose OK button writes default alarm values and then opens
 * Setting. Either way, showSetting ends this activity.
 */
package com.torvefen.free;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class TorveFenFree extends Activity {
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        String asave;
        SharedPreferences alertSetting;
        
        alertSetting = getSharedPreferences("MyAlertPref", MODE_PRIVATE);      
        asave = alertSetting.getString("alertSave", null);
       
        // Any non-null marker counts; its value is never compared.
        if (asave != null){
        	showSetting();
        }else{
        	customDialog(R.layout.welcome, R.string.title_welcome, R.string.MainMessage);
        }
    }
	
	public boolean isNetworkAvailable(){
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        
        // if no network is available networkInfo will be null, otherwise check if we are connected
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        } 
        
        return false;
	}
	
	/**
	 * The layout must contain the text and dialogButtonOK views used below.
	 */
	public void customDialog(int layout, int title, int message){
		final Dialog dialog = new Dialog(TorveFenFree.this);
		dialog.setContentView(layout);
		dialog.setTitle(title);
 
		TextView text = (TextView) dialog.findViewById(R.id.text);
		
		Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
		
		text.setText(message);
		
		// on OK, store the default settings and open the settings screen
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Writes no alertSave marker, so the welcome dialog and these defaults come back
				// on each launch until the settings are saved elsewhere.
				SharedPreferences.Editor prefEditor;
				
				SharedPreferences alertSetting = getSharedPreferences("MyAlertPref", MODE_PRIVATE);
				prefEditor = alertSetting.edit();
				
				prefEditor.putString("unlockCode", "0000");
				prefEditor.putString("alarmSound", "Air Raid Siren");
				prefEditor.putString("blinkColor", "Red");
				prefEditor.putString("alarmMessage", "This mobile has stolen!!");
				prefEditor.putString("standbyTime", "1 Minute");
				prefEditor.putString("alarmAfter", "Immediately");
				// motionSensor is stored as an int, unlike the string settings; movingMonitor and
				// eAccount are left as they are.
				prefEditor.putInt("motionSensor", 6);
				prefEditor.putString("detect", "no");
				
				prefEditor.commit();
				showSetting();
			}
		});
		
		dialog.show();
	}
	
	public void showSetting(){
		Intent i = new Intent(this, Setting.class);
		startActivity(i);
		// finish removes this screen from the back stack, so pressing back in Setting does not
		// return here.
		finish();
	}
	
	public void tAlert(String string){
		Toast.makeText(getApplicationContext(), string, Toast.LENGTH_LONG).show();
	}
}
