/*
 * Holds one hand: a mutable list of card values plus the CardType assigned to it. The two fields
 * are set independently, so nothing here keeps the type in step with the cards.
 */
package com.brivitec.cardinfo;

import com.brivitec.cardtype.CardType;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p> 牌信息 </p>
 */

public class CardInfo {
    private static final Logger LOGGER = LoggerFactory.getLogger(CardInfo.class);
    /**
     * 获取牌类型
     */
    public CardType getCardType() {
        return cardType;
    }

    public void setCardType(CardType cardType) {
        this.cardType = cardType;
    }

    /**
     * Starts as an empty list, so getCardCount is 0 until cards are added or the list is replaced.
     */
    private List<Integer> currentCards = new ArrayList<>();
    private CardType cardType;



    public CardInfo(){}

    public List<Integer> getCurrentCards() {
        return currentCards;
    }

    public void setCurrentCards(List<Integer> currentCards) {
        this.currentCards = currentCards;
    }


    /**
     * 获取牌的数量
     */
    public int getCardCount() {
        return currentCards.size();
    }
}
