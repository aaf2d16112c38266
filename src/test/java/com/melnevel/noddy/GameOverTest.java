/*
 * Checks the game target. Every test starts with gameScore set to 31. GameOver is called with 2 or
 * 1 and returns true when that check finds a win; it then shows the popup, updates the count
 * display and zeroes dealerScore. A target of 0 is tested as one that never ends. The last two
 * tests reach the target mid-play, through Go and through a dropped card.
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

/** The game target: GameOver, Forever, and the end of the play once a game is won. */
@RunWith(RobolectricTestRunner.class)
public class GameOverTest {

    private MainActivity a;

    @Before
    public void start() {
        a = Table.start();
        a.gameScore = 31;
    }

    @Test
    public void theDealerWinsAtTheTargetAndThePlayerWinsATie() {
        a.dealerScore = 31;
        a.playerScore = 12;
        assertTrue(a.GameOver(2));
        assertTrue(Table.popupText().startsWith("Dealer Wins!!"));
        assertEquals("Dealer\nGame\nScore\n31", Table.text(a, R.id.dealerCount));
        assertEquals(0, a.dealerScore);
        // dealerScore is 0 now, so the same check no longer finds a win.
        assertFalse(a.GameOver(2));

        // NewGame runs between the two cases so the first win does not carry over.
        a.NewGame();
        a.dealerScore = 40;
        a.playerScore = 31;
        // Both sides are past 31 (dealer 40), and the check with 1 is still expected to name the
        // player.
        assertTrue(a.GameOver(1));
        assertTrue(Table.popupText().startsWith("You won!!"));
    }

    @Test
    public void foreverNeverEnds() {
        // A target of 0 is Forever: even 500 each ends nothing.
        a.gameScore = 0;
        a.playerScore = 500;
        a.dealerScore = 500;
        assertFalse(a.GameOver(1));
        assertFalse(a.gameOverFlag);
    }

    @Test
    public void aGameWonInGosPlayOutEndsThePlay() {
        // Done closes the deal panel so the play can begin.
        Table.click(a, R.id.player_score_done);
        // The pile holds a 10, and the dealer has 5, K, Q. After the player's Go, the dealer's 5
        // makes 15 for 2 points, taking 29 to 31.
        Table.lay(a, new int[] {card(2, 1), card(3, 2), 0, card(5, 2), card(13, 3), card(12, 4), card(2, 3)},
                card(10, 1));
        a.playerScore = 0;
        a.dealerScore = 29;
        Table.click(a, R.id.go);
        assertTrue(Table.popupText().startsWith("Dealer Wins!!"));
        // Only the last card follows the 15, and 29 + 2 + 1 = 32 is shown. No card after the win
        // was scored.
        assertTrue(Table.text(a, R.id.dealerScoreList).startsWith("2 - 15 Count\n1 - Last Card\n"));
        assertEquals("Dealer\nGame\nScore\n32", Table.text(a, R.id.dealerCount));
        Table.click(a, R.id.newDeal);
        assertEquals(0, a.playerScore);
        assertEquals(0, a.dealerScore);
    }

    @Test
    public void aGameWonAfterThePlayersLastCardEndsThePlay() {
        Table.click(a, R.id.player_score_done);
        // The player's 2 takes the pile to 12, and the dealer's 3 makes 15. 29 + 2 + 1 for the
        // last card = 32.
        Table.lay(a, new int[] {card(2, 2), 0, 0, card(3, 3), card(13, 3), card(12, 4), card(2, 3)},
                card(10, 1));
        a.playerScore = 0;
        a.dealerScore = 29;
        Table.play(a, R.id.Card1View);
        assertTrue(Table.popupText().startsWith("Dealer Wins!!"));
        assertEquals("Dealer\nGame\nScore\n32", Table.text(a, R.id.dealerCount));
        assertEquals(0, a.dealerScore);
    }
}
