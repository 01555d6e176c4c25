/*
 * Binds a shared list of CRColor to cards and keeps MainActivity informed of changes. Drag moves
 * and swipe dismissals edit the list in place and notify the RecyclerView, and each removal or
 * undo calls act.f4.doFAB. A dismissed color and its index are held for a single Snackbar undo. A
 * card tap reads the holder's current adapter position and passes it, with that color's hex, to
 * act.__defineFromPalette.
 */
package com.alnezo.colorreference;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Shows each CRColor as a tappable card, one fifth of the screen wide, and lets cards be
 * reordered by move and removed by dismiss.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> implements PaletteItemTouchHelperAdapter {


    private ArrayList<CRColor> items;
    Context cx;
    View v;
    /**
     * Single undo slot: a second dismissal before undo overwrites it, so UNDO restores only the
     * latest removed color.
     */
    CRColor lastitem;
    int lastitemindex;
    MainActivity act;

    public ColorAdapter(ArrayList<CRColor> items,MainActivity a) {
        this.items = items;
        this.act=a;

    }

    @Override public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // cx is captured here and cast to MainActivity in onBindViewHolder, so the parent's
        // context has to be a MainActivity or that cast throws ClassCastException.
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardcolor, parent, false);
        cx = parent.getContext();
        return new ColorViewHolder(v,items,act);
    }

    @Override public void onBindViewHolder(ColorViewHolder holder, int position) {

        holder.ll.setBackgroundColor(items.get(position).getColor());
        holder.ll.setTag(items.get(position).getColor());
        LinearLayout.LayoutParams lp=
                new LinearLayout.LayoutParams((int) ((MainActivity)cx).screenWidth/5,LinearLayout.LayoutParams.MATCH_PARENT);
        holder.ll.setLayoutParams(lp);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Adjacent swaps shift everything between the two positions by one, which matches
        // notifyItemMoved; moving 0 to 3 turns [A, B, C, D] into [B, C, D, A].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemDismiss(final int position, RecyclerView donde) {
        this.lastitem=this.items.get(position);
        this.lastitemindex=position;
        items.remove(position);
        Log.e("quedannnn",""+getItemCount());
        notifyItemRemoved(position);
        // Rebinds the cards that shifted left, so their positions stay current.
        notifyItemRangeChanged(position,getItemCount());
        this.act.f4.doFAB();
        Snackbar.make(donde, "Color deleted from palette", Snackbar.LENGTH_LONG).setAction("UNDO", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reinserts the color at its remembered index, and the cards from there on are
                // rebound.
                items.add(lastitemindex,lastitem);
                notifyItemInserted(lastitemindex);
                notifyItemRangeChanged(lastitemindex,getItemCount());
                act.f4.doFAB();
            }

        }).show();
    }


    public static class ColorViewHolder extends RecyclerView.ViewHolder {


        LinearLayout ll;
        /**
         * items is the adapter's own list, so clicks see later moves and removals.
         */
        public ColorViewHolder(View itemView, final ArrayList<CRColor> items, final MainActivity act) {
            super(itemView);

            this.ll=(LinearLayout) itemView.findViewById(R.id.cardcolor);

            this.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it reflects moves and dismissals made
                    // since binding. A card on its way out has no position.
                    Log.e("pos "+getAdapterPosition(),"<<<");
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    act.__defineFromPalette(getAdapterPosition(),items.get(getAdapterPosition()).hex);
                }
            });

        }
    }
}
