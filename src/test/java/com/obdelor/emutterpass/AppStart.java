/*
 * Boots the app as a device would and prints what its first screen shows. It starts
 * StandInServerProcess, resolves the launcher activity through the package manager rather than
 * naming a class, and takes it through setup's full lifecycle. It then runs whatever services the
 * start launched before dumping the view tree's text. Nothing is asserted, so it passes whenever
 * startup does not throw.
 */
package com.obdelor.emutterpass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdelor.emutterpass.testsupport.AppTestRunner;
import com.obdelor.emutterpass.testsupport.Device;
import com.obdelor.emutterpass.testsupport.StandInServerProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start (README): with the server stand-in running, Android (Robolectric) creates
 * EmutterPassApplication and the manifest's launcher activity; this prints what the screen shows.
 * Run it with: mvn -B -q test -Dtest=AppStart
 */
@RunWith(AppTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServerProcess.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Loads the class named in the manifest; asSubclass fails at once if it is not an
        // Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Services started during creation only run here, so the screen is printed after their
        // results have reached it.
        Device.runStartedServices();
        System.out.println("Application: " + context.getClass().getName());
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    /** Prints the text of each visible text view (buttons and fields included), with its hint. */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = textView.getText().toString();
            String hint = textView.getHint() == null ? "" : textView.getHint().toString();
            if (!text.isEmpty() || !hint.isEmpty()) {
                // A view with only a hint shows it in brackets, so empty fields still show what
                // they ask for.
                System.out.println(indent + view.getClass().getSimpleName() + ": " + (text.isEmpty() ? "[" + hint + "]" : text));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children print with the same indent, so the output is a flat list rather than a
                // nested tree.
                print(group.getChildAt(i), indent);
            }
        }
    }
}
