/*
 * Maps region types 0 to 9 to display labels, with ALL at type 0 as the heading label. getRegions
 * turns one chosen type into a list of at most one label.
 */
package com.home.udianshijia.ui.enums;

import java.util.ArrayList;
import java.util.List;

public enum RegionEnums {

    ALL(0, "地区"),
    REGION_1(1, "内地"),
    REGION_2(2, "港剧"),
    REGION_3(3, "韩剧"),
    REGION_4(4, "美剧"),
    REGION_5(5, "日剧"),
    REGION_6(6, "泰剧"),
    REGION_7(7, "台湾"),
    REGION_8(8, "英剧"),
    REGION_9(9, "其他"),
    ;

    private int type;
    private String des;

    RegionEnums(int type, String des) {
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
        for (RegionEnums moduleEnums : RegionEnums.values()) {
            if (moduleEnums.type == type) {
                return moduleEnums.des;
            }
        }
        return ALL.des;
    }

    /**
     * Type 0 yields an empty list. Any other type yields one label. An unknown type such as 12
     * falls back in getDesByType, so the list holds ALL's label.
     */
    public static List<String> getRegions(int type) {
        List<String> tabNames = new ArrayList<>();
        if (type != RegionEnums.ALL.type) {
            tabNames.add(getDesByType(type));
        }
        return tabNames;
    }

}
