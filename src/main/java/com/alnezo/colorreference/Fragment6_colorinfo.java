/*
 * Shows the details of one color and colors derived from it. setColor splits the color into red,
 * green and blue, stores them in utils and calls pintar, which paints the main swatch, the hex,
 * RGB, HSL and CMYK texts, rows of derived swatches and the random palette rows. Tapping a derived
 * swatch hands its single color to act.__defineFromInfo, and tapping a random palette tile hands
 * that tile's whole palette to act.__definePaletteFromInfo. The options menu copies, pastes,
 * shares or searches the current color, or builds a palette from it. onCreateView creates every
 * view reference and utils, so setColor, pintar and generateRandomPalettes need it to have run
 * first.
 */
package com.alnezo.colorreference;

import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class Fragment6_colorinfo extends CRFragment {

    /**
     * Host activity cast in onCreateView; supplies copyColor, the toolbar, the menu inflater and
     * the __define… callbacks.
     */
    MainActivity act;
    /**
     * Last ARGB value given to setColor; what is drawn is read from utils, not from this field.
     */
    int color = 0;
    private OnFragmentInteractionListener mListener;
    RelativeLayout coloraco;
    LinearLayout info_colores_inverso;
    LinearLayout info_comp1,info_comp2,info_comp3;
    LinearLayout info_deginv1,info_deginv2,info_deginv3,info_deginv4,info_deginv5;
    LinearLayout info_lida1,info_lida2,info_lida3,info_lida4,info_lida5;
    LinearLayout harm1,harm2,harm3,harm4,harm5,harm6;
    LinearLayout randompalette1,randompalette2,randompalette3,randompalette4,randompalette5;
    /**
     * Row containers for the random palettes; a row's position in this list picks its generator in
     * generateRandomPalettes.
     */
    ArrayList<LinearLayout> randompalettes = new ArrayList<LinearLayout>();
    TextView name_hex,name_rgb,name_cmyk,name_hsl;
    /**
     * Holds the current red, green and blue; every text and derived color on screen is read from
     * it.
     */
    AlnezoColorUtils utils;
    ImageView reload_palettes;



    View rootView;
    public Fragment6_colorinfo() {
        // Required empty public constructor
    }
    /**
     * Alpha is dropped: for 0xFF336699, utils receives (51, 102, 153), then the whole screen
     * repaints.
     */
    public void setColor(int _color){
        color = _color;
        utils.setColor(android.graphics.Color.red(color), android.graphics.Color.green(color), android.graphics.Color.blue(color));

        pintar();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items already in the menu so only the items from R.menu.f6 show while this
        // fragment is active.
        menu.clear();
        act.getMenuInflater().inflate(R.menu.f6, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.menu_f2_copy:
                // The int goes into the activity so a later paste can restore it without parsing;
                // the hex text also goes to the system clipboard.
                act.copyColor = utils.getColor();

                // Below API 11 only the android.text clipboard exists; from API 11 on, the
                // android.content clipboard takes a ClipData.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(utils.getHEXString());
                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Copied Text",utils.getHEXString());
                    clipboard.setPrimaryClip (clip);
                }

                Toast.makeText(act, "Color "+utils.getHEXString()+" copied to Clipboard", Toast.LENGTH_SHORT).show();
                break;
            case R.id.menu_f2_paste:
                // Paste goes through setColor, so utils and every swatch are refreshed, not just
                // the stored value.
                setColor(act.copyColor);
                break;
            case R.id.menu_f2_share:
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // Shares plain text holding a web address whose colores query parameter is
                // utils.getHEX(), offered through a chooser.
                String shareBody = "http://palettes.example/exp/colorreference/palettes.html?colores="+utils.getHEX();

                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                act.startActivity(Intent.createChooser(sharingIntent, "Color Reference"));
                break;
            case R.id.menu_f2_search:
                 // Opens a browser view on a web address that carries utils.getHEX() after its
                 // #colors= part.
                 String url = "http://labs.tineye.com/multicolr/#colors="+utils.getHEX();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                act.startActivity(i);
                break;
            case R.id.menu_f2_createpalette:


                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("Create Palette");
                // The tapped index, 0 to 5 in the listed order, goes unchanged to
                // __definePaletteFromColor, so reordering these labels changes which palette kind
                // each one creates.
                builder.setItems(new CharSequence[]
                                {"Gradient palette", "Gradient with inverse palette", "Warm palette", "Cold palette", "Random palette", "Empty palette"},
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                act.__definePaletteFromColor(utils.getColor(), which );

                            }
                        });
                builder.show();


                break;
        }
        // Every item, handled or not, returns the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {



        // Without this the framework never calls onCreateOptionsMenu or onOptionsItemSelected
        // here.
        this.setHasOptionsMenu(true);
        act = (MainActivity)getActivity();
        // utils starts as black and no view is painted here; the screen fills in only when
        // setColor runs.
        utils = new AlnezoColorUtils(0,0,0);
        rootView = inflater.inflate(R.layout.fragment_fragment6_colorinfo, container, false);
        coloraco = (RelativeLayout) rootView.findViewById(R.id.info_coloraco);
        name_hex = (TextView)rootView.findViewById(R.id.info_name_hex);
        name_rgb = (TextView)rootView.findViewById(R.id.info_name_rgb);
        name_hsl = (TextView)rootView.findViewById(R.id.info_name_hsl);
        name_cmyk = (TextView)rootView.findViewById(R.id.info_name_cmyk);
        info_colores_inverso =(LinearLayout)rootView.findViewById(R.id.info_colores_inverso);
        info_comp1 =(LinearLayout)rootView.findViewById(R.id.info_comp1);
        info_comp2 =(LinearLayout)rootView.findViewById(R.id.info_comp2);
        info_comp3 =(LinearLayout)rootView.findViewById(R.id.info_comp3);
        info_lida1 =(LinearLayout)rootView.findViewById(R.id.info_lida1);
        info_lida2 =(LinearLayout)rootView.findViewById(R.id.info_lida2);
        info_lida3 =(LinearLayout)rootView.findViewById(R.id.info_lida3);
        info_lida4 =(LinearLayout)rootView.findViewById(R.id.info_lida4);
        info_lida5 =(LinearLayout)rootView.findViewById(R.id.info_lida5);
        info_deginv1 =(LinearLayout)rootView.findViewById(R.id.info_gradinv1);
        info_deginv2 =(LinearLayout)rootView.findViewById(R.id.info_gradinv2);
        info_deginv3 =(LinearLayout)rootView.findViewById(R.id.info_gradinv3);
        info_deginv4 =(LinearLayout)rootView.findViewById(R.id.info_gradinv4);
        info_deginv5 =(LinearLayout)rootView.findViewById(R.id.info_gradinv5);
        harm1=(LinearLayout)rootView.findViewById(R.id.info_harm1);
        harm2=(LinearLayout)rootView.findViewById(R.id.info_harm2);
        harm3=(LinearLayout)rootView.findViewById(R.id.info_harm3);
        harm4=(LinearLayout)rootView.findViewById(R.id.info_harm4);
        harm5=(LinearLayout)rootView.findViewById(R.id.info_harm5);
        harm6=(LinearLayout)rootView.findViewById(R.id.info_harm6);
        randompalette1=(LinearLayout)rootView.findViewById(R.id.randompalette1);
        randompalette2=(LinearLayout)rootView.findViewById(R.id.randompalette2);
        randompalette3=(LinearLayout)rootView.findViewById(R.id.randompalette3);
        randompalette4=(LinearLayout)rootView.findViewById(R.id.randompalette4);
        randompalette5=(LinearLayout)rootView.findViewById(R.id.randompalette5);
        // The position in this list picks the generator used in generateRandomPalettes. A new
        // view replaces the rows of an earlier one.
        randompalettes.clear();
        randompalettes.add(randompalette1);
        randompalettes.add(randompalette2);
        randompalettes.add(randompalette3);
        randompalettes.add(randompalette4);
        randompalettes.add(randompalette5);
        reload_palettes = (ImageView)rootView.findViewById(R.id.reload_palettes);
        // The reload icon redraws only the random palette rows; the fixed swatches stay as they
        // are.
        reload_palettes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generateRandomPalettes();
            }
        });
        return rootView;
    }

    /**
     * Forwards the uri to the attached activity, and does nothing while the fragment is detached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to an activity that does not implement the listener throws, so this fragment
        // can live only in such a host.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }


    /**
     * The arrays are read at fixed indexes: getComplementary must return at least 3 colors,
     * getRange and getGradient at least 5, and getComplementary6 at least 6. Each call sets new
     * click listeners that replace the earlier ones.
     */
    public void pintar(){

        coloraco.setBackgroundColor(utils.getColor());
        name_hex.setText(utils.getHEXString());
        name_rgb.setText(utils.getRGBString());
        name_hsl.setText(utils.getHSLString());
        name_cmyk.setText(utils.getCMYKString());
        info_colores_inverso.setBackgroundColor(utils.getInverseColor());
        int[] comp = utils.getComplementary();
        info_comp1.setBackgroundColor(comp[0]);
        info_comp2.setBackgroundColor(comp[1]);
        info_comp3.setBackgroundColor(comp[2]);
        int[] lida = utils.getRange();
        info_lida1.setBackgroundColor(lida[0]);
        info_lida2.setBackgroundColor(lida[1]);
        info_lida3.setBackgroundColor(lida[2]);
        info_lida4.setBackgroundColor(lida[3]);
        info_lida5.setBackgroundColor(lida[4]);
        int[] gradinv = utils.getGradient();
        info_deginv1.setBackgroundColor(gradinv[0]);
        info_deginv2.setBackgroundColor(gradinv[1]);
        info_deginv3.setBackgroundColor(gradinv[2]);
        info_deginv4.setBackgroundColor(gradinv[3]);
        info_deginv5.setBackgroundColor(gradinv[4]);
        int[] harm = utils.getComplementary6();
        harm1.setBackgroundColor(harm[0]);
        harm2.setBackgroundColor(harm[1]);
        harm3.setBackgroundColor(harm[2]);
        harm4.setBackgroundColor(harm[3]);
        harm5.setBackgroundColor(harm[4]);
        harm6.setBackgroundColor(harm[5]);

        View.OnClickListener clickColor = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reading the color back works because each swatch's background was set with
                // setBackgroundColor, which gives it a ColorDrawable.
                int back = ((ColorDrawable) v.getBackground()).getColor();

                act.__defineFromInfo(back);
            }
        };
        info_colores_inverso.setOnClickListener(clickColor);
        info_comp1.setOnClickListener(clickColor);
        info_comp2.setOnClickListener(clickColor);
        info_comp3.setOnClickListener(clickColor);
        info_lida1.setOnClickListener(clickColor);
        info_lida2.setOnClickListener(clickColor);
        info_lida3.setOnClickListener(clickColor);
        info_lida4.setOnClickListener(clickColor);
        info_lida5.setOnClickListener(clickColor);
        info_deginv1.setOnClickListener(clickColor);
        info_deginv2.setOnClickListener(clickColor);
        info_deginv3.setOnClickListener(clickColor);
        info_deginv4.setOnClickListener(clickColor);
        info_deginv5.setOnClickListener(clickColor);
        harm1.setOnClickListener(clickColor);
        harm2.setOnClickListener(clickColor);
        harm3.setOnClickListener(clickColor);
        harm4.setOnClickListener(clickColor);
        harm5.setOnClickListener(clickColor);
        harm6.setOnClickListener(clickColor);
        // Each repaint also replaces the random rows, so every new color gets fresh random
        // palettes.
        generateRandomPalettes();
    }



    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference means onButtonPressed does nothing after detach.
        mListener = null;
    }


    /**
     * Rows 0 and 1 call getRandomPalette(0,false,false), row 2 calls getRandomPalette3, row 3
     * passes 1, and any later row passes -1; each row is emptied first, then gets one tile per
     * color returned.
     */
    public void generateRandomPalettes(){
        int[] nuevapaleta;

        for(int a = 0; a < randompalettes.size(); a++){
            randompalettes.get(a).removeAllViews();
            switch (a){
                case 0:
                    nuevapaleta = utils.getRandomPalette(0,false,false);
                    break;
                case 1 :
                    nuevapaleta = utils.getRandomPalette(0,false,false);
                    break;
                case 2 :
                    nuevapaleta = utils.getRandomPalette3();
                    break;
                case 3 :
                    nuevapaleta = utils.getRandomPalette(1,false,false);
                    break;
                default:
                    nuevapaleta = utils.getRandomPalette(-1,false,false);
                    break;

            }
            // A final copy lets the anonymous listener capture this row's array; tapping any tile
            // in a row sends the whole row.
            final int[] auxnuevapaleta = nuevapaleta;

            for(int b = 0; b < nuevapaleta.length; b++){
                LinearLayout ll = new LinearLayout(getContext());
                // Every tile gets the same weight of 5, so the tiles in a row split its space
                // equally; five tiles each take a fifth.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,5);
                ll.setLayoutParams(params);
                ll.setBackgroundColor(nuevapaleta[b]);
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        act.__definePaletteFromInfo(auxnuevapaleta);
                    }
                });

                randompalettes.get(a).addView(ll);

            }
        }
    }

    @Override
    public void doFAB() {
        act.setMenuItem(5);
        FloatingActionButton fab = (FloatingActionButton) getActivity().findViewById(R.id.fab);
        fab.setVisibility(View.GONE);
        act.toolbar.setTitle("Color Info");
    }

    public void scroll(){
        ((ScrollView)rootView.findViewById(R.id.scroller_f6)).fullScroll(ScrollView.FOCUS_UP);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
