/*
 * Maps plot types 0 to 24 to display labels. Type 0, ALL, holds the heading label for the row. A
 * lookup that matches nothing returns that heading label.
 */
package com.home.udianshijia.ui.enums;

public enum PlotEnums {


    ALL(0, "类型"),
    PLOT_1(1, "古装"),
    PLOT_2(2, "言情"),
    PLOT_3(3, "武侠"),
    PLOT_4(4, "偶像"),
    PLOT_5(5, "家庭"),
    PLOT_6(6, "青春"),
    PLOT_7(7, "都市"),
    PLOT_8(8, "喜剧"),
    PLOT_9(9, "战争"),
    PLOT_10(10, "军旅"),
    PLOT_11(11, "谍战"),
    PLOT_12(12, "悬疑"),
    PLOT_13(13, "罪案"),
    PLOT_14(14, "穿越"),
    PLOT_15(15, "宫廷"),
    PLOT_16(16, "历史"),
    PLOT_17(17, "神话"),
    PLOT_18(18, "科幻"),
    PLOT_19(19, "年代"),
    PLOT_20(20, "农村"),
    PLOT_21(21, "商战"),
    PLOT_22(22, "剧情"),
    PLOT_23(23, "奇幻"),
    PLOT_24(24, "网剧"),
    ;

    private int type;
    private String des;

    PlotEnums(int type, String des) {
        this.type = type;
        this.des = des;
    }

    public int type() {
        return type;
    }

    public String des() {
        return des;
    }

    /**
     * Example: getDesByType(25) finds no constant and returns ALL's label, the same result as
     * getDesByType(0).
     */
    public static String getDesByType(int type) {
        for (PlotEnums moduleEnums : PlotEnums.values()) {
            if (moduleEnums.type == type) {
                return moduleEnums.des;
            }
        }
        return ALL.des;
    }

}
