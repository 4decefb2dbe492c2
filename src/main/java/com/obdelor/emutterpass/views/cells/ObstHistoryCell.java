/*
 * Binds one row of the obstetric-history list. The row shows a past pregnancy's fields and one
 * child's fields, or a single no-previous-pregnancies label in their place. The constructor looks
 * up every view once and gives each text the regular typeface. bind() then fills the texts, using
 * three static lookups to turn stored codes into German display labels. It sets visibility in a
 * fixed order: the pregnancy texts first from showPregnancy, then the label branch, which can
 * override them. Any field that is null falls back to the no_data_available string.
 */
package com.obdelor.emutterpass.views.cells;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.EmutterPassApplication;
import com.obdelor.emutterpass.R;
import com.obdelor.emutterpass.datamodel.objects.AnamnesisPregnancy;
import com.obdelor.emutterpass.datamodel.objects.AnamnesisPregnancyChild;

/**
 * A recycled holder keeps every view reference and the Context from construction, so bind() must
 * set every text and every visibility it depends on each time it runs.
 */
public class ObstHistoryCell extends RecyclerView.ViewHolder
{

    public TextView pregnancyYearText;

    public TextView pregnancyOutcomeCodeText;

    public TextView deliveryPlaceText;

    public TextView childrenCountText;

    public TextView gestationalWeekText;

    public TextView weightText;

    public TextView sexText;

    public TextView firstNameText;

    public TextView childOutcomeCodeText;

    public TextView laterDevelopmentText;

    /**
     * Used only for string lookups: the no-data text, the week prefix and the sex labels.
     */
    public Context context;

    public TextView noPreviousPregnanciesText;

    /**
     * bind() toggles only leftLayout, from isLeft. rightLayout is looked up but never changed
     * here.
     */
    public RelativeLayout leftLayout,
            rightLayout;

    /**
     * These nine containers are hidden or shown together as one block, depending on whether the
     * empty-history label is displayed.
     */
    public RelativeLayout sectionOneLayout,
            sectionTwoLayout,
            sectionThreeLayout,
            sectionFourLayout,
            sectionFiveLayout,
            sectionSixLayout,
            sectionSevenLayout,
            sectionEightLayout,
            sectionNineLayout;

    /**
     * Each findViewById result is cast without a check, so the inflated layout must hold each
     * listed id with a matching view type.
     */
    public ObstHistoryCell(View itemView, Context context)
    {
        super(itemView);

        this.context = context;

        pregnancyYearText = (TextView) itemView.findViewById(R.id.pregnancyYearTextView);
        pregnancyOutcomeCodeText = (TextView) itemView.findViewById(R.id.pregnancyOutcomeCodeTextView);
        deliveryPlaceText = (TextView) itemView.findViewById(R.id.deliveryPlaceTextView);
        childrenCountText = (TextView) itemView.findViewById(R.id.childrenCountTextView);
        gestationalWeekText = (TextView) itemView.findViewById(R.id.gestionalWeekTextView);
        weightText = (TextView) itemView.findViewById(R.id.weightTextView);
        sexText = (TextView) itemView.findViewById(R.id.sexTextView);
        firstNameText = (TextView) itemView.findViewById(R.id.firstNameTextView);
        childOutcomeCodeText = (TextView) itemView.findViewById(R.id.childOutcomeCodeTextView);
        laterDevelopmentText = (TextView) itemView.findViewById(R.id.laterDevelopmentTextView);
        noPreviousPregnanciesText = (TextView) itemView.findViewById(R.id.noPreviousPregnanciesTextView);

        // Label/content sections hidden when the no-previous-pregnancies label is shown.
        sectionOneLayout = (RelativeLayout) itemView.findViewById(R.id.view1);
        sectionTwoLayout = (RelativeLayout) itemView.findViewById(R.id.view2);
        sectionThreeLayout = (RelativeLayout) itemView.findViewById(R.id.view3);
        sectionFourLayout = (RelativeLayout) itemView.findViewById(R.id.view4);
        sectionFiveLayout = (RelativeLayout) itemView.findViewById(R.id.view5);
        sectionSixLayout = (RelativeLayout) itemView.findViewById(R.id.view6);
        sectionSevenLayout = (RelativeLayout) itemView.findViewById(R.id.view7);
        sectionEightLayout = (RelativeLayout) itemView.findViewById(R.id.view8);
        sectionNineLayout = (RelativeLayout) itemView.findViewById(R.id.view9);

        leftLayout = (RelativeLayout) itemView.findViewById(R.id.leftView);
        rightLayout = (RelativeLayout) itemView.findViewById(R.id.rightView);

        // The typeface is applied once per holder rather than on each bind, so recycling keeps it.
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, pregnancyYearText);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, pregnancyOutcomeCodeText);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, deliveryPlaceText);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, childrenCountText);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, gestationalWeekText);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, weightText);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, sexText);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, firstNameText);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, childOutcomeCodeText);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, laterDevelopmentText);
        EmutterPassApplication.applyTypeface(EmutterPassApplication.TypefaceType.REGULAR, noPreviousPregnanciesText);
    }

    /** Returns the display text for the pregnancy outcome code. */
    public static String pregnancyOutcomeLabel(int pregnancyCode)
    {
        // Codes 1 to 12 each map to a fixed label. Any other value, such as 0 or 13, yields an
        // empty string, so the cell shows a blank rather than the no-data text.
        switch (pregnancyCode)
        {
            case 1:
                return "Vaginalgeburt";
            case 2:
                return "Spontanabort ohne Curettage";
            case 3:
                return "Abruptio chirurgisch";
            case 4:
                return "EUG";
            case 5:
                return "unbekannt";
            case 6:
                return "Spontanabort mit Nachcurettage";
            case 7:
                return "Abruptio medikamentös";
            case 8:
                return "Missed abortion, medikamentöse Therapie";
            case 9:
                return "Missed abortion mit Curettage";
            case 10:
                return "Spätabort";
            case 11:
                return "Geburt per Sectio Caesarea";
            case 12:
                return "Vaginaloperative Geburt";
            default:
                return "";
        }
    }

    /** Returns the display text for the multiple birth code. */
    public static String multipleBirthLabel(int birthCode)
    {
        // Only 1 to 4 have labels. A stored count of 5 or more displays as an empty string.
        switch (birthCode)
        {
            case 1:
                return "Einl.";
            case 2:
                return "Zwill.";
            case 3:
                return "Drill.";
            case 4:
                return "Vierl.";
            default:
                return "";
        }
    }

    /** Returns the display text for the child outcome code. */
    public static String childOutcomeLabel(String childOutcomeCode)
    {
        // A switch on a String throws NullPointerException for null, so the decrypted code passed
        // in must be non-null. An unlisted code returns an empty string.
        switch (childOutcomeCode)
        {
            case "FSKIND0001":
                return "Lebendgeburt";
            case "FSKIND0002":
                return "Lebendgeburt, Fehlbildung";
            case "FSKIND0003":
                return "Intrauteriner Tod";
            case "FSKIND0004":
                return "Kindstod";
            case "FSKIND0005":
                return "Neonataler Tod";
            case "FSKIND0006":
                return "Intrapartaler Tod";
            case "FSKIND0007":
                return "Lebendgeburt, krank";
            case "FSKIND0008":
                return "anderes";
            default:
                return "";
        }
    }

    /**
     * Fills the card with one anamnesis pregnancy and an optional associated child entry.
     * Missing values are replaced with the localized no-data label.
     */
    public void bind(AnamnesisPregnancy anamnesisPregnancy, AnamnesisPregnancyChild child, boolean showPregnancy, boolean isLeft, boolean showNoPreviousPregnanciesLabel)
    {
        // Stays true until any pregnancy value is found; decides whether the
        // no-previous-pregnancies label replaces the content.
        boolean noPregnancySet = true;

        if (showPregnancy)
        {
            // Each field starts with the no-data text and is replaced only when the stored value
            // exists. The null check reads the stored getter, while the text comes from the
            // decrypted getter.
            String pregnancyYearString = context.getString(R.string.no_data_available);

            if (anamnesisPregnancy != null && anamnesisPregnancy.getPregnancyYear() != null)
            {
                pregnancyYearString = anamnesisPregnancy.getDecryptedPregnancyYear();
                // Any single non-null pregnancy field is enough to suppress the empty-history
                // label. For example, a pregnancy with only a delivery place still shows the full
                // layout, with no-data in the other four fields.
                noPregnancySet = false;
            }

            pregnancyYearText.setText(pregnancyYearString);

            String pregnancyOutcomeCodeString = context.getString(R.string.no_data_available);

            if (anamnesisPregnancy != null && anamnesisPregnancy.getPregnancyOutcomeCode() != null)
            {
                // The code is read as an int and mapped through pregnancyOutcomeLabel, so an
                // unmapped value appears blank.
                pregnancyOutcomeCodeString = pregnancyOutcomeLabel(anamnesisPregnancy.getPregnancyOutcomeCodeAsInt());
                noPregnancySet = false;
            }

            pregnancyOutcomeCodeText.setText(pregnancyOutcomeCodeString);

            String deliveryPlaceString = context.getString(R.string.no_data_available);

            if (anamnesisPregnancy != null && anamnesisPregnancy.getDeliveryPlace() != null)
            {
                deliveryPlaceString = anamnesisPregnancy.getDecryptedDeliveryPlace();
                noPregnancySet = false;
            }

            deliveryPlaceText.setText(deliveryPlaceString);

            String childrenCountString = context.getString(R.string.no_data_available);

            if (anamnesisPregnancy != null && anamnesisPregnancy.getChildrenCount() != null)
            {
                // multipleBirthLabel turns the count into a short label; for example, a count of 2
                // gives the second label, and a count of 7 gives an empty string.
                childrenCountString = multipleBirthLabel(anamnesisPregnancy.getChildrenCountAsInt());
                noPregnancySet = false;
            }

            childrenCountText.setText(childrenCountString);

            String gestationalWeekString = context.getString(R.string.no_data_available);

            if (anamnesisPregnancy != null && anamnesisPregnancy.getGestationWeek() != null)
            {
                // The week text is the localized week string, a space, then the decrypted value,
                // so a stored 38 becomes the week label followed by " 38".
                gestationalWeekString = context.getString(R.string.week) + " " + anamnesisPregnancy.getDecryptedGestationWeek();
                noPregnancySet = false;
            }

            gestationalWeekText.setText(gestationalWeekString);
        }

        // These run before the label branch on purpose. In the content case they restore texts
        // that an earlier empty-label bind set to GONE. In the label case the branch overrides
        // them with GONE. INVISIBLE keeps the space on the side that has no pregnancy.
        pregnancyYearText.setVisibility(showPregnancy ? View.VISIBLE : View.INVISIBLE);
        pregnancyOutcomeCodeText.setVisibility(showPregnancy ? View.VISIBLE : View.INVISIBLE);
        deliveryPlaceText.setVisibility(showPregnancy ? View.VISIBLE : View.INVISIBLE);
        childrenCountText.setVisibility(showPregnancy ? View.VISIBLE : View.INVISIBLE);
        gestationalWeekText.setVisibility(showPregnancy ? View.VISIBLE : View.INVISIBLE);

        leftLayout.setVisibility(isLeft ? View.VISIBLE : View.INVISIBLE);

        // If showPregnancy is false, noPregnancySet is still true. The label then appears
        // whenever showNoPreviousPregnanciesLabel is set.
        if (showNoPreviousPregnanciesLabel && noPregnancySet)
        {
            // The label case uses GONE rather than INVISIBLE so that the collapsed fields take no
            // space and only the label sizes the row.
            noPreviousPregnanciesText.setVisibility(View.VISIBLE);

            pregnancyYearText.setVisibility(View.GONE);
            pregnancyOutcomeCodeText.setVisibility(View.GONE);
            deliveryPlaceText.setVisibility(View.GONE);
            childrenCountText.setVisibility(View.GONE);
            gestationalWeekText.setVisibility(View.GONE);

            sectionOneLayout.setVisibility(View.GONE);
            sectionTwoLayout.setVisibility(View.GONE);
            sectionThreeLayout.setVisibility(View.GONE);
            sectionFourLayout.setVisibility(View.GONE);
            sectionFiveLayout.setVisibility(View.GONE);
            sectionSixLayout.setVisibility(View.GONE);
            sectionSevenLayout.setVisibility(View.GONE);
            sectionEightLayout.setVisibility(View.GONE);
            sectionNineLayout.setVisibility(View.GONE);

            weightText.setVisibility(View.GONE);
            sexText.setVisibility(View.GONE);
            firstNameText.setVisibility(View.GONE);
            childOutcomeCodeText.setVisibility(View.GONE);
            laterDevelopmentText.setVisibility(View.GONE);
        }
        else
        {
            // The else branch must undo every GONE from the label branch, because a recycled
            // holder may last have been bound with the label shown.
            noPreviousPregnanciesText.setVisibility(View.GONE);

            sectionOneLayout.setVisibility(View.VISIBLE);
            sectionTwoLayout.setVisibility(View.VISIBLE);
            sectionThreeLayout.setVisibility(View.VISIBLE);
            sectionFourLayout.setVisibility(View.VISIBLE);
            sectionFiveLayout.setVisibility(View.VISIBLE);
            sectionSixLayout.setVisibility(View.VISIBLE);
            sectionSevenLayout.setVisibility(View.VISIBLE);
            sectionEightLayout.setVisibility(View.VISIBLE);
            sectionNineLayout.setVisibility(View.VISIBLE);

            weightText.setVisibility(View.VISIBLE);
            sexText.setVisibility(View.VISIBLE);
            firstNameText.setVisibility(View.VISIBLE);
            childOutcomeCodeText.setVisibility(View.VISIBLE);
            laterDevelopmentText.setVisibility(View.VISIBLE);
        }

        // The child fields are filled whatever the label state is. They never affect
        // noPregnancySet, so a row with only child data still shows the label when asked to.
        String weightString = context.getString(R.string.no_data_available);

        if (child != null && child.getWeight() != null)
        {
            // The decrypted weight is shown with a gram suffix; a stored 3200 displays as "3200
            // g".
            weightString = child.getDecryptedWeight() + " g";
        }

        weightText.setText(weightString);

        String sexString = context.getString(R.string.no_data_available);

        if (child != null && child.getSex() != null)
        {
            // Only code 1 maps to the m string. Every other non-null code, including 0 or 3, maps
            // to the f string.
            int sexCode = child.getSexAsInt();

            sexString = sexCode == 1 ? context.getString(R.string.m) : context.getString(R.string.f);
        }

        sexText.setText(sexString);

        String firstNameString = context.getString(R.string.no_data_available);

        if (child != null && child.getFirstName() != null)
        {
            firstNameString = child.getDecryptedFirstName();
        }

        firstNameText.setText(firstNameString);

        String childOutcomeString = context.getString(R.string.no_data_available);

        if (child != null && child.getChildOutcomeCode() != null)
        {
            // The decrypted outcome code goes through childOutcomeLabel, so a code outside the
            // eight listed ones displays as an empty string.
            childOutcomeString = childOutcomeLabel(child.getDecryptedChildOutcomeCode());
        }

        childOutcomeCodeText.setText(childOutcomeString);

        String laterDevelopmentString = context.getString(R.string.no_data_available);

        if (child != null && child.getLaterDevelopment() != null)
        {
            // Later development is free text and is shown decrypted as stored, with no mapping.
            laterDevelopmentString = child.getDecryptedLaterDevelopment();
        }

        laterDevelopmentText.setText(laterDevelopmentString);
    }
}
