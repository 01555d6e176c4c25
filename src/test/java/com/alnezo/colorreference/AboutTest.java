/*
 * Checks the About screen reached from the drawer: its two tabs, their pages, and the activity
 * each button starts. opens taps a button and reads back the intent that tap started, so each
 * button is checked against the exact link it opens.
 */
package com.alnezo.colorreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;

public class AboutTest extends AppTest {

    /** Taps a view of a page and returns the link the app opened. */
    String opens(View page, int id) {
        tap(page.findViewById(id));
        // Takes the next started intent off Robolectric's queue, so each call sees only what the
        // tap just started.
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void bothTabsShowTheirPageAndEachButtonOpensItsLinkOrShares() {
        start();
        drawer(R.id.nav_help);
        assertEquals("About", act.toolbar.getTitle().toString());
        assertFalse(act.f7.isHidden());
        TabLayout tabs = (TabLayout) act.f7.getView().findViewById(R.id.tabshelp);
        ViewPager pager = (ViewPager) act.f7.getView().findViewById(R.id.viewpagerhelp);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Color Reference", tabs.getTabAt(0).getText().toString());
        assertEquals("Social", tabs.getTabAt(1).getText().toString());

        View help = act.f7.page0.getView();
        // Both pages hold both panels; page 0 shows ph0 and hides ph1, and page 1 does the
        // reverse.
        assertEquals(View.VISIBLE, help.findViewById(R.id.ph0).getVisibility());
        assertEquals(View.GONE, help.findViewById(R.id.ph1).getVisibility());
        assertEquals("http://author-site.example/exp/colorreference/CRHelp/CRhelp.html", opens(help, R.id.onlinehelp));
        assertEquals("http://author-site.example", opens(help, R.id.help_danimena));

        tabs.getTabAt(1).select();
        // Selecting a tab moves the pager through posted work, so the looper is run before the
        // page is checked.
        idle();
        assertEquals(1, pager.getCurrentItem());
        View social = act.f7.page1.getView();
        assertEquals(View.VISIBLE, social.findViewById(R.id.ph1).getVisibility());
        assertEquals(View.GONE, social.findViewById(R.id.ph0).getVisibility());
        // The social links are compared with the activity's own url fields rather than with fixed
        // text.
        assertEquals(act.url_fb, opens(social, R.id.social_fb));
        assertEquals(act.url_d9d9, opens(social, R.id.social_myapss));
        assertEquals(act.url_cr, opens(social, R.id.social_rate));
        assertEquals(act.url_cr_premium, opens(social, R.id.social_premium));

        tap(social.findViewById(R.id.social_share));
        Intent chooser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing wraps an ACTION_SEND intent in a chooser, so the inner intent is read from the
        // chooser's EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(act.url_cr, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
