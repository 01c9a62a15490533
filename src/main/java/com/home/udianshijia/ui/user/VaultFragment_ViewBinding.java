/*
 * Looks up each view that VaultFragment needs inside the given root view and stores it in the
 * fragment's matching field, then clears those fields again on unbind. The constructor has to run
 * after the layout is inflated, because every lookup is required and fails at once if an id is
 * missing. unbind is the only place the references are released, and it works once per binding.
 */
package com.home.udianshijia.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.home.udianshijia.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class VaultFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind so the same fragment's fields can be nulled; once it is set to null, the
   * binding counts as spent.
   */
  private VaultFragment target;

  /**
   * Each lookup searches source by id and casts the result to the given class. The quoted field
   * text goes into the exception message when the view is absent or has another type, so a failing
   * lookup names its field.
   */
  public VaultFragment_ViewBinding(VaultFragment target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.iv_bg_icon = Utils.findRequiredViewAsType(source, R.id.iv_bg_icon, "field 'iv_bg_icon'", ImageView.class);
    target.iv_channel_pic = Utils.findRequiredViewAsType(source, R.id.iv_channel_pic, "field 'iv_channel_pic'", RoundedImageView.class);
    target.iv_channel_bg = Utils.findRequiredViewAsType(source, R.id.iv_channel_bg, "field 'iv_channel_bg'", RoundedImageView.class);
    target.app_bar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'app_bar'", AppBarLayout.class);
    target.tv_vault_count = Utils.findRequiredViewAsType(source, R.id.tv_vault_count, "field 'tv_vault_count'", TextView.class);
    target.iv_mohu_bg = Utils.findRequiredViewAsType(source, R.id.iv_mohu_bg, "field 'iv_mohu_bg'", ImageView.class);
    target.layout_empty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layout_empty'", ConstraintLayout.class);
    target.layout_coordinator = Utils.findRequiredViewAsType(source, R.id.layout_coordinator, "field 'layout_coordinator'", CoordinatorLayout.class);
    target.iv_title_back = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'iv_title_back'", ImageView.class);
    target.tv_vault_home = Utils.findRequiredViewAsType(source, R.id.tv_vault_home, "field 'tv_vault_home'", TextView.class);
    target.recyclerView_vault = Utils.findRequiredViewAsType(source, R.id.recyclerView_vault, "field 'recyclerView_vault'", RecyclerView.class);
    // The field name and the layout id differ here: tv_edit is filled from tv_edit_all, so
    // renaming either side means keeping this line in step.
    target.tv_edit = Utils.findRequiredViewAsType(source, R.id.tv_edit_all, "field 'tv_edit'", TextView.class);
    target.layout_bottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layout_bottom'", ConstraintLayout.class);
    target.tv_delete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tv_delete'", TextView.class);
    target.iv_check_all = Utils.findRequiredViewAsType(source, R.id.iv_check_all, "field 'iv_check_all'", ImageView.class);
    target.layout_check_all = Utils.findRequiredViewAsType(source, R.id.layout_check_all, "field 'layout_check_all'", LinearLayoutCompat.class);
  }

  @Override
  public void unbind() {
    VaultFragment target = this.target;
    // Reading target and clearing it before touching the fields makes a second call throw
    // IllegalStateException instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's hold on the view tree so those views can be
    // collected. Any field read after this point is null.
    target.iv_back = null;
    target.iv_bg_icon = null;
    target.iv_channel_pic = null;
    target.iv_channel_bg = null;
    target.app_bar = null;
    target.tv_vault_count = null;
    target.iv_mohu_bg = null;
    target.layout_empty = null;
    target.layout_coordinator = null;
    target.iv_title_back = null;
    target.tv_vault_home = null;
    target.recyclerView_vault = null;
    target.tv_edit = null;
    target.layout_bottom = null;
    target.tv_delete = null;
    target.iv_check_all = null;
    target.layout_check_all = null;
  }
}
