package com.alravik.android.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alravik.android.common.R;

/**
 * Inline error panel with one message and up to three buttons; dataHasBeenSet records whether any
 * content has been applied since construction or the last reset.
 */
public class InlineErrorView extends RelativeLayout {
    private Button button1;
    private Button button2;
    private Button button3;
    private TextView textViewError;
    private boolean dataHasBeenSet = false;

    public InlineErrorView(Context context) {
        super(context);
        init(context);
    }

    public InlineErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InlineErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public boolean hasBeenSet() {
        return dataHasBeenSet;
    }

    /**
     * Reset status of this view.
     */
    public void reset() {
        // Clearing the text marks the view as set, so the flag is cleared last to leave the view
        // reported as empty.
        setErrorMessage(null);
        // A null label hides each button and detaches its listener, so no stale handler stays
        // reachable.
        configureButton(0, null, null);
        configureButton(1, null, null);
        configureButton(2, null, null);
        dataHasBeenSet = false;
    }

    /**
     * Sets error message.
     *
     * @param text error message
     */
    public void setErrorMessage(final CharSequence text) {
        textViewError.setText(text);
        dataHasBeenSet = true;
    }

    /**
     * Sets error message.
     *
     * @param resId String to search out
     */
    public void setErrorMessage(final int resId) {
        textViewError.setText(resId);
        dataHasBeenSet = true;
    }

    /**
     * Sets error message.
     *
     * @param text given text
     * @param color text color
     */
    public void setErrorMessage(final CharSequence text, final int color) {
        textViewError.setText(text);
        textViewError.setTextColor(color);
        dataHasBeenSet = true;
    }


    /**
     * Sets error message.
     *
     * @param resId string resource id
     * @param color text color
     */
    public void setErrorMessage(final int resId, final int color) {
        textViewError.setText(resId);
        textViewError.setTextColor(color);
        dataHasBeenSet = true;
    }


    /**
     * Configures a button.
     *
     * @param id           button ID: 0|1|2
     * @param buttonText   text
     * @param onClickHandler click event handler
     */
    public void configureButton(final int id, final CharSequence buttonText, final View.OnClickListener onClickHandler) {
        // Maps the public index 0, 1 or 2 onto the three inflated buttons; any other index returns
        // without changing anything.
        Button button = null;
        switch (id) {
            case 0:
                button = button1;
                break;
            case 1:
                button = button2;
                break;
            case 2:
                button = button3;
                break;
            default:
                return;
        }
        // Only a non-null label shows the button and counts as content; hiding a button leaves the
        // set flag as it was.
        if (buttonText != null) {
            button.setText(buttonText);
            button.setOnClickListener(onClickHandler);
            button.setVisibility(VISIBLE);
            dataHasBeenSet = true;
        } else {
            button.setOnClickListener(null);
            button.setVisibility(GONE);
        }
    }

    /**
     * Configures a button.
     *
     * @param id           button ID: 0|1|2
     * @param resId        the id of string resource to search out
     * @param onClickHandler click event handler
     */
    public void configureButton(final int id, final int resId, final View.OnClickListener onClickHandler) {
        // Resolves the resource to a string first, so the label is never null and the button is
        // always shown.
        configureButton(id, getContext().getString(resId), onClickHandler);
    }

    /**
     * Inflates the shared layout into this view before the lookups, since the buttons and text
     * view exist only after inflation.
     */
    private void init(final Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.inline_error, this);
        button1 = (Button) findViewById(R.id.buttonError1);
        button2 = (Button) findViewById(R.id.buttonError2);
        button3 = (Button) findViewById(R.id.buttonError3);
        textViewError = (TextView) findViewById(R.id.textViewError);
    }

}
