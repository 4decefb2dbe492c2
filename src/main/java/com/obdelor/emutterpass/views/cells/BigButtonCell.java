/*
 * Row holder for a full-width button that shows a string resource over a handbook-specific
 * background drawable and reports taps by adapter position. The click listener is attached once in
 * the constructor, and bind replaces the callback and position that the listener reads, so a tap
 * reports the values from the latest bind.
 */
package com.obdelor.emutterpass.views.cells;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.helper.Handbook;

/**
 * Simple button cell, showing a title and with a background
 * image representing a specific handbook.
 */
public class BigButtonCell extends RecyclerView.ViewHolder {

    private Button button;
    private ButtonPressed listener;
    private int position;

    public interface ButtonPressed {
        void onButtonPressed(int position);
    }

    public BigButtonCell(View view) {
        super(view);

        button = view.findViewById(R.id.button);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.BOLD, button);

        // Reads listener and position when the tap happens instead of capturing them, so rebinding
        // needs no new listener; with no callback bound the tap is ignored.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onButtonPressed(position);
                }
            }
        });
    }

    public void bind(Handbook handbook, int textId, int position, ButtonPressed buttonPressed) {

        listener = buttonPressed;
        this.position = position;
        button.setText(textId);

        // handbook must be non-null, since switching on a null enum throws; a value with no case
        // keeps the background the view already had.
        switch (handbook) {
             case HANDBOOK_1:
                 button.setBackgroundResource(R.drawable.big_button_book1);
                 break;
            case HANDBOOK_2:
                button.setBackgroundResource(R.drawable.big_button_book2);
                break;
            case HANDBOOK_3:
                button.setBackgroundResource(R.drawable.big_button_book3);
                break;
            case HANDBOOK_4:
                button.setBackgroundResource(R.drawable.big_button_book4);
                break;
        }
    }
}
