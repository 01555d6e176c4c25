/*
 * Hosts every screen of the app as eight fragments that stay attached and are switched by showing
 * one and hiding the rest. An integer list acts as a back stack of fragment indexes, and the
 * helper methods push, pop or reset it while changing which fragment is visible. The activity
 * keeps the loaded colors and palettes in memory, serializes them back to SP when they are saved,
 * and routes data between fragments through the __xFromY methods. It also handles images shared
 * into the app, the navigation drawer, the store and social links, and an interstitial ad.
 */
package com.alnezo.colorreference;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements each fragment's interaction listener so the fragments can call back into it, and the
 * drawer listener for menu picks.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,

        Fragment1_tabs.OnFragmentInteractionListener,
        Fragment1_colorlist.OnFragmentInteractionListener,
        Fragment2_definecolor.OnFragmentInteractionListener,
        Fragment3_paletteslist.OnFragmentInteractionListener,
        Fragment4_definepalette.OnFragmentInteractionListener,
        Fragment5_colorpicker.OnFragmentInteractionListener,
        Fragment6_colorinfo.OnFragmentInteractionListener,
        Fragment7_help.OnFragmentInteractionListener,
        Fragment7_page.OnFragmentInteractionListener,
        Fragment8_wallpaper.OnFragmentInteractionListener {

    Toolbar toolbar;
    String url_d9d9 = "https://play.google.com/store/apps/developer?id=ExampleDeveloper";
    String url_cr = "https://play.google.com/store/apps/details?id=com.example.colorapp";
    String url_cr_premium = "https://play.google.com/store/apps/details?id=com.example.colorappp";
    String url_fb = "https://www.facebook.com/example-color-page/";

    /**
     * Ad unit ids; the interstitial id is used in onCreate, the other is not read in this class.
     */
    String ad_id = "YOUR_AD_UNIT_ID";
    String ad_id_int = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    InterstitialAd inters;
    /**
     * In-memory colors and palettes, filled from SP in init; s__colores and s__paletas hold the
     * string form last saved or loaded.
     */
    ArrayList<CRColor> __colores;
    ArrayList<CRPalette> __paletas;
    String s__colores, s__paletas;
    SP sp;

    AlnezoColorUtils alnezoColorUtils;

    boolean cargado = false;
    float screenWidth, screenHeight;

    NavigationView navigationView;


    FloatingActionButton FAB;
    FloatingActionButton FAB1;
    FloatingActionButton FAB2;
    FloatingActionButton FAB3;
    FloatingActionButton FAB4;

    Fragment1_tabs f1;
    Fragment2_definecolor f2;
    Fragment3_paletteslist f3;
    Fragment4_definepalette f4;
    Fragment5_colorpicker f5;
    Fragment6_colorinfo f6;
    Fragment7_help f7;
    Fragment8_wallpaper f8;
    FragmentManager fm;

    int copyColor = 0;

    /**
     * Back stack of FRAGMENT_ indexes whose last entry is the fragment on screen; it starts as [0]
     * in init.
     */
    ArrayList<Integer> navigation = new ArrayList<Integer>();
    ArrayList<CRFragment> fragments = new ArrayList<>();
    /**
     * Index of the fragment shown by the latest abrirF or abrirFadd call; those methods hide it
     * before showing the next.
     */
    int lastF = 0;


    /**
     * Indexes into fragments; they match the order f1 to f8 are added in init, so FRAGMENT_PICKER
     * (4) is f5.
     */
    int FRAGMENT_COLORLIST = 0;
    int FRAGMENT_DEFINECOLOR = 1;
    int FRAGMENT_PALETTES = 2;
    int FRAGMENT_DEFINEPALETTE = 3;
    int FRAGMENT_PICKER = 4;
    int FRAGMENT_COLORINFO = 5;
    int FRAGMENT_HELP = 6;
    int FRAGMENT_WALLP = 7;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reset on each new instance so onStart handles the launching intent once for this
        // instance.
        cargado = false;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Loads the interstitial here so it is ready by the time the palette editor opens and
        // calls inters.show().
        inters = new InterstitialAd(this);
        inters.setAdUnitId(ad_id_int);
        AdRequest adRequest = new AdRequest.Builder().build();
        inters.loadAd(adRequest);
        inters.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });


        setSupportActionBar(toolbar);
        // init later sets a different click listener and icon on this same button, replacing this
        // Snackbar action.
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        // Full display size in pixels from the application's WindowManager.
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        FAB1 = (FloatingActionButton) findViewById(R.id.fab1);
        FAB2 = (FloatingActionButton) findViewById(R.id.fab2);
        FAB3 = (FloatingActionButton) findViewById(R.id.fab3);
        FAB4 = (FloatingActionButton) findViewById(R.id.fab4);


        // Must run after the FAB1 to FAB4 lookups, because init and the navigation helpers use
        // those buttons.
        init();

    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer takes the back press first; the stack is left alone.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            // With only the root entry left, default handling runs and the activity closes.
            if (navigation.size() == 1) {
                super.onBackPressed();
            } else {

                // Pops one level: hides the top fragment, shows the one below and lets it set up
                // its buttons. For example [0, 1, 5] hides color info, shows define color and
                // leaves [0, 1].
                fm.beginTransaction().hide(fragments.get(navigation.get(navigation.size()-1))).commit();
                fm.beginTransaction().show(fragments.get(navigation.get(navigation.size()-2))).commit();
                fragments.get(navigation.get(navigation.size()-2)).doFAB();
                navigation.remove(navigation.size() - 1);
                Log.e("nav", navigation.toString());

            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so no options items are added.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The flag keeps onStart from handling the same shared image again when the activity
        // returns from the background.
        if (!cargado) {
            cargar();
            cargado = true;

        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // List screens reset the back stack with abrirF, while help and wallpaper are pushed on
        // top of the current screen so back returns there.
        if (id == R.id.nav_colorlist) {
            abrirF(FRAGMENT_COLORLIST);
        } else if (id == R.id.nav_definecolor) {
            abrirF(FRAGMENT_DEFINECOLOR);
        } else if (id == R.id.nav_palettes) {
            abrirF(FRAGMENT_PALETTES);
        } else if (id == R.id.nav_definepalette) {
            // Starts the editor empty, with the palette list placed under it so back leads to the
            // list.
            f4.clearPalette();
            abrirFadd(FRAGMENT_DEFINEPALETTE, FRAGMENT_PALETTES);
        } else if (id == R.id.nav_picker) {
            abrirF(FRAGMENT_PICKER);
        } else if (id == R.id.nav_help) {
            cambiarF(navigation.get(navigation.size() - 1), FRAGMENT_HELP);
        } else if (id == R.id.nav_fb) {

            String url = url_fb;
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);

        } else if (id == R.id.nav_premium) {
            String url = url_cr_premium;
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } else if (id == R.id.nav_wallp) {
            cambiarF(navigation.get(navigation.size() - 1), FRAGMENT_WALLP);
        }


        // The drawer is closed after any item, including those that leave the app through a link.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Builds the palettes JSON by hand. One palette "Warm" with colors ff0000 and 00ff00 gives
     * [{"name":"Warm","colors":["ff0000","00ff00"]}], and an empty list gives [].
     */
    public void guardarPaletas() {
        String salida = "[";

        for (int i = 0; i < __paletas.size(); i++) {
            // Names go through JSONObject.quote so quotes and backslashes in them are escaped;
            // colors are written between quotes unchanged.
            salida += "{\"name\":" + JSONObject.quote(__paletas.get(i).name) + ",\"colors\":[";
            ArrayList<String> colores = __paletas.get(i).colors;
            for (int j = 0; j < colores.size(); j++) {
                salida += "\"" + colores.get(j) + "\"";
                if (j != colores.size() - 1) {
                    salida += ",";
                } else {
                    salida += "]}";
                }
            }
            // The inner loop closes the colors array only after its last element, so a palette
            // with no colors needs this separate closing.
            if (colores.isEmpty()) {
                salida += "]}";
            }

            if (i != __paletas.size() - 1) {
                salida += ",";
            } else {
                salida += "]";
            }


        }
        // With no palettes the loop never adds the closing bracket, so it is added here, giving
        // "[]".
        if (__paletas.isEmpty()) {
            salida += "]";
        }
        s__paletas = salida;
        sp.savePalettes(salida);
        // Refreshes the palette list adapter's unfiltered copy so later filters search the current
        // palettes.
        f3.adapter.itemsCopy.clear();
        f3.adapter.itemsCopy.addAll(__paletas);

    }

    /**
     * Stores a caller-built string directly; __paletas and the adapter copy are not updated.
     */
    public void guardarPaletas(String cual) {
        s__paletas = cual;
        sp.savePalettes(cual);
    }

    public void guardarColores(String cual) {
        s__colores = cual;
        sp.saveColores(cual);
    }

    /**
     * Joins each color's toString with commas inside braces; an empty list saves "{}".
     */
    public void guardarColores() {
        String salida = "{";

        for (int i = 0; i < __colores.size(); i++) {
            salida += __colores.get(i).toString();
            if (i != __colores.size() - 1) {
                salida += ",";
            }
        }
        salida += "}";
        s__colores = salida;
        sp.saveColores(salida);

    }

    /**
     * Replaces the in-memory list with what SP returns, discarding unsaved changes.
     */
    public void reloadcolores() {
        __colores = sp.getColores();
    }

    public void init() {

        sp = new SP(this);

        // Calls setFacebook before building the prompt, then shows the social-page dialog.
        if (sp.facebook) {

            sp.setFacebook();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Do you like Color Reference?");
            builder.setMessage("Please, support us on Facebook!\n\n - Find out the latest features\n - Share and discover new color palettes from other users\n - Propose improvements\n - Solve doubts about the app");

            builder.setPositiveButton("Visit Facebook page", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    String url = url_fb;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
            });

            builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
            // getButton returns the button only once the dialog has been shown, so the tint has to
            // come after show().
            alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#b03060"));
        }

        __colores = sp.getColores();
        __paletas = sp.getPaletas();
        s__colores = sp.getStringColores();
        s__paletas = sp.getStringPaletas();

        Log.e("paletas", __paletas.toString());

        fm = getSupportFragmentManager();

        f1 = new Fragment1_tabs();
        f2 = new Fragment2_definecolor();
        f3 = new Fragment3_paletteslist();
        f4 = new Fragment4_definepalette();
        f5 = new Fragment5_colorpicker();
        f6 = new Fragment6_colorinfo();
        f7 = new Fragment7_help();
        f8 = new Fragment8_wallpaper();


        fragments.add(f1);
        fragments.add(f2);
        fragments.add(f3);
        fragments.add(f4);
        fragments.add(f5);
        fragments.add(f6);
        fragments.add(f7);
        fragments.add(f8);

        navigation.add(FRAGMENT_COLORLIST);
        // Each fragment gets its own container and stays attached, so switching screens only
        // toggles visibility and their state survives.
        fm.beginTransaction().replace(R.id.f1, f1).commit();
        fm.beginTransaction().replace(R.id.f2, f2).commit();
        fm.beginTransaction().replace(R.id.f3, f3).commit();
        fm.beginTransaction().replace(R.id.f4, f4).commit();
        fm.beginTransaction().replace(R.id.f5, f5).commit();
        fm.beginTransaction().replace(R.id.f6, f6).commit();
        fm.beginTransaction().replace(R.id.f7, f7).commit();
        fm.beginTransaction().replace(R.id.f8, f8).commit();


        // One transaction leaves only the color list visible, matching the initial stack [0].
        fm.beginTransaction().show(f1).hide(f2).hide(f3).hide(f4).hide(f5).hide(f6).hide(f7).hide(f8).commit();


        FAB = (FloatingActionButton) findViewById(R.id.fab);
        FAB.setVisibility(View.VISIBLE);
        FAB.setImageResource(R.drawable.more);
        FAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The main button opens the color editor starting from black, pushing it over the
                // color list.
                __defineFromList("#000000");
            }
        });


    }

    /**
     * Takes the image from the intent data or, failing that, the EXTRA_STREAM extra, decodes it
     * and opens the picker with it. On IOException the error is logged and the current screen
     * stays.
     */
    public void cargar2(Intent receivedIntent) {
        Uri receivedUri = receivedIntent.getData();
        if (receivedUri == null) {
            receivedUri = (Uri) receivedIntent.getExtras().get(Intent.EXTRA_STREAM);
        }
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), receivedUri);
            // The picker is pushed first and then given the bitmap, so back from it returns to the
            // color list.
            cambiarF(FRAGMENT_COLORLIST, FRAGMENT_PICKER);
            f5.setImageBitmap(bitmap);
            Log.e("lalala ponemos imagen", receivedUri.toString());
        } catch (IOException e) {
            Log.e("lalala errorcito", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * True only when READ_EXTERNAL_STORAGE is currently granted.
     */
    protected boolean checkPermission() {

        boolean salida = false;
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            salida = true;
        }
        return salida;
    }


    public void cargar() {
        Intent receivedIntent = getIntent();
        String receivedAction = receivedIntent.getAction();
        String receivedType = receivedIntent.getType();
        // Only intents carrying both an action and a MIME type, such as an image shared into the
        // app, are handled; a plain launch skips this.
        if (receivedAction != null && receivedType != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkPermission()) {
                    cargar2(receivedIntent);
                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        // When a rationale is due, a toast is shown and no request is made, so the
                        // image is not loaded this time.
                        Toast.makeText(this, "Write External Storage permission allows us to do store images. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Request code 1234 is matched in onRequestPermissionsResult, which calls
                        // cargar again once the permission is granted.
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                1234);
                    }
                }
            } else {
                // Below API 23 the permission is granted at install.
                cargar2(receivedIntent);
            }

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1234: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Re-runs the whole check, which now passes and loads the image.
                    cargar();

                }
                return;
            }

        }
    }

    /**
     * Called at the start of every navigation helper to reset transient UI: it hides the soft
     * keyboard, runs the close animation on FAB1, FAB2 and FAB4 with their tags set to 0, hides
     * FAB3 and clears the palette-list filter.
     */
    public void hidefavs() {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // check if no view has focus:
        View view = this.getCurrentFocus();
        // hideSoftInputFromWindow needs a window token, and with no focused view there is none to
        // take.
        if (view != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }


        FAB1.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close2));
        FAB1.setTag(0);

        FAB2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close2));
        FAB2.setTag(0);


        FAB4.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close2));
        FAB4.setTag(0);


        FAB1.clearAnimation();
        FAB2.clearAnimation();
        FAB4.clearAnimation();

        FAB3.setVisibility(View.GONE);


        // An empty query resets the palette list's filter.
        f3.adapter.filter("");

    }

    /**
     * Same button reset as hidefavs with the fab_close animation, but it leaves the keyboard and
     * the palette filter as they are.
     */
    public void hidefavs2() {

        FAB1.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close));

        FAB1.setTag(0);

        FAB2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close));
        FAB2.setTag(0);


        FAB4.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close));
        FAB4.setTag(0);

        FAB1.clearAnimation();
        FAB2.clearAnimation();
        FAB4.clearAnimation();

        FAB3.setVisibility(View.GONE);
    }

    /**
     * Leaves the stack empty and nothing visible; callers must push an entry and show a fragment
     * afterwards.
     */
    public void borrarNav() {
        navigation.clear();
        fm.beginTransaction().hide(f1).hide(f2).hide(f3).hide(f4).hide(f5).hide(f6).hide(f7).hide(f8).commit();
    }

    /**
     * Resets the stack to [add, cual] so back from cual lands on add. For example (3, 2) gives [2,
     * 3], editor over palette list.
     */
    public void abrirFadd(int cual, int add) {
        hidefavs();
        borrarNav();
        navigation.add(add);
        navigation.add(cual);
        fm.beginTransaction().hide(fragments.get(lastF)).show(fragments.get(cual)).commit();
        // doFAB lets the newly visible fragment set up the shared floating buttons.
        fragments.get(cual).doFAB();
        lastF = cual;
    }


    /**
     * The argument is a position in the drawer menu, not a menu item id.
     */
    public void setMenuItem(int cual) {
        navigationView.getMenu().getItem(cual).setCheckable(true);
    }

    /**
     * Resets the stack to the single entry cual, so back from it closes the activity.
     */
    public void abrirF(int cual) {
        hidefavs();
        borrarNav();
        navigation.add(cual);
        fm.beginTransaction().hide(fragments.get(lastF)).show(fragments.get(cual)).commit();
        fragments.get(cual).doFAB();
        lastF = cual;
    }

    /**
     * Pops the top entry and switches from one fragment to the other; callers pass the current top
     * as from and the entry below it as to.
     */
    public void cerrarF(int from, int to) {
        hidefavs();
        fm.beginTransaction().hide(fragments.get(from)).commit();
        fm.beginTransaction().show(fragments.get(to)).commit();
        navigation.remove(navigation.size() - 1);
        Log.e("nav", navigation.toString());
        fragments.get(to).doFAB();
    }

    /**
     * Pushes onto the stack without changing which fragment is visible.
     */
    public void addF(int cual) {
        hidefavs();
        navigation.add(cual);
    }

    /**
     * Pushes to and switches views; from is expected to be the fragment currently visible. For
     * example (0, 1) turns [0] into [0, 1].
     */
    public void cambiarF(int from, int to) {
        hidefavs();
        navigation.add(to);
        fm.beginTransaction().hide(fragments.get(from)).commit();
        fm.beginTransaction().show(fragments.get(to)).commit();
        Log.e("nav", navigation.toString());
        fragments.get(to).doFAB();
    }

    /**
     * Replaces the top entry instead of pushing, so the stack depth stays the same. For example
     * (4, 1) turns [0, 4] into [0, 1].
     */
    public void cambiarFyCerrar(int from, int to) {
        hidefavs();
        navigation.remove(navigation.size() - 1);
        navigation.add(to);
        fm.beginTransaction().hide(fragments.get(from)).commit();
        fm.beginTransaction().show(fragments.get(to)).commit();
        Log.e("nav", navigation.toString());
        fragments.get(to).doFAB();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {


    }


    /**
     * Linear scan with exact String.equals on hex, stopping at the first match; an empty list
     * gives false.
     */
    public boolean existsColor(String hex) {
        boolean salida = false;
        for (int i = 0; i < __colores.size(); i++) {
            if (__colores.get(i).hex.equals(hex)) {
                salida = true;
                break;
            }
        }
        return salida;
    }


    public void __defineFromList(String color) {
        f2.setColor(color);
        cambiarF(FRAGMENT_COLORLIST, FRAGMENT_DEFINECOLOR);
    }

    public void __defineFromPicker(int color) {

        f2.setColor(color);
        cambiarF(FRAGMENT_PICKER, FRAGMENT_DEFINECOLOR);
    }


    /**
     * Marks the color editor as choosing the color for palette slot donde; a null color keeps
     * whatever the editor already holds.
     */
    public void __defineFromPalette(int donde, String color) {

        f2.soySelectorPaleta = true;
        f2.soySelectorPaletaIndex = donde;
        if (color != null) {
            f2.setColor(color);
        }
        cambiarF(FRAGMENT_DEFINEPALETTE, FRAGMENT_DEFINECOLOR);
    }

    public void __definePaletteFromPalette(CRPalette paleta) {
        if (paleta != null) {
            f4.setPalette(paleta);
        }
        // The interstitial is shown before the palette editor opens.
        inters.show();
        cambiarF(FRAGMENT_PALETTES, FRAGMENT_DEFINEPALETTE);
    }

    public void __definePaletteFromPicker(CRPalette paleta) {
        if (paleta != null) {
            f4.setPalette(paleta);
        }
        inters.show();
        cambiarF(FRAGMENT_PICKER, FRAGMENT_DEFINEPALETTE);
    }

    /**
     * Puts the edited color at position in the palette and pops the color editor, returning to the
     * palette editor below it.
     */
    public void __definePaletteFromDefine(String color, int position) {
        f4.addColor(color, position);
        cerrarF(FRAGMENT_DEFINECOLOR, FRAGMENT_DEFINEPALETTE);
    }


    public void __definePaletteFromDefine(CRPalette paleta) {

        if (paleta != null) {
            f4.setPalette(paleta);
        }
        cambiarF(FRAGMENT_COLORLIST, FRAGMENT_DEFINEPALETTE);
    }

    public void __colorInfoFromDefine(int color) {
        f6.setColor(color);
        cambiarF(FRAGMENT_DEFINECOLOR, FRAGMENT_COLORINFO);
        // scroll is called after the switch, once the info fragment is visible.
        f6.scroll();
    }

    public void __defineFromInfo(int color) {
        f2.setColor(color);
        cerrarF(FRAGMENT_COLORINFO, FRAGMENT_DEFINECOLOR);
    }

    public void __palettesFromDefinePalette() {
        cerrarF(FRAGMENT_DEFINEPALETTE, FRAGMENT_PALETTES);
    }

    /**
     * Records which gradient slot the editor is picking for; the result comes back through
     * __gradientFromDefine.
     */
    public void __defineColorFromGradient(String color, int cual) {
        f2.selector_gr = cual;
        if (color != null) {
            f2.setColor(color);
        }
        cambiarF(FRAGMENT_WALLP, FRAGMENT_DEFINECOLOR);
    }

    public void __gradientFromDefine(String color, int cual) {
        f8.setColor(color, cual);
        cerrarF(FRAGMENT_DEFINECOLOR, FRAGMENT_WALLP);
    }

    /**
     * Turns ARGB ints into six-digit hex by dropping the first two hex digits. For example
     * 0xFFFF8800 becomes "ffff8800" and then "ff8800". This needs an alpha of at least 0x10 so the
     * string has eight digits.
     */
    public void __definePaletteFromInfo(int[] colores) {
        ArrayList<String> crcolores = new ArrayList<String>();
        for (int i = 0; i < colores.length; i++) {
            String color = Integer.toHexString(colores[i]).replace("0x", "");
            color = color.substring(2, color.length());
            crcolores.add(color);
        }

        f4.setPalette(new CRPalette("Random Palette", crcolores));
        cambiarF(FRAGMENT_COLORINFO, FRAGMENT_DEFINEPALETTE);
    }

    public void __definePaletteFromWallpaper(String color1, String color2) {
        // The "000000" starting color is not used here; the instance only converts hex strings to
        // ints and extends the list with completePalette.
        alnezoColorUtils = new AlnezoColorUtils("000000");
        ArrayList<Integer> colores = new ArrayList<Integer>();
        colores.add(alnezoColorUtils.getIntColor(color1));
        colores.add(alnezoColorUtils.getIntColor(color2));
        f4.setPalette(new CRPalette("My Palette", alnezoColorUtils.completePalette(colores)));
        cambiarF(FRAGMENT_WALLP, FRAGMENT_DEFINEPALETTE);
    }

    public void __definePaletteFromWallpaper(String color1, String color2, String color3) {
        alnezoColorUtils = new AlnezoColorUtils("000000");
        ArrayList<Integer> colores = new ArrayList<Integer>();
        colores.add(alnezoColorUtils.getIntColor(color1));
        colores.add(alnezoColorUtils.getIntColor(color2));
        colores.add(alnezoColorUtils.getIntColor(color3));

        f4.setPalette(new CRPalette("My Palette", alnezoColorUtils.completePalette(colores)));
        cambiarF(FRAGMENT_WALLP, FRAGMENT_DEFINEPALETTE);

    }

    /**
     * type selects the generator, 0 to 4 for the random-palette variants and 5 for a palette
     * holding only the given color. Any other value sets no palette and the editor opens with its
     * previous content.
     */
    public void __definePaletteFromColor(int color, int type) {
        alnezoColorUtils = new AlnezoColorUtils(Color.red(color), Color.green(color), Color.blue(color));
        switch (type) {
            case 0:
                f4.setPalette(new CRPalette("My Palette", alnezoColorUtils.intToArrayList(alnezoColorUtils.getRandomPalette(0, false, false))));
                break;
            case 1:
                f4.setPalette(new CRPalette("My Palette", alnezoColorUtils.intToArrayList(alnezoColorUtils.getRandomPalette3())));
                break;
            case 2:
                f4.setPalette(new CRPalette("My Palette", alnezoColorUtils.intToArrayList(alnezoColorUtils.getRandomPalette(1, false, false))));
                break;
            case 3:
                f4.setPalette(new CRPalette("My Palette", alnezoColorUtils.intToArrayList(alnezoColorUtils.getRandomPalette(-1, false, false))));
                break;
            case 4:
                f4.setPalette(new CRPalette("My Palette", alnezoColorUtils.intToArrayList(alnezoColorUtils.getRandomPalette())));
                break;
            case 5:
                ArrayList<String> colores = new ArrayList<String>();
                alnezoColorUtils.setColor(Color.red(color), Color.green(color), Color.blue(color));
                colores.add(alnezoColorUtils.getHEX());
                f4.setPalette(new CRPalette("My Palette", colores));
                break;
        }

        // Pushed over whichever fragment is on top, so back returns to the screen that asked for
        // the palette.
        cambiarF(navigation.get(navigation.size() - 1), FRAGMENT_DEFINEPALETTE);
    }


    public void __updateColorList() {
        f1.update();
    }


    /**
     * Starts a new instance of this same class and finishes the current one, so onCreate and init
     * run again and reload everything from SP.
     */
    public void reiniciarActivity() {

        Intent intent = new Intent();
        intent.setClass(this, this.getClass());
        //llamamos a la actividad
        startActivity(intent);
        //finalizamos la actividad actual
        finish();
    }


}
