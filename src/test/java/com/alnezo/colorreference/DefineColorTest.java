/*
 * Drives the Define Colour screen of MainActivity through Robolectric the way a user would, and
 * checks what changes as a result. It works the seek bars, arrow buttons, drag strip, hex keypad,
 * label, swatches and toolbar menu, then reads back the hex label, toasts, saved lists and started
 * intents. Every helper looks up views inside f2's view, so open() must have created f2 before any
 * of them runs. The keypad helpers chain: type() calls keys(), which opens the keypad and calls
 * press(), and type() then confirms with OK. Activity set-up, taps, menus and toasts come from
 * AppTest.
 */
package com.alnezo.colorreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DefineColorTest extends AppTest {

    /** Opens Define Colour from the drawer. */
    void open() {
        start();
        drawer(R.id.nav_definecolor);
    }

    /**
     * Searches only f2's view hierarchy, so ids that belong to other screens find nothing here.
     */
    View v(int id) {
        return act.f2.getView().findViewById(id);
    }

    String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    /** Opens the hex keypad and taps the keys, without OK. */
    void keys(String keys) {
        tap(v(R.id.color_hash));
        press(keys);
    }

    /**
     * Finds each key's view by the resource name "teclado" plus the character, so every character
     * must match an existing id such as tecladoA or teclado9, or no view is found.
     */
    void press(String keys) {
        for (char c : keys.toCharArray()) {
            tap(v(act.getResources().getIdentifier("teclado" + c, "id", act.getPackageName())));
        }
    }

    void type(String hex) {
        keys(hex);
        tap(v(R.id.tecladoOK));
    }

    /**
     * Builds a one-pointer event at (x, 0) with down time 0, then idles so the screen's handlers
     * run before the next assertion.
     */
    void touch(View view, int action, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 0, 0));
        idle();
    }


    @Test
    public void definesAColourWithItsControlsAndUsesIt() {
        open();
        assertEquals("Define Color", act.toolbar.getTitle().toString());
        ((SeekBar) v(R.id.seekred)).setProgress(200);
        tap(v(R.id.redar));
        v(R.id.greenar).performLongClick();
        tap(v(R.id.blueal));
        // Expected: red 200 goes one step up to 201 (C9), the long press raises green to 16 (10),
        // and the left tap keeps blue at 0.
        assertEquals("#C91000", text(R.id.nombrehex));
        // A 20-pixel drag to the right raises every channel by one: C9 to CA, 10 to 11, 00 to 01.
        touch(v(R.id.coloraco), MotionEvent.ACTION_DOWN, 10);
        touch(v(R.id.coloraco), MotionEvent.ACTION_MOVE, 30);
        assertEquals("#CA1101", text(R.id.nombrehex));
        tap(v(R.id.color_random));
        // Only checks that the colour changed, since a random value can't be predicted.
        assertNotEquals("#CA1101", text(R.id.nombrehex));

        type("123456");
        tap(v(R.id.complementarios2));
        // From 123456 this swatch gives 345612, with each channel moved one place to the left.
        assertEquals("#345612", text(R.id.nombrehex));
        tap(v(R.id.color_add));
        field(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("Mine");
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("#345612 added to color list", toast());
        assertEquals("Mine", act.__colores.get(act.__colores.size() - 1).name);
        // The hex is also written to the colour list kept by SP, not only to the in-memory list.
        assertTrue(new SP(act).getStringColores().contains("345612"));

        tap(v(R.id.color_search));
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Presses the top-left corner of the library picker's saturation/brightness square, which
        // the assert below expects to give white.
        touch(picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri), MotionEvent.ACTION_DOWN, 0);
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("#FFFFFF", text(R.id.nombrehex));

        tap(v(R.id.color_masinfo));
        assertEquals("Color Info", act.toolbar.getTitle().toString());
        act.onBackPressed();
        idle();

        // Copy writes the label with its # sign. The later paste puts that back over the typed
        // 336699, so the label returns to #FFFFFF.
        menu(R.id.menu_f2_copy);
        assertEquals("#FFFFFF", clipboard());
        type("336699");
        menu(R.id.menu_f2_paste);
        assertEquals("#FFFFFF", text(R.id.nombrehex));
        menu(R.id.menu_f2_share);
        Intent share = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with the hex, without the # sign.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("colores=FFFFFF"));
        menu(R.id.menu_f2_search);
        assertEquals("http://labs.tineye.com/multicolr/#colors=FFFFFF",
                shadowOf(act).getNextStartedActivity().getDataString());
        menu(R.id.menu_f2_wallpaper);
        assertEquals("Wallpaper changed (#FFFFFF)", toast());
        // The shadow WallpaperManager keeps the bitmap that was set, so its first pixel shows the
        // wallpaper was drawn in the chosen colour.
        assertEquals(Color.WHITE, shadowOf(WallpaperManager.getInstance(act))
                .getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));

        menu(R.id.menu_f2_createpalette);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 5, 5);
        idle();
        assertEquals("Define Palette", act.toolbar.getTitle().toString());
        assertEquals("FFFFFF", act.f4.items.get(0).hex);
        act.onBackPressed();
        idle();
        menu(R.id.menu_f2_generate_wallpaper);
        assertEquals("Create Wallpaper", act.toolbar.getTitle().toString());
        act.onBackPressed();
        // With Create Wallpaper shown, a single back press is expected to finish the activity.
        assertTrue(act.isFinishing());
    }

    @Test
    public void theKeypadTakesSixDigitsOrSaysInvalid() {
        open();
        // Four digits leave two placeholder dots, and the FAB stays hidden while the keypad is
        // open.
        keys("12AB");
        assertEquals(View.GONE, act.FAB.getVisibility());
        assertEquals("#12AB \u00b7 \u00b7", text(R.id.tecladoHEX));
        tap(v(R.id.tecladoOK));
        // OK with fewer than six digits only warns; the keypad stays open so typing can continue.
        assertEquals("Invalid HEX color", toast());
        assertEquals(View.VISIBLE, v(R.id.teclado).getVisibility());
        // Only two of these four keys fit, so the label stops at #12ABCD.
        press("CDEF");
        assertEquals("#12ABCD", text(R.id.tecladoHEX));
        // Two backspaces drop D and C, then 9 fills the fifth place.
        tap(v(R.id.tecladoBACK));
        tap(v(R.id.tecladoBACK));
        press("9");
        assertEquals("#12AB9 \u00b7", text(R.id.tecladoHEX));
        tap(v(R.id.tecladoCLEAR));
        assertEquals("# \u00b7 \u00b7 \u00b7 \u00b7 \u00b7 \u00b7", text(R.id.tecladoHEX));
        // Cancel closes the keypad without applying anything, so the colour stays at the starting
        // #000000.
        tap(v(R.id.tecladoCANCEL));
        assertEquals(View.GONE, v(R.id.teclado).getVisibility());
        assertEquals(View.INVISIBLE, act.FAB.getVisibility());
        assertEquals("#000000", text(R.id.nombrehex));

        type("FF8000");
        assertEquals(View.GONE, v(R.id.teclado).getVisibility());
        assertEquals(View.INVISIBLE, act.FAB.getVisibility());
        assertEquals("#FF8000", text(R.id.nombrehex));
        // 80 in hex is 128, so the green bar follows the typed value.
        assertEquals(128, ((SeekBar) v(R.id.seekgreen)).getProgress());
    }

    @Test
    public void theLabelCyclesHexHslRgbCmyk() {
        open();
        type("FF8000");
        // The label cycles through four formats. For FF8000 the cmyk values are 0, 1 - 128/255 ≈
        // 0.50, 1 and 0.
        String[] labels = {"hsl(30, 100% ,50%)", "rgb(255, 128, 0)", "cmyk(0, 0.50, 1, 0)", "#FF8000"};
        for (String label : labels) {
            tap(v(R.id.nombrehex));
            assertEquals(label, text(R.id.nombrehex));
        }
        // A fifth tap moves back to the hsl format, and a newly typed colour keeps that format.
        tap(v(R.id.nombrehex));
        type("000000");
        assertEquals("hsl(0, 0% ,0%)", text(R.id.nombrehex));
    }

    @Test
    public void aListedColourIsNotAddedTwice() {
        open();
        type("1E90FF");
        // Clears the recorded dialog so that the null check below proves no name dialog opened for
        // the duplicate.
        ShadowDialog.reset();
        tap(v(R.id.color_add));
        // 1E90FF is already in the colour list, so adding it only warns.
        assertEquals("Color #1E90FF already exists", toast());
        assertEquals(null, ShadowDialog.getLatestDialog());

        type("ABCDEF");
        tap(v(R.id.color_add));
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        int size = act.__colores.size();
        // After a restart the colour added above still counts as existing, which shows it was
        // stored, and the list size doesn't grow.
        act.reiniciarActivity();
        restart();
        drawer(R.id.nav_definecolor);
        type("ABCDEF");
        tap(v(R.id.color_add));
        assertEquals("Color #ABCDEF already exists", toast());
        assertEquals(size, act.__colores.size());
    }

    @Test
    public void theSwatchKindWrapsAndIsKept() {
        open();
        assertEquals("Complementary", text(R.id.tipocoloritos));
        // Two steps to the left from Complementary wrap around the list of kinds to Harmonics.
        tap(v(R.id.selectorcoloritos_izq));
        tap(v(R.id.selectorcoloritos_izq));
        assertEquals("Harmonics", text(R.id.tipocoloritos));
        tap(v(R.id.selectorcoloritos_der));
        assertEquals("Inverse", text(R.id.tipocoloritos));
        tap(v(R.id.coloritos_inverso));
        // This is the inverse of the starting #000000.
        assertEquals("#FFFFFF", text(R.id.nombrehex));

        // The chosen kind survives a restart, only its row of swatches is visible, and Define
        // Colour is still the screen shown.
        act.reiniciarActivity();
        restart();
        drawer(R.id.nav_definecolor);
        assertEquals("Inverse", text(R.id.tipocoloritos));
        int[] rows = {R.id.coloritos_inverso, R.id.coloricos_complementarios, R.id.coloricos_light,
                R.id.coloricos_gradinv, R.id.coloricos_deg};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(i == 0, v(rows[i]).getVisibility() == View.VISIBLE);
        }
        assertFalse(act.f2.isHidden());
    }
}
