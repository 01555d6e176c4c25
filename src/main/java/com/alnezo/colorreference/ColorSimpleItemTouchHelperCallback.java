/*
 * Bridges ItemTouchHelper's gesture callbacks to a PaletteItemTouchHelperAdapter. ItemTouchHelper
 * first asks getMovementFlags which directions each row may move in. It then reports every step of
 * a drag to onMove and a finished swipe to onSwiped, and both pass adapter positions on to the
 * adapter, which owns the data and its notifications. The two enable methods let the gestures
 * start on the row itself, with no separate handle view.
 */
package com.alnezo.colorreference;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Passes ItemTouchHelper's drags and swipes to a PaletteItemTouchHelperAdapter. A long press
 * starts a drag along the list and a swipe runs across it, so the same class serves the
 * palette's horizontal list and the palettes' vertical one.
 */
public class ColorSimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final PaletteItemTouchHelperAdapter mAdapter;

    public ColorSimpleItemTouchHelperCallback(PaletteItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        // The cast means the list must use a LinearLayoutManager. A vertical list drags up and
        // down and swipes sideways. A horizontal one swaps the two, so a swipe always runs across
        // the list and a drag along it.
        if (((LinearLayoutManager) recyclerView.getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL) {
            dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            swipeFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        // True tells ItemTouchHelper the move took place, so the drag goes on from the target's
        // slot. onItemMove is called once per neighbour passed: dragging row 0 down two rows gives
        // (0, 1) and then (1, 2).
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The swiped card is still a child of its list here; the undo Snackbar is shown on it.
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition(), (RecyclerView) viewHolder.itemView.getParent());
    }
}
