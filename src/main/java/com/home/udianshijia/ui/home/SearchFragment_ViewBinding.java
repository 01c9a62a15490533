/*
 * Connects SearchFragment's view fields to the views of an inflated layout and later releases
 * them. The constructor looks up each id in source and assigns it to the matching field of target,
 * failing with an exception that names the field if a view is missing or of another type. unbind
 * clears the same fields and the stored target, and works once per binding; a second call throws.
 */
package com.home.udianshijia.ui.home;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.home.udianshijia.R;
import com.home.udianshijia.ui.view.WrapContentViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SearchFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are set; null after unbind, which marks the binding as cleared.
     */
    private SearchFragment target;

    /**
     * All lookups run in the constructor, so the fields can be used as soon as it returns; each id
     * must exist under source.
     */
    public SearchFragment_ViewBinding(SearchFragment target, View source) {
        this.target = target;

        target.recyclerView_search = Utils.findRequiredViewAsType(source, R.id.recyclerView_search, "field 'recyclerView_search'", RecyclerView.class);
        target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.iv_clear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'iv_clear'", ImageView.class);
        target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
        target.layout_search_result = Utils.findRequiredViewAsType(source, R.id.layout_search_result, "field 'layout_search_result'", LinearLayoutCompat.class);
        target.mSmartTabLayout = Utils.findRequiredViewAsType(source, R.id.layout_smartTabLayout, "field 'mSmartTabLayout'", SmartTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);

        target.layout_search_hot = Utils.findRequiredViewAsType(source, R.id.layout_search_hot, "field 'layout_search_hot'", NestedScrollView.class);
        target.mHotSmartTabLayout = Utils.findRequiredViewAsType(source, R.id.layout_hot_smartTabLayout, "field 'mHotSmartTabLayout'", SmartTabLayout.class);
        target.mHotViewPager = Utils.findRequiredViewAsType(source, R.id.hot_viewPager, "field 'mHotViewPager'", WrapContentViewPager.class);

        target.layout_tag = Utils.findRequiredViewAsType(source, R.id.layout_tag, "field 'layout_tag'", ConstraintLayout.class);
        target.flowlayout_tag = Utils.findRequiredViewAsType(source, R.id.flowlayout_tag, "field 'flowlayout_tag'", TagFlowLayout.class);
        target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);

        target.container_ad = Utils.findRequiredViewAsType(source, R.id.container_ad, "field 'container_ad'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        SearchFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments any use of the fields throws NullPointerException, so the
        // fragment must not touch its views once unbound.
        target.recyclerView_search = null;
        target.et_search = null;
        target.iv_back = null;
        target.iv_clear = null;
        target.tv_search = null;
        target.layout_search_result = null;
        target.mSmartTabLayout = null;
        target.viewPager = null;

        target.layout_search_hot = null;
        target.mHotSmartTabLayout = null;
        target.mHotViewPager = null;

        target.layout_tag = null;
        target.flowlayout_tag = null;
        target.iv_delete = null;

        target.container_ad = null;
    }
}
