/*
 * Shows each saved palette as a card of equal-share colour stripes with its name and a popup menu
 * to copy, share or search its colours. The adapter works directly on the list MainActivity passes
 * in. filter rebuilds that list from itemsCopy, while drag moves and swipe deletions reorder or
 * remove entries in it and then call MainActivity.guardarPaletas to save. Moves and deletions are
 * refused while items and itemsCopy differ in size, which is how an active search is detected. A
 * deleted palette is kept with its index so a Snackbar undo can put it back and save again.
 * Tapping a card hands the palette at its current position to
 * MainActivity.__definePaletteFromPalette.
 */
package com.alnezo.colorreference;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

public class PaletaAdapter extends RecyclerView.Adapter<PaletaAdapter.PaletaViewHolder> implements PaletteItemTouchHelperAdapter, Filterable {
    // Datos Palette Tarjeta
    private ArrayList<CRPalette> items; // Vista para desordenar y Borrar
    /**
     * items is the caller's own list, so filtering and reordering change it in place. itemsCopy is
     * a separate list, filled here and again by MainActivity.guardarPaletas after each save, and
     * used as the source for filter.
     */
    public ArrayList<CRPalette> itemsCopy; // Lista Completa para filtrar
    /**
     * Only the most recently inflated card view; each holder keeps its own view.
     */
    View v;
    /**
     * Context of the RecyclerView, set in onCreateViewHolder and used by onBindViewHolder for the
     * menu and the stripes.
     */
    Context cx;
    MainActivity act;
    /**
     * Only one deletion is remembered: a second swipe before undo overwrites it, and either
     * Snackbar's undo then restores the newer one.
     */
    CRPalette lastitem; // Para poder deshacer el borrado del último item
    int lastitemindex;

    /**
     * Guarda una copia completa de las paletas para poder filtrarlas
     */
    public PaletaAdapter(ArrayList<CRPalette> items, MainActivity act) {
        this.items = items;
        this.act = act;
        this.itemsCopy = new ArrayList<>();
        // A separate list, so clearing items in filter leaves the full set intact.
        this.itemsCopy.addAll(items);
    }

    public static class PaletaViewHolder extends RecyclerView.ViewHolder {
        TextView paletanombre;
        LinearLayout paletafondo;
        ImageView popme;

        /**
         * Each holder captures the shared list and the activity, so a click reads whatever the
         * list holds at that moment.
         */
        public PaletaViewHolder(View itemView, final ArrayList<CRPalette> items, final MainActivity act) {
            super(itemView);
            paletanombre = (TextView) itemView.findViewById(R.id.paletanombre);
            paletafondo = (LinearLayout) itemView.findViewById(R.id.paletafondo);
            popme = (ImageView) itemView.findViewById(R.id.paleta_popupme);
            paletafondo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Looks the palette up by its position at click time, so it follows moves and
                    // filtering of the shared list. A card on its way out has no position.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    act.__definePaletteFromPalette(items.get(getAdapterPosition()));
                }
            });
        }

    }

    @Override
    public PaletaViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.paleta, viewGroup, false);
        cx = viewGroup.getContext();
        return new PaletaViewHolder(v, items, act);
    }

    @Override
    public void onBindViewHolder(PaletaViewHolder paletaViewHolder, final int i) {
        paletaViewHolder.paletanombre.setText(items.get(i).name);
        // A new menu is built on every bind, so a recycled card opens the menu for the palette it
        // now shows.
        final PopupMenu ppm = new PopupMenu(cx, paletaViewHolder.popme);
        ppm.getMenuInflater().inflate(R.menu.menu_palette, ppm.getMenu());
        paletaViewHolder.popme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ppm.show();
            }
        });

        // Menú de opciones para cada paleta
        String _fSharedText = "";
        // Joins the stored hex codes, which carry no '#', with commas: colours "ff0000" and
        // "00ff00" give "ff0000,00ff00", and an empty palette gives "".
        for (int m = 0; m < items.get(i).colors.size(); m++) {
            _fSharedText += items.get(i).colors.get(m);
            if (m != items.get(i).colors.size() - 1) {
                _fSharedText += ",";
            }
        }
        final String fSharedText = _fSharedText;
        final String fSharedName = items.get(i).name;
        ppm.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_palette_copy:
                        // Before Honeycomb only the text clipboard service exists; newer versions
                        // get a ClipData instead.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setText(fSharedText);
                        } else {
                            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
                            android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", fSharedText);
                            clipboard.setPrimaryClip(clip);
                        }
                        Toast.makeText(act, "Palette " + fSharedText + " copied to clipboard", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.menu_palette_share:
                        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        // The palette name is URL-encoded and the comma-joined colours are
                        // appended as they are, both as query parameters.
                        String shareBody = "http://author-site.example/exp/colorreference/palettes.html?name=" + URLEncoder.encode(fSharedName) + "&colores=" + fSharedText;
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                        act.startActivity(Intent.createChooser(sharingIntent, "Color Reference"));
                        break;
                    case R.id.menu_palette_search_images:
                        // Opens an external colour search page with the colours placed in the
                        // fragment part of the address.
                        String url = "http://labs.tineye.com/multicolr/#colors=" + fSharedText;
                        Intent iabu = new Intent(Intent.ACTION_VIEW);
                        iabu.setData(Uri.parse(url));
                        act.startActivity(iabu);
                        break;
                }
                return false;
            }
        });
        // Holders are recycled, so the previous palette's stripes must be removed before adding
        // new ones, or a card would show both.
        paletaViewHolder.paletafondo.removeAllViews();
        for (int v = 0; v < items.get(i).colors.size(); v++) {
            // Rellenar las paletas con los colores
            LinearLayout ll = new LinearLayout(cx);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // With MATCH_PARENT and weight 1, every stripe gets an equal share of the card: four
            // colours give four equal stripes.
            lp.weight = 1;
            // parseColor throws IllegalArgumentException for anything that is not RRGGBB or
            // AARRGGBB hex after the added '#', so every stored colour must be in that form.
            ll.setBackgroundColor(Color.parseColor("#" + items.get(i).colors.get(v)));
            ll.setTag(Color.parseColor("#" + items.get(i).colors.get(v)));
            ll.setLayoutParams(lp);
            paletaViewHolder.paletafondo.addView(ll);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // A size mismatch means a search is showing part of the list; notifyDataSetChanged redraws
        // it so the dragged card returns to its place.
        if (items.size()!=itemsCopy.size()){
            this.notifyDataSetChanged();
            Toast.makeText(act,"Palettes can't be moved while searching",Toast.LENGTH_SHORT).show();
        }else{
            if (fromPosition < toPosition) {
                // Adjacent swaps shift every item in between by one: moving 0 to 3 swaps (0,1),
                // (1,2), (2,3), so the old items 1 to 3 end at 0 to 2.
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(items, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(items, i, i - 1);
                }
            }
            notifyItemMoved(fromPosition, toPosition);
            act.guardarPaletas(); // Importante para guardar los cambios
        }
    }

    @Override
    public void onItemDismiss(int position, RecyclerView tarjetero) {
        if (items.size()!=itemsCopy.size()){
            this.notifyDataSetChanged();
            Toast.makeText(act,"Palettes can't be deleted while searching",Toast.LENGTH_SHORT).show();
        }else{
            // The palette and its index are stored before removal so undo can restore the same
            // entry in the same slot.
            lastitem = items.get(position);
            lastitemindex = position;
            items.remove(position);
            notifyItemRemoved(position);
            // Rebinds the cards after the removed one, whose positions have dropped by one.
            notifyItemRangeChanged(position, getItemCount());
            Snackbar.make(tarjetero, "Palette deleted from list", Snackbar.LENGTH_LONG).setAction("UNDO", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the fields at click time, so it restores the latest deletion.
                    items.add(lastitemindex, lastitem);
                    notifyItemInserted(lastitemindex);
                    notifyItemRangeChanged(lastitemindex, getItemCount());
                    act.guardarPaletas(); // Importante para guardar los cambios
                }
            }).show();
            // Saving right away makes the deletion persist even if undo is never pressed; undo
            // saves again.
            act.guardarPaletas(); // Importante para guardar los cambios
        }
    }

    @Override
    public Filter getFilter() {
        return null;
    }
    public void filter(String queryText) {

        // Each call rebuilds from the full copy, so both narrowing and widening a query work.
        items.clear();
        Log.e("FILTROOOO",""+itemsCopy.size());
        // An empty query restores every palette in its saved order.
        if (queryText.isEmpty() || queryText.equals("")) {
            items.addAll(itemsCopy);
        } else {
            // Matches case-insensitively anywhere in the name: "sea" matches "Deep Sea Blue". A
            // null query would throw.
            queryText = queryText.toLowerCase();
            for (CRPalette psearch : itemsCopy) {
                if (psearch.name.toLowerCase().contains(queryText)){items.add(psearch);}
            }
        }
        // Redraws the whole list, since any entry may have changed.
        notifyDataSetChanged();
    }

}
