/*
 * Shows the activity's shared color list as one tappable colored row per color, or only the
 * favorites when the "soyfav" argument is set, and keeps a paired second instance of the same
 * fragment in step through otherTab. pintar rebuilds every row from act.__colores into parallel
 * lists of rows, stars and checkboxes, and the click handlers route back through clickboton, the
 * activity's save and restart methods, and the other tab's pintar or repintarestrellas. A
 * selection mode, toggled from the menu, turns row taps into picks of up to five colors that the
 * floating button turns into a new palette. The options menu also offers scrolling, email export,
 * clipboard import, reset to defaults and a search filter that collapses rows which do not match.
 */
package com.alnezo.colorreference;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Activities that contain this fragment must implement the
 * {@link Fragment1_colorlist.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class Fragment1_colorlist extends CRFragment implements SearchView.OnQueryTextListener{

    /**
     * Set in onAttach from the host activity and cleared in onDetach, so it is non-null only while
     * attached.
     */
    private OnFragmentInteractionListener mListener;
    MainActivity act;
    /**
     * Refers to the same list object as act.__colores (assigned in pintar), so edits made through
     * it, such as renames, favorite flags and deletions, change the activity's list directly.
     */
    ArrayList<CRColor> _colores;
    String name;
    View rootView;
    boolean soyfav = false;
    /**
     * One row per color actually shown, in display order, so in the favorites tab it indexes
     * favorites only; onQueryTextChange indexes it by position in act.__colores.
     */
    ArrayList<LinearLayout> filas = new ArrayList<>();
    ArrayList<ImageView> estrellas = new ArrayList<>();
    ArrayList<ImageView> checks = new ArrayList<>();
    /**
     * Picked row indexes kept as decimal strings, relative to the rows shown by this tab;
     * clickboton keeps at most five.
     */
    ArrayList<String> seleccionados = new ArrayList<>();
    ArrayList<TextView> hexnombres = new ArrayList<>();
    Vibrator vib;
    /**
     * Only read for resetting its icon, and stays null unless assigned elsewhere.
     */
    MenuItem itemseleccior=null;
    /**
     * The paired tab set through setOtherTab; several handlers call into it to keep both lists
     * consistent.
     */
    Fragment1_colorlist otherTab=null;
    LinearLayout scroller;
    FloatingActionButton FAB;
    /**
     * True while the checkbox column is active, which changes row taps from opening a color into
     * toggling a pick.
     */
    boolean seleccionando=false;

    public Fragment1_colorlist() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        // Used only to give a 10 ms buzz when a row is long-pressed to open the edit dialog.
        vib = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
        rootView = inflater.inflate(R.layout.fragment_fragment1_colorlist,container, false);
        act = ((MainActivity)getActivity());

        // Arguments are required, with "soyfav" choosing the favorites-only view and "nombre" the
        // tab name. pintar needs rootView and act, so it must run after both are set.
        Bundle args = getArguments();
        soyfav = args.getBoolean("soyfav");
        name = args.getString("nombre");
        pintar();
        // The floating button belongs to the activity layout and is shared by both tabs, so each
        // tab rebinds its icon and click action when its menu is built or selection mode changes.
        FAB = ((FloatingActionButton)getActivity().findViewById(R.id.fab));
        Log.e("attach","AAAAAAAAAAAAAAAA");

        return rootView;
    }

    /**
     * Links this instance to its sibling; setMenuVisibility and the edit dialog's Ok button call
     * the sibling without a null check, so this must run before either happens.
     */
    public void setOtherTab(Fragment1_colorlist other){
        otherTab = other;
    }

    /**
     * Updates star icons in place without rebuilding rows, assuming one star per color in list
     * order, which holds only for the all-colors tab; the favorites tab calls it on its sibling
     * after a star is toggled.
     */
    public void repintarestrellas(){
        for(int i=0; i<_colores.size(); i++){
            if(!_colores.get(i).isFav()){
                estrellas.get(i).setImageResource(R.drawable.estrella0);
            }else{
                estrellas.get(i).setImageResource(R.drawable.estrella1);
            }
        }
    }

    /**
     * Single entry point for row taps. ii is the row index within this tab, so in the favorites
     * tab it counts favorites only. Outside selection mode the "#hex" string is handed to the
     * activity to open that color; inside it, the pick is toggled. Example: with picks "2" and
     * "7", tapping row 7 removes "7" and blanks its box, while tapping row 4 adds "4" only if
     * fewer than five are already picked.
     */
    public void clickboton(View v, int ii, String colorName){
        if(seleccionando){
            //agrega a la lista
            if(seleccionados.size()<6){
                boolean existe = false;
                for(int m=0; m<seleccionados.size(); m++){
                    if(seleccionados.get(m).equals(""+ii)) existe=true;
                }
                //si selecciono uno q ya estaba, quitarlo de la lista
                if(existe){
                    // Removes by string value, not by position, because the list holds the row
                    // index as text.
                    seleccionados.remove(""+ii);
                    checks.get(ii).setImageResource(R.drawable.checkbox0);
                }else{
                    if(seleccionados.size()<5){
                        seleccionados.add(""+ii);
                        checks.get(ii).setImageResource(R.drawable.checkbox);
                    }
                }
            }
        }else{
            act.__defineFromList(colorName);
        }

    }

    /**
     * Rebuilds every row from scratch: clears the picks and the parallel view lists, then for each
     * color makes a row holding a text block, a checkbox cell and a star cell. Because picks are
     * cleared here, any rebuild triggered from the other tab also drops this tab's current
     * selection.
     */
    public void pintar(){
        seleccionados.clear();
        checks.clear();
        estrellas.clear();
        // Re-reads the activity's list on each rebuild so changes made by the other tab or by an
        // import are picked up.
        _colores = act.__colores;
        filas.clear();
        LinearLayout contenedor = (LinearLayout)rootView.findViewById(R.id.f1_container);

        // Removing the old rows is needed because the method may run many times on the same view.
        contenedor.removeAllViews();

        LinearLayout.LayoutParams lptexto = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With the checkbox and star cells each weighted 1 through lpestrella, the text block gets
        // 7 of 9 parts of the row width.
        lptexto.weight=7;

        LinearLayout.LayoutParams lpestrella = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpestrella.gravity = Gravity.RIGHT;
        lpestrella.weight = 1;

        scroller = (LinearLayout)rootView.findViewById(R.id.scroller);
        // Acts as a fast-scroll strip: the touch height within the strip becomes a fraction of the
        // list height. Example: strip 1000 px tall, touch at y=250 gives 0.25, and with a 8000 px
        // list the ScrollView jumps to 2000. The y value is clamped to 0 to height, so dragging
        // past the strip's ends stops at the top or bottom.
        scroller.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE: {
                        float y = event.getY();
                        if(y<0) y = 0;
                        if(y>v.getHeight()) y = v.getHeight();
                        LinearLayout contenedor = ((LinearLayout)rootView.findViewById(R.id.f1_container));
                        float percent = (y/(float)v.getHeight());
                        Log.e("percent "+percent, "total "+(int)(contenedor.getHeight()*percent));
                        ((ScrollView)rootView.findViewById(R.id.scroll_colorlist)).scrollTo(0,(int)(contenedor.getHeight()*percent) );

                        break;
                    }

                }
                // Consumes every touch event, including ones not handled by the switch, so the
                // strip never passes touches on.
                return true;
            }
        });


        // Counts favorite rows built so far; it starts at -1 so the first favorite gets index 0,
        // matching its position in checks and filas in the favorites tab.
        int favIndex = -1;
        for(int i=0; i<_colores.size(); i++){
            if(soyfav && !_colores.get(i).isFav()) continue;  //si soy favorito y soy el color no favorito, saltear
            if(soyfav && _colores.get(i).isFav()){ //si soy favorito, incrementar contador y dejar un int de referencia para cliks
                favIndex++;
            }
            // Final copies are needed because the anonymous listeners below capture them; ii
            // always stays the index into the full list, while rowFavIndex is the position within
            // the favorites tab.
            final int ii = i;
            final int rowFavIndex = favIndex;
            final String colorName = "#"+_colores.get(ii).hex;
            final String colorNameName = _colores.get(ii).name;

            final LinearLayout fila = new LinearLayout(getContext()); filas.add(fila);
            fila.setOrientation(LinearLayout.HORIZONTAL);
            fila.setPadding(0,0,0,0);
            // Color.parseColor throws IllegalArgumentException for a malformed hex, which would
            // stop the whole rebuild.
            fila.setBackgroundColor(Color.parseColor("#"+_colores.get(i).hex));
            fila.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            //contenedor de nombres
            final LinearLayout contenedortexto = new LinearLayout(getContext());
            contenedortexto.setLayoutParams(lptexto);
            contenedortexto.setPadding(0,30,0,30);
            contenedortexto.setBackgroundColor(Color.parseColor("#"+_colores.get(i).hex));

            //contenedor para las estrellas
            LinearLayout contenedorestrella = new LinearLayout(getContext());
            contenedorestrella.setLayoutParams(lpestrella);
            // Extra top and right padding pushes the icon down and away from the row's right edge;
            // the checkbox cell uses the same values so both icons line up.
            contenedorestrella.setPadding(0,50,50,10);
            contenedorestrella.setBackgroundColor(Color.parseColor("#"+_colores.get(i).hex));
            //contenedor para checkbox (igual que con estrellas)
            LinearLayout contenedorcheck = new LinearLayout(getContext());
            contenedorcheck.setLayoutParams(lpestrella);
            contenedorcheck.setPadding(0,50,50,10);


            //nombres
            TextView hex = new TextView(getContext());
            hexnombres.add(hex);
            hex.setText(" #"+_colores.get(i).hex);
            hex.setTextSize(25);
            hex.setTextColor(Color.WHITE);
            hex.setShadowLayer(3, 0, 0, Color.BLACK);
            final TextView name = new TextView(getContext());
            name.setText(" "+_colores.get(i).name);
            name.setTextSize(15);
            name.setTextColor(Color.WHITE);
            name.setShadowLayer(3,0,0,Color.BLACK);
            //estrellas
            ImageView estrella = new ImageView(getContext());
            estrella.setLayoutParams(lpestrella);
            estrellas.add(estrella);
            //check
            ImageView check = new ImageView(getContext());
            // A rebuild clears the picks, so boxes start unchecked, and show only in selection mode.
            check.setImageResource(R.drawable.checkbox0);
            check.setVisibility(seleccionando ? View.VISIBLE : View.INVISIBLE);
            // The click is set on the cell instead of the icon, so the whole cell area toggles the
            // pick, and duplicateParentState lets the icon reflect the cell's pressed state.
            contenedorcheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (soyfav) {
                        clickboton(v, rowFavIndex, colorName);
                    } else {
                        clickboton(v, ii, colorName);
                    }
                }});
            check.setDuplicateParentStateEnabled(true);
            checks.add(check);
            //pintar favoritos
            if(!_colores.get(ii).isFav()){
                estrella.setImageResource(R.drawable.estrella0);
            }else{
                estrella.setImageResource(R.drawable.estrella1);
            }
            //seteo onclick del texto, q lleva a la seleccion del color en la paleta
            contenedortexto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(soyfav) {
                        clickboton(v, rowFavIndex, colorName);
                    }else{
                        clickboton(v, ii, colorName);
                    }
                }
            });
            //on long click a texto edita el nombre del color en la lista
            contenedortexto.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    vib.vibrate(10);
                    //mostrar alerta modificando el nombre
                    final EditText newname = new EditText(act);
                    newname.setText(colorNameName);
                    newname.setFocusableInTouchMode(true);
                    newname.requestFocus();
                    AlertDialog.Builder builder = new AlertDialog.Builder(act);
                    builder.setTitle("Edit color "+colorName);
                    builder.setMessage("Write a new name");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Rename writes through the shared list, updates only this row's
                            // label, saves, and rebuilds the sibling so its copy of the row shows
                            // the new name.
                            _colores.get(ii).name = newname.getText().toString();
                            name.setText(" "+newname.getText().toString());
                            act.guardarColores();
                            otherTab.pintar();
                            dialog.cancel();
                        }
                    });

                    builder.setNeutralButton("Delete", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            AlertDialog.Builder builder2 = new AlertDialog.Builder(act);
                            builder2.setTitle("Delete color "+colorName);
                            builder2.setMessage("Are you sure?");
                            builder2.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //agarra todos menos el q borro
                                    ArrayList<CRColor> aux = new ArrayList<CRColor>();
                                    // Keeps every color whose hex differs from the one pressed, so
                                    // if several entries share that hex all of them are removed.
                                    for (int i = 0; i < _colores.size(); i++) {
                                        if (!_colores.get(ii).hex.equals(_colores.get(i).hex)) {
                                            aux.add(_colores.get(i));
                                        }
                                    }
                                    //ocultar campos y guardar
                                    fila.setVisibility(View.GONE);
                                    // clear then addAll changes the shared list object itself, so
                                    // the activity's list sees the deletion before guardarColores
                                    // saves it.
                                    _colores.clear();
                                    _colores.addAll(aux);
                                    act.guardarColores();
                                    act.reiniciarActivity();
                                    dialog.dismiss();
                                }
                            });
                            builder2.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alert = builder2.create();
                            alert.show();

                        }
                    }
                    );


                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    // Puts the text field in the dialog with 50 px of space on its left and right.
                    builder.setView(newname,50,0,50,0);
                    AlertDialog alert = builder.create();
                    alert.show();
                    // getButton returns the button only after show has built the dialog, so the
                    // color change must come after show.
                    alert.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(Color.parseColor("#b03060"));

                    return true;
                }
            });


            // Toggles the favorite flag, swaps the icon and saves. In the favorites tab it
            // refreshes the sibling's stars in place and rebuilds itself so an unfavorited color
            // leaves the list; in the all-colors tab it rebuilds the favorites sibling so the
            // color appears or disappears there.
            estrella.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!_colores.get(ii).isFav()){
                        _colores.get(ii).setFAV(1);
                        ((ImageView)(v)).setImageResource(R.drawable.estrella1);
                    }else{
                        _colores.get(ii).setFAV(0);
                        ((ImageView)(v)).setImageResource(R.drawable.estrella0);
                    }
                    act.guardarColores();
                    if(otherTab!=null){
                        if(soyfav){
                            Log.e("soyyy","favoritoooo");
                            otherTab.repintarestrellas();
                            pintar();
                        }else{
                            otherTab.pintar();
                        }
                    }
                }
            });



            //agrego nombre y hex al contenedor
            contenedortexto.addView(hex);
            contenedortexto.addView(name);
            //agrego estrella al contenedor de estrella
            contenedorestrella.addView(estrella);
            //agrego checkbox al contenedor
            contenedorcheck.addView(check);
            //agrego los contenedores a la fila
            fila.addView(contenedortexto);
            fila.addView(contenedorcheck);
            fila.addView(contenedorestrella);
            //agrego la fila al contenedor
            contenedor.addView(fila);
        }
    }


    /**
     * Forwards a Uri to the host when a listener is attached and does nothing otherwise.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * The host must implement OnFragmentInteractionListener; attaching to any other context throws
     * a RuntimeException.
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

    /**
     * Rebuilt whenever the menu is recreated, it clears items left by the other tab, hides the
     * keyboard, and shows search only in the all-colors tab, where an empty query restores every
     * row to full height. It also leaves selection mode and rebinds the shared floating button to
     * open a new color starting from black.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        act.getMenuInflater().inflate(R.menu.f1, menu);
        MenuItem searchItem = menu.findItem(R.id.f1_action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);
        InputMethodManager imm = (InputMethodManager)act.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = act.getCurrentFocus();
        if(focus!=null) imm.hideSoftInputFromWindow(focus.getWindowToken(),0);
        if(soyfav){
            searchItem.setVisible(false);
        }else{
            searchItem.setVisible(true);
            //repintar
            onQueryTextChange("");
        }
        seleccionando=false;
        for(int i=0; i<checks.size(); i++){
            checks.get(i).setVisibility(View.INVISIBLE);
        }
        seleccionados.clear();
        if(itemseleccior!=null) itemseleccior.setIcon(R.drawable.checkbox0);
        FAB.setImageResource(R.drawable.more);
        FAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act.__defineFromList("#000000");
            }
        });
    }

    /**
     * When this tab's menu becomes visible, the sibling leaves selection mode, hides its
     * checkboxes and drops its picks, so only the visible tab can hold a selection.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if(menuVisible){
            otherTab.seleccionando=false;
            for(int i=0; i<otherTab.checks.size(); i++){
                otherTab.checks.get(i).setVisibility(View.INVISIBLE);
            }
            otherTab.seleccionados.clear();
            if(otherTab.itemseleccior!=null) otherTab.itemseleccior.setIcon(R.drawable.checkbox0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_f1_scrollup:
                ((ScrollView)rootView.findViewById(R.id.scroll_colorlist)).fullScroll(ScrollView.FOCUS_UP);
                break;
            case R.id.menu_f1_scrolldown:
                ((ScrollView)rootView.findViewById(R.id.scroll_colorlist)).fullScroll(ScrollView.FOCUS_DOWN);
                break;
            case R.id.menu_f1_export: {
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("message/rfc822");
                i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Color Reference: My colors list");
                // The export body is an instruction line followed by act.s__colores, which the
                // import option later reads back as JSON from the clipboard.
                i.putExtra(android.content.Intent.EXTRA_TEXT, "Import your colors list by copying the following text. Then go to your Color Reference app and select: Colors List > Menu > Import\n\n"+act.s__colores);
                try {
                    // The chooser lets the user pick an app; if none can handle the intent, a
                    // toast is shown instead of crashing.
                    startActivity(Intent.createChooser(i, "Let's send your colors list to an email address"));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getActivity(), "There are no email clients installed", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.menu_f1_import:
                //confirmar dialog primero
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                try {
                                    String cliptxt;
                                    // Before Honeycomb only the older text clipboard service
                                    // exists; later versions read the first item of the primary
                                    // clip.
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                                        ClipboardManager clipboard = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
                                        cliptxt = clipboard.getText().toString();
                                    } else {
                                        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
                                        cliptxt = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
                                    }
                                    // validate that the clipboard holds JSON
                                    new JSONObject(cliptxt);
                                    // Only reached if parsing succeeded; the raw text replaces the
                                    // stored list and the activity restarts to reload it. Any
                                    // failure, including an empty clipboard, ends in the "Wrong
                                    // format" toast.
                                    act.guardarColores(cliptxt);
                                    act.reiniciarActivity();
                                }catch(Exception ee){
                                    Toast.makeText(getActivity(), "Wrong format. Colors list not imported", Toast.LENGTH_LONG).show();
                                }
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                //No button clicked
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage("Are you sure? Your colors list will be replaced").setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener).show();

                break;

            case R.id.menu_f1_check:
                // Toggles selection mode. Entering shows blank checkboxes and rebinds the floating
                // button to build a palette; leaving hides them, drops the picks and restores the
                // button's default action.
                seleccionando = !seleccionando;
                if(seleccionando){
                    item.setIcon(R.drawable.checkbox);
                    Toast.makeText(getActivity(), "Select up to 5 colors to create a new palette", Toast.LENGTH_SHORT).show();
                    for(int i=0; i<checks.size(); i++){
                        checks.get(i).setImageResource(R.drawable.checkbox0);
                        checks.get(i).setVisibility(View.VISIBLE);
                    }
                    FAB.setImageResource(R.drawable.ok);
                    FAB.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<String> als = new ArrayList<>();
                            ArrayList<CRColor> auxcolors = new ArrayList<>();
                            if(soyfav){
                                // Rebuilds the same row order that pintar used, so the stored
                                // indexes line up: all colors, or favorites only in the favorites
                                // tab.
                                for(int i=0; i<_colores.size(); i++){
                                    if(_colores.get(i).isFav()) auxcolors.add(_colores.get(i));
                                }
                            }else{
                                auxcolors.addAll(_colores);
                            }
                            for(int i=0; i<seleccionados.size(); i++){
                                // Palette colors follow pick order. Example: favorites A, C, F
                                // with picks "2" then "0" give the hex list F, A.
                                als.add(auxcolors.get(Integer.parseInt(seleccionados.get(i))).hex);
                            }
                            // The new palette has an empty name and is handed to the activity to
                            // show on its palette screen.
                            CRPalette paleta = new CRPalette("",als);
                            act.__definePaletteFromDefine(paleta);
                        }
                    });
                }else{
                    for(int i=0; i<checks.size(); i++){
                        checks.get(i).setVisibility(View.INVISIBLE);
                    }
                    FAB.setImageResource(R.drawable.more);
                    FAB.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            act.__defineFromList("#000000");
                        }
                    });

                    for(int i=0; i<checks.size(); i++){
                        checks.get(i).setVisibility(View.INVISIBLE);
                        seleccionados.clear();
                    }
                    item.setIcon(R.drawable.checkbox0);
                }
                break;

            case R.id.f1_action_reset:
                AlertDialog.Builder builder2 = new AlertDialog.Builder(act);
                builder2.setTitle("Restore default colors");
                builder2.setMessage("Are you sure? Your colors list will be replaced.");
                builder2.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stored colors are replaced with the defaults, then the activity restarts
                        // so both tabs rebuild from them.
                        act.sp.resetcolors();
                        act.reiniciarActivity();
                    }
                });
                builder2.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder2.create();alert.show();

                break;
        }
        // Every handled case breaks here too, so the superclass result is returned for all items.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Filtering happens on each keystroke in onQueryTextChange, so submit adds nothing and returns
     * false to keep the default behavior.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Collapses rows to zero height instead of removing them, so indexes into filas stay valid; a
     * row stays visible when its hex or name contains the query, ignoring case. Example: "ff"
     * keeps "#FF0000" and hides "#00A0B0" unless its name contains "ff".
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        if(newText.equals("")){
            for(int i=0; i<act.__colores.size(); i++){
                filas.get(i).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        for(int i=0; i<act.__colores.size(); i++){
            if(!act.__colores.get(i).hex.toLowerCase().contains(newText.toLowerCase()) && !act.__colores.get(i).name.toLowerCase().contains(newText.toLowerCase())){
                Log.e("ocultar",""+i);
                ViewGroup.LayoutParams lp=filas.get(i).getLayoutParams();
                lp.height=0;
                filas.get(i).setLayoutParams(lp);
            }else{
                filas.get(i).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        return false;
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
