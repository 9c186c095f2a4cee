/*
 * Lays out one group of front modules by inflating a layout, finding its ModuleCell descendants
 * and placing one adapter-built view into each cell. The (Context, int) constructor inflates the
 * layout and posts cell discovery plus the first build. setAdapter rebuilds on a background thread
 * once that first pass has run. setCellViews asks the adapter for each cell's view, then hands the
 * cell-to-view pairs to the main thread in moduleMap. fillCells drains that map one cell per
 * posted message, fading in visible cells, pausing while detached and resuming on attach.
 */
package com.alravik.android.news.features.front.grouping;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.alravik.android.extensions.ContextKt;
import com.alravik.android.news.features.base.front.FrontUtilities;
import com.alravik.android.news.features.base.front.ModuleGrouping;
import com.alravik.android.news.features.base.view.Front;
import com.alravik.android.news.features.base.view.FrontGlossArticle;
import com.alravik.android.news.features.front.modules.BrandedContentModule;
import com.alravik.android.news.features.front.modules.PopularModule;
import com.alravik.android.news.features.front.view.FrontArticle;
import com.alravik.android.news.features.front.view.ModuleCell;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class FrontGroupingLayout extends FrameLayout {
    /**
     * ModuleCell descendants in depth-first order; the cell at index i receives the adapter's view
     * for module i.
     */
    private List<ViewGroup> cells = new ArrayList<>();
    private FrontLayoutAdapter frontLayoutAdapter;

    /**
     * getCellView supplies the view for one module position. isStale returning true forces a
     * rebuild even when the same adapter instance is set again.
     */
    public interface FrontLayoutAdapter {
        View getCellView(int position, ViewGroup groupContainer);

        boolean isStale();
    }

    // Provide set Bounds to help optimize fading animation in
    private Rect bounds;
    private int layoutId;
    /**
     * Attach state tracked by onAttachedToWindow and onDetachedFromWindow; fillCells reads it to
     * decide whether it can place views now.
     */
    private boolean isAttachedToWindow;
    /**
     * Set when filling had to stop because the layout was detached, so that onAttachedToWindow
     * picks it up again.
     */
    private boolean fillCellsWhenAttachedToWindow;
    /**
     * Pending cell-to-view pairs not yet placed; insertion order keeps filling in the same order
     * as cells, and each entry is removed once its view is added.
     */
    private LinkedHashMap<ViewGroup, View> moduleMap = new LinkedHashMap<>();
    /**
     * False until the constructor's posted runnable has found the cells; until then setAdapter
     * only stores the adapter and that runnable does the first build.
     */
    private boolean initComplete = false;
    private List<Front.FrontModule> frontModuleList;
    /**
     * Window width in pixels, read once; 0 means it has not been read or the activity lookup
     * failed.
     */
    private int deviceWidth = 0;

    /**
     * Places one pending view per posted message, 8 ms apart, and calls itself after each one, so
     * a group of many cells is spread over several UI frames. An empty map does nothing.
     */
    private void fillCells() {
        if (moduleMap.keySet().iterator().hasNext()) {
            if (!isAttachedToWindow) {
                fillCellsWhenAttachedToWindow = true;
            } else {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Checked again because setAdapter may have cleared the map between
                        // posting and running.
                        if (moduleMap.keySet().iterator().hasNext()) {

                            // take the next pending cell
                            ViewGroup c = moduleMap.keySet().iterator().next();

                            // Uses the View's own attach state rather than the field; when
                            // detached, the entry stays in the map and the resume flag is set.
                            if (!isAttachedToWindow()) {
                                isAttachedToWindow = false;
                                fillCellsWhenAttachedToWindow = true;

                            } else {
                                // Every key came from cells, and findCells only collects
                                // ModuleCell instances.
                                ModuleCell moduleCell = (ModuleCell) c;
                                if (moduleCell.isShortWidth() && moduleMap.get(c) instanceof FrontArticle) {
                                    ((FrontArticle) moduleMap.get(c)).setIsShortCard();
                                } else if (moduleCell.isShortWidth() && moduleMap.get(c) instanceof FrontGlossArticle) {
                                    ((FrontGlossArticle) moduleMap.get(c)).setIsShortCard();
                                }

                                // A view can have only one parent, and addView throws
                                // IllegalStateException otherwise, so the view is first removed
                                // from any earlier cell.
                                if (moduleMap.get(c).getParent() != null)
                                    ((ViewGroup) moduleMap.get(c).getParent()).removeView(moduleMap.get(c));
                                c.addView(moduleMap.get(c));

                                // fade in only cells that are currently visible
                                if (c.getLocalVisibleRect(bounds)) {
                                    moduleMap.get(c).setAlpha(0f);
                                    moduleMap.get(c).animate().setDuration(200).alpha(1f).withLayer();
                                }


                                moduleMap.remove(c);

                                fillCells();
                            }
                        }
                    }
                }, 8);
            }
        }
    }

    /**
     * Walks the tree depth-first: each ModuleCell child is added to cells and not searched
     * further, and any other child is searched recursively. The result is in cells, since the
     * return value is always null.
     */
    protected ViewGroup[] findCells(View v) {


        if (v instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) v;

            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof ModuleCell) {

                    cells.add((ModuleCell) child);
                } else {


                    findCells(child);
                }
            }
        }

        return null;
    }

    /**
     * The argument must be non-null because equals is called on it. A different or stale adapter
     * empties every cell, drops pending views and rebuilds; the same unchanged adapter only
     * resumes pending filling, including filling left over from a detach.
     */
    public void setAdapter(FrontLayoutAdapter frontLayoutAdapter) {
        if (!frontLayoutAdapter.equals(this.frontLayoutAdapter) || frontLayoutAdapter.isStale()) { // Check against if the data into the adapter has been updated
            this.frontLayoutAdapter = frontLayoutAdapter;
            if (initComplete) {
                for (int i = 0; i < cells.size(); i++) {
                    ViewGroup cell = cells.get(i);
                    if (cell != null) {
                        if (cell.getChildCount() > 0) cell.removeAllViews();
                    }
                }
                moduleMap.clear();
                Runnable runnable = () -> setCellViews();
                // setCellViews runs on this new thread, so getCellView is called off the UI
                // thread; only the final merge is posted to the main thread.
                new Thread(runnable).start();
            }

        } else {
            // Same adapter with unchanged data: finish filling any pending cells
            if (!moduleMap.isEmpty()) fillCells();
        }

    }

    /**
     * Builds one view per cell from a snapshot of the adapter and casts the adapter to
     * ModuleGrouping, so any adapter passed in must be one.
     */
    private void setCellViews() {
        final FrontLayoutAdapter adapter = frontLayoutAdapter;
        final LinkedHashMap<ViewGroup, View> cellViews = new LinkedHashMap<>();

        for (int i = 0; i < cells.size(); i++) {
            // add view group from cells
            final ViewGroup cell = cells.get(i);

            // When the first module is a PopularModule, the whole group is sized as a carousel,
            // and cells are not matched to module types one by one.
            if (((ModuleGrouping) frontLayoutAdapter).frontModuleList.get(0) instanceof PopularModule) {
                // set layout measures for this carousel
                if (cells.size() < 6) {
                    if (deviceWidth == 0) {
                        DisplayMetrics displaymetrics = new DisplayMetrics();
                        // findActivity throws IllegalStateException when the layout is no longer attached to an activity
                        try {
                            Activity activity = ContextKt.findActivity(getContext());
                            activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                            deviceWidth = displaymetrics.widthPixels;
                        }
                        catch (IllegalStateException e) {
                            FirebaseCrashlytics.getInstance().recordException(new Exception("FrontGroupingLayout not attached to an Activity"));
                        }
                    }

                    ViewGroup.LayoutParams params = cell.getLayoutParams();
                    // Each cell gets an equal share of the window width; for example, 1080 px over
                    // 3 columns gives 360 px cells. If the width could not be read, it stays 0 and
                    // the cells get width 0.
                    params.width = (deviceWidth / FrontUtilities.getNumberOfFrontColumns((Activity) ContextKt.unwrap(getContext())));
                    // Posted because this method may run on a background thread, and layout
                    // changes belong on the UI thread.
                    post(() -> cell.setLayoutParams(params));
                }
            } else if (i < ((ModuleGrouping) frontLayoutAdapter).frontModuleList.size()) {
                if (((ModuleGrouping) frontLayoutAdapter).frontModuleList.get(i) instanceof BrandedContentModule) {
                    final int finalI = i;
                    // The ad size needs the cell's measured size; wait for layout if it isn't measured yet
                    if (cell.getMeasuredHeight() == 0) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                cell.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        // The module list may have changed before layout, so the
                                        // index is checked again before the size is set.
                                        if (((ModuleGrouping) frontLayoutAdapter).frontModuleList.get(finalI) instanceof BrandedContentModule)
                                            ((BrandedContentModule) ((ModuleGrouping) frontLayoutAdapter).frontModuleList.get(finalI)).setAdSize(cell.getMeasuredWidth(),
                                                    cell.getMeasuredHeight(), getContext());

                                        // Remove the listener to avoid repeated callbacks
                                        cell.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    }
                                });
                            }
                        });
                    } else {
                        ((BrandedContentModule) ((ModuleGrouping) frontLayoutAdapter).frontModuleList.get(i)).setAdSize(cell.getMeasuredWidth(), cell.getMeasuredHeight(), getContext());
                    }
                }
            }
            // Cells past the end of the module list get no view; for example, 5 cells and 3
            // modules leave cells 3 and 4 empty.
            if (cell != null) {
                if (((ModuleGrouping) frontLayoutAdapter).frontModuleList.size() > i)
                    cellViews.put(cell, frontLayoutAdapter.getCellView(i, cell));
            }
        }
        // If a newer adapter was set while the views were being built, this result is discarded,
        // because that adapter's own build will post its own result.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adapter != frontLayoutAdapter) return;
            moduleMap.putAll(cellViews);
            fillCells();
        });
    }

    public FrontGroupingLayout(Context context) {
        super(context);
    }

    /**
     * Inflates layoutId into this view, then posts cell discovery so it runs after inflation; the
     * first build happens there if an adapter was already set.
     */
    public FrontGroupingLayout(Context context, int layoutId) {
        super(context);

        setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.layoutId = layoutId;
        bounds = new Rect();
        isAttachedToWindow = false;
        fillCellsWhenAttachedToWindow = false;
        // Gives bounds a starting value; fillCells overwrites it with each cell's visible area.
        getRootView().getHitRect(bounds);
        inflate(getContext(), layoutId, this);

        post(new Runnable() {
            @Override
            public void run() {
                findCells(FrontGroupingLayout.this);

                if (frontLayoutAdapter != null)
                    setCellViews();
                initComplete = true;
            }
        });
    }

    public FrontGroupingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrontGroupingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FrontGroupingLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.isAttachedToWindow = true;
        // Resumes a fill that stopped because the layout was detached.
        if (this.fillCellsWhenAttachedToWindow) {
            fillCells();
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.isAttachedToWindow = false;
        // Clearing the flag means a later attach does not resume on its own; pending entries wait
        // in moduleMap until setAdapter is called again.
        this.fillCellsWhenAttachedToWindow = false;
    }

}
