/*
 * Helpers that drive the app's screens under Robolectric the way a user would: build the main
 * screen, open drawer entries, and read rows and texts from lists. Every list query goes through
 * laidOut, which idles the main looper and forces a measure and layout pass, because RecyclerView
 * creates view holders only during layout. The three waits poll against a 10 s wall-clock
 * deadline, and each pumps something different: started services, the idled main looper, or the
 * looper advanced in 50 ms steps.
 */
package com.obdelor.emutterpass.testsupport;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.views.activities.BaseActivity;
import com.obdelor.emutterpass.views.activities.MainActivity;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The screens as the user drives them, shared by the tests: main screen, drawer, lists, bounded waits. */
public final class Screens {

    /** A screen height at which every row of the longest lists exists. */
    public static final int TALL = 40000;

    private Screens() {
    }

    /** The patient's main screen after log-in and the download of all data. */
    public static MainActivity mainScreen() throws Exception {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // when this returns.
        return Robolectric.buildActivity(MainActivity.class, AppSession.logInWithAllData()).setup().get();
    }

    /** Runs the main looper, then measures and lays the list out 1080 px wide, {@code height} px tall. */
    public static RecyclerView laidOut(RecyclerView rv, int height) {
        // Idling first lets posted adapter updates land, so the layout pass sees the current item
        // count.
        Device.idleMain();
        // EXACTLY specs fix the size whatever the layout params say. Only rows that fit in height
        // px get view holders.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, height);
        return rv;
    }

    /** The list laid out as on a 1080 x 1920 px screen. */
    public static RecyclerView laidOut(RecyclerView rv) {
        return laidOut(rv, 1920);
    }

    /** Lays the list out and returns the row at the adapter position. */
    public static View row(RecyclerView list, int position) {
        // Positions beyond the 1920 px that laidOut fills have no holder, so this throws a
        // NullPointerException for them.
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The drawer's list: the second child of the DrawerLayout (the first holds the screens). */
    public static RecyclerView drawer(MainActivity main) {
        // Index 1 depends on the child order inside drawer_layout; a view inserted before the
        // drawer list changes what this returns.
        return (RecyclerView) ((ViewGroup) main.findViewById(R.id.drawer_layout)).getChildAt(1);
    }

    /** The list of the screen (fragment) the main screen shows. */
    public static RecyclerView shownList(MainActivity main) {
        // Reads the fragment currently attached to fragment_container, so it reflects whichever
        // screen the last drawer tap switched to.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView().findViewById(R.id.recyclerView);
    }

    /** Taps drawer row {@code row}, lets the screen download what it shows and returns its list, laid out. */
    public static RecyclerView openFromDrawer(MainActivity main, int row) {
        // Robolectric records a started service without running it, so the services must run
        // between the tap and the layout.
        row(drawer(main), row).performClick();
        Device.runStartedServices();
        return laidOut(shownList(main));
    }

    /** Runs what the screen started and waits (bounded) until its loading work has hidden its progress dialog. */
    public static void settle(BaseActivity activity) throws InterruptedException {
        // On timeout the loop just ends without failing, so a test that needs the dialog gone must
        // assert that itself.
        long deadline = System.currentTimeMillis() + 10_000;
        do {
            // The do-while always makes one pass, so services the screen started run even when
            // pendingDialogs is already 0.
            Thread.sleep(10);
            Device.runStartedServices();
        } while (activity.pendingDialogs != 0 && System.currentTimeMillis() < deadline);
    }

    /** Waits (bounded) until the screen's loading thread has attached its list; returns the screen. */
    public static <T extends Activity> T waitForList(T activity) {
        // Looked up once: the loop waits for an adapter on this same RecyclerView.
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        long deadline = System.currentTimeMillis() + 10_000;
        while (list.getAdapter() == null && System.currentTimeMillis() < deadline) {
            // Work from other threads reaches views through posts to the main looper, so idling
            // runs them; yield gives the loading thread time between passes.
            Device.idleMain();
            Thread.yield();
        }
        // Fails after the deadline instead of returning a screen with no adapter.
        assertNotNull(list.getAdapter());
        return activity;
    }

    /**
     * Lets time pass on the device (the main looper runs what is due, Picasso's dispatcher its 200 ms batches)
     * until the condition holds; at most 10 s.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // idleFor moves the paused main looper's clock forward by 50 ms and runs what becomes
            // due, so a 200 ms batch fires after about four passes. The 5 ms real sleep lets
            // background threads progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        // Checked again after the loop, so a condition that turned true at the deadline passes and
        // a false one fails with this message.
        assertTrue("condition not reached within 10 s", condition.getAsBoolean());
    }

    /** Every text the view shows, one per line. */
    public static String texts(View view) {
        if (view instanceof TextView)
            return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        // Children are visited depth first, in order. A view with no TextView inside adds no text.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                all.append(texts(((ViewGroup) view).getChildAt(i)));
        return all.toString();
    }

    /** The label/value rows (text_left, text_right) the screen's list shows, in order, all laid out. */
    public static Map<String, String> rows(Activity activity) {
        // TALL makes every position get a holder; at 1920 px, rows past the first screen would
        // have none and the loop would hit null.
        RecyclerView list = laidOut(activity.findViewById(R.id.recyclerView), TALL);
        Map<String, String> rows = new LinkedHashMap<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            TextView left = item.findViewById(R.id.text_left);
            TextView right = item.findViewById(R.id.text_right);
            // Rows lacking either view are skipped. A repeated label overwrites the earlier value
            // but keeps its first position in the LinkedHashMap.
            if (left != null && right != null) {
                rows.put(left.getText().toString(), right.getText().toString());
            }
        }
        return rows;
    }
}
