/*
 * Removes icon names that are not on a fixed allow-list from a navigation tree and returns the
 * same Navigation object, modified in place.
 */
package com.alravik.android.utils;

import com.alravik.android.content.Transformer;
import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.content.nav.entities.Navigation;
import com.alravik.android.exceptions.InvalidEntityException;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NavigationTransformer implements Transformer<Navigation, Navigation> {
    /**
     * Icon names that are kept; any other value, including null, is blanked.
     */
    private static final Set<String> navIconNames = new HashSet<>();

    static {
        navIconNames.add("nav_coaches");
        navIconNames.add("nav_external");
        navIconNames.add("nav_pictures");
        navIconNames.add("nav_scores");
        navIconNames.add("nav_snapshots");
        navIconNames.add("nav_weather");
    }

    @Override
    public Navigation transform(Navigation content) throws InvalidEntityException {
        List<? extends NavModule> modules = content.getAllModules();
        // Only the top-level modules and their direct children are checked; deeper descendants are
        // left unchanged.
        for (NavModule navModule : modules) {
            List<? extends NavModule> children = navModule.getChildren();
            if (!navIconNames.contains(navModule.getIcon())) {
                navModule.getAttributes().setIcon("");
            }
            // A module without children returns null here, so that case is skipped.
            if (children != null) {
                for (NavModule childModule : children) {
                    if (!navIconNames.contains(childModule.getIcon())) {
                        childModule.getAttributes().setIcon("");
                    }
                }
            }
        }
        return content;
    }
}
