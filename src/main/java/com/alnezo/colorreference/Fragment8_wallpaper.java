/*
 * Builds a full-screen wallpaper bitmap from a two- or three-color gradient, optionally covered by
 * one of 21 tiled shape effects, and then sets it as the device wallpaper, saves it, shares it or
 * copies its settings as JSON. The settings live in fields: endpoints x0..y1 set by dragging on
 * the preview, colors kept as "#rrggbb" tags on three swatch ImageViews, plus grad_type,
 * deg_effect, cuadsize, level_dist and shadow_color. Almost every control handler updates one of
 * these fields and then calls getBitmap(true, true) to repaint the preview. getBitmap paints the
 * gradient, or copies a picked photo when soy_imagen is set, and hands the result to applyEffect,
 * which samples one color per cell and paints shapes over the bitmap. Built-in samples and pasted
 * JSON go through the same path, with their coordinates scaled from a 1080×1920 design frame.
 * onCreateView must set ww, hh and the swatch tags before the first bitmap is built.
 */
package com.alnezo.colorreference;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link Fragment8_wallpaper.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link Fragment8_wallpaper#newInstance} factory method to
 * create an instance of this fragment.
 */

public class Fragment8_wallpaper extends CRFragment {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Inflated layout; loadSamples uses its context to create the sample thumbnails.
     */
    View rootView;
    LinearLayout fondo, config1, config2, wp_samples, samples_container, divswap3, div3, promo;
    LinearLayout wp_config;
    /**
     * ima shows the full-size preview. ima_color1..3 are the swatches, and their tags hold the
     * color strings that every rendering path reads.
     */
    ImageView ima, ima_color1, ima_color2, ima_color3, swap, swap2, img_grad_pos;
    TextView tv_name, txt_type, txt_size, txt_shadow, txt_grad_center, facebookpage;
    WallpaperManager wp;
    Button btn_wp_close, btn_cerrar_samples;
    SeekBar sb_type, sb_size, sb_dist, sb_ncol, sb_grad_center, sb_shadow_color;
    MainActivity act;
    Menu menu;
    Toast toast1;
    /**
     * ww and hh are the display size in pixels, set in onCreateView, and every full bitmap is
     * ww×hh. cuadsize is the effect cell size in pixels. _ncolores is 2 or 3. x0,y0 and x1,y1 are
     * the gradient's start and end points in preview coordinates.
     */
    int ww, hh,
            cuadsize = 175,
            _ncolores = 2,
            x0, y0, x1, y1;
    /**
     * Position of the middle color stop, from 0 to 1. Only three-color gradients use it.
     */
    float grad_center = 0.5f;
    /**
     * Rebuilt from the swatch tags on each getBitmap and paint_grad_pos call. The field values
     * hold whatever the last of those calls left.
     */
    int[] grad_colors = new int[]{};
    float[] grad_center_points = new float[]{};
    /**
     * 0 linear, 1 radial, 2 mirrored linear, 3 mirrored radial, 4 solid color. The type menu item
     * cycles through these values.
     */
    int grad_type = 0;
    /**
     * ayuda arms a one-time drag hint for the next touch. config_opened stops the preview from
     * taking touches. samples_opened stops the swatch and swap buttons from acting. soy_imagen
     * makes getBitmap start from the picked photo in bmaux instead of a gradient.
     */
    boolean
            ayuda = false,
            config_opened = false,
            config1_opened = false,
            config2_opened = false,
            samples_opened = false,
            soy_imagen = false;
    /**
     * Taken from sb_shadow_color's progress: 0 only darkens shaded cells, 2 only lightens them,
     * and 1 picks one or the other at random for each cell.
     */
    int shadow_color = 0;
    /**
     * Its getRandomColorHEX supplies the colors for the two random menu items.
     */
    AlnezoColorUtils alnezoColorUtils = new AlnezoColorUtils("000000");
    /**
     * Views that fade hides while one slider is being dragged; fade(…, false, …) makes all of them
     * visible again.
     */
    ArrayList<View> ocultables_seek = new ArrayList<View>();

    /**
     * Frame in which sample and pasted coordinates are stored; they are scaled from it to ww×hh.
     */
    int designWidth = 1080, designHeight = 1920;

    boolean samples_loaded = false;
    boolean show_promo = true, promo_opened = false;

    /**
     * deg_effect selects the case in applyEffect's switch, where 0 adds nothing. level_dist is the
     * chance, compared against Math.random in applyShadow, that a cell gets shaded: 0 never shades
     * and 1.0 or more shades every cell.
     */
    int deg_effect = 0;
    float level_dist = 0;
    /**
     * bmCopy holds the plain gradient that the dots effect measures. bmaux holds the picked photo,
     * scaled to the preview width.
     */
    Bitmap bmCopy = null;
    Bitmap bmaux = null;

    /**
     * One JSON object per built-in sample, with the same keys the copy menu item writes.
     * loadSamples parses it.
     */
    String samples = "[{\"ncolors\":2,\"name\":\"wp1\",\"x0\":721,\"y0\":1627,\"x1\":178,\"y1\":445,\"type\":0,\"size\":108,\"effect\":9,\"color1\":\"#68438F\",\"color2\":\"#3AC4B2\",\"color3\":\"#FABADA\",\"gradcenter\":0.5},{\"ncolors\":2,\"name\":\"wp1\",\"x0\":96,\"y0\":1679,\"x1\":642,\"y1\":851,\"type\":3,\"size\":108,\"effect\":5,\"color1\":\"#6AACD6\",\"color2\":\"#544548\",\"color3\":\"#FABADA\",\"gradcenter\":0.5},{\"ncolors\":2,\"name\":\"wp1\",\"x0\":465,\"y0\":1121,\"x1\":914,\"y1\":456,\"type\":2,\"size\":120,\"effect\":10,\"color1\":\"#FFD056\",\"color2\":\"#72CBB3\",\"color3\":\"#FABADA\",\"gradcenter\":0.5},{\"ncolors\":2,\"name\":\"wp1\",\"x0\":157,\"y0\":1703,\"x1\":549,\"y1\":854,\"type\":3,\"size\":135,\"effect\":10,\"color1\":\"#70266A\",\"color2\":\"#77FED1\",\"color3\":\"#FABADA\",\"gradcenter\":0.5},{\"ncolors\":3,\"name\":\"\",\"x0\":100,\"y0\":100,\"x1\":980,\"y1\":1820,\"type\":0,\"size\":40,\"effect\":19,\"color1\":\"#42b5be\",\"color2\":\"#faba43\",\"color3\":\"#df007c\",\"gradcenter\":0.5},{\"ncolors\":3,\"name\":\"\",\"x0\":555,\"y0\":1075,\"x1\":555,\"y1\":712,\"type\":2,\"size\":175,\"effect\":18,\"color1\":\"#faba43\",\"color2\":\"#42B5BE\",\"color3\":\"#2B89B6\",\"gradcenter\":0.5},{\"ncolors\":3,\"name\":\"\",\"x0\":346,\"y0\":1297,\"x1\":346,\"y1\":1297,\"type\":3,\"size\":45,\"effect\":17,\"color1\":\"#697D3D\",\"color2\":\"#A16B6D\",\"color3\":\"#D0BD8D\",\"gradcenter\":0.7},{\"ncolors\":3,\"name\":\"\",\"x0\":651,\"y0\":203,\"x1\":648,\"y1\":1213,\"type\":0,\"size\":225,\"effect\":9,\"color1\":\"#CE0972\",\"color2\":\"#FEBF34\",\"color3\":\"#57EBB9\",\"gradcenter\":0.5},{\"ncolors\":2,\"name\":\"wp1\",\"x0\":806,\"y0\":1286,\"x1\":414,\"y1\":441,\"type\":2,\"size\":135,\"effect\":2,\"color1\":\"#552446\",\"color2\":\"#ffe793\",\"color3\":\"#FABADA\",\"gradcenter\":0.5},{\"ncolors\":2,\"name\":\"wp1\",\"x0\":342,\"y0\":1245,\"x1\":999,\"y1\":21,\"type\":1,\"size\":135,\"effect\":12,\"color1\":\"#FFCC3B\",\"color2\":\"#FF1B6C\",\"color3\":\"#FABADA\",\"gradcenter\":0.5},{\"ncolors\":2,\"name\":\"wp1\",\"x0\":303,\"y0\":1261,\"x1\":875,\"y1\":162,\"type\":1,\"size\":135,\"effect\":2,\"color1\":\"#42b5be\",\"color2\":\"#df007c\",\"color3\":\"#FABADA\",\"gradcenter\":0.5},{\"ncolors\":2,\"name\":\"wp1\",\"x0\":517,\"y0\":490,\"x1\":585,\"y1\":467,\"type\":2,\"size\":115,\"effect\":4,\"color1\":\"#58B5BE\",\"color2\":\"#296697\",\"color3\":\"#FABADA\",\"gradcenter\":0.5},{\"ncolors\":3,\"name\":\"\",\"x0\":679,\"y0\":1613,\"x1\":237,\"y1\":376,\"type\":0,\"size\":75,\"effect\":20,\"color1\":\"#42b5be\",\"color2\":\"#df007c\",\"color3\":\"#faba43\",\"gradcenter\":0.5}]";

    private OnFragmentInteractionListener mListener;

    public Fragment8_wallpaper() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Fragment8_wallpaper.
     */
    public static Fragment8_wallpaper newInstance(String param1, String param2) {
        Fragment8_wallpaper fragment = new Fragment8_wallpaper();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // The host must be a MainActivity. Its sp, FAB, toolbar, url_fb and color-picking methods
        // are used throughout the fragment.
        act = (MainActivity) getActivity();

        rootView = inflater.inflate(R.layout.fragment_fragment8_wallpaper, container, false);
        // One Toast reused through setText, so a new message replaces the one on screen instead of
        // queueing behind it.
        toast1 = Toast.makeText(rootView.getContext(), "", Toast.LENGTH_SHORT);
        ima = (ImageView) rootView.findViewById(R.id.wp_ima);
        fondo = (LinearLayout) rootView.findViewById(R.id.wp_fondo);
        config1 = (LinearLayout) rootView.findViewById(R.id.config1);
        config2 = (LinearLayout) rootView.findViewById(R.id.config2);
        wp_samples = (LinearLayout) rootView.findViewById(R.id.wp_samples);
        samples_container = (LinearLayout) rootView.findViewById(R.id.samples_container);

        promo = (LinearLayout) rootView.findViewById(R.id.promo);
        // When the promo panel starts open, the FAB icon changes to close. doFAB's click handler
        // then hides the promo on the first press instead of setting the wallpaper.
        show_promo = act.sp.promo;
        if (show_promo) {
            promo.setVisibility(View.VISIBLE);
            promo_opened = true;
            act.FAB.setImageResource(R.drawable.ic_close);
        }
        facebookpage = (TextView) rootView.findViewById(R.id.facebookpage);
        facebookpage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens act.url_fb with an ACTION_VIEW intent, so whichever app handles that URL
                // shows it.
                String url = act.url_fb;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });


        // Used by the FAB handler in doFAB to install the rendered bitmap as the wallpaper.
        wp = WallpaperManager.getInstance(getActivity().getApplicationContext());
        btn_wp_close = (Button) rootView.findViewById(R.id.wp_close);
        btn_cerrar_samples = (Button) rootView.findViewById(R.id.cerrar_samples);
        wp_config = (LinearLayout) rootView.findViewById(R.id.wp_config);
        sb_type = (SeekBar) rootView.findViewById(R.id.effect_type);
        sb_size = (SeekBar) rootView.findViewById(R.id.effect_size);
        sb_dist = (SeekBar) rootView.findViewById(R.id.effect_dist);
        sb_ncol = (SeekBar) rootView.findViewById(R.id.sb_ncolors);
        sb_grad_center = (SeekBar) rootView.findViewById(R.id.sb_grad_center);
        sb_shadow_color = (SeekBar) rootView.findViewById(R.id.sb_shadow_color);
        tv_name = (TextView) rootView.findViewById(R.id.effect_name);
        txt_type = (TextView) rootView.findViewById(R.id.txt_type);
        txt_size = (TextView) rootView.findViewById(R.id.txt_size);
        txt_shadow = (TextView) rootView.findViewById(R.id.txt_shadow);
        txt_grad_center = (TextView) rootView.findViewById(R.id.txt_grad_center);
        img_grad_pos = (ImageView) rootView.findViewById(R.id.img_grad_pos);
        // A click listener makes the panel clickable, so taps on its empty areas stop at the panel
        // instead of passing to the views behind it.
        wp_config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //consume el click sobre el panel
            }
        });
        // Effect 0 ("None") uses neither slider. The sb_type listener enables them again for the
        // effects that use them.
        sb_dist.setEnabled(false);
        sb_size.setEnabled(false);
        btn_wp_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing config_opened lets the preview take touches again.
                wp_config.setVisibility(View.GONE);
                config_opened = false;
                config1_opened = false;
                config2_opened = false;
            }
        });
        btn_cerrar_samples.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wp_samples.setVisibility(View.GONE);
                samples_opened = false;
            }
        });
        sb_type.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The slider's progress is the effect index that applyEffect uses, so its range
                // must match the cases 0..21 in applyEffect.
                deg_effect = progress;
                String name = "";
                boolean puedo = true;
                // Sets the label and which of the two other sliders the chosen effect reacts to.
                switch (deg_effect) {
                    case 0:
                        name = "None";
                        sb_dist.setEnabled(false);
                        sb_size.setEnabled(false);
                        break;
                    case 1:
                        name = "Squares";
                        sb_dist.setEnabled(true);
                        sb_size.setEnabled(true);
                        break;
                    case 2:
                        name = "Triangles";
                        sb_dist.setEnabled(true);
                        sb_size.setEnabled(true);
                        break;
                    case 3:
                        name = "Circles";
                        sb_dist.setEnabled(true);
                        sb_size.setEnabled(true);
                        break;
                    case 4:
                        name = "Rhomb";
                        sb_dist.setEnabled(true);
                        sb_size.setEnabled(true);
                        break;
                    case 5:
                        name = "Arrow";
                        sb_dist.setEnabled(true);
                        sb_size.setEnabled(true);
                        break;
                    case 6:
                        name = "Roof";
                        sb_dist.setEnabled(true);
                        sb_size.setEnabled(true);
                        break;
                    case 7:
                        name = "Flag";
                        sb_dist.setEnabled(true);
                        sb_size.setEnabled(true);
                        break;
                    case 8:
                        name = "Tiles";
                        sb_dist.setEnabled(true);
                        sb_size.setEnabled(true);
                        break;
                    case 9:
                        name = "Pike";
                        sb_dist.setEnabled(true);
                        sb_size.setEnabled(true);
                        break;
                    case 10:
                        name = "Pike #2";
                        sb_dist.setEnabled(true);
                        sb_size.setEnabled(true);
                        break;
                    case 11:
                        name = "3D blocks";
                        sb_dist.setEnabled(true);
                        sb_size.setEnabled(true);
                        break;
                    case 12:
                        name = "Hexagon";
                        sb_dist.setEnabled(true);
                        sb_size.setEnabled(true);
                        break;
                    case 13:
                        name = "Wall";
                        sb_dist.setEnabled(true);
                        sb_size.setEnabled(true);
                        break;
                    case 14:
                        name = "Dots";
                        // Dots never calls applyShadow, so the shading slider is disabled for it.
                        sb_dist.setEnabled(false);
                        sb_size.setEnabled(true);
                        // With three colors the preview is not redrawn. deg_effect is still 14,
                        // though, so later redraws reach case 14 of applyEffect, which adds
                        // nothing unless _ncolores is 2.
                        if (_ncolores == 3) {
                            puedo = false;
                            Toast.makeText(getContext(), "Dot effect not allowed with 3 colors", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 15:
                        name = "Reflects";
                        sb_dist.setEnabled(true);
                        sb_size.setEnabled(true);
                        break;
                    case 16:
                        name = "Rippled";
                        sb_dist.setEnabled(true);
                        sb_size.setEnabled(true);
                        break;
                    case 17:
                        name = "Cross";
                        sb_dist.setEnabled(true);
                        sb_size.setEnabled(true);
                        break;
                    case 18:
                        name = "Spike";
                        sb_dist.setEnabled(true);
                        sb_size.setEnabled(true);
                        break;
                    case 19:
                        name = "Scales";
                        sb_dist.setEnabled(true);
                        sb_size.setEnabled(true);
                        break;
                    case 20:
                        name = "Overlay";
                        sb_dist.setEnabled(true);
                        sb_size.setEnabled(true);
                        break;
                    case 21:
                        name = "Floor";
                        sb_dist.setEnabled(true);
                        sb_size.setEnabled(true);
                        break;
                }
                tv_name.setText(name);
                if (puedo) {
                    ima.setImageBitmap(getBitmap(true, true));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While a slider is dragged, the panel fades to half opacity and the other sliders
                // hide, so the preview shows through. The last argument says which slider is
                // active: 0 type, 1 size, 2 shading.
                fade(wp_config, true, 0);
                btn_wp_close.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                fade(wp_config, false, 0);
                btn_wp_close.setVisibility(View.VISIBLE);
            }
        });
        sb_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress maps linearly to cell size: 0 gives 30 px and 20 gives 130 px.
                // loadSamples and the paste handler reverse this with (cuadsize - 30) / 5.
                cuadsize = (progress * 5) + 30;
                ima.setImageBitmap(getBitmap(true, true));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                fade(wp_config, true, 1);
                btn_wp_close.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                fade(wp_config, false, 1);
                btn_wp_close.setVisibility(View.VISIBLE);
            }
        });
        sb_ncol.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e(">>>>>", progress + "");
                // Progress 0 means two colors and 1 means three. Three colors shows the third
                // swatch and its swap button and enables the middle-stop slider.
                switch (progress) {
                    case 0:
                        _ncolores = 2;
                        div3.setVisibility(View.GONE);
                        divswap3.setVisibility(View.GONE);
                        sb_ncol.setThumb(getResources().getDrawable(R.drawable.n2));
                        sb_grad_center.setEnabled(false);
                        Log.e("2 colores", "quito cosas");
                        break;

                    case 1:
                        _ncolores = 3;
                        div3.setVisibility(View.VISIBLE);
                        divswap3.setVisibility(View.VISIBLE);
                        sb_ncol.setThumb(getResources().getDrawable(R.drawable.n3));
                        sb_grad_center.setEnabled(true);
                        Log.e("3 colores", "PONGO cosas");
                        break;
                }
                // Repaints the small gradient strip first, because the stop list depends on
                // _ncolores.
                paint_grad_pos();
                ima.setImageBitmap(getBitmap(true, true));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Tints the initial thumb the same way case 0 below does.
        sb_shadow_color.getThumb().setColorFilter(Color.parseColor("#222222"), PorterDuff.Mode.MULTIPLY);
        sb_shadow_color.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Swaps the thumb drawable to show the mode: a dark dot for shadow, a double dot
                // for both, a white-tinted dot for highlight.
                switch (progress) {
                    case 0:
                        seekBar.setThumb(getResources().getDrawable(R.drawable.punto));
                        seekBar.getThumb().setColorFilter(Color.parseColor("#222222"), PorterDuff.Mode.MULTIPLY);
                        break;
                    case 1:
                        seekBar.setThumb(getResources().getDrawable(R.drawable.punto_doble));
                        seekBar.getThumb().clearColorFilter();
                        break;
                    case 2:
                        seekBar.setThumb(getResources().getDrawable(R.drawable.punto));
                        seekBar.getThumb().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.MULTIPLY);
                        break;
                }
                shadow_color = progress;
                ima.setImageBitmap(getBitmap(true, true));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Stays disabled until three colors are chosen, since two-color gradients ignore
        // grad_center.
        sb_grad_center.setEnabled(false);
        sb_grad_center.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is a percentage: 70 gives grad_center 0.7, which puts the middle color
                // 70% of the way from start to end.
                grad_center = progress / 100f;
                paint_grad_pos();
                ima.setImageBitmap(getBitmap(true, true));
                txt_grad_center.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Each progress step adds 0.1 to level_dist: progress 3 shades about 30% of cells, and
        // progress 10 or more shades every cell.
        sb_dist.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //probabilidad de sombra en cada celda
                level_dist = progress * 0.10f;
                ima.setImageBitmap(getBitmap(true, true));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                fade(wp_config, true, 2);
                btn_wp_close.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                fade(wp_config, false, 2);
                btn_wp_close.setVisibility(View.VISIBLE);
            }
        });
        //calcular coordenadas de la imagen
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // getSize reports the display's usable size in pixels, and that becomes the size of every
        // generated bitmap.
        Point size = new Point();
        display.getSize(size);
        ww = size.x;
        hh = size.y;
        // The default endpoints sit 100 px in from the top-left and bottom-right corners, so the
        // first preview shows a diagonal gradient.
        x0 = 100;
        y0 = 100;
        x1 = ww - 100;
        y1 = hh - 100;

        ima_color1 = (ImageView) rootView.findViewById(R.id.gr_color1);
        ima_color2 = (ImageView) rootView.findViewById(R.id.gr_color2);
        ima_color3 = (ImageView) rootView.findViewById(R.id.gr_color3);
        swap = (ImageView) rootView.findViewById(R.id.gr_swap);
        swap2 = (ImageView) rootView.findViewById(R.id.gr_swap2);
        div3 = (LinearLayout) rootView.findViewById(R.id.gr_color3_div);
        divswap3 = (LinearLayout) rootView.findViewById(R.id.gr_swap2_div);
        // Two colors is the default, so the third swatch and its swap button start hidden.
        div3.setVisibility(View.GONE);
        divswap3.setVisibility(View.GONE);
        // Passes the swatch's current color and its index (0, 1 or 2) to
        // act.__defineColorFromGradient. The click is ignored while the samples panel is open.
        ima_color1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!samples_opened) {
                    act.__defineColorFromGradient((String) ima_color1.getTag(), 0);
                }
            }
        });
        ima_color2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!samples_opened) {
                    act.__defineColorFromGradient((String) ima_color2.getTag(), 1);
                }
            }
        });
        ima_color3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!samples_opened) {
                    act.__defineColorFromGradient((String) ima_color3.getTag(), 2);
                }
            }
        });
        // Swaps the first two colors through a temporary variable, updating each tag and tint,
        // then redraws. swap2 below does the same for the second and third colors.
        swap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!samples_opened) {
                    String aux = (String) ima_color1.getTag();
                    cambiar(ima_color1, (String) ima_color2.getTag());
                    cambiar(ima_color2, aux);
                    ima.setImageBitmap(getBitmap(true, true));
                }
            }
        });
        swap2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!samples_opened) {
                    String aux = (String) ima_color2.getTag();
                    cambiar(ima_color2, (String) ima_color3.getTag());
                    cambiar(ima_color3, aux);
                    ima.setImageBitmap(getBitmap(true, true));
                }
            }
        });

        // getBitmap and paint_grad_pos read these tags, so they must be set before the first
        // redraw below.
        cambiar(ima_color1, "#42b5be");
        cambiar(ima_color2, "#df007c");
        cambiar(ima_color3, "#faba43");

        ima.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Touches only edit the gradient while the config panel is closed.
                        // Returning false otherwise lets the event go on to other handlers.
                        if (!config_opened) {
                            // Any touch drops a picked photo and returns to gradient mode.
                            soy_imagen = false;
                            int x = (int) event.getX();
                            int y = (int) event.getY();
                            switch (event.getAction()) {
                                // The first touch point becomes the gradient start. For a radial
                                // gradient the end is put one pixel away diagonally, so the radius
                                // is about 1.41 instead of 0.
                                case MotionEvent.ACTION_DOWN:
                                    x0 = x;
                                    y0 = y;
                                    //si es radial, x1,y1 junto a x0,y0
                                    if (grad_type == 1) {
                                        x1 = x + 1;
                                        y1 = y + 1;
                                    }
                                    if (ayuda) {
                                        toast1.setText("Drag to create your gradient");
                                        toast1.show();
                                        ayuda = false;
                                    }
                                    break;
                                // Dragging moves the end point, and the redraw below runs on every
                                // event, so the preview follows the finger.
                                case MotionEvent.ACTION_MOVE:
                                    x1 = x;
                                    y1 = y;
                                    break;
                            }
                            ima.setImageBitmap(getBitmap(true, true));
                            // Returning true claims the gesture; without it the view would not
                            // receive the ACTION_MOVE events that follow.
                            return true;
                        }
                        return false;
                    }
                }
        );

        // First render, using the default endpoints and colors set above.
        ima.setImageBitmap(getBitmap(true, true));

        //añadir cosas para ocultar
        ocultables_seek.add(txt_type);
        // Registers the views that fade may hide; the size and shading sliders each count as one
        // of these.
        ocultables_seek.add(tv_name);
        ocultables_seek.add(sb_type);
        ocultables_seek.add(txt_size);
        ocultables_seek.add(sb_size);
        ocultables_seek.add(txt_shadow);
        ocultables_seek.add(sb_dist);
        AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        return rootView;
    }

    /**
     * Adds one thumbnail per sample to samples_container. Each is rendered at full ww×hh through
     * _getBitmap with shading off, so thumbnails are the same on every call, and adjustViewBounds
     * lets the view scale it down. Called once, from the samples menu item.
     */
    public void loadSamples() {
        try {
            JSONArray ja = new JSONArray(samples);
            for (int i = 0; i < ja.length(); i++) {
                // Declared final so the click listener below can read this sample's values later.
                final JSONObject jo = ja.getJSONObject(i);
                ImageView sample = new ImageView(rootView.getContext());
                sample.setAdjustViewBounds(true);
                sample.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                sample.setPadding(0, 0, 10, 30);
                sample.setImageResource(getResources().getIdentifier("drawable/" + jo.getString("name"), null, act.getPackageName()));
                sample.setImageBitmap(_getBitmap(jo.getInt("ncolors"),
                        jo.getInt("x0"), jo.getInt("y0"),
                        jo.getInt("x1"), jo.getInt("y1"),
                        jo.getString("color1"), jo.getString("color2"), jo.getString("color3"),
                        jo.getInt("type"), jo.getInt("effect"), jo.getInt("size"), jo.getDouble("gradcenter"), false));
                // Applies the sample to the editor by moving the same fields and sliders the user
                // controls, then redraws and closes the panel.
                sample.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // setProgress runs sb_ncol's listener when the value changes, and that
                            // listener sets _ncolores. It must run before the _ncolores == 3 check
                            // below.
                            sb_ncol.setProgress(jo.getInt("ncolors") - 2);
                            Log.e("coores", _ncolores + "");
                            grad_center = (float) jo.getDouble("gradcenter");
                            // Sample coordinates are stored for a designWidth×designHeight screen
                            // and scaled to this one. Multiplying before dividing keeps integer
                            // precision: x 721 on a 720 px wide screen becomes
                            // 721 * 720 / 1080 = 480.
                            x0 = jo.getInt("x0") * ww / designWidth;
                            y0 = jo.getInt("y0") * hh / designHeight;
                            x1 = jo.getInt("x1") * ww / designWidth;
                            y1 = jo.getInt("y1") * hh / designHeight;
                            grad_type = jo.getInt("type");
                            cuadsize = jo.getInt("size");
                            deg_effect = jo.getInt("effect");

                            // Each setColor call redraws the preview. The third color is applied
                            // only in three-color mode.
                            setColor(jo.getString("color1"), 0);
                            setColor(jo.getString("color2"), 1);
                            // Resets shading to zero so the sample appears unshaded.
                            sb_dist.setProgress(0);
                            if (_ncolores == 3) {
                                setColor(jo.getString("color3"), 2);
                            }
                            sb_grad_center.setProgress((int) (grad_center * 100));
                            // Converts the size back to slider progress. A size of 108 gives (108
                            // - 30) / 5 = 15, and if that moves the slider its listener sets
                            // cuadsize to 15 * 5 + 30 = 105.
                            sb_size.setProgress((cuadsize - 30) / 5);
                            // The sb_type listener sets the effect label and slider states and,
                            // unless dots meets three colors, redraws.
                            sb_type.setProgress(deg_effect);
                            ima.setImageBitmap(getBitmap(true, true));

                            samples_opened = false;
                            wp_samples.setVisibility(View.GONE);
                            // Sets the type icon for the sample's grad_type.
                            updateMenu();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                samples_container.addView(sample);
            }
        } catch (JSONException e1) {
            // A parse error ends the loop, so any thumbnails already added stay in the panel.
            Log.e("errorrrrrrr", e1.getMessage());
        }
    }

    /**
     * Shows the icon for the current grad_type on menu item 0. It needs the menu saved by
     * onCreateOptionsMenu, so it must not run before the options menu exists.
     */
    public void updateMenu() {
        int icono = R.drawable.gr_linear;
        switch (grad_type) {
            case 0:
                icono = R.drawable.gr_linear;
                break;
            case 1:
                icono = R.drawable.gr_circular;
                break;
            case 2:
                icono = R.drawable.gr_mirror;
                break;
            case 3:
                icono = R.drawable.gr_drop;
                break;
            case 4:
                icono = R.drawable.gr_solid;
                break;
        }
        menu.getItem(0).setIcon(icono);
    }

    /**
     * in=true fades ll from full to half opacity and keeps that state through setFillAfter;
     * in=false animates back to full. On the way in it hides the sliders that don't belong to cual
     * (0 type, 1 size, 2 shading). On the way out it shows every view in ocultables_seek. The
     * background is transparent while faded and solid #333333 otherwise.
     */
    public void fade(View ll, boolean in, int cual) {
        float from = 1f;
        float to = .5f;
        ll.setBackgroundColor(Color.parseColor("#00333333"));
        if (!in) {
            from = .5f;
            to = 1f;
            ll.setBackgroundColor(Color.parseColor("#333333"));
        }

        AlphaAnimation animation1 =
                new AlphaAnimation(from, to);
        animation1.setDuration(200);
        if (in) {
            animation1.setFillAfter(true);
        }
        ll.startAnimation(animation1);
        if (in) {
            switch (cual) {
                case 0:
                    txt_size.setVisibility(View.INVISIBLE);
                    sb_size.setVisibility(View.INVISIBLE);
                    txt_shadow.setVisibility(View.INVISIBLE);
                    sb_dist.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    txt_type.setVisibility(View.INVISIBLE);
                    tv_name.setVisibility(View.INVISIBLE);
                    sb_type.setVisibility(View.INVISIBLE);
                    txt_shadow.setVisibility(View.INVISIBLE);
                    sb_dist.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    txt_type.setVisibility(View.INVISIBLE);
                    tv_name.setVisibility(View.INVISIBLE);
                    sb_type.setVisibility(View.INVISIBLE);
                    txt_size.setVisibility(View.INVISIBLE);
                    sb_size.setVisibility(View.INVISIBLE);
                    break;
            }
        } else {
            for (int i = 0; i < ocultables_seek.size(); i++) {
                ocultables_seek.get(i).setVisibility(View.VISIBLE);
            }
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Adds a leading "#" only when the value has none anywhere, so "42b5be" becomes "#42b5be". The
     * tag keeps the string and the swatch drawable is tinted with it. Color.parseColor throws
     * IllegalArgumentException for a string it can't parse, and the paste handler catches that.
     */
    public void cambiar(ImageView cual, String value) {
        if (value.indexOf("#") == -1) {
            value = "#" + value;
        }
        cual.setTag(value);
        cual.setColorFilter(Color.parseColor(value), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Same gradient steps as getBitmap, but every input comes from the parameters instead of
     * fields, and the result always goes through applyEffect, including solid type. Some fields
     * are still read: the circles and dots effects use the swatch tags, and dots checks _ncolores.
     * With conshadow false, level_dist and shadow_color play no part.
     */
    public Bitmap _getBitmap(int ncolors, int x0, int y0, int x1, int y1, String color1, String color2, String color3, int grad_type, int effect, int size, double gradcenter, boolean conshadow) {
        Bitmap b = Bitmap.createBitmap(ww, hh, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.BLACK);
        //arreglar strings
        if (color1.indexOf('#') != 0) {
            color1 = "#" + color1;
        }
        if (color2.indexOf('#') != 0) {
            color2 = "#" + color2;
        }
        if (color3.indexOf('#') != 0) {
            color3 = "#" + color3;
        }

        //manejar los gradientes
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        int[] _gradcolors;
        float[] _gradcenterpoints;
        // Two colors use stops at 0 and 1. Three colors put the middle color at gradcenter, so 0.7
        // places it 70% of the way along.
        if (ncolors == 2) {
            _gradcolors = new int[]{
                    Color.parseColor(color1),
                    Color.parseColor(color2)
            };
            _gradcenterpoints = new float[]{0, 1};
        } else {
            _gradcolors = new int[]{
                    Color.parseColor(color1),
                    Color.parseColor(color2),
                    Color.parseColor(color3)
            };
            _gradcenterpoints = new float[]{0, (float) gradcenter, 1};
        }
        float distance;
        switch (grad_type) {
            case 0:
                // CLAMP keeps the end colors beyond the two endpoints.
                p.setShader(new LinearGradient(x0, y0, x1, y1, _gradcolors, _gradcenterpoints, Shader.TileMode.CLAMP));
                c.drawRect(0, 0, ww, hh, p);
                break; // lineal
            case 1:
                // The radius is the distance between the two points: (100,100) to (400,500) gives
                // sqrt(300² + 400²) = 500. A zero distance becomes 0.1 because RadialGradient
                // needs a positive radius.
                distance = (float) Math.sqrt((x0 - x1) * (x0 - x1) + (y0 - y1) * (y0 - y1)); //get distance
                if (distance == 0) {
                    distance = 0.1f;
                }
                p.setShader(new RadialGradient(x0, y0, distance, _gradcolors, _gradcenterpoints, Shader.TileMode.CLAMP));
                // A circle with radius twice the height, centered on the start point, covers the
                // whole bitmap whenever that point lies inside it.
                c.drawCircle(x0, y0, hh * 2, p);
                break; // radial
            case 2:
                // MIRROR repeats the gradient back and forth past the endpoints, forming bands.
                p.setShader(new LinearGradient(x0, y0, x1, y1, _gradcolors, _gradcenterpoints, Shader.TileMode.MIRROR));
                c.drawRect(0, 0, ww, hh, p);
                break; // mirror
            case 3:
                distance = (float) Math.sqrt((x0 - x1) * (x0 - x1) + (y0 - y1) * (y0 - y1)); //get distance
                if (distance == 0) {
                    distance = 0.1f;
                }
                p.setShader(new RadialGradient(x0, y0, distance, _gradcolors, _gradcenterpoints, Shader.TileMode.MIRROR));
                c.drawCircle(x0, y0, hh * 2, p);
                break; // drop
            case 4:
                // Solid type paints only the first color.
                p.setColor(Color.parseColor(color1));
                c.drawRect(0, 0, ww, hh, p);
                break; // solid
        }
        return applyEffect(b, effect, size, conshadow);
    }

    /**
     * Paints the color stops as a horizontal strip filling img_grad_pos's drawable size, so the
     * user can see where the middle color sits. Each size is raised to at least 1 because
     * createBitmap rejects zero sizes. After the first call the drawable is this bitmap, so its
     * size carries over to later calls. It also overwrites the shared grad_colors and
     * grad_center_points.
     */
    public void paint_grad_pos() {

        String color1 = (String) ima_color1.getTag(),
                color2 = (String) ima_color2.getTag(),
                color3 = (String) ima_color3.getTag();

        //arreglar strings
        if (color1.indexOf('#') != 0) {
            color1 = "#" + color1;
        }
        if (color2.indexOf('#') != 0) {
            color2 = "#" + color2;
        }
        if (color3.indexOf('#') != 0) {
            color3 = "#" + color3;
        }
        int _ww = img_grad_pos.getDrawable().getIntrinsicWidth(),
                _hh = img_grad_pos.getDrawable().getIntrinsicHeight();
        if (_ww < 1) {
            _ww = 1;
        }
        if (_hh < 1) {
            _hh = 1;
        }
        Bitmap b = Bitmap.createBitmap(_ww, _hh, Bitmap.Config.ARGB_8888);
        Paint p = new Paint();
        Canvas c = new Canvas(b);
        p.setStyle(Paint.Style.FILL);

        if (_ncolores == 2) {
            grad_colors = new int[]{
                    Color.parseColor(color1),
                    Color.parseColor(color2)
            };
            grad_center_points = new float[]{0, 1};
        } else {
            grad_colors = new int[]{
                    Color.parseColor(color1),
                    Color.parseColor(color2),
                    Color.parseColor(color3)
            };
            grad_center_points = new float[]{0, grad_center, 1};
        }
        p.setShader(new LinearGradient(0, 0, _ww, 0, grad_colors, grad_center_points, Shader.TileMode.CLAMP));
        c.drawRect(0, 0, _ww, _hh, p);
        img_grad_pos.setImageBitmap(b);
    }

    /**
     * With apply false the bitmap comes back without an effect; the dots effect relies on this to
     * get the plain gradient without recursing.
     */
    public Bitmap getBitmap(boolean apply, boolean conshadow) {
        Bitmap b = Bitmap.createBitmap(ww, hh, Bitmap.Config.ARGB_8888);
        if (soy_imagen) {
            // The copy is mutable so applyEffect can draw on it, and bmaux stays unchanged for the
            // next redraw.
            b = bmaux.copy(bmaux.getConfig(), true);
        } else {
            Canvas c = new Canvas(b);
            c.drawColor(Color.BLACK);

            String color1 = (String) ima_color1.getTag(),
                    color2 = (String) ima_color2.getTag(),
                    color3 = (String) ima_color3.getTag();
            //arreglar strings
            if (color1.indexOf('#') != 0) {
                color1 = "#" + color1;
            }
            if (color2.indexOf('#') != 0) {
                color2 = "#" + color2;
            }
            if (color3.indexOf('#') != 0) {
                color3 = "#" + color3;
            }

            //manejar los gradientes
            Paint p = new Paint();
            p.setStyle(Paint.Style.FILL);
            if (_ncolores == 2) {
                grad_colors = new int[]{
                        Color.parseColor(color1),
                        Color.parseColor(color2)
                };
                grad_center_points = new float[]{0, 1};
            } else {
                grad_colors = new int[]{
                        Color.parseColor(color1),
                        Color.parseColor(color2),
                        Color.parseColor(color3)
                };
                grad_center_points = new float[]{0, grad_center, 1};
            }
            float distance;
            switch (grad_type) {
                case 0:
                    p.setShader(new LinearGradient(x0, y0, x1, y1, grad_colors, grad_center_points, Shader.TileMode.CLAMP));
                    c.drawRect(0, 0, ww, hh, p);
                    break; // lineal
                case 1:
                    distance = (float) Math.sqrt((x0 - x1) * (x0 - x1) + (y0 - y1) * (y0 - y1)); //get distance
                    if (distance == 0) {
                        distance = 0.1f;
                    }
                    p.setShader(new RadialGradient(x0, y0, distance, grad_colors, grad_center_points, Shader.TileMode.CLAMP));
                    c.drawCircle(x0, y0, hh * 2, p);
                    break; // radial
                case 2:
                    p.setShader(new LinearGradient(x0, y0, x1, y1, grad_colors, grad_center_points, Shader.TileMode.MIRROR));
                    c.drawRect(0, 0, ww, hh, p);
                    break; // mirror
                case 3:
                    distance = (float) Math.sqrt((x0 - x1) * (x0 - x1) + (y0 - y1) * (y0 - y1)); //get distance
                    if (distance == 0) {
                        distance = 0.1f;
                    }
                    p.setShader(new RadialGradient(x0, y0, distance, grad_colors, grad_center_points, Shader.TileMode.MIRROR));
                    c.drawCircle(x0, y0, hh * 2, p);
                    break; // drop
                case 4:
                    p.setColor(Color.parseColor(color1));
                    c.drawRect(0, 0, ww, hh, p);
                    break; // solid
            }
            // Runs on every gradient redraw so the strip always matches the preview's stops.
            paint_grad_pos();
        }
        if (apply) {
            // Solid type and effect 0 skip applyEffect entirely.
            if (deg_effect != 0 && grad_type != 4) {
                b = applyEffect(b, deg_effect, cuadsize, conshadow);
            }
        }
        return b;
    }

    /**
     * Darkens or lightens one cell's color with probability level_dist. The jitter works like
     * this: a draw above 0.5 drops by 1, so it falls in (-0.5, 0.5], then divided by 5 it falls in
     * (-0.1, 0.1]. A shadow multiplies brightness by 0.95 plus jitter, a highlight by 1.05 plus
     * jitter. For example, a draw of 0.8 becomes -0.2, then -0.04, so a shadow scales brightness
     * by 0.91.
     */
    public int applyShadow(int color) {
        double rr = Math.random();
        // A coin flip from the last digit's parity of a second random draw; only the "both" mode
        // uses it.
        int rr2 = (int) (Math.random() * 100) % 2;
        double cuanto = Math.random();
        if (cuanto > .5) {
            cuanto -= 1;
        }
        cuanto /= 5;
        if (rr < level_dist) {
            //habrá sombra
            float value;
            if (shadow_color == 0) {
                //shadow
                value = .95f + (float) cuanto;
            } else {
                if (shadow_color == 2) {
                    //hightlight
                    value = 1.05f + (float) cuanto;
                } else {
                    //both
                    if (rr2 == 1) {
                        //shadow
                        value = .95f + (float) cuanto;
                    } else {
                        //hightlight
                        value = 1.05f + (float) cuanto;
                    }
                }
            }
            color = manipulateColor(color, value);
        }
        return color;
    }

    /**
     * Paints the chosen effect straight onto bitmap_ and returns that same object. Colors are
     * sampled from bb_, made with createScaledBitmap at the same size, while shapes go onto bb
     * through the canvas. Each applyShadow call draws new random numbers, so two runs with
     * conshadow true can shade different cells.
     */
    public Bitmap applyEffect(Bitmap bitmap_, int effect, int cuadsize_, boolean conshadow) {
        Bitmap bb = bitmap_,
                bb_;
        // Stretches the cell so whole cells span the width: a width of 1080 with cuadsize 175
        // gives 6 cells and a remainder of 30, so i = 175 + 30 / 6 = 180. Cells are square, since
        // cuadhh equals i.
        float auxww = bb.getWidth() / cuadsize_;
        float auxww2 = bb.getWidth() % cuadsize_;
        int i = (int) (cuadsize_ + auxww2 / auxww);
        int cuadhh = i;
        bb_ = Bitmap.createScaledBitmap(bb, bb.getWidth(), bb.getHeight(), false);
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        Canvas c = new Canvas(bb);
        // These locals hide the fields and count whole cells: 1080×1920 with i = 180 gives 6
        // across and 10 down. Most loops start at -1 and run past the last cell so partial cells
        // at the edges get painted; getPixel clamps their sample points.
        int ww = bb.getWidth() / i,
                hh = bb.getHeight() / cuadhh;
        int col, col2, col3, col4;


        switch (effect) {
            case 0:
                break;
            // Squares: each cell is filled with the color at its top-left corner.
            case 1:
                //aplicar cuadros

                for (int _i = -1; _i < ww + 1; _i++) {
                    for (int j = 0; j < hh + 1; j++) {
                        col = getPixel(bb_, _i * i, j * cuadhh);
                        if (conshadow) {
                            col = applyShadow(col);
                        }
                        p.setColor(col);
                        c.drawRect(_i * i, j * cuadhh, _i * i + i, j * cuadhh + cuadhh, p);
                    }
                }
                break;
            case 2:
                //aplicar triangulo
                for (int _i = -1; _i < ww * 2 + 1; _i++) {
                    for (int j = -1; j < hh * 2 + 1; j++) {
                        Path path = new Path();
                        int tiponormal = 0;
                        if ((_i + j) % 2 == 0) {
                            tiponormal = 1;
                        }
                        int inicialX = (_i / 2) * i;
                        int inicialY = (j / 2) * cuadhh;
                        if (tiponormal == 0) {
                            path.moveTo(inicialX, inicialY);//inicial
                            path.lineTo(inicialX + i, inicialY);//derecha
                            path.lineTo(i / 2 + inicialX, inicialY + cuadhh);//abajo
                            col2 = getPixel(bb_, _i * i / 2, j * cuadhh / 2);
                            col = getPixel(bb_, i / 2 + inicialX, inicialY + 1);
                        } else {
                            path.moveTo(inicialX, inicialY);//inicial
                            path.lineTo(i / 2 + inicialX, inicialY + cuadhh);//abajo
                            path.lineTo(inicialX - i / 2, inicialY + cuadhh);//izquierda
                            col2 = getPixel(bb_, _i * i / 2 + i / 2 - 1, j * cuadhh / 2 + cuadhh / 2 + 1);
                            col2 = getPixel(bb_, _i * i / 2, j * cuadhh / 2);
                            col = getPixel(bb_, inicialX, cuadhh / 2 + inicialY);
                        }
                        if (conshadow) {
                            col = applyShadow(col);
                        }
                        p.setColor(col);
                        path.close();
                        c.drawPath(path, p);
                    }
                }
                break;
            case 3:
                //círculos
                for (int _i = -1; _i < ww + 1; _i++) {
                    for (int j = -1; j < hh + 1; j++) {
                        col = getPixel(bb_, _i * i, j * cuadhh);
                        if (conshadow) {
                            col = applyShadow(col);
                        }
                        p.setColor(Color.parseColor((String) ima_color1.getTag()));
                        c.drawRect(_i * i, j * cuadhh, _i * i + i, j * cuadhh + cuadhh, p);
                        p.setColor(col);
                        c.drawCircle(_i * i + i / 2, j * cuadhh + cuadhh / 2, i / 2, p);
                    }
                }
                break;
            case 4:
                //aplicar rombos normales
                for (int _i = -2; _i < ww * 2 + 1; _i++) {
                    for (int j = 0; j < hh * 2 + 1; j++) {
                        Path path = new Path();
                        float inicialX = _i * i;
                        float inicialY = j * cuadhh;
                        path.moveTo(inicialX, inicialY);//inicial
                        path.lineTo(inicialX + i, inicialY);//derecha
                        path.lineTo(inicialX + i + i / 2, inicialY + cuadhh);//abajo derecha
                        path.lineTo(inicialX + i / 2, inicialY + cuadhh);//abajo izquierda
                        col2 = getPixel(bb_, (int) inicialX + i / 2, (int) inicialY + cuadhh / 2);
                        if (conshadow) {
                            col2 = applyShadow(col2);
                        }
                        p.setColor(col2);
                        path.close();
                        c.drawARGB(0, 0, 0, 0);
                        c.drawPath(path, p);
                    }
                }
                break;
            case 5:
                //aplicar flechas al revés
                for (int _i = -1; _i < ww + 1; _i++) {
                    for (int j = -1; j < hh + 1; j++) {
                        Path path = new Path();
                        float inicialX = _i * i;
                        float inicialY = j * cuadhh;
                        if (j % 2 == 0) {
                            path.moveTo(inicialX, inicialY);//inicial
                            path.lineTo(inicialX + i, inicialY);//derecha
                            path.lineTo(inicialX + i * 2, inicialY + cuadhh);//derecha2
                            path.lineTo(inicialX + i, inicialY + cuadhh);//puntita
                            col2 = getPixel(bb_, (int) inicialX + i / 2, (int) inicialY);
                        } else {
                            path.moveTo(inicialX, inicialY);//inicial
                            path.lineTo(inicialX + i, inicialY);//derecha
                            path.lineTo(inicialX, inicialY + cuadhh);//abajo
                            path.lineTo(inicialX - i, inicialY + cuadhh);//puntita
                            col = getPixel(bb_, (int) inicialX, (int) inicialY);
                            col2 = col;
                        }
                        if (conshadow) {
                            col2 = applyShadow(col2);
                        }
                        p.setColor(col2);
                        path.close();
                        c.drawARGB(0, 0, 0, 0);
                        c.drawPath(path, p);
                    }
                }
                break;
            case 6:
                //teja
                for (int _i = -1; _i < ww * 2 + 1; _i++) {
                    for (int j = -1; j < hh * 2 + 1; j++) {
                        col2 = getPixel(bb_, _i * i, j * cuadhh);
                        if (conshadow) {
                            col2 = applyShadow(col2);
                        }
                        p.setColor(col2);
                        c.drawRect(_i * i, j * cuadhh, _i * i + i, j * cuadhh + cuadhh, p);
                        c.drawCircle(_i * i + i / 2, j * cuadhh, i / 2, p);
                    }
                }
                break;
            case 7:
                //bandera
                for (int _i = -1; _i < ww * 2 + 1; _i++) {
                    for (int j = -1; j < hh * 2 + 1; j++) {
                        col2 = getPixel(bb_, _i * i, j * cuadhh);
                        if (_i % 2 == 0) {
                            if (conshadow) {
                                col2 = applyShadow(col2);
                            }
                            p.setColor(col2);
                            c.drawRect(_i * i, j * cuadhh, _i * i + i, j * cuadhh + cuadhh, p);
                            c.drawCircle(_i * i + i / 2, j * cuadhh, i / 2, p);
                        }
                    }
                }
                for (int _i = ww - 1; _i > -1; _i--) {
                    for (int j = hh; j > -1; j--) {
                        if (_i % 2 != 0) {
                            col2 = getPixel(bb_, _i * i, j * cuadhh);
                            if (conshadow) {
                                col2 = applyShadow(col2);
                            }
                            p.setColor(col2);
                            c.drawRect(_i * i, j * cuadhh, _i * i + i, j * cuadhh + cuadhh, p);
                            c.drawCircle(_i * i + i / 2, j * cuadhh + cuadhh, i / 2, p);
                        }
                    }
                }
                break;
            case 8:
                //tile
                for (int _i = -1; _i < ww + 1; _i++) {
                    for (int j = -1; j < hh + 1; j++) {
                        col2 = getPixel(bb_, _i * i, j * cuadhh);
                        col3 = getPixel(bb_, _i * i + i / 2, j * cuadhh + cuadhh / 2);
                        col4 = getPixel(bb_, _i * i + i, j * cuadhh + cuadhh);
                        if (conshadow) {
                            col2 = applyShadow(col2);
                        }
                        p.setColor(col2);
                        c.drawRect(_i * i, j * cuadhh, _i * i + i, j * cuadhh + cuadhh, p);
                        Paint p2 = new Paint();
                        p2.setStyle(Paint.Style.FILL);
                        p2.setAntiAlias(true);
                        p2.setColor(col3);
                        Path path = new Path();
                        path.moveTo(_i * i, j * cuadhh);
                        path.lineTo(_i * i + i / 2, j * cuadhh);
                        path.lineTo(_i * i, j * cuadhh + cuadhh / 2);
                        path.lineTo(_i * i + i / 2, j * cuadhh + cuadhh / 2);
                        path.lineTo(_i * i + i / 2, j * cuadhh + cuadhh);
                        path.lineTo(_i * i, j * cuadhh + cuadhh / 2);
                        path.close();
                        c.drawPath(path, p2);
                        p2.setColor(col4);
                        Path path2 = new Path();
                        path2.moveTo(_i * i + i / 2, j * cuadhh);
                        path2.lineTo(_i * i + i, j * cuadhh + cuadhh / 2);
                        path2.lineTo(_i * i + i, j * cuadhh + cuadhh);
                        path2.lineTo(_i * i + i / 2, j * cuadhh + cuadhh);
                        path2.lineTo(_i * i + i, j * cuadhh + cuadhh / 2);
                        path2.lineTo(_i * i + i / 2, j * cuadhh + cuadhh / 2);
                        path2.close();
                        c.drawPath(path2, p2);
                    }
                }
                break;
            case 9:
                //pikete
                for (int _i = -1; _i < ww / 2 + 1; _i++) {
                    for (int j = -1; j < hh * 2 + 2; j++) {
                        int offset = 0;
                        if (j % 2 == 0) {
                            offset = i;
                        }
                        col2 = getPixel(bb_, _i * i * 2 + offset + 1, j * cuadhh / 2 + 1);
                        if (conshadow) {
                            col2 = applyShadow(col2);
                        }
                        p.setColor(col2);
                        Path path = new Path();
                        path.moveTo(_i * i * 2 + offset, j * cuadhh / 2);
                        path.lineTo(_i * i * 2 + i + offset, j * cuadhh / 2 - cuadhh / 2);
                        path.lineTo(_i * i * 2 + i * 2 + offset, j * cuadhh / 2);
                        path.lineTo(_i * i * 2 + i + offset, j * cuadhh / 2 + cuadhh / 2);
                        path.close();
                        c.drawPath(path, p);
                    }
                }
                break;
            case 10:
                //efecto mejorado para el pike (liso y con borde)
                for (int _i = -1; _i < ww / 2 + 1; _i++) {
                    for (int j = -1; j < hh * 2 + 2; j++) {
                        int offset = 0;
                        if (j % 2 == 0) {
                            offset = i;
                        }
                        col2 = getPixel(bb_, _i * i * 2 + offset + 1, j * cuadhh / 2 + 1);
                        col3 = manipulateColor(col2, 1.05f);
                        if (conshadow) {
                            col2 = applyShadow(col2);
                        }
                        if (conshadow) {
                            col3 = applyShadow(col3);
                        }

                        Path path = new Path();
                        path.moveTo(_i * i * 2 + offset, j * cuadhh / 2);
                        path.lineTo(_i * i * 2 + i + offset, j * cuadhh / 2 - cuadhh / 2);
                        path.lineTo(_i * i * 2 + i + offset, j * cuadhh / 2 + cuadhh / 2);
                        path.close();
                        p.setColor(col2);
                        c.drawPath(path, p);
                        //vamos con la sombra
                        Path path2 = new Path();
                        path2.moveTo(_i * i * 2 + i + offset, j * cuadhh / 2 - cuadhh / 2);
                        path2.lineTo(_i * i * 2 + i * 2 + offset, j * cuadhh / 2);
                        path2.lineTo(_i * i * 2 + i + offset, j * cuadhh / 2 + cuadhh / 2);
                        path2.close();
                        p.setColor(manipulateColor(col3, .99f));
                        c.drawPath(path2, p);

                    }
                }
                break;
            case 11:
                //cuboooos calau
                int cuadsize_2 = (int) (i * 0.8f);
                for (int _i = -1; _i < ww + 1; _i++) {
                    for (int j = 0; j < hh * 2 + 1; j++) {
                        int offset = 0;
                        if (j % 2 == 0) {
                            offset = i / 2;
                        }
                        col2 = getPixel(bb_, _i * i + offset + i / 2, j * cuadsize_2 + i / 2);
                        if (conshadow) {
                            col2 = applyShadow(col2);
                        }
                        p.setColor(col2);
                        Path path = new Path();
                        path.moveTo(_i * i + offset, j * cuadsize_2);
                        path.lineTo(_i * i + i / 2 + offset, j * cuadsize_2 - cuadsize_2 / 2);
                        path.lineTo(_i * i + i + offset, j * cuadsize_2);
                        path.lineTo(_i * i + i / 2 + offset, j * cuadsize_2 + cuadsize_2 / 2);
                        path.close();
                        c.drawPath(path, p);
                        //segundo
                        Path path2 = new Path();
                        path2.moveTo(_i * i + offset, j * cuadsize_2);
                        path2.lineTo(_i * i + i / 2 + offset, j * cuadsize_2 + cuadsize_2 / 2);
                        path2.lineTo(_i * i + i / 2 + offset, j * cuadsize_2 + cuadsize_2 / 2 + cuadsize_2 / 2);
                        path2.lineTo(_i * i + offset, j * cuadsize_2 + cuadsize_2 / 2);
                        p.setColor(manipulateColor(col2, .90f));
                        path2.close();
                        c.drawPath(path2, p);

                        //tercero
                        Path path3 = new Path();
                        path3.moveTo(_i * i + i / 2 + offset, j * cuadsize_2 + cuadsize_2 / 2);
                        path3.lineTo(_i * i + i + offset, j * cuadsize_2);
                        path3.lineTo(_i * i + i + offset, j * cuadsize_2 + cuadsize_2);
                        path3.lineTo(_i * i + i / 2 + offset, j * cuadsize_2 + cuadsize_2 / 2 + cuadsize_2);
                        p.setColor(manipulateColor(col2, 1.1f));
                        path3.close();
                        c.drawPath(path3, p);
                    }
                }
                break;
            case 12:
                //hexágonos
                int aux_i = (int) Math.hypot(i / 2, i / 2);
                cuadsize_2 = (int) (i * 0.8f);
                for (int _i = -1; _i < ww + 1; _i++) {
                    for (int j = -1; j < hh * 1.8f + 1; j++) {
                        int offset = 0;
                        if (j % 2 == 0) {
                            offset = i / 2;
                        }
                        col2 = getPixel(bb_, _i * i + offset + i / 2, j * cuadsize_2 + i / 2);
                        if (conshadow) {
                            col2 = applyShadow(col2);
                        }
                        p.setColor(col2);
                        Path path = new Path();
                        path.moveTo(_i * i + offset, j * cuadsize_2);
                        path.lineTo(_i * i + i / 2 + offset, j * cuadsize_2 - cuadsize_2 / 2);
                        path.lineTo(_i * i + i + offset, j * cuadsize_2);
                        path.lineTo(_i * i + i + offset, j * cuadsize_2 + cuadsize_2 / 2);
                        path.lineTo(_i * i + i / 2 + offset, j * cuadsize_2 + cuadsize_2 / 2 + cuadsize_2 / 2);
                        path.lineTo(_i * i + offset, j * cuadsize_2 + cuadsize_2 / 2);
                        path.close();
                        c.drawPath(path, p);
                    }
                }
                break;
            case 13:
                //ladrillos
                int cemento = (int) (i / 20);
                for (int _i = -1; _i < ww + 1; _i++) {
                    for (int j = -1; j < hh * 2 + 2; j++) {
                        int offset = 0;
                        if (j % 2 == 0) {
                            offset = i / 2;
                        }
                        int inicialX = _i * i + offset;
                        int inicialY = j * cuadhh / 2;
                        col2 = getPixel(bb_, inicialX, inicialY);
                        p.setColor(manipulateColor(col2, 1.2f));
                        c.drawRect(inicialX, inicialY, inicialX + i, inicialY + cuadhh / 2, p);
                        if (conshadow) {
                            col2 = applyShadow(col2);
                        }
                        p.setColor(col2);
                        c.drawRect(inicialX, inicialY, inicialX + i - cemento, inicialY + cuadhh / 2 - cemento, p);
                    }
                }
                break;
            case 14:
                //dotinho
                if (_ncolores == 2) {//no funciona para 3 colores
                    col2 = Color.parseColor((String) ima_color1.getTag());
                    col3 = Color.parseColor((String) ima_color2.getTag());
                    col = Color.parseColor((String) ima_color1.getTag());
                    col4 = Color.parseColor((String) ima_color2.getTag());
                    // For a photo, the canvas is redrawn in grayscale and black and white become
                    // the ends of the scale.
                    if (soy_imagen) {
                        ColorMatrix ma = new ColorMatrix();
                        ma.setSaturation(0);
                        Paint paint = new Paint();
                        paint.setColorFilter(new ColorMatrixColorFilter(ma));
                        c.drawBitmap(bb, 0, 0, paint);
                        col2 = Color.BLACK;
                        col3 = Color.WHITE;
                    }
                    p.setColor(col4);
                    c.drawRect(0, 0, ww * i + i, hh * i + i, p);
                    // apply false returns the bitmap without an effect, so this call can't come
                    // back into the dots case.
                    Bitmap bm = getBitmap(false, conshadow);
                    bmCopy = bm.copy(bm.getConfig(), false);
                    int max_color = Math.abs(col2 - col3);
                    for (int _i = -1; _i < ww + 1; _i++) {
                        for (int j = 0; j < hh + 1; j++) {
                            int inicialX = _i * i;
                            int inicialY = j * cuadhh;
                            int current = getPixel(bmCopy, inicialX + 1, inicialY + 1);
                            current = Math.abs(current - col3);
                            float razon = Math.abs((float) current / max_color);
                            razon *= 1.5f;
                            p.setColor(col);
                            c.drawCircle(inicialX + i / 2, inicialY + i / 2, i / 2 * razon, p);
                        }
                    }
                }
                break;
            case 15:
                //reflectos
                for (int _i = -1; _i < ww + 1; _i++) {
                    for (int j = 0; j < hh + 1; j++) {
                        col = getPixel(bb_, _i * i, j * cuadhh);
                        col2 = getPixel(bb_, _i * i + i, j * cuadhh + cuadhh);
                        if (conshadow) {
                            col = applyShadow(col);
                        }
                        if (conshadow) {
                            col2 = applyShadow(col2);
                        }
                        p.setShader(new LinearGradient(_i * i, j * cuadhh, _i * i + i, j * cuadhh + cuadhh, col, col2, Shader.TileMode.CLAMP));
                        c.drawRect(_i * i, j * cuadhh, _i * i + i, j * cuadhh + cuadhh, p);
                    }
                }
                break;
            case 16:
                //rippled
                Bitmap bmpaux = bb.copy(bb.getConfig(), false);
                for (int j = -1; j < hh + 1; j++) {
                    if (j % 2 == 0) {
                        for (int _i = 0; _i < ww * 2 + 1; _i++) {
                            col = getPixel(bmpaux, i * _i / 2, i * j);
                            if (conshadow) {
                                col = applyShadow(col);
                            }
                            p.setColor(col);
                            c.drawCircle(_i * i / 2, j * i + i / 2, i / 2, p);
                            c.drawRect(_i * i / 2, j * i, _i * i / 2 + i, j * i + i, p);
                        }
                    } else {
                        for (int _i = ww * 2; _i > -2; _i--) {
                            col = getPixel(bmpaux, i * _i / 2, i * j);
                            if (conshadow) {
                                col = applyShadow(col);
                            }
                            p.setColor(col);
                            c.drawCircle(_i * i / 2 + i, j * i + i / 2, i / 2, p);
                            c.drawRect(_i * i / 2, j * i, _i * i / 2 + i, j * i + i, p);
                        }
                    }
                }
                break;
            case 17:
                //COMPLEX efecto con 3d de cruzes
                int[] suma_x = new int[]{1, 1, 0};
                int[] suma_y = new int[]{0, 1, 2};
                int[] _3rd = new int[]{0, 1, 2};
                int jj = 10;
                int offset_ = -1, side = 1;
                for (int j = -1; j < hh + 1; j++) {
                    int totalx = 0;
                    offset_--;
                    for (int _i = -1; _i < ww + 1; _i++) {
                        col = getPixel(bb_, (_i + totalx) * i + offset_ * i + side, (jj - suma_y[(_i + 1) % 3]) * i) + side;
                        if (conshadow) {
                            col = applyShadow(col);
                        }
                        p.setColor(col);
                        jj = j * 3;
                        c.drawRect((_i + totalx) * i + offset_ * i, (jj - suma_y[(_i + 1) % 3]) * i, (_i + totalx) * i + i * 3 + offset_ * i, (jj - suma_y[(_i + 1) % 3]) * i + i, p);
                        c.drawRect((_i + totalx + 1 + offset_) * i, (jj - suma_y[(_i + 1) % 3] - 1) * i, (_i + totalx + 1 + offset_) * i + i, (jj - suma_y[(_i + 1) % 3] - 1) * i + i * 3, p);
                        totalx += suma_x[(_i + 1) % 3];
                    }
                }

                break;
            case 18:
                //espolón
                Bitmap bmpaux2 = Bitmap.createScaledBitmap(bb, bb.getWidth(), bb.getHeight(), false);
                for (int _j = -1; _j < hh + 1; _j++) {
                    for (int _i = 0; _i < ww; _i++) {
                        Path path = new Path();
                        if (_i % 2 == 0) {
                            //par
                            path.moveTo(_i * i, _j * i);
                            path.lineTo(_i * i + i, _j * i + i);
                            path.lineTo(_i * i + i, _j * i + i + i);
                            path.lineTo(_i * i, _j * i + i);
                            path.lineTo(_i * i, _j * i);
                            path.close();
                        } else {
                            //non-par
                            path.moveTo(_i * i + i, _j * i);
                            path.lineTo(_i * i + i, _j * i + i);
                            path.lineTo(_i * i, _j * i + i + i);
                            path.lineTo(_i * i, _j * i + i);
                            path.lineTo(_i * i + i, _j * i);
                            path.close();
                        }
                        col = getPixel(bb_, _i * i + i / 2, _j * i + i);
                        if (conshadow) {
                            col = applyShadow(col);
                        }
                        p.setColor(col);
                        c.drawPath(path, p);
                    }
                }
                break;
            case 19:
                //escamas
                Bitmap bmpaux3 = Bitmap.createScaledBitmap(bb, bb.getWidth(), bb.getHeight(), false);
                // Scales: each scale is three concentric circles, of radius 2i, 1.5i and i, at
                // full, 0.95 and 0.90 brightness, with a small rectangle below. Centers are 4i
                // apart, even rows shift by 2i, and row spacing is 2i minus 10 px per row: i = 60
                // puts row 3 at 3 * 120 - 30 = 330.
                for (int _j = 0; _j < hh; _j++) {
                    for (int _i = -2; _i < ww + 1; _i++) {
                        int offset = 0;
                        if (_j % 2 == 0) {
                            offset = i * 2;
                        }
                        int offsety = _j * 10;
                        col = getPixel(bb_, _i * i * 4 + i / 2 + offset, _j * i + _j * i - offsety);
                        if (conshadow) {
                            col = applyShadow(col);
                        }
                        p.setColor(col);
                        //full circle
                        c.drawCircle(_i * i * 4 + i / 2 + offset, _j * i + _j * i - offsety, i * 2, p);
                        p.setColor(manipulateColor(col, .95f));
                        c.drawCircle(_i * i * 4 + i / 2 + offset, _j * i + _j * i - offsety, i * 3 / 2, p);

                        p.setColor(manipulateColor(col, .90f));
                        c.drawCircle(_i * i * 4 + i / 2 + offset, _j * i + _j * i - offsety, i * 3 / 3, p);
                        c.drawRect(_i * i * 4 + i / 2 + offset - i / 2, _j * i + _j * i + i / 2 - offsety, _i * i * 4 + i / 2 + offset + i / 2, _j * i + _j * i + i * 2 - offsety, p);
                    }
                }
                break;
            case 20:
                //overlays
                Bitmap bmpaux4 = Bitmap.createScaledBitmap(bb, bb.getWidth(), bb.getHeight(), false);
                // Overlay: a gray background, then circles on a grid like the scales. After the
                // first iteration p keeps the OVERLAY transfer mode, so every later circle is
                // blended in that mode.
                p.setColor(Color.parseColor("#888888"));
                c.drawRect(0, 0, ww * i, hh * i + i, p);
                for (int _j = 0; _j < hh; _j++) {
                    for (int _i = -1; _i < ww; _i++) {
                        int offset = 0;
                        if (_j % 2 == 0) {
                            offset = i * 2;
                        }
                        col = getPixel(bb_, _i * i * 4 + i / 2 + offset, _j * i + _j * i);
                        if (conshadow) {
                            col = applyShadow(col);
                        }
                        p.setColor(col);
                        c.drawCircle(_i * i * 4 + i / 2 + offset, _j * i + _j * i, i * 3 / 2, p);
                        PorterDuff.Mode mode = PorterDuff.Mode.OVERLAY;
                        p.setXfermode(new PorterDuffXfermode(mode));

                        c.drawCircle(_i * i * 4 + i / 2 + offset, _j * i + _j * i, i * 2, p);

                    }
                }
                break;
            case 21:
                //floor
                Bitmap bmpaux5 = Bitmap.createScaledBitmap(bb, bb.getWidth(), bb.getHeight(), false);
                // Floor: diamonds 6i wide and 6i tall on a grid 6i across and 3i down, with even
                // rows shifted 3i. Colors come from bb itself, so a diamond can pick up a color
                // painted by an earlier one. Each diamond gets a lighter (1.15) and a darker
                // (0.85) face, placed according to the row's parity.
                int inicial_i, inicial_j, offs;
                for (int _j = -2; _j < hh / 2 + 1; _j++) {
                    if (_j % 2 == 0) {
                        offs = i * 3;
                    } else {
                        offs = 0;
                    }
                    for (int _i = -2; _i < ww / 3 + 1; _i++) {
                        Path path = new Path();
                        inicial_i = _i * i * 6 + offs;
                        inicial_j = _j * i * 3;
                        path.moveTo(inicial_i, inicial_j);//inicial
                        path.lineTo(inicial_i + i * 3, inicial_j - i * 3);//arriba
                        path.lineTo(inicial_i + i * 6, inicial_j);//derecha
                        path.lineTo(inicial_i + i * 3, inicial_j + i * 3);//abajo
                        path.close();
                        col = getPixel(bb, inicial_i + i * 3 / 2, inicial_j + i * 3 / 2);
                        if (conshadow) {
                            col = applyShadow(col);
                        }
                        p.setColor(col);
                        c.drawPath(path, p);

                        if (offs == 0) {
                            //sombra
                            path.reset();
                            path.moveTo(inicial_i + i * 2, inicial_j - i * 2);// 2 arriba
                            path.lineTo(inicial_i + i * 3, inicial_j - i * 3);// 3 arriba
                            path.lineTo(inicial_i + i * 6, inicial_j);// 6 derecha
                            path.lineTo(inicial_i + i * 3 + i * 2, inicial_j + i * 3 - i * 2);
                            path.close();
                            p.setColor(manipulateColor(col, 1.15f));
                            c.drawPath(path, p);

                            //sombras rombos
                            path.reset();
                            path.moveTo(inicial_i, inicial_j);//inicial
                            path.lineTo(inicial_i + i, inicial_j - i);//arriba
                            path.lineTo(inicial_i + i * 6 - i * 2, inicial_j + i * 2);//derecha
                            path.lineTo(inicial_i + i * 3, inicial_j + i * 3);//abajo
                            path.close();
                            p.setColor(manipulateColor(col, .85f));
                            c.drawPath(path, p);
                        } else {
                            path.reset();
                            path.moveTo(inicial_i, inicial_j);//inicial
                            path.lineTo(inicial_i + i * 3, inicial_j - i * 3);//arriba
                            path.lineTo(inicial_i + i * 3 + i, inicial_j - i * 3 + i);//derecha
                            path.lineTo(inicial_i + i, inicial_j + i);//abajo
                            path.close();
                            p.setColor(manipulateColor(col, .85f));
                            c.drawPath(path, p);

                            //sombras rombos
                            path.reset();
                            path.moveTo(inicial_i + i * 6, inicial_j);//inicial
                            path.lineTo(inicial_i + i * 3, inicial_j + i * 3);
                            path.lineTo(inicial_i + i * 3 - i, inicial_j + i * 3 - i);//abajo
                            path.lineTo(inicial_i + i * 6 - i, inicial_j - i);
                            path.close();
                            p.setColor(manipulateColor(col, 1.15f));
                            c.drawPath(path, p);
                        }
                        p.setStyle(Paint.Style.STROKE);
                        path.reset();
                        path.moveTo(inicial_i, inicial_j);//inicial
                        path.lineTo(inicial_i + i * 3, inicial_j - i * 3);//arriba
                        path.lineTo(inicial_i + i * 6, inicial_j);//derecha
                        path.lineTo(inicial_i + i * 3, inicial_j + i * 3);//abajo
                        path.close();
                        p.setStyle(Paint.Style.FILL);

                    }
                }
                break;

        }

        return bb;
    }

    /**
     * Scales only the HSV brightness, keeping hue and saturation: 0.5 × 1.2 gives 0.6. HSVToColor
     * returns a fully opaque color.
     */
    public static int manipulateColor(int color, float factor) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv); // The hsv version of color
        hsv[2] *= factor;
        return Color.HSVToColor(hsv);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that doesn't implement the listener fails right away at attach time.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items left by other fragments, inflates this screen's menu and keeps a reference
        // for updateMenu.
        menu.clear();
        act.getMenuInflater().inflate(R.menu.f8, menu);
        this.menu = menu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_f8_type:
                // Cycles through the five types, with 4 wrapping back to 0, and changes the item's
                // icon to match.
                grad_type = (grad_type + 1) % 5;
                int icon = R.drawable.gr_linear;
                switch (grad_type) {
                    case 0:
                        icon = R.drawable.gr_linear;
                        toast1.setText("Linear gradient");
                        toast1.show();
                        break;
                    case 1:
                        icon = R.drawable.gr_circular;
                        toast1.setText("Radial gradient");
                        toast1.show();
                        break;
                    case 2:
                        icon = R.drawable.gr_mirror;
                        toast1.setText("Mirror gradient");
                        toast1.show();
                        break;
                    case 3:
                        icon = R.drawable.gr_drop;
                        toast1.setText("Drop gradient");
                        toast1.show();
                        break;
                    case 4:
                        icon = R.drawable.gr_solid;
                        toast1.setText("Plain color");
                        toast1.show();
                        break;
                }
                item.setIcon(icon);
                ima.setImageBitmap(getBitmap(true, true));
                break;
            case R.id.menu_f8_config:
                // Both panel items open the panel when it is closed. Config shows config2 and the
                // wand item below shows config1; both set config1_opened.
                if (config_opened) {
                    if (!config1_opened && !config2_opened) {
                        wp_config.setVisibility(View.GONE);
                        config_opened = false;
                    }
                } else {
                    wp_config.setVisibility(View.VISIBLE);
                    config_opened = true;
                }
                config1.setVisibility(View.GONE);
                config2.setVisibility(View.VISIBLE);

                config1_opened = true;
                config2_opened = false;
                break;
            case R.id.menu_f8_wand:
                if (config_opened) {
                    if (!config1_opened && !config2_opened) {
                        wp_config.setVisibility(View.GONE);
                        config_opened = false;
                    }
                } else {
                    wp_config.setVisibility(View.VISIBLE);
                    config_opened = true;
                }
                config2.setVisibility(View.GONE);
                config1.setVisibility(View.VISIBLE);
                config1_opened = true;
                config2_opened = false;
                break;
            case R.id.menu_f8_image:
                loadImage();
                break;
            case R.id.menu_f8_random:
                // Values come from (int)(random × 10000) modulo the range, so coordinates fall in
                // 0..ww-1 and 0..hh-1. The type is 0..3, never solid, and the effect is 0..19,
                // never 20 or 21. Size progress 0..49 gives a cell size of 30..275 px.
                x0 = (int) (Math.random() * 10000) % ww;
                x1 = (int) (Math.random() * 10000) % ww;
                y0 = (int) (Math.random() * 10000) % hh;
                y1 = (int) (Math.random() * 10000) % hh;
                grad_type = (int) (Math.random() * 10000) % 4;
                deg_effect = (int) (Math.random() * 10000) % 20;
                int aux_cuadsize = (int) (Math.random() * 10000) % 50;
                cuadsize = aux_cuadsize * 5 + 30;
                // These setProgress calls run the slider listeners, which redraw; dots with three
                // colors also shows its warning toast.
                sb_size.setProgress(aux_cuadsize);
                sb_type.setProgress(deg_effect);
                updateMenu();
                setColor(alnezoColorUtils.getRandomColorHEX(), 0);
                setColor(alnezoColorUtils.getRandomColorHEX(), 1);
                setColor(alnezoColorUtils.getRandomColorHEX(), 2);
                soy_imagen = false;
                ima.setImageBitmap(getBitmap(true, true));
                break;
            case R.id.menu_f8_random_colors:
                setColor(alnezoColorUtils.getRandomColorHEX(), 0);
                setColor(alnezoColorUtils.getRandomColorHEX(), 1);
                setColor(alnezoColorUtils.getRandomColorHEX(), 2);
                soy_imagen = false;
                ima.setImageBitmap(getBitmap(true, true));
                break;
            case R.id.menu_f8_random_effect:
                x0 = (int) (Math.random() * 10000) % ww;
                x1 = (int) (Math.random() * 10000) % ww;
                y0 = (int) (Math.random() * 10000) % hh;
                y1 = (int) (Math.random() * 10000) % hh;
                grad_type = (int) (Math.random() * 10000) % 4;
                deg_effect = (int) (Math.random() * 10000) % 20;
                int aux_cuadsize2 = (int) (Math.random() * 10000) % 50;
                cuadsize = aux_cuadsize2 * 5 + 30;
                sb_size.setProgress(aux_cuadsize2);
                sb_type.setProgress(deg_effect);
                updateMenu();
                soy_imagen = false;
                ima.setImageBitmap(getBitmap(true, true));
                break;
            case R.id.menu_f8_save:
                saveImage();
                break;
            case R.id.menu_f8_share:
                // The rendered image goes into the media store; the returned content URI is opened
                // and written again as quality-100 JPEG, then offered to other apps through
                // ACTION_SEND.
                Bitmap cs = getBitmap(true, true);
                Uri file = Uri.parse(MediaStore.Images.Media.insertImage(getContext().getContentResolver(), cs, "Wallpaper", null));
                OutputStream outStream = null;
                try {
                    outStream = getContext().getContentResolver().openOutputStream(file);
                    cs.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_STREAM, file);
                sharingIntent.setType("image/jpeg");
                getContext().startActivity(Intent.createChooser(sharingIntent, "Erfolg teilen!"));
                break;
            case R.id.menu_f8_copy:
                // Writes the current settings as JSON with the sample keys and an empty name,
                // after adding "#" to each color as the other readers do. Coordinates are stored
                // in this screen's pixels, while paste reads them as design-frame values; the two
                // agree on a 1080×1920 display.
                String color1 = (String) ima_color1.getTag(),
                        color2 = (String) ima_color2.getTag(),
                        color3 = (String) ima_color3.getTag();
                if (color1.indexOf('#') != 0) {
                    color1 = "#" + color1;
                }
                if (color2.indexOf('#') != 0) {
                    color2 = "#" + color2;
                }
                if (color3.indexOf('#') != 0) {
                    color3 = "#" + color3;
                }

                String fSharedText =
                        "{" +
                                "\"ncolors\":" + _ncolores +
                                ",\"name\":\"\"" +
                                ",\"x0\":" + x0 +
                                ",\"y0\":" + y0 +
                                ",\"x1\":" + x1 +
                                ",\"y1\":" + y1 +
                                ",\"type\":" + grad_type +
                                ",\"size\":" + cuadsize +
                                ",\"effect\":" + deg_effect +
                                ",\"color1\":\"" + color1 + "\"" +
                                ",\"color2\":\"" + color2 + "\"" +
                                ",\"color3\":\"" + color3 + "\"" +
                                ",\"gradcenter\":" + grad_center +
                                "}";
                // Before Honeycomb only the text-based android.text.ClipboardManager exists; later
                // versions use ClipData.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager clipboard = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(fSharedText);
                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Wallpaper code copied to clipboard", fSharedText);
                    clipboard.setPrimaryClip(clip);
                }
                Toast.makeText(act, "Wallpaper code copied to clipboard", Toast.LENGTH_SHORT).show();
                break;
            case R.id.menu_f8_paste:
                // Reads the first clip item as text. No clip, or a non-text item, gives "" and the
                // paste is skipped.
                String cliptxt;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager clipboard = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
                    cliptxt = clipboard.getText().toString();
                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
                    CharSequence cliptext = clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip().getItemAt(0).getText() : null;
                    cliptxt = cliptext == null ? "" : cliptext.toString();
                }
                if (!"".equals(cliptxt)) {
                    try {
                        // Same steps and order as a sample click: sb_ncol's listener must set
                        // _ncolores before the three-color check. A missing key or a malformed
                        // color throws, shows the toast, and leaves any fields already assigned in
                        // place.
                        JSONObject jo = new JSONObject(cliptxt);
                        Log.e(">L>L>L>L>", jo.toString());
                        sb_ncol.setProgress(jo.getInt("ncolors") - 2);
                        grad_center = (float) jo.getDouble("gradcenter");
                        // Pasted coordinates are treated as designWidth×designHeight values and
                        // scaled to this screen, the same way the samples are.
                        x0 = jo.getInt("x0") * ww / designWidth;
                        y0 = jo.getInt("y0") * hh / designHeight;
                        x1 = jo.getInt("x1") * ww / designWidth;
                        y1 = jo.getInt("y1") * hh / designHeight;
                        grad_type = jo.getInt("type");
                        cuadsize = jo.getInt("size");
                        deg_effect = jo.getInt("effect");

                        setColor(jo.getString("color1"), 0);
                        setColor(jo.getString("color2"), 1);
                        sb_dist.setProgress(0);
                        if (_ncolores == 3) {
                            setColor(jo.getString("color3"), 2);
                        }
                        sb_grad_center.setProgress((int) (grad_center * 100));
                        sb_size.setProgress((cuadsize - 30) / 5);
                        sb_type.setProgress(deg_effect);
                        ima.setImageBitmap(getBitmap(true, true));

                        samples_opened = false;
                        wp_samples.setVisibility(View.GONE);
                    } catch (JSONException | IllegalArgumentException e) {
                        Toast.makeText(getContext(), "Uncorrect wallpaper", Toast.LENGTH_SHORT).show();
                    }
                    String values[] = cliptxt.split(",");
                    Pattern pattern = Pattern.compile("[0-9a-fA-F]+");
                    for (int i = 0; i < values.length; i++) {
                        if (pattern.matcher(values[i]).matches()) {
                        }
                    }
                }
                break;
            case R.id.menu_f8_palette:
                // Sends the first two colors to the activity, plus the third in three-color mode.
                if (_ncolores == 3) {
                    act.__definePaletteFromWallpaper((String) ima_color1.getTag(), (String) ima_color2.getTag(), (String) ima_color3.getTag());
                } else {
                    act.__definePaletteFromWallpaper((String) ima_color1.getTag(), (String) ima_color2.getTag());
                }
                break;
            case R.id.menu_f8_samples:
                // Thumbnails are built only once. A failure hides the menu item, although the
                // panel is still shown below.
                if (!samples_loaded) {
                    try {
                        loadSamples();
                        samples_loaded = true;
                    } catch (Exception e) {
                        item.setVisible(false);
                    }
                }
                samples_opened = true;
                wp_samples.setVisibility(View.VISIBLE);
                break;
            case R.id.menu_f8_help:
                // Arms the one-time drag hint that the next ACTION_DOWN shows.
                ayuda = true;
                toast1.setText("Tap on screen to start");
                toast1.show();
                break;
            case R.id.menu_f8_free:
                promo.setVisibility(View.VISIBLE);
                promo_opened = true;
                act.FAB.setImageResource(R.drawable.ic_close);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Index 0 and 1 pick the first two swatches; 2 or any other value picks the third. Each call
     * redraws, so setting three colors redraws three times.
     */
    public void setColor(String color, int cual) {
        switch (cual) {
            case 0:
                cambiar(ima_color1, color);
                break;
            case 1:
                cambiar(ima_color2, color);
                break;
            case 2:
            default:
                cambiar(ima_color3, color);
                break;
        }
        ima.setImageBitmap(getBitmap(true, true));
    }

    /**
     * Runs when this screen takes the shared FAB. While the promo is open, a press closes it and
     * calls act.sp.setPromo(). Otherwise a press renders a fresh bitmap and installs it as the
     * wallpaper; that render reshuffles the random shading, so it need not match the preview cell
     * for cell. An IOException from setBitmap is swallowed with no message.
     */
    @Override
    public void doFAB() {
        act.setMenuItem(7);
        FloatingActionButton FAB = (FloatingActionButton) getActivity().findViewById(R.id.fab);
        FAB.setVisibility(View.VISIBLE);
        FAB.setImageResource(R.drawable.ok);
        FAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (promo_opened) {
                        promo_opened = false;
                        promo.setVisibility(View.GONE);
                        act.sp.setPromo();
                        act.FAB.setImageResource(R.drawable.ok);
                    } else {
                        wp.setBitmap(getBitmap(true, true));
                        Toast.makeText(getContext(), "Wallpaper changed", Toast.LENGTH_LONG).show();
                    }
                } catch (IOException e) {

                }
            }
        });
        act.toolbar.setTitle("Create Wallpaper");

    }

    /**
     * abrir imagen
     **/
    public void loadImage() {
        // Only API 23 and later ask for access; older versions have it from the install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Reading a picked image needs READ_EXTERNAL_STORAGE. Without it the request goes out
            // with code 2000, and onRequestPermissionsResult opens the picker once it is granted.
            if (checkPermission(1)) {

                do_abrir_imagen();
            } else {
                requestPermission(1);
            }
        } else {
            do_abrir_imagen();
        }
    }

    /**
     * Turns the picked content URI into a file path through its DATA column and decodes that file.
     * A missing row or path ends in a NullPointerException or a null bitmap, which
     * onActivityResult handles.
     */
    public Bitmap getPicture(Uri selectedImage) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = act.getApplicationContext().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        String picturePath = cursor.getString(columnIndex);
        cursor.close();
        return BitmapFactory.decodeFile(picturePath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002 is the picker's request code. A cancelled pick leaves data null, and the
        // NullPointerException from that is caught like a failed load.
        if (requestCode == 1002) {
            Bitmap bm = null;
            try {
                bm = Bitmap.createBitmap(getPicture(data.getData()));
            } catch (NullPointerException e) {
                Toast.makeText(act, "Image can't be loaded.\nChoose another source.", Toast.LENGTH_SHORT).show();
                return;
            }
            // Scales to the preview width while keeping the aspect ratio: a 4000×3000 photo on a
            // 1080-wide preview becomes 1080×810.
            float imaw = ima.getWidth();
            float bm3h = bm.getHeight(),
                    bm3w = bm.getWidth(),
                    razon = bm3h * imaw / bm3w;
            bmaux = Bitmap.createScaledBitmap(bm, (int) imaw, (int) razon, false);
            soy_imagen = true;
            //cambiar algunas cosas x defecto
            sb_size.setProgress(0);

            ima.setImageBitmap(getBitmap(true, true));
        }
    }

    public void saveImage() {
        // Only API 23 and later ask for access; older versions have it from the install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Saving needs WRITE_EXTERNAL_STORAGE, requested with code 1000 when missing.
            if (checkPermission(0)) {
                do_guardar();
            } else {
                requestPermission(0);
            }
        } else {
            do_guardar();
        }
    }

    /**
     * tipo 0 checks write access and 1 checks read access; any other value returns false.
     */
    protected boolean checkPermission(int tipo) {
        boolean salida = false;
        switch (tipo) {
            case 0://guardar
                int result = ContextCompat.checkSelfPermission(act,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (result == PackageManager.PERMISSION_GRANTED) {
                    salida = true;
                }
                break;
            case 1://abrir imagen
                int result1 = ContextCompat.checkSelfPermission(act,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
                if (result1 == PackageManager.PERMISSION_GRANTED) {
                    salida = true;
                }
                break;
        }
        return salida;
    }

    protected void requestPermission(int tipo) {
        switch (tipo) {
            case 0://guardar
                // If the system says a rationale should be shown, only the toast appears and no
                // request is made this time.
                if (ActivityCompat.shouldShowRequestPermissionRationale(act, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(act, "Write External Storage permission allows us to do store images. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                1000);
                    }
                }
                break;
            case 1://abrir imagen
                if (ActivityCompat.shouldShowRequestPermissionRationale(act,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    Toast.makeText(act, "Write External Storage permission allows us to do store images. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                2000);
                    }
                }
                break;
        }
    }

    /**
     * 1000 and 2000 match the codes sent in requestPermission. A denial or an empty result does
     * nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1000: //guardar
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    do_guardar();
                }
                break;
            case 2000:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    do_abrir_imagen();
                }
                break;
        }
    }

    public void do_abrir_imagen() {
        // Any app that can pick an image answers; the result comes back to onActivityResult as
        // request 1002.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, 1002);
    }

    public void do_guardar() {
        // Saves into a CR_Wallpapers folder at the external storage root. The name carries a
        // timestamp down to the second, so two saves in the same second share a name and the older
        // file is deleted first.
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/CR_Wallpapers");
        myDir.mkdirs();
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String n = simpleDateFormat.format(calendar.getTime());
        String fname = "CR_WP_" + n + ".jpg";
        File file = new File(myDir, fname);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            // A fresh render, so random shading can differ from the preview. Any failure while
            // writing gives the "can't be saved" toast.
            Bitmap bm = getBitmap(true, true);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            Toast.makeText(getContext(), "Wallpaper saved in your gallery", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "Wallpaper can't be saved", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Clamps the point into the bitmap before reading it: (-180, 2000) on 1080×1920 reads (0,
     * 1919). The effect loops depend on this, since they sample up to a cell or more outside the
     * edges.
     */
    public int getPixel(Bitmap b, int x, int y) {
        if (x >= b.getWidth()) {
            x = b.getWidth() - 1;
        }
        if (x < 0) {
            x = 0;
        }
        if (y >= b.getHeight()) {
            y = b.getHeight() - 1;
        }
        if (y < 0) {
            y = 0;
        }
        return b.getPixel(x, y);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called from onButtonPressed; onAttach requires the host activity to implement it.
         */
        void onFragmentInteraction(Uri uri);
    }
}
