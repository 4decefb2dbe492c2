/*
 * Shows one laboratory result row: the measurement date, the value with an optional abnormal flag
 * in brackets, and, when details are requested, the parameter name with its reference range and
 * units. bindLaboratory and bindLaboratoryChild fill the same views the same way. They differ only
 * in the record type and the date format: date only versus date and time. Both formatters are
 * static and therefore shared by every LabCell.
 */
package com.obdelor.emutterpass.views.cells;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.objects.Laboratory;
import com.obdelor.emutterpass.datamodel.objects.LaboratoryChild;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class LabCell extends RecyclerView.ViewHolder {

    public View leftView;
    public View rightView;
    public TextView laborView;
    public TextView normalView;
    public TextView measurementView;
    public TextView readingView;

    /**
     * Both formatters use the German locale. This one prints day.month.year as dd.MM.yyyy;
     * dateTimeFormat adds hours and minutes on a 24-hour clock.
     */
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN);
    public static DateFormat dateTimeFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMAN);

    public LabCell(View itemView) {
        super(itemView);

        this.laborView = itemView.findViewById(R.id.laborTextView);
        this.normalView = itemView.findViewById(R.id.normalTextView);
        this.measurementView = itemView.findViewById(R.id.measurementTextView);
        this.readingView = itemView.findViewById(R.id.readingTextView);
        this.leftView = itemView.findViewById(R.id.leftView);
        this.rightView = itemView.findViewById(R.id.rightView);

        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, this.laborView);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, this.normalView);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, this.measurementView);
        // The reading is the only bold text in the row.
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.BOLD, this.readingView);
    }

    public void bindLaboratory(Laboratory laboratory, boolean hasAlternateBackground, boolean showDetails) {

        String measurement = DATE_FORMAT.format(laboratory.getParsedDate());
        String reading = laboratory.getValueDisplay();
        String alert = laboratory.getAbnormalDisplay();
        // An empty flag stays empty; otherwise it is wrapped, so "H" becomes "[H]".
        if (!alert.isEmpty()) {
            alert = "[" + alert + "]";
        }

        this.measurementView.setText(measurement);
        // Example: reading "5.2" with alert "[H]" gives "5.2 [H]"; with no alert the text is "5.2
        // " with a trailing space.
        this.readingView.setText(String.format("%s %s", reading, alert));

        if (showDetails) {

            String labor = laboratory.getParameterDisplay();

            String normal = laboratory.getReferenceDisplay();
            String units = laboratory.getUnitsDisplay();

            this.laborView.setText(labor);
            // When both are empty, the line is blank. Otherwise they are joined in parentheses, so
            // "3.5-5.0" and "mmol/l" give "(3.5-5.0 mmol/l)", and an empty part leaves just its
            // space, as in "( mmol/l)".
            if (normal.isEmpty() && units.isEmpty()) {
                this.normalView.setText("");
            }
            else {
                this.normalView.setText(String.format("(%s %s)", normal, units));
            }

            this.laborView.setVisibility(View.VISIBLE);
            this.normalView.setVisibility(View.VISIBLE);
        }
        else {
            // INVISIBLE rather than GONE keeps their space, so rows with and without details line
            // up. Their text is not cleared, only hidden.
            this.laborView.setVisibility(View.INVISIBLE);
            this.normalView.setVisibility(View.INVISIBLE);
        }

        // leftView marks the alternate background. Both branches set it, so a reused holder never
        // keeps a previous row's state.
        if (hasAlternateBackground) {
            this.leftView.setVisibility(View.VISIBLE);
        }
        else {
            this.leftView.setVisibility(View.INVISIBLE);
        }
    }

    public void bindLaboratoryChild(LaboratoryChild laboratory, boolean hasAlternateBackground, boolean showDetails) {

        String reading = laboratory.getValueDisplay();
        String alert = laboratory.getAbnormalDisplay();
        if (!alert.isEmpty()) {
            alert = "[" + alert + "]";
        }

        // Child results show date and time, formatted from the getTime() value of the parsed date.
        this.measurementView.setText(dateTimeFormat.format(laboratory.getParsedDate().getTime()));

        this.readingView.setText(String.format("%s %s", reading, alert));

        if (showDetails) {

            String labor = laboratory.getParameterDisplay();

            String normal = laboratory.getReferenceDisplay();
            String units = laboratory.getUnitsDisplay();

            this.laborView.setText(labor);
            if (normal.isEmpty() && units.isEmpty()) {
                this.normalView.setText("");
            }
            else {
                this.normalView.setText(String.format("(%s %s)", normal, units));
            }

            this.laborView.setVisibility(View.VISIBLE);
            this.normalView.setVisibility(View.VISIBLE);
        }
        else {
            this.laborView.setVisibility(View.INVISIBLE);
            this.normalView.setVisibility(View.INVISIBLE);
        }

        if (hasAlternateBackground) {
            this.leftView.setVisibility(View.VISIBLE);
        }
        else {
            this.leftView.setVisibility(View.INVISIBLE);
        }
    }
}
