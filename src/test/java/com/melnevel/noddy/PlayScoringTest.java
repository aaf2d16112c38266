/*
 * Checks scoring during the play. score() lays fixed hands with a chosen pile, clears the three
 * check flags, runs CheckScore for the player (argument 1) and returns only the points that call
 * added. The tests cover counts of 15, 25 and 31 (each once per hand), pairs, runs, flushes, the
 * knave of the up card's suit, and the last card. Some results depend on earlier score() calls in
 * the same test, because once-per-hand awards persist.
 */
package com.melnevel.noddy;

import static com.melnevel.noddy.Table.card;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The play's scoring: CheckScore with PairCheck, RunCheck and FlushCheck. */
@RunWith(RobolectricTestRunner.class)
public class PlayScoringTest {

    // no knave among them; the up card is the 3 of suit 2
    private static final int[] HANDS = {0, 0, 0, card(2, 1), card(3, 1), card(9, 1), card(3, 2)};

    private MainActivity a;

    @Before
    public void start() {
        a = Table.start();
    }

    // lays the pile, clears what a drop clears, and scores it for the player
    private int score(int... pile) {
        Table.lay(a, HANDS, pile);
        a.pairCheckFlag = false;
        a.runCheckFlag = false;
        a.flushCheckFlag = false;
        // playerScore builds up across calls, so only the difference is returned.
        int before = a.playerScore;
        a.CheckScore(1);
        return a.playerScore - before;
    }

    @Test
    public void countsOf15And25And31ScoreOncePerHand() {
        // 10 + 5 = 15 scores 2.
        assertEquals(2, score(card(10, 1), card(5, 2)));
        // The same 15 again scores nothing: a 15 counts once per hand.
        assertEquals(0, score(card(10, 1), card(5, 2)));
        assertEquals(3, score(card(10, 1), card(5, 2), card(13, 3)));
        // 25 + 6 = 31 scores 4.
        assertEquals(4, score(card(10, 1), card(5, 2), card(13, 3), card(6, 4)));
        // Lines are listed newest first.
        assertEquals("4 - 31 Count 'Hitter'\n3 - 25 Count\n2 - 15 Count\n", Table.text(a, R.id.playerScoreList));
        // Reaching 31 ends the play: New Deal opens and Go closes.
        assertTrue(a.findViewById(R.id.newDeal).isEnabled());
        assertFalse(a.findViewById(R.id.go).isEnabled());
    }

    @Test
    public void pairsCountOnlyEqualRanksEndingWithTheNewestCard() {
        assertEquals(2, score(card(9, 1), card(4, 1), card(4, 2)));
        // The pair must end with the newest card. 4, 9, 4 has the 9 between, so it scores 0.
        assertEquals(0, score(card(4, 1), card(9, 1), card(4, 2)));
        assertEquals(6, score(card(4, 1), card(4, 2), card(4, 3)));
        // Four 4s at the end make six pairs, so 12.
        assertEquals(12, score(card(4, 1), card(4, 2), card(4, 3), card(4, 4)));
    }

    @Test
    public void runsTakeTheLongestStretchWithTheNewestCard() {
        // 5, 7, 6 is a run of three in any order.
        assertEquals(3, score(card(5, 1), card(7, 2), card(6, 3)));
        // 7, 7, 6 has a repeat, so there is no run.
        assertEquals(0, score(card(7, 1), card(7, 2), card(6, 3)));
        // 4, 6, 5, 7 is a run of four. Reaching back to the ace breaks it, so 4 is the longest.
        assertEquals(4, score(card(1, 1), card(4, 2), card(6, 3), card(5, 4), card(7, 1)));
        assertTrue(Table.text(a, R.id.playerScoreList).startsWith("4 - Run\n"));
    }

    @Test
    public void flushesCountTheNewestCardsOfOneSuit() {
        assertEquals(3, score(card(2, 1), card(4, 1), card(6, 1)));
        // The suit 2 card stops the stretch, leaving four cards of suit 1.
        assertEquals(4, score(card(9, 2), card(2, 1), card(4, 1), card(6, 1), card(8, 1)));
        assertEquals(0, score(card(2, 1), card(4, 2), card(6, 1)));
    }

    @Test
    public void knaveOfTheUpCardsSuitScoresOncePerHand() {
        // The jack of suit 1 does not match the up card's suit 2.
        assertEquals(0, score(card(11, 1)));
        assertEquals(1, score(card(11, 2)));
        assertEquals("1 - Noddy Knave\n", Table.text(a, R.id.playerScoreList));
        // A second knave of that suit in the same hand scores nothing.
        assertEquals(0, score(card(2, 3), card(11, 2)));
    }

    @Test
    public void lastCardGoesOnceToTheSideStillPlaying() {
        // The dealer has gone, so the last card falls to the player.
        a.dealerGoFlag = true;
        assertEquals(1, score(card(10, 1), card(2, 2)));
        assertEquals("1 - Last Card\n", Table.text(a, R.id.playerScoreList));
        // The last-card point is not given a second time in the hand.
        assertEquals(0, score(card(10, 1), card(2, 2), card(6, 3)));
        Table.lay(a, HANDS, card(10, 1), card(2, 2), card(6, 3));
        // Scored for the dealer on the same pile, nothing is added: the dealer has gone.
        a.CheckScore(0);
        assertEquals(0, a.dealerScore);
        assertEquals("", Table.text(a, R.id.dealerScoreList));
    }
}
