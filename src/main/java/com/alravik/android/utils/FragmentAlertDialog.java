/*
 * Builds an alert from values stored in the fragment's arguments, so the title, message and button
 * texts are rebuilt whenever onCreateDialog runs. The listener is a plain field, kept across
 * configuration changes only because the instance is retained, and each click reports the activity
 * hosting the fragment at that moment.
 */
package com.alravik.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * A simple alert with an optional title, a message and up to two buttons, reporting the button
 * pressed to its listener together with the hosting activity.
 */
public class FragmentAlertDialog extends DialogFragment {

    /**
     * These keys connect newInstance, which fills the arguments bundle, to onCreateDialog, which
     * reads it back.
     */
    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    private static final String POSITIVE = "positive";
    private static final String NEGATIVE = "negative";

    public interface OnButtonClickListener {
        void onPositiveClicked(Activity activity);

        void onNegativeClicked(Activity activity);
    }

    /**
     * This is not stored in the arguments, so an instance rebuilt from saved state has a null
     * listener; the click handlers check for that.
     */
    private OnButtonClickListener listener;

    public static FragmentAlertDialog newInstance(boolean cancelable, String message,
                                                  boolean showPositiveButton, String positiveText,
                                                  boolean showNegativeButton, String negativeText,
                                                  OnButtonClickListener listener) {
        // Passing a null title means onCreateDialog shows no title.
        return newInstance(null, cancelable, message, showPositiveButton, positiveText,
                showNegativeButton, negativeText, listener);
    }

    public static FragmentAlertDialog newInstance(String title, boolean cancelable, String message,
                                                  boolean showPositiveButton, String positiveText,
                                                  boolean showNegativeButton, String negativeText,
                                                  OnButtonClickListener listener) {
        FragmentAlertDialog dialog = new FragmentAlertDialog();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(MESSAGE, message);
        // A hidden button is stored as null text, and onCreateDialog skips it; a shown button
        // whose text is null is skipped too.
        args.putString(POSITIVE, showPositiveButton ? positiveText : null);
        args.putString(NEGATIVE, showNegativeButton ? negativeText : null);
        dialog.setArguments(args);
        dialog.setCancelable(cancelable);
        // Keeping the instance across configuration changes keeps the listener field along with
        // it.
        dialog.setRetainInstance(true);
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setMessage(args.getString(MESSAGE));
        String title = args.getString(TITLE);
        // isNull trims first, so a title made only of whitespace counts as absent.
        if (!GeneralUtilities.isNull(title)) {
            builder.setTitle(title);
        }
        String positive = args.getString(POSITIVE);
        if (positive != null) {
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        // getActivity() is read when the button is clicked, so after a rotation
                        // the listener gets the new activity.
                        listener.onPositiveClicked(getActivity());
                    }
                }
            });
        }
        String negative = args.getString(NEGATIVE);
        if (negative != null) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onNegativeClicked(getActivity());
                    }
                }
            });
        }
        return builder.create();
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message on a retained dialog stops its view teardown from sending a
        // dismiss, so the dialog is not closed by a configuration change.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }
}
