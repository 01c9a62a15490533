/*
 * Maps sort types 0 to 8 to display labels, with ALL at type 0 as the heading label. An unmatched
 * type returns that heading label.
 */
package com.home.udianshijia.ui.enums;

public enum SortEnums {

    ALL(0, "排序"),
    POPULARITY(1, "人气榜"),
    HOT(2, "热播榜"),
    NEW_ONLINE(3, "新上线"),
    HITS_DAY(4, "日点击"),
    HITS(5, "点击量"),
    HITS_WEEK(6, "周点击"),
    HITS_MONTH(7, "月点击"),
    NEW_ONLINE_HOT(8, "新上线热播"),
    ;

    private int type;
    private String des;

    SortEnums(int type, String des) {
        this.type = type;
        this.des = des;
    }

    public int type() {
        return type;
    }

    public String des() {
        return des;
    }

    public static String getDesByType(int type) {
        for (SortEnums moduleEnums : SortEnums.values()) {
            if (moduleEnums.type == type) {
                return moduleEnums.des;
            }
        }
        return ALL.des;
    }

}
