/*
 * Runs the app through the activity as Robolectric starts it, one test per feature. The features
 * are the start screen, playing a card by drag, Go and its dialog, new deals, auto and manual deal
 * scoring, the game target, the menus, and state kept across recreate and restart. Tests act by
 * clicks, menu actions and dialog answers. Where an outcome must be exact, Table.lay fixes the
 * cards first: slots 1-3 are the player, 4-6 the dealer, 7 the up card and 8 onward the pile.
 */
package com.melnevel.noddy;

import static com.melnevel.noddy.Table.card;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** One test for each thing the app does, through the activity as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTitleAndAFreshDeal() {
        MainActivity a = Table.start();
        ActionBar bar = a.getSupportActionBar();
        // Only the custom view is shown in the bar, and it carries the title.
        assertEquals(ActionBar.DISPLAY_SHOW_CUSTOM, bar.getDisplayOptions());
        assertEquals("Noddy", ((TextView) bar.getCustomView()).getText().toString());
        // Slots 1-7 are all dealt at start.
        for (int slot = 1; slot <= 7; slot++) {
            assertTrue(a.cardValue[slot] > 0);
        }
        assertEquals("c" + a.cardValue[1], Table.shows(a, R.id.Card1View));
        assertEquals("c" + a.cardValue[3], Table.shows(a, R.id.Card3View));
        // The dealer's cards show their backs.
        assertEquals("back_of_card", Table.shows(a, R.id.Card4View));
        assertEquals("c" + a.cardValue[7], Table.shows(a, R.id.Card7View));
        // c0 is what an empty pile slot shows.
        assertEquals("c0", Table.shows(a, R.id.Card8View));
        assertEquals("Card\nTotal\n0", Table.text(a, R.id.cardCount));
        assertEquals("Your\nGame\nScore\n0", Table.text(a, R.id.playerCount));
        assertEquals("Dealer\nGame\nScore\n0", Table.text(a, R.id.dealerCount));
    }

    @Test
    public void playingACardScoresItAndTheDealerAnswers() {
        MainActivity a = Table.start();
        // Done closes the deal panel so cards can be played.
        Table.click(a, R.id.player_score_done);
        int playerScore = a.playerScore;
        // Player 5, 2, 3; dealer 2, 3, 9; pile K. Playing the 5 makes 15.
        Table.lay(a, new int[] {card(5, 1), card(2, 1), card(3, 1), card(2, 3), card(3, 3), card(9, 4),
                card(4, 2)}, card(13, 2));
        Table.play(a, R.id.Card1View);
        assertEquals(card(5, 1), a.cardValue[9]);
        assertEquals("c" + card(5, 1), Table.shows(a, R.id.Card9View));
        assertTrue(Table.text(a, R.id.playerScoreList).contains("2 - 15 Count"));
        assertEquals(playerScore + 2, a.playerScore);
        // The dealer answers with the 9 from slot 6 into slot 10, so the total becomes 15 + 9 =
        // 24.
        assertEquals(card(9, 4), a.cardValue[10]);
        assertEquals(0, a.cardValue[6]);
        assertEquals("Card\nTotal\n24", Table.text(a, R.id.cardCount));
        assertEquals(View.VISIBLE, a.findViewById(R.id.Card1View).getVisibility());
    }

    @Test
    public void goAsksFirstThenTheDealerPlaysOut() {
        MainActivity a = Table.start();
        Table.click(a, R.id.player_score_done);
        int[] dealer = {a.cardValue[4], a.cardValue[5], a.cardValue[6]};
        Table.click(a, R.id.go);
        // The neutral button backs out: no Go is recorded.
        Table.answer(false);
        assertFalse(a.playerGoFlag);
        Table.click(a, R.id.go);
        assertEquals("Are You Sure?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        Table.answer(true);
        assertEquals(View.VISIBLE, a.findViewById(R.id.goFlag).getVisibility());
        // After yes, the dealer plays its three cards onto slots 8-10. They are compared sorted
        // because the order depends on the dealer's choices.
        int[] pile = {a.cardValue[8], a.cardValue[9], a.cardValue[10]};
        java.util.Arrays.sort(dealer);
        java.util.Arrays.sort(pile);
        assertEquals(java.util.Arrays.toString(dealer), java.util.Arrays.toString(pile));
        // Once the player has gone, the dealer takes the last-card point.
        assertTrue(Table.text(a, R.id.dealerScoreList).contains("1 - Last Card"));
        assertTrue(a.findViewById(R.id.newDeal).isEnabled());
        assertFalse(a.findViewById(R.id.go).isEnabled());
    }

    @Test
    public void newDealOnlyOnceTheHandIsOver() {
        MainActivity a = Table.start();
        Table.click(a, R.id.player_score_done);
        Table.play(a, R.id.Card1View);
        int played = a.cardValue[8];
        // One card is on the pile and the hand is not over, so New Deal changes nothing.
        Table.click(a, R.id.newDeal);
        assertEquals(played, a.cardValue[8]);
        Table.click(a, R.id.go);
        // Here Go is clicked with no dialog answer, and New Deal then clears the pile and deals
        // slots 1-7 anew.
        Table.click(a, R.id.newDeal);
        assertEquals(0, a.cardValue[8]);
        assertTrue(a.cardValue[1] > 0 && a.cardValue[4] > 0 && a.cardValue[7] > 0);
        assertEquals("Card\nTotal\n0", Table.text(a, R.id.cardCount));
        assertTrue(a.findViewById(R.id.go).isEnabled());
        assertFalse(a.findViewById(R.id.newDeal).isEnabled());
        // The go marker is hidden again for the new deal.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.goFlag).getVisibility());
    }

    @Test
    public void autoScoreScoresBothDeals() {
        MainActivity a = Table.start();
        Table.click(a, R.id.player_score_done);
        // The item toggles manual scoring off, and its title then reads Auto Score.
        Table.menu(a, R.id.player_deal_scoring);
        assertEquals("Auto Score", a.menuRef.findItem(R.id.player_deal_scoring).getTitle().toString());
        // a deal that scores nothing for the player is dealt again, as the deal is random
        for (int deal = 0; deal < 100 && Table.text(a, R.id.playerScoreList).isEmpty(); deal++) {
            // While the panel is closed, new_game deals again. The loop stops once the player's
            // list has a line.
            Table.menu(a, R.id.new_game);
        }
        assertEquals(View.GONE, a.findViewById(R.id.player_deal_score).getVisibility());
        // The points in each list add up to that side's score.
        assertEquals(listed(Table.text(a, R.id.playerScoreList)), a.playerScore);
        assertEquals(listed(Table.text(a, R.id.dealerScoreList)), a.dealerScore);
        assertTrue(a.playerScore > 0);
    }

    // the points of a score list, each line starting with them
    private static int listed(String list) {
        int sum = 0;
        for (String line : list.split("\n")) {
            // Empty lines are skipped, so an empty list sums to 0.
            if (!line.isEmpty()) sum += Integer.parseInt(line.substring(0, line.indexOf(' ')));
        }
        return sum;
    }

    @Test
    public void manualScorePanelSelectsClearsAsksAndScores() {
        MainActivity a = Table.start();
        assertEquals(View.VISIBLE, a.findViewById(R.id.player_deal_score).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.row3).getVisibility());
        // Player 5, 5, 10 with up K: a pair (2) and four 15s (8), 10 in all. Dealer 2, 7, 6: 2 + 7
        // + 6 = 15 once.
        Table.lay(a, new int[] {card(5, 1), card(5, 2), card(10, 3), card(2, 1), card(7, 2), card(6, 3),
                card(13, 4)});
        a.PlayerPossible();
        Table.click(a, R.id.player_button_1a);
        // A second click clears the claim.
        Table.click(a, R.id.player_button_1a);
        assertEquals(0, a.playerPair);
        Table.click(a, R.id.player_button_1a);
        assertEquals(1, a.playerPair);
        assertEquals("button_selected", Table.background(a, R.id.player_button_1a));
        Table.click(a, R.id.player_button_3a);
        assertEquals("Are You Sure?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The hand has no run for 3a, so it asks. No leaves playerRun at 0.
        Table.answer(false);
        assertEquals(0, a.playerRun);
        Table.click(a, R.id.player_button_7b);
        Table.click(a, R.id.player_score_done);
        assertEquals(View.GONE, a.findViewById(R.id.player_deal_score).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.row3).getVisibility());
        // Only the claims still selected, 1a and 7b, are scored after Done.
        assertEquals("2 - Pair\n8 - 15 Four Times\n", Table.text(a, R.id.playerScoreList));
        assertEquals(10, a.playerScore);
        assertEquals("2 - 15 Once\n", Table.text(a, R.id.dealerScoreList));
        assertEquals(2, a.dealerScore);
    }

    @Test
    public void reachingTheGameTargetShowsTheWinAndOffersANewGame() {
        MainActivity a = Table.start();
        Table.menu(a, R.id.game_to_61);
        assertEquals("Game To 61", a.menuRef.findItem(R.id.game_score_options).getTitle().toString());
        Table.menu(a, R.id.game_to_31);
        assertEquals(31, a.gameScore);
        Table.lay(a, new int[] {card(5, 1), card(5, 2), card(10, 3), card(2, 1), card(7, 2), card(6, 3),
                card(13, 4)});
        a.PlayerPossible();
        // 29 plus the pair's 2 reaches the target of 31.
        a.playerScore = 29;
        Table.click(a, R.id.player_button_1a);
        Table.click(a, R.id.player_score_done);
        String popup = Table.popupText();
        assertTrue(popup, popup.contains("You won!!") && popup.contains("Player score = 31"));
        assertEquals("Your\nGame\nScore\n31", Table.text(a, R.id.playerCount));
        // Once the game is won, the deal button is relabeled New Game and the play is shut.
        assertEquals("New Game", Table.text(a, R.id.newDeal));
        assertTrue(a.findViewById(R.id.newDeal).isEnabled());
        assertFalse(a.findViewById(R.id.go).isEnabled());
        assertEquals(0, a.dealerScore);
        // Clicking it starts a new game: the label reverts and the score is zeroed.
        Table.click(a, R.id.newDeal);
        assertEquals("New Deal", Table.text(a, R.id.newDeal));
        assertEquals("Your\nGame\nScore\n0", Table.text(a, R.id.playerCount));
    }

    @Test
    public void newGameZeroesTheScoresButNotWhileThePanelIsOpen() {
        MainActivity a = Table.start();
        a.playerScore = 7;
        Table.menu(a, R.id.new_game);
        // While the deal panel is open, new_game leaves the scores alone.
        assertEquals(7, a.playerScore);
        Table.click(a, R.id.player_score_done);
        a.playerScore = 7;
        a.dealerScore = 9;
        Table.play(a, R.id.Card1View);
        // After a card has been played, new_game zeroes both scores and clears the pile.
        Table.menu(a, R.id.new_game);
        assertEquals(0, a.playerScore);
        assertEquals(0, a.dealerScore);
        assertEquals(0, a.cardValue[8]);
        assertEquals("Dealer\nGame\nScore\n0", Table.text(a, R.id.dealerCount));
    }

    @Test
    public void levelMenuSetsHowTheDealerChooses() {
        MainActivity a = Table.start();
        // pile 8, 8: the K counts most, the 9 makes 25, the 8 makes a pair royal
        Table.lay(a, new int[] {0, 0, 0, card(13, 1), card(9, 2), card(8, 3), card(2, 4)},
                card(8, 1), card(8, 2));
        int[] level = {R.id.dealer_weak, R.id.dealer_medium, R.id.dealer_strong};
        String[] title = {"Level - \u2606", "Level - \u2606\u2606", "Level - \u2606\u2606\u2606"};
        for (int i = 0; i < 3; i++) {
            Table.menu(a, level[i]);
            assertEquals(i + 1, a.dealerStrategy);
            assertEquals(title[i], a.menuRef.findItem(R.id.play_level_options).getTitle().toString());
            assertTrue(a.menuRef.findItem(level[i]).isChecked());
            // Checking a level clears the check on the next one.
            assertFalse(a.menuRef.findItem(level[(i + 1) % 3]).isChecked());
            // On the 8, 8 pile, weak takes the king (slot 4), medium the 9 (slot 5) and strong the
            // 8 (slot 6).
            assertEquals(4 + i, a.DealerStrategy());
        }
    }

    @Test
    public void helpMenuItemsShowTheirTexts() {
        MainActivity a = Table.start();
        int[] items = {R.id.about, R.id.about_dealer_strategy, R.id.how_to_play, R.id.scoring};
        String[] headings = {"Noddy", "Dealer Strategy", "How To Play", "Scoring"};
        for (int i = 0; i < items.length; i++) {
            Table.menu(a, items[i]);
            assertTrue(Table.popupText().startsWith(headings[i]));
        }
    }

    @Test
    public void settingsSurviveARestartAndTheHandARotation() {
        // The controller is kept so the same activity can be recreated and then fully destroyed.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = controller.get();
        Table.menu(a, R.id.dealer_weak);
        Table.menu(a, R.id.game_to_121);
        Table.menu(a, R.id.player_deal_scoring);
        Table.click(a, R.id.player_score_done);
        Table.play(a, R.id.Card2View);
        // The slots are copied here to compare with the values after recreate.
        int[] hand = a.cardValue.clone();
        String total = Table.text(a, R.id.cardCount);
        String list = Table.text(a, R.id.dealerScoreList);
        int dealerScore = a.dealerScore;

        // Recreate brings back the cards, the pile view, the total, the list and the dealer's
        // score.
        a = controller.recreate().get();
        assertArrayEquals(hand, a.cardValue);
        assertEquals(total, Table.text(a, R.id.cardCount));
        assertEquals(list, Table.text(a, R.id.dealerScoreList));
        assertEquals(dealerScore, a.dealerScore);
        assertEquals("c" + hand[8], Table.shows(a, R.id.Card8View));

        controller.pause().stop().destroy();
        // A fresh start after destroy still has the level, the target and auto scoring, so these
        // settings are kept outside the instance.
        a = Table.start();
        assertEquals(1, a.dealerStrategy);
        assertEquals(121, a.gameScore);
        assertFalse(a.playerDealScore);
        assertEquals("Auto Score", a.menuRef.findItem(R.id.player_deal_scoring).getTitle().toString());
    }

    @Test
    public void theGameScoresSurviveARestart() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = controller.get();
        a.playerScore = 12;
        a.dealerScore = 17;
        // Scores set directly survive a full stop and a fresh start, which then opens with the
        // deal panel open.
        controller.pause().stop().destroy();

        a = Table.start();
        assertEquals("Your\nGame\nScore\n12", Table.text(a, R.id.playerCount));
        assertEquals("Dealer\nGame\nScore\n17", Table.text(a, R.id.dealerCount));
        assertTrue(a.playerPanelOpen);
    }
}
