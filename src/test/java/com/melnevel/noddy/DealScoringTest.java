package com.melnevel.noddy;

import static com.melnevel.noddy.Table.card;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The deal's scoring: DealScore and its checks, and the panel's checks against PlayerPossible. */
@RunWith(RobolectricTestRunner.class)
public class DealScoringTest {

    private MainActivity a;
    private TextView list;

    @Before
    public void start() {
        a = Table.start();
        list = a.findViewById(R.id.playerScoreList);
    }

    // lays the player's three cards and the up card, as {rank, suit} pairs
    private void hand(int[]... cards) {
        Table.lay(a, new int[] {card(cards[0][0], cards[0][1]), card(cards[1][0], cards[1][1]),
                card(cards[2][0], cards[2][1]), 0, 0, 0, card(cards[3][0], cards[3][1])});
    }

    private static int[] c(int rank, int suit) {
        return new int[] {rank, suit};
    }

    @Test
    public void pairsOfTheHandAndUpCard() {
        hand(c(4, 1), c(4, 2), c(9, 3), c(2, 4));
        assertEquals(2, a.DealPairCheck(list, 1));
        hand(c(4, 1), c(4, 2), c(9, 3), c(9, 4));
        assertEquals(4, a.DealPairCheck(list, 1));
        hand(c(4, 1), c(9, 2), c(4, 3), c(4, 4));
        assertEquals(6, a.DealPairCheck(list, 1));
        hand(c(4, 1), c(4, 2), c(4, 3), c(4, 4));
        assertEquals(12, a.DealPairCheck(list, 1));
        hand(c(4, 1), c(9, 2), c(2, 3), c(6, 4));
        assertEquals(0, a.DealPairCheck(list, 1));
    }

    @Test
    public void runsOfTheHandAndUpCard() {
        hand(c(5, 1), c(13, 2), c(7, 3), c(6, 4));
        assertEquals(3, a.DealRunCheck(list, 1));
        hand(c(5, 1), c(8, 2), c(7, 3), c(6, 4));
        assertEquals(4, a.DealRunCheck(list, 1));
        hand(c(6, 1), c(5, 2), c(7, 3), c(6, 4));
        assertEquals(6, a.DealRunCheck(list, 1));
        hand(c(5, 1), c(6, 2), c(8, 3), c(13, 4));
        assertEquals(0, a.DealRunCheck(list, 1));
    }

    @Test
    public void flushesNeedTheThreeHandCards() {
        hand(c(2, 1), c(6, 1), c(9, 1), c(13, 1));
        assertEquals(4, a.DealFlushCheck(list, 1));
        hand(c(2, 1), c(6, 1), c(9, 1), c(13, 2));
        assertEquals(3, a.DealFlushCheck(list, 1));
        hand(c(2, 1), c(6, 1), c(9, 2), c(13, 1));
        assertEquals(0, a.DealFlushCheck(list, 1));
    }

    @Test
    public void everyCombinationMaking15Counts() {
        hand(c(5, 1), c(10, 2), c(13, 3), c(5, 4));
        assertEquals(8, a.Deal15CountCheck(list, 1));
        assertEquals("8 - 15 Four Times\n", list.getText().toString());
    }

    @Test
    public void dealScoreAddsUpAndGivesTheKnaveUpToThePlayerOnly() {
        Table.lay(a, new int[] {card(2, 1), card(3, 2), card(9, 3), card(4, 1), card(1, 2), card(7, 3),
                card(11, 4)});
        a.DealScore(1);
        a.DealScore(0);
        assertEquals(4, a.playerScore);
        assertEquals("2 - 15 Once\n2 - Noddy Knave Up\n", list.getText().toString());
        assertEquals(2, a.dealerScore);
        assertEquals("2 - 15 Once\n", Table.text(a, R.id.dealerScoreList));
        assertFalse(a.upCardFlag);
    }

    @Test
    public void panelAsksOnlyForAClaimTheHandLacks() {
        hand(c(4, 1), c(4, 2), c(4, 3), c(9, 4));
        a.PlayerPossible();
        ShadowAlertDialog.reset();
        Table.click(a, R.id.player_button_1a);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, a.playerPair);

        hand(c(6, 1), c(5, 2), c(7, 3), c(6, 4));
        a.PlayerPossible();
        Table.click(a, R.id.player_button_3b);
        Table.answer(true);
        assertEquals(2, a.playerRun);
        assertEquals(0, a.playerPair);
        Table.click(a, R.id.player_button_4a);
        assertEquals(3, a.playerRun);
        assertEquals(1, a.playerPair);
        assertEquals("button_selected", Table.background(a, R.id.player_button_1a));
        assertEquals("button_shape", Table.background(a, R.id.player_button_3b));
    }
}
