/*
 * Shows one of two static pages, help or about, picked by the int argument "soy". onCreateView
 * inflates the layout and stores the root view, the page type and the background container in
 * fields. It wires two links that open web pages through ACTION_VIEW intents, and only then calls
 * pintar, which reads those three fields and so must not run earlier. pintar shows the chosen
 * scroll page. For the about page it also wires buttons that open or share addresses held by
 * MainActivity, plus a hidden tap sequence on an image. onAttach requires the host to implement
 * OnFragmentInteractionListener, and onDetach drops it again.
 */
package com.alnezo.colorreference;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

public class Fragment7_page extends CRFragment {
    /**
     * Host activity, set in onAttach and cleared in onDetach, so it is null while detached, which
     * onButtonPressed checks.
     */
    private OnFragmentInteractionListener mListener;
    View rootView;
    /**
     * Page selector: 0 shows the help page, 1 the about page, and any other value shows neither.
     */
    int type;
    LinearLayout contenedor;
    /**
     * Tap sequence for the image on the about page: a long press resets it to "2" and each plain
     * tap that does not complete the sequence appends "1".
     */
    String easterEgg = "";

    public Fragment7_page() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fragment7_page, container, false);
        // There is no null check, so the fragment must be created with an arguments Bundle; a
        // Bundle without "soy" yields 0, which means the help page.
        this.type = getArguments().getInt("soy");
        this.contenedor = (LinearLayout) this.rootView.findViewById(R.id.page_fondo);
        // Enlace a la web del autor
        TextView authorLink = (TextView) this.rootView.findViewById(R.id.help_danimena);
        // The handler calls getActivity() at click time, when the fragment is expected to be
        // attached, and opens the page in whichever app handles the view intent.
        authorLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "http://author-site.example";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                getActivity().startActivity(i);
            }
        });
        // Boton Ayuda Online
        Button onlinehelp = (Button) rootView.findViewById(R.id.onlinehelp);
        onlinehelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "http://author-site.example/exp/colorreference/CRHelp/CRhelp.html";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                getActivity().startActivity(i);
            }
        });
        pintar();
        return this.rootView;
    }

    /**
     * Forwards the URI to the host only while attached; without a listener the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (this.mListener != null) {
            this.mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing here makes a host without the interface crash on attach rather than at a later
        // callback.
        if (context instanceof OnFragmentInteractionListener) {
            this.mListener = (OnFragmentInteractionListener) context;
            return;
        }
        throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the activity so the fragment keeps no reference to it after detaching.
        this.mListener = null;
    }

    /**
     * Fills the page for the current type; it uses rootView and contenedor, so it only works after
     * onCreateView has set them.
     */
    public void pintar() {
        // The light grey background is applied for every type, including values with no page.
        contenedor.setBackgroundColor(Color.parseColor("#dddddd"));
        switch (type) {
            case 0:
                // Help
                ScrollView pag = (ScrollView) rootView.findViewById(R.id.ph0);
                pag.setVisibility(View.VISIBLE);
                break;
            case 1:
                // About Me
                ScrollView pagAboutMe = (ScrollView) rootView.findViewById(R.id.ph1);
                pagAboutMe.setVisibility(View.VISIBLE);
                // Botón FB
                Button social_fb = (Button) rootView.findViewById(R.id.social_fb);
                social_fb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The cast requires the host to be MainActivity; each of these buttons
                        // takes its address from a MainActivity field at click time.
                        String url = ((MainActivity) getActivity()).url_fb;
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        getActivity().startActivity(i);
                    }
                });
                // Botón MyApps
                Button social_myapss = (Button) rootView.findViewById(R.id.social_myapss);
                social_myapss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String url = ((MainActivity) getActivity()).url_d9d9;
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        getActivity().startActivity(i);
                    }
                });
                // Botón Rate
                Button social_rate = (Button) rootView.findViewById(R.id.social_rate);
                social_rate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String url = ((MainActivity) getActivity()).url_cr;
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        getActivity().startActivity(i);
                    }
                });
                // Botón Premium
                Button social_premium = (Button) rootView.findViewById(R.id.social_premium);
                social_premium.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String url = ((MainActivity) getActivity()).url_cr_premium;
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        getActivity().startActivity(i);
                    }
                });
                Button social_share = (Button) rootView.findViewById(R.id.social_share);
                social_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the app's address as plain text through the system chooser, so the
                        // user picks the app to share with.
                        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        String shareBody = ((MainActivity) getActivity()).url_cr;
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                        getActivity().startActivity(Intent.createChooser(sharingIntent, "Color Reference"));
                    }
                });
                ImageView carita = (ImageView) rootView.findViewById(R.id.carita);
                carita.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning false leaves the long press unconsumed, so the framework also
                        // delivers a click on release, which turns "2" into "21".
                        easterEgg = "2";
                        return false;
                    }
                });
                carita.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // After a long press the string is "21"; two more taps make "211" and
                        // "2111", and the third tap matches, swaps the image and shows a message.
                        // A matching tap appends nothing, so every later tap repeats this. Without
                        // a long press the string only grows as "1", "11", and so on, and never
                        // matches.
                        if (easterEgg.equals("2111")) {
                            ((ImageView) view).setImageResource(R.drawable.love);
                            Toast.makeText(getContext(), "Me gustan las cosas perfectas... como tú ❤", Toast.LENGTH_LONG).show();
                        } else {
                            easterEgg += "1";
                        }
                    }
                });
                break;
            default:
                break;
        }

    }

    /**
     * Callback the host must implement; onButtonPressed is its only caller here.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


}
