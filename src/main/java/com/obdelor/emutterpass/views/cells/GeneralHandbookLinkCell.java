/*
 * Shows one link row of a handbook list: a title, an optional bullet image and a link button whose
 * icons depend on the handbook. Each bind method sets the title's typeface, text and color and the
 * row background, then stores either a String key or a Pair target plus the listener. It then
 * picks the handbook's link icon and, in every method except bindSimpleKeyLink, its bullet. The
 * click handler wired in the constructor reads these fields at tap time, so a reused holder
 * reports the target of its latest bind. bindHighlightedKeyLink also bolds one substring of the
 * title with a typeface span.
 */
package com.obdelor.emutterpass.views.cells;

import android.content.Context;
import android.text.SpannableString;
import android.util.Pair;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.helper.CustomTypefaceSpan;
import com.obdelor.emutterpass.helper.Handbook;

public class GeneralHandbookLinkCell extends RecyclerView.ViewHolder {

    /**
     * Receives the row's target when the link button is tapped: onKeyClicked for rows bound by a
     * key method, onPairClicked for rows bound by bindPairLink.
     */
    public interface OnLinkClickedListener {
        void onPairClicked(Pair pair);
        void onKeyClicked(String key);
    }

    public Context context;
    public View root;
    public TextView titleView;
    public ImageButton linkButton;
    public ImageView bulletView;
    public OnLinkClickedListener listener;
    public Pair pair;
    /**
     * Each bind method sets one of pair and key and clears the other, so the click handler sees
     * only the current row's target.
     */
    public String key;

    public GeneralHandbookLinkCell(View itemView, Context context) {
        super(itemView);

        this.root = itemView;

        this.context = context;
        this.titleView = itemView.findViewById(R.id.textView);
        linkButton = itemView.findViewById(R.id.imageButton);
        bulletView = itemView.findViewById(R.id.imageView);

        // Registered once per holder. It reads listener, key and pair when tapped rather than
        // capturing them, which lets later binds retarget the button.
        linkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens without a listener. A non-null key takes priority over pair;
                // since every bind nulls the other field, only one of them is set after a bind.
                if (listener != null) {
                    if (key != null)

                        listener.onKeyClicked(key);

                    else if (pair != null)

                        listener.onPairClicked(pair);
                }
            }
        });
    }

    public void bindPairLink(String title, int titleColorId, int backgroundColorId, boolean isBold, Pair pair, int typeOfBullet, Handbook handbook, OnLinkClickedListener listener) {

        // Clears key so that a holder last bound to a key row routes the tap to onPairClicked
        // instead.
        this.key = null;
        this.pair = pair;
        this.listener = listener;

        // The typeface is set in both branches on every bind, because a reused holder may still
        // carry bold from an earlier row.
        if (isBold) {
            EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.BOLD, this.titleView);
        }
        else {
            EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, this.titleView);
        }

        this.titleView.setText(title);
        // titleColorId and backgroundColorId are color resource ids, resolved to color values
        // through the stored context.
        this.titleView.setTextColor(ContextCompat.getColor(this.context,titleColorId));
        this.root.setBackgroundColor(ContextCompat.getColor(this.context,backgroundColorId));

        // For each of the four handbooks, this sets the link icon. typeOfBullet 1 or 2 selects
        // that handbook's first or second bullet drawable. Any other value leaves bulletView with
        // the image it already had, which on a reused holder is the previous row's bullet.
        switch (handbook) {
            case HANDBOOK_1:
                this.linkButton.setImageResource(R.drawable.link_icon_book1);
                if (typeOfBullet == 1)
                    this.bulletView.setImageResource(R.drawable.bullet_handbook1_1);
                else if (typeOfBullet == 2)
                    this.bulletView.setImageResource(R.drawable.bullet_handbook1_2);
                break;
            case HANDBOOK_2:
                this.linkButton.setImageResource(R.drawable.link_icon_book2);
                if (typeOfBullet == 1)
                    this.bulletView.setImageResource(R.drawable.bullet_handbook2_1);
                else if (typeOfBullet == 2)
                    this.bulletView.setImageResource(R.drawable.bullet_handbook2_2);
                break;
            case HANDBOOK_3:
                this.linkButton.setImageResource(R.drawable.link_icon_book3);
                if (typeOfBullet == 1)
                    this.bulletView.setImageResource(R.drawable.bullet_handbook3_1);
                else if (typeOfBullet == 2)
                    this.bulletView.setImageResource(R.drawable.bullet_handbook3_2);
                break;
            case HANDBOOK_4:
                this.linkButton.setImageResource(R.drawable.link_icon_book4);
                if (typeOfBullet == 1)
                    this.bulletView.setImageResource(R.drawable.bullet_handbook4_1);
                else if (typeOfBullet == 2)
                    this.bulletView.setImageResource(R.drawable.bullet_handbook4_2);
                break;
        }
    }

    public void bindKeyLink(String title, int titleColorId, int backgroundColorId, boolean isBold, String key, int typeOfBullet, Handbook handbook, OnLinkClickedListener listener) {

        // Same binding as bindPairLink, except the target is a key and pair is cleared, so taps go
        // to onKeyClicked.
        this.key = key;
        this.pair = null;
        this.listener = listener;

        if (isBold) {
            EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.BOLD, this.titleView);
        }
        else {
            EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, this.titleView);
        }

        this.titleView.setText(title);
        this.titleView.setTextColor(ContextCompat.getColor(this.context,titleColorId));
        this.root.setBackgroundColor(ContextCompat.getColor(this.context,backgroundColorId));

        // Icon and bullet selection is the same as in bindPairLink.
        switch (handbook) {
            case HANDBOOK_1:
                this.linkButton.setImageResource(R.drawable.link_icon_book1);
                if (typeOfBullet == 1)
                    this.bulletView.setImageResource(R.drawable.bullet_handbook1_1);
                else if (typeOfBullet == 2)
                    this.bulletView.setImageResource(R.drawable.bullet_handbook1_2);
                break;
            case HANDBOOK_2:
                this.linkButton.setImageResource(R.drawable.link_icon_book2);
                if (typeOfBullet == 1)
                    this.bulletView.setImageResource(R.drawable.bullet_handbook2_1);
                else if (typeOfBullet == 2)
                    this.bulletView.setImageResource(R.drawable.bullet_handbook2_2);
                break;
            case HANDBOOK_3:
                this.linkButton.setImageResource(R.drawable.link_icon_book3);
                if (typeOfBullet == 1)
                    this.bulletView.setImageResource(R.drawable.bullet_handbook3_1);
                else if (typeOfBullet == 2)
                    this.bulletView.setImageResource(R.drawable.bullet_handbook3_2);
                break;
            case HANDBOOK_4:
                this.linkButton.setImageResource(R.drawable.link_icon_book4);
                if (typeOfBullet == 1)
                    this.bulletView.setImageResource(R.drawable.bullet_handbook4_1);
                else if (typeOfBullet == 2)
                    this.bulletView.setImageResource(R.drawable.bullet_handbook4_2);
                break;
        }
    }

    public void bindHighlightedKeyLink(String title, int titleColorId, int backgroundColorId, String key, int typeOfBullet, Handbook handbook, String highlightedSection, OnLinkClickedListener listener) {

        this.key = key;
        this.pair = null;
        this.listener = listener;

        // The whole title starts in the regular typeface; only the highlighted part is made bold
        // below.
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, this.titleView);

        // The text is set first because the span below is built from the text read back from the
        // view.
        this.titleView.setText(title);
        this.titleView.setTextColor(ContextCompat.getColor(this.context,titleColorId));
        this.root.setBackgroundColor(ContextCompat.getColor(this.context,backgroundColorId));

        // Example: the title "Section 3 Care" with highlightedSection "3 Care" gives indexOf 8, so
        // characters 8 to 14 become bold. When the section is not found, startSpan falls back to 0
        // and the first highlightedSection.length() characters are bolded instead.
        int startSpan = this.titleView.getText().toString().indexOf(highlightedSection);

        if (startSpan == -1) {
            startSpan = 0;
        }

        // Bold the highlighted section within the title
        SpannableString spannable = new SpannableString(this.titleView.getText().toString());
        // The span is a CustomTypefaceSpan holding the application's bold typeface from
        // EmutterPassApplication.typefaces. It ends at startSpan plus the section's length, with
        // flags 0.
        spannable.setSpan(new CustomTypefaceSpan("", EmutterPassApplication.typefaces.get(EmutterPassApplication.TypefaceType.BOLD)), startSpan, startSpan + highlightedSection.length(), 0);
        // Replaces the plain text with the spanned copy; a later setText with a plain string drops
        // the bold part.
        this.titleView.setText(spannable);

        // Same per-handbook icon and bullet choice as the other bind methods.
        switch (handbook) {
            case HANDBOOK_1:
                this.linkButton.setImageResource(R.drawable.link_icon_book1);
                if (typeOfBullet == 1)
                    this.bulletView.setImageResource(R.drawable.bullet_handbook1_1);
                else if (typeOfBullet == 2)
                    this.bulletView.setImageResource(R.drawable.bullet_handbook1_2);
                break;
            case HANDBOOK_2:
                this.linkButton.setImageResource(R.drawable.link_icon_book2);
                if (typeOfBullet == 1)
                    this.bulletView.setImageResource(R.drawable.bullet_handbook2_1);
                else if (typeOfBullet == 2)
                    this.bulletView.setImageResource(R.drawable.bullet_handbook2_2);
                break;
            case HANDBOOK_3:
                this.linkButton.setImageResource(R.drawable.link_icon_book3);
                if (typeOfBullet == 1)
                    this.bulletView.setImageResource(R.drawable.bullet_handbook3_1);
                else if (typeOfBullet == 2)
                    this.bulletView.setImageResource(R.drawable.bullet_handbook3_2);
                break;
            case HANDBOOK_4:
                this.linkButton.setImageResource(R.drawable.link_icon_book4);
                if (typeOfBullet == 1)
                    this.bulletView.setImageResource(R.drawable.bullet_handbook4_1);
                else if (typeOfBullet == 2)
                    this.bulletView.setImageResource(R.drawable.bullet_handbook4_2);
                break;
        }
    }

    public void bindSimpleKeyLink(String title, int titleColorId, int backgroundColorId, boolean isBold, String key, Handbook handbook, OnLinkClickedListener listener) {
        // Binds a key row without touching bulletView; only the title, colors and link icon are
        // set.
        this.key = key;
        this.pair = null;
        this.listener = listener;

        if (isBold) {
            EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.BOLD, this.titleView);
        }
        else {
            EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, this.titleView);
        }

        this.titleView.setText(title);
        this.titleView.setTextColor(ContextCompat.getColor(this.context,titleColorId));
        this.root.setBackgroundColor(ContextCompat.getColor(this.context,backgroundColorId));

        // One link icon per handbook; no bullet is chosen here.
        switch (handbook) {
            case HANDBOOK_1:
                this.linkButton.setImageResource(R.drawable.link_icon_book1);
                break;
            case HANDBOOK_2:
                this.linkButton.setImageResource(R.drawable.link_icon_book2);
                break;
            case HANDBOOK_3:
                this.linkButton.setImageResource(R.drawable.link_icon_book3);
                break;
            case HANDBOOK_4:
                this.linkButton.setImageResource(R.drawable.link_icon_book4);
                break;
        }
    }
}
