/*
 * Binds the fragment's eight annotated view fields from the inflated layout by id, and clears them
 * again on unbind. The constructor must run against the inflated view, and unbind may be called
 * only once.
 */
package com.home.udianshijia.ui.rank;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.home.udianshijia.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class RankListFragment_ViewBinding implements Unbinder {
  private RankListFragment target;

  public RankListFragment_ViewBinding(RankListFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // goes into that error message.
    target.smartRefreshLayout_rank = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout_rank, "field 'smartRefreshLayout_rank'", SmartRefreshLayout.class);
    target.recyclerView_channel = Utils.findRequiredViewAsType(source, R.id.recyclerView_channel, "field 'recyclerView_channel'", RecyclerView.class);
    target.recyclerView_sort = Utils.findRequiredViewAsType(source, R.id.recyclerView_sort, "field 'recyclerView_sort'", RecyclerView.class);
    target.recyclerView_plot = Utils.findRequiredViewAsType(source, R.id.recyclerView_plot, "field 'recyclerView_plot'", RecyclerView.class);
    target.recyclerView_region = Utils.findRequiredViewAsType(source, R.id.recyclerView_region, "field 'recyclerView_region'", RecyclerView.class);
    target.recyclerView_year = Utils.findRequiredViewAsType(source, R.id.recyclerView_year, "field 'recyclerView_year'", RecyclerView.class);
    target.recyclerView_data = Utils.findRequiredViewAsType(source, R.id.recyclerView_data, "field 'recyclerView_data'", RecyclerView.class);
    target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
  }

  @Override
  public void unbind() {
    RankListFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old views.
    target.smartRefreshLayout_rank = null;
    target.recyclerView_channel = null;
    target.recyclerView_sort = null;
    target.recyclerView_plot = null;
    target.recyclerView_region = null;
    target.recyclerView_year = null;
    target.recyclerView_data = null;
    target.iv_search = null;
  }
}
