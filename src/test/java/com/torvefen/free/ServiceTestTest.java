/*
 * Checks ServiceTest's toasts and keyguard handling. The service controller is created once per
 * test. The start command is then sent after a chosen clock advance, so the test can see whether
 * PopUnlock opens.
 */
package com.torvefen.free;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** ServiceTest with the standby time 1 Minute. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTestTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ServiceController<ServiceTest> service;

	@Before
	public void create() {
		TestSetup.defaults().commit();
		service = Robolectric.buildService(ServiceTest.class).create();
		// Creating the service alone must already show the start toast.
		assertEquals(app.getString(R.string.sStartMessage), ShadowToast.getTextOfLatestToast());
	}

	private boolean keyguardEnabled() {
		// Asks Robolectric's shadow whether the keyguard lock reports itself as enabled. The tests
		// expect the service's disable and re-enable to show up here.
		return shadowOf(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("x")).isEnabled();
	}

	@Test
	public void startLaterThanStandbyOpensPopUnlock() {
		// 61 s is past the 60 s standby, so the start command opens PopUnlock and disables the
		// keyguard.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
		service.startCommand(0, 1);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(PopUnlock.class.getName(), next.getComponent().getClassName());
		assertFalse(keyguardEnabled());
		// Destroying the service shows the stop toast and enables the keyguard again.
		service.destroy();
		assertEquals(app.getString(R.string.sStopMessage), ShadowToast.getTextOfLatestToast());
		assertTrue(keyguardEnabled());
	}

	@Test
	public void startWithinStandbyOpensNothing() {
		// 30 s is still within standby, so no activity is started.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
		service.startCommand(0, 1);
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
