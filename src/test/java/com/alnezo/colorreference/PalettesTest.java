/*
 * Tests the Palettes List and Define Palette screens: saving, searching, opening, copying,
 * reordering, deleting with undo, pasting and completing colours, and keeping changes across a
 * restart. Drags and swipes skip touch gestures and call the lists' ItemTouchHelper callback
 * directly, then idle so the adapters and snackbars update. savePalette builds palettes by pasting
 * comma-separated hex into Define Palette, so it depends on the paste menu accepting that format.
 * names() and colors() read the activity's palette list and f4's items, so the asserts check the
 * data rather than the views.
 */
package com.alnezo.colorreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class PalettesTest extends AppTest {

    RecyclerView palettesList() {
        return (RecyclerView) act.f3.getView().findViewById(R.id.tarjetero);
    }

    RecyclerView colorsList() {
        return (RecyclerView) act.f4.getView().findViewById(R.id.colorero);
    }

    View fab() {
        return act.findViewById(R.id.fab);
    }

    /** The ItemTouchHelper callback attached to the list. */
    ItemTouchHelper.Callback callback(RecyclerView list) {
        // ItemTouchHelper registers itself as an item decoration. This assumes it is the list's
        // first decoration and reads its private mCallback field by reflection.
        return ReflectionHelpers.getField(list.getItemDecorationAt(0), "mCallback");
    }

    RecyclerView.ViewHolder card(RecyclerView list, int position) {
        // Returns null if the row at that position isn't laid out, and the callbacks below would
        // then receive a null holder.
        return list.findViewHolderForAdapterPosition(position);
    }

    void drag(RecyclerView list, int from, int to) {
        // Calls onMove with both holders, as a user's drag would, bypassing touch handling.
        callback(list).onMove(list, card(list, from), card(list, to));
        idle();
    }

    void swipe(RecyclerView list, int position) {
        // Passes END as the swipe direction.
        callback(list).onSwiped(card(list, position), ItemTouchHelper.END);
        idle();
    }

    void undo() {
        // Taps the action button of the snackbar that a delete shows.
        tap(act.findViewById(android.support.design.R.id.snackbar_action));
    }


    List<String> names() {
        List<String> names = new ArrayList<>();
        for (CRPalette p : act.__paletas) names.add(p.name);
        return names;
    }

    List<String> colors() {
        List<String> hexes = new ArrayList<>();
        for (CRColor c : act.f4.items) hexes.add(c.hex);
        return hexes;
    }

    /** Makes a palette in Define Palette from pasted colours and saves it. */
    void savePalette(String name, String colors) {
        drawer(R.id.nav_definepalette);
        clipboard(colors);
        menu(R.id.menu_f4_paste);
        ((EditText) act.f4.getView().findViewById(R.id.define_palette_name)).setText(name);
        tap(act.f4.getView().findViewById(R.id.define_palette_ok));
    }

    /** In Define Colour: sets the colour with the seek bars and confirms it with the FAB. */
    void pickColor(int red, int green, int blue) {
        assertEquals("Define Color", act.toolbar.getTitle().toString());
        ((SeekBar) act.f2.getView().findViewById(R.id.seekred)).setProgress(red);
        ((SeekBar) act.f2.getView().findViewById(R.id.seekgreen)).setProgress(green);
        ((SeekBar) act.f2.getView().findViewById(R.id.seekblue)).setProgress(blue);
        tap(fab());
    }

    SearchView search(String query) {
        MenuItem item = act.toolbar.getMenu().findItem(R.id.f3_action_search);
        item.expandActionView();
        SearchView view = (SearchView) item.getActionView();
        view.setQuery(query, false);
        idle();
        return view;
    }

    void restartApp() {
        // Restarts through the activity's own method so whatever it saved is reloaded, then
        // restart() re-creates act.
        act.reiniciarActivity();
        restart();
    }

    @Test
    public void palettesListOpensSearchesAndStartsANewPalette() {
        start();
        savePalette("Warm", "FF0000,FFA500");
        savePalette("Cool", "0000FF,00FFFF");
        assertEquals("Palettes List", act.toolbar.getTitle().toString());
        assertFalse(act.f3.isHidden());
        // Palettes are listed in the order they were saved.
        assertEquals(Arrays.asList("Warm", "Cool"), names());
        RecyclerView list = palettesList();
        assertEquals("Cool", ((TextView) card(list, 1).itemView.findViewById(R.id.paletanombre)).getText().toString());

        search("coo");
        // "coo" matches "Cool", so the filter ignores case and leaves one card.
        assertEquals(1, list.getAdapter().getItemCount());
        tap(card(list, 0).itemView.findViewById(R.id.paletafondo));
        assertEquals("Define Palette", act.toolbar.getTitle().toString());
        assertEquals("Cool", ((EditText) act.f4.getView().findViewById(R.id.define_palette_name)).getText().toString());
        // Opening a card loads that palette's name and colours into Define Palette.
        assertEquals(Arrays.asList("0000FF", "00FFFF"), colors());

        act.onBackPressed();
        idle();
        tap(card(list, 0).itemView.findViewById(R.id.paleta_popupme));
        ListView popup = (ListView) shadowOf(act.getApplication()).getLatestPopupWindow().getContentView();
        popup.performItemClick(null, 0, 0);
        // The popup's first item copies the palette's colours, joined by commas.
        assertEquals("FF0000,FFA500", clipboard());

        tap(fab());
        assertEquals("Define Palette", act.toolbar.getTitle().toString());
        // The FAB on Palettes List starts an empty palette.
        assertTrue(act.f4.items.isEmpty());
    }

    @Test
    public void movesAndDeletesAreSavedAndRefusedWhileSearchingAndUndoRestores() {
        start();
        savePalette("Red", "FF0000");
        savePalette("Blue", "0000FF");
        savePalette("Black", "000000");
        RecyclerView list = palettesList();

        SearchView view = search("bl");
        swipe(list, 0);
        // While a query is active, both delete and move only warn, and the order is unchanged once
        // the query is cleared.
        assertEquals("Palettes can't be deleted while searching", toast());
        drag(list, 0, 1);
        assertEquals("Palettes can't be moved while searching", toast());
        view.setQuery("", false);
        idle();
        assertEquals(Arrays.asList("Red", "Blue", "Black"), names());

        // Red moves from first to last, giving Blue, Black, Red. Black, now at position 1, is then
        // swiped away.
        drag(list, 0, 2);
        RecyclerView.ViewHolder going = card(list, 1);
        swipe(list, 1);
        assertEquals(Arrays.asList("Blue", "Red"), names());
        // A tap on the removed card's view does nothing.
        tap(going.itemView.findViewById(R.id.paletafondo));
        assertEquals("Palettes List", act.toolbar.getTitle().toString());
        undo();
        // Undo puts Black back at its old position.
        assertEquals(Arrays.asList("Blue", "Black", "Red"), names());
        swipe(list, 0);
        restartApp();
        // The deletion of Blue is still there after the restart, so swipes are saved at once.
        assertEquals(Arrays.asList("Black", "Red"), names());
    }

    @Test
    public void definePaletteAddsChangesMovesDeletesAndSaves() {
        start();
        drawer(R.id.nav_definepalette);
        assertEquals("Define Palette", act.toolbar.getTitle().toString());
        // The FAB here opens Define Colour, and pickColor's FAB tap returns the chosen colour to
        // the palette.
        tap(fab());
        pickColor(255, 0, 0);
        tap(fab());
        pickColor(0, 0, 255);
        assertEquals("Define Palette", act.toolbar.getTitle().toString());
        assertEquals(Arrays.asList("FF0000", "0000FF"), colors());

        RecyclerView list = colorsList();
        // Tapping a colour card edits that colour in place rather than appending a new one.
        tap(card(list, 0).itemView);
        pickColor(255, 255, 0);
        assertEquals(Arrays.asList("FFFF00", "0000FF"), colors());
        drag(list, 0, 1);
        assertEquals(Arrays.asList("0000FF", "FFFF00"), colors());
        swipe(list, 0);
        assertEquals(Arrays.asList("FFFF00"), colors());
        undo();
        assertEquals(Arrays.asList("0000FF", "FFFF00"), colors());

        menu(R.id.menu_f4_copy);
        assertEquals("0000FF,FFFF00", clipboard());
        menu(R.id.menu_f4_share);
        Intent chooser = shadowOf(act).getNextStartedActivity();
        // The shared text ends with the colours as a query parameter, joined by commas.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))
                .getStringExtra(Intent.EXTRA_TEXT).endsWith("&colores=0000FF,FFFF00"));

        ((EditText) act.f4.getView().findViewById(R.id.define_palette_name)).setText("Sea");
        tap(act.f4.getView().findViewById(R.id.define_palette_ok));
        assertEquals("Palette Sea saved", toast());
        assertEquals("Palettes List", act.toolbar.getTitle().toString());
        restartApp();
        // After a restart the saved palette comes first.
        assertEquals(Arrays.asList("0000FF", "FFFF00"), act.__paletas.get(0).colors);
    }

    @Test
    public void pasteRefusesBadTextCompleteFillsToFiveAndEmptyIsNotSaved() {
        start();
        drawer(R.id.nav_definepalette);
        // With an empty clipboard, paste adds nothing.
        menu(R.id.menu_f4_paste);
        assertTrue(act.f4.items.isEmpty());
        clipboard("FF0000,blue");
        menu(R.id.menu_f4_paste);
        // One bad entry rejects the whole text.
        assertTrue(toast().startsWith("Uncorrect palette"));
        assertTrue(act.f4.items.isEmpty());

        clipboard("FF0000,0000FF");
        menu(R.id.menu_f4_paste);
        menu(R.id.menu_f4_complete);
        assertEquals(5, act.f4.items.size());
        assertEquals("FF0000", act.f4.items.get(0).hex.toUpperCase());
        // Complete fills the palette up to five colours, and at five the FAB is hidden.
        assertEquals(View.GONE, fab().getVisibility());
        // From four colours the fifth is their average, channel by channel.
        clipboard("FF0000,00FF00,0000FF,000000");
        menu(R.id.menu_f4_paste);
        menu(R.id.menu_f4_complete);
        // The average of the four colours is 255/4 = 63.75 in each channel, cut to 63 (3F). Index
        // 4 holding this value shows the paste replaced the five colours from before.
        assertEquals("3F3F3F", act.f4.items.get(4).hex);

        menu(R.id.menu_f4_clear);
        tap(act.f4.getView().findViewById(R.id.define_palette_ok));
        // An empty palette isn't saved, and the screen stays open.
        assertEquals("Empty palette. Not saved", toast());
        assertEquals("Define Palette", act.toolbar.getTitle().toString());
        assertTrue(act.__paletas.isEmpty());
    }
}
