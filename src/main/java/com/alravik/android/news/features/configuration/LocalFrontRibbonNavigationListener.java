/*
 * Forwards clicks from the local front ribbon to an ActivityNavigation held weakly. Changing
 * publication opens the publication selection screen, and picking a location reloads local news in
 * the current SectionNewsListFragment. Once the navigation host has been garbage-collected, both
 * callbacks return without doing anything.
 */
package com.alravik.android.news.features.configuration;

import androidx.fragment.app.Fragment;

import com.alravik.android.configuration.entities.LocalProperty;
import com.alravik.android.news.features.base.news.SectionNewsListFragment;
import com.alravik.android.news.features.base.utils.NavModuleContentLoader;
import com.alravik.android.news.features.base.view.LocalFrontRibbon;
import com.alravik.android.news.features.front.ActivityNavigation;

import java.lang.ref.WeakReference;

public class LocalFrontRibbonNavigationListener implements LocalFrontRibbon.ClickListener {

    /**
     * Held weakly so this listener does not keep the navigation host reachable.
     */
    private WeakReference<ActivityNavigation> ref;

    public LocalFrontRibbonNavigationListener(ActivityNavigation ref) {
        this.ref = new WeakReference<>(ref);
    }

    @Override
    public void onChangePublicationClicked() {
        ActivityNavigation ref = this.ref.get();
        if (ref == null)
            return;

        ref.launchActivityPublicationSelection();
    }

    @Override
    public void onLocationSelected(LocalProperty property) {
        ActivityNavigation ref = this.ref.get();
        if (ref == null)
            return;

        // Try to extract the fragment and reload the local news
        Fragment fragment = ref.getCurrentFragment();
        // If there is no current fragment, or it is of any other type, the location change is
        // ignored.
        if (fragment != null && fragment instanceof SectionNewsListFragment) {
            SectionNewsListFragment sectionNewsListFragment = (SectionNewsListFragment) fragment;
            NavModuleContentLoader contentLoader = sectionNewsListFragment.getContentLoader();
            // A load that is still running is cancelled first, so it is stopped before the new
            // local data load starts.
            if (contentLoader.isInProgress()) {
                contentLoader.cancel();
            }

            sectionNewsListFragment.loadNewLocalData();
        }
    }
}
