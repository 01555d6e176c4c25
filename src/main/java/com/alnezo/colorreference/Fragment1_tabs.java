/*
 * Builds the colours screen. onCreateView inflates a tab strip and a pager, and the pager's
 * adapter creates both Fragment1_colorlist pages at once. Its arguments mark one page as the
 * favourites page, and it links each page to the other. The pages are kept in page0 and page1, so
 * update can redraw both from outside and MainActivity can reach them. doFAB runs when this screen
 * is shown and takes over the activity's shared floating button and the toolbar title.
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

/**
 * Colors list screen: tabs over a pager of two Fragment1_colorlist pages, all colors and
 * favorites, each told the other one so that edits in one redraw the other.
 */
public class Fragment1_tabs extends CRFragment {

    MainActivity act;

    private OnFragmentInteractionListener mListener;
    View rootView;
    TabLayout tabLayout;
    ViewPager viewPager;

    /**
     * Set only when MyAdapterColors is built in onCreateView, so update must not run before that.
     */
    Fragment1_colorlist page0;
    Fragment1_colorlist page1;

    public Fragment1_tabs() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.fragment_fragment1_tabs, container, false);
        act = (MainActivity)getActivity();
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabscolors);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpagercolors);
        // Child fragment manager, because the pages live inside this fragment.
        viewPager.setAdapter(new MyAdapterColors(getChildFragmentManager()));

        // Posted, so the tabs are linked to the pager after this view has been attached.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });
        return rootView;
    }

    /**
     * Redraws both pages from act.__colores, e.g. after Define color adds a color.
     */
    public void update() {
        page0.pintar();
        page1.pintar();
    }

    @Override
    public void doFAB() {
        // Passes 0 to act.setMenuItem; the palettes list passes 2 for its own screen.
        act.setMenuItem(0);
        // The button belongs to the activity and is shared by every screen, so each doFAB sets its
        // icon and listener again, replacing the previous screen's.
        FloatingActionButton FAB = (FloatingActionButton) getActivity().findViewById(R.id.fab);
        FAB.setVisibility(View.VISIBLE);
        FAB.setImageResource(R.drawable.more);
        FAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button opens Define Color with #000000 as the starting colour.
                act.__defineFromList("#000000");
            }
        });
        act.toolbar.setTitle("Colors List");
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; any other host fails here, at attach
        // time, with a RuntimeException.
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
        // Cleared so that onButtonPressed does nothing once the fragment is detached.
        mListener = null;
    }


    class MyAdapterColors extends FragmentPagerAdapter {

        /**
         * Both pages are built here and told each other before the pager uses them: the page whose
         * menu becomes visible resets the other one's selection.
         */
        public MyAdapterColors(FragmentManager fm) {
            super(fm);

            Bundle args0 = new Bundle();
            page0 = new Fragment1_colorlist();
            // soyfav picks which list a page shows, false for all colours and true for favourites,
            // and nombre carries the page's title.
            args0.putBoolean("soyfav", false);
            args0.putString("nombre", "All colors");
            page0.setArguments(args0);
            Bundle args1 = new Bundle();
            page1 = new Fragment1_colorlist();
            args1.putBoolean("soyfav", true);
            args1.putString("nombre", "Favorites");
            page1.setArguments(args1);
            page0.setOtherTab(page1);
            page1.setOtherTab(page0);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions other than 0 and 1 give null; getCount keeps the pager to those two.
            Fragment fragment = null;
            switch (position){
                case 0 :
                    fragment = page0;
                    break;
                case 1 :
                    fragment = page1;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same position order as getItem and repeat each page's nombre
            // argument.
            String title = null;
            switch (position){
                case 0 :
                    title = "All colors";
                    break;
                case 1 :
                    title = "Favorites";
                    break;
            }
            return title;
        }

    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
