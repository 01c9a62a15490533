package com.home.udianshijia.net.bean;

import java.util.List;

/**
 * A filter group (sort, plot, region, year) or one of its options; options are the children.
 */
public class ChannelCategoryBean {
    private String label;
    private int sort;
    private List<ChannelCategoryBean> children;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public List<ChannelCategoryBean> getChildren() {
        return children;
    }
}
