/*
 * Base fragment with empty doFAB and doMenu hooks for subclasses to override.
 */
package com.alnezo.colorreference;

import android.support.v4.app.Fragment;

public class CRFragment extends Fragment {

    public void doFAB(){

    }

    public void doMenu(){

    }

}
