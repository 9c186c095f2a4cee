/*
 * Builds a search bar from an inflated layout and reports user actions through an optional
 * SearchViewListener, checking for null before each call. Touching the field shows the cursor and
 * asks for recent searches. Any editor action submits the trimmed query. The back button hides the
 * keyboard before navigating up. The clear and voice buttons take turns: clear shows while there
 * is text, and voice shows when the field is empty and a speech recognizer activity exists.
 */
package com.alravik.android.news.features.search;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alravik.android.news.R;
import com.alravik.android.utils.GeneralUtilities;

import java.util.List;

public class CustomSearchView extends FrameLayout implements View.OnClickListener {

    private static final int REQUEST_VOICE = 7;
    private SearchViewListener searchViewListener;
    private EditText searchEditText;
    private ImageButton clearSearch;
    private ImageButton voiceSearch;
    private ImageButton upNavigation;
    /**
     * Set once in init from the package query. The text watcher and the clear button read it
     * before showing the voice button.
     */
    private boolean isVoiceAvailable = false;

    public void setSearchViewListener(SearchViewListener searchViewListener) {
        this.searchViewListener = searchViewListener;
    }

    public CustomSearchView(Context context) {
        super(context);
        init();
    }

    public CustomSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.search_toolbar_searchview, this);
        searchEditText = (EditText) findViewById(R.id.edit_text_search);
        clearSearch = (ImageButton) findViewById(R.id.clear_search);
        voiceSearch = (ImageButton) findViewById(R.id.voice_sarch);
        upNavigation = (ImageButton) findViewById(R.id.image_search_back);
        isVoiceAvailable = isVoiceAvailable();
        // Shown only when a recognizer exists; otherwise the button keeps the visibility set in
        // the layout.
        if (isVoiceAvailable) {
            voiceSearch.setVisibility(View.VISIBLE);
        }
        
        searchEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // Acts on ACTION_DOWN only and returns false, so the EditText still gets the touch
                // and handles focus and cursor placement itself.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    setCursorVisibility(true);
                    if (searchViewListener != null) {
                        searchViewListener.showRecentSearches();
                    }
                }
                return false;
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including setText calls from this class, so clearing or
                // replacing the text also swaps the buttons.
                if (!GeneralUtilities.isNull(s.toString())) {
                    clearSearch.setVisibility(View.VISIBLE);
                    voiceSearch.setVisibility(View.GONE);
                } else {
                    clearSearch.setVisibility(View.GONE);
                    if(isVoiceAvailable) {
                        voiceSearch.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any action id or key event submits the text. For example, "  world news " is
                // sent as "world news". Returning true consumes the action.
                if (searchViewListener != null) {
                    searchViewListener.onSubmitSearchQuery(v.getText().toString().trim());
                }
                return true;
            }
        });

        clearSearch.setOnClickListener(this);
        voiceSearch.setOnClickListener(this);
        upNavigation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.clear_search) {
            // Setting empty text already fires the text watcher; the button changes below repeat
            // that result.
            searchEditText.setText("");
            setCursorVisibility(true);
            clearSearch.setVisibility(View.GONE);
            if (isVoiceAvailable) {
                voiceSearch.setVisibility(View.VISIBLE);
            }
            showKeyboard();
            if(searchViewListener != null)
                searchViewListener.showRecentSearches();
        } else if (id == R.id.voice_sarch) {
            onVoiceSearchClicked();
        } else if (id == R.id.image_search_back) {
            // With no listener set, the back button does nothing, not even hiding the keyboard.
            if (searchViewListener != null) {
                hideKeyboard();
                searchViewListener.onUpNavigationClicked();
            }
        }
    }

    public String getText() {
        return searchEditText.getText().toString();
    }

    public void setText(String text) {
        // Clearing and then appending leaves the cursor after the new text.
        searchEditText.setText("");
        searchEditText.append(text);
    }

    public void setCursorVisibility(boolean visibility) {
        searchEditText.setCursorVisible(visibility);
    }

    private boolean isVoiceAvailable() {
        PackageManager pm = getContext().getPackageManager();
        // Any activity that resolves the speech recognition intent, queried with no flags, counts
        // as voice support.
        List<ResolveInfo> activities = pm.queryIntentActivities(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        if (activities.size() > 0) {
            return true;
        }
        return false;
    }

    public void showKeyboard() {
        // Posted to run 100 ms later on the edit text's queue, so it runs after the current click
        // has been handled. A null InputMethodManager is skipped.
        searchEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.showSoftInput(searchEditText, 0);
            }
        }, 100);
    }

    public void hideKeyboard() {
        searchEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            }
        }, 100);
    }

    private void onVoiceSearchClicked() {
        // Only notifies the listener; nothing in this view starts speech recognition.
        if(searchViewListener != null)
            searchViewListener.onVoiceClicked();
    }

    /**
     * Implemented by the host. Calls come on the UI thread from the touch, editor and click
     * handlers above.
     */
    public interface SearchViewListener {
        public void onUpNavigationClicked();

        public void onSubmitSearchQuery(String query);
        
        public void onVoiceClicked();
        
        public void showRecentSearches();
    }
}
