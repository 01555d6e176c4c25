/*
 * Lets the user build one RGB color and shows colors derived from it. The three seek bars are the
 * single path to the screen: each change listener copies its bar into RR/GG/BB, updates the shared
 * AlnezoColorUtils model, repaints the preview and its inverse, and calls paint_deg to refill the
 * swatches and the label. Every other input writes into the bars, either directly or by setting
 * RR/GG/BB and calling reloadColoraco. Those inputs are a hex keypad, swatch taps, a drag on the
 * preview, arrow buttons, a random button, a picker dialog and paste. The options menu and the FAB
 * pass the current color on to MainActivity. All views are found and wired in onCreateView, so the
 * other methods assume it has already run.
 */
package com.alnezo.colorreference;

import android.app.WallpaperManager;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.text.ClipboardManager;
import android.text.InputType;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;

import yuku.ambilwarna.AmbilWarnaDialog;

public class Fragment2_definecolor extends CRFragment {

    private OnFragmentInteractionListener mListener;

    /**
     * Current channel values, each 0..255. The seek bar listeners keep them equal to the bars.
     * Assigning them alone changes nothing on screen until reloadColoraco pushes them into the
     * bars.
     */
    int RR = 0, GG = 0, BB = 0;
    SeekBar seekred, seekgreen, seekblue;
    /**
     * lastX is the horizontal anchor for the drag gesture on the preview. It is compared with each
     * move event to decide whether to step the color up or down.
     */
    int lastX, lastY;
    RelativeLayout coloraco;
    ImageView colorAdd, colorSearch, colorRandom, colorInfo, colorList, showTeclado;
    LinearLayout teclado, tecladomuestra, nada;
    TextView tecladoHEX, teclado0, teclado1, teclado2, teclado3, teclado4, teclado5, teclado6, teclado7,
    teclado8, teclado9, tecladoA, tecladoB, tecladoC, tecladoD, tecladoE, tecladoF;
    ImageView tecladoOK, tecladoCANCEL, tecladoBACK, tecladoCLEAR;
    MainActivity act;
    /**
     * tipoHEX picks the label format used by pintarHEXNombre, cycling 0..3. FABvis stores the
     * FAB's visibility from just before the keypad hid it, so cancel and OK can restore it.
     */
    int tipoHEX = 0, FABvis = View.GONE;
    /**
     * When true (and selector_gr is -1), doFAB shows an OK button that sends the color to the
     * activity with soySelectorPaletaIndex, then clears this flag.
     */
    boolean soySelectorPaleta = false;
    int soySelectorPaletaIndex = 0;
    /**
     * Shared color model. Every reader of its derived colors or strings depends on setColor having
     * been called with the current RR/GG/BB first, which the seek listeners and paint_deg do.
     */
    AlnezoColorUtils dmenacolors = new AlnezoColorUtils(0,0,0);
    /**
     * Digit keys in the same order as HEXchars, so key i types HEXchars[i].
     */
    ArrayList<TextView> teclados = new ArrayList<>();
    /**
     * Digits typed on the keypad, 0 to 6 characters, without a leading "#". OK accepts only
     * exactly six.
     */
    String defineHEX = "";
    TextView nombreHEX;
    Vibrator vib;
    View rootView;
    /**
     * -1 means no gradient selection is pending. Any value above -1 makes the FAB send the color
     * to __gradientFromDefine with that index, then resets it. It takes priority over
     * soySelectorPaleta.
     */
    int selector_gr = -1;

    LinearLayout coloricos_inverso, coloricos_light, coloricos_complementarios, coloricos_gradinv,
    coloricos_deg;
    LinearLayout comple1, comple2, comple3,
            light1, light2, light3, light4, light5,
            gradinv1, gradinv2, gradinv3, gradinv4, gradinv5,
            deg1, deg2, deg3, deg4, deg5, deg6;

    LinearLayout redal, redar, greenal, greenar, bluear, blueal, barrabotonescoloraco;

    LinearLayout selectorcoloritos_izq, selectorcoloritos_der;

    TextView tipocoloritos;

    /**
     * Position equals digit value: index 10 is "A", 15 is "F".
     */
    String[] HEXchars = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F"};

    /**
     * Index into both coloricos_ll and coloricos_nombres, so it must stay within 0..4.
     */
    int current_coloricos = 1;
    /**
     * Same order as the coloricos_ll array built in onCreateView, not the order of the field
     * declarations. Index 1 is the complementary group and 2 the darker/lighter group.
     */
    String[] coloricos_nombres = { "Inverse", "Complementary", "Darker/Lighter",
    "Gradient to inverse", "Harmonics"};


    /**
     * Inflates the layout, finds every view and attaches all listeners. The keypad, seek bar,
     * swatch and gesture listeners share the fragment fields declared above.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        this.setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.fragment_fragment2_definecolor, container, false);
        vib = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        act = (MainActivity) getActivity();
        // Starts the model at black, matching the black backgrounds given to the preview and its
        // inverse further down.
        dmenacolors.setColor(0,0,0);
        // Restores the last swatch group the user viewed. It is used directly as an array index
        // below, so the stored value must lie in 0..4.
        current_coloricos = act.sp.cucol;

        nombreHEX = (TextView) rootView.findViewById(R.id.nombrehex);
        nombreHEX.setShadowLayer(3, 0, 0, Color.BLACK);
        nombreHEX.setTextSize(25);
        // Each tap moves to the next label format and wraps with modulo: format 3 becomes 4 % 4 =
        // 0, back to hex.
        nombreHEX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipoHEX++;
                tipoHEX = tipoHEX % 4;
                pintarHEXNombre();
            }
        });

        tipocoloritos = (TextView) rootView.findViewById(R.id.tipocoloritos);


        coloricos_inverso = (LinearLayout) rootView.findViewById(R.id.coloritos_inverso);
        coloricos_light = (LinearLayout) rootView.findViewById(R.id.coloricos_light);
        coloricos_complementarios = (LinearLayout) rootView.findViewById(R.id.coloricos_complementarios);
        coloricos_gradinv = (LinearLayout) rootView.findViewById(R.id.coloricos_gradinv);
        coloricos_deg = (LinearLayout) rootView.findViewById(R.id.coloricos_deg);

        // The position in this array is the value stored in current_coloricos and persisted
        // through act.sp. Reordering it changes which group a saved index shows.
        final LinearLayout coloricos_ll[] = { coloricos_inverso, coloricos_complementarios, coloricos_light, coloricos_gradinv,
        coloricos_deg};


        comple1 = (LinearLayout) rootView.findViewById(R.id.complementarios1);
        comple2 = (LinearLayout) rootView.findViewById(R.id.complementarios2);
        comple3 = (LinearLayout) rootView.findViewById(R.id.complementarios3);

        light1 = (LinearLayout) rootView.findViewById(R.id.light1);
        light2 = (LinearLayout) rootView.findViewById(R.id.light2);
        light3 = (LinearLayout) rootView.findViewById(R.id.light3);
        light4 = (LinearLayout) rootView.findViewById(R.id.light4);
        light5 = (LinearLayout) rootView.findViewById(R.id.light5);

        gradinv1 = (LinearLayout) rootView.findViewById(R.id.gradinv1);
        gradinv2 = (LinearLayout) rootView.findViewById(R.id.gradinv2);
        gradinv3 = (LinearLayout) rootView.findViewById(R.id.gradinv3);
        gradinv4 = (LinearLayout) rootView.findViewById(R.id.gradinv4);
        gradinv5 = (LinearLayout) rootView.findViewById(R.id.gradinv5);

        deg1 = (LinearLayout) rootView.findViewById(R.id.deg1);
        deg2 = (LinearLayout) rootView.findViewById(R.id.deg2);
        deg3 = (LinearLayout) rootView.findViewById(R.id.deg3);
        deg4 = (LinearLayout) rootView.findViewById(R.id.deg4);
        deg5 = (LinearLayout) rootView.findViewById(R.id.deg5);
        deg6 = (LinearLayout) rootView.findViewById(R.id.deg6);


        showTeclado = (ImageView) rootView.findViewById(R.id.color_hash);

        teclado = (LinearLayout) rootView.findViewById(R.id.teclado);
        tecladomuestra = (LinearLayout) rootView.findViewById(R.id.tecladomuestra);
        nada = (LinearLayout) rootView.findViewById(R.id.nada);

        tecladoHEX = (TextView) rootView.findViewById(R.id.tecladoHEX);
        teclado0 = (TextView) rootView.findViewById(R.id.teclado0);
        teclado1 = (TextView) rootView.findViewById(R.id.teclado1);
        teclado2 = (TextView) rootView.findViewById(R.id.teclado2);
        teclado3 = (TextView) rootView.findViewById(R.id.teclado3);
        teclado4 = (TextView) rootView.findViewById(R.id.teclado4);
        teclado5 = (TextView) rootView.findViewById(R.id.teclado5);
        teclado6 = (TextView) rootView.findViewById(R.id.teclado6);
        teclado7 = (TextView) rootView.findViewById(R.id.teclado7);
        teclado8 = (TextView) rootView.findViewById(R.id.teclado8);
        teclado9 = (TextView) rootView.findViewById(R.id.teclado9);
        tecladoA = (TextView) rootView.findViewById(R.id.tecladoA);
        tecladoB = (TextView) rootView.findViewById(R.id.tecladoB);
        tecladoC = (TextView) rootView.findViewById(R.id.tecladoC);
        tecladoD = (TextView) rootView.findViewById(R.id.tecladoD);
        tecladoE = (TextView) rootView.findViewById(R.id.tecladoE);
        tecladoF = (TextView) rootView.findViewById(R.id.tecladoF);
        tecladoOK = (ImageView) rootView.findViewById(R.id.tecladoOK);
        tecladoCLEAR = (ImageView) rootView.findViewById(R.id.tecladoCLEAR);
        tecladoCANCEL = (ImageView) rootView.findViewById(R.id.tecladoCANCEL);
        tecladoBACK = (ImageView) rootView.findViewById(R.id.tecladoBACK);

        teclados.add(teclado0);
        teclados.add(teclado1);
        teclados.add(teclado2);
        teclados.add(teclado3);
        teclados.add(teclado4);
        teclados.add(teclado5);
        teclados.add(teclado6);
        teclados.add(teclado7);
        teclados.add(teclado8);
        teclados.add(teclado9);
        teclados.add(tecladoA);
        teclados.add(tecladoB);
        teclados.add(tecladoC);
        teclados.add(tecladoD);
        teclados.add(tecladoE);
        teclados.add(tecladoF);

        // ii is a final copy of i so each listener keeps its own digit. The listener for i = 10
        // appends "A".
        for (int i = 0; i < teclados.size(); i++) {
            final int ii = i;
            teclados.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Presses beyond six digits are ignored silently, with no vibration.
                    if (defineHEX.length() < 6) {
                        defineHEX += HEXchars[ii];
                        vib.vibrate(10);
                        pintaTeclado();
                    }
                }
            });
        }


        // Hides the keypad without touching the color. defineHEX stays as it is but is cleared the
        // next time the keypad opens.
        tecladoCANCEL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vib.vibrate(10);
                teclado.setVisibility(View.GONE);
                act.FAB.setVisibility(FABvis);
            }
        });
        tecladoOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vib.vibrate(10);
                // Only a complete six-digit string is parsed, with "#" prepended. For "FF8000" the
                // bars get 255, 128 and 0. Each setProgress fires its listener, so RR/GG/BB and
                // all swatches update through the normal path.
                if (defineHEX.length() == 6) {
                    teclado.setVisibility(View.GONE);
                    act.FAB.setVisibility(FABvis);

                    seekred.setProgress(Color.red(Color.parseColor("#" + defineHEX)));
                    seekgreen.setProgress(Color.green(Color.parseColor("#" + defineHEX)));
                    seekblue.setProgress(Color.blue(Color.parseColor("#" + defineHEX)));
                } else {
                    // no es un color hex correcto
                    Toast.makeText(getContext(), "Invalid HEX color", Toast.LENGTH_SHORT).show();
                }
            }
        });
        tecladoBACK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vib.vibrate(10);
                // The guard keeps substring from getting a negative end index when nothing has
                // been typed yet.
                if (defineHEX.length() >= 1) {
                    defineHEX = defineHEX.substring(0, defineHEX.length() - 1);
                    pintaTeclado();
                }
            }
        });
        tecladoCLEAR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vib.vibrate(10);
                defineHEX = "";
                pintaTeclado();
            }
        });
        // Registering a listener makes this view clickable. Taps landing on it are consumed here
        // and go no further.
        nada.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nada
            }
        });

        // Saves the FAB's visibility before hiding it, so the keypad's cancel and OK can restore
        // it. Input starts empty each time the keypad opens.
        showTeclado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vib.vibrate(10);
                teclado.setVisibility(View.VISIBLE);
                FABvis = act.FAB.getVisibility();
                act.FAB.setVisibility(View.GONE);
                defineHEX = "";
                pintaTeclado();
            }
        });

        barrabotonescoloraco = (LinearLayout) rootView.findViewById(R.id.barrabotonescoloraco);
        // Shared by every swatch. It reads the color the swatch is painted with and copies it into
        // the bars. The cast needs a ColorDrawable background, which paint_deg provides through
        // setBackgroundColor. Alpha is dropped.
        View.OnClickListener clickColor = new View.OnClickListener() {
            public void onClick(View v) {
                ColorDrawable bground = (ColorDrawable) v.getBackground();
                int back = bground.getColor();
                int red = Color.red(back);
                int green = Color.green(back);
                int blue = Color.blue(back);
                seekred.setProgress(red);
                seekgreen.setProgress(green);
                seekblue.setProgress(blue);
            }
        };
        coloricos_inverso.setOnClickListener(clickColor);
        comple1.setOnClickListener(clickColor);
        comple2.setOnClickListener(clickColor);
        comple3.setOnClickListener(clickColor);
        light1.setOnClickListener(clickColor);
        light2.setOnClickListener(clickColor);
        light3.setOnClickListener(clickColor);
        light4.setOnClickListener(clickColor);
        light5.setOnClickListener(clickColor);
        gradinv1.setOnClickListener(clickColor);
        gradinv2.setOnClickListener(clickColor);
        gradinv3.setOnClickListener(clickColor);
        gradinv4.setOnClickListener(clickColor);
        gradinv5.setOnClickListener(clickColor);
        deg1.setOnClickListener(clickColor);
        deg2.setOnClickListener(clickColor);
        deg3.setOnClickListener(clickColor);
        deg4.setOnClickListener(clickColor);
        deg5.setOnClickListener(clickColor);
        deg6.setOnClickListener(clickColor);

        // The seek bar fields are assigned after listeners above refer to them. This works because
        // those listeners read the fields only when they run, after onCreateView has finished.
        seekred = (SeekBar) rootView.findViewById(R.id.seekred);
        seekgreen = (SeekBar) rootView.findViewById(R.id.seekgreen);
        seekblue = (SeekBar) rootView.findViewById(R.id.seekblue);

        colorRandom = (ImageView) rootView.findViewById(R.id.color_random);
        colorRandom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Math.random() is in [0,1), so times 256 and floored gives 0..255 inclusive for
                // each channel. reloadColoraco then pushes the result into the bars.
                RR = (int)Math.floor((Math.random()*256));
                GG = (int)Math.floor((Math.random()*256));
                BB = (int)Math.floor((Math.random()*256));
                vib.vibrate(10);

                reloadColoraco();
            }
        });

        colorList = (ImageView) rootView.findViewById(R.id.color_lista);
        colorList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vib.vibrate(10);
                act.cambiarF(act.FRAGMENT_DEFINECOLOR, act.FRAGMENT_COLORLIST);
            }
        });

        colorAdd = (ImageView) rootView.findViewById(R.id.color_add);
        colorAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vib.vibrate(10);

                // Duplicates are detected by hex value through the activity's list. A color that
                // already exists is only reported, not added again.
                if (act.existsColor(dmenacolors.getHEX())) {
                    Toast.makeText(getContext(), "Color "+ dmenacolors.getHEXString() + " already exists" , Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(act);
                    builder.setTitle("Color name");
                    // Set up the input
                    final EditText input = new EditText(act);
                    input.setHint("Can be empty");
                    // Specify the type of input expected: plain text
                    input.setInputType(InputType.TYPE_CLASS_TEXT);

                    // Converts dp padding to pixels. At density 2 the padding is 38, 10, 28 and 10
                    // px.
                    float dpi = act.getResources().getDisplayMetrics().density;

                    builder.setView(input, (int) (19*dpi), (int) (5*dpi), (int) (14*dpi), (int) (5*dpi));
                    // Set up the buttons
                    builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Stores the hex without its "#", with the typed name (possibly
                            // empty), then saves the list and refreshes the list view.
                            act.__colores.add(new CRColor(dmenacolors.getHEXString().replace("#", ""),
                                    input.getText().toString(),
                                    1));
                            act.guardarColores();
                            Toast.makeText(getContext(), dmenacolors.getHEXString() + " added to color list", Toast.LENGTH_SHORT).show();
                            act.__updateColorList();
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                    builder.show();
                }
            }
        });

        colorSearch = (ImageView) rootView.findViewById(R.id.color_search);
        colorSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vib.vibrate(10);
                // The picker opens on the current color. Only OK changes anything: it copies the
                // picked channels and pushes them into the bars. Cancel leaves the color as it
                // was.
                AmbilWarnaDialog cp = new AmbilWarnaDialog(getActivity(), Color.rgb(RR, GG, BB), new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    public void onCancel(AmbilWarnaDialog dialog) {

                    }
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        RR = Color.red(color);
                        GG = Color.green(color);
                        BB = Color.blue(color);
                        reloadColoraco();
                    }
                });
                cp.show();
            }
        });

        colorInfo = (ImageView) rootView.findViewById(R.id.color_masinfo);
        colorInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vib.vibrate(10);

                act.__colorInfoFromDefine(dmenacolors.parse(RR, GG, BB));
            }
        });

        coloraco = (RelativeLayout) rootView.findViewById(R.id.coloraco);
        coloraco.setBackgroundColor(Color.parseColor("#000000"));


        selectorcoloritos_izq = (LinearLayout) rootView.findViewById(R.id.selectorcoloritos_izq);
        selectorcoloritos_der = (LinearLayout) rootView.findViewById(R.id.selectorcoloritos_der);

        // Hides every group, then shows only the selected one, so exactly one group is visible at
        // a time.
        for (int i = 0; i < coloricos_ll.length; i++) {
            coloricos_ll[i].setVisibility(View.GONE);
        }
        coloricos_ll[current_coloricos].setVisibility(View.VISIBLE);

        tipocoloritos.setText(coloricos_nombres[current_coloricos]);

        // Steps to the previous group and wraps from 0 to 4, saving the choice so the next
        // onCreateView restores it.
        selectorcoloritos_izq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coloricos_ll[current_coloricos].setVisibility(View.GONE);
                current_coloricos--;
                if (current_coloricos < 0) current_coloricos = coloricos_ll.length - 1;
                act.sp.setCucol(current_coloricos);
                coloricos_ll[current_coloricos].setVisibility(View.VISIBLE);
                tipocoloritos.setText(coloricos_nombres[current_coloricos]);
            }
        });

        // Steps to the next group and wraps from 4 to 0, saving the choice as the left arrow does.
        selectorcoloritos_der.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coloricos_ll[current_coloricos].setVisibility(View.GONE);
                current_coloricos++;
                if (current_coloricos > coloricos_ll.length - 1) current_coloricos = 0;
                act.sp.setCucol(current_coloricos);
                coloricos_ll[current_coloricos].setVisibility(View.VISIBLE);
                tipocoloritos.setText(coloricos_nombres[current_coloricos]);
            }
        });


        // Dragging on the preview brightens or darkens the color. Each move event whose x differs
        // from the previous one shifts all three channels by exactly 1, whatever the distance
        // moved. Each channel is clamped to 0..255, so channels already at a limit stay there. For
        // example, three rightward move events from (10, 20, 30) give (13, 23, 33).
        coloraco.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int accion = event.getAction();

                if (accion == MotionEvent.ACTION_MOVE) {
                    int dx = (int) event.getX();
                    int dy = (int) event.getY();
                    if (dx > lastX) {
                        // derecha
                        int fr = seekred.getProgress() + 1;
                        if (fr > 255) fr = 255;
                        int fg = seekgreen.getProgress() + 1;
                        if (fg > 255) fg = 255;
                        int fb = seekblue.getProgress() + 1;
                        if (fb > 255) fb = 255;
                        seekred.setProgress(fr);
                        seekgreen.setProgress(fg);
                        seekblue.setProgress(fb);
                    } else if (dx < lastX) {
                        // izquierda
                        int fr = seekred.getProgress() - 1;
                        if (fr < 0) fr = 0;
                        int fg = seekgreen.getProgress() - 1;
                        if (fg < 0) fg = 0;
                        int fb = seekblue.getProgress() - 1;
                        if (fb < 0) fb = 0;
                        seekred.setProgress(fr);
                        seekgreen.setProgress(fg);
                        seekblue.setProgress(fb);
                    }
                    // The anchor follows every move, so the next event is compared with this
                    // position rather than with where the touch began.
                    lastX = dx;
                    lastY = dy;
                } else {
                    // lastX is the anchor for horizontal steps, so it is reset only when a new
                    // touch starts. A move that keeps the same x changes nothing.
                    if (accion == MotionEvent.ACTION_DOWN) {
                        lastX = (int) event.getX();
                    }
                    lastY = (int) event.getY();
                }

                // Returning true for ACTION_DOWN claims the gesture, which is what makes the later
                // ACTION_MOVE events reach this listener.
                return true;
            }


        });

        redar = (LinearLayout) rootView.findViewById(R.id.redar);
        redal = (LinearLayout) rootView.findViewById(R.id.redal);
        greenar = (LinearLayout) rootView.findViewById(R.id.greenar);
        greenal = (LinearLayout) rootView.findViewById(R.id.greenal);
        bluear = (LinearLayout) rootView.findViewById(R.id.bluear);
        blueal = (LinearLayout) rootView.findViewById(R.id.blueal);

        // A long press raises red by 16 and a short tap by 1, both clamped to 0..255. A long press
        // at 250 gives 266, which is clamped to 255. Returning true stops the long press from also
        // firing the click.
        redar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int valor = seekred.getProgress();
                valor += 16;
                if (valor > 255) valor = 255;
                if (valor < 0) valor = 0;
                seekred.setProgress(valor);
                return true;
            }
        });
        redar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int valor = seekred.getProgress();
                valor++;
                if (valor > 255) valor = 255;
                if (valor < 0) valor = 0;
                seekred.setProgress(valor);
            }
        });
        // A long press lowers red by 16 and a tap by 1. A long press at 10 gives -6, which is
        // clamped to 0.
        redal.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int valor = seekred.getProgress();
                valor -= 16;
                if (valor > 255) valor = 255;
                if (valor < 0) valor = 0;
                seekred.setProgress(valor);
                return true;
            }
        });
        redal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int valor = seekred.getProgress();
                valor--;
                if (valor > 255) valor = 255;
                if (valor < 0) valor = 0;
                seekred.setProgress(valor);
            }
        });

        // The green buttons mirror the red ones: 16 per long press, 1 per tap.
        greenar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int valor = seekgreen.getProgress();
                valor += 16;
                if (valor > 255) valor = 255;
                if (valor < 0) valor = 0;
                seekgreen.setProgress(valor);
                return true;
            }
        });
        greenar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int valor = seekgreen.getProgress();
                valor++;
                if (valor > 255) valor = 255;
                if (valor < 0) valor = 0;
                seekgreen.setProgress(valor);
            }
        });
        // A long press lowers green by 16, floored at 0.
        greenal.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int valor = seekgreen.getProgress();
                valor -= 16;
                if (valor > 255) valor = 225;
                if (valor < 0) valor = 0;
                seekgreen.setProgress(valor);
                return true;
            }
        });
        greenal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int valor = seekgreen.getProgress();
                valor--;
                if (valor > 255) valor = 225;
                if (valor < 0) valor = 0;
                seekgreen.setProgress(valor);
            }
        });

        // The blue buttons mirror the red ones: 16 per long press, 1 per tap.
        bluear.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int valor = seekblue.getProgress();
                valor += 16;
                if (valor > 255) valor = 255;
                if (valor < 0) valor = 0;
                seekblue.setProgress(valor);
                return true;
            }
        });
        bluear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int valor = seekblue.getProgress();
                valor++;
                if (valor > 255) valor = 255;
                if (valor < 0) valor = 0;
                seekblue.setProgress(valor);
            }
        });
        // A long press lowers blue by 16, floored at 0.
        blueal.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int valor = seekblue.getProgress();
                valor -= 16;
                if (valor > 255) valor = 225;
                if (valor < 0) valor = 0;
                seekblue.setProgress(valor);
                return true;
            }
        });
        blueal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int valor = seekblue.getProgress();
                valor--;
                if (valor > 255) valor = 225;
                if (valor < 0) valor = 0;
                seekblue.setProgress(valor);
            }
        });


        // Shows the inverse of the current color, 255 minus each channel. For example (200, 100,
        // 0) becomes (55, 155, 255).
        final LinearLayout coloracoinv = (LinearLayout) rootView.findViewById(R.id.coloracoinv);
        coloracoinv.setBackgroundColor(Color.parseColor("#000000"));
        seekred.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // These listeners also fire on programmatic setProgress calls, which is how the
            // keypad, swatches, gestures, arrows, picker and paste all reach the screen. Each
            // listener stores only its own channel and reads the other two from the fields.
            @Override
            public void onProgressChanged(SeekBar seek, int R, boolean i) {
                RR = R;
                dmenacolors.setColor(RR, GG, BB);
                coloraco.setBackgroundColor(dmenacolors.parse(RR, GG, BB));
                coloracoinv.setBackgroundColor(Color.rgb(255 - RR, 255 - GG, 255 - BB));

                // paint_deg reads RR/GG/BB, so it must run after the channel field has been
                // updated.
                paint_deg();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seek) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seek) {
            }
        });
        seekgreen.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seek, int G, boolean i) {
                GG = G;
                dmenacolors.setColor(RR, GG, BB);
                coloraco.setBackgroundColor(dmenacolors.parse(RR, GG, BB));
                coloracoinv.setBackgroundColor(Color.rgb(255 - RR, 255 - GG, 255 - BB));

                paint_deg();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seek) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seek) {
            }
        });
        seekblue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seek, int B, boolean i) {
                BB = B;
                dmenacolors.setColor(RR, GG, BB);
                coloraco.setBackgroundColor(dmenacolors.parse(RR, GG, BB));
                coloracoinv.setBackgroundColor(dmenacolors.parse(255 - RR, 255 - GG, 255 - BB));

                paint_deg();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seek) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seek) {
            }
        });

        // An ad request is made each time the view is created.
        AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        return rootView;
    }


    /**
     * Shows the typed digits padded with " ·" for each missing one. "A1" displays as "#A1 · · ·
     * ·". The sample area shows the color only when all six digits are typed and stays grey
     * otherwise.
     */
    private void pintaTeclado() {
        String valor = defineHEX;
        for (int i = 0; i < 6-defineHEX.length(); i++) {
            valor += " \u00b7";
        }

        tecladoHEX.setText("#" + valor);
        if (defineHEX.length() == 6) {
            tecladomuestra.setBackgroundColor(Color.parseColor("#" + defineHEX));
        } else {
            tecladomuestra.setBackgroundColor(Color.parseColor("#333333"));
        }
    }


    /**
     * Clearing first drops any items already in the menu, so only this fragment's items are shown.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        act.getMenuInflater().inflate(R.menu.f2, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_f2_copy:
                // The color is kept on the activity for the paste item and also placed on the
                // system clipboard as hex text. Before Honeycomb the older text ClipboardManager
                // is used, because ClipData is not available there.
                act.copyColor = dmenacolors.getColor();
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager clipboard = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(dmenacolors.getHEXString());
                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Copied Text", dmenacolors.getHEXString());
                    clipboard.setPrimaryClip(clip);
                }
                Toast.makeText(act, "Color "+ dmenacolors.getHEXString() + " copied to Clipboard" , Toast.LENGTH_SHORT).show();
                break;
            case R.id.menu_f2_paste:
                // Reads back whatever copy stored on the activity. The setColor overload that runs
                // depends on the declared type of act.copyColor.
                setColor(act.copyColor);
                break;
            case R.id.menu_f2_share:
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // Shares a link with the hex value appended as a query parameter, through the
                // system chooser.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "http://palettes.example/exp/colorreference/palettes.html?colores=" + dmenacolors.getHEX());
                act.startActivity(Intent.createChooser(sharingIntent, "Color Reference"));
                break;
            case R.id.menu_f2_search:
                // Opens a color search page in the browser with the hex value in the URL fragment.
                String url = "http://labs.tineye.com/multicolr/#colors=" + dmenacolors.getHEX();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                act.startActivity(i);
                break;
            case R.id.menu_f2_createpalette:

                final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("Create Palette");
                String[] options = {"Gradient palette", "Gradient with inverse palette", "Warm palette", "Cold palette", "Random palette", "Empty palette"};
                // which is the position in the options array above, and it is passed on unchanged.
                // Reordering the labels changes what the activity receives.
                builder.setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        act.__definePaletteFromColor(dmenacolors.getColor(), which);
                    }
                });

                builder.show();

                break;
            case R.id.menu_f2_wallpaper:
                // Sets the wallpaper to a screen-sized bitmap filled with the current color.
                // getHEX is used with a "#" prefix here. If setting the wallpaper throws
                // IOException, the trace is printed and no toast appears.
                WallpaperManager wm = WallpaperManager.getInstance(getActivity());

                Display display = getActivity().getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int width = size.x;
                int height = size.y;
                try {
                    Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    int color = Color.parseColor("#" + dmenacolors.getHEX());
                    image.eraseColor(color);

                    wm.setBitmap(image);
                    Toast.makeText(getActivity(), "Wallpaper changed (#" + dmenacolors.getHEX() + ")", Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.menu_f2_generate_wallpaper:
                // Hands the hex to the wallpaper fragment, then switches to it.
                act.f8.setColor(dmenacolors.getHEX(), 0);
                act.cambiarFyCerrar(act.FRAGMENT_DEFINECOLOR, act.FRAGMENT_WALLP);
                break;

        }

        // Every item, handled or not, also reaches the superclass handler.
        return super.onOptionsItemSelected(item);
    }


    /**
     * In the standard mode the FAB is hidden. When a gradient index or a palette slot is pending,
     * it becomes an OK button. The click checks selector_gr first, so a pending gradient wins over
     * a palette selection, and each branch clears only its own flag.
     */
    @Override
    public void doFAB() {
        act.setMenuItem(1);
        FloatingActionButton FAB = (FloatingActionButton) getActivity().findViewById(R.id.fab);
        if (!soySelectorPaleta && selector_gr <= -1) { // no es el selector de paleta, quiere decir que es estandar  , este mismo selector se usa para elegir la paleta
            FAB.setVisibility(View.INVISIBLE);
        } else {
            FAB.setVisibility(View.VISIBLE);
            FAB.setImageResource(R.drawable.ok);
            FAB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selector_gr > -1) {
                        act.__gradientFromDefine(dmenacolors.getHEX(), selector_gr);
                        selector_gr = -1;
                    } else {
                        act.__definePaletteFromDefine(dmenacolors.getHEX(), soySelectorPaletaIndex);
                        soySelectorPaleta = false;
                    }
                }
            });
        }
        act.toolbar.setTitle("Define Color");
    }


    /**
     * Forwards to the host only while attached; mListener is null before onAttach and after
     * onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * The host must implement OnFragmentInteractionListener. Any other context fails at attach
     * time with a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        // The reference is dropped so the fragment holds no host after detach; onButtonPressed
        // checks for that null.
        super.onDetach();
        mListener = null;
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    /**
     * Syncs the model with RR/GG/BB, then refreshes the label and every swatch group. The reads
     * use fixed indexes up to 2, 4, 4 and 5, so each method's array must have at least 3, 5, 5 and
     * 6 entries.
     */
    private void paint_deg() {
        dmenacolors.setColor(RR, GG, BB);

        // The label is refreshed on every color change, in whichever format tipoHEX selects.
        pintarHEXNombre();

        coloricos_inverso.setBackgroundColor(dmenacolors.getInverseColor());
        int[] colores = dmenacolors.getComplementary();
        comple1.setBackgroundColor(colores[0]);
        comple2.setBackgroundColor(colores[1]);
        comple3.setBackgroundColor(colores[2]);

        colores = dmenacolors.getRange(20);
        light1.setBackgroundColor(colores[0]);
        light2.setBackgroundColor(colores[1]);
        light3.setBackgroundColor(colores[2]);
        light4.setBackgroundColor(colores[3]);
        light5.setBackgroundColor(colores[4]);

        colores = dmenacolors.getGradient();
        gradinv1.setBackgroundColor(colores[0]);
        gradinv2.setBackgroundColor(colores[1]);
        gradinv3.setBackgroundColor(colores[2]);
        gradinv4.setBackgroundColor(colores[3]);
        gradinv5.setBackgroundColor(colores[4]);

        colores = dmenacolors.getComplementary6();
        deg1.setBackgroundColor(colores[0]);
        deg2.setBackgroundColor(colores[1]);
        deg3.setBackgroundColor(colores[2]);
        deg4.setBackgroundColor(colores[3]);
        deg5.setBackgroundColor(colores[4]);
        deg6.setBackgroundColor(colores[5]);
    }

    /**
     * Formats 0 to 2 come from the model. CMYK reads the bars directly, which hold the same values
     * as RR/GG/BB because the seek listeners copy them before calling paint_deg.
     */
    private void pintarHEXNombre() {
        switch (tipoHEX) {
            case 0:
                nombreHEX.setText(dmenacolors.getHEXString());
                break;
            case 1:
                nombreHEX.setText(dmenacolors.getHSLString());
                break;
            case 2:
                nombreHEX.setText(dmenacolors.getRGBString());
                break;
            case 3:
                nombreHEX.setText(AlnezoColorUtils.getCMYKString(seekred.getProgress(), seekgreen.getProgress(), seekblue.getProgress()));
                break;
        }


    }

    /**
     * Pushes RR/GG/BB into the bars. Each changed bar fires its listener, which repaints. Red is
     * set first, and its listener already sees the new GG and BB, so the first repaint shows the
     * complete new color. A bar already at its target fires nothing.
     */
    public void reloadColoraco() {
        seekred.setProgress(RR);
        seekgreen.setProgress(GG);
        seekblue.setProgress(BB);
    }

    /**
     * Copies the RGB channels of a packed color int and ignores alpha.
     */
    public void setColor(int color) {
        RR = Color.red(color);
        GG = Color.green(color);
        BB = Color.blue(color);
        reloadColoraco();
    }

    /**
     * Adds "#" when missing, so "ff8000" becomes "#ff8000" before parsing. Color.parseColor throws
     * IllegalArgumentException for strings it cannot parse, and in that case RR/GG/BB are left
     * unchanged.
     */
    public void setColor(String color) {
        if (color.indexOf("#") < 0) color = "#" + color;
        RR = Color.red(Color.parseColor(color));
        GG = Color.green(Color.parseColor(color));
        BB = Color.blue(Color.parseColor(color));
        reloadColoraco();
    }

}
