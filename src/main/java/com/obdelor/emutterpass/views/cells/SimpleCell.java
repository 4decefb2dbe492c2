/*
 * A general-purpose list row. Its optional parts are an icon, a title, a subtitle, a download
 * switch with an on/off status text, a sync button and a share button. The constructor attaches
 * click and switch handlers once. The handlers read the listener fields and values only when an
 * event fires, so the setters can change them after construction. setTitle, setTitleWithSubtitle
 * and setContentVisibility each call the next, and the last decides which parts are shown.
 */
package com.obdelor.emutterpass.views.cells;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;

public class SimpleCell extends RecyclerView.ViewHolder {

    public TextView titleText,
            subtitleText,
            statusText;

    public Switch downloadSwitch;

    public Button syncButton,
            shareButton;

    public ImageView iconImage;

    /**
     * switchPosition has no setter here and starts at 0; callers assign it directly before the
     * switch is used. shareFirstValue is set together with shareSecondValue by setShareListener.
     */
    public int switchPosition,
            shareFirstValue;

    public int shareSecondValue;

    public OnDownloadSwitchListener downloadListener;

    public OnShareEmailListener shareListener;

    public SimpleCell(View itemView) {
        super(itemView);

        titleText = (TextView) itemView.findViewById(R.id.text_title);
        subtitleText = (TextView) itemView.findViewById(R.id.text_subtitle);
        statusText = (TextView) itemView.findViewById(R.id.statusTextView);
        iconImage = (ImageView) itemView.findViewById(R.id.imageView);
        downloadSwitch = (Switch) itemView.findViewById(R.id.downloadSwitch);
        syncButton = (Button) itemView.findViewById(R.id.syncButton);
        shareButton = (Button) itemView.findViewById(R.id.shareButton);

        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.BOLD, titleText);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, subtitleText);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, statusText);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, syncButton);

        // This handler is never detached. A programmatic setChecked from outside also updates the
        // status text and notifies downloadListener.
        downloadSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The status text is changed only by this handler, so it shows on or off only
                // after the switch has fired at least once.
                statusText.setText(isChecked ? R.string.on : R.string.off);

                if (downloadListener != null) {
                    downloadListener.onDownloadSwitchChanged(isChecked, switchPosition);
                }
            }
        });

        syncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (downloadListener != null) {
                    downloadListener.onSyncClicked();
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shareListener != null) {
                    shareListener.onShareRequested(shareFirstValue, shareSecondValue);
                }
            }
        });
    }

    public void setIcon(int drawable) {
        iconImage.setImageResource(drawable);
    }

    /**
     * Switches the title to the regular typeface, replacing the bold one applied in the
     * constructor, for this holder and any later reuse of it.
     */
    public void applyRegularTitleTypeface() {
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, titleText);
    }

    public void setDownloadListener(OnDownloadSwitchListener listener) {
        downloadListener = listener;
    }

    /**
     * Both values are stored on the holder and later passed unchanged to onShareRequested when the
     * share button is clicked.
     */
    public void setShareListener(OnShareEmailListener listener, int firstValue, int secondValue) {
        shareListener = listener;
        shareFirstValue = firstValue;
        shareSecondValue = secondValue;
    }

    /**
     * A null or empty subtitle hides its view, so "" and null behave the same. The status text
     * follows the downloadSwitch flag, so the two appear and disappear together.
     */
    public void setContentVisibility(String subtitle, boolean icon, boolean title, boolean downloadSwitch, boolean syncButton, boolean shareButton) {
        subtitleText.setText(subtitle);
        subtitleText.setVisibility(subtitle == null || subtitle.isEmpty() ? View.GONE : View.VISIBLE);
        iconImage.setVisibility(icon ? View.VISIBLE : View.GONE);
        titleText.setVisibility(title ? View.VISIBLE : View.GONE);
        // "this." is needed here because the boolean parameters shadow the view fields of the same
        // names.
        this.downloadSwitch.setVisibility(downloadSwitch ? View.VISIBLE : View.GONE);
        statusText.setVisibility(downloadSwitch ? View.VISIBLE : View.GONE);
        this.syncButton.setVisibility(syncButton ? View.VISIBLE : View.GONE);
        this.shareButton.setVisibility(shareButton ? View.VISIBLE : View.GONE);
    }

    public void setTitleWithSubtitle(String content, String subtitle, boolean icon, boolean downloadSwitch, boolean syncButton) {
        titleText.setText(content);
        // The title is always shown and the share button always hidden on this path, so only
        // setContentVisibility can show the share button.
        setContentVisibility(subtitle, icon, true, downloadSwitch, syncButton, false);
    }

    public void setTitle(String content, boolean icon, boolean downloadSwitch, boolean syncButton) {
        // A null subtitle makes setContentVisibility hide the subtitle view.
        setTitleWithSubtitle(content, null, icon, downloadSwitch, syncButton);
    }

    public interface OnDownloadSwitchListener {
        void onDownloadSwitchChanged(boolean newValue, int position);

        void onSyncClicked();
    }

    public interface OnShareEmailListener {
        void onShareRequested(int firstValue, int secondValue);
    }

}
