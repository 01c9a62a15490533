/*
 * Binds DownLoadListFragment's tab strip, view pager, edit label and back icon from its inflated
 * layout into its fields, and nulls them again on unbind. ProxyFragment.onCreateView creates this
 * binding through ButterKnife.bind, before onBindView runs, and ProxyFragment.onDetach calls
 * unbind.
 */
package com.home.udianshijia.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.home.udianshijia.R;

/**
 * ButterKnife binding for DownLoadListFragment. findRequiredViewAsType throws if an id is missing
 * from the layout or has a different view type.
 */
public class DownLoadListFragment_ViewBinding implements Unbinder {
  private DownLoadListFragment target;

  public DownLoadListFragment_ViewBinding(DownLoadListFragment target, View source) {
    this.target = target;

    target.mSmartTabLayout = Utils.findRequiredViewAsType(source, R.id.viewpagertab, "field 'mSmartTabLayout'", SmartTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.tv_edit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tv_edit'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
  }

  @Override
  public void unbind() {
    DownLoadListFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target here makes any second unbind hit the check above and throw.
    this.target = null;

    target.mSmartTabLayout = null;
    target.viewPager = null;
    target.tv_edit = null;
    target.iv_back = null;
  }
}
