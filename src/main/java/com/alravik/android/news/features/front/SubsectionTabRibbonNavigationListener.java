/*
 * Turns a tab click on the subsection ribbon into section navigation, holding the navigation
 * target through a weak reference so this listener does not keep it alive.
 */
package com.alravik.android.news.features.front;

import android.view.View;

import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.news.features.base.view.SubsectionTabRibbon;

import java.lang.ref.WeakReference;

public class SubsectionTabRibbonNavigationListener implements SubsectionTabRibbon.ClickListener{
    private WeakReference<ActivityNavigation> ref;

    public SubsectionTabRibbonNavigationListener(ActivityNavigation ref) {
        this.ref = new WeakReference<>(ref);
    }

    @Override
    public void onSubsectionTabClicked(View view, NavModule navModule) {
        ActivityNavigation activityNavigation = ref.get();
        // Once the target has been garbage-collected, clicks are silently ignored.
        if(activityNavigation == null) return;
        activityNavigation.navigateToSection(navModule, true);
    }
}
