/*
 * A fragment for building a color palette, kept in `items` and shown in a horizontal RecyclerView
 * through ColorAdapter, with swipe handling from ItemTouchHelper. The options menu turns `items`
 * into a comma-joined hex string to share, upload, copy or search with, and rebuilds it through
 * setPalette to complete, shuffle, clear or paste. The confirm icon stores the colors as a
 * CRPalette in the activity's list and has it persisted. onCreateView must run before setPalette,
 * addColor, changeColor or any menu action, since they rely on `act`, `palette_name` and
 * `adapter`, which are set there.
 */
package com.alnezo.colorreference;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Fragment4_definepalette extends CRFragment  {
    private OnFragmentInteractionListener mListener;
    private EditText palette_name;
    private ImageView palette_ok;
    /**
     * Used only by the complete action, which passes it the current colors as ints.
     */
    AlnezoColorUtils alnezoColorUtils = new AlnezoColorUtils(0,0,0);

    View rootView;
    MainActivity act;
    private RecyclerView recycler;
    private ColorAdapter adapter;
    private RecyclerView.LayoutManager lManager;


    public Fragment4_definepalette() {
        // Required empty public constructor
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes entries left by the activity or other fragments, so only the f4 menu entries are
        // shown.
        menu.clear();
        act.getMenuInflater().inflate(R.menu.f4, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
            // Joins every hex value with commas and no trailing comma, e.g. "ff0000" and "00ff00"
            // give "ff0000,00ff00"; an empty palette gives "". It is built for every menu item,
            // even ones that never read it.
            String shareText = "";

            for(int i = 0 ; i < items.size() ; i++){
                shareText += items.get(i).hex;
                if (i != items.size()-1) shareText += ",";

            }
            final String fSharedText = shareText;
            final String fSharedName = palette_name.getText().toString();
            switch (item.getItemId()){
                case R.id.menu_f4_openshared:
                    String url = "http://colorapp.example/visitador.php?paletas=show";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    act.startActivity(i);

                    break;
                case R.id.menu_f4_upload:
                    Intent in = new Intent(Intent.ACTION_VIEW);
                    // Only the name is URL-encoded; the hex list is appended as built. This case
                    // has no empty check, so an empty palette sends "colores=" with nothing after
                    // it.
                    in.setData(Uri.parse("http://colorapp.example/exp/colorreference/palettes.html?name="+ URLEncoder.encode(fSharedName) + "&colores=" + fSharedText+"&fromandroid=true"));
                    startActivity(in);
                    break;

                case R.id.menu_f4_share:
                    if (items.size() == 0){
                        Toast.makeText(getContext(),"Empty palette. Add at least one color.",Toast.LENGTH_SHORT).show();
                        break;
                    }
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    // Add data to the intent, the receiving app will decide
                    // what to do with it.
                    sharingIntent.putExtra(Intent.EXTRA_TEXT,"http://colorapp.example/exp/colorreference/palettes.html?name=" + URLEncoder.encode(fSharedName) + "&colores=" + fSharedText);
                    act.startActivity(Intent.createChooser(sharingIntent, "Color Reference"));
                    break;

                case R.id.menu_f4_complete:
                    if (items.size() == 0){
                        Toast.makeText(getContext(),"Empty palette. Add at least one color.",Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Completion is refused at exactly five colors. The result becomes a palette
                    // named "My Palette", which overwrites the typed name, and doFAB then updates
                    // the button for the new count.
                    if (items.size() == 5) {
                        Toast.makeText(getContext(),"Palette is already full",Toast.LENGTH_SHORT).show();
                        break;
                    }
                    ArrayList<Integer> intcolors = new ArrayList<>();
                    for (int k = 0; k < items.size(); k++){
                        intcolors.add(items.get(k).getColor());
                    }
                    CRPalette nuevapaleta = new CRPalette("My Palette", alnezoColorUtils.completePalette(intcolors));
                    setPalette(nuevapaleta);
                    adapter.notifyDataSetChanged();
                    doFAB();
                    break;

                case R.id.menu_f4_search_images:
                    if (items.size() == 0){
                        Toast.makeText(getContext(),"Empty palette. Add at least one color.",Toast.LENGTH_SHORT).show();
                        break;
                    }


                    String urls = "http://labs.tineye.com/multicolr/#colors=" + fSharedText;
                    Intent is = new Intent(Intent.ACTION_VIEW);
                    is.setData(Uri.parse(urls));
                    act.startActivity(is);
                    break;

                case R.id.menu_f4_shuffle:
                    // `oldcolors` is the same list as `items`, not a copy, so the shuffle reorders
                    // `items` in place. The hex values are collected first because setPalette
                    // clears `items` before rebuilding it from them.
                    ArrayList<CRColor> oldcolors = items;
                    Collections.shuffle(oldcolors);
                    ArrayList<String> newcolors = new ArrayList<>();
                    for (int j = 0; j<oldcolors.size(); j++){
                        newcolors.add(oldcolors.get(j).hex);
                    }
                    setPalette(new CRPalette(palette_name.getText().toString(), newcolors));
                    adapter.notifyDataSetChanged();
                    break;

                case R.id.menu_f4_sort:
                    Collections.sort(items, new Comparator<CRColor>() {
                        @Override
                        public int compare(CRColor p1, CRColor p2) {
                            // Ascending by `value`: for values 30 and 10 the result is 20, which
                            // is positive, so 10 sorts first.
                            return p1.value - p2.value; // Ascending
                        }

                    });
                    adapter.notifyDataSetChanged();
                    break;

                case R.id.menu_f4_clear:
                    // Keeps the typed name, unlike clearPalette, which resets it to "My Palette".
                    setPalette(new CRPalette(palette_name.getText().toString(), new ArrayList<String>()));
                    adapter.notifyDataSetChanged();
                    doFAB();
                    break;

                case R.id.menu_f4_copy:

                    if (items.size() == 0){
                        Toast.makeText(getContext(),"Empty palette. Add at least one color.",Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Before Honeycomb only the text-based ClipboardManager exists; later versions
                    // store a ClipData.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        android.text.ClipboardManager clipboard = (android.text.ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(fSharedText);
                    } else {
                        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
                        android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", fSharedText);
                        clipboard.setPrimaryClip(clip);
                    }

                    Toast.makeText(act,"Palette "+fSharedText+" copied to clipboard", Toast.LENGTH_SHORT).show();
                    break;

                case R.id.menu_f4_paste:
                    String cliptxt = "";
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        android.text.ClipboardManager clipboard = (android.text.ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
                        cliptxt = clipboard.getText().toString();
                    } else {
                        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
                        // A clip that has no text gives null here, which leaves `cliptxt` empty so
                        // the paste does nothing.
                        CharSequence cliptext = clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip().getItemAt(0).getText() : null;
                        if (cliptext != null) cliptxt = cliptext.toString();
                    }
                    Log.e("texto",cliptxt);
                    if (!cliptxt.isEmpty()){

                        // Each comma-separated piece must consist entirely of hex digits:
                        // "ff0000,00ff00" passes, but "ff0000, 00ff00" fails because of the space,
                        // and "#ff0000" fails because of the '#'. Length is not checked here.
                        String[] values = cliptxt.split(",");

                        boolean hayerrores = false;
                        for (int i2 = 0; i2 < values.length; i2++){

                            Pattern pattern = Pattern.compile("[0-9a-fA-F]+");
                            Matcher match = pattern.matcher(values[i2]);
                            if (!match.matches()){
                                hayerrores = true;
                            }
                        }

                        if (hayerrores){
                            Toast.makeText(getContext(),"Uncorrect palette. Check your clipboard:\n\""+cliptxt+"\"", Toast.LENGTH_SHORT).show();
                            break;
                        }

                        ArrayList<String> colorescopiados = new ArrayList<>();
                        for (int i2 = 0; i2 < values.length; i2++){
                            // Keeps at most the first five pieces, a full palette, and drops the rest.
                            if (colorescopiados.size() < 5) colorescopiados.add(values[i2]);
                        }
                        // Any exception raised while building or applying the pasted palette shows
                        // the same message as a failed pattern check.
                        try {
                            CRPalette nuevapaleta1 = new CRPalette("My Palette", colorescopiados);
                            setPalette(nuevapaleta1);
                            adapter.notifyDataSetChanged();
                            doFAB();
                        } catch (Exception e){
                            Toast.makeText(getContext(),"Uncorrect palette. Check your clipboard:\n\""+cliptxt+"\"", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;

                default:
                    break;
            }
        // Returns the superclass result whether or not a case above handled the item.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The list object itself is handed to ColorAdapter, so every change must be followed by a
     * notify call. setPalette clears and refills it instead of assigning a new list, which keeps
     * the adapter attached to the same data.
     */
    ArrayList<CRColor> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        act = ((MainActivity) getActivity());
        rootView = inflater.inflate(R.layout.fragment_fragment4_definepalette, container, false);
        // A retained instance keeps `items` across activity recreation, and this method rebuilds
        // the views and the adapter around the existing list.
        setRetainInstance(true);
        palette_name = (EditText) rootView.findViewById(R.id.define_palette_name);
        palette_ok = (ImageView) rootView.findViewById(R.id.define_palette_ok);
        palette_name.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Strip line breaks from the palette name
                for (int i = s.length(); i > 0; i--) {
                    if (s.subSequence(i - 1, i).toString().equals("\n"))
                        s.replace(i - 1, i, "");
                }
            }
        });

        palette_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> colorespaleta = new ArrayList<String>();

                // An empty palette is never stored.
                if (items.size() == 0){
                    Toast.makeText(getContext(),"Empty palette. Not saved",Toast.LENGTH_SHORT).show();
                } else {

                    for (int i = 0; i < items.size(); i++){
                        colorespaleta.add(items.get(i).hex);
                    }

                    // The new palette is added before guardarPaletas runs, so the saved data
                    // includes it. Names are not checked, so saving twice stores two entries.
                    act.__paletas.add( new CRPalette(palette_name.getText().toString(), colorespaleta));
                    act.guardarPaletas();

                    Toast.makeText(getContext(),"Palette " + palette_name.getText().toString() + " saved",Toast.LENGTH_SHORT).show();

                    act.__palettesFromDefinePalette();
                }
            }
        });


        recycler = (RecyclerView) rootView.findViewById(R.id.colorero);

        // A horizontal, non-reversed row of swatches.
        lManager = new LinearLayoutManager(rootView.getContext(),LinearLayoutManager.HORIZONTAL, false);

        recycler.setLayoutManager(lManager);
        lManager.setAutoMeasureEnabled(true);

        recycler.setNestedScrollingEnabled(false);

        // Needs `recycler` and `act`, which are both set by this point.
        crearAdaptador();


        AdView mAdView = (AdView) rootView.findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        return rootView;


    }

    public void crearAdaptador(){

        // The adapter receives `items` itself, and the touch callback wraps the adapter, so swipes
        // act on the same list this fragment edits.
        adapter = new ColorAdapter(items, act);
        recycler.setAdapter(adapter);
        ItemTouchHelper.Callback callback =
                new ColorSimpleItemTouchHelperCallback(adapter);

        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recycler); //set swipe to dismiss to recyclerview

    }

    /**
     * Replaces every color with a new CRColor that has an empty name and fav 0. It also
     * overwrites the name field with the palette's name.
     */
    public void setPalette(CRPalette paleta) {

        // Clearing in place keeps the list shared with the adapter. Every color is rebuilt from
        // its hex string with an empty name and 0, so other data held on the old CRColor objects
        // is lost.
        items.clear();
        for (int i = 0; i < paleta.colors.size(); i++){
            Log.e("añadimos ",paleta.colors.get(i));
            items.add(new CRColor(paleta.colors.get(i),"",0));
        }
        palette_name.setText(paleta.name);
        adapter.notifyDataSetChanged();
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            // Attachment fails unless the host implements the listener interface.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detaching, onButtonPressed does nothing because the listener is null.
        mListener = null;
    }

    /**
     * Resets both the colors and the name field.
     */
    public void clearPalette() {
        setPalette(new CRPalette("My Palette", new ArrayList<String>()));
    }


    public void addColor(String color, int position) {
        // A position inside the list overwrites that color; any other position appends at the end.
        // The insert notice uses `position` as given, which matches the new index only when
        // `position` equals the size before the add, e.g. size 2 with position 2.
        if (position < items.size()){
            items.set(position,new CRColor(color,"",0));
            adapter.notifyItemChanged(position);
        } else {
            items.add(new CRColor(color,"",0));
            adapter.notifyItemInserted(position);
        }
    }

    public void changeColor(String color, int position) {
        // and notify the adapter that its dataset has changed
        items.set(position,new CRColor(color,"",0));
        adapter.notifyItemChanged(position);
    }


    @Override
    public void doFAB(){
        // The shared floating button is reset on every call, shown with the "more" icon and hidden
        // again at exactly five colors. The click handler passes the current count to
        // __defineFromPalette.
        act.setMenuItem(3);
        FloatingActionButton FAB = (FloatingActionButton) getActivity().findViewById(R.id.fab);
        FAB.setVisibility(View.VISIBLE);
        FAB.setImageResource(R.drawable.more);
        if (items.size() == 5){
            FAB.setVisibility(View.GONE);
        }
        FAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (items.size() < 6) {
                    act.__defineFromPalette(items.size(), null);
                } else {
                    Toast.makeText(getContext(), "A palette can contain only up to 5 colors",Toast.LENGTH_SHORT).show();
                }
            }
        });

        act.toolbar.setTitle("Define Palette");

    }

    /**
     * The host activity implements this interface; onButtonPressed forwards a URI to it while the
     * fragment is attached.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
