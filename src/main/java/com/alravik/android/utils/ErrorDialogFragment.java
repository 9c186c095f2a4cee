/*
 * Shows an error message from a string resource in an alert dialog and reports its OK button to
 * the host activity through the listener interfaces.
 */
package com.alravik.android.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class ErrorDialogFragment extends DialogFragment {
        /**
         * The message resource id travels in the fragment arguments, so it is still there when the
         * system recreates the dialog.
         */
        public static DialogFragment newInstance(int messageId) {
            DialogFragment dialog = new ErrorDialogFragment();
            Bundle args = new Bundle();
            args.putInt(StringTags.GENERIC_INT, messageId);
            dialog.setArguments(args);
            return dialog;
        }
        
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            int messageId = getArguments().getInt(StringTags.GENERIC_INT);
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                    .setMessage(messageId)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        // The host activity must implement ErrorDialogFragmentListener, or this
                        // cast throws ClassCastException when OK is tapped.
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            ((ErrorDialogFragmentListener) getActivity()).errorDialogFragmentButtonClicked();
                        }
                    }).create();
            return alertDialog;
        }
        
        public interface ErrorDialogFragmentButtonListener {
            public void errorDialogFragmentButtonClicked();
        }
        
        /**
         * Hosts also offer ways to show an error by resource or by exception and to dismiss it.
         */
        public interface ErrorDialogFragmentListener extends ErrorDialogFragmentButtonListener {
            public void showErrorDialogWithMessage(int messageResourceId);

            public void showErrorDialogWithException(Exception exception);
            
            public void dismissErrorDialog();
        }
    }
