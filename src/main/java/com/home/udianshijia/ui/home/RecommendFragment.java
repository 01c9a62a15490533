/*
 * A bottom-tab page that only supplies the fragment_recommend layout. Its data and view hooks are
 * empty, so it shows the layout's static content, and newInstance takes no arguments.
 */
package com.home.udianshijia.ui.home;

import android.os.Bundle;
import android.view.View;

import com.home.udianshijia.R;
import com.home.udianshijia.ui.bottom.BottomItemFragment;

public class RecommendFragment extends BottomItemFragment {

    @Override
    public Object setLayout() {
        return R.layout.fragment_recommend;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onBindView(Bundle savedInstanceState, View view) {

    }

    public static RecommendFragment newInstance() {
        return new RecommendFragment();
    }
}
