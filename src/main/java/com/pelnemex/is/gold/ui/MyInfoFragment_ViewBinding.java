/*
 * ButterKnife view binding for MyInfoFragment. The constructor looks up each annotated view by id
 * in the inflated layout and stores it in the fragment's field. It also wires the invite and
 * mission buttons to onClick through debouncing listeners. unbind clears the fields and the two
 * listeners and may run only once; a second call throws IllegalStateException.
 */
package com.pelnemex.is.gold.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lsjwzh.widget.recyclerviewpager.LoopRecyclerViewPager;
import com.pelnemex.is.gold.R;

public class MyInfoFragment_ViewBinding<T extends MyInfoFragment> implements Unbinder {
  protected T target;

  /**
   * Kept here so unbind can detach the click listener after the fragment's field has been nulled.
   */
  private View inviteFriendsBtnView;

  private View missionBtnView;

  public MyInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup fails when the id is absent from the layout; the description names the
    // field and method for that message.
    view = Utils.findRequiredView(source, R.id.invite_friends_btn, "field 'mInviteBtn' and method 'onClick'");
    target.mInviteBtn = view;
    inviteFriendsBtnView = view;
    // Both buttons route to the same onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mInviteNum = Utils.findRequiredViewAsType(source, R.id.friend_invite_num, "field 'mInviteNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mission_btn, "field 'mMissionBtn' and method 'onClick'");
    target.mMissionBtn = view;
    missionBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mGoldBtn = Utils.findRequiredView(source, R.id.gold_btn, "field 'mGoldBtn'");
    target.mGoldText = Utils.findRequiredViewAsType(source, R.id.gold_text, "field 'mGoldText'", TextView.class);
    target.mAdViewPager = Utils.findRequiredViewAsType(source, R.id.ad_image_view, "field 'mAdViewPager'", LoopRecyclerViewPager.class);
    target.mGoldAnimView = Utils.findRequiredViewAsType(source, R.id.gold_anim_view, "field 'mGoldAnimView'", ImageView.class);
    target.mInviteGoldText = Utils.findRequiredViewAsType(source, R.id.invite_gold_text, "field 'mInviteGoldText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so a second call fails here instead
    // of touching views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mInviteBtn = null;
    target.mInviteNum = null;
    target.mMissionBtn = null;
    target.mGoldBtn = null;
    target.mGoldText = null;
    target.mAdViewPager = null;
    target.mGoldAnimView = null;
    target.mInviteGoldText = null;

    // Listeners are removed so the views no longer call back into the fragment once it is unbound.
    inviteFriendsBtnView.setOnClickListener(null);
    inviteFriendsBtnView = null;
    missionBtnView.setOnClickListener(null);
    missionBtnView = null;

    this.target = null;
  }
}
