/*
 * Drives the Colors List screen. The helpers find rows by position in each page's f1_container,
 * where row i of the all colours page matches act.__colores index i. They read back what was saved
 * through a fresh SP. The long test walks one colour through open, search, star, rename, select,
 * export, delete, import and reset, restarting where a change only shows after a relaunch. The
 * shorter tests pin down the search, favourites and selection rules and a refused import.
 */
package com.alnezo.colorreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ColorListTest extends AppTest {

    /** Row i of a page (0 all colours, 1 favourites): text, check box and star containers. */
    ViewGroup row(int page, int i) {
        View list = (page == 0 ? act.f1.page0 : act.f1.page1).getView();
        // Each row holds the text, the check box and a container for the star, in that order.
        return (ViewGroup) ((ViewGroup) list.findViewById(R.id.f1_container)).getChildAt(i);
    }

    int rows(int page) {
        View list = (page == 0 ? act.f1.page0 : act.f1.page1).getView();
        return ((ViewGroup) list.findViewById(R.id.f1_container)).getChildCount();
    }

    int index(String hex) {
        for (int i = 0; i < act.__colores.size(); i++) {
            if (act.__colores.get(i).hex.equals(hex)) return i;
        }
        // Fails the test at once when the hex is not in the activity's list.
        throw new AssertionError(hex + " not listed");
    }

    View text(int page, int i) {
        return row(page, i).getChildAt(0);
    }

    View check(int page, int i) {
        return row(page, i).getChildAt(1);
    }

    View star(int page, int i) {
        return ((ViewGroup) row(page, i).getChildAt(2)).getChildAt(0);
    }

    /** The hexes of the rows the search leaves open. */
    ArrayList<String> shown() {
        ArrayList<String> hexes = new ArrayList<>();
        for (int i = 0; i < rows(0); i++) {
            // A search hides rows by setting their height to 0 rather than removing them, so row i
            // still matches colour i.
            if (row(0, i).getLayoutParams().height != 0) hexes.add(act.__colores.get(i).hex);
        }
        return hexes;
    }

    void search(String text) {
        SearchView view = (SearchView) act.toolbar.getMenu().findItem(R.id.f1_action_search).getActionView();
        view.setQuery(text, false);
        idle();
    }

    ArrayList<CRColor> saved() {
        // A new SP reads the preferences file, so this returns what was stored, not what is on
        // screen.
        return new SP(act).getColores();
    }

    void longPress(View view) {
        view.performLongClick();
        idle();
    }


    void importText(String text) {
        clipboard(text);
        menu(R.id.menu_f1_import);
        // Import reads the clipboard and needs its dialog confirmed.
        dialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    ArrayList<String> paletteHexes() {
        ArrayList<String> hexes = new ArrayList<>();
        for (CRColor color : act.f4.items) hexes.add(color.hex);
        return hexes;
    }

    /** Lets a second go by and draws the window, as the screen does: a smooth scroll moves on drawing. */
    void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View window = act.getWindow().getDecorView();
        // Drawing into a bitmap the size of the window lets the smooth scroll advance; idling
        // alone does not move it.
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void theColoursListOpensSearchesMarksEditsSelectsExportsImportsAndScrolls() {
        start();
        // With the default list, there is one row per colour.
        assertEquals(act.__colores.size(), rows(0));
        int tomato = index("FF6347");

        tap(text(0, tomato));
        assertEquals("Define Color", act.toolbar.getTitle().toString());
        assertFalse(act.f2.isHidden());
        // Opening #FF6347 sets the green bar to 0x63, its green channel.
        assertEquals(0x63, act.f2.seekgreen.getProgress());
        act.onBackPressed();
        idle();

        search("tomato");
        assertEquals("[FF6347]", shown().toString());
        search("");

        tap(star(0, tomato));
        // The star is saved at once and adds the colour as the only favourite row.
        assertTrue(saved().get(tomato).isFav());
        assertEquals(1, rows(1));
        // The texts in a favourites row begin with a space, with the hex in the first child and
        // the name in the second.
        assertEquals(" #FF6347", ((TextView) ((ViewGroup) text(1, 0)).getChildAt(0)).getText());

        longPress(text(0, tomato));
        // Checks that quotes in a name survive saving as JSON and reading back.
        field(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("Sand \"dune\"");
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Sand \"dune\"", saved().get(tomato).name);
        assertEquals(" Sand \"dune\"", ((TextView) ((ViewGroup) text(1, 0)).getChildAt(1)).getText());

        menu(R.id.menu_f1_check);
        // Selection order is kept: tomato, tapped before row 0, comes first in the palette.
        tap(check(0, tomato));
        tap(check(0, 0));
        tap(act.findViewById(R.id.fab));
        assertEquals("Define Palette", act.toolbar.getTitle().toString());
        assertEquals("[FF6347, " + act.__colores.get(0).hex + "]", paletteHexes().toString());
        act.onBackPressed();
        idle();
        assertEquals("Colors List", act.toolbar.getTitle().toString());

        ScrollView scroll = (ScrollView) act.f1.page0.getView().findViewById(R.id.scroll_colorlist);
        menu(R.id.menu_f1_scrolldown);
        frame();
        // Scroll down moves the list off the top; scroll up brings it back to 0.
        assertTrue(scroll.getScrollY() > 0);
        menu(R.id.menu_f1_scrollup);
        frame();
        assertEquals(0, scroll.getScrollY());

        menu(R.id.menu_f1_export);
        Intent mail = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        // The exported mail ends with the stored colours text.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith(act.s__colores));

        longPress(text(0, tomato));
        // The neutral button of the long-press dialog and then the positive button of the next
        // dialog remove the colour.
        dialogButton(DialogInterface.BUTTON_NEUTRAL);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        restart();
        // After a restart, the colour is gone both from memory and from the stored text.
        assertFalse(act.existsColor("FF6347"));
        assertFalse(saved().toString().contains("FF6347"));

        importText("{\"123456\":[\"123456\",\"mine\",\"1\"]}");
        // Import replaces the whole list. After a restart only 123456 remains, and its third
        // field, 1, makes it a favourite.
        restart();
        assertEquals(1, rows(0));
        assertEquals(1, rows(1));
        assertEquals("mine", act.__colores.get(0).name);

        menu(R.id.f1_action_reset);
        // Reset brings the default colours back with no favourites.
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        restart();
        assertTrue(act.existsColor("FF6347"));
        assertEquals(0, rows(1));
    }

    @Test
    public void searchMatchesHexOrNameInAnyCaseAndOnlyTheAllTabHasIt() {
        start();
        // A lower-case hex and an upper-case name both find the colour, so matching ignores case
        // on both fields.
        search("ff6347");
        assertEquals("[FF6347]", shown().toString());
        search("TOMATO");
        assertEquals("[FF6347]", shown().toString());
        search("");
        assertEquals(act.__colores.size(), shown().size());

        act.f1.tabLayout.getTabAt(1).select();
        idle();
        // The favourites tab hides the search item.
        assertFalse(act.toolbar.getMenu().findItem(R.id.f1_action_search).isVisible());
    }

    @Test
    public void aStarTakenOffInTheFavouritesTabLeavesBothTabsAndIsSaved() {
        start();
        int tomato = index("FF6347");
        tap(star(0, tomato));
        // Favourites keep list order, so favourites row 0 is colour 0 and row 1 is tomato.
        tap(star(0, 0));
        assertEquals(2, rows(1));

        act.f1.tabLayout.getTabAt(1).select();
        idle();
        // Unstarring tomato in the favourites tab removes its row, clears its star in the all
        // colours tab and saves the change.
        tap(star(1, 1));
        assertEquals(1, rows(1));
        // The remaining favourite's check box stays invisible outside selection mode.
        assertEquals(View.INVISIBLE, ((ViewGroup) check(1, 0)).getChildAt(0).getVisibility());
        assertEquals(R.drawable.estrella0, shadowOf(((ImageView) star(0, tomato)).getDrawable()).getCreatedFromResId());
        assertFalse(saved().get(tomato).isFav());
        assertTrue(saved().get(0).isFav());
    }

    @Test
    public void selectionTakesFiveColoursAtMostAndInTheFavouritesTabItsOwnRows() {
        start();
        menu(R.id.menu_f1_check);
        // The first five taps select rows 0 to 4, and the sixth is refused at five. Tapping 2
        // again unselects it and 7 takes its place, leaving 0, 1, 3, 4, 7.
        for (int i = 0; i < 6; i++) tap(check(0, i));
        tap(check(0, 2));
        tap(check(0, 7));
        tap(act.findViewById(R.id.fab));
        ArrayList<String> expected = new ArrayList<>();
        for (int i : new int[] {0, 1, 3, 4, 7}) expected.add(act.__colores.get(i).hex);
        assertEquals(expected, paletteHexes());

        act.onBackPressed();
        idle();
        // With no selection after coming back, the button opens Define Color instead.
        tap(act.findViewById(R.id.fab));
        assertEquals("Define Color", act.toolbar.getTitle().toString());
        act.onBackPressed();
        idle();
        tap(star(0, 9));
        // Starring 9 before 4 still lists 4 first, so favourites row 1 is colour 9.
        tap(star(0, 4));
        act.f1.tabLayout.getTabAt(1).select();
        idle();
        menu(R.id.menu_f1_check);
        // Selection in the favourites tab uses that tab's rows: row 1 is colour 9.
        tap(check(1, 1));
        tap(act.findViewById(R.id.fab));
        assertEquals("[" + act.__colores.get(9).hex + "]", paletteHexes().toString());
    }

    @Test
    public void importOfBadTextKeepsTheList() {
        start();
        String before = act.s__colores;
        importText("red, green and blue");
        assertEquals("Wrong format. Colors list not imported", toast());
        // Bad text leaves the stored colours unchanged, shows a toast and keeps the activity open.
        assertEquals(before, new SP(act).getStringColores());
        assertFalse(act.isFinishing());
    }
}
