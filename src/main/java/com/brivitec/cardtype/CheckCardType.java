/*
 * Classifies three-value hands into a CardType, and draws random pre-built hands. A static
 * initializer fills three shared tables once. randomCards picks a table by a weighted roll, then
 * picks an entry, and derives the type from that entry's index, which depends on the exact order
 * in which init adds entries. checkCardType works on its own, reading the given values in position
 * order.
 */
package com.brivitec.cardtype;

import com.google.common.primitives.Ints;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>牌型校验</p>
 */

public class CheckCardType {
    private static final Logger LOGGER = LoggerFactory.getLogger(CheckCardType.class.getName());
    /**
     * Twelve entries: indices 0-5 are the triples 1,1,1 to 6,6,6; indices 6-10 are a 6 with a pair
     * from 5,5 down to 1,1; index 11 is 4,5,6.
     */
    private static List<int[]> tongShaCards = new ArrayList<>();
    /**
     * Six entries: indices 0-4 are the pairs 2,2 to 6,6, each with a single 1, and index 5 is
     * 1,2,3.
     */
    private static List<int[]> tongPeiCards = new ArrayList<>();
    /**
     * Twenty entries, five for each odd card from 2 to 5, so index / 5 + 2 is the odd card; for
     * example, index 7 is i=3, j=4, which gives 4,4,3.
     */
    private static List<int[]> jiaPaiCards = new ArrayList<>();

    static {
        init();
    }

    /**
     * Appends to the tables on every call, so the index ranges that randomCards relies on hold
     * only after exactly one run, which the static block already performs.
     */
    public static void init(){
        int[] arr = null;
        for (int i = 0;i <6;i++){
            arr = new int[]{i+1,i+1,i+1};
            tongShaCards.add(arr);
        }
        for (int i = 0;i <5;i++){
            arr = new int[]{ 6,5-i,5-i };
            tongShaCards.add(arr);
        }
        tongShaCards.add(new int[]{ 4 ,5,6});
        for (int i = 0;i <5;i++){
            arr = new int[]{ i + 2,i + 2,1};
            tongPeiCards.add(arr);
        }
        tongPeiCards.add(new int[]{ 1 ,2,3});
        for (int i = 2;i<6;i++){
            for (int j = 1;j<7;j++){
                if(j<i){
                    arr = new int[]{ i,j,j};
                    jiaPaiCards.add(arr);
                }else if(j>i){
                    arr = new int[]{ j,j,i};
                    jiaPaiCards.add(arr);
                }
            }
        }
    }

    /** 判断牌型*/
    public static CardType checkCardType(List<Integer> cards ) {
        if (cards == null || cards.isEmpty()) {
            LOGGER.error("cardInfo.getCurrentCards is empty");
            return null;
        }
        // Expects at least three values and reads only the first three, in order; a list of one or
        // two values throws IndexOutOfBoundsException.
        if(cards.get(1) == cards.get(0) && cards.get(1) == cards.get(2)){
            //豹子
            return CardType.BAOZI;
        }
        else if(cards.get(1) == cards.get(0) || cards.get(1) == cards.get(2)) {
            //夹牌
            int i = cards.get(1) == cards.get(0) ? cards.get(2) : cards.get(0);
            switch (i){
                case 1 :
                    //夹一
                    return CardType.JIAYI;
                case 2 :
                    //夹二
                    return CardType.JIAER;
                case 3 :
                    //夹三
                    return CardType.JIASAN;
                case 4 :
                    //夹四
                    return CardType.JIASI;
                case 5 :
                    //夹五
                    return CardType.JIAWU;
                case 6 :
                    //夹六
                    return CardType.JIALIU;
                default:
                    break;
            }
        }
        else if(cards.get(0) == 4 && cards.get(1) == 5 && cards.get(2) ==6){
            //大顺
            return CardType.DASHUN;
        }
        else if(cards.get(0) == 1 && cards.get(1) == 2 && cards.get(2) ==3){
            //小顺
            return CardType.XIAOSHUN;
        }else{
            //杂牌
            return CardType.ZAPAI;
        }
        // Reached only when a pair's odd card lies outside 1 to 6.
        return null;
    }
    /** 随便获取牌*/
    public static Map<Integer, List<Integer>> randomCards(){
        //牌型，牌
        Map<Integer, List<Integer>> temp = new HashMap<>();
        Random random = new SecureRandom();
        //随机一个牌型
        int roll = random.nextInt(100);
        int type = 0;
        int index;
        int[] cards ;
        if (roll<20){
            //同杀
            index = random.nextInt(tongShaCards.size());
            cards = tongShaCards.get(index);
            type = 1;
        }else if (roll<30){
            //同陪
            index = random.nextInt(tongPeiCards.size());
            cards = tongPeiCards.get(index);
            type = 2;
        }else{
            //夹牌
            index = random.nextInt(jiaPaiCards.size());
            cards = jiaPaiCards.get(index);
            type = 3;
        }
        switch (type){
            case 1 :
                //同杀
                if (index<6){
                    // Ints.asList returns a fixed-size view backed by the table's array, so
                    // setting an element in the returned list changes that table entry for later
                    // draws.
                    temp.put(CardType.BAOZI.getValue(), Ints.asList(cards));
                }else if (index == 11){
                    temp.put(CardType.DASHUN.getValue(), Ints.asList(cards));
                }else{
                    temp.put(CardType.JIALIU.getValue(), Ints.asList(cards));
                }
                break;
            case  2 :
                //同陪
                if (index == 5){
                    temp.put(CardType.XIAOSHUN.getValue(), Ints.asList(cards));
                }else{
                    temp.put(CardType.JIAYI.getValue(), Ints.asList(cards));
                }
                break;
            case  3 :
                //夹牌
                int group = index / 5;
                switch (group){
                    case 0:
                        temp.put(CardType.JIAER.getValue(), Ints.asList(cards));
                        break;
                    case 1 :
                        temp.put(CardType.JIASAN.getValue(), Ints.asList(cards));
                        break;
                    case 2 :
                        temp.put(CardType.JIASI.getValue(), Ints.asList(cards));
                        break;
                    case 3 :
                        temp.put(CardType.JIAWU.getValue(), Ints.asList(cards));
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

        // Holds exactly one entry, keyed by the CardType code.
        return temp;
    }
}
