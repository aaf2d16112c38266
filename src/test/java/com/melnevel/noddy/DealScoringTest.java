/*
 * Checks how a dealt hand is scored before the play. hand() lays the player's three cards and the
 * up card, and each Deal…Check call gets the player's score list as its target and returns the
 * points it finds. DealScore is run for both sides on one layout, so totals, lists and the
 * knave-up bonus are checked together. The last test works the claim panel that PlayerPossible
 * sets up, through button clicks and the confirm dialog. Each test gets a fresh activity, and
 * every hand() call replaces the whole layout.
 */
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
    /**
     * The player's score list. The checks write their lines into it, so the text can be compared
     * after a check.
     */
    private TextView list;

    @Before
    public void start() {
        a = Table.start();
        list = a.findViewById(R.id.playerScoreList);
    }

    // lays the player's three cards and the up card
    private void hand(int p1, int p2, int p3, int up) {
        // Slots 4-6 are zero, so the dealer holds nothing. No pile is passed, so every slot from 8
        // on is cleared.
        Table.lay(a, new int[] {p1, p2, p3, 0, 0, 0, up});
    }

    @Test
    public void pairsOfTheHandAndUpCard() {
        hand(card(4, 1), card(4, 2), card(9, 3), card(2, 4));
        // Ranks 4, 4, 9, 2 hold one pair. Each pair is worth 2.
        assertEquals(2, a.DealPairCheck(list, 1));
        hand(card(4, 1), card(4, 2), card(9, 3), card(9, 4));
        assertEquals(4, a.DealPairCheck(list, 1));
        hand(card(4, 1), card(9, 2), card(4, 3), card(4, 4));
        // Three 4s make three pairs, so 6.
        assertEquals(6, a.DealPairCheck(list, 1));
        hand(card(4, 1), card(4, 2), card(4, 3), card(4, 4));
        // Four 4s make six pairs, so 12.
        assertEquals(12, a.DealPairCheck(list, 1));
        hand(card(4, 1), card(9, 2), card(2, 3), card(6, 4));
        assertEquals(0, a.DealPairCheck(list, 1));
    }

    @Test
    public void runsOfTheHandAndUpCard() {
        hand(card(5, 1), card(13, 2), card(7, 3), card(6, 4));
        // 5, 6, 7 is a run of three; the king is outside it.
        assertEquals(3, a.DealRunCheck(list, 1));
        hand(card(5, 1), card(8, 2), card(7, 3), card(6, 4));
        assertEquals(4, a.DealRunCheck(list, 1));
        hand(card(6, 1), card(5, 2), card(7, 3), card(6, 4));
        // The two 6s each complete 5-6-7, giving two runs of three: 3 + 3 = 6.
        assertEquals(6, a.DealRunCheck(list, 1));
        hand(card(5, 1), card(6, 2), card(8, 3), card(13, 4));
        // 5, 6, 8, K has no three consecutive ranks.
        assertEquals(0, a.DealRunCheck(list, 1));
    }

    @Test
    public void flushesNeedTheThreeHandCards() {
        hand(card(2, 1), card(6, 1), card(9, 1), card(13, 1));
        assertEquals(4, a.DealFlushCheck(list, 1));
        hand(card(2, 1), card(6, 1), card(9, 1), card(13, 2));
        // The three hand cards share a suit and the up card does not, so 3.
        assertEquals(3, a.DealFlushCheck(list, 1));
        hand(card(2, 1), card(6, 1), card(9, 2), card(13, 1));
        // The up card matches two of the hand cards, but the hand itself is mixed, so nothing
        // scores.
        assertEquals(0, a.DealFlushCheck(list, 1));
    }

    @Test
    public void everyCombinationMaking15Counts() {
        hand(card(5, 1), card(10, 2), card(13, 3), card(5, 4));
        // 5, 10, K, 5 reaches four 15s only if the king counts 10. Each 5 pairs with the 10 and
        // with the king, and 4 × 2 = 8.
        assertEquals(8, a.Deal15CountCheck(list, 1));
        assertEquals("8 - 15 Four Times\n", list.getText().toString());
    }

    @Test
    public void dealScoreAddsUpAndGivesTheKnaveUpToThePlayerOnly() {
        // Player 2, 3, 9; dealer 4, A, 7; up card the jack of suit 4. 2 + 3 + J = 15 and 4 + A + J
        // = 15, one 15 each.
        Table.lay(a, new int[] {card(2, 1), card(3, 2), card(9, 3), card(4, 1), card(1, 2), card(7, 3),
                card(11, 4)});
        // The argument picks the side: 1 is the player and 0 is the dealer, as the two lists show.
        a.DealScore(1);
        a.DealScore(0);
        // 2 for the 15 plus 2 for the knave up. The dealer's total below gets no knave points.
        assertEquals(4, a.playerScore);
        assertEquals("2 - 15 Once\n2 - Noddy Knave Up\n", list.getText().toString());
        assertEquals(2, a.dealerScore);
        assertEquals("2 - 15 Once\n", Table.text(a, R.id.dealerScoreList));
        assertFalse(a.upCardFlag);
    }

    @Test
    public void panelAsksOnlyForAClaimTheHandLacks() {
        hand(card(4, 1), card(4, 2), card(4, 3), card(9, 4));
        a.PlayerPossible();
        // The dialog record is cleared so the null check below sees only what this click produced.
        ShadowAlertDialog.reset();
        Table.click(a, R.id.player_button_1a);
        // The hand holds a pair, so the claim is taken with no question.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, a.playerPair);

        hand(card(6, 1), card(5, 2), card(7, 3), card(6, 4));
        // PlayerPossible is run again for the new hand, and playerPair reads 0 after it.
        a.PlayerPossible();
        Table.click(a, R.id.player_button_3b);
        // The hand lacks what 3b claims, so a dialog asks first. Answering yes keeps the claim
        // anyway.
        Table.answer(true);
        assertEquals(2, a.playerRun);
        assertEquals(0, a.playerPair);
        Table.click(a, R.id.player_button_4a);
        assertEquals(3, a.playerRun);
        // Button 4a brings a pair with it. It sets playerPair to 1 and marks 1a selected, while 3b
        // goes back to its plain shape.
        assertEquals(1, a.playerPair);
        assertEquals("button_selected", Table.background(a, R.id.player_button_1a));
        assertEquals("button_shape", Table.background(a, R.id.player_button_3b));
    }
}
