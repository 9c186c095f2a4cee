/*
 * Shows a modal alert with an error message and up to two buttons, reporting each click to the
 * host activity. Static factories store the message (either a string resource id or text), the
 * three button switches and a caller-chosen dialog id in the fragment's arguments bundle.
 * onCreateDialog reads them back when the dialog is built, so they survive the fragment being
 * recreated. Every click calls the activity's ErrorDialogListener with that id and the matching
 * ButtonType.
 */
package com.alravik.android.common.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.alravik.android.common.R;

public class FragmentDialogError extends DialogFragment
{
	public enum ButtonType
	{
		OK,
		CANCEL,
        RETRY
	}
	/**
	 * Must be implemented by the host activity: each button casts getActivity() to this type, so
	 * any other activity fails with ClassCastException on click.
	 */
	public interface ErrorDialogListener
	{
		void onDialogButtonClicked(final int id, final ButtonType button);
	}
    private static final String RESOURCE_ID = "RESOURCE_ID";
    private static final String ERROR_MESSAGE = "ERROR_MESSAGE";
    private static final String USE_OK_TAG = "USE_OK_TAG";
    private static final String USE_CANCEL_TAG = "USE_CANCEL_TAG";
    private static final String USE_RETRY_TAG = "USE_RETRY_TAG";
    private static final String ID_TAG = "ID_TAG";
	/**
	 * Shows only an OK button; message is a string resource id.
	 */
	public static DialogFragment newInstance(final int id, final int message)
	{
		return FragmentDialogError.newInstance(id, message, true, false, false);
	}
    public static DialogFragment newInstance(final int id, final String message)
    {
        return FragmentDialogError.newInstance(id, message, true, false, false);
    }
	public static DialogFragment newInstance(final int id, final int message, final boolean useOk, final boolean useCancel, final boolean useRetry)
	{
		return FragmentDialogError.newInstance(id, message, null,  useOk, useCancel, useRetry);
	}
    public static DialogFragment newInstance(final int id, final String message, final boolean useOk, final boolean useCancel, final boolean useRetry)
    {
        // Passes -1 as the resource id; onCreateDialog reads it only when the stored text is null.
        return FragmentDialogError.newInstance(id, -1, message,  useOk, useCancel, useRetry);
    }
	private static DialogFragment newInstance(final int id, final int message, final String errorMessage, final boolean useOk, final boolean useCancel, final boolean useRetry)
	{
		final FragmentDialogError fragment = new FragmentDialogError();
		
		final Bundle args = new Bundle();
        // A null text is not stored, so getString later returns null and the resource id is shown
        // instead.
        if(errorMessage != null)
        {
            args.putString(ERROR_MESSAGE, errorMessage);
        }
		args.putInt(RESOURCE_ID, message);
		args.putBoolean(USE_OK_TAG, useOk);
		args.putBoolean(USE_CANCEL_TAG, useCancel);
        args.putBoolean(USE_RETRY_TAG, useRetry);
        args.putInt(ID_TAG, id);
		fragment.setArguments(args);
		
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState)
	{
		final int resourceId = getArguments().getInt(RESOURCE_ID);
        final String errorMessage = getArguments().getString(ERROR_MESSAGE);
		final boolean useOk = getArguments().getBoolean(USE_OK_TAG);
		final boolean useCancel = getArguments().getBoolean(USE_CANCEL_TAG);
        final boolean useRetry = getArguments().getBoolean(USE_RETRY_TAG);
        final int id = getArguments().getInt(ID_TAG);

		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        if(errorMessage != null)
        {
            builder.setMessage(errorMessage);
        }
        else
        {
            builder.setMessage(resourceId);
        }

		// Cancel takes precedence over OK because both use the positive slot: with useOk and
		// useCancel both true, only Cancel appears and it reports CANCEL.
		if(useCancel)
		{
			builder.setPositiveButton(android.R.string.cancel, new DialogInterface.OnClickListener()
			{
				@Override
                public void onClick(final DialogInterface dialog, final int which)
				{
					((ErrorDialogListener)getActivity()).onDialogButtonClicked(id, ButtonType.CANCEL);
				}
			});
		}
		else if(useOk)
		{
			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
			{
				@Override
                public void onClick(final DialogInterface dialog, final int which)
				{
					((ErrorDialogListener)getActivity()).onDialogButtonClicked(id, ButtonType.OK);
				}
			});
		}
        // Retry sits in the negative slot, so it can appear beside OK or Cancel; with all three
        // switches false the dialog has no buttons.
        if(useRetry)
        {
            builder.setNegativeButton(R.string.error_message_dialog_retry_button, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which)
                        {
                            ((ErrorDialogListener)getActivity()).onDialogButtonClicked(id, ButtonType.RETRY);
                        }
                    });
        }

		return builder.create();
	}
}
