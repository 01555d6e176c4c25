/*
 * Callbacks to move a list item and to dismiss one within a RecyclerView.
 */
package com.alnezo.colorreference;

import android.support.v7.widget.RecyclerView;

public interface PaletteItemTouchHelperAdapter {

    void onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position, RecyclerView tarjetero);
}
