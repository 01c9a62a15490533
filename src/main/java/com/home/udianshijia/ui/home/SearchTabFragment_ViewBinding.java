/*
 * Finds each of SearchTabFragment's six bound views by id in the given root and assigns them to
 * its fields. On unbind it clears the same six fields and drops the fragment reference.
 */
package com.home.udianshijia.ui.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.home.udianshijia.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class SearchTabFragment_ViewBinding implements Unbinder {
  private SearchTabFragment target;

  public SearchTabFragment_ViewBinding(SearchTabFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, so
    // after a bind completes none of these fields is null.
    target.recyclerView_search = Utils.findRequiredViewAsType(source, R.id.recyclerView_search, "field 'recyclerView_search'", RecyclerView.class);
    target.layout_no = Utils.findRequiredViewAsType(source, R.id.layout_no, "field 'layout_no'", LinearLayoutCompat.class);
    target.iv_thumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'iv_thumb'", RoundedImageView.class);
    target.recyclerView_recommend = Utils.findRequiredViewAsType(source, R.id.recyclerView_recommend, "field 'recyclerView_recommend'", RecyclerView.class);
    target.layout_recommend = Utils.findRequiredViewAsType(source, R.id.layout_recommend, "field 'layout_recommend'", LinearLayout.class);
    target.container_ad = Utils.findRequiredViewAsType(source, R.id.container_ad, "field 'container_ad'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SearchTabFragment target = this.target;
    // Only one unbind per binding is allowed; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are set back to null, so code that touches them after unbind gets null rather
    // than the old views.
    target.recyclerView_search = null;
    target.layout_no = null;
    target.iv_thumb = null;
    target.recyclerView_recommend = null;
    target.layout_recommend = null;
    target.container_ad = null;
  }
}
