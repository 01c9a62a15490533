/*
 * Maps source types to labels in both directions. ALL has type -1, yet unmatched lookups fall back
 * to TINGSHU (type 0), not to ALL. So getDesByType(7) returns TINGSHU's label, and
 * getTypeByDes(null) returns 0.
 */
package com.home.udianshijia.ui.enums;

public enum SourceEnums {

    ALL(-1, "全部"),
    TINGSHU(0, "听书"),
    VIDEO(1, "视频"),
    COMIC(2, "漫画"),
    SHORTPLAY(3, "短剧"),
    ;

    private int type;
    private String des;

    SourceEnums(int type, String des) {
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
        for (SourceEnums moduleEnums : SourceEnums.values()) {
            if (moduleEnums.type == type) {
                return moduleEnums.des;
            }
        }
        return TINGSHU.des;
    }

    public static int getTypeByDes(String des) {
        for (SourceEnums moduleEnums : SourceEnums.values()) {
            if (moduleEnums.des.equals(des)) {
                return moduleEnums.type;
            }
        }
        return TINGSHU.type;
    }

}
