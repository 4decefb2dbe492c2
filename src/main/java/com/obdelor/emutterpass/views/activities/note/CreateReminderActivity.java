/*
 * Lets the user choose a reminder frequency and its dates and time, then hands them back to the
 * caller as Intent extras. onCreate reads the frequency code and three millisecond timestamps from
 * the launching Intent into shared fields. The list has five sections, and section i stands for
 * frequency code i + 1. Each section starts with a frequency row, and only the selected section
 * grows extra date rows. Taps on date rows reach onLeftDateClicked or onRightDateClicked, which
 * open date or time pickers that write back into the Date fields and refresh the list.
 * finishWithResult returns the fields under the same keys they were read from.
 */
package com.obdelor.emutterpass.views.activities.note;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.objects.Note;
import com.obdelor.emutterpass.helper.SectionSLMAdapter;
import com.obdelor.emutterpass.views.activities.BaseActivity;
import com.obdelor.emutterpass.views.cells.DateListener;
import com.obdelor.emutterpass.views.cells.DoubleDateNoteCell;
import com.obdelor.emutterpass.views.cells.ReminderCell;
import com.obdelor.emutterpass.views.cells.ValueChangedListener;
import com.tonicartos.superslim.LayoutManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CreateReminderActivity extends BaseActivity implements ValueChangedListener, DateListener {

    /**
     * Sections 0 and 1 show full date-time text. Sections 2 to 4 show the date range with
     * dateFormat and the time of day with timeFormat.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN);
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.GERMAN);
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMAN);

    public SectionSLMAdapter adapter;

    /**
     * onCreate sets these from the extras, so they are non-null afterwards. The pickers address
     * them by id: 1 is endReminderDate, 2 is startReminderDate and 3 is reminderTime.
     */
    public Date startReminderDate, endReminderDate, reminderTime;
    /**
     * A null value means no frequency is selected. Then no section is expanded and
     * finishWithResult sends code 0.
     */
    public Note.Frequency frequency = null;

    /**
     * Edit mode sets the toolbar title, hides the create action and makes back return the values.
     */
    public boolean editMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_reminder);

        // A missing extra gives frequency code 0 and Dates at epoch millisecond 0, not null.
        this.editMode = this.getIntent().getBooleanExtra("ARG_EDIT", false);
        this.frequency = Note.Frequency.fromCode(this.getIntent().getIntExtra("ARG_FREQUENCY", 0));
        this.startReminderDate = new Date(this.getIntent().getLongExtra("ARG_START_REMINDER_DATE", 0));
        this.endReminderDate = new Date(this.getIntent().getLongExtra("ARG_END_REMINDER_DATE", 0));
        this.reminderTime = new Date(this.getIntent().getLongExtra("ARG_REMINDER_TIME", 0));

        if (editMode) {
            this.initToolbar(R.string.edit_reminder);
        } else {
            this.initToolbar(R.string.create_reminder);
        }

        // The generic adapter asks CreateReminderAdapter for sections and rows.
        // notifyDataSetChanged on it re-runs getSectionItemCount, which expands or collapses
        // sections.
        this.adapter = new SectionSLMAdapter(this);
        this.adapter.setSectionAdapter(new CreateReminderAdapter());

        final RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LayoutManager(this));
        recyclerView.setAdapter(this.adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.create, menu);

        final MenuItem item = menu.findItem(R.id.action_create);

        // In edit mode back already saves, so the create action is not shown.
        if (editMode) {
            item.setVisible(false);
        } else {
            item.setVisible(true);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();

        if (itemId == R.id.action_create) {
            this.finishWithResult();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back in edit mode saves instead of discarding. In create mode it falls through to the
        // base behaviour, and no result Intent is set here.
        if (this.editMode) {
            this.finishWithResult();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Frequency null is sent as 0. The three Dates are sent as epoch milliseconds, under the same
     * keys onCreate reads, so a caller can pass them straight back for a later edit.
     */
    public final void finishWithResult() {
        final Intent intent = new Intent();

        int frequencyValue = 0;
        if (frequency != null) {
            frequencyValue = frequency.getCode();
        }

        intent.putExtra("ARG_FREQUENCY", frequencyValue);
        intent.putExtra("ARG_START_REMINDER_DATE", this.startReminderDate.getTime());
        intent.putExtra("ARG_END_REMINDER_DATE", this.endReminderDate.getTime());
        intent.putExtra("ARG_REMINDER_TIME", this.reminderTime.getTime());
        // Result code 1 is used here rather than RESULT_OK, so the caller must compare against 1.
        this.setResult(1, intent);
        this.finish();
    }

    /**
     * This callback and the other empty ones below are only required by ValueChangedListener; this
     * screen ignores them.
     */
    @Override
    public void onFlagsChanged(int id, boolean[] flags) {

    }

    @Override
    public void onTextValueChanged(int id, String text) {

    }

    @Override
    public void onStateChanged(int id, Note.State state) {

    }

    @Override
    public void onFrequencyChanged(int id, Note.Frequency frequency) {
        // Id 4 is the id every ReminderCell is bound with. Other ids are ignored.
        switch (id) {
            case 4:
                this.frequency = frequency;
                // A refresh here collapses the old section and expands the new one. For example,
                // choosing code 3 gives section 2 three rows.
                this.adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onDataChanged() {

    }

    @Override
    public void onLeftDateClicked(int id) {
        // These ids match the left-side ids given to DoubleDateNoteCell.bind. Ids 1 and 2 pick a
        // date (end and start), and id 3 opens only a time picker for reminderTime.
        switch (id) {
            case 1:
                this.showDatePicker(1);
                break;
            case 2:
                this.showDatePicker(2);
                break;
            case 3:
                this.showTimePicker(3);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRightDateClicked(int id) {
        // The right half of a double cell is only bound with id 1, the until date, so only id 1 is
        // handled.
        switch (id) {
            case 1:
                this.showDatePicker(1);
                break;
            default:
                break;
        }
    }

    /**
     * The calendar starts from the field chosen by which. For any other value it keeps the current
     * time, and the picked date is then stored in no field.
     */
    public final void showDatePicker(final int which) {
        final Calendar calendar = Calendar.getInstance();

        if (which == 1) {
            calendar.setTime(this.endReminderDate);
        } else if (which == 2) {
            calendar.setTime(this.startReminderDate);
        } else if (which == 3) {
            calendar.setTime(this.reminderTime);
        }

        // Calendar.MONTH is zero-based, and DatePickerDialog also takes a zero-based month, so it
        // is passed through unchanged.
        final int month = calendar.get(Calendar.MONTH);
        final int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        final int year = calendar.get(Calendar.YEAR);

        final DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int month,
                                          int day) {
                        // Only year, month and day are replaced on the seeded calendar, so the old
                        // hour and minute stay. A value at 14:30 moved to another day is still
                        // 14:30.
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, day);

                        if (which == 1) {
                            CreateReminderActivity.this.endReminderDate = calendar.getTime();
                        } else if (which == 2) {
                            CreateReminderActivity.this.startReminderDate = calendar.getTime();
                        } else if (which == 3) {
                            CreateReminderActivity.this.reminderTime = calendar.getTime();
                        }

                        CreateReminderActivity.this.adapter.notifyDataSetChanged();

                        // For these two frequencies the time is also edited, so a time picker
                        // follows for the same field once the date is set.
                        if (CreateReminderActivity.this.frequency == Note.Frequency.EXACTLY || CreateReminderActivity.this.frequency == Note.Frequency.HOUR) {
                            CreateReminderActivity.this.showTimePicker(which);
                        }
                    }
                }, year, month, dayOfMonth);

        // show dialog
        datePickerDialog.show();
    }

    /**
     * The picker starts from the same field mapping as showDatePicker. It keeps the date and
     * replaces only hour and minute; seconds and milliseconds carry over from the old value.
     */
    public final void showTimePicker(final int which) {
        // time
        final Calendar calendar = Calendar.getInstance();

        if (which == 1) {
            calendar.setTime(this.endReminderDate);
        } else if (which == 2) {
            calendar.setTime(this.startReminderDate);
        } else if (which == 3) {
            calendar.setTime(this.reminderTime);
        }

        final int hour = calendar.get(Calendar.HOUR_OF_DAY);
        final int minute = calendar.get(Calendar.MINUTE);
        // The dialog uses a 12- or 24-hour clock to match the device setting.
        final boolean is24 = DateFormat.is24HourFormat(this);

        final TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);

                if (which == 1) {
                    CreateReminderActivity.this.endReminderDate = calendar.getTime();
                } else if (which == 2) {
                    CreateReminderActivity.this.startReminderDate = calendar.getTime();
                } else if (which == 3) {
                    CreateReminderActivity.this.reminderTime = calendar.getTime();
                }

                CreateReminderActivity.this.adapter.notifyDataSetChanged();
            }
        }, hour, minute, is24);

        // show dialog
        timePickerDialog.show();
    }

    /**
     * Row 0 of every section is a ReminderCell for that section's frequency. Only the selected
     * section adds DoubleDateNoteCell rows below it.
     */
    public class CreateReminderAdapter implements SectionSLMAdapter.SectionSLMBaseAdapter {

        @Override
        public boolean isSectionHeader(int position) {
            return false;
        }

        @Override
        public int getItemViewType(int sectionIndex, int itemIndex) {
            // createItemViewHolder depends on this mapping: type 1 builds a ReminderCell and type
            // 0 builds a DoubleDateNoteCell.
            if (itemIndex == 0) {
                return 1;
            }

            return 0;
        }

        @Override
        public int getSectionCount() {
            return 5;
        }

        @Override
        public int getSectionItemCount(int section) {
            // Sections 0 and 1 add one date row when selected, for two rows in all. Their date
            // text already includes the time.
            if (section == 0 || section == 1) {
                if (CreateReminderActivity.this.frequency != null && CreateReminderActivity.this.frequency.getCode() == section + 1) {
                    return 2;
                }

                return 1;

            } else if (section == 2 || section == 3 || section == 4) {
                // Sections 2 to 4 add a date-range row and a time row when selected, for three
                // rows in all. For example, code 5 expands section 4.
                if (CreateReminderActivity.this.frequency != null && CreateReminderActivity.this.frequency.getCode() == section + 1) {
                    return 3;
                }

                return 1;
            }

            // This is only reached for a section index outside 0 to 4.
            return 0;
        }

        @Override
        public int getColumnCount(int section) {
            return 0;
        }

        @Override
        public SectionSLMAdapter.LayoutType getLayoutType(int section) {
            return SectionSLMAdapter.LayoutType.LINEAR;
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                final DoubleDateNoteCell doubleDateNoteCell = new DoubleDateNoteCell(LayoutInflater.from(CreateReminderActivity.this).inflate(R.layout.cell_double_date_note, parent, false));
                return doubleDateNoteCell;
            }

            final ReminderCell reminderCell = new ReminderCell(LayoutInflater.from(CreateReminderActivity.this).inflate(R.layout.cell_reminder, parent, false));
            return reminderCell;
        }

        @Override
        public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
            return null;
        }

        @Override
        public void bindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int sectionIndex) {

        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int sectionIndex, int itemIndex) {
            // These rows are date cells. The ids passed to bind are the ones the click handlers
            // switch on, and 0 with null leaves the right half empty.
            if (itemIndex != 0) {
                switch (sectionIndex) {
                    case 0:
                        ((DoubleDateNoteCell) viewHolder).bind(R.string.reminder_date, CreateReminderActivity.dateTimeFormat.format(CreateReminderActivity.this.endReminderDate), 1, 0, null, 0, CreateReminderActivity.this);
                        break;
                    case 1:
                        ((DoubleDateNoteCell) viewHolder).bind(R.string.from_date, CreateReminderActivity.dateTimeFormat.format(CreateReminderActivity.this.startReminderDate), 2, R.string.until_date, CreateReminderActivity.dateTimeFormat.format(CreateReminderActivity.this.endReminderDate), 1, CreateReminderActivity.this);

                        break;
                    case 2:
                    case 3:
                    case 4:
                        // Row 1 holds the start and end dates without time, and row 2 holds
                        // reminderTime with id 3.
                        if (itemIndex == 1) {
                            ((DoubleDateNoteCell) viewHolder).bind(R.string.from_date, CreateReminderActivity.dateFormat.format(CreateReminderActivity.this.startReminderDate), 2, R.string.until_date, CreateReminderActivity.dateFormat.format(CreateReminderActivity.this.endReminderDate), 1, CreateReminderActivity.this);
                        } else if (itemIndex == 2) {
                            ((DoubleDateNoteCell) viewHolder).bind(R.string.reminder_time, CreateReminderActivity.timeFormat.format(CreateReminderActivity.this.reminderTime), 3, 0, null, 0, CreateReminderActivity.this);
                        }

                        break;
                    default:
                        break;
                }

                // Row 0 falls through to the ReminderCell bind below. It receives the section's
                // frequency, whether that frequency is the selected one, and id 4.
                return;
            }

            ((ReminderCell) viewHolder).bind(Note.Frequency.fromCode(sectionIndex + 1), CreateReminderActivity.this.frequency != null && CreateReminderActivity.this.frequency.getCode() == sectionIndex + 1, 4, CreateReminderActivity.this);
        }
    }
}
