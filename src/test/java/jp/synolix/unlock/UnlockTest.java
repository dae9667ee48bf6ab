/*
 * Robolectric tests that drive the app and check three things: the shadow keyguard lock's enabled
 * flag, the stored "is_lockEnable" value, and the service intents that were started or stopped.
 * Service start requests are only recorded, not run, so a helper takes the next request, asserts
 * that it targets ScreenStateService and builds the service by hand. The two entry points tested
 * are a boot broadcast and an activity opened from the launcher intent.
 */
package jp.synolix.unlock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class UnlockTest {
	Application app = RuntimeEnvironment.getApplication();
	SharedPreferences pref = app.getSharedPreferences("pref", Context.MODE_PRIVATE);
	ComponentName service = new ComponentName(app, ScreenStateService.class);

	boolean keyguardEnabled() {
		return shadowOf(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("any")).isEnabled();
	}

	ServiceController<ScreenStateService> startRequested() {
		// Takes the oldest recorded start request; if there is none, intent is null and the next
		// line throws, which fails the test.
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(service, intent.getComponent());
		return Robolectric.buildService(ScreenStateService.class, intent).create().startCommand(0, 1);
	}

	ServiceController<ScreenStateService> boot() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Runs queued main-thread work so the broadcast reaches its receiver before the test looks
		// for a start request.
		shadowOf(Looper.getMainLooper()).idle();
		return startRequested();
	}

	CheckBox openFromLauncher() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The activity class is resolved from the launcher intent, so the test covers the
		// manifest's launcher entry.
		Class<? extends Activity> activity = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(activity, launch).setup().get().findViewById(R.id.chb_enable);
	}

	@Test
	public void bootAppliesTheSavedSetting() {
		boot();
		assertTrue(keyguardEnabled());
		pref.edit().putBoolean("is_lockEnable", true).commit();
		ServiceController<ScreenStateService> controller = boot();
		assertFalse(keyguardEnabled());
		// A repeated start command with startId 2 must keep the lock off.
		controller.startCommand(0, 2);
		assertFalse(keyguardEnabled());
		controller.destroy();
		assertFalse(keyguardEnabled());
	}

	@Test
	public void checkBoxTurnsTheLockScreenOffAndOn() throws Exception {
		CheckBox box = openFromLauncher();
		assertFalse(box.isChecked());
		box.performClick();
		assertTrue(pref.getBoolean("is_lockEnable", false));
		ServiceController<ScreenStateService> controller = startRequested();
		assertFalse(keyguardEnabled());
		box = openFromLauncher();
		assertTrue(box.isChecked());
		box.performClick();
		assertFalse(pref.getBoolean("is_lockEnable", true));
		// Unchecking only records a stop request; destroying the controller runs the service
		// teardown, after which the lock is enabled again.
		assertEquals(service, shadowOf(app).getNextStoppedService().getComponent());
		controller.destroy();
		assertTrue(keyguardEnabled());
	}
}
