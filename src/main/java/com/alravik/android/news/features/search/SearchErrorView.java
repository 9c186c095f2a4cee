/*
 * Shows a search error message with a title, a description and a retry button taken from an
 * inflated layout. The two setData overloads differ only in the type of their second argument. A
 * call with a literal null second argument therefore does not compile without a cast.
 */
package com.alravik.android.news.features.search;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alravik.android.news.R;

public class SearchErrorView extends LinearLayout {

    private TextView title;
    private TextView description;
    private Button retry;
    public SearchErrorView(Context context) {
        super(context);
        init();
    }

    public SearchErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SearchErrorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.search_error_view, this);
        title = (TextView) findViewById(R.id.title_view);
        description = (TextView) findViewById(R.id.description);
        retry = (Button) findViewById(R.id.retry);
    }

    /**
     * Sets text only. The visibility of the title and the retry button stays as the layout or an
     * earlier call set it.
     */
    public void setData(String titleString, String descriptionText) {
        title.setText(titleString);
        description.setText(descriptionText);
    }

    public void setData(String descriptionText, View.OnClickListener retryClickListener) {
        description.setText(descriptionText);
        // Hides the title and shows retry. A later title-and-description call does not show the
        // title again.
        title.setVisibility(GONE);
        retry.setVisibility(VISIBLE);
        retry.setOnClickListener(retryClickListener);
    }
}
