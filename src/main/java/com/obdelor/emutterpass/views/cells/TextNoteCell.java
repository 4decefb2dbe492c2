/*
 * Row view holder for editing a note's title and description. Each keystroke in either EditText is
 * forwarded to the current ValueChangedListener with a field index. Focus loss, the IME action or
 * a touch anywhere outside the text fields clears focus and hides the keyboard through the hosting
 * BaseActivity. The constructor wires every listener once, so bind only swaps the callback target
 * and the shown text when the holder is reused for another row.
 */
package com.obdelor.emutterpass.views.cells;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.views.activities.BaseActivity;

public class TextNoteCell extends RecyclerView.ViewHolder {

    public EditText titleEditText;
    public EditText descriptionEditText;
    /**
     * Replaced on each bind; while it is null, text changes are not reported to anyone.
     */
    public ValueChangedListener valueListener;

    /**
     * Must be a BaseActivity, because the focus and touch handlers cast it to reach hideKeyboard.
     */
    public Activity activity;

    public TextNoteCell(View view, Activity activity) {
        super(view);
        this.activity = activity;

        titleEditText = view.findViewById(R.id.titleEditText);
        final TextView titleTextView = view.findViewById(R.id.titleTextView);
        descriptionEditText = view.findViewById(R.id.descriptionEditText);
        final TextView descriptionTextView = view.findViewById(R.id.descriptionTextView);

        // Setup custom Typeface
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.BOLD, titleTextView);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, titleEditText);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, descriptionEditText);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.BOLD, descriptionTextView);

        // Setup listener
        titleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (valueListener != null) {
                    // Index 1 identifies the title field to the listener; the description watcher
                    // reports index 2.
                    valueListener.onTextValueChanged(1, s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        titleEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean haveFocus) {
                // Losing focus hides the keyboard. activity must be a BaseActivity or the cast throws.
                if (!haveFocus) {
                    titleEditText.clearFocus();
                    ((BaseActivity)activity).hideKeyboard(view);
                }
            }
        });
        titleEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action drops focus from the title, which triggers the focus handler
                // above. Returning false leaves the action unconsumed, so the EditText still runs
                // its default handling for it.
                titleEditText.clearFocus();
                return false;
            }
        });

        descriptionEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (valueListener != null) {
                    // Index 2 marks the description field.
                    valueListener.onTextValueChanged(2, s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        descriptionEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean haveFocus) {
                if (!haveFocus) {
                    descriptionEditText.clearFocus();
                    ((BaseActivity)activity).hideKeyboard(view);
                }
            }
        });

        // Installs the outside-touch handler on the whole inflated tree, starting at the root view
        // itself.
        bindTouchListeners(view);
    }

    public void bind(String title, String description, ValueChangedListener listener) {
        // The listener is swapped before setText, so the onTextChanged calls that setText triggers
        // report the bound title and description to the new listener rather than to the previous
        // row's.
        valueListener = listener;

        titleEditText.setText(title);
        descriptionEditText.setText(description);
    }

    /**
     * Walks the view tree depth first. Every view that is not an EditText, including the root and
     * any intermediate ViewGroups, gets a touch listener that drops focus from both fields and
     * hides the keyboard. EditTexts are skipped so that touching them still focuses and edits them
     * normally.
     */
    public final void bindTouchListeners(final View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    titleEditText.clearFocus();
                    descriptionEditText.clearFocus();
                    ((BaseActivity)activity).hideKeyboard(view);
                    // Returning false leaves the touch unconsumed, so clicks and scrolling on the
                    // touched view keep working.
                    return false;
                }
            });
        }

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);

                bindTouchListeners(innerView);
            }
        }
    }

}
