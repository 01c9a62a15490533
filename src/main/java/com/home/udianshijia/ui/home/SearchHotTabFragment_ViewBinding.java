/*
 * Binds SearchHotTabFragment's recyclerView_search field to the view with that id inside the given
 * root, and clears the field again on unbind.
 */
package com.home.udianshijia.ui.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.home.udianshijia.R;

public class SearchHotTabFragment_ViewBinding implements Unbinder {
  private SearchHotTabFragment target;

  public SearchHotTabFragment_ViewBinding(SearchHotTabFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a RecyclerView, so a
    // layout without it fails at bind time.
    target.recyclerView_search = Utils.findRequiredViewAsType(source, R.id.recyclerView_search, "field 'recyclerView_search'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchHotTabFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView_search = null;
  }
}
