/*
 * Binds MainFActivity's two view fields from a root view and later releases them. The constructor
 * looks up each id and fails if a view is missing or of the wrong type. unbind sets both fields
 * and the target to null, and a second call throws.
 */
package com.pelnemex.is.gold.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.admixer.AdView;
import com.pelnemex.is.gold.R;

public class MainFActivity_ViewBinding<T extends MainFActivity> implements Unbinder {
  protected T target;

  public MainFActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.fragment_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mAdMixerView = Utils.findRequiredViewAsType(source, R.id.admixerView, "field 'mAdMixerView'", AdView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.mAdMixerView = null;

    this.target = null;
  }
}
