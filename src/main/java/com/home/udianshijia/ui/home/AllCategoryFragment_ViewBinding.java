/*
 * Fills a fragment's view fields from an inflated layout and clears them again. The constructor
 * looks up each id under the given root view with Utils.findRequiredViewAsType, which throws when
 * a view is absent or of another type. unbind sets those same fields back to null so the fragment
 * no longer holds its views. Each instance can be unbound only once.
 */
package com.home.udianshijia.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.home.udianshijia.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class AllCategoryFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are written here; unbind sets this to null, which marks the binding as
   * released.
   */
  private AllCategoryFragment target;

  public AllCategoryFragment_ViewBinding(AllCategoryFragment target, View source) {
    this.target = target;

    target.smartRefreshLayout_rank = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout_rank, "field 'smartRefreshLayout_rank'", SmartRefreshLayout.class);
    target.recyclerView_sort = Utils.findRequiredViewAsType(source, R.id.recyclerView_sort, "field 'recyclerView_sort'", RecyclerView.class);
    target.recyclerView_plot = Utils.findRequiredViewAsType(source, R.id.recyclerView_plot, "field 'recyclerView_plot'", RecyclerView.class);
    target.recyclerView_region = Utils.findRequiredViewAsType(source, R.id.recyclerView_region, "field 'recyclerView_region'", RecyclerView.class);
    target.recyclerView_year = Utils.findRequiredViewAsType(source, R.id.recyclerView_year, "field 'recyclerView_year'", RecyclerView.class);
    target.recyclerView_data = Utils.findRequiredViewAsType(source, R.id.recyclerView_data, "field 'recyclerView_data'", RecyclerView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
  }

  @Override
  public void unbind() {
    AllCategoryFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same nine fields the constructor assigned; a field added to one list must also be
    // added to the other.
    target.smartRefreshLayout_rank = null;
    target.recyclerView_sort = null;
    target.recyclerView_plot = null;
    target.recyclerView_region = null;
    target.recyclerView_year = null;
    target.recyclerView_data = null;
    target.tv_title = null;
    target.iv_back = null;
    target.iv_search = null;
  }
}
