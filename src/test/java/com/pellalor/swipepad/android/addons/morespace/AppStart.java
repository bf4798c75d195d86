/*
 * Prints, in a Robolectric run, what the add-on's launcher screen shows. start() registers the
 * host's settings provider before any activity starts, then resolves the package's launcher intent
 * to an activity class and builds that activity through its lifecycle. It drains the main looper,
 * then walks the decor view and every dialog still showing through print().
 */
package com.pellalor.swipepad.android.addons.morespace;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import mobi.conduction.swipepad.android.settings.SettingsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: does the host's part (registers its settings provider), starts the activity that the
 * package's launcher intent resolves to, and prints what is on the screen. Run it with
 * mvn -q test -Dtest=AppStart; surefire's default names leave it out of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart
{
	@Test
	public void start() throws Exception
	{
		Robolectric.setupContentProvider(SettingsProvider.class, SettingsProvider.AUTHORITY);
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Class.forName and asSubclass throw if the resolved class is missing or is not an
		// Activity; when the manifest declares no launcher, launch is null and this line throws.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Runs the tasks queued on the main looper during startup, so whatever they show is on
		// screen before printing.
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("Screen: " + activity.getTitle());
		print(activity.getWindow().getDecorView(), "  ");
		// The shown-dialogs list also keeps dialogs that have since been dismissed, hence the
		// isShowing check.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog.isShowing())
			{
				System.out.println("Dialog:");
				print(dialog.getWindow().getDecorView(), "  ");
			}
	}

	/** Prints the visible buttons and texts below the view, in screen order. */
	static void print(View view, String indent)
	{
		// A hidden or gone view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Buttons are TextViews too, so they print here, in brackets; empty texts are left out.
		// Children are then visited depth first, in index order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(indent + (view instanceof Button ? "[" + ((TextView) view).getText() + "]" : ((TextView) view).getText()));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent);
	}
}
