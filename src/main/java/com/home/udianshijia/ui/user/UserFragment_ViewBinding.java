/*
 * Finds the six views UserFragment uses in its inflated layout and assigns them to the fragment's
 * fields; unbind sets those fields back to null. A missing id or a wrong view class makes the
 * constructor throw an exception that names the field.
 */
package com.home.udianshijia.ui.user;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.home.udianshijia.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class UserFragment_ViewBinding implements Unbinder {
  private UserFragment target;

  public UserFragment_ViewBinding(UserFragment target, View source) {
    // Kept so unbind can reach the same fragment later and clear its fields.
    this.target = target;

    target.iv_share = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'iv_share'", RoundedImageView.class);
    target.recyclerView_history = Utils.findRequiredViewAsType(source, R.id.recyclerView_history, "field 'recyclerView_history'", RecyclerView.class);
    target.layout_history_more = Utils.findRequiredViewAsType(source, R.id.layout_history_more, "field 'layout_history_more'", LinearLayoutCompat.class);
    target.layout_favorite = Utils.findRequiredViewAsType(source, R.id.layout_favorite, "field 'layout_favorite'", LinearLayoutCompat.class);
    target.layout_vault = Utils.findRequiredViewAsType(source, R.id.layout_vault, "field 'layout_vault'", LinearLayoutCompat.class);
    target.layout_download = Utils.findRequiredViewAsType(source, R.id.layout_download, "field 'layout_download'", LinearLayoutCompat.class);
  }

  @Override
  public void unbind() {
    UserFragment target = this.target;
    // A second unbind on the same binding throws, because the first call already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_share = null;
    target.recyclerView_history = null;
    target.layout_history_more = null;
    target.layout_favorite = null;
    target.layout_vault = null;
    target.layout_download = null;
  }
}
