/*
 * Checks that what the app keeps through SP survives a restart or is read back correctly:
 * favourites, palettes, the Define Color kind, the one-time Facebook dialog and the wallpaper
 * promo. The tests drive MainActivity through the AppTest helpers (start, tap, drawer, menu,
 * idle). They write stored colour and palette text directly, then read it back through SP to check
 * order, favourite flags, dropped entries and the defaults used when nothing is saved.
 */
package com.alnezo.colorreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SavedStateTest extends AppTest {

    /**
     * Each call makes a new SP on the application context, so a value is read back through a
     * different object than the one that saved it.
     */
    SP sp() {
        return new SP(RuntimeEnvironment.getApplication());
    }

    /** The star of row i of the all-colours page. */
    View star(int i) {
        // Each row of f1_container has a group as its third child, and the star is that group's
        // first child; star(2) is therefore the star of __colores.get(2).
        ViewGroup rows = (ViewGroup) act.f1.page0.getView().findViewById(R.id.f1_container);
        return ((ViewGroup) ((ViewGroup) rows.getChildAt(i)).getChildAt(2)).getChildAt(0);
    }

    /** Closes the app and opens it again. */
    void reopen() {
        // The act field is replaced, so every later helper works on the new activity; setup()
        // takes it through create, start and resume, and idle() runs what startup posted.
        act.finish();
        act = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    ArrayList<String> hexes(ArrayList<CRColor> colores) {
        ArrayList<String> salida = new ArrayList<>();
        for (CRColor c : colores) {
            // The "*" marks a favourite, so a whole list compares as one string such as "[FFFFFF,
            // 000000*]".
            salida.add(c.hex + (c.isFav() ? "*" : ""));
        }
        return salida;
    }

    @Test
    public void everythingKeptSurvivesARestart() {
        start();
        // The hex is kept so that, after the restart, the check covers both the row's position and
        // its favourite flag.
        String third = act.__colores.get(2).hex;
        tap(star(2));

        drawer(R.id.nav_definecolor);
        tap(act.f2.getView().findViewById(R.id.selectorcoloritos_der));
        menu(R.id.menu_f2_createpalette);
        AlertDialog kinds = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks position 5 in the list dialog that the create-palette menu opens; the palette page
        // f4 then asks for a name.
        kinds.getListView().performItemClick(null, 5, 5);
        idle();
        ((EditText) act.f4.getView().findViewById(R.id.define_palette_name)).setText("Nan's \"best\"");
        tap(act.f4.getView().findViewById(R.id.define_palette_ok));

        drawer(R.id.nav_wallp);
        assertEquals(View.VISIBLE, act.f8.getView().findViewById(R.id.promo).getVisibility());
        tap(act.FAB);

        // If the app showed the Facebook dialog again on start, getLatestDialog would return a
        // newer dialog than this one.
        Dialog before = ShadowDialog.getLatestDialog();
        reopen();
        assertSame("no Facebook dialog the second time", before, ShadowDialog.getLatestDialog());
        assertTrue(act.__colores.get(2).isFav());
        assertEquals(third, act.__colores.get(2).hex);
        drawer(R.id.nav_palettes);
        assertEquals("Nan's \"best\"", ((TextView) act.f3.getView().findViewById(R.id.paletanombre)).getText().toString());
        assertEquals("000000", act.__paletas.get(0).colors.get(0));
        drawer(R.id.nav_definecolor);
        assertEquals("Darker/Lighter", ((TextView) act.f2.getView().findViewById(R.id.tipocoloritos)).getText().toString());
        drawer(R.id.nav_wallp);
        assertEquals(View.GONE, act.f8.getView().findViewById(R.id.promo).getVisibility());
    }

    @Test
    public void storedOrderAndFavouritesAreKept() {
        // The keys are not in sorted order, and the expected list follows this same order, so
        // reading must keep the stored order; a third element of "1" marks a favourite.
        String colores = "{\"FFFFFF\":[\"FFFFFF\",\"White\",\"0\"],\"000000\":[\"000000\",\"Black\",\"1\"],"
                + "\"C0FFEE\":[\"C0FFEE\",\"Coffee\",\"0\"],\"0A0A0A\":[\"0A0A0A\",\"Ash\",\"1\"],"
                + "\"BADA55\":[\"BADA55\",\"Badass\",\"0\"],\"123456\":[\"123456\",\"Steps\",\"0\"],"
                + "\"ABCDEF\":[\"ABCDEF\",\"Letters\",\"0\"],\"00FF00\":[\"00FF00\",\"Green\",\"0\"],"
                + "\"FF0000\":[\"FF0000\",\"Red\",\"1\"]}";
        // "Z" comes before "A", so palettes must also keep their stored order rather than being
        // sorted by name; "A" has an empty colour list.
        String paletas = "[{\"name\":\"Z\",\"colors\":[\"FF0000\",\"00FF00\"]},{\"name\":\"A\",\"colors\":[]}]";
        sp().saveColores(colores);
        sp().savePalettes(paletas);
        SP sp = sp();
        // The text is given back exactly as saved.
        assertEquals(colores, sp.getStringColores());
        assertEquals(paletas, sp.getStringPaletas());
        assertEquals("[FFFFFF, 000000*, C0FFEE, 0A0A0A*, BADA55, 123456, ABCDEF, 00FF00, FF0000*]",
                hexes(sp.getColores()).toString());
        assertEquals("Black", sp.getColores().get(1).name);
        ArrayList<CRPalette> read = sp.getPaletas();
        assertEquals("Z", read.get(0).name);
        assertEquals("[FF0000, 00FF00]", read.get(0).colors.toString());
        assertEquals("A", read.get(1).name);
        assertTrue(read.get(1).colors.isEmpty());
    }

    @Test
    public void unreadableColoursAreLeftOutAndTheAppStillStarts() {
        // Passes the import's check (a JSON object), but two entries are not colours.
        sp().saveColores("{\"FF0000\":[\"FF0000\",\"Red\",\"1\"],\"x\":5,"
                + "\"ZZZZZZ\":[\"ZZZZZZ\",\"Bad\",\"0\"],\"00FF00\":[\"00FF00\",\"Green\",\"0\"]}");
        // "x" maps to a number and "ZZZZZZ" is not hex, so both are skipped, while the
        // neighbouring entries keep their order and flags.
        assertEquals("[FF0000*, 00FF00]", hexes(sp().getColores()).toString());

        // A name holding an unescaped quote breaks the whole text.
        sp().saveColores("{\"FF0000\":[\"FF0000\",\"Red\",\"0\"],\"00FF00\":[\"00FF00\",\"say \"hi\"\",\"0\"],"
                + "\"0000FF\":[\"0000FF\",\"Blue\",\"0\"]}");
        // Unreadable text gives no colours at all rather than the defaults, and the list page is
        // built with zero rows instead of failing.
        start();
        assertTrue(act.__colores.isEmpty());
        assertEquals(0, ((ViewGroup) act.f1.page0.getView().findViewById(R.id.f1_container)).getChildCount());
    }

    @Test
    public void withNothingSavedTheDefaultsAreUsedAndResetRestoresThem() {
        SP sp = sp();
        // These are the values SP gives when nothing has been saved.
        assertTrue(sp.facebook);
        assertTrue(sp.promo);
        assertEquals(1, sp.cucol);
        assertEquals("[]", sp.getStringPaletas());
        assertTrue(sp.getPaletas().isEmpty());
        ArrayList<CRColor> colores = sp.getColores();
        HashSet<String> unique = new HashSet<>();
        for (CRColor c : colores) {
            // Every default is six upper-case hex digits and none is a favourite.
            assertTrue(c.hex, c.hex.matches("[0-9A-F]{6}"));
            assertFalse(c.isFav());
            unique.add(c.hex);
        }
        // The list and the set are both 139 long, so no default hex repeats.
        assertEquals(139, colores.size());
        assertEquals(139, unique.size());
        assertTrue(unique.contains("663399"));
        String defaults = sp.getStringColores();

        // Any saved text is overwritten by resetcolors, which brings back exactly the text read
        // earlier with nothing saved.
        sp.saveColores("{\"FF0000\":[\"FF0000\",\"Red\",\"1\"]}");
        sp.resetcolors();
        assertEquals(defaults, sp().getStringColores());
    }
}
