/*
 * Maps year ranges, types 0 to 11, to display labels, with ALL at type 0 as the heading label.
 * getYears expands a chosen type into the labels it covers: every range for ALL, or the one
 * matching label otherwise.
 */
package com.home.udianshijia.ui.enums;

import java.util.ArrayList;
import java.util.List;

public enum YearEnums {

    ALL(0, "年份"),
    YEAR_1(1, "更早"),
    YEAR_2(2, "80年代"),
    YEAR_3(3, "90年代"),
    YEAR_4(4, "2010-2000"),
    YEAR_5(5, "2016-2011"),
    YEAR_6(6, "2017"),
    YEAR_7(7, "2018"),
    YEAR_8(8, "2019"),
    YEAR_9(9, "2020"),
    YEAR_10(10, "2021"),
    YEAR_11(11, "2022"),
    ;

    private int type;
    private String des;

    YearEnums(int type, String des) {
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
        for (YearEnums moduleEnums : YearEnums.values()) {
            if (moduleEnums.type == type) {
                return moduleEnums.des;
            }
        }
        return ALL.des;
    }

    /**
     * For type 0, the result is the 11 labels of YEAR_1 through YEAR_11 in declaration order, and
     * ALL's own label is left out. Any other type gives a single label. An unknown type such as 20
     * falls back in getDesByType and gives a list holding only ALL's label.
     */
    public static List<String> getYears(int type) {
        List<String> tabNames = new ArrayList<>();
        if (type == YearEnums.ALL.type) {
            tabNames.add(YearEnums.YEAR_1.des);
            tabNames.add(YearEnums.YEAR_2.des);
            tabNames.add(YearEnums.YEAR_3.des);
            tabNames.add(YearEnums.YEAR_4.des);
            tabNames.add(YearEnums.YEAR_5.des);
            tabNames.add(YearEnums.YEAR_6.des);
            tabNames.add(YearEnums.YEAR_7.des);
            tabNames.add(YearEnums.YEAR_8.des);
            tabNames.add(YearEnums.YEAR_9.des);
            tabNames.add(YearEnums.YEAR_10.des);
            tabNames.add(YearEnums.YEAR_11.des);
        } else {
            tabNames.add(getDesByType(type));
        }
        return tabNames;
    }

}
