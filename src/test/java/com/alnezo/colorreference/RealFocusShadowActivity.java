package com.alnezo.colorreference;

import android.app.Activity;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Robolectric's activity reports only a focus that a test sets; this one reports the window's
 * real focus, as Android does.
 */
@Implements(Activity.class)
public class RealFocusShadowActivity extends ShadowActivity {

    @RealObject
    Activity activity;

    @Implementation
    @Override
    protected View getCurrentFocus() {
        return activity.getWindow().getCurrentFocus();
    }
}
