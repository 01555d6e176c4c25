/*
 * Exercises the Color Info screen. type and open reach it as a user does, by typing a hex on the
 * Define Color keypad and tapping the button for more info. The first test checks the colour's
 * codes and derived swatches, the random palette rows and the taps that leave the screen. The
 * second checks the options menu and what each of its items does.
 */
package com.alnezo.colorreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ColorInfoTest extends AppTest {

    View v(int id) {
        return act.f6.getView().findViewById(id);
    }

    String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    static int color(View view) {
        // Swatches are plain colour backgrounds, so the background must be a ColorDrawable.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    String title() {
        return act.toolbar.getTitle().toString();
    }

    /** Types a colour on the keypad of Define Colour. */
    void type(String hex) {
        View define = act.f2.getView();
        tap(define.findViewById(R.id.color_hash));
        for (char c : hex.toCharArray()) {
            // Each key is found by the resource name teclado followed by the character, so every
            // character of hex needs such a key; the tests use digits and upper-case letters.
            tap(define.findViewById(act.getResources().getIdentifier("teclado" + c, "id", act.getPackageName())));
        }
        tap(define.findViewById(R.id.tecladoOK));
    }

    /** Opens Colour Info on a colour typed in Define Colour. */
    void open(String hex) {
        type(hex);
        tap(act.f2.getView().findViewById(R.id.color_masinfo));
    }

    @Test
    public void showsAColourAndOpensItsSwatchesAndPalettes() {
        start();
        drawer(R.id.nav_definecolor);
        open("FF8000");
        assertEquals("Color Info", title());
        assertEquals("#FF8000", text(R.id.info_name_hex));
        assertEquals("rgb(255, 128, 0)", text(R.id.info_name_rgb));
        // From rgb(255, 128, 0), lightness is (255 + 0) / 2 / 255 = 50% and saturation is 100%.
        // The hue is 60 × 128 / 255, which rounds to 30.
        assertEquals("hsl(30, 100% ,50%)", text(R.id.info_name_hsl));
        // K is 1 − 255/255 = 0. Magenta is 1 − 128/255 ≈ 0.50 and yellow is 1.
        assertEquals("cmyk(0, 0.50, 1, 0)", text(R.id.info_name_cmyk));
        assertEquals(Color.rgb(255, 128, 0), color(v(R.id.info_coloraco)));
        // The inverse is 255 minus each channel: (0, 127, 255).
        assertEquals(Color.rgb(0, 127, 255), color(v(R.id.info_colores_inverso)));
        // (128, 0, 255) has a hue of about 270, which is 240 degrees on from the colour's 30.
        assertEquals(Color.rgb(128, 0, 255), color(v(R.id.info_comp2)));
        // Each channel is 60 less, stopping at 0: 255 → 195, 128 → 68, 0 → 0.
        assertEquals(Color.rgb(195, 68, 0), color(v(R.id.info_lida1)));
        // Midway between the colour and its inverse: each channel is (255 + 0) / 2 = 127, with the
        // half dropped.
        assertEquals(Color.rgb(127, 127, 127), color(v(R.id.info_gradinv3)));
        // Equals the channel means of the colour and info_comp2, with halves dropped: (255 + 128)
        // / 2 = 191, 128 / 2 = 64 and 255 / 2 = 127.
        assertEquals(Color.rgb(191, 64, 127), color(v(R.id.info_harm2)));

        LinearLayout[] rows = {(LinearLayout) v(R.id.randompalette1), (LinearLayout) v(R.id.randompalette2),
                (LinearLayout) v(R.id.randompalette3), (LinearLayout) v(R.id.randompalette4),
                (LinearLayout) v(R.id.randompalette5)};
        View first = rows[0].getChildAt(0);
        tap(v(R.id.reload_palettes));
        // Reloading replaces the rows' children with new views.
        assertNotSame(first, rows[0].getChildAt(0));
        // The fifth row leans to blue: its last colour has red below 127 and blue at 127 or more.
        for (int i = 0; i < 20; i++) {
            // Twenty reloads, because the rows are random and one draw could pass by chance.
            int last = color(rows[4].getChildAt(4));
            assertTrue(Color.red(last) < 127 && Color.blue(last) >= 127 && Color.blue(last) >= Color.green(last));
            tap(v(R.id.reload_palettes));
        }
        LinearLayout row = rows[2];
        assertTrue(row.getChildCount() > 1);
        // Tapping one swatch sends the whole row to Define Palette, in row order.
        tap(row.getChildAt(1));
        assertEquals("Define Palette", title());
        assertEquals(row.getChildCount(), act.f4.items.size());
        for (int i = 0; i < row.getChildCount(); i++) {
            assertEquals(color(row.getChildAt(i)), act.f4.items.get(i).getColor());
        }

        // Back from Define Palette returns to Color Info.
        act.onBackPressed();
        idle();
        assertEquals("Color Info", title());
        tap(v(R.id.info_comp2));
        assertEquals("Define Color", title());
        // The swatch's colour becomes the Define Color colour: (128, 0, 255) is #8000FF.
        assertEquals("#8000FF", ((TextView) act.f2.getView().findViewById(R.id.nombrehex)).getText().toString());
    }

    @Test
    public void itsMenuHoldsTheItemsItHandles() {
        start();
        drawer(R.id.nav_definecolor);
        // Copying 123456 first puts it on the clipboard for the paste later on.
        type("123456");
        menu(R.id.menu_f2_copy);
        open("FF8000");
        int[] ids = {R.id.menu_f2_copy, R.id.menu_f2_paste, R.id.menu_f2_share, R.id.menu_f2_search,
                R.id.menu_f2_createpalette};
        Menu menu = act.toolbar.getMenu();
        // Exactly these five items in this order, with nothing left over from other screens.
        assertEquals(ids.length, menu.size());
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], menu.getItem(i).getItemId());
        }

        menu(R.id.menu_f2_share);
        Intent share = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text ends with the colour's hex as a colores parameter.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("colores=FF8000"));
        menu(R.id.menu_f2_search);
        assertEquals("http://labs.tineye.com/multicolr/#colors=FF8000",
                shadowOf(act).getNextStartedActivity().getDataString());
        menu(R.id.menu_f2_paste);
        // Paste replaces the shown colour with the clipboard's #123456, so copy then reports that
        // colour.
        assertEquals("#123456", text(R.id.info_name_hex));
        menu(R.id.menu_f2_copy);
        assertEquals("Color #123456 copied to Clipboard", toast());
        assertEquals("#123456", clipboard());

        menu(R.id.menu_f2_createpalette);
        AlertDialog kinds = (AlertDialog) ShadowDialog.getLatestDialog();
        // Six palette kinds are offered. Picking the first puts the current colour first in Define
        // Palette and hides Color Info.
        assertEquals(6, kinds.getListView().getCount());
        kinds.getListView().performItemClick(null, 0, 0);
        idle();
        assertEquals("Define Palette", title());
        assertTrue(act.f6.isHidden());
        assertEquals("123456", act.f4.items.get(0).hex);
    }
}
