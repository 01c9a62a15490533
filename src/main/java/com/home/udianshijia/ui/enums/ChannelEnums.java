/*
 * Each channel carries three values: an int type, a display label and a second int id. The static
 * methods look these values up from one another by scanning values() in declaration order. When
 * nothing matches, they fall back to TV's values instead of failing. ALL and RECOMMEND both have
 * type -1, so a lookup by -1 always returns ALL's values.
 */
package com.home.udianshijia.ui.enums;

public enum ChannelEnums {

    ALL(-1, "全部",-1),
    RECOMMEND(-1, "推荐",-1),
    TV(0, "电视剧",2),
    MOVIE(1, "电影",1),
    VARIETY(2, "综艺",3),
    CARTOON(3, "动漫",4),
    SHORTPLAY(4, "短剧",38),
    DOCUMENTARY(5, "纪录片",30),
    KOREAN(10, "韩剧",15),
    AMERICAN(11, "美剧",16),
    THAILAND(12, "泰剧",17),
    ;



    private int type;
    private String des;
    private int typeId;

    ChannelEnums(int type, String des, int typeId) {
        this.type = type;
        this.des = des;
        this.typeId = typeId;
    }

    public int type() {
        return type;
    }

    public String des() {
        return des;
    }

    public int typeId() {
        return typeId;
    }

    public static String getDesByType(int type) {
        for (ChannelEnums moduleEnums : ChannelEnums.values()) {
            if (moduleEnums.type == type) {
                return moduleEnums.des;
            }
        }
        return TV.des;
    }

    public static int getTypeIdByType(int type) {
        for (ChannelEnums moduleEnums : ChannelEnums.values()) {
            if (moduleEnums.type == type) {
                return moduleEnums.typeId;
            }
        }
        return TV.typeId;
    }

    public static int getTypeByDes(String des) {
        for (ChannelEnums moduleEnums : ChannelEnums.values()) {
            if (moduleEnums.des.equals(des)) {
                return moduleEnums.type;
            }
        }
        return TV.type;
    }

    /**
     * Returns true only for types 10, 11 and 12 (KOREAN, AMERICAN, THAILAND). Every other type,
     * including -1, returns false.
     */
    public static boolean isWebUrl(int type){
        if (type == KOREAN.type() ||
                type == AMERICAN.type() ||
                type == THAILAND.type()){
            return true;
        }
        return false;
    }

}
