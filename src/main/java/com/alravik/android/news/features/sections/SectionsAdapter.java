/*
 * Shows the list of top-level navigation modules in a RecyclerView, choosing one of four row kinds
 * per module through SectionsPresenter.getSectionsAdapterViewType: plain text rows, expandable
 * compound sections, the SPECIAL_USATODAY_NETWORK row with a subhead, and the marketplace row.
 * Taps on plain rows go through SimpleModuleOnClickListener, which resolves folders, records
 * analytics and hands the module to the presenter. The adapter also owns which module is expanded:
 * setExpandedModule stores it with its list position and rebinds the old and new rows, and binding
 * passes the expanded flag to each compound row.
 */
package com.alravik.android.news.features.sections;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.SectionEnum;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;

import java.util.List;
import java.util.Locale;

public class SectionsAdapter extends RecyclerView.Adapter {
    /**
     * Stored as given, not copied; item count, view types and binding all read it directly.
     */
    private List<? extends NavModule> moduleList;
    private SectionsPresenter sectionsPresenter;
    /**
     * At most one module is expanded at a time; null means none.
     */
    private NavModule expandedModule = null;
    /**
     * Index of expandedModule in moduleList, or -1 when indexOf finds no match; it starts at 0, so
     * the first setExpandedModule call also refreshes row 0.
     */
    private int currentExpandedPosition = 0;


    public List<? extends NavModule> getModules() {
        return moduleList;
    }

    public SectionsAdapter(List<? extends NavModule> moduleList, SectionsPresenter sectionsPresenter) {
        this.moduleList = moduleList;
        this.sectionsPresenter = sectionsPresenter;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder rvh = null;
        View view;
        switch (viewType) {
            case SectionsPresenter.SIMPLE_SECTION:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.nav_section_entry_full, parent, false);
                view.setTag(-1);
                // The plain row needs no extra fields, so an anonymous ViewHolder is enough;
                // onBindViewHolder casts itemView to TextView, so this layout's root must be a
                // TextView.
                rvh = new RecyclerView.ViewHolder(view){};
                break;
            case SectionsPresenter.COMPOUND_SECTION:
                NavSectionView navSectionView = new NavSectionView(parent.getContext());
                rvh = new SectionViewHolder(navSectionView);
                break;
            case SectionsPresenter.SPECIAL_USATODAY_NETWORK:
                // UsatnViewHolder looks up nav_section_textview and nav_section_sub_textview
                // inside this layout once per holder.
                ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.nav_section_entry_full_with_subhead, parent, false);
                viewGroup.setTag(-1);
                rvh = new UsatnViewHolder(viewGroup);
                break;
            case SectionsPresenter.SPECIAL_MARKETPLACE:
                MarketplaceView marketplaceView = new MarketplaceView(parent.getContext());
                marketplaceView.setTag(-1);
                rvh = new MarketplaceViewHolder(marketplaceView);
        }
        return rvh;
    }


    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The listeners created below capture this module at bind time, so a recycled row reports
        // the module it currently shows.
        final NavModule navModule =  moduleList.get(position);
        Context context = holder.itemView.getContext();
        SectionEnum sectionEnum = SectionEnum.toUpperCaseValueOf("news", context);
        int sectionHighlightColor = sectionEnum.getNavHighlightColor();

        int prominentColor = ContextCompat.getColor(context, R.color.standard_prominent_text_color);

        // When this resource flag is true, head texts keep the color from their layout instead of
        // the prominent color.
        boolean isUsatodayNetworkSection = context.getResources().getBoolean(R.bool.isUsat);

        switch (getItemViewType(position)) {
            case SectionsPresenter.SIMPLE_SECTION:
                TextView textView = (TextView) holder.itemView;
                // Locale.US keeps upper-casing independent of the device locale; for example, a
                // Turkish locale would otherwise turn 'i' into a dotted capital.
                textView.setText(navModule.getDisplayName().toUpperCase(Locale.US));
                textView.setOnClickListener(new SimpleModuleOnClickListener(moduleList.get(position)));
                if (!isUsatodayNetworkSection) textView.setTextColor(prominentColor);
                break;
            case SectionsPresenter.COMPOUND_SECTION:
                SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
                // Only the module equal to expandedModule gets true here; setExpandedModule
                // rebinds this row to flip the flag.
                sectionViewHolder.navSectionView.setData(navModule, sectionsPresenter, navModule.equals(expandedModule));
                break;
            case SectionsPresenter.SPECIAL_USATODAY_NETWORK:
                UsatnViewHolder usatnViewHolder = (UsatnViewHolder) holder;
                SimpleModuleOnClickListener simpleModuleOnClickListener =  new SimpleModuleOnClickListener(moduleList.get(position));
                TextView headTextView = usatnViewHolder.headTextView;
                headTextView.setText(navModule.getDisplayName().toUpperCase(Locale.US));
                headTextView.setOnClickListener(simpleModuleOnClickListener);
                if (!isUsatodayNetworkSection) headTextView.setTextColor(prominentColor);
                TextView subheadTextView = usatnViewHolder.subheadTextView;
                subheadTextView.setText(subheadTextView.getContext().getString(R.string.add_local_news_publications));
                // The head text and the whole row share one listener, so a tap anywhere on the row
                // opens the same module.
                holder.itemView.setOnClickListener(simpleModuleOnClickListener);
                break;
            case SectionsPresenter.SPECIAL_MARKETPLACE:
                MarketplaceViewHolder marketplaceViewHolder = (MarketplaceViewHolder) holder;
                marketplaceViewHolder.marketplaceView.setData(navModule, sectionsPresenter);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return SectionsPresenter.getSectionsAdapterViewType(moduleList.get(position));
    }

    @Override
    public int getItemCount() {
        return moduleList.size();
    }

    /**
     * Example: with the module at index 3 expanded, passing the module at index 5 notifies rows 3
     * and 5. Passing null against a list without null entries sets the position to -1.
     * RecyclerView throws IllegalStateException for notifications made during layout or scroll;
     * the catch only logs it.
     */
    public void setExpandedModule(NavModule navModule) {
        this.expandedModule = navModule;
        int oldExpandedPosition = currentExpandedPosition;
        currentExpandedPosition = moduleList.indexOf(navModule);
        try {
            notifyItemChanged(oldExpandedPosition);
            notifyItemChanged(currentExpandedPosition);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public NavModule getExpandedModule() {
        return expandedModule;
    }

    public int getCurrentExpandedPosition() {
        return currentExpandedPosition;
    }

    private class SimpleModuleOnClickListener implements View.OnClickListener {

        private NavModule navModule;

        SimpleModuleOnClickListener(NavModule navModule){
            this.navModule = navModule;
        }

        @Override
        public void onClick(View v) {
            // A folder resolves to its first child, so both the analytics name and the navigation
            // target are that child; a folder without children is used as is.
            NavModule nonFolderNavModule =  SectionsPresenter.getNonFolderNavModule(navModule);
            AnalyticsUtility.trackNavSectionTap(nonFolderNavModule.getDisplayName(), null, v.getContext());
            sectionsPresenter.onSectionClicked(nonFolderNavModule);
        }
    }

    private static class SectionViewHolder extends RecyclerView.ViewHolder {
        NavSectionView navSectionView;

        private SectionViewHolder(NavSectionView navSectionView) {
            super(navSectionView);
            this.navSectionView = navSectionView;
        }
    }

    private static class MarketplaceViewHolder extends RecyclerView.ViewHolder {
        MarketplaceView marketplaceView;

        private MarketplaceViewHolder(MarketplaceView marketplaceView) {
            super(marketplaceView);
            this.marketplaceView = marketplaceView;
        }
    }

    private static class UsatnViewHolder extends RecyclerView.ViewHolder {
        TextView headTextView;
        TextView subheadTextView;

        private UsatnViewHolder(ViewGroup viewGroup) {
            super(viewGroup);
            headTextView = viewGroup.findViewById(R.id.nav_section_textview);
            subheadTextView = viewGroup.findViewById(R.id.nav_section_sub_textview);
        }
    }

}
