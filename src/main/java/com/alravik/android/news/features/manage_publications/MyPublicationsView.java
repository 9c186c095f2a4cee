/*
 * Shows the reorderable list of followed publications as its own page. It builds the RecyclerView
 * with MyPublicationsAdapter, row spacing and long-press dragging, and shows either a drag hint or
 * an empty hint depending on list size. It registers on the shared PublicationsViewModel in init
 * and unregisters in onDetachedFromWindow. Each model change arrives as onEntryAdded,
 * onEntryRemoved or onEntryMoved, which updates the adapter and the hint and then saves through
 * updatePreferences. A drag runs ItemTouchHelper callback, then adapter.onMoveItem, then
 * model.moveIdToIndex, and finally back to onEntryMoved here.
 */
package com.alravik.android.news.features.manage_publications;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alravik.android.news.R;

public class MyPublicationsView extends FrameLayout implements PublicationsViewModel.ModelChangedListener {

    private PublicationsViewModel model;
    private RecyclerView recyclerView;
    private MyPublicationsAdapter adapter;
    private ItemTouchHelper itemTouchHelper;
    private TextView dragHintTextView;
    private TextView emptyHintTextView;


    public MyPublicationsView(Context context, PublicationsViewModel model) {
        super(context);
        this.init(context, model);
    }

    public MyPublicationsView(Context context, AttributeSet attrs, PublicationsViewModel model) {
        super(context, attrs);
        this.init(context, model);
    }

    public MyPublicationsView(Context context, AttributeSet attrs, int defStyleAttr, PublicationsViewModel model) {
        super(context, attrs, defStyleAttr);
        this.init(context, model);
    }

    public MyPublicationsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, PublicationsViewModel model) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init(context, model);
    }

    private void init(Context context, PublicationsViewModel model) {
        // Inflating comes first because every findViewById below searches this layout.
        inflate(context, R.layout.manage_publications_my_publications_view, this);

        this.model = model;
        // Because the model is shared, this view also hears changes made from the other pager
        // page, such as adds.
        this.model.addModelChangedListener(this);

        this.adapter = new MyPublicationsAdapter(model);

        this.recyclerView = this.findViewById(R.id.my_publications_recycler_view);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.recyclerView.addItemDecoration(new MyPublicationsItemDecorator(this.getContext()));
        if (getResources().getBoolean(R.bool.isTablet)) {
            UtilNativeViews.setCenterHorizontalGravity(
                    recyclerView,
                    (int)getResources().getDimension(R.dimen.publications_width)
            );
        }

        this.dragHintTextView = (TextView)this.findViewById(R.id.publications_drag_hint);
        this.emptyHintTextView = (TextView)this.findViewById(R.id.publications_empty_hint);

        // This choice only reflects the size at creation; later changes switch the hint in the
        // listener methods.
        if (model.size() == 0) {
            showEmptyHint();
        } else {
            showDragHint();
        }

        this.recyclerView.setAdapter(adapter);

        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback () {

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Rows can be dragged up and down; swiping is turned off by
                // isItemViewSwipeEnabled, so onSwiped has nothing to do.
                return makeMovementFlags(   ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                                            ItemTouchHelper.START | ItemTouchHelper.END
                                        );
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Returning true accepts the move. The visible move itself comes from the model
                // calling onEntryMoved, which issues notifyItemMoved.
                MyPublicationsView.this.adapter.onMoveItem(viewHolder.getBindingAdapterPosition(), target.getBindingAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // A long press on a row starts the drag, so no separate handle has to call
                // startDrag.
                return true;
            }


        };

        this.itemTouchHelper = new ItemTouchHelper(callback);
        this.itemTouchHelper.attachToRecyclerView(this.recyclerView);
    }

    private void showDragHint() {
        this.dragHintTextView.setVisibility(View.VISIBLE);
        this.emptyHintTextView.setVisibility(View.GONE);
    }

    private void showEmptyHint() {
        this.dragHintTextView.setVisibility(View.GONE);
        this.emptyHintTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEntryAdded() {
        // The whole list is refreshed because the added row's index is not passed. The list can no
        // longer be empty, so the drag hint is shown.
        this.adapter.notifyDataSetChanged();
        this.showDragHint();
        this.model.updatePreferences();
    }

    @Override
    public void onEntryRemoved(int removedIndex) {
        // The empty hint appears only when the last entry goes; the drag hint comes back on the
        // next add.
        this.adapter.notifyItemRemoved(removedIndex);
        if (this.model.size() == 0) {
            showEmptyHint();
        }
        // Each change is saved at once, so the stored followed list and its first, selected entry
        // follow every edit.
        this.model.updatePreferences();
    }

    @Override
    public void onEntryMoved(int moveFromIndex, int moveToIndex) {
        this.adapter.notifyItemMoved(moveFromIndex, moveToIndex);
        this.model.updatePreferences();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The model outlives pages the pager rebuilds, so without this it would keep calling into
        // a detached view.
        this.model.removeModelChangedListener(this);
    }

    /**
     * Implemented by MyPublicationsAdapter so the touch callback can report drags as adapter
     * positions.
     */
    public interface ItemTouchHelperAdapter {
        void onMoveItem(int fromPosition, int toPosition);
    }
}
