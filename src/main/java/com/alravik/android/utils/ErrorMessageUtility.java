/*
 * Maps exceptions to error string resources and wraps them in ErrorDialogFragment instances or
 * resolved text.
 */
package com.alravik.android.utils;

import android.content.Context;

import androidx.fragment.app.DialogFragment;

import java.net.UnknownHostException;

import org.json.JSONException;

public class ErrorMessageUtility {
    public static DialogFragment createErrorDialogWithException(Exception exception) {
        return ErrorDialogFragment.newInstance(ErrorMessageUtility
                .getMessageResource(exception));
    }
    
    public static DialogFragment createErrorDialogWithMessage(int messageResourceId) {
        return ErrorDialogFragment.newInstance(messageResourceId);
    }

    public static String getErrorMessageWithException(Context context, Exception exception) {
        // Without a Context no resource can be resolved, so a fixed English message is returned.
        if (context == null) {
            return "Sorry! An unexpected error has occurred. Please try again later.";
        }
        return context.getString(ErrorMessageUtility.getMessageResource(exception));
    }

    private static int getMessageResource(Exception exception) {
        int message;
        // Checks go by exception type: UnknownHostException means no network, JSONException means
        // a server error, and anything else, null included, is an unknown error.
        if (exception instanceof UnknownHostException) {
            message = R.string.error_message_no_network;
        }
        else if (exception instanceof JSONException) {
            message = R.string.error_message_server_error;
        }
        else {
            message = R.string.error_message_unknown_error;
        }
        return message;
    }
}
