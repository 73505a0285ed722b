/*
 * Hosts two offer-wall pages in a ViewPager under a two-tab TabLayout: TnkOfferWallFragment first,
 * then OfferwallFragment. onCreateView binds the views, and setupTabs adds the tabs, sizes the
 * adapter from the tab count and links pager and tabs in both directions. Swiping selects the
 * matching tab, and tapping a tab moves the pager. The page fragments are created lazily by the
 * adapter and cached in this fragment's fields.
 */
package com.pelnemex.is.gold.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelnemex.is.gold.R;

public class OfferFragment extends Fragment{
    /**
     * Cached by OfferPagerAdapter.getItem, so page 0 reuses one instance for as long as this
     * fragment object lives.
     */
    private TnkOfferWallFragment tnkOfferWallFragment;
    private OfferwallFragment offerListFragment;

    private View rootView;

    @BindView(R.id.sub_tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.offer_fragment_viewpager)
    ViewPager mViewPager;

    private void setupTabs(View v) {
        // Both tabs inflate the same item layout and differ only in their selector icon and title.
        View tab1 = getActivity().getLayoutInflater().inflate(R.layout.tab_sub_item, null);
        ImageView tabIcon = (ImageView)tab1.findViewById(R.id.sub_tab_icon_imageview);
        tabIcon.setImageResource(R.drawable.selector_sub_tab_1_icon);

        View tab2 = getActivity().getLayoutInflater().inflate(R.layout.tab_sub_item, null);
        tabIcon = (ImageView)tab2.findViewById(R.id.sub_tab_icon_imageview);
        tabIcon.setImageResource(R.drawable.selector_sub_tab_2_icon);

        mTabLayout.addTab(
                mTabLayout.newTab()
                        .setText(R.string.main_tab_first_title)
                        .setCustomView(tab1)
        );

        mTabLayout.addTab(
                mTabLayout.newTab()
                        .setText(R.string.main_tab_second_title)
                        .setCustomView(tab2)
        );

        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Tabs must be added first because the page count is read from them, here 2. The child
        // fragment manager makes the pages children of this fragment.
        final OfferPagerAdapter pagerAdapter = new OfferPagerAdapter(getChildFragmentManager(), mTabLayout.getTabCount());

        mViewPager.setAdapter(pagerAdapter);
        // Pager-to-tab direction: a swipe selects the tab at the new page.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));

        // Tab-to-pager direction: selecting a tab moves the pager to its position, and reselecting
        // does nothing.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_offer, container, false);

        ButterKnife.bind(this, rootView);
        setupTabs(rootView);
        setUserVisibleHint(true);

        return rootView;
    }

    /**
     * Page count is fixed at construction. getItem returns the cached fragment for positions 0 and
     * 1 and null for any other position.
     */
    public class OfferPagerAdapter extends FragmentPagerAdapter {
        private int pageCount;

        public OfferPagerAdapter(FragmentManager fm, int pageCount) {
            super(fm);
            this.pageCount = pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch(position) {
                case 0:
                    if(tnkOfferWallFragment==null) {
                        tnkOfferWallFragment = new TnkOfferWallFragment();
                    }
                    fragment = tnkOfferWallFragment;
                    break;
                case 1:
                    if(offerListFragment==null) {
                        offerListFragment = new OfferwallFragment();
                    }
                    fragment = offerListFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }
}
