/*
 * Walks the four bundled handbooks from the shelf in drawer row 10: intro, table of contents, book
 * pages, in-page links, full-screen images and the end screen. The four Class arrays are indexed
 * by book minus one, so one loop body checks every book's screens. The helpers form a chain:
 * intro() taps a shelf tile, press() taps a row's button and returns the intent it started, open()
 * builds the activity that intent names and settles it, and row()/text() read list rows, scrolling
 * when needed. Intents are popped one at a time from the shadow, so each assertion consumes
 * exactly the intent the preceding tap started.
 */
package com.obdelor.emutterpass.views.activities.handbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.helper.TouchImageView;
import com.obdelor.emutterpass.testsupport.AppTestRunner;
import com.obdelor.emutterpass.testsupport.Device;
import com.obdelor.emutterpass.testsupport.Screens;
import com.obdelor.emutterpass.views.activities.BaseActivity;
import com.obdelor.emutterpass.views.activities.MainActivity;
import com.obdelor.emutterpass.views.activities.handbook1.Book1Activity;
import com.obdelor.emutterpass.views.activities.handbook1.BookIntro1Activity;
import com.obdelor.emutterpass.views.activities.handbook1.End1Activity;
import com.obdelor.emutterpass.views.activities.handbook1.TableContent1Activity;
import com.obdelor.emutterpass.views.activities.handbook2.Book2Activity;
import com.obdelor.emutterpass.views.activities.handbook2.BookIntro2Activity;
import com.obdelor.emutterpass.views.activities.handbook2.End2Activity;
import com.obdelor.emutterpass.views.activities.handbook2.TableContent2Activity;
import com.obdelor.emutterpass.views.activities.handbook3.Book3Activity;
import com.obdelor.emutterpass.views.activities.handbook3.BookIntro3Activity;
import com.obdelor.emutterpass.views.activities.handbook3.End3Activity;
import com.obdelor.emutterpass.views.activities.handbook3.TableContent3Activity;
import com.obdelor.emutterpass.views.activities.handbook4.Book4Activity;
import com.obdelor.emutterpass.views.activities.handbook4.BookIntro4Activity;
import com.obdelor.emutterpass.views.activities.handbook4.End4Activity;
import com.obdelor.emutterpass.views.activities.handbook4.TableContent4Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
public class BundledHandbooksTest {

    /**
     * INTROS, TOCS, BOOKS and ENDS are parallel: position b belongs to book b + 1 in all four.
     */
    private static final Class<?>[] INTROS = {BookIntro1Activity.class, BookIntro2Activity.class, BookIntro3Activity.class, BookIntro4Activity.class};
    private static final Class<?>[] TOCS = {TableContent1Activity.class, TableContent2Activity.class, TableContent3Activity.class, TableContent4Activity.class};
    private static final Class<?>[] BOOKS = {Book1Activity.class, Book2Activity.class, Book3Activity.class, Book4Activity.class};
    private static final Class<?>[] ENDS = {End1Activity.class, End2Activity.class, End3Activity.class, End4Activity.class};

    /**
     * main and shelf are set by openShelf(), which every test calls first; intro() depends on
     * both.
     */
    private MainActivity main;
    private RecyclerView shelf;

    /** Logs in, opens the main screen and its handbook shelf (drawer row 10). */
    private void openShelf() throws Exception {
        main = Screens.mainScreen();
        shelf = Screens.openFromDrawer(main, 10);
    }

    /** Taps the shelf tile of book {@code book} (1..4) and opens the intro it starts. */
    private BaseActivity intro(int book) throws Exception {
        // Shelf positions are zero-based, so book 1 is tile 0.
        shelf.findViewHolderForAdapterPosition(book - 1).itemView.performClick();
        return open(shadowOf(main).getNextStartedActivity());
    }

    /** Starts the screen an intent names and waits (bounded) until its loading thread has shown the list. */
    @SuppressWarnings("unchecked")
    private static BaseActivity open(Intent intent) throws Exception {
        // The screen class comes from the intent, so one helper opens any handbook screen. The
        // cast is unchecked and fails only when the instance is used as a BaseActivity.
        Class<? extends BaseActivity> cls = (Class<? extends BaseActivity>) Class.forName(intent.getComponent().getClassName());
        BaseActivity activity = Robolectric.buildActivity(cls, intent).setup().get();
        Screens.settle(activity);
        return activity;
    }

    private static RecyclerView list(Activity activity) {
        return Screens.laidOut((RecyclerView) activity.findViewById(R.id.recyclerView));
    }

    private static int count(Activity activity) {
        return list(activity).getAdapter().getItemCount();
    }

    /** The row at an adapter position (negative: counted from the end), scrolled into view. */
    private static View row(Activity activity, int position) {
        RecyclerView rv = list(activity);
        // Worked example: in a list of 7 rows, -2 becomes 5 and -1 becomes 6, so the last two rows
        // can be reached without knowing the length.
        int at = position < 0 ? rv.getAdapter().getItemCount() + position : position;
        // Only laid-out rows have view holders. An off-screen row is scrolled to and laid out
        // again before its view is read.
        if (rv.findViewHolderForAdapterPosition(at) == null) {
            rv.scrollToPosition(at);
            Screens.laidOut(rv);
        }
        return rv.findViewHolderForAdapterPosition(at).itemView;
    }

    private static String text(Activity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.textView)).getText().toString();
    }

    /** Taps the big button in the row at {@code position} and returns the screen it starts. */
    private static Intent press(Activity activity, int position) {
        // Clicks the button inside the row, not the row itself.
        row(activity, position).findViewById(R.id.button).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void tap(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        // Lets the page change posted by the tap run before the list is read again.
        Device.idleMain();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private static void assertPage(Class<?> book, int section, int row, Intent intent) {
        assertOpens(book, intent);
        // The default of -1 makes a missing extra fail instead of passing as 0.
        assertEquals(section, intent.getIntExtra("ARG_SECTION", -1));
        assertEquals(row, intent.getIntExtra("ARG_ROW", -1));
    }

    @Test
    public void introShowsCoverAndButtonsOpenTocAndFirstPage() throws Exception {
        openShelf();
        // covers and headers follow the same book order as the class arrays.
        int[] covers = {R.drawable.cover_book1, R.drawable.cover_book2, R.drawable.cover_book3, R.drawable.cover_book4};
        int[] headers = {R.string.handbook1_cover_header_1, R.string.handbook2_cover_header_1, R.string.handbook3_cover_header_1, R.string.handbook4_cover_header_1};
        for (int b = 0; b < 4; b++) {
            BaseActivity intro = intro(b + 1);
            ImageView cover = row(intro, 0).findViewById(R.id.coverImageView);
            assertEquals(covers[b], shadowOf(cover.getDrawable()).getCreatedFromResId());
            assertEquals(intro.getString(headers[b]), ((TextView) row(intro, 1).findViewById(R.id.titleTextView)).getText().toString());
            assertEquals(intro.getString(R.string.handbook_cover_button_1), ((Button) row(intro, -2).findViewById(R.id.button)).getText().toString());
            assertEquals(intro.getString(R.string.handbook_cover_button_2), ((Button) row(intro, -1).findViewById(R.id.button)).getText().toString());

            // In every intro, the next-to-last button opens the contents and the last button opens
            // the book at section 0, row 0.
            assertOpens(TOCS[b], press(intro, -2));
            assertPage(BOOKS[b], 0, 0, press(intro, -1));
        }
    }

    @Test
    public void tocGroupExpandsAndItsChildOpensThatPage() throws Exception {
        openShelf();
        BaseActivity toc = open(press(intro(1), -2));
        // Collapsed, book 1's contents show 7 group rows.
        assertEquals(7, count(toc));
        assertEquals(toc.getString(R.string.handbook1_toc_header_2), text(toc, 1));

        row(toc, 1).performClick();
        // Expanding group 1 inserts its 7 children right after it, starting at position 2. Child k
        // therefore sits at position 2 + k, and position 3 is child 1.
        assertEquals(7 + 7, count(toc));
        assertEquals(toc.getString(R.string.handbook1_toc_2_1), text(toc, 3));
        // Expanding a group starts nothing; only a child tap opens a page.
        assertNull(shadowOf(toc).getNextStartedActivity());

        row(toc, 3).performClick();
        Intent page = shadowOf(toc).getNextStartedActivity();
        // Child 1 of group 1 opens section 1, row 1.
        assertPage(Book1Activity.class, 1, 1, page);
        assertEquals(toc.getString(R.string.handbook1_2_1_1), text(open(page), 1));

        // Tapping the expanded group again collapses it back to the 7 groups, again without
        // starting anything.
        row(toc, 1).performClick();
        assertEquals(7, count(toc));
        assertNull(shadowOf(toc).getNextStartedActivity());
    }

    @Test
    public void tocLastGroupsOpenTheOtherIntrosAndTheEnd() throws Exception {
        openShelf();
        for (int b = 0; b < 4; b++) {
            BaseActivity toc = open(press(intro(b + 1), -2));
            int groups = count(toc);
            // next to last group: its three children are the other books' intros
            row(toc, groups - 2).performClick();
            int k = groups - 1;
            for (int other = 0; other < 4; other++) {
                if (other != b) {
                    row(toc, k++).performClick();
                    assertOpens(INTROS[other], shadowOf(toc).getNextStartedActivity());
                }
            }
            // last group has no child: tapping it opens the end screen, and so does tapping it again
            row(toc, k).performClick();
            assertOpens(ENDS[b], shadowOf(toc).getNextStartedActivity());
            row(toc, k).performClick();
            assertOpens(ENDS[b], shadowOf(toc).getNextStartedActivity());
        }
    }

    @Test
    public void everyTocChapterEntryOpensAnExistingPage() throws Exception {
        openShelf();
        for (int b = 0; b < 4; b++) {
            BaseActivity toc = open(press(intro(b + 1), -2));
            int groups = count(toc);
            List<Intent> pages = new ArrayList<>();
            // Groups are expanded from the third-to-last down to 0, skipping the last two (the
            // other intros and the end). Going backwards means inserted children only shift rows
            // below g, so the positions of the groups still to visit stay valid.
            for (int g = groups - 3; g >= 0; g--) {
                // before lets the loop count how many children the tap inserted. That count is 0
                // for a group that instead opens a page directly.
                int before = count(toc);
                row(toc, g).performClick();
                Intent direct = shadowOf(toc).getNextStartedActivity();
                if (direct != null) {
                    pages.add(direct);
                }
                for (int c = 0; c < count(toc) - before; c++) {
                    // Rows with empty text are skipped; only labelled children are tapped.
                    if (!text(toc, g + 1 + c).isEmpty()) {
                        row(toc, g + 1 + c).performClick();
                        pages.add(shadowOf(toc).getNextStartedActivity());
                    }
                }
            }
            assertFalse(pages.isEmpty());
            for (Intent page : pages) {
                assertOpens(BOOKS[b], page);
                BaseActivity book = open(page);
                // The activity and extras are put in the message, so a failing page names the
                // section and row it came from.
                assertTrue(book + " " + page.getExtras(), count(book) > 1);
                assertTrue(row(book, 0).findViewById(R.id.imageButton) instanceof ImageView);
                book.finish();
            }
        }
    }

    @Test
    public void nextAndPreviousTurnPagesAcrossChaptersAndLastPageOpensEnd() throws Exception {
        openShelf();
        BaseActivity intro = intro(1);
        BaseActivity book = open(press(intro, -1));
        assertEquals(book.getString(R.string.handbook1_1_0_1), text(book, 1));

        // Previous on the very first page stays on the same page.
        tap(book, R.id.previousButton);
        assertEquals(book.getString(R.string.handbook1_1_0_1), text(book, 1));
        tap(book, R.id.nextButton);
        assertEquals(book.getString(R.string.handbook1_1_1_1), text(book, 1));
        tap(book, R.id.nextButton);
        // Next on the last page of the first chapter crosses into the next chapter, and previous
        // crosses back.
        assertEquals(book.getString(R.string.handbook1_2_0_1), text(book, 1));
        tap(book, R.id.previousButton);
        assertEquals(book.getString(R.string.handbook1_1_1_1), text(book, 1));
        // Turning pages changes the list in place and never starts another activity.
        assertNull(shadowOf(book).getNextStartedActivity());

        // the last chapter (TOC group 5) has one page: next on it opens the end screen
        BaseActivity toc = open(press(intro, -2));
        // Position 4 is the fifth group. With the list collapsed, tapping it opens its single page
        // directly.
        row(toc, 4).performClick();
        BaseActivity last = open(shadowOf(toc).getNextStartedActivity());
        assertEquals(last.getString(R.string.handbook1_5_1_1), text(last, 1));
        tap(last, R.id.nextButton);
        assertOpens(End1Activity.class, shadowOf(last).getNextStartedActivity());
        // On the last page, next starts the end screen and leaves the page's text as it was.
        assertEquals(last.getString(R.string.handbook1_5_1_1), text(last, 1));
    }

    @Test
    public void inBookLinkJumpsToItsPageAndWebLinkOpensCustomTab() throws Exception {
        openShelf();
        BaseActivity toc = open(press(intro(1), -2));
        row(toc, 1).performClick();
        // Expands group 1 and taps its child 4, at position 2 + 4.
        row(toc, 2 + 4).performClick();
        BaseActivity book = open(shadowOf(toc).getNextStartedActivity());
        assertEquals(book.getString(R.string.handbook1_2_4_4), text(book, 4));

        // The link in row 4 jumps to another page inside the same activity, so no intent is
        // started.
        row(book, 4).findViewById(R.id.imageButton).performClick();
        Device.idleMain();
        assertEquals(book.getString(R.string.handbook1_3_4_1), text(book, 1));
        assertNull(shadowOf(book).getNextStartedActivity());

        tap(book, R.id.nextButton);
        assertEquals(book.getString(R.string.handbook1_3_5_1), text(book, 1));
        row(book, 1).findViewById(R.id.imageButton).performClick();
        Intent web = shadowOf(book).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The web link leaves the app as an ACTION_VIEW intent, and EXTRA_SESSION marks it as a
        // custom-tab intent.
        assertEquals(Uri.parse("https://www.stiftung-folsäure.ch"), web.getData());
        assertTrue(web.hasExtra(CustomTabsIntent.EXTRA_SESSION));
    }

    @Test
    public void imageTapOpensFullScreenImageThatPinchZoomsAndDrags() throws Exception {
        openShelf();
        BaseActivity book = open(press(intro(4), -1));
        // Row 17 of book 4's first page carries an image whose button opens the full-screen
        // dialog.
        row(book, 17).findViewById(R.id.imageButton).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TouchImageView image = dialog.findViewById(R.id.imageView);
        assertEquals(R.drawable.image_a_b, shadowOf(image.getDrawable()).getCreatedFromResId());
        // The image is measured and laid out at a fixed 1080 by 1800 px, so its matrix has a known
        // fitted state before any touch.
        image.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        image.layout(0, 0, 1080, 1800);
        // The fitted matrix is the baseline for the zoom check.
        float[] fitted = values(image);

        long t = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, 440, 900));
        // The index shifted into the action names pointer 1 as the finger that goes down here and
        // lifts at the pointer-up event.
        image.dispatchTouchEvent(event(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 440, 900, 640, 900));
        // Worked numbers: the fingers start 200 px apart, move to 600 px and then to 900 px. The
        // assertion expects the final scale to be 1.5 times the fitted one.
        image.dispatchTouchEvent(event(t + 20, MotionEvent.ACTION_MOVE, 240, 900, 840, 900));
        image.dispatchTouchEvent(event(t + 40, MotionEvent.ACTION_MOVE, 90, 900, 990, 900));
        image.dispatchTouchEvent(event(t + 60, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 90, 900, 990, 900));
        image.dispatchTouchEvent(event(t + 80, MotionEvent.ACTION_UP, 90, 900));
        float[] zoomed = values(image);
        assertEquals(fitted[Matrix.MSCALE_X] * 1.5f, zoomed[Matrix.MSCALE_X], 0.01f);

        // The drag starts a second later, as a new gesture separate from the pinch.
        t += 1000;
        image.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, 500, 500));
        // The finger moves by 100 px in x and 150 px in y, and the translation must grow by
        // exactly those amounts.
        image.dispatchTouchEvent(event(t + 20, MotionEvent.ACTION_MOVE, 600, 650));
        image.dispatchTouchEvent(event(t + 40, MotionEvent.ACTION_UP, 600, 650));
        float[] dragged = values(image);
        assertEquals(zoomed[Matrix.MTRANS_X] + 100, dragged[Matrix.MTRANS_X], 0.01f);
        assertEquals(zoomed[Matrix.MTRANS_Y] + 150, dragged[Matrix.MTRANS_Y], 0.01f);

        // The dialog's own imageButton closes it.
        dialog.findViewById(R.id.imageButton).performClick();
        assertFalse(dialog.isShowing());
    }

    private static float[] values(ImageView image) {
        // getValues fills a 3 by 3 matrix in row order, which the Matrix.MSCALE_X and MTRANS_X/Y
        // constants index.
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values;
    }

    /** A touch event with one or two fingers at the given x/y pairs. */
    private static MotionEvent event(long time, int action, float... xy) {
        // xy holds x/y pairs, so n is the number of fingers; pointer ids run from 0 to n - 1.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Down time and event time are both set to time, with meta state 0 and an x/y precision of
        // 1.
        return MotionEvent.obtain(time, time, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0x1002, 0);
    }

    @Test
    public void endScreenButtonsOpenTocAndBookList() throws Exception {
        openShelf();
        for (int b = 0; b < 4; b++) {
            BaseActivity toc = open(press(intro(b + 1), -2));
            // The last group of the contents opens the end screen.
            row(toc, count(toc) - 1).performClick();
            BaseActivity end = open(shadowOf(toc).getNextStartedActivity());
            assertEquals(ENDS[b], end.getClass());
            // The end screen has 11 rows, and its last two hold the buttons.
            assertEquals(11, count(end));
            assertEquals(end.getString(R.string.handbook_end_button_1), ((Button) row(end, -2).findViewById(R.id.button)).getText().toString());
            assertEquals(end.getString(R.string.handbook_end_button_2), ((Button) row(end, -1).findViewById(R.id.button)).getText().toString());
            assertOpens(TOCS[b], press(end, -2));
            // The last button leads back to MainActivity, and the one before it reopens the
            // contents.
            assertOpens(MainActivity.class, press(end, -1));
        }
    }
}
