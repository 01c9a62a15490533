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
    /**
     * From PLOT_9 onward every entry reuses type 9. A lookup of 9 therefore returns PLOT_9's
     * label, and the later labels are never returned by type.
     */
    PLOT_10(9, "军旅"),
    PLOT_11(9, "谍战"),
    PLOT_12(9, "悬疑"),
    PLOT_13(9, "罪案"),
    PLOT_14(9, "穿越"),
    PLOT_15(9, "宫廷"),
    PLOT_16(9, "历史"),
    PLOT_17(9, "神话"),
    PLOT_18(9, "科幻"),
    PLOT_19(9, "年代"),
    PLOT_20(9, "农村"),
    PLOT_21(9, "商战"),
    PLOT_22(9, "剧情"),
    PLOT_23(9, "奇幻"),
    PLOT_24(9, "网剧"),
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
     * Unknown types fall back to ALL's label.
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
