/*
 * Builds an "About" screen from a TabLayout bound to a ViewPager. The pager's adapter creates
 * seven Fragment7_page instances up front, tells each its index through the "soy" argument, and
 * maps positions to those pages and their tab titles. How many pages the pager offers comes from
 * the static int_items, not from the number of pages built. Binding the tabs to the pager is
 * posted so it runs after onCreateView has returned and the adapter is set.
 */
package com.alnezo.colorreference;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment7_help extends CRFragment {

    MainActivity act;


    private OnFragmentInteractionListener mListener;
    View rootView;

    public Fragment7_help() {

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // tabLayout and viewPager are the public fields declared lower down; they are assigned
        // here.
        rootView = inflater.inflate(R.layout.fragment_fragment7_help, container, false);
        act = (MainActivity)getActivity();
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabshelp);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpagerhelp);
        // The child fragment manager is used because the help pages are nested inside this
        // fragment.
        viewPager.setAdapter(new MyAdapterHelp(getChildFragmentManager()));

        // Posting defers setupWithViewPager to a later pass on the UI thread, after the view is
        // returned and the pager already has its adapter.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });
        return rootView;
    }

    @Override
    public void doFAB() {

        // Hides the shared floating button and titles the toolbar "About"; unlike the color info
        // screen, it selects no menu item.
        FloatingActionButton fab = (FloatingActionButton) getActivity().findViewById(R.id.fab);
        fab.setVisibility(View.GONE);
        act.toolbar.setTitle("About");

    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to an activity that does not implement the listener throws a RuntimeException.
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


    public TabLayout tabLayout;
    public ViewPager viewPager;


    /**
     * Static, so it is shared by every adapter; getCount returns it, so with 2 the pager offers
     * positions 0 and 1 ("Color Reference" and "Social").
     */
    public  static int int_items = 2 ;

    /**
     * Assigned in the adapter constructor; each new adapter, made on every onCreateView, replaces
     * them.
     */
    Fragment7_page page0;
    Fragment7_page page1;
    Fragment7_page page2;
    Fragment7_page page3;
    Fragment7_page page4;
    Fragment7_page page5;
    Fragment7_page page6;


    class MyAdapterHelp extends FragmentPagerAdapter {

        public MyAdapterHelp(FragmentManager fm) {
            super(fm);

            // Each page's "soy" value matches the position getItem returns it for, from 0 to 6.
            Bundle args0 = new Bundle();
            page0 = new Fragment7_page();
            args0.putInt("soy", 0);
            page0.setArguments(args0);
            Bundle args1 = new Bundle();
            page1 = new Fragment7_page();
            args1.putInt("soy", 1);
            page1.setArguments(args1);
            Bundle args2 = new Bundle();
            page2 = new Fragment7_page();
            args2.putInt("soy", 2);
            page2.setArguments(args2);
            Bundle args3 = new Bundle();
            page3 = new Fragment7_page();
            args3.putInt("soy", 3);
            page3.setArguments(args3);
            Bundle args4 = new Bundle();
            page4 = new Fragment7_page();
            args4.putInt("soy", 4);
            page4.setArguments(args4);
            Bundle args5 = new Bundle();
            page5 = new Fragment7_page();
            args5.putInt("soy", 5);
            page5.setArguments(args5);
            Bundle args6 = new Bundle();
            page6 = new Fragment7_page();
            args6.putInt("soy", 6);
            page6.setArguments(args6);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the page built in the constructor; a position outside 0 to 6 yields null.
            Fragment fragment = null;
            switch (position){

                case 0 :
                    fragment = page0;


                    break;
                case 1 :
                    fragment = page1;

                    break;
                case 2 :
                    fragment = page2;
                    break;
                case 3 :
                    fragment = page3;
                    break;
                case 4 :
                    fragment = page4;
                    break;
                case 5 :
                    fragment = page5;
                    break;
                case 6 :
                    fragment = page6;
                    break;

            }
            return fragment;
        }

        @Override
        public int getCount() {
            return int_items;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same position order as getItem; a position outside 0 to 6 gives a
            // null title.
            String title = null;
            switch (position){

                case 0 :
                    title ="Color Reference";

                    break;
                case 1 :
                    title= "Social";
                    break;
                case 2 :
                    title = "Define Color";
                    break;
                case 3 :
                    title = "Palettes List";
                    break;
                case 4 :
                    title = "Define Palette";
                    break;
                case 5 :
                    title = "Color Picker";
                    break;
                case 6 :
                    title = "Color Info";
                    break;

            }
            return title;
        }

    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }





}
