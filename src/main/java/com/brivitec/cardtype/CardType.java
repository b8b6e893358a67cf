/*
 * Enumerates the hand categories, each with a fixed integer code. parse maps a code back to its
 * constant by scanning values(), and getDesc turns a code into its Chinese label through parse.
 */
package com.brivitec.cardtype;

public enum  CardType {
    //杂牌
    ZAPAI(101),
    JIAYI(211),
    XIAOSHUN(312),
    JIAER(222),
    JIASAN(223),
    JIASI(224),
    JIAWU(225),
    BAOZI(431),
    DASHUN(332),
    JIALIU(236);
    /**
     * The code returned by getValue; CheckCardType.randomCards uses it as the map key.
     */
    private final int value;

    CardType(int value){
        this.value = value;
    }

    @Override
    public String toString() {
        return name();
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear scan over all constants; a code that matches none, such as 0, returns null rather
     * than throwing.
     */
    public static CardType parse(int type){
        for (CardType item : values()) {
            if(item.getValue() == type){
                return item;
            }
        }
        return null;
    }

    public static String getDesc(int type){

        String result = null;
        // Every constant has its own case, so result stays null only if a constant is added
        // without one.
        switch (parse(type)){
            case ZAPAI:
                result = "杂牌";
                break;
            case JIAYI:
                result = "夹一";
                break;
            case XIAOSHUN:
                result = "小顺";
                break;
            case JIAER:
                result = "夹二";
                break;
            case JIASAN:
                result = "夹三";
                break;
            case JIASI:
                result = "夹四";
                break;
            case JIAWU:
                result = "夹五";
                break;
            case BAOZI:
                result = "豹子";
                break;
            case DASHUN:
                result = "大顺";
                break;
            case JIALIU:
                result = "夹六";
                break;
            default:
                break;
        }
        return result;
    }
}
