package com.home.udianshijia.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * A page that loads its data once, the first time it becomes visible (before that first
 * onSupportVisible).
 */
public abstract class BaseLazyFragment extends ProxyFragment {

    protected abstract void initData();

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        initData();
    }
}
