/*
 * Base class for the app's Robolectric tests. Each test calls start to launch MainActivity and
 * then drives it only through helpers that click views, menu items or dialog buttons. Every helper
 * runs the main looper afterwards, so the checks that follow see the UI after all posted work. The
 * activity lives in act; restart replaces it with a fresh instance, while saved preferences carry
 * over.
 */
package com.alnezo.colorreference;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app as a user does: MainActivity started under Robolectric, driven through its views,
 * its drawer and its menus.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    MainActivity act;

    /** Starts the app and closes the Facebook dialog that a first start shows. */
    MainActivity start() {
        // setup runs the activity through create, start and resume, so its views and fragments
        // exist on return.
        act = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing AlertDialog is closed, by its negative button; when no such dialog is up,
        // nothing is clicked.
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        }
        idle();
        return act;
    }

    /** Starts the activity that the app started last, as a restart does. */
    MainActivity restart() {
        // Builds the new instance from the intent the app started last, so a restart must follow
        // an action that relaunches MainActivity. Preferences written so far remain, so the new
        // instance reads the saved data.
        act = Robolectric.buildActivity(MainActivity.class,
                shadowOf(act).getNextStartedActivity()).setup().get();
        idle();
        return act;
    }

    void idle() {
        // Runs every task queued on the main looper, such as the tabs' post in Fragment1_tabs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks an item of the drawer, as a tap on it does. */
    void drawer(int id) {
        // Runs the item's action as if it were chosen, without opening the drawer.
        act.navigationView.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** Picks an item of the options menu that the toolbar shows. */
    void menu(int id) {
        act.toolbar.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    void tap(View view) {
        view.performClick();
        idle();
    }

    /** The button of the dialog shown last. */
    void dialogButton(int which) {
        // The latest dialog must be an AlertDialog, or the cast fails.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which));
    }

    /** Puts text on the clipboard, as another app does. */
    void clipboard(String text) {
        ((ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("text", text));
    }

    String clipboard() {
        // Assumes the clipboard holds a clip with at least one item.
        return ((ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The text field of a dialog. */
    static EditText field(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // Searches depth first in child order: the first EditText found wins, and null means the
        // tree has none.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
