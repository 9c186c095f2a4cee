/*
 * Builds the sections menu: a recent-sections ribbon above a single-column list of modules that
 * SectionsAdapter fills. It acts as the SectionListView of one static SectionsPresenter. Row taps
 * go from the adapter through the presenter to this view, and on to the fragment it holds weakly.
 * Expansion toggles come back the same way and end in mainAdapter.setExpandedModule. setData must
 * run before the scroll and toggle methods, because they use the recycler view and the adapter
 * that setData sets up.
 */
package com.alravik.android.news.features.sections;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.content.nav.entities.Navigation;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.base.utils.SectionUtils;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;

import java.lang.ref.WeakReference;
import java.util.List;

public class SectionsView extends LinearLayout implements SectionsPresenter.SectionListView {
	/**
	 * Static, so every SectionsView shares one presenter; each setData points it at the latest
	 * instance, and onDestroy clears it.
	 */
	public static final SectionsPresenter sectionsPresenter  = new SectionsPresenter();
	private RecentSectionsRibbon recentSectionsRibbon;
	private RecyclerView mainRecyclerView;
	private SectionsAdapter mainAdapter;
	/**
	 * Weak so that this view does not keep the fragment alive; navigateToSection reports false
	 * once the fragment is gone.
	 */
	private WeakReference<SectionsFragment> fragmentRef;
	private RecyclerView.ItemDecoration horizontalDividerItemDecoration;

	public SectionsView(Context context) {
		super(context);
		init();
	}

	public SectionsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SectionsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.sections_view, this);
	}

	/**
	 * Sets all the data for the slideout menu, mainly consisting of the navigation
	 *
	 * @param navigation shared navigation info
	 */
	public void setData(SectionsFragment fragment, Navigation navigation, NavModule selectedModule) {
		AnalyticsUtility.setScreenName("sections");
		AnalyticsUtility.trackFront("sections", false, getContext().getApplicationContext(), null);

		fragmentRef = new WeakReference<SectionsFragment>(fragment);

		recentSectionsRibbon = (RecentSectionsRibbon)findViewById(R.id.recent_sections_ribbon);
		recentSectionsRibbon.setData(sectionsPresenter, navigation);
		mainRecyclerView = findViewById(R.id.sections_recycler_view);

		sectionsPresenter.setView(this);
		List<NavModule> allModules = SectionUtils.rearrangeModuleList(navigation.getAllModules(), fragment.requireContext().getResources().getBoolean(R.bool.isTablet),
				ApplicationConfiguration.getAppConfig(getContext()).isHideLocalSectionEnabled());
        mainAdapter = new SectionsAdapter(allModules, sectionsPresenter);
        // Set before the adapter is attached, so the first layout already binds the selected
        // module as expanded.
        mainAdapter.setExpandedModule(selectedModule);
		mainRecyclerView.setAdapter(mainAdapter);

		int numSectionNavColumns = getResources().getInteger(R.integer.num_section_nav_columns);
		// Must come before the GridLayoutManager below, which reads the column count. The
		// presenter's static span calculations read the same value.
		SectionsPresenter.setNumColumns(numSectionNavColumns);

		final GridLayoutManager gridLayoutManager = new GridLayoutManager(
				getContext(), SectionsPresenter.getNumColumns());

		gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

		gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// Every row spans all columns, so each module takes a full row; with 2 columns
				// this returns 2 for each position.
				return SectionsPresenter.getNumColumns();
			}
		});

		mainRecyclerView.setLayoutManager(gridLayoutManager);
		DefaultItemAnimator itemAnimator = new DefaultItemAnimator(){
			@Override
			public void onAnimationFinished(RecyclerView.ViewHolder viewHolder) {
				// Runs after each item animation, such as the rebinds from an expansion toggle,
				// and scrolls the expanded row into view. -1 means no expanded row was found, so
				// nothing scrolls.
				int expandedPosition = mainAdapter.getCurrentExpandedPosition();
				if (expandedPosition >= 0) mainRecyclerView.smoothScrollToPosition(expandedPosition);
			}
		};
		// Without change animations, notifyItemChanged rebinds rows in place rather than
		// cross-fading them.
		itemAnimator.setSupportsChangeAnimations(false);

		mainRecyclerView.setItemAnimator(itemAnimator);


		// Removing the previous decoration keeps repeated setData calls from stacking dividers.
		if (horizontalDividerItemDecoration != null) {
			mainRecyclerView.removeItemDecoration(horizontalDividerItemDecoration);
		}
		horizontalDividerItemDecoration = new SectionsItemDecoration(mainRecyclerView.getContext());
		mainRecyclerView.addItemDecoration(horizontalDividerItemDecoration);


		// The marketplace section is made visible only when the navigation has a module named
		// "marketplace"; this method never hides it again.
		if (navigation.getModuleByName("marketplace") != null) {
			ViewGroup marketplaceSection = findViewById(R.id.marketplace_section);
			marketplaceSection.setVisibility(View.VISIBLE);
		}
	}

    public NavModule getExpandedModule() {
		return mainAdapter == null ? null : mainAdapter.getExpandedModule();
	}

	public void onDestroy() {
		sectionsPresenter.setView(null);
	}

	@Override
	public void onExpandedSectionToggle(NavModule navModule) {
        // Compared by reference: toggling the expanded module again collapses it (null), and
        // toggling another module moves the expansion to that one.
        NavModule expandedModule = navModule != mainAdapter.getExpandedModule() ? navModule : null;
        mainAdapter.setExpandedModule(expandedModule);
	}

	@Override
	public void onMainNavSectionClicked(NavModule navModule) {
		// The recents ribbon refreshes only when the fragment was still there to navigate; ribbon
		// taps themselves never trigger a refresh.
		if (navigateToSection(navModule)) {
			recentSectionsRibbon.refreshSections();
		}
	}

	@Override
	public void onRecentsRibbonSectionClicked(NavModule navModule) {
		navigateToSection(navModule);
	}

	private boolean navigateToSection(NavModule navModule) {
        // fragmentRef is null until setData has run.
        if (fragmentRef == null) return false;
		SectionsFragment sectionsFragment = fragmentRef.get();
        if (sectionsFragment == null) return false;
		sectionsFragment.navigateToSection(navModule);
		return true;
	}

	public void resetScroll() {
		mainRecyclerView.smoothScrollToPosition(0);
	}

	public Parcelable saveScrollState() {
		RecyclerView.LayoutManager layoutManager = mainRecyclerView.getLayoutManager();
		// Returns null when no layout manager is set; restoreScrollState then does nothing for
		// that state.
		return layoutManager == null ? null : layoutManager.onSaveInstanceState();
	}

	public void restoreScrollState(Parcelable savedState) {
		RecyclerView.LayoutManager layoutManager = mainRecyclerView.getLayoutManager();
		if (layoutManager != null) {
			layoutManager.onRestoreInstanceState(savedState);
		}
	}
}
