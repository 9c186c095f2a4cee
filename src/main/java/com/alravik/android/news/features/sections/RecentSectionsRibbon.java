/*
 * setData stores the listener and navigation and calls refreshSections, which can be called again
 * later to redraw. A refresh asks SectionUtils.updateRecentSections to update the recents list. It
 * then rebuilds the chips after the container's first child and shows the ribbon only when the
 * list has entries.
 */
package com.alravik.android.news.features.sections;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.content.nav.entities.Navigation;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.utils.SectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the sections the user opened last, most recent first; hidden while there are none.
 */
public class RecentSectionsRibbon extends HorizontalScrollView {

    public interface RecentsEventListener {
        void onRecentsRibbonSectionClicked(NavModule navModule);
    }

    /**
     * One list for the ribbon's whole life. Here only updateRecentSections changes it, and the
     * chips follow its order.
     */
    private final List<NavModule> recents = new ArrayList<>();
    private LinearLayout sectionsContainer;
    private RecentsEventListener listener;
    private Navigation navigation;

    public RecentSectionsRibbon(Context context) {
        super(context);
        init();
    }

    public RecentSectionsRibbon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setHorizontalScrollBarEnabled(false);
        inflate(getContext(), R.layout.recent_sections_ribbon, this);
        sectionsContainer = findViewById(R.id.recent_sections_container);
    }

    public void setData(RecentsEventListener listener, Navigation navigation) {
        this.listener = listener;
        this.navigation = navigation;
        refreshSections();
    }

    public void refreshSections() {
        // Does nothing until setData has supplied a navigation.
        if (navigation == null) {
            return;
        }
        SectionUtils.updateRecentSections(getContext(), navigation, recents, null);
        // The label stays; the section chips after it are rebuilt.
        sectionsContainer.removeViews(1, sectionsContainer.getChildCount() - 1);
        for (final NavModule module : recents) {
            TextView chip = NavSectionView.createCell(sectionsContainer, R.layout.recent_section_item);
            chip.setText(SectionUtils.getUnambiguousSectionName(module));
            // The listener is read at click time, so a listener from a later setData is used, and
            // clicks are ignored while it is null.
            chip.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onRecentsRibbonSectionClicked(module);
                }
            });
            sectionsContainer.addView(chip);
        }
        // GONE rather than INVISIBLE, so an empty ribbon takes no space in the layout.
        setVisibility(recents.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
