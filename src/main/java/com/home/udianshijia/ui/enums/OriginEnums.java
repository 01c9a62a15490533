/*
 * Pairs each content origin with an int type and a display label, with lookups in both directions.
 * A lookup that matches nothing returns IQIYI's values, type 0, rather than failing.
 */
package com.home.udianshijia.ui.enums;

public enum OriginEnums {

    IQIYI(0, "爱奇艺"),
    TENCENT(1, "腾讯视频"),
    BILIBILI(2, "哔哩哔哩"),
    SHENSGO(10, "韩剧网SG"),
    ;

    private int type;
    private String des;

    OriginEnums(int type, String des) {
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
        for (OriginEnums moduleEnums : OriginEnums.values()) {
            if (moduleEnums.type == type) {
                return moduleEnums.des;
            }
        }
        return IQIYI.des;
    }

    /**
     * Calls equals on each constant's label with the argument, so a null or unknown label matches
     * nothing and returns 0.
     */
    public static int getTypeByDes(String des) {
        for (OriginEnums moduleEnums : OriginEnums.values()) {
            if (moduleEnums.des.equals(des)) {
                return moduleEnums.type;
            }
        }
        return IQIYI.type;
    }

}
