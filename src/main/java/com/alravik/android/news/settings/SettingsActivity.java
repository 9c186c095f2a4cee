/*
 * Serves as the shared base for settings screens. It turns on edge-to-edge drawing with an
 * injected insets listener, sends the toolbar's home button to back navigation, shows one error
 * dialog at a time, and drives an optional custom toolbar title and logo. The
 * afterOnSaveInstanceState flag is set in onSaveInstanceState and cleared in onResume, and it
 * gates every dialog show and dismiss so that no fragment transaction is committed after state is
 * saved. The title helpers do nothing until setSupportActionBar or setToolbarTitleView has
 * supplied a title view.
 */
package com.alravik.android.news.settings;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.utils.ErrorDialogFragment;
import com.alravik.android.utils.ErrorMessageUtility;
import com.alravik.android.utils.StringTags;
import com.alravik.android.utils.WindowInsetsListener;

import javax.inject.Inject;

public abstract class SettingsActivity extends Hilt_SettingsActivity implements ErrorDialogFragment.ErrorDialogFragmentListener {

    @Inject
    protected IPreferencesRepository preferences;

    @Inject
    WindowInsetsListener windowInsetsListener;

    private TextView toolbarTitle;
    private ImageView toolbarLogo;
    protected DialogFragment errorDialogFragment;
    protected boolean afterOnSaveInstanceState = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        // The injected listener is ready here because super.onCreate dispatches the
        // context-available callback that runs injection.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), windowInsetsListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        afterOnSaveInstanceState = false;
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        afterOnSaveInstanceState = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu is enabled but holds no
        // items unless a subclass adds them.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Back button
        if (item.getItemId() == android.R.id.home) {
            // Calls the superclass version directly, so an onBackPressed override in a subclass is
            // not run for the up arrow.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    //ErrorDialogFragmentListener methods

    @Override
    public void showErrorDialogWithMessage(@StringRes int messageKey) {
        //Don't allow dialog fragment to launch if user has already exited, that will cause it to crash.
        if (!afterOnSaveInstanceState && !isDestroyed()) {
            // Removes the dialog already shown under the shared tag first, so a new error replaces
            // the old one rather than stacking on it.
            dismissErrorDialog();
            errorDialogFragment = ErrorMessageUtility.createErrorDialogWithMessage(messageKey);
            errorDialogFragment.show(getSupportFragmentManager(), StringTags.DIALOG_FRAGMENT);
        }
    }

    @Override
    public void showErrorDialogWithException(Exception e) {
        if (!afterOnSaveInstanceState && !isDestroyed()) {
            dismissErrorDialog();
            errorDialogFragment= ErrorMessageUtility.createErrorDialogWithException(e);
            errorDialogFragment.show(getSupportFragmentManager(), StringTags.DIALOG_FRAGMENT);
        }
    }

    @Override
    public void dismissErrorDialog() {
        if (!afterOnSaveInstanceState && !isDestroyed()) {
            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            Fragment prev = this.getSupportFragmentManager().findFragmentByTag(StringTags.DIALOG_FRAGMENT);
            if (prev != null) {
                ft.remove(prev);
            }
            // Commits even when no dialog was found, in which case the transaction does nothing.
            // commit would throw after state is saved, which the guard above prevents.
            ft.commit();
        }
    }

    @Override
    public void errorDialogFragmentButtonClicked() {
        dismissErrorDialog();
    }

    //Toolbar title
    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        // Either view may be missing from the toolbar layout, in which case it stays null and the
        // title helpers below skip it.
        this.setToolbarTitleView(toolbar.findViewById(R.id.toolbar_title));
        this.setToolbarLogoView(toolbar.findViewById(R.id.toolbar_logo));

        //Prevents the main activity title from displaying on child activities.
        if(toolbarTitle!=null)
            getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    protected void setToolbarTitleView(@Nullable TextView toolbarTitle) {
        this.toolbarTitle = toolbarTitle;
    }

    protected void setToolbarLogoView(@Nullable ImageView toolbarLogo) {
        this.toolbarLogo = toolbarLogo;
    }

    protected void setToolbarTitleDefault() {
        // Uses the activity's own title, from its label or setTitle, as the custom title text.
        setToolbarTitle(getTitle().toString());
    }

    protected void setToolbarTitle(@NonNull String title) {
        if (toolbarTitle == null) return;

        toolbarTitle.setText(title);
        // Showing the title also hides the logo, so these helpers never leave both visible.
        showToolbarTitle();
    }

    protected void showToolbarTitle() {
        if (toolbarTitle == null) return;

        toolbarTitle.setVisibility(View.VISIBLE);
        if (toolbarLogo != null) {
            toolbarLogo.setVisibility(View.GONE);
        }
    }
}
