/*
 * Single holder for several handbook row styles, all writing to the same CheckedTextView label,
 * the root view's background and a bullet image. Each bind method sets the label's typeface, text
 * and colours afresh, resolving colour resource ids through ContextCompat, then may add a bold or
 * coloured span and pick a bullet drawable for the handbook and bullet level. The label is also
 * the Checkable for the expandable check list. Binds that take a String hide the label for empty
 * text and need non-null text, since they call isEmpty on it.
 */
package com.obdelor.emutterpass.views.cells;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.helper.CustomTypefaceSpan;
import com.obdelor.emutterpass.helper.Handbook;
import com.thoughtbot.expandablecheckrecyclerview.viewholders.CheckableChildViewHolder;

/**
 * Multi style cell for handbook titles, texts and bullet points
 */
public class GeneralHandbookCell extends CheckableChildViewHolder {

    /**
     * Receives the row background colour, so the whole cell is tinted and not just the text.
     */
    private View root;
    private CheckedTextView label;
    private Context context;

    /**
     * Set only by the bullet binds, and only for levels 1 and 2; other binds and other levels
     * leave its drawable unchanged.
     */
    private ImageView bulletImage;

    public GeneralHandbookCell(View view, Context context) {
        super(view);
        this.root = view;
        this.context = context;
        this.label = view.findViewById(R.id.textView);
        this.bulletImage = view.findViewById(R.id.imageView);
    }

    /**
     * Returning the label lets the CheckableChildViewHolder base drive checked state through the
     * text view.
     */
    @Override
    public Checkable getCheckable() {
        return label;
    }

    /**
     * Title rows take a string resource and set the whole label bold or regular by the flag, with
     * no span.
     */
    public void bindTitle(int resId, int textColorResId, int backgroundColorResId, boolean bold) {

        EmutterPassApplication.applyTypeface(bold ? EmutterPassApplication.TypefaceType.BOLD : EmutterPassApplication.TypefaceType.REGULAR, label);
        label.setText(resId);
        label.setTextColor(ContextCompat.getColor(context, textColorResId));
        root.setBackgroundColor(ContextCompat.getColor(context, backgroundColorResId));
    }

    public void bindText(String text, int textColorResId, int backgroundColorResId) {

        // Empty text hides the label instead of leaving an empty line; null text throws here.
        label.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);

        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, label);
        label.setText(text);
        label.setTextColor(ContextCompat.getColor(context, textColorResId));
        root.setBackgroundColor(ContextCompat.getColor(context, backgroundColorResId));

        // brute force: set bold text until first \n
        int indexOfReturn = label.getText().toString().indexOf("\n");

        // Without a newline, the bold run covers the whole text. For example, "Iron", a newline
        // and "Take daily" gives index 4 and bolds "Iron"; "Iron" alone gives length 4 and bolds
        // all of it; empty text gives a zero-length span.
        if (indexOfReturn == -1) {
            indexOfReturn = text.length();
        }

        // The span is built on the label's string as just set from text, so the indices found
        // above apply; setting it back replaces the plain text.
        SpannableString spannableString = new SpannableString(label.getText().toString());
        spannableString.setSpan(new CustomTypefaceSpan("", EmutterPassApplication.typefaces.get(EmutterPassApplication.TypefaceType.BOLD)), 0, indexOfReturn, 0);

        label.setText(spannableString);
    }

    /**
     * Applies the same first-line bolding as bindText, then a bullet drawable chosen by handbook
     * and level; handbook must be non-null for the switch.
     */
    public void bindBulletText(String text, int textColorResId, int backgroundColorResId, int bulletLevel, Handbook handbook) {

        label.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);

        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, label);
        label.setText(text);
        label.setTextColor(ContextCompat.getColor(context, textColorResId));
        root.setBackgroundColor(ContextCompat.getColor(context, backgroundColorResId));

        // brute force: set bold text until first \n
        int indexOfReturn = label.getText().toString().indexOf("\n");

        if (indexOfReturn == -1) {
            indexOfReturn = text.length();
        }

        SpannableString spannableString = new SpannableString(label.getText().toString());
        spannableString.setSpan(new CustomTypefaceSpan("", EmutterPassApplication.typefaces.get(EmutterPassApplication.TypefaceType.BOLD)), 0, indexOfReturn, 0);

        label.setText(spannableString);

        // Only levels 1 and 2 have drawables for each handbook; any other level keeps the bullet
        // image the holder already showed.
        switch (handbook) {

            case HANDBOOK_1:
                if (bulletLevel == 1) {
                    bulletImage.setImageResource(R.drawable.bullet_handbook1_1);
                } else if (bulletLevel == 2) {
                    bulletImage.setImageResource(R.drawable.bullet_handbook1_2);
                }
                break;

            case HANDBOOK_2:
                if (bulletLevel == 1) {
                    bulletImage.setImageResource(R.drawable.bullet_handbook2_1);
                } else if (bulletLevel == 2) {
                    bulletImage.setImageResource(R.drawable.bullet_handbook2_2);
                }
                break;

            case HANDBOOK_3:
                if (bulletLevel == 1) {
                    bulletImage.setImageResource(R.drawable.bullet_handbook3_1);
                } else if (bulletLevel == 2) {
                    bulletImage.setImageResource(R.drawable.bullet_handbook3_2);
                }
                break;

            case HANDBOOK_4:
                if (bulletLevel == 1) {
                    bulletImage.setImageResource(R.drawable.bullet_handbook4_1);
                } else if (bulletLevel == 2) {
                    bulletImage.setImageResource(R.drawable.bullet_handbook4_2);
                }
                break;
        }
    }

    /**
     * Bolds the first occurrence of highlight rather than the first line, then picks the bullet as
     * bindBulletText does. highlight must be non-null, as indexOf and length are called on it.
     */
    public void bindHighlight(String text, int textColorResId, int backgroundColorResId, int bulletLevel, Handbook handbook, String highlight) {

        label.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);

        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, label);
        label.setText(text);
        label.setTextColor(ContextCompat.getColor(context, textColorResId));
        root.setBackgroundColor(ContextCompat.getColor(context, backgroundColorResId));

        // brute force: set the highlight in bold, or the start of the text if it is missing
        int indexOfReturn = label.getText().toString().indexOf(highlight);

        // A missing highlight moves the bold run to the start of the text, keeping the highlight's
        // length. For example, with text "Take iron daily", highlight "iron" bolds indices 5 to 9,
        // while highlight "zinc" bolds 0 to 4, "Take".
        if (indexOfReturn == -1) {
            indexOfReturn = 0;
        }

        SpannableString spannableString = new SpannableString(label.getText().toString());
        // Math.min clips the end to the text length, so a highlight longer than the text, say
        // "xyz" against "ab", bolds 0 to 2 instead of throwing for an end past the length.
        spannableString.setSpan(new CustomTypefaceSpan("", EmutterPassApplication.typefaces.get(EmutterPassApplication.TypefaceType.BOLD)), indexOfReturn, Math.min(indexOfReturn + highlight.length(), spannableString.length()), 0);

        label.setText(spannableString);

        switch (handbook) {

            case HANDBOOK_1:
                if (bulletLevel == 1) {
                    bulletImage.setImageResource(R.drawable.bullet_handbook1_1);
                } else if (bulletLevel == 2) {
                    bulletImage.setImageResource(R.drawable.bullet_handbook1_2);
                }
                break;

            case HANDBOOK_2:
                if (bulletLevel == 1) {
                    bulletImage.setImageResource(R.drawable.bullet_handbook2_1);
                } else if (bulletLevel == 2) {
                    bulletImage.setImageResource(R.drawable.bullet_handbook2_2);
                }
                break;

            case HANDBOOK_3:
                if (bulletLevel == 1) {
                    bulletImage.setImageResource(R.drawable.bullet_handbook3_1);
                } else if (bulletLevel == 2) {
                    bulletImage.setImageResource(R.drawable.bullet_handbook3_2);
                }
                break;

            case HANDBOOK_4:
                if (bulletLevel == 1) {
                    bulletImage.setImageResource(R.drawable.bullet_handbook4_1);
                } else if (bulletLevel == 2) {
                    bulletImage.setImageResource(R.drawable.bullet_handbook4_2);
                }
                break;
        }
    }

    /**
     * Plain row: one typeface for the whole label, chosen by the bold flag, with no spans and no
     * bullet.
     */
    public void bindStyled(String text, int textColorResId, int backgroundColorResId, boolean bold) {

        label.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);

        EmutterPassApplication.applyTypeface(bold ? EmutterPassApplication.TypefaceType.BOLD : EmutterPassApplication.TypefaceType.REGULAR, label);
        label.setText(text);
        label.setTextColor(ContextCompat.getColor(context, textColorResId));
        root.setBackgroundColor(ContextCompat.getColor(context, backgroundColorResId));
    }

    /**
     * Like bindStyled plus the handbook bullet; the text carries no bold span, only the
     * whole-label typeface.
     */
    public void bindBullet(String text, int textColorResId, int backgroundColorResId, boolean bold, int bulletLevel, Handbook handbook) {

        label.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);

        EmutterPassApplication.applyTypeface(bold ? EmutterPassApplication.TypefaceType.BOLD : EmutterPassApplication.TypefaceType.REGULAR, label);
        label.setText(text);
        label.setTextColor(ContextCompat.getColor(context, textColorResId));
        root.setBackgroundColor(ContextCompat.getColor(context, backgroundColorResId));

        switch (handbook) {

            case HANDBOOK_1:
                if (bulletLevel == 1) {
                    bulletImage.setImageResource(R.drawable.bullet_handbook1_1);
                } else if (bulletLevel == 2) {
                    bulletImage.setImageResource(R.drawable.bullet_handbook1_2);
                }
                break;

            case HANDBOOK_2:
                if (bulletLevel == 1) {
                    bulletImage.setImageResource(R.drawable.bullet_handbook2_1);
                } else if (bulletLevel == 2) {
                    bulletImage.setImageResource(R.drawable.bullet_handbook2_2);
                }
                break;

            case HANDBOOK_3:
                if (bulletLevel == 1) {
                    bulletImage.setImageResource(R.drawable.bullet_handbook3_1);
                } else if (bulletLevel == 2) {
                    bulletImage.setImageResource(R.drawable.bullet_handbook3_2);
                }
                break;

            case HANDBOOK_4:
                if (bulletLevel == 1) {
                    bulletImage.setImageResource(R.drawable.bullet_handbook4_1);
                } else if (bulletLevel == 2) {
                    bulletImage.setImageResource(R.drawable.bullet_handbook4_2);
                }
                break;
        }
    }

    /**
     * Shows text followed directly by span and colours the span part with spanColorResId. Both
     * strings must be non-null, and the visibility test looks only at text, so an empty text hides
     * the label even when span is not empty.
     */
    public void bindSpan(String text, int textColorResId, int backgroundColorResId, boolean bold, String span, int spanColorResId) {

        label.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);

        EmutterPassApplication.applyTypeface(bold ? EmutterPassApplication.TypefaceType.BOLD : EmutterPassApplication.TypefaceType.REGULAR, label);
        label.setText(String.format("%s%s", text, span));
        label.setTextColor(ContextCompat.getColor(context, textColorResId));
        root.setBackgroundColor(ContextCompat.getColor(context, backgroundColorResId));

        // color the appended span
        int indexOfSpan = label.getText().toString().indexOf(span);

        // For example, text "Due: " and span "soon" give "Due: soon"; indexOf finds the span at 5,
        // and the colour covers indices 5 to 9.
        SpannableString spannableString = new SpannableString(label.getText().toString());
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, spanColorResId)), indexOfSpan, indexOfSpan + span.length(), 0);

        label.setText(spannableString);
    }

}
