/*
 * Checks how the dealer picks a card. dealer() lays only slots 4-6, a fixed up card and a pile.
 * DealerStrategy is then expected to return the chosen card's slot (4-6), or 0 when none fits.
 * DealerRunCheck and DealerFlushCheck are called directly with a candidate card, and the last test
 * lets DealerPlay act when nothing fits. dealerStrategy holds the level from 1 to 3 and is set
 * before a choice where the test needs it.
 */
package com.melnevel.noddy;

import static com.melnevel.noddy.Table.card;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dealer's choice of card: DealerStrategy with DealerPairCheck, DealerRunCheck and DealerFlushCheck. */
@RunWith(RobolectricTestRunner.class)
public class DealerStrategyTest {

    private MainActivity a;

    @Before
    public void start() {
        a = Table.start();
    }

    // lays the dealer's cards in slots 4-6 and the pile; the up card is the 2 of suit 4
    private void dealer(int d4, int d5, int d6, int... pile) {
        // The player's slots are zero. The up card is card(2, 4) = 41.
        Table.lay(a, new int[] {0, 0, 0, d4, d5, d6, card(2, 4)}, pile);
    }

    @Test
    public void eachCardIsValuedOnItsOwnPoints() {
        a.dealerStrategy = 3;
        // The pile K, 6, 5 counts 21. The queen would reach 31, the ace 22 and the 5 26 plus a
        // pair, and slot 4 (the queen) is expected.
        dealer(card(12, 1), card(1, 2), card(5, 3), card(13, 2), card(6, 4), card(5, 4));
        assertEquals(4, a.DealerStrategy());
        a.dealerStrategy = 2;
        // On a 5, the king and the queen both make 15, and the 2 makes 7. The expected slot 4 is
        // the king's.
        dealer(card(13, 1), card(12, 2), card(2, 3), card(5, 4));
        assertEquals(4, a.DealerStrategy());
    }

    @Test
    public void runCheckValuesTheRunThatTheCardWouldMake() {
        int seven = card(7, 1);
        dealer(0, 0, 0, card(5, 2), card(6, 3));
        // 5, 6 then 7 is a run of three.
        assertEquals(3, a.DealerRunCheck(seven));
        dealer(0, 0, 0, card(4, 2), card(5, 3), card(6, 4));
        assertEquals(4, a.DealerRunCheck(seven));
        dealer(0, 0, 0, card(8, 2), card(6, 3), card(5, 4));
        // The order on the pile does not matter: 8, 6, 5 with the 7 is a run of four.
        assertEquals(4, a.DealerRunCheck(seven));
        dealer(0, 0, 0, card(6, 2), card(5, 3), card(13, 4));
        // The king sits between the 7 and the 6-5, so no run ends at the 7.
        assertEquals(0, a.DealerRunCheck(seven));
    }

    @Test
    public void flushCheckIgnoresTheLastCardsFlushFlag() {
        dealer(0, 0, 0, card(2, 3), card(4, 3), card(6, 3));
        a.flushCheckFlag = true;
        // A fourth card of suit 3 after three scores 4 even with the flag set. A card of suit 2
        // scores 0.
        assertEquals(4, a.DealerFlushCheck(card(13, 3)));
        assertEquals(0, a.DealerFlushCheck(card(13, 2)));
    }

    @Test
    public void withNothingToScoreTheHighestCountThatFitsIsPlayed() {
        a.dealerStrategy = 1;
        // The pile 10, 10, 5 counts 25. The king would make 35, the 6 exactly 31 and the 3 makes
        // 28, and slot 5 (the 6) is expected.
        dealer(card(13, 1), card(6, 2), card(3, 3), card(10, 1), card(10, 2), card(5, 3));
        assertEquals(5, a.DealerStrategy());
    }

    @Test
    public void whenNoCardFitsTheDealerGoesAndThePlayerTakesTheLastCard() {
        // The pile counts 28, and K, Q and 9 all pass 31, so no card fits.
        dealer(card(13, 1), card(12, 2), card(9, 3), card(10, 1), card(10, 2), card(8, 3));
        assertEquals(0, a.DealerStrategy());
        a.DealerPlay();
        assertTrue(a.dealerGoFlag);
        assertEquals(View.VISIBLE, a.findViewById(R.id.goFlag).getVisibility());
        // With the dealer out, the player takes the 1 point for the last card.
        assertEquals("1 - Last Card\n", Table.text(a, R.id.playerScoreList));
        assertEquals(1, a.playerScore);
        // The dealer's king is still in slot 4 and is shown face up.
        assertEquals("c" + card(13, 1), Table.shows(a, R.id.Card4View));
        assertTrue(a.findViewById(R.id.newDeal).isEnabled());
        assertFalse(a.findViewById(R.id.go).isEnabled());
    }
}
