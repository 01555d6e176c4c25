/*
 * Shows the activity's saved palettes. onCreateView puts a PaletaAdapter over act.__paletas into a
 * vertical RecyclerView and attaches a ColorSimpleItemTouchHelperCallback, so gestures on cards go
 * straight to the adapter. The options menu's SearchView reports each change of text to
 * onQueryTextChange, which has the adapter filter the cards. doFAB runs when this screen is shown
 * and makes the shared floating button open Define Palette on an emptied palette.
 */
package com.alnezo.colorreference;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/**
 * Saved palettes as cards in a vertical list. A long press drags a card to reorder, a swipe
 * deletes it, and the search item filters the cards by name.
 */
public class Fragment3_paletteslist extends CRFragment implements SearchView.OnQueryTextListener {
    private OnFragmentInteractionListener mListener;

    View rootView;
    MainActivity act;
    private RecyclerView recycler;
    /**
     * Over act.__paletas itself; MainActivity uses it to reset the filter and to refresh the
     * adapter's full copy after saving.
     */
    PaletaAdapter adapter;
    private RecyclerView.LayoutManager lManager;

    public Fragment3_paletteslist() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        act = ((MainActivity) getActivity());
        rootView = inflater.inflate(R.layout.fragment_fragment3_paletteslist, container, false);

        recycler = (RecyclerView) rootView.findViewById(R.id.tarjetero);
        // Vertical, so the touch callback drags cards up and down and swipes them sideways.
        lManager = new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(lManager);

        // The adapter gets the activity's list itself, so reorders and deletions act on
        // act.__paletas.
        adapter = new PaletaAdapter(act.__paletas, act);
        recycler.setAdapter(adapter);
        ItemTouchHelper.Callback callback =
                new ColorSimpleItemTouchHelperCallback(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        // Attaching is what routes long presses and swipes on the cards to the callback.
        touchHelper.attachToRecyclerView(recycler);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items added by other menus so that only the search item is shown.
        menu.clear();
        act.getMenuInflater().inflate(R.menu.f3, menu);
        MenuItem searchItem = menu.findItem(R.id.f3_action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // False leaves the submit to SearchView's default handling; the filtering has already
        // happened as the text changed.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Runs on every change of text, including the change that clears the field.
        adapter.filter(newText);
        return false;
    }

    @Override
    public void doFAB() {
        // 2 is the value this screen passes to act.setMenuItem; the colours list passes 0.
        act.setMenuItem(2);
        FloatingActionButton FAB = (FloatingActionButton) getActivity().findViewById(R.id.fab);
        FAB.setVisibility(View.VISIBLE);
        FAB.setImageResource(R.drawable.more);
        FAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new palette starts empty, as the drawer's new palette does.
                act.f4.clearPalette();
                // Called with null rather than a palette, after f4 has been cleared.
                act.__definePaletteFromPalette(null);
            }
        });

        act.toolbar.setTitle("Palettes List");
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
