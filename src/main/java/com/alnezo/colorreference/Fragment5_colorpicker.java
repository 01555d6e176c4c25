/*
 * Lets the user load an image from the gallery, the camera or a typed URL, then drag a finger over
 * it to sample pixel colors into a row of ten swatches. Each new color enters at the left and
 * pushes the older ones right, dropping the tenth. In color mode, tapping a swatch hands its color
 * to the activity through __defineFromPicker. In palette mode, tapping toggles check marks on up
 * to five swatches, and the main floating button turns the checked ones into a CRPalette.
 * onCreateView builds the swatch row, doFAB wires the activity's floating buttons, and loadTouchIV
 * installs the sampling listener, which reads the shared bitmap and cantouch fields that each
 * image source sets.
 */
package com.alnezo.colorreference;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class Fragment5_colorpicker extends CRFragment {

    /**
     * Parallel lists with one entry per swatch. Index 0 holds the newest sampled color and index 9
     * the oldest. Each swatch's tag always mirrors its background color, because the click handler
     * and palette builder read the tag.
     */
    ArrayList<LinearLayout> pics = new ArrayList<>();
    ArrayList<ImageView> ivs = new ArrayList<>();
    LinearLayout listacolores;
    Bitmap bitmap;
    /**
     * Gates the touch listener: sampling happens only while this is true, and each image source
     * sets it once its bitmap is usable.
     */
    boolean cantouch;
    /**
     * Starts as white, so touching a white pixel first adds nothing. Repeated touches on the same
     * color are also ignored, which stops a drag over a flat area from filling every swatch with
     * one color.
     */
    int lastColor = Color.WHITE;

    ImageView imgView;
    View rootView;

    /**
     * Counts the check marks currently visible in palette mode. The click handler caps it at five,
     * and the touch shift lowers it when a checked swatch falls off the end.
     */
    int cuantos_ivs = 0;

    AlnezoColorUtils alnezoColorUtils = new AlnezoColorUtils(0, 0, 0);

    MainActivity act;

    /**
     * Also selects the main floating button's icon and which of its click branches runs.
     */
    boolean type = false; //false: color picker; true: palette picker


    public Fragment5_colorpicker() {
        // Required empty public constructor
    }

    FloatingActionButton FAB,FAB1,FAB2,FAB3, FAB4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);

        act = (MainActivity) getActivity();

        rootView = inflater.inflate(R.layout.fragment_fragment5_colorpicker, container, false);

        // Each swatch gets layout weight 1, so the ten share the R.id.pics row equally. Each holds
        // a hidden check-mark image.
        for(int i=0; i<10; i++){
            // Captured as a final copy so the click listener knows which slot it belongs to, even
            // after the touch shift has moved colors between slots.
            final int ii = i;
            LinearLayout pic = new LinearLayout(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT, 1
            );
            ImageView iv = new ImageView(getContext());
            iv.setImageResource(R.drawable.ok2);
            ivs.add(iv);
            iv.setVisibility(View.GONE);
            pic.setLayoutParams(lp);
            pic.setBackgroundColor(Color.WHITE);
            pic.addView(iv);
            pic.setTag(Color.WHITE);
            pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!type) {
                        Log.e("uuuu", "999992929292929");
                        act.__defineFromPicker((Integer) v.getTag());
                    }else{
                        if(ivs.get(ii).getVisibility() == View.VISIBLE){
                            ivs.get(ii).setVisibility(View.GONE);
                            cuantos_ivs--;
                        }else if(ivs.get(ii).getVisibility() == View.GONE){
                            // A sixth selection is silently refused. Unchecking always succeeds
                            // and frees a slot.
                            if(cuantos_ivs < 5) {
                                ivs.get(ii).setVisibility(View.VISIBLE);
                                cuantos_ivs++;
                            }
                        }
                    }
                }
            });

            pics.add(pic);
            ((LinearLayout)rootView.findViewById(R.id.pics)).addView(pic);

        }

        imgView = (ImageView) rootView.findViewById(R.id.ima);

        return rootView;
    }

    /**
     * Entry point for showing an externally supplied bitmap. Unlike onActivityResult, it also
     * reconfigures the floating buttons through doFAB.
     */
    public void setImageBitmap(Bitmap bmp){
        cantouch = true;
        bitmap = bmp;
        imgView.setImageBitmap(bitmap);
        loadTouchIV();
        doFAB();
    }

    /**
     * 0 opens the gallery with request code 111, and 1 opens the camera with request code 222.
     * onActivityResult matches on these codes, and any other value does nothing.
     */
    public void selectFoto(int type){
        switch (type){
            case 0:
                Intent pickImageIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickImageIntent, 111);
                break;
            case 1:
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, 222);
                break;
        }

    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, otherwise attaching fails immediately
        // with a RuntimeException.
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

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private OnFragmentInteractionListener mListener;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Cleared first, so a cancelled pick or a failed decode leaves sampling disabled instead
        // of reading a stale bitmap.
        cantouch = false;
        switch(requestCode){
            case 111:
                if(Activity.RESULT_OK == resultCode){
                    Uri imageUri = data.getData();
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);
                        imgView.setImageBitmap(bitmap);
                        // An image that doesn't decode gives no bitmap to touch.
                        cantouch = bitmap != null;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Shown only for a gallery pick the user confirmed. A cancelled pick stays
                    // silent.
                    if (!cantouch) Toast.makeText(getContext(), "No valid image or URL", Toast.LENGTH_SHORT).show();
                }
                break;
            case 222:
                if(resultCode == Activity.RESULT_OK){
                    cantouch = true;
                    // Without an output URI, the camera returns only a small bitmap under the
                    // "data" extra, so sampling happens on that reduced image.
                    bitmap = (Bitmap) data.getExtras().get("data");
                    imgView.setImageBitmap(bitmap);
                }
                break;
        }

        // Reinstalled on every result, including cancellations. The listener itself checks
        // cantouch.
        loadTouchIV();
    }

    public void loadTouchIV(){
        imgView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View viewu, MotionEvent me) {
                    if(!cantouch){
                        return false;
                    }else {
                        ImageView vv = (ImageView) viewu;
                        Matrix inverse = new Matrix();
                        // Inverting the image matrix undoes the view's scaling and offset. For
                        // example, with a scale of 2 and an offset of 10, a touch at x=50 maps to
                        // bitmap x=(50-10)/2=20.
                        vv.getImageMatrix().invert(inverse);
                        // map the touch point from view coordinates to bitmap coordinates
                        float[] touchPoint = new float[]{me.getX(), me.getY()};
                        inverse.mapPoints(touchPoint);
                        int xx = (int) touchPoint[0];
                        int yy = (int) touchPoint[1];
                        // Touches on the letterbox area outside the bitmap are consumed without
                        // sampling, since getPixel would throw there.
                        if(xx<0||xx>=bitmap.getWidth()||yy<0||yy>=bitmap.getHeight()){
                            return true;
                        }
                        if(bitmap.getPixel(xx, yy) == lastColor){
                            return true;
                        }else {
                            // Updated before the action check, so a pixel reached on an UP event
                            // becomes lastColor without being added to the swatches.
                            lastColor = bitmap.getPixel(xx, yy);
                            // Returning true on DOWN keeps MOVE events coming, so a drag samples
                            // continuously.
                            if(me.getAction() == MotionEvent.ACTION_MOVE || me.getAction() == MotionEvent.ACTION_DOWN){
                                // The checked swatch at index 9 is about to be dropped, so the
                                // selection count must shrink to stay equal to the visible marks.
                                if (ivs.get(9).getVisibility() == View.VISIBLE) {
                                    cuantos_ivs--;
                                }
                                // Walks from the end backwards so that each slot is read before it
                                // is overwritten. Colors, tags and check marks all move one slot
                                // right together.
                                for (int i = 9; i > 0; i--) {
                                    int coloranterior = ((ColorDrawable) pics.get(i-1).getBackground()).getColor();
                                    int ivanterior = ivs.get(i - 1).getVisibility();

                                    pics.get(i).setBackgroundColor(coloranterior);
                                    pics.get(i).setTag(coloranterior);
                                    ivs.get(i).setVisibility(ivanterior);
                                }
                                pics.get(0).setBackgroundColor(bitmap.getPixel(xx, yy));
                                pics.get(0).setTag(bitmap.getPixel(xx, yy));
                                // A freshly sampled color always starts unchecked.
                                ivs.get(0).setVisibility(View.GONE);
                                return true;
                            }else{
                                return false;
                            }
                        }
                    }
                }
            });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        act.getMenuInflater().inflate(R.menu.f5, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case R.id.menu_f5_showhide:
                // Toggles each swatch separately, so the row shows or hides as a whole only
                // because all ten start with the same visibility.
                for(int i=0; i<pics.size(); i++){
                    if(pics.get(i).getVisibility() == View.VISIBLE){
                        pics.get(i).setVisibility(View.GONE);
                    }else{
                        pics.get(i).setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.menu_f5_type:
                type = !type;
                Log.e("nuevo tupo",""+type+"<<<");
                // Leaving palette mode clears every check mark and resets the counter, so
                // selections never carry over between modes.
                if(!type){
                    item.setIcon(R.drawable.paleta);
                    for (int i = 0; i < ivs.size(); i++) {
                        ivs.get(i).setVisibility(View.GONE);
                        cuantos_ivs = 0;
                        FAB.setImageResource(R.drawable.more);
                    }
                }else{
                    item.setIcon(R.drawable.invert);
                    FAB.setImageResource(R.drawable.lista_ok);
                    Toast.makeText(getContext(),"Tap on color miniatures to select",Toast.LENGTH_SHORT).show();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void doFAB(){
        Log.e("DO FAAAAAABBBBBBBB","type "+type);
        // The floating buttons belong to the activity's layout, so they are looked up there and
        // their listeners are replaced on each call.
        FAB = (FloatingActionButton) getActivity().findViewById(R.id.fab);
        FAB.setVisibility(View.VISIBLE);
        if(type){
            FAB.setImageResource(R.drawable.lista_ok);
        }else{
            FAB.setImageResource(R.drawable.more);
        }
        FAB1 = (FloatingActionButton) getActivity().findViewById(R.id.fab1);
        FAB2 = (FloatingActionButton) getActivity().findViewById(R.id.fab2);
        FAB3 = (FloatingActionButton) getActivity().findViewById(R.id.fab3);
        FAB4 = (FloatingActionButton) getActivity().findViewById(R.id.fab4);

        FAB1.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ff4040")));
        FAB2.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ffc125")));
        FAB4.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#cd3278")));

        FAB1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is compared by reference. It works because the main button's handler
                // sets tag 1, which autoboxes to the same cached Integer as Integer.valueOf(1).
                // Until that handler has run, this sub-button does nothing.
                if(v.getTag() == Integer.valueOf(1)) {
                    selectFoto(0);
                    act.hidefavs();
                }
            }
        });
        FAB2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getTag() == Integer.valueOf(1)) {
                    selectFoto(1);
                    act.hidefavs();
                }
            }
        });
        FAB3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Has no tag check, unlike the other sub-buttons, so it calls act.hidefavs2
                // whenever it is tapped.
                act.hidefavs2();
            }
        });
        FAB4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getTag() == Integer.valueOf(1)) {
                    final EditText newname = new EditText(act);
                    newname.setText("");
                    newname.setFocusableInTouchMode(true);
                    newname.requestFocus();
                    AlertDialog.Builder builder = new AlertDialog.Builder(act);
                    builder.setTitle("Insert the URL of the image");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Runs the download off the UI thread. The execute argument is unused,
                            // because the URL comes through the constructor.
                            new CargarImagenes(newname.getText().toString()).execute("");

                            dialog.cancel();
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    // Pads the text field 50 pixels on the left and right inside the dialog.
                    builder.setView(newname, 50, 0, 50, 0);
                    AlertDialog alert = builder.create();
                    alert.show();
                    act.hidefavs();
                }
            }
        });
        Log.e("222","2222222222----------------222");
        FAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("el tipo es",""+type);
                // In color mode, the button arms the three image-source buttons by tagging them,
                // animates them open and shows FAB3.
                if(!type){
                    FAB1.setTag(1);
                    FAB2.setTag(1);
                    FAB4.setTag(1);
                    FAB1.startAnimation(AnimationUtils.loadAnimation(act.getApplicationContext(),
                            R.anim.fab_open));
                    FAB2.startAnimation(AnimationUtils.loadAnimation(act.getApplicationContext(),
                            R.anim.fab_open));
                    FAB4.startAnimation(AnimationUtils.loadAnimation(act.getApplicationContext(),
                            R.anim.fab_open));
                    FAB3.setVisibility(View.VISIBLE);
                }else{
                    ArrayList<String> colorespaleta = new ArrayList<>();
                    // Collects the checked colors in index order, so the palette lists the newest
                    // checked color first. Each one is converted to hex from the swatch's tag.
                    for(int i=0; i<ivs.size(); i++){
                        if(ivs.get(i).getVisibility() == View.VISIBLE){
                            colorespaleta.add(alnezoColorUtils.getHEX((Integer) pics.get(i).getTag()));
                        }
                    }
                    if(colorespaleta.size() > 0){
                        Log.e("definoooo","paletita");
                        act.__definePaletteFromPicker(new CRPalette("Sample",colorespaleta));
                    }else{
                        Toast.makeText(getContext(), "Empty palette. Add at least one color.", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        act.setTitle("Color Picker");
    }

    /**
     * Downloads and decodes the image at the user-typed URL in doInBackground, then hands the
     * bitmap to the UI thread. Every failure ends in the same toast.
     */
    private class CargarImagenes extends AsyncTask<String, Void, String> {
        String nombre = "";
        protected void onPreExecute() {

        }

        CargarImagenes(String nombre){
            this.nombre = nombre;
        }

        protected String doInBackground(String... arg0) {
            try {
                URL newurl1 = new URL(nombre);
                InputStream in = newurl1.openConnection().getInputStream();
                Bitmap loaded = BitmapFactory.decodeStream(in);
                in.close();
                // the URL did not point to a decodable image
                if (loaded == null) {
                    // A non-image response decodes to null. Throwing here routes it to the same
                    // toast as a malformed URL or a network error.
                    throw new IOException("No image");
                }
                // Assigned from the background thread before the UI-thread runnable reads it.
                // Touch stays enabled only after the UI thread has set cantouch.
                bitmap = loaded;
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            cantouch = true;
                            imgView.setImageBitmap(bitmap);
                            loadTouchIV();
                        }catch (Exception e2){
                            act.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getContext(), "No valid image or URL", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });
            } catch (Exception e) {
                // Catches MalformedURLException, network errors and the undecodable case alike.
                // The toast must be posted to the UI thread because this code runs in the
                // background.
                Log.e("NOOOOOOOOOOO", "joder");
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("KaKAKAKA", "KOKOKO");
                        Toast.makeText(getContext(), "No valid image or URL", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return "";
        }

        protected void onPostExecute(String result) {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }
}
