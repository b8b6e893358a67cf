/*
 * Checks the dice classifier. Fixed three-dice rolls must map to the expected CardType, and
 * CardType.parse and getDesc must resolve codes. Thousands of randomCards draws must each report a
 * code whose type matches their dice.
 */
package com.brivitec.cardtype;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.google.common.primitives.Ints;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class CheckCardTypeTest {
	/**
	 * Wraps the varargs dice as a List<Integer> with Guava's Ints.asList, so each assertion reads
	 * as one roll.
	 */
	private static CardType type(int... dice) {
		return CheckCardType.checkCardType(Ints.asList(dice));
	}

	@Test
	void diceMakeTheTypesTheCodeDefines() {
		assertEquals(CardType.JIAYI, type(3, 3, 1));
		assertEquals(CardType.JIAYI, type(1, 6, 6));
		assertEquals(CardType.JIAER, type(1, 1, 2));
		assertEquals(CardType.JIASAN, type(1, 1, 3));
		assertEquals(CardType.JIASI, type(1, 1, 4));
		assertEquals(CardType.JIAWU, type(5, 2, 2));
		assertEquals(CardType.JIALIU, type(1, 1, 6));
		assertEquals(CardType.BAOZI, type(5, 5, 5));
		assertEquals(CardType.DASHUN, type(4, 5, 6));
		assertEquals(CardType.XIAOSHUN, type(1, 2, 3));
		// Order matters: 6,5,4 is ZAPAI although 4,5,6 is DASHUN, and 2,1,2 is ZAPAI although
		// 1,1,2 is JIAER.
		assertEquals(CardType.ZAPAI, type(6, 5, 4));
		assertEquals(CardType.ZAPAI, type(1, 3, 5));
		assertEquals(CardType.ZAPAI, type(2, 1, 2));
		assertEquals(CardType.DASHUN, CardType.parse(332));
		assertNull(CardType.parse(999));
		assertEquals("夹五", CardType.getDesc(225));
	}

	@Test
	void randomCardsReportTheTypeOfTheirDice() {
		Set<CardType> seen = EnumSet.noneOf(CardType.class);
		for (int i = 0; i < 3000; i++) {
			Map<Integer, List<Integer>> drawn = CheckCardType.randomCards();
			// Each draw is a one-entry map from a type code to the dice that make it.
			assertEquals(1, drawn.size());
			for (Map.Entry<Integer, List<Integer>> entry : drawn.entrySet()) {
				assertEquals(CardType.parse(entry.getKey()), CheckCardType.checkCardType(entry.getValue()));
				seen.add(CardType.parse(entry.getKey()));
			}
		}
		// Over 3000 draws, every type but ZAPAI must turn up at least once, and ZAPAI never.
		assertEquals(EnumSet.complementOf(EnumSet.of(CardType.ZAPAI)), seen);
	}
}
