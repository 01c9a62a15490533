package com.home.udianshijia.ui.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A comic home row: its UIEnums type and its data (a title, or the JSON of its comics).
 */
public class HomeUIBean implements MultiItemEntity {
    private int type;
    private String data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
