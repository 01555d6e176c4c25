/*
 * Tests the Color Picker. It loads a picture from a shared stream, the gallery, the camera or a
 * URL, picks colours by touching it, and checks the ten-slot history strip and palette mode.
 * Pictures are built in code: image() makes a wide two-row bitmap with one colour per column,
 * png() encodes it, and content() serves it from the shadow content resolver, so touch(x) lands on
 * a known colour. touch maps a bitmap column through the ImageView's image matrix into view
 * coordinates, after settle lets animations and layout finish. Slots are read back newest first,
 * as the ColorDrawable backgrounds of the strip's children.
 */
package com.alnezo.colorreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@Config(shadows = PickerTest.RealMedia.class)
public class PickerTest extends AppTest {

    /**
     * Robolectric's own shadow makes MediaStore.Images.Media.getBitmap return a blank 100x100
     * bitmap; this empty one lets the framework's code read and decode the stream.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class RealMedia {
    }

    /**
     * Four distinct colours, so each source's picture can be told apart in the slots.
     */
    static final int RED = Color.rgb(200, 30, 30);
    static final int GREEN = Color.rgb(30, 160, 60);
    static final int BLUE = Color.rgb(40, 60, 210);
    static final int YELLOW = Color.rgb(230, 210, 20);

    @Test
    public void picksFromSharedGalleryCameraAndUrl() throws Exception {
        // An image shared from another app opens the picker with it, once storage access is allowed.
        Uri shared = content(7, YELLOW);
        // Starts the activity with a send intent carrying an image stream, as when another app
        // shares a picture.
        act = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_SEND)
                .setType("image/png").putExtra(Intent.EXTRA_STREAM, shared)).setup().get();
        Dialog fb = ShadowDialog.getLatestDialog();
        ((AlertDialog) fb).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        String[] asked = shadowOf(act).getLastRequestedPermission().requestedPermissions;
        assertEquals("[" + Manifest.permission.READ_EXTERNAL_STORAGE + "]", Arrays.toString(asked));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Grants the permission in the shadow and reports the grant to the activity, which then
        // loads the shared picture.
        act.onRequestPermissionsResult(1234, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals("Color Picker", act.toolbar.getTitle().toString());
        assertTrue(act.f5.isVisible());
        touch(0);
        assertEquals(YELLOW, slot(0));

        // The FAB opens the sources and the X over it closes them.
        tap(fab(R.id.fab));
        // Lets the sources open so that fab3 is laid out and its window position is real.
        settle();
        View close = fab(R.id.fab3);
        int[] at = new int[2];
        close.getLocationInWindow(at);
        // Sends the press to the decor view at fab3's centre, so it reaches fab3 the way a real
        // touch would.
        press(act.getWindow().getDecorView(), at[0] + close.getWidth() / 2f, at[1] + close.getHeight() / 2f);
        assertEquals(View.GONE, close.getVisibility());
        assertEquals(0, fab(R.id.fab1).getTag());

        // Gallery: the FAB opens the sources, fab1 asks for an image (request 111).
        tap(fab(R.id.fab));
        tap(fab(R.id.fab1));
        Intent pick = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(content(8, RED)));
        touch(0);

        // Camera (request 222): a thumbnail in the "data" extra.
        tap(fab(R.id.fab));
        tap(fab(R.id.fab2));
        Intent shot = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        shadowOf(act).receiveResult(shot, Activity.RESULT_OK, new Intent().putExtra("data", image(GREEN)));
        touch(0);

        // URL typed into fab4's dialog, served from this machine.
        byte[] png = png(image(BLUE));
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/blue.png", ex -> {
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
            ex.close();
        });
        server.start();
        try {
            tap(fab(R.id.fab));
            tap(fab(R.id.fab4));
            Dialog dialog = ShadowDialog.getLatestDialog();
            field(dialog.getWindow().getDecorView()).setText(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/blue.png");
            dialogButton(DialogInterface.BUTTON_POSITIVE);
            ImageView ima = act.findViewById(R.id.ima);
            // The download doesn't complete on the main looper, so this polls up to 100 times, 50
            // ms apart, until the ImageView shows blue.
            for (int i = 0; i < 100 && shown(ima) != BLUE; i++) {
                Thread.sleep(50);
                idle();
            }
        } finally {
            // Stops the server in finally so a failed wait doesn't leave it running.
            server.stop(0);
        }
        touch(0);
        // Each picture's touch put its colour first, so the slots hold the sources newest first.
        assertEquals(BLUE, slot(0));
        assertEquals(GREEN, slot(1));
        assertEquals(RED, slot(2));
        assertEquals(YELLOW, slot(3));

        // Show/hide the slots.
        menu(R.id.menu_f5_showhide);
        assertEquals(View.GONE, strip().getChildAt(0).getVisibility());
        menu(R.id.menu_f5_showhide);
        // Two toggles bring the strip back, down to the last of its ten slots.
        assertEquals(View.VISIBLE, strip().getChildAt(9).getVisibility());

        // A tap on a slot opens Define Colour with it.
        tap(strip().getChildAt(1));
        assertEquals("Define Color", act.toolbar.getTitle().toString());
        // The slot's colour reaches f2's channel fields.
        assertEquals(GREEN, Color.rgb(act.f2.RR, act.f2.GG, act.f2.BB));
    }

    @Test
    public void historyShiftsDropsTheTenthAndIgnoresTouchesOffThePicture() {
        // Twelve columns, each filled with col(i), so touch(i) picks a known colour.
        openWith(image(columns(12)));
        for (int i = 0; i < 10; i++) {
            touch(i);
        }
        for (int i = 0; i < 10; i++) {
            // Ten touches fill the ten slots newest first, so slot i holds col(9 - i).
            assertEquals(col(9 - i), slot(i));
        }
        touch(10);
        // The eleventh colour goes to slot 0 and the rest move down. col(0) falls out, leaving
        // col(1) in slot 9.
        assertEquals(col(10), slot(0));
        assertEquals(col(1), slot(9));

        // The same colour again, and a touch on the empty band above the picture, add nothing.
        touch(10);
        ImageView ima = act.findViewById(R.id.ima);
        // y = 1 is the view's top row, above where the scaled two-row picture is drawn.
        press(ima, ima.getWidth() / 2f, 1);
        assertEquals(col(9), slot(1));
        // Neither the repeated col(10) nor the press off the picture shifts the slots.
        assertEquals(col(10), slot(0));
    }

    @Test
    public void paletteModeTakesUpToFiveSlotsAndRefusesNone() {
        openWith(image(columns(12)));
        for (int i = 0; i < 10; i++) {
            touch(i);
        }
        // Switches the FAB from adding a single colour to taking the marked slots.
        menu(R.id.menu_f5_type);
        assertEquals("Tap on color miniatures to select", toast());
        tap(fab(R.id.fab));
        assertEquals("Empty palette. Add at least one color.", toast());
        assertEquals("Color Picker", act.toolbar.getTitle().toString());

        // Slot 9's mark falls out of the history with its colour and stops counting.
        tap(strip().getChildAt(9));
        touch(10);
        // Six taps, but the palette is expected to take only five: col(10) down to col(6), from
        // slots 0 to 4.
        for (int i = 0; i < 6; i++) {
            tap(strip().getChildAt(i));
        }
        tap(fab(R.id.fab));
        assertEquals("Define Palette", act.toolbar.getTitle().toString());
        ArrayList<String> hex = new ArrayList<>();
        for (CRColor c : act.f4.items) {
            hex.add(c.hex);
        }
        ArrayList<String> want = new ArrayList<>();
        for (int i = 10; i > 5; i--) {
            // Forms the hex strings with the app's own converter so they match the format of f4's
            // items.
            want.add(new AlnezoColorUtils(0, 0, 0).getHEX(col(i)));
        }
        assertEquals(want, hex);
    }

    @Test
    public void aGalleryImageThatDoesNotDecodeIsRefused() {
        start();
        drawer(R.id.nav_picker);
        tap(fab(R.id.fab));
        tap(fab(R.id.fab1));
        Uri text = Uri.parse("content://media/external/images/media/9");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(text, new ByteArrayInputStream("not an image".getBytes()));
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(text));
        // A stream that doesn't decode gives this toast, and a later press on the view opens
        // nothing.
        assertEquals("No valid image or URL", toast());
        ImageView ima = act.findViewById(R.id.ima);
        press(ima, ima.getWidth() / 2f, ima.getHeight() / 2f);
        assertEquals("Color Picker", act.toolbar.getTitle().toString());
    }

    // Opens the picker from the drawer and takes a camera thumbnail.
    void openWith(Bitmap bmp) {
        start();
        drawer(R.id.nav_picker);
        tap(fab(R.id.fab));
        tap(fab(R.id.fab2));
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("data", bmp));
    }

    /** Touches the middle of column x of the picture shown. */
    void touch(int x) {
        // Waits first so the layout and image matrix are current.
        settle();
        ImageView ima = act.findViewById(R.id.ima);
        // The centre of column x at half the bitmap's height, in bitmap pixels. For example, x = 3
        // gives (3.5, 1) for the two-row pictures.
        float[] p = {x + 0.5f, act.f5.bitmap.getHeight() / 2f};
        ima.getImageMatrix().mapPoints(p);
        press(ima, p[0], p[1]);
    }

    void press(View v, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events carry down time 0, and the up event comes 10 ms after the down.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    void settle() {
        // Runs the main looper for 500 ms of virtual time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static int shown(ImageView ima) {
        // Reads the top-left pixel, which works only while the drawable is a BitmapDrawable.
        return ((BitmapDrawable) ima.getDrawable()).getBitmap().getPixel(0, 0);
    }

    View fab(int id) {
        return act.findViewById(id);
    }

    LinearLayout strip() {
        return act.findViewById(R.id.pics);
    }

    int slot(int i) {
        return ((ColorDrawable) strip().getChildAt(i).getBackground()).getColor();
    }

    static int col(int i) {
        // Keeps every channel in range for i up to 11: red 0 to 220, green 100 to 155, blue 230
        // down to 65. For example, col(10) is rgb(200, 150, 80).
        return Color.rgb(20 * i, 100 + 5 * i, 230 - 15 * i);
    }

    static int[] columns(int n) {
        int[] c = new int[n];
        for (int i = 0; i < n; i++) {
            c[i] = col(i);
        }
        return c;
    }

    /** A wide picture, one column a colour, so it leaves empty bands above and below. */
    static Bitmap image(int... colors) {
        // The bitmap is at least four pixels wide, and with fewer colours the last one repeats, so
        // image(YELLOW) is 4×2 and all yellow.
        int w = Math.max(colors.length, 4);
        Bitmap b = Bitmap.createBitmap(w, 2, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < w; x++) {
            b.setPixel(x, 0, colors[Math.min(x, colors.length - 1)]);
            b.setPixel(x, 1, colors[Math.min(x, colors.length - 1)]);
        }
        return b;
    }

    static byte[] png(Bitmap b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the decoded pixels match the colours exactly.
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** A content URI of the media store that serves a PNG of one colour. */
    static Uri content(int id, int color) {
        // The id only makes each URI distinct.
        Uri uri = Uri.parse("content://media/external/images/media/" + id);
        // Registers the PNG with the shadow content resolver, so opening this URI returns it.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(png(image(color))));
        return uri;
    }

}
