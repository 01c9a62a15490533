/*
 * Connects HomeFragment's view fields to views found by id in the inflated layout, and disconnects
 * them later. The constructor looks up each required view and fails if one is missing or has the
 * wrong type. unbind nulls every field and may run only once.
 */
package com.home.udianshijia.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.home.udianshijia.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Every lookup is required, so a layout without one of these ids fails here rather than later
   * with a null field.
   */
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.mSmartTabLayout = Utils.findRequiredViewAsType(source, R.id.viewpagertab, "field 'mSmartTabLayout'", SmartTabLayout.class);
    target.layout_bar = Utils.findRequiredViewAsType(source, R.id.layout_bar, "field 'layout_bar'", LinearLayoutCompat.class);
    target.iv_app = Utils.findRequiredViewAsType(source, R.id.iv_app, "field 'iv_app'", ImageView.class);
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
    // bg_bar is a plain View field, so it is fetched without a type check.
    target.bg_bar = Utils.findRequiredView(source, R.id.bg_bar, "field 'bg_bar'");
    target.iv_channel_history = Utils.findRequiredViewAsType(source, R.id.iv_channel_history, "field 'iv_channel_history'", ImageView.class);
    target.iv_channel_download = Utils.findRequiredViewAsType(source, R.id.iv_channel_download, "field 'iv_channel_download'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // The cleared target marks the binding as spent, so a second unbind throws instead of nulling
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSmartTabLayout = null;
    target.layout_bar = null;
    target.iv_app = null;
    target.tv_search = null;
    target.bg_bar = null;
    target.iv_channel_history = null;
    target.iv_channel_download = null;
    target.viewPager = null;
  }
}
