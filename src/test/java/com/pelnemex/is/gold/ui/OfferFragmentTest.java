/*
 * Opens the third main tab and checks the offer fragment's own two sub tabs. Each child fragment
 * embeds one wall view in its embedView container, and the sub tabs and the inner pager stay in
 * step both ways. Child fragments are looked up in the offer fragment's child fragment manager,
 * not the activity's.
 */
package com.pelnemex.is.gold.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.pelnemex.is.gold.Phone;
import com.pelnemex.is.gold.R;
import com.tnkfactory.ad.AdListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Phone.Runner.class)
public class OfferFragmentTest {

    @Before
    public void setUp() throws Exception {
        Phone.setUp();
    }

    @After
    public void tearDown() {
        Phone.tearDown();
    }

    @Test
    public void offerTabCarriesTheTnkAndNasWallsOnTwoSubTabs() throws Exception {
        MainFActivity main = Phone.launch();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.fragment_viewpager)).getCurrentItem());
        OfferFragment offerFragment = Phone.fragment(main, OfferFragment.class);
        View offer = offerFragment.getView();
        TabLayout tabs = (TabLayout) offer.findViewById(R.id.sub_tab_layout);
        ViewPager pager = (ViewPager) offer.findViewById(R.id.offer_fragment_viewpager);
        assertEquals(2, tabs.getTabCount());
        assertEquals(2, pager.getAdapter().getCount());

        // The first wall's single child must be an AdListView that holds the offer list view.
        ViewGroup tnk = (ViewGroup) Phone.fragment(offerFragment.getChildFragmentManager(), TnkOfferWallFragment.class).getView().findViewById(R.id.embedView);
        assertEquals(1, tnk.getChildCount());
        assertNotNull(((AdListView) tnk.getChildAt(0)).findViewById(R.id.offerwall_adlist));
        // The second wall's view already exists before its tab is selected.
        ViewGroup nas = (ViewGroup) Phone.fragment(offerFragment.getChildFragmentManager(), OfferwallFragment.class).getView().findViewById(R.id.embedView);
        assertEquals(1, nas.getChildCount());

        tabs.getTabAt(1).select();
        // Selecting a sub tab moves the inner pager, and moving the pager selects the tab.
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, tabs.getSelectedTabPosition());
    }
}
