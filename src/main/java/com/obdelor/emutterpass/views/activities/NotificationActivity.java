/*
 * Lists past reminder notifications, each showing its message, a day.month.year date and an icon
 * for the medication or appointment type. onCreate only prepares the RecyclerView. Each onResume
 * shows a progress dialog, then a worker thread records a screen-tracking audit entry and loads
 * the notifications from the database. Back on the UI thread, the loaded list is stored, a new
 * SectionSLMAdapter wrapping NotificationsAdapter is set and the dialog is hidden. The inner
 * adapter reads the notifications field directly, so its counts and rows follow whichever list was
 * assigned last.
 */
package com.obdelor.emutterpass.views.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.objects.AuditLog;
import com.obdelor.emutterpass.datamodel.objects.Notification;
import com.obdelor.emutterpass.helper.SectionSLMAdapter;
import com.obdelor.emutterpass.views.cells.SimpleCell;
import com.tonicartos.superslim.LayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class NotificationActivity extends BaseActivity {

    /**
     * Kept in a field because the UI-thread callback in onResume sets its adapter.
     */
    private RecyclerView recyclerView;
    private SectionSLMAdapter adapter;
    /**
     * Raw list that is assigned only on the UI thread. It is null until the first load finishes,
     * and getSectionItemCount reports null as zero rows.
     */
    private ArrayList notifications;
    /**
     * Day.month.year with two-digit day and month. It is shared by all instances; SimpleDateFormat
     * is not thread-safe, and here it is only used from bindItemViewHolder.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notification);

        initToolbar(R.string.title_notifications);

        this.recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LayoutManager(this));
    }

    /**
     * Reloads on every resume, so returning to the screen refreshes the list. Each resume starts a
     * new thread and builds a new adapter.
     */
    @Override
    public void onResume() {
        super.onResume();

        showProgressDialog();

        new Thread(new Runnable() {
            @Override
            public void run() {
                AuditLog.record(
                        NotificationActivity.this,
                        true,
                        AuditLog.Action.SCREEN_TRACKING_NOTIFICATION_SCREEN,
                        AuditLog.Type.AUDIT_LOG_TYPE_SCREEN_TRACKING
                );

                // The database query runs on the worker thread, off the UI thread.
                final ArrayList loadedNotifications = EmutterPassApplication.getDatabaseHelper().getPastReminderNotifications();

                // The field and the views are changed only inside runOnUiThread, which is the
                // thread where the adapter reads them.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The list is assigned before the adapter is created and set, so the first
                        // layout already sees the loaded rows.
                        notifications = loadedNotifications;
                        adapter = new SectionSLMAdapter(NotificationActivity.this);
                        adapter.setSectionAdapter(new NotificationsAdapter());

                        recyclerView.setAdapter(adapter);
                        hideProgressDialog();
                    }
                });
            }
        }).start();

    }

    // ****************************************************************
    // * Adapter
    // ****************************************************************

    private class NotificationsAdapter implements SectionSLMAdapter.SectionSLMBaseAdapter {

        @Override
        public boolean isSectionHeader(int i) {
            return false;
        }

        @Override
        public int getSectionCount() {
            return 1;
        }

        @Override
        public int getSectionItemCount(int section) {
            if (notifications == null) return 0;
            return notifications.size();
        }

        @Override
        public int getColumnCount(int i) {
            return 0;
        }

        @Override
        public SectionSLMAdapter.LayoutType getLayoutType(int i) {
            return SectionSLMAdapter.LayoutType.LINEAR;
        }

        @Override
        public int getItemViewType(int i, int i2) {
            return 0;
        }

        @Override
        public void bindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int sectionIndex, int position) {
            SimpleCell simpleCell = (SimpleCell) viewHolder;

            // position indexes the notifications list directly, since the single section has no
            // header row.
            Notification notification = getNotification(position);

            String title = notification.getMessage();
            String subTitle = dateFormat.format(notification.getDate());

            simpleCell.setTitleWithSubtitle(title, subTitle, true, false, false);
            simpleCell.applyRegularTitleTypeface();

            // Type codes other than medication and appointment set no icon in this method.
            if (notification.getTypeCode() == Notification.Type.MEDICATION.getCode()) {
                simpleCell.setIcon(R.drawable.drugs_icon);
            } else if (notification.getTypeCode() == Notification.Type.APPOINTMENT.getCode()) {
                simpleCell.setIcon(R.drawable.clock_icon);
            }
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
            return new SimpleCell(LayoutInflater.from(NotificationActivity.this).inflate(R.layout.cell_simple, viewGroup, false));
        }

        @Override
        public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup viewGroup) {
            return null;
        }

        /**
         * Casts an element of the raw list; an element that is not a Notification would throw
         * ClassCastException.
         */
        public final Notification getNotification(int row) {
            return (Notification) notifications.get(row);
        }

    }

    // ****************************************************************
}
