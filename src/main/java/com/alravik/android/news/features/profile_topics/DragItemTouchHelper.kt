/*
 * Drives drag-to-reorder for a RecyclerView, allowing only vertical drags and no swipes.
 * ItemTouchHelper's own long-press drag is turned off, so a drag starts only when a
 * DraggableHolder's gesture detector reports a long press and calls startDrag. While the drag
 * runs, each onMove hands the source and target positions to the adapter. The row is given the
 * accent colour when the drag state begins and gets its normal background back in clearView, and
 * the adapter hears about it through onDrag and then onDrop.
 */
package com.alravik.android.news.features.profile_topics

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.alravik.android.news.R

class DragItemTouchHelper(val adapter: ItemTouchHelperAdapter) : ItemTouchHelper.Callback() {

    interface ItemTouchHelperAdapter {
        fun onItemMove(sourcePosition: Int, targetPosition: Int)
        fun onDrag(viewHolder: ViewHolder?)
        fun onDrop(viewHolder: ViewHolder)
    }

    /**
     * ItemTouchHelper calls this once the dragged row is released and has settled. The background
     * is restored before onDrop runs, so the adapter already sees the row in its normal state.
     */
    override fun clearView(recyclerView: RecyclerView, viewHolder: ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        viewHolder.itemView.setBackgroundColor(
            ContextCompat.getColor(viewHolder.itemView.context, R.color.followable_topic_toolbar_background)
        )
        adapter.onDrop(viewHolder)
    }

    /**
     * Only the drag state is handled here. The idle call that comes on release is ignored, and the
     * reset is left to clearView.
     */
    override fun onSelectedChanged(viewHolder: ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            viewHolder?.itemView?.setBackgroundColor(
                ContextCompat.getColor(viewHolder.itemView.context, R.color.accent_color)
            )
            adapter.onDrag(viewHolder)
        }
    }

    /**
     * The drag flags are UP or DOWN and the swipe flags are 0, so rows can only be reordered
     * vertically and can never be swiped away.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: ViewHolder) =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: ViewHolder,
        target: ViewHolder
    ): Boolean {
        // Returning true tells ItemTouchHelper the move took effect. The adapter has to reorder
        // its data and notify the list, or the row will not follow the finger.
        adapter.onItemMove(viewHolder.adapterPosition, target.adapterPosition)
        return true
    }

    /**
     * Disabled so that DraggableHolder.onLongPress is the only way a drag starts.
     */
    override fun isLongPressDragEnabled() = false

    override fun isItemViewSwipeEnabled() = false

    override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
        // do nothing
    }

    /**
     * Implementers supply their holder, the shared ItemTouchHelper and a GestureDetector that
     * reports to this same object, and set themselves as the row's touch listener.
     */
    interface DraggableHolder : View.OnTouchListener,
        GestureDetector.OnGestureListener {
        val viewHolder: ViewHolder
        val itemTouchHelper: ItemTouchHelper
        val gestureDetector: GestureDetector


        /**
         * Every non-null event is passed to the detector and then consumed, so the view's own
         * click handling never sees these touches.
         */
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            return if (event != null) {
                gestureDetector.onTouchEvent(event)
                true
            } else {
                false
            }
        }

        override fun onShowPress(e: MotionEvent) {
            // do nothing
        }

        override fun onSingleTapUp(e: MotionEvent) = false


        /**
         * Returning false here does not end the gesture, because onTouch already claims each event
         * and the detector can still report a long press.
         */
        override fun onDown(e: MotionEvent) = false


        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float) =
            false

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float) =
            false

        override fun onLongPress(e: MotionEvent) {
            itemTouchHelper.startDrag(viewHolder)
        }

    }

}
