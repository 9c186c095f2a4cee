/*
 * Hosts the publication picker screen: it sets up the toolbar with an up arrow, hands saved or
 * launch-time view state to the `PublicationsView`, and hides the soft keyboard when that view
 * asks. When any options item is selected and preferences already hold at least one chosen
 * publication, it records a personalization-complete analytics event.
 */
package com.alravik.android.news.features.manage_publications;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.Toolbar;

import com.alravik.android.news.R;
import com.alravik.android.news.features.base.BaseActivity;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.base.utils.ActivityUpBehavior;
import com.alravik.android.news.features.local_storage.PreferencesManager;

public class ActivityPublicationSelection extends BaseActivity {

    private static final String PUBLICATIONS_VIEW_STATE_BUNDLE = "PUBLICATIONS_VIEW_STATE_BUNDLE";
    private Toolbar toolBar;
    private PublicationsView publicationsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_publications_selection_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setToolbarTitleDefault();

        // On a first launch there is no saved state, so the launching intent's extras are read
        // instead; a caller can pre-seed the view state under the same key. `getExtras` may itself
        // return null, which the next check handles.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }

        Bundle publicationsViewBundle = null;
        if (savedInstanceState != null) {
            publicationsViewBundle = savedInstanceState.getBundle(PUBLICATIONS_VIEW_STATE_BUNDLE);
        }
        publicationsView = (PublicationsView) findViewById(R.id.publications_view);
        // Without a bundle under the key, the view keeps its initial state.
        if (publicationsViewBundle != null) {
            publicationsView.onRestoreViewState(publicationsViewBundle);
        }
        publicationsView.setInteractionListener(new PublicationsView.InteractionListener() {
            @Override
            public void onKeyboardNotNeeded() {
                hideKeyboard();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This runs for every options item, including the up arrow, but the event is sent only
        // when the stored selection list is non-empty.
        if (PreferencesManager.getSelectedPublicationsList(this).isEmpty()==false){
            AnalyticsUtility.trackAdjustEvent(this, R.string.adjustPersonalizationComplete);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The null check covers a save before `onCreate` has assigned the view.
        if (publicationsView != null) {
            outState.putBundle(PUBLICATIONS_VIEW_STATE_BUNDLE, publicationsView.onSaveViewState());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // `onRestoreInstanceState` runs after `onCreate`, which has already restored from the same
        // saved bundle, so the view state is applied a second time here.
        if (publicationsView != null) {
            Bundle bundle = savedInstanceState.getBundle(PUBLICATIONS_VIEW_STATE_BUNDLE);
            publicationsView.onRestoreViewState(bundle);
        }
    }

    @Override
    protected ActivityUpBehavior getActivityNavType() {
        // Up navigation behaves like back instead of going to a parent screen.
        return ActivityUpBehavior.BACK;
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        // With no focused view there is no window token, so nothing is hidden.
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static Intent getActivityPublicationSelectionIntent(Context context) {
        // Only the package name is taken from the context for this explicit intent, so the
        // application context is enough.
        return new Intent(context.getApplicationContext(), ActivityPublicationSelection.class);
    }
}
