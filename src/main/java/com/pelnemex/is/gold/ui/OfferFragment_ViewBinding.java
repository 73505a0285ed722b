/*
 * ButterKnife binding for OfferFragment: the constructor stores the tab layout and view pager
 * found by id, and unbind nulls both. unbind may run only once.
 */
package com.pelnemex.is.gold.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnemex.is.gold.R;

public class OfferFragment_ViewBinding<T extends OfferFragment> implements Unbinder {
  protected T target;

  public OfferFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.sub_tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.offer_fragment_viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabLayout = null;
    target.mViewPager = null;

    this.target = null;
  }
}
