/*
 * Uses the wallpaper page (Fragment8_wallpaper) as a user would: drags on the image to set the
 * gradient, and uses menu items for type, effects, samples, a picked picture, copy and paste,
 * save, share and setting the wallpaper. Results are checked by reading pixels of the bitmap shown
 * in f.ima. open() must run first, because it grants storage access, starts the app, goes to the
 * wallpaper page and stores the fragment in f, which every helper reads. picture() and Gallery
 * imitate the system gallery, sharing the static picked path between the test and the provider.
 */
package com.alnezo.colorreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

public class WallpaperTest extends AppTest {

    /**
     * PINK is the colour the checks expect in the second gradient slot before the user changes it;
     * BLUE fills the picked picture.
     */
    static final int RED = Color.RED, PINK = Color.parseColor("#df007c"), BLUE = Color.rgb(40, 60, 210);

    /**
     * The field is static because the provider Robolectric creates has no reference to the test
     * object, and query needs this path.
     */
    static String picked;
    Fragment8_wallpaper f;

    @Test
    public void makesAWallpaperAsAUserDoes() throws Exception {
        open();
        // The promo shows until the FAB closes it (kept).
        assertEquals("Create Wallpaper", title());
        assertTrue(f.promo.isShown());
        tap(act.FAB);
        assertFalse(f.promo.isShown());
        assertFalse(new SP(act).promo);

        // The first colour through Define Colour, then a drag sets the gradient.
        tap(view(R.id.gr_color1));
        assertEquals("Define Color", title());
        // Sliders at 255, 0 and 0 make pure red; the FAB then takes that colour back to the
        // wallpaper page.
        seek(R.id.seekred, 255);
        seek(R.id.seekgreen, 0);
        seek(R.id.seekblue, 0);
        tap(act.FAB);
        assertEquals("Create Wallpaper", title());
        // The drag runs from (20,20) to (300,300); the corners lie beyond both ends, so they take
        // the plain end colours.
        drag(20, 20, 300, 300);
        assertEquals(RED, pixel(0, 0));
        assertEquals(PINK, pixel(f.ww - 1, f.hh - 1));
        tap(view(R.id.gr_swap));
        assertEquals(PINK, pixel(0, 0));

        Bitmap linear = bitmap();
        menu(R.id.menu_f8_type);
        assertEquals("Radial gradient", toast());
        assertFalse(linear.sameAs(bitmap()));
        // The wand shows only config1 and the config menu shows config2; wp_close hides the whole
        // wp_config panel.
        menu(R.id.menu_f8_wand);
        assertTrue(f.config1.isShown());
        assertFalse(f.config2.isShown());
        menu(R.id.menu_f8_config);
        assertTrue(f.config2.isShown());
        tap(view(R.id.wp_close));
        assertFalse(f.wp_config.isShown());

        // A sample sets colours and effect.
        menu(R.id.menu_f8_samples);
        tap(f.samples_container.getChildAt(0));
        assertFalse(f.wp_samples.isShown());
        assertEquals("#68438F", f.ima_color1.getTag());
        assertEquals("Pike", text(R.id.effect_name));

        // A picked picture becomes the base.
        menu(R.id.menu_f8_image);
        Intent pick = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picture is 64×96, and the base keeps that aspect at the image's width; for example,
        // a width of 1080 gives a height of 1080 × 96 / 64 = 1620.
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture(BLUE)));
        assertEquals(f.ima.getWidth() * 96 / 64, bitmap().getHeight());
        assertEquals(BLUE, pixel(5, 5));

        // Help, then a touch leaves the picture for the gradient again.
        menu(R.id.menu_f8_help);
        assertEquals("Tap on screen to start", toast());
        // A drag after a picture is set goes back to the gradient, so the blue pixel is gone.
        drag(0, 0, f.ww, 0);
        assertEquals("Drag to create your gradient", toast());
        assertNotEquals(BLUE, pixel(5, 5));

        // Copy, new colours, paste brings the same wallpaper back.
        Bitmap copied = bitmap();
        menu(R.id.menu_f8_copy);
        menu(R.id.menu_f8_random_colors);
        assertNotEquals("#68438F", f.ima_color1.getTag());
        menu(R.id.menu_f8_paste);
        assertEquals("#68438F", f.ima_color1.getTag());
        assertTrue(copied.sameAs(bitmap()));
        // These two menu items are only run, with nothing checked.
        menu(R.id.menu_f8_random);
        menu(R.id.menu_f8_random_effect);

        menu(R.id.menu_f8_save);
        assertEquals("Wallpaper saved in your gallery", toast());
        // Exactly one file exists in CR_Wallpapers, and it is as wide as the page's wallpaper.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "CR_Wallpapers").listFiles();
        assertEquals(1, saved.length);
        assertEquals(f.ww, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());

        menu(R.id.menu_f8_share);
        // Sharing starts a chooser; the sending intent is inside it under EXTRA_INTENT.
        Intent send = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        menu(R.id.menu_f8_free);
        assertTrue(f.promo.isShown());
        tap(view(R.id.facebookpage));
        assertEquals(act.url_fb, shadowOf(act).getNextStartedActivity().getDataString());
        // The first tap closes the promo again, as at the start of the test; the second tap sets
        // the system wallpaper.
        tap(act.FAB);
        tap(act.FAB);
        assertEquals("Wallpaper changed", toast());
        assertNotNull(shadowOf(WallpaperManager.getInstance(act)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        menu(R.id.menu_f8_palette);
        assertEquals("Define Palette", title());
    }

    @Test
    public void pastedCodeSetsColoursTypeSizeAndEffectAndBadTextIsRefused() {
        open();
        // A paste made before any code is placed on the clipboard must leave the page where it is.
        menu(R.id.menu_f8_paste);
        assertEquals("Create Wallpaper", title());
        // The code has 3 colours, size 100 and effect 1, which is Squares.
        clipboard("{\"ncolors\":3,\"name\":\"\",\"x0\":0,\"y0\":0,\"x1\":1080,\"y1\":0,\"type\":0,\"size\":100,"
                + "\"effect\":1,\"color1\":\"#FF0000\",\"color2\":\"#00FF00\",\"color3\":\"#0000FF\",\"gradcenter\":0.5}");
        menu(R.id.menu_f8_paste);
        assertEquals("#0000FF", f.ima_color3.getTag());
        assertTrue(view(R.id.gr_color3_div).isShown());
        // A size of 100 is shown as position 14 on the size bar.
        assertEquals(14, ((SeekBar) view(R.id.effect_size)).getProgress());
        assertEquals("Squares", text(R.id.effect_name));
        // Squares of 108 px (100 stretched to fill 1080) take the colour of their corner.
        near(RED, pixel(0, 0));
        assertEquals(pixel(0, 0), pixel(107, 107));
        assertNotEquals(pixel(0, 0), pixel(108, 0));
        assertEquals(pixel(108, 0), pixel(215, 107));

        // A refused paste changes nothing: colour1 stays as the previous code set it.
        clipboard("not a wallpaper");
        menu(R.id.menu_f8_paste);
        assertEquals("Uncorrect wallpaper", toast());
        assertEquals("#FF0000", f.ima_color1.getTag());
    }

    @Test
    public void twoOrThreeColoursWithACentre() {
        open();
        // The horizontal drag across the full width makes the columns on row 0 walk the whole
        // gradient.
        drag(0, 5, f.ww, 5);
        menu(R.id.menu_f8_config);
        // The centre bar stays disabled while there are only two colours.
        assertFalse(view(R.id.sb_grad_center).isEnabled());
        seek(R.id.sb_ncolors, 1);
        assertTrue(view(R.id.gr_color3_div).isShown());
        // With three colours, the second sits halfway and the third at the right edge; the small
        // preview in img_grad_pos shows the same.
        near(PINK, pixel(f.ww / 2, 0));
        near(Color.parseColor("#faba43"), pixel(f.ww - 1, 0));
        Bitmap pos = ((BitmapDrawable) f.img_grad_pos.getDrawable()).getBitmap();
        near(PINK, pos.getPixel(pos.getWidth() / 2, 0));

        // A centre of 25% moves the middle colour to a quarter of the width.
        seek(R.id.sb_grad_center, 25);
        assertEquals("25%", text(R.id.txt_grad_center));
        near(PINK, pixel(f.ww / 4, 0));
        tap(view(R.id.gr_swap2));
        near(PINK, pixel(f.ww - 1, 0));

        menu(R.id.menu_f8_wand);
        // Effect 14 is refused while three colours are used.
        seek(R.id.effect_type, 14);
        assertEquals("Dot effect not allowed with 3 colors", toast());

        seek(R.id.sb_ncolors, 0);
        assertFalse(view(R.id.gr_color3_div).isShown());
        assertFalse(view(R.id.sb_grad_center).isEnabled());
    }

    @Test
    public void effectSizeAndShadowBars() {
        open();
        drag(0, 5, f.ww, 5);
        // Size and shadow bars are disabled while the effect is None.
        assertFalse(view(R.id.effect_size).isEnabled());
        assertFalse(view(R.id.effect_dist).isEnabled());
        menu(R.id.menu_f8_wand);

        // Squares at the starting size 175 are stretched to 180 px: six fill the 1080 px width.
        seek(R.id.effect_type, 1);
        assertEquals("Squares", text(R.id.effect_name));
        assertTrue(view(R.id.effect_size).isEnabled() && view(R.id.effect_dist).isEnabled());
        assertEquals(pixel(0, 0), pixel(179, 179));
        assertNotEquals(pixel(0, 0), pixel(180, 0));
        // Size 0 gives 30 px, which fill 1080 px as they are.
        seek(R.id.effect_size, 0);
        assertEquals(pixel(30, 0), pixel(59, 29));
        assertNotEquals(pixel(30, 0), pixel(60, 0));

        // Full shadow shades every cell: highlights come out brighter than shadows.
        seek(R.id.effect_dist, 10);
        // The total is taken with full shadow, before the shadow colour changes.
        long dark = light();
        seek(R.id.sb_shadow_color, 2);
        assertTrue(light() > dark);

        seek(R.id.effect_type, 0);
        assertEquals("None", text(R.id.effect_name));
        assertFalse(view(R.id.effect_size).isEnabled());
    }

    @Test
    public void anImageNeedsOnlyReadAccessAndAFailedSaveSaysSo() throws Exception {
        // Only read access is granted, yet the image menu still starts the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        start();
        drawer(R.id.nav_wallp);
        menu(R.id.menu_f8_image);
        assertEquals(Intent.ACTION_PICK, shadowOf(act).getNextStartedActivityForResult().intent.getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A plain file named CR_Wallpapers sits where the folder should be, so the save cannot
        // make its folder and reports failure.
        new File(Environment.getExternalStorageDirectory(), "CR_Wallpapers").createNewFile();
        menu(R.id.menu_f8_save);
        assertEquals("Wallpaper can't be saved", toast());
    }

    void open() {
        // Both permissions are granted before start, so the page can read and save without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start();
        drawer(R.id.nav_wallp);
        f = act.f8;
    }

    <T extends View> T view(int id) {
        return act.findViewById(id);
    }

    String title() {
        return act.toolbar.getTitle().toString();
    }

    void seek(int id, int progress) {
        ((SeekBar) view(id)).setProgress(progress);
        idle();
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    void drag(float x0, float y0, float x1, float y1) {
        // DOWN at time 0 and MOVE at time 10 give the drag its end points; no UP is sent, and
        // idle() then lets the redraw finish.
        f.ima.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        f.ima.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        idle();
    }

    Bitmap bitmap() {
        return ((BitmapDrawable) f.ima.getDrawable()).getBitmap();
    }

    int pixel(int x, int y) {
        return bitmap().getPixel(x, y);
    }

    /** Summed brightness of 140 cells of 30 px. */
    long light() {
        long sum = 0;
        for (int i = 0; i < 140; i++) {
            // Samples the top-left pixel of 10 columns × 14 rows of 30 px cells; for example, i =
            // 23 reads (90, 60).
            int c = pixel(i % 10 * 30, i / 10 * 30);
            sum += Color.red(c) + Color.green(c) + Color.blue(c);
        }
        return sum;
    }

    static void near(int want, int got) {
        // Passes when the summed difference over the three channels is below 24, which allows for
        // rounding in gradients and scaling.
        assertTrue(Math.abs(Color.red(want) - Color.red(got))
                + Math.abs(Color.green(want) - Color.green(got)) + Math.abs(Color.blue(want) - Color.blue(got)) < 24);
    }


    /** A picture the gallery hands on as content://wp.pictures/1, a file behind it. */
    Uri picture(int color) throws Exception {
        // The picture is a 64×96 PNG filled with one colour, saved in the cache directory; the
        // provider reports this path as the picture's file.
        picked = new File(act.getCacheDir(), "picked.png").getPath();
        Bitmap b = Bitmap.createBitmap(64, 96, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registers Gallery under the authority wp.pictures, so the returned URI resolves to it.
        Robolectric.setupContentProvider(Gallery.class, "wp.pictures");
        return Uri.parse("content://wp.pictures/1");
    }

    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Always one row with the DATA column set to picked, whatever the URI or query.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picked});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
