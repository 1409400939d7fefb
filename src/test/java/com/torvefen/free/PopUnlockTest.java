/*
 * Checks the unlock prompt. It covers the "pass" broadcast on a correct code, the toast on a wrong
 * one, and closing when a "close" broadcast arrives.
 */
package com.torvefen.free;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PopUnlockTest {
	private PopUnlock activity;

	@Before
	public void open() {
		// Stores the defaults, so the expected code is "0000".
		TestSetup.defaults().commit();
		activity = Robolectric.buildActivity(PopUnlock.class).setup().get();
	}

	private void enter(String code) {
		((EditText) activity.findViewById(R.id.codeUnlock)).setText(code);
		activity.findViewById(R.id.dialogButtonOK).performClick();
	}

	/**
	 * Searches every broadcast the application has sent for the action "pass".
	 */
	private boolean passSent() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		return sent.stream().anyMatch(i -> "pass".equals(i.getAction()));
	}

	@Test
	public void storedCodeSendsPassAndCloses() {
		enter("0000");
		assertTrue(passSent());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void wrongCodeSaysSoAndStays() {
		enter("1234");
		assertEquals(activity.getString(R.string.popupChkUnlock), ShadowToast.getTextOfLatestToast());
		assertFalse(passSent());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void closeBroadcastClosesIt() {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("close"));
		// The broadcast reaches the receiver only when the main looper runs, so the idle call is
		// needed before checking isFinishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
