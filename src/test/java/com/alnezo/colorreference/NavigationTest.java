/*
 * Checks MainActivity's navigation: which fragment each drawer item shows, the toolbar title, the
 * back stack, and the links opened outside the app. assertShown compares every fragment in
 * act.fragments against the expected one, so a test fails if two screens are visible at once. Each
 * test starts the activity itself and drives it with AppTest's drawer and back helpers.
 */
package com.alnezo.colorreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class NavigationTest extends AppTest {

    /** The screen the user sees: the toolbar's title and the one fragment shown. */
    void assertShown(String title, CRFragment fragment) {
        assertEquals(title, act.toolbar.getTitle().toString());
        for (Object f : act.fragments) {
            assertEquals(f == fragment, !((CRFragment) f).isHidden());
        }
    }

    @Test
    public void startsOnTheColoursListAndTheDrawerOpensEachScreen() {
        start();
        // A dialog is already showing at start, and the built-in colour list includes FF0000.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertFalse(act.f1.isHidden());
        assertTrue(act.existsColor("FF0000"));

        drawer(R.id.nav_definecolor);
        assertShown("Define Color", act.f2);
        drawer(R.id.nav_palettes);
        assertShown("Palettes List", act.f3);
        drawer(R.id.nav_picker);
        assertShown("Color Picker", act.f5);
        drawer(R.id.nav_help);
        assertShown("About", act.f7);
        act.onBackPressed();
        drawer(R.id.nav_wallp);
        assertShown("Create Wallpaper", act.f8);
        drawer(R.id.nav_colorlist);
        assertShown("Colors List", act.f1);

        // These two drawer items leave the app through view intents that carry the activity's own
        // URL fields, instead of showing a fragment.
        drawer(R.id.nav_fb);
        assertEquals(act.url_fb, shadowOf(act).getNextStartedActivity().getDataString());
        drawer(R.id.nav_premium);
        Intent premium = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, premium.getAction());
        assertEquals(act.url_cr_premium, premium.getDataString());
    }

    @Test
    public void aboutAndWallpaperHideTheScreenOnTopWithItsMenuAndThePickerShowsItsButton() {
        start();
        drawer(R.id.nav_help);
        assertShown("About", act.f7);
        // About clears the toolbar menu while it is shown.
        assertEquals(0, act.toolbar.getMenu().size());
        act.onBackPressed();
        idle();

        tap(act.FAB);
        assertShown("Define Color", act.f2);
        drawer(R.id.nav_help);
        assertShown("About", act.f7);
        assertEquals(0, act.toolbar.getMenu().size());
        drawer(R.id.nav_wallp);
        assertShown("Create Wallpaper", act.f8);
        act.onBackPressed();
        idle();
        // Back from Create Wallpaper, when it was opened over About, returns to About rather than
        // to Define Colour.
        assertShown("About", act.f7);

        drawer(R.id.nav_picker);
        // The picker keeps the FAB on screen.
        assertTrue(act.FAB.isShown());
    }

    @Test
    public void backWalksTheStackThenLeaves() {
        start();
        drawer(R.id.nav_definepalette);
        assertShown("Define Palette", act.f4);
        drawer(R.id.nav_help);
        assertShown("About", act.f7);

        act.onBackPressed();
        idle();
        assertShown("Define Palette", act.f4);
        act.onBackPressed();
        idle();
        // Define Palette backs out to Palettes List, not to the Colors List shown at start, and
        // only the next back finishes the activity.
        assertShown("Palettes List", act.f3);
        assertFalse(act.isFinishing());
        act.onBackPressed();
        assertTrue(act.isFinishing());
    }
}
