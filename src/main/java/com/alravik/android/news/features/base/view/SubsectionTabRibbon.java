/*
 * Shows a horizontal, scrollable row of subsection tabs for one parent section and keeps one tab
 * marked as selected. setData chooses one of four paths: hide the ribbon, build a new
 * SubsectionAdapter, reselect within the current adapter, or just clear the tap flag. A tab tap
 * updates selectedPosition and rebinds the old and new tabs. When the change animation for the
 * selected tab ends, AutoScrollItemAnimator smooth-scrolls to it through
 * SnappingLinearLayoutManager, which left-aligns the tab with a small gap. The fields
 * selectedPosition and wasSubsectionChangedByRibbon are shared by the ribbon, its adapter and that
 * animator.
 */
package com.alravik.android.news.features.base.view;

import android.content.Context;
import android.graphics.PointF;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.alravik.android.common.ui.TypefaceSpan;
import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.extensions.ContextKt;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.SectionEnum;
import com.alravik.android.news.features.base.SectionPagerFragment;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SubsectionTabRibbon extends FrameLayout {
    private static final float SMOOTH_SCROLL_SPEED = 60f;
    private static final int LEFT_ALIGN_PADDING = 5;
    /**
     * Only taps on tabs of these navigation types move the selection inside the ribbon; taps on
     * other tabs are still tracked and passed to the listener.
     */
    private static final NavModule.NavType[] NAV_TYPES_TO_ANIMATE = new NavModule.NavType[] {
        NavModule.NavType.HEADLINES,
        NavModule.NavType.AR,
        NavModule.NavType.VIDEOINDEX,
        NavModule.NavType.PHOTOGALLERYINDEX,
        NavModule.NavType.TAGGALLERYINDEX,
        NavModule.NavType.VRVIDEOINDEX
    };

    private RecyclerView recyclerView;
    private ClickListener clickListener;

    /**
     * Index into the adapter's filtered module list, not into the section's raw children; it is
     * read during binding and by the item animator.
     */
    private int selectedPosition;
    /**
     * Starts empty so the first setData with a named section always builds an adapter.
     */
    private String sectionName;
    /**
     * Set by a tab tap so the next setData call only clears it instead of rebinding every tab and
     * scrolling a second time.
     */
    private boolean wasSubsectionChangedByRibbon;

    public SubsectionTabRibbon(Context context) {
        super(context);
        init();
    }

    public SubsectionTabRibbon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubsectionTabRibbon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(getContext()).inflate(R.layout.section_tab_ribbon, this, true);

        recyclerView = (RecyclerView)findViewById(R.id.subsection_tab_ribbon_recycler_view);
        RecyclerView.LayoutManager layoutManager = new SnappingLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Scrolling is triggered by change animations finishing, so this animator has to be
        // installed on the list.
        recyclerView.setItemAnimator(new AutoScrollItemAnimator(this));
        sectionName = "";
        wasSubsectionChangedByRibbon = false;
    }

    /**
     * Setup the ribbon with the current section and subsections.
     *
     * @param section the parent category
     * @param subsection the child section
     */
    public void setData(NavModule section, NavModule subsection) {
        // Only a non-null section on a build where isUsat is false gets the toolbar background
        // colour.
        if (section != null && !getResources().getBoolean(R.bool.isUsat))
        {
            SectionEnum.toUpperCaseValueOf(section.getName(), getContext().getApplicationContext());
            recyclerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.front_toolbar_color));
        }
        // Hidden when there is no section, when it is not a FOLDER, or when it has no children.
        if (section == null || section.getNavigationType() != NavModule.NavType.FOLDER || section.getChildren() == null || section.getChildren().size() <= 0) {
            this.setVisibility(GONE);
        } else if (!sectionName.equalsIgnoreCase(section.getName())) {
            SubsectionAdapter adapter = new SubsectionAdapter(this, section);
            recyclerView.setAdapter(adapter);
            sectionName = section.getName();
            // Falls back to 0 when the subsection is not among the filtered tabs.
            selectedPosition = adapter.getNavModulePosition(subsection);
            recyclerView.scrollToPosition(selectedPosition);
        } else if (!wasSubsectionChangedByRibbon) {
            SubsectionAdapter adapter = (SubsectionAdapter)recyclerView.getAdapter();
            selectedPosition = adapter.getNavModulePosition(subsection);
            recyclerView.getAdapter().notifyDataSetChanged();
            recyclerView.smoothScrollToPosition(selectedPosition);
        } else {
            wasSubsectionChangedByRibbon = false;
        }
    }

    public void setSelectedModule(NavModule module){
        // The module's parent is used as the section, so module must not be null.
        setData(module.getParent(), module);
    }

    public void setOnTabClickedListener(ClickListener listener) {
        clickListener = listener;
    }

    private static boolean shouldTabAnimate(NavModule.NavType navType) {
        for (NavModule.NavType item : NAV_TYPES_TO_ANIMATE) {
            if (navType == item) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps only the section's children whose navigation type is in SectionPagerFragment's
     * accepted set, so positions count only those tabs.
     */
    private static class SubsectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<NavModule> modules = new ArrayList<>();
        private final NavModule section;
        private final SubsectionTabRibbon subsectionTabRibbon;

        public SubsectionAdapter(SubsectionTabRibbon subsectionTabRibbon, NavModule section) {
            this.section = section;
            this.subsectionTabRibbon = subsectionTabRibbon;
            for(NavModule m : section.getChildren()) {
                if(SectionPagerFragment.getAcceptedNavTypes().contains(m.getNavigationType())) {
                    modules.add(m);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            FrameLayout view = (FrameLayout)inflater.inflate(R.layout.subsection_tab_view, parent, false);
            return new TabViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Context applicationContext = holder.itemView.getContext();
            boolean ISNIGHTMODE = ContextKt.isSystemNightModeEnabled(applicationContext);

            // In night mode, or when isUsat is false, the highlight uses the fixed ribbon colour;
            // otherwise it uses the highlight colour that SectionEnum returns for the section
            // name.
            if(ISNIGHTMODE || !holder.itemView.getResources().getBoolean(R.bool.isUsat))
                ((TabViewHolder) holder).highlightView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.subsection_ribbon_text_color));
            else
            {
                SectionEnum sectionEnum = SectionEnum.toUpperCaseValueOf(section.getName(), holder.itemView.getContext());
                /* Set the HighlightLine color where HighlightLine is a view. */
                ((TabViewHolder) holder).highlightView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), sectionEnum.getNavHighlightColor()));
            }
            final NavModule subsection = modules.get(position);
            final Spannable text = new SpannableString(subsection.getDisplayName());
            // The selected tab gets the bold font and a growing highlight; every other tab gets
            // the regular font and a collapsed highlight.
            if (position == subsectionTabRibbon.selectedPosition) {
                text.setSpan(new TypefaceSpan(holder.itemView.getContext(), R.font.unify_sans_bold), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                showHighlight(((TabViewHolder) holder).highlightView);
            } else {
                text.setSpan(new TypefaceSpan(holder.itemView.getContext(), R.font.unify_sans), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                clearHighlight(((TabViewHolder) holder).highlightView);
            }
            ((TabViewHolder)holder).textView.setText(text);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (shouldTabAnimate(subsection.getNavigationType())) {
                        int previousPosition = subsectionTabRibbon.selectedPosition;
                        // Reads the holder's adapter position at click time rather than the
                        // position captured when the tab was bound.
                        int currentPosition = holder.getBindingAdapterPosition();
                        subsectionTabRibbon.selectedPosition = currentPosition;
                        subsectionTabRibbon.wasSubsectionChangedByRibbon = true;
                        // Rebinding both tabs swaps the bold text and the highlight, and the
                        // change animations then end in AutoScrollItemAnimator's scroll.
                        notifyItemChanged(previousPosition);
                        notifyItemChanged(currentPosition);
                    }
                    AnalyticsUtility.trackSubsectionsRibbonTap(section.getDisplayName(), subsection.getDisplayName(), view.getContext());

                    if(subsectionTabRibbon.clickListener != null) {
                        subsectionTabRibbon.clickListener.onSubsectionTabClicked(view, subsection);
                    }
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            // Every position has its own view type, so a holder is only reused for the same
            // position.
            return position;
        }

        @Override
        public int getItemCount() {
            return modules.size();
        }

        /**
         * Waits for the tab's next pre-draw so the parent's measured width is known. The listener
         * removes itself so it runs once, then widens the highlight from 0 to that width over 250
         * ms, after a 150 ms delay. Returning true lets that frame draw.
         */
        private void showHighlight(final View v) {
            v.setVisibility(View.VISIBLE);
            final ViewGroup parent = (ViewGroup)v.getParent();
            parent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
            {
                @Override
                public boolean onPreDraw()
                {
                    parent.getViewTreeObserver().removeOnPreDrawListener(this);
                    HighlightAnimation anim = new HighlightAnimation(v, 0, parent.getMeasuredWidth());
                    anim.setDuration(250);
                    anim.setStartOffset(150);
                    v.startAnimation(anim);
                    return true;
                }
            });
        }

        /**
         * Width 0 makes a later showHighlight grow from nothing; INVISIBLE keeps the view in the
         * layout.
         */
        private void clearHighlight(View v) {
            v.getLayoutParams().width = 0;
            v.setVisibility(View.INVISIBLE);
        }

        public int getNavModulePosition(NavModule query) {
            // Equality is decided by NavModule.equals; a module that was filtered out also maps to
            // tab 0.
            int index = modules.indexOf(query);
            if (index == -1) {
                return 0;
            }
            return index;
        }
    }

    private static class TabViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;
        private final View highlightView;

        public TabViewHolder(View view){
            super(view);
            textView = (TextView)view.findViewById(R.id.subsection_tab_text);
            highlightView = view.findViewById(R.id.subsection_tab_highlight);
        }

    }

    /**
     * Sets the view's layout width on each frame; willChangeBounds reports that the animation
     * changes layout bounds.
     */
    private static class HighlightAnimation extends Animation {
        private final View view;
        private final int startWidth;
        private final int deltaWidth;

        public HighlightAnimation(View view, int startWidth, int endWidth) {
            super();
            this.view = view;
            this.startWidth = startWidth;
            this.deltaWidth = endWidth - startWidth;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // For example, start 0, end 300 and interpolatedTime 0.5 give a width of 150 px.
            params.width = (int)(startWidth + deltaWidth * interpolatedTime);
            view.requestLayout();
        }

        @Override
        public void setDuration(long durationMillis) {
            super.setDuration(durationMillis);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    /**
     * Jumps without animation, for example after the ribbon's layout has been restored.
     */
    public void scrollToSelectedPosition() {
        recyclerView.scrollToPosition(selectedPosition);
    }

    public interface ClickListener {
        void onSubsectionTabClicked(View view, NavModule subsection);
    }

    /**
     * Plain scrollToPosition keeps the default behaviour; only smooth scrolls use the
     * left-snapping scroller.
     */
    private static class SnappingLinearLayoutManager extends LinearLayoutManager {

        public SnappingLinearLayoutManager(Context context, int orientation, boolean reverse) {
            super(context, orientation, reverse);
        }


        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            RecyclerView.SmoothScroller smoothScroller = new LeftSnappedSmoothScroller(recyclerView.getContext());
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }

        private class LeftSnappedSmoothScroller extends LinearSmoothScroller {

            private final int leftPadding;

            public LeftSnappedSmoothScroller(Context context) {
                super(context);
                // 5 dp converted to pixels; at density 2.0 this gives 10 px.
                leftPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, LEFT_ALIGN_PADDING, context.getResources().getDisplayMetrics());
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return SnappingLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel
                    (DisplayMetrics displayMetrics) {
                // Milliseconds per pixel; at 320 dpi this is 60/320 = 0.1875 ms, so 1000 px take
                // about 188 ms.
                return SMOOTH_SCROLL_SPEED/displayMetrics.densityDpi;
            }
            @Override
            public int calculateDxToMakeVisible(View view, int snapPreference) {
                // With SNAP_TO_START, the base value lines the tab's left edge up with the list's
                // start; adding leftPadding shifts the tab right, leaving that gap before it.
                return super.calculateDxToMakeVisible(view, snapPreference) + leftPadding;
            }
            @Override
            protected int getHorizontalSnapPreference() {
                return SNAP_TO_START;
            }
        }
    }

    /**
     * Holds the ribbon weakly and does nothing once it has been collected.
     */
    private static class AutoScrollItemAnimator extends DefaultItemAnimator {
        private final WeakReference<SubsectionTabRibbon> ref;

        public AutoScrollItemAnimator(SubsectionTabRibbon subsectionTabRibbon) {
            ref = new WeakReference<>(subsectionTabRibbon);
        }

        @Override
        public void onChangeFinished(RecyclerView.ViewHolder item, boolean oldItem) {
            super.onChangeFinished(item, oldItem);
            SubsectionTabRibbon ribbon = ref.get();
            if (ribbon == null) return;
            // Only the change for the selected tab starts a scroll, so finishing the old tab's
            // change does not.
            if (item.getBindingAdapterPosition() == ribbon.selectedPosition) {
                ribbon.recyclerView.smoothScrollToPosition(ribbon.selectedPosition);
            }
        }

    }
}
