/*
 * Shows the user's chosen local publications as tabs, bolds the selected tab and saves the
 * selected app id in preferences. The tab list is rebuilt on each use from the app ids returned by
 * publicationsUseCase, each resolved through LocalPropertiesConfiguration. The selected position
 * is found by matching the id from selectedLocalPublicationUseCase. Tab changes are reported
 * through ClickListener, and the manage button asks the listener to change publications. Every
 * constructor runs init, which builds the tabs at once, so the injected use cases must already be
 * set when the superclass constructor returns.
 */
package com.alravik.android.news.features.base.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.alravik.android.common.ui.TypefaceSpan;
import com.alravik.android.common.ui.view.ModuleDivider;
import com.alravik.android.configuration.entities.LocalProperty;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.news.features.configuration.entities.LocalPropertiesConfiguration;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.news.features.manage_publications.data.IPublicationRepository;
import com.alravik.android.news.features.manage_publications.domain.GetLocalPublicationsLimitUseCase;
import com.alravik.android.news.features.manage_publications.domain.GetLocalPublicationsUseCase;
import com.alravik.android.news.features.manage_publications.domain.GetSelectedLocalPublicationUseCase;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class LocalFrontRibbon extends Hilt_LocalFrontRibbon {

    /**
     * Callbacks for the host. onLocationSelected receives the property that Utils reports as
     * current after the tapped tab's app id has been saved; onChangePublicationClicked asks the
     * host to let the user change publications.
     */
    public interface ClickListener {
        void onChangePublicationClicked();
        void onLocationSelected(LocalProperty property);
    }

    protected TextView title;
    protected TextView manage;
    protected TabLayout tabLayout;
    /**
     * Holds whichever tab listener is active; setupWithViewPager replaces it. Code that changes
     * tabs itself detaches this field's listener first, so those changes do not save or notify.
     */
    protected TabLayout.OnTabSelectedListener tabSelectedListener;
    private ViewPager.OnPageChangeListener pagerListener;
    private ModuleDivider divider;

    private ClickListener clickListener;

    @Inject
    IPublicationRepository publicationRepository;
    @Inject
    GetLocalPublicationsUseCase publicationsUseCase;
    @Inject
    GetLocalPublicationsLimitUseCase publicationsLimitUseCase;
    @Inject
    GetSelectedLocalPublicationUseCase selectedLocalPublicationUseCase;

    public LocalFrontRibbon(Context context) {
        super(context);
        init();
    }

    public LocalFrontRibbon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LocalFrontRibbon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LocalFrontRibbon(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    private void init() {
        inflate(getContext(), R.layout.item_front_header, this);
        this.divider = findViewById(R.id.divider);
        this.tabLayout = findViewById(R.id.sticky_header_tab_layout);
        this.manage = findViewById(R.id.manage_btn);
        this.title = findViewById(R.id.header_title);
        this.title.setText(getContext().getString(R.string.your_publications));
        tabLayout.setSmoothScrollingEnabled(true);
        // Default listener; the publication list is re-read on every call, so positions are
        // checked against the current stored selection.
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // With three publications, positions 0 to 2 save, highlight and notify; position 3
                // or higher takes the else branch.
                if(tab.getPosition() < getSelectedPublicationsList().size()) {
                    String appId = getSelectedPublicationsList().get(tab.getPosition()).getAppId();
                    PreferencesManager.setPublicationsSelectedAppId(LocalFrontRibbon.this.getContext(), appId);
                    highlightTabAtPosition(tab);
                    if (clickListener != null) {
                        clickListener.onLocationSelected(Utils.getCurrentlySelectedLocalProperty(getContext()));
                    }
                } else {
                    // Puts the visible selection back on the saved publication before asking the
                    // listener for a change, so the tab strip does not stay on a tab with no
                    // publication.
                    if(clickListener != null) {
                        updateSelectedTab();
                        clickListener.onChangePublicationClicked();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getPosition() < getSelectedPublicationsList().size())
                    removeHighlightFromTabAtPosition(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        // Sends a manage button press to the listener as a request to change publications.
        manage.setOnClickListener(
            new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onChangePublicationClicked();
                }
            }
        );
        // Runs after tabSelectedListener is created, because addTabs re-attaches that field.
        updateTabs();
    }

    /**
     * Restores the regular font on every tab without changing which tab is selected.
     */
    public void clearTabHighlight() {
        for(int i = 0 ; i < tabLayout.getTabCount() ; ++i) {
            removeHighlightFromTabAtPosition(i);
        }
    }

    /**
     * Selects the stored publication's tab with the listener detached, so it does not save or
     * notify again; because of that the highlight has to be applied by hand here.
     */
    public void updateSelectedTab() {
        tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        int tabToSelect = getSelectedPublicationIndex();
        TabLayout.Tab tab = tabLayout.getTabAt(tabToSelect);
        if(tab != null) {
            tab.select();
            highlightTabAtPosition(tab);
            tabLayout.addOnTabSelectedListener(tabSelectedListener);
            scrollToSelectedTabOnLayout();
        }
    }

    /**
     * Waits for a layout pass in which tabLayout has a width. It then unregisters itself and
     * scrolls the strip to the selected tab. Passes with zero width leave it registered.
     */
    private void scrollToSelectedTabOnLayout() {
        final ViewTreeObserver observer = tabLayout.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (tabLayout.getWidth() == 0) {
                        // early return if we have not been measured yet
                        return;
                    }

                    if (observer.isAlive()) {
                        observer.removeOnGlobalLayoutListener(this);
                    }

                    // An offset of 0 places the indicator fully on the tab at the selected index.
                    tabLayout.setScrollPosition(getSelectedPublicationIndex(), 0F, true);
                }
            });
        }
    }

    public void setClickListener(ClickListener listener) {
        clickListener = listener;
    }

    public void setDividerColor(@Nullable ModuleDivider.Color color) {
        divider.setColor(color);
    }

    /**
     * Maps each stored app id to its configured LocalProperty and drops ids with no property. The
     * list can therefore be shorter than the id list, and tab positions follow this filtered
     * order; with no ids it is empty.
     */
    private List<LocalProperty> getSelectedPublicationsList() {
        List<LocalProperty> publicationsSelected = new ArrayList<>();
        List<String> selectedAppIds = publicationsUseCase.invoke();
        for(String appId : selectedAppIds) {
            LocalProperty property = LocalPropertiesConfiguration.getLocalPropsConfig(getContext().getApplicationContext()).getLocalPropertyByAppId(appId);
            if(property != null) {
                publicationsSelected.add(property);
            }
        }
        return publicationsSelected;
    }

    /**
     * Returns the stored id's position in the filtered list, or 0 when there is no match or the
     * list is empty. With ids a, b and c, a stored "b" gives 1 and a stored "z" gives 0.
     */
    protected int getSelectedPublicationIndex() {
        String selectedAppId = selectedLocalPublicationUseCase.invoke();
        List<LocalProperty> selectedProperties = getSelectedPublicationsList();
        for(int i = 0 ; i < selectedProperties.size() ; ++i) {
            if(Objects.equals(selectedAppId, selectedProperties.get(i).getAppId())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Detaches the listener while tabs are removed and re-added. Otherwise the automatic selection
     * of the first added tab would save and notify. Each tab gets a single-line TextView as its
     * custom view so that the highlight methods can restyle it.
     */
    private void addTabs() {
        tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        tabLayout.removeAllTabs( );
        for (final LocalProperty property : getSelectedPublicationsList()) {
            TabLayout.Tab tab = tabLayout.newTab();
            TextView textView = new TextView(tabLayout.getContext());
            textView.setSingleLine(true);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.subsection_ribbon_text_color));
            textView.setText(property.getPublicationName());
            tab.setCustomView(textView);
            tabLayout.addTab(tab);
        }
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * Rebuilds the tabs first, because selecting the stored tab needs them in place.
     */
    public void updateTabs() {
        addTabs();
        updateSelectedTab();
    }


    /**
     * Wraps the whole current text in a bold TypefaceSpan, then requests layout so the tab
     * re-measures for the wider font.
     */
    private void highlightTabAtPosition(TabLayout.Tab tab) {
        TextView textView = (TextView)tab.getCustomView();
        if(textView != null) {
            Spannable span = new SpannableStringBuilder(textView.getText());
            span.setSpan(new TypefaceSpan(tabLayout.getContext(), R.font.unify_sans_bold), 0, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(span);
            textView.requestLayout();
        }
    }

    /**
     * Applies the regular font the same way; the position must have a tab, since getTabAt's result
     * is used directly.
     */
    private void removeHighlightFromTabAtPosition(int position) {
        TextView textView = (TextView)tabLayout.getTabAt(position).getCustomView();
        if(textView != null) {
            Spannable span = new SpannableStringBuilder(textView.getText());
            span.setSpan(new TypefaceSpan(tabLayout.getContext(), R.font.unify_sans), 0, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(span);
            textView.requestLayout();
        }
    }

    /**
     * Links tabs and pager both ways: the page listener moves the tabs as the pager scrolls, and
     * the tab listener sets the pager's page. Any earlier listeners are removed first so calling
     * this again does not stack them. The new listener indexes the publication list by tab
     * position, so each tab must map to a publication. Later updateSelectedTab and addTabs calls
     * detach this listener through the shared field.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        if (pagerListener != null) {
            viewPager.removeOnPageChangeListener(pagerListener);
        }
        if (tabSelectedListener != null) {
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        }

        pagerListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);

        tabSelectedListener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                String appId = getSelectedPublicationsList().get(tab.getPosition()).getAppId();
                PreferencesManager.setPublicationsSelectedAppId(LocalFrontRibbon.this.getContext(), appId);
                highlightTabAtPosition(tab);
                if (clickListener != null) {
                    clickListener.onLocationSelected(Utils.getCurrentlySelectedLocalProperty(getContext()));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
                removeHighlightFromTabAtPosition(tab.getPosition());
            }
        };
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

        viewPager.addOnPageChangeListener(pagerListener);
    }

}
