/*
 * Runs a two-hand noddy card game, player against an app dealer, inside one Android activity whose
 * fields hold the whole table. cardValue maps table slots to card numbers 1-52: slots 1-3 are the
 * player's hand, 4-6 the dealer's hand, 7 the up card and 8-13 the discard pile, and the suit,
 * rank and count tables turn a card number into its attributes. A hand starts in NewDeal, which
 * shuffles, draws the cards and scores both dealt hands, either automatically through DealScore or
 * from the player's own choices in the scoring panel. Play then alternates: a card dragged onto
 * the pile is scored by CheckScore and answered by DealerPlay, which asks DealerStrategy for a
 * card, until a side goes or the count reaches 31. GameOver is checked after each scoring step.
 * Settings and part of the table are kept in shared preferences across pauses, while the full hand
 * state goes through the instance-state bundle when the activity is recreated.
 */
package com.melnevel.noddy;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Implements AnimationListener so the activity can be registered on both discard animations; its
 * three callbacks are empty, so the animations change only what is drawn and drive no game logic.
 */
public class MainActivity extends AppCompatActivity implements Animation.AnimationListener {

    /**
     * Set in onCreateOptionsMenu; onOptionsItemSelected unchecks sibling items and retitles the
     * parent items through it, so a menu selection relies on the menu having been created first.
     */
    public Menu menuRef;    // reference to the main menu, used when menu items are selected
    private Animation animation1, animation2;   // used to animate the discard pile
    /**
     * Filled in DealCards with the same seven card numbers that go into cardValue slots 1-7; index
     * 0 is never written.
     */
    public int[] cards = new int[8];        // the 7 dealt cards, index 1-7
    /**
     * Slot layout: 1-3 are the player's hand, 4-6 the dealer's hand, 7 the up card and 8-13 the
     * discard pile in play order. A played card's hand slot is set back to 0, and index 0 of every
     * lookup table holds 0, so an empty slot reads as rank 0, suit 0 and count 0.
     */
    public int[] cardValue = new int[14];   // card numbers (1-52) by table position, 0 = no card
    /**
     * cardTotal is the running count of the discard pile; CardCount rebuilds it from slots 8-13,
     * so it must be refreshed after any change to the pile before it is compared with 15, 25 or
     * 31.
     */
    public int cardTotal, dealerTotal, playerTotal; // card and player/dealer point totals
    /**
     * Both grow through DealScore, ReadPlayerScore and CheckScore, and are set back to 0 by
     * NewGame or when GameOver ends a game.
     */
    public int playerScore, dealerScore;    // player and dealer game scores
    /**
     * onPrepareOptionsMenu turns any value other than 31, 61 or 121 into 0, and GameOver treats 0
     * as a game that never ends.
     */
    public int gameScore = 0;               // the "game to" score (31, 61, 121 or 0 for "forever"), set from the main menu
    /**
     * GameOver stores its caller's code here: 1-3 for the deal scoring steps, 4 and 5 for dealer
     * plays, 7 for a player drop and 8 for the Go button.
     */
    public int gameScoreInd = 0;            // tracks where GameOver() was called from
    /**
     * Codes match the panel buttons: playerPair 1-4 runs from pair to four of a kind, playerRun
     * 1-3 is run of 3, run of 4 and double run of 3, playerFlush 1-2 is three or four cards, and
     * player15 1-4 is the number of fifteens; 0 means nothing chosen.
     */
    public int playerPair, playerRun, playerFlush, player15; // player's chosen deal scoring elements
    public Boolean goFlag = false;
    public Boolean gameOverFlag = false;            // set if the player or the dealer has won the game
    public Boolean playerDealScore = false;        // 'true' = player scores their own deal, 'false' = app handles scoring
    public View view1;  // the card view currently being dragged
    public Boolean playerPanelOpen = false; // prevent card drags and new deals when user is scoring their cards
    /**
     * While false, ShowCards draws backs for dealer cards still in hand; once true, ShowCards
     * hands over to ShowDealerCards so the dealer's hand stays face up. It is set by
     * ShowDealerCards, a 31 count and a last-card score, and cleared by NewDeal.
     */
    public Boolean dealerCardsShow = false; // flag to show the dealer's cards
    /**
     * PlayerScoreHandler stores the pressed view and a two-digit code here (row number, then 1 for
     * the a button or 2 for the b button) so PlayDealButtonReact can act on them later, including
     * from the alert dialog after the handler has returned.
     */
    public View playButtonViewGlobal;           // the scoring button last pressed
    public int playButtonIdGlobal;              // code of the scoring button last pressed
    /**
     * Filled by PlayerPossible with the same codes as playerPair, playerRun, playerFlush and
     * player15; PlayerScoreHandler compares a pressed button against them to decide whether to ask
     * the player to confirm.
     */
    public int playDealPair, playDealRun, playDealFlush, playDeal15; // what the player's deal can actually score

    // card suits 1-4, index by card number
    public int[] cardSuit = {0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
            2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
            3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3,
            4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4};
    // card rank - Aces (1) to Kings (13)
    public int[] cardRank = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13,
            1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13,
            1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13,
            1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13};
    // noddy count values - face = 10 points, pips = points
    public int[] cardCount = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 10, 10, 10,
            1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 10, 10, 10,
            1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 10, 10, 10,
            1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 10, 10, 10};

    /**
     * MyTouchListener sets this from the touched view's tag before any of its checks, so it can
     * name a card that was then refused; the drop handler moves cardValue[whichCard] onto the
     * pile.
     */
    public int whichCard; // index to card being dragged and 'dropped' on the discard pile
    /**
     * count15Flag, count25Flag and count31Flag let each count bonus score once per hand, and
     * lastCardFlag does the same for the last-card point; the two go flags stop CheckScore for the
     * side that has gone and are stored in preferences so onCreate can show the Go label again.
     */
    public Boolean cardDropFlag, upCardFlag, dealerGoFlag, playerGoFlag, lastCardFlag, count15Flag, count25Flag, count31Flag; // tracks card events
    /**
     * Cleared each time a new card lands on the pile, so each check can score again for the new
     * top card but not a second time for the same one.
     */
    public Boolean pairCheckFlag, runCheckFlag, flushCheckFlag; // set once a pair/run/flush has been scored
    /**
     * Set by the drop handler when slots 1-3 are all empty; DealerPlay then calls GoButton for the
     * player, and GoButton leaves the Go label hidden in that case.
     */
    public Boolean playerDoneFlag;  // tracks when player has no cards left to drop
    /**
     * Starts at 8 in NewDeal and is post-incremented by each play, so discardPtr - 8 is the number
     * of cards on the pile and discardPtr - 1 is the top card; six discards take it to 14.
     */
    public int discardPtr;          // pointer to the next discard pile storage location
    /**
     * Used as a threshold in DealerStrategy, where above 1 the dealer values 15, 25 and 31 counts
     * and above 2 also pairs, runs and flushes; it also indexes levelName in PopUpHandler.
     */
    public int dealerStrategy;      // set from the Level options menu, 1 = weak to 3 = strong

    /**
     * Both hold the score-list texts only while they pass through the bundle in
     * onSaveInstanceState and onRestoreInstanceState.
     */
    public String savedPlayerScoring;
    public String savedDealerScoring;

    /**
     * Builds the screen, wires the card touch listeners and the discard drop target, then restores
     * settings and table values from shared preferences before deciding whether to deal.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first, since every findViewById below looks up a view of this layout.
        setContentView(R.layout.activity_main);

        // player choice to drop a card onto the discard pile
        findViewById(R.id.Card1View).setOnTouchListener(new MyTouchListener());
        // Only the player's three card views get touch listeners, so only slots 1-3 can be
        // dragged; each view's tag holds its slot number, which MyTouchListener parses.
        findViewById(R.id.Card2View).setOnTouchListener(new MyTouchListener());
        findViewById(R.id.Card3View).setOnTouchListener(new MyTouchListener());

        // animation for discards
        animation1 = AnimationUtils.loadAnimation(this, R.anim.to_middle);
        // Both animations report to this activity, whose listener callbacks are empty; CardFlip
        // uses animation2.
        animation1.setAnimationListener(this);
        animation2 = AnimationUtils.loadAnimation(this, R.anim.from_middle);
        animation2.setAnimationListener(this);

        // discard pile drop target
        findViewById(R.id.discards).setOnDragListener(new MyDragListener());

        // restore game state from shared preferences
        SharedPreferences sharedPref = getPreferences(MODE_PRIVATE);

        // Defaults apply on first run: the strongest dealer (3) and a game to 31 points.
        dealerStrategy = sharedPref.getInt("DEALER_STRATEGY",3);
        gameScore = sharedPref.getInt("GAME_SCORE",31);
        playerTotal = sharedPref.getInt("PLAYER_TOTAL",0);
        dealerTotal = sharedPref.getInt("DEALER_TOTAL",0);
        playerScore = sharedPref.getInt("PLAYER_SCORE",0);
        dealerScore = sharedPref.getInt("DEALER_SCORE",0);
        // These slots are overwritten again either by onRestoreInstanceState or by the NewDeal at
        // the end of this method, so what matters here is the period in between, such as a
        // reopened scoring panel.
        cardValue[1]  = sharedPref.getInt("CARD_VALUE_1", 0);
        cardValue[2]  = sharedPref.getInt("CARD_VALUE_2", 0);
        cardValue[3]  = sharedPref.getInt("CARD_VALUE_3", 0);
        cardValue[4]  = sharedPref.getInt("CARD_VALUE_4", 0);
        cardValue[5]  = sharedPref.getInt("CARD_VALUE_5", 0);
        cardValue[6]  = sharedPref.getInt("CARD_VALUE_6", 0);
        cardValue[7]  = sharedPref.getInt("CARD_VALUE_7", 0);
        cardValue[8]  = sharedPref.getInt("CARD_VALUE_8", 0);
        cardValue[9]  = sharedPref.getInt("CARD_VALUE_9", 0);
        cardValue[10] = sharedPref.getInt("CARD_VALUE_10", 0);
        cardValue[11] = sharedPref.getInt("CARD_VALUE_11", 0);
        cardValue[12] = sharedPref.getInt("CARD_VALUE_12", 0);
        cardValue[13] = sharedPref.getInt("CARD_VALUE_13", 0);
        // Defaults to manual scoring, so on first run the player scores their own deal in the
        // panel.
        playerDealScore = sharedPref.getBoolean("PLAYER_DEAL_SCORE", true);
        // gameOverFlag picks which button starts disabled below: while the saved game is
        // unfinished New Deal is off, and after a finished game Go is off.
        gameOverFlag = sharedPref.getBoolean("GAME_OVER_FLAG", false);

        // disable either the New Deal or Go button if it makes sense
        if (!gameOverFlag) {
            Button newDealReference = (Button) findViewById(R.id.newDeal);
            newDealReference.setEnabled(false);
        } else {
            Button goReference = (Button) findViewById(R.id.go);
            goReference.setEnabled(false);
        }

        dealerGoFlag = sharedPref.getBoolean("DEALER_GO_FLAG", false);
        playerGoFlag = sharedPref.getBoolean("PLAYER_GO_FLAG", false);

        // A hand saved after either side went can only be ended, so the Go label is shown, New
        // Deal is enabled and Go disabled, overriding the choice above.
        if (dealerGoFlag || playerGoFlag) {
            TextView labelGoFlag = (TextView) findViewById(R.id.goFlag);
            labelGoFlag.setVisibility(View.VISIBLE);
            Button newDealReference = (Button) findViewById(R.id.newDeal);
            newDealReference.setEnabled(true);
            Button goReference = (Button) findViewById(R.id.go);
            goReference.setEnabled(false);
        }

        playerPanelOpen = sharedPref.getBoolean("PLAYER_PANEL_OPEN", false);
        // If the scoring panel was open at pause time it is opened again, which clears its
        // selections and recomputes the possible scores from the slots just read.
        if (playerPanelOpen) {
            PlayerDealScore();
        }

        // put app name and screen dimensions on the main screen title bar
        String appName = findViewById(R.id.main_layout).getTag().toString();
        setTitle(appName);
        // The app name comes from the root layout's tag; the title is then extended with the
        // display metrics text.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        appName = appName + " -- " + metrics.toString();
        setTitle(appName);

        // A TextView built in code becomes the action bar's custom view once its params, text,
        // color and size are set below.
        TextView tv = new TextView(getApplicationContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        tv.setLayoutParams(lp);
        tv.setText(R.string.app_name);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayOptions(
                ActionBar.DISPLAY_USE_LOGO
                        | ActionBar.DISPLAY_SHOW_HOME
                        | ActionBar.DISPLAY_SHOW_TITLE);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayOptions(
                ActionBar.DISPLAY_USE_LOGO
                        | ActionBar.DISPLAY_SHOW_HOME
                        | ActionBar.DISPLAY_SHOW_TITLE);
        getSupportActionBar().setIcon(R.drawable.c1);
        getSupportActionBar().setTitle(R.string.app_name);

        // custom action bar title
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(getResources().getInteger(R.integer.action_bar_text_size));
        // setDisplayOptions(int) replaces every option at once, so this last call is the one that
        // holds: the action bar shows only the custom TextView, not the title, logo or home icon
        // set above.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(tv);

        // Check whether we're recreating a previously destroyed instance
        if (savedInstanceState == null) {
            // When the activity is recreated after a configuration change, the game is kept and
            // onRestoreInstanceState refills it. Otherwise a new hand is dealt and the game
            // scores restored above are kept (a finished game saved them as 0).
            NewDeal();
        }
    }

    /**
     * Writes every per-hand flag, the 13 table slots, the panel choices, scores, pile pointer and
     * both score-list texts, which is what onRestoreInstanceState needs to rebuild a hand;
     * settings such as dealerStrategy and gameScore go through onPause instead.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Save the user's current game state
        savedInstanceState.putBoolean("CARD_DROP_FLAG", cardDropFlag);
        savedInstanceState.putBoolean("UP_CARD_FLAG", upCardFlag);
        savedInstanceState.putBoolean("DEALER_GO_FLAG", dealerGoFlag);
        savedInstanceState.putBoolean("PLAYER_GO_FLAG", playerGoFlag);
        savedInstanceState.putBoolean("LAST_CARD_FLAG", lastCardFlag);
        savedInstanceState.putBoolean("COUNT_15_FLAG", count15Flag);
        savedInstanceState.putBoolean("COUNT_25_FLAG", count25Flag);
        savedInstanceState.putBoolean("COUNT_31_FLAG", count31Flag);
        savedInstanceState.putBoolean("PLAYER_DONE_FLAG", playerDoneFlag);
        savedInstanceState.putBoolean("PAIR_CHECK_FLAG", pairCheckFlag);
        savedInstanceState.putBoolean("RUN_CHECK_FLAG", runCheckFlag);
        savedInstanceState.putBoolean("FLUSH_CHECK_FLAG", flushCheckFlag);
        savedInstanceState.putBoolean("DEALER_CARDS_SHOW", dealerCardsShow);

        savedInstanceState.putInt("CARD_VALUE_1", cardValue[1]);
        savedInstanceState.putInt("CARD_VALUE_2", cardValue[2]);
        savedInstanceState.putInt("CARD_VALUE_3", cardValue[3]);
        savedInstanceState.putInt("CARD_VALUE_4", cardValue[4]);
        savedInstanceState.putInt("CARD_VALUE_5", cardValue[5]);
        savedInstanceState.putInt("CARD_VALUE_6", cardValue[6]);
        savedInstanceState.putInt("CARD_VALUE_7", cardValue[7]);
        savedInstanceState.putInt("CARD_VALUE_8", cardValue[8]);
        savedInstanceState.putInt("CARD_VALUE_9", cardValue[9]);
        savedInstanceState.putInt("CARD_VALUE_10", cardValue[10]);
        savedInstanceState.putInt("CARD_VALUE_11", cardValue[11]);
        savedInstanceState.putInt("CARD_VALUE_12", cardValue[12]);
        savedInstanceState.putInt("CARD_VALUE_13", cardValue[13]);

        savedInstanceState.putInt("PLAYER_PAIR", playerPair);
        savedInstanceState.putInt("PLAYER_RUN", playerRun);
        savedInstanceState.putInt("PLAYER_FLUSH", playerFlush);
        savedInstanceState.putInt("PLAYER_15", player15);

        savedInstanceState.putInt("PLAYER_SCORE", playerScore);
        savedInstanceState.putInt("PLAYER_TOTAL", playerTotal);
        savedInstanceState.putInt("DEALER_SCORE", dealerScore);
        savedInstanceState.putInt("DEALER_TOTAL", dealerTotal);
        savedInstanceState.putInt("CARD_TOTAL", cardTotal);
        savedInstanceState.putInt("DISCARD_PTR", discardPtr);
        savedInstanceState.putInt("WHICH_CARD", whichCard);

        // The lists' text is read back from the views at save time, so the displayed score history
        // comes back word for word after recreation.
        savedPlayerScoring = (String) ((TextView) findViewById(R.id.playerScoreList)).getText();
        savedInstanceState.putString("SAVED_PLAYER_SCORING", savedPlayerScoring);
        savedDealerScoring = (String) ((TextView) findViewById(R.id.dealerScoreList)).getText();
        savedInstanceState.putString("SAVED_DEALER_SCORING", savedDealerScoring);

        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Runs after onCreate, which skipped NewDeal because the bundle was present, so the values
     * read here replace the preference values loaded there.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Always call the superclass so it can restore the view hierarchy
        super.onRestoreInstanceState(savedInstanceState);

        // Restore state members from saved instance
        cardDropFlag = savedInstanceState.getBoolean("CARD_DROP_FLAG");
        upCardFlag = savedInstanceState.getBoolean("UP_CARD_FLAG");
        dealerGoFlag = savedInstanceState.getBoolean("DEALER_GO_FLAG");
        playerGoFlag = savedInstanceState.getBoolean("PLAYER_GO_FLAG");
        lastCardFlag = savedInstanceState.getBoolean("LAST_CARD_FLAG");
        count15Flag = savedInstanceState.getBoolean("COUNT_15_FLAG");
        count25Flag = savedInstanceState.getBoolean("COUNT_25_FLAG");
        count31Flag = savedInstanceState.getBoolean("COUNT_31_FLAG");
        playerDoneFlag = savedInstanceState.getBoolean("PLAYER_DONE_FLAG");
        pairCheckFlag = savedInstanceState.getBoolean("PAIR_CHECK_FLAG");
        runCheckFlag = savedInstanceState.getBoolean("RUN_CHECK_FLAG");
        flushCheckFlag = savedInstanceState.getBoolean("FLUSH_CHECK_FLAG");
        dealerCardsShow = savedInstanceState.getBoolean("DEALER_CARDS_SHOW");

        cardValue[1] = savedInstanceState.getInt("CARD_VALUE_1");
        cardValue[2] = savedInstanceState.getInt("CARD_VALUE_2");
        cardValue[3] = savedInstanceState.getInt("CARD_VALUE_3");
        cardValue[4] = savedInstanceState.getInt("CARD_VALUE_4");
        cardValue[5] = savedInstanceState.getInt("CARD_VALUE_5");
        cardValue[6] = savedInstanceState.getInt("CARD_VALUE_6");
        cardValue[7] = savedInstanceState.getInt("CARD_VALUE_7");
        cardValue[8] = savedInstanceState.getInt("CARD_VALUE_8");
        cardValue[9] = savedInstanceState.getInt("CARD_VALUE_9");
        cardValue[10] = savedInstanceState.getInt("CARD_VALUE_10");
        cardValue[11] = savedInstanceState.getInt("CARD_VALUE_11");
        cardValue[12] = savedInstanceState.getInt("CARD_VALUE_12");
        cardValue[13] = savedInstanceState.getInt("CARD_VALUE_13");

        playerPair = savedInstanceState.getInt("PLAYER_PAIR");
        playerRun = savedInstanceState.getInt("PLAYER_RUN");
        playerFlush = savedInstanceState.getInt("PLAYER_FLUSH");
        player15 = savedInstanceState.getInt("PLAYER_15");

        playerScore = savedInstanceState.getInt("PLAYER_SCORE");
        playerTotal = savedInstanceState.getInt("PLAYER_TOTAL");
        dealerScore = savedInstanceState.getInt("DEALER_SCORE");
        dealerTotal = savedInstanceState.getInt("DEALER_TOTAL");
        cardTotal = savedInstanceState.getInt("CARD_TOTAL");
        discardPtr = savedInstanceState.getInt("DISCARD_PTR");
        whichCard = savedInstanceState.getInt("WHICH_CARD");

        savedPlayerScoring = savedInstanceState.getString("SAVED_PLAYER_SCORING");
        TextView tv = (TextView) findViewById(R.id.playerScoreList);
        tv.setText(savedPlayerScoring);
        savedDealerScoring = savedInstanceState.getString("SAVED_DEALER_SCORING");
        TextView tv2 = (TextView) findViewById(R.id.dealerScoreList);
        tv2.setText(savedDealerScoring);

        // ShowCards redraws every slot and both game score labels, and CardCount recomputes
        // cardTotal from the restored pile slots, so the count label is derived from the cards
        // themselves.
        ShowCards();
        CardCount();
    }

    // Save game state in shared preferences
    @Override
    public void onPause() {
        super.onPause();

        // Stores settings, game scores, the 13 slots and the flags onCreate needs to rebuild the
        // buttons; per-hand scoring flags and the pile pointer are not stored here. apply() queues
        // the write without blocking the pause.
        SharedPreferences sharedPref = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("DEALER_STRATEGY", dealerStrategy);
        editor.putInt("GAME_SCORE", gameScore);
        editor.putInt("PLAYER_SCORE", playerScore);
        editor.putInt("DEALER_SCORE", dealerScore);

        editor.putInt("CARD_VALUE_1", cardValue[1]);
        editor.putInt("CARD_VALUE_2", cardValue[2]);
        editor.putInt("CARD_VALUE_3", cardValue[3]);
        editor.putInt("CARD_VALUE_4", cardValue[4]);
        editor.putInt("CARD_VALUE_5", cardValue[5]);
        editor.putInt("CARD_VALUE_6", cardValue[6]);
        editor.putInt("CARD_VALUE_7", cardValue[7]);
        editor.putInt("CARD_VALUE_8", cardValue[8]);
        editor.putInt("CARD_VALUE_9", cardValue[9]);
        editor.putInt("CARD_VALUE_10", cardValue[10]);
        editor.putInt("CARD_VALUE_11", cardValue[11]);
        editor.putInt("CARD_VALUE_12", cardValue[12]);
        editor.putInt("CARD_VALUE_13", cardValue[13]);

        editor.putBoolean("PLAYER_DEAL_SCORE", playerDealScore);

        editor.putBoolean("GAME_OVER_FLAG", gameOverFlag);
        editor.putBoolean("DEALER_GO_FLAG", dealerGoFlag);
        editor.putBoolean("PLAYER_GO_FLAG", playerGoFlag);
        editor.putBoolean("PLAYER_PANEL_OPEN", playerPanelOpen);
        editor.apply();
    }

    // initialize main menu with checks and titles for the user's choices
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);

        // Only titles are set here; the check marks of the level and game-length items are set in
        // onPrepareOptionsMenu each time the menu opens.
        switch (dealerStrategy) {
            case 3:
                menu.findItem(R.id.play_level_options).setTitle("Level - \u2606\u2606\u2606");  // three stars - strong
                break;
            case 2:
                menu.findItem(R.id.play_level_options).setTitle("Level - \u2606\u2606");        // two stars - medium
                break;
            case 1:
                menu.findItem(R.id.play_level_options).setTitle("Level - \u2606");             // one star - weak
                break;
            default:
                menu.findItem(R.id.play_level_options).setTitle("Level - ?");
                break;
        }

        if (playerDealScore) {
            menu.findItem(R.id.player_deal_scoring).setChecked(true);
            menu.findItem(R.id.player_deal_scoring).setTitle("Manual Score");
        } else {
            menu.findItem(R.id.player_deal_scoring).setChecked(false);
            menu.findItem(R.id.player_deal_scoring).setTitle("Auto Score");
        }

        // Kept for onOptionsItemSelected, which updates the sibling items through this reference.
        menuRef = menu;
        return true;
    }

    /**
     * Runs before each display of the menu, bringing every check mark and title in line with the
     * current fields, which may have come from preferences rather than from a menu choice.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        String gameToTitle;

        if (dealerStrategy == 3) {
            menu.findItem(R.id.dealer_strong).setChecked(true);
            menu.findItem(R.id.dealer_medium).setChecked(false);
            menu.findItem(R.id.dealer_weak).setChecked(false);
            menu.findItem(R.id.play_level_options).setTitle("Level - \u2606\u2606\u2606");
        }
        if (dealerStrategy == 2) {
            menu.findItem(R.id.dealer_strong).setChecked(false);
            menu.findItem(R.id.dealer_medium).setChecked(true);
            menu.findItem(R.id.dealer_weak).setChecked(false);
            menu.findItem(R.id.play_level_options).setTitle("Level - \u2606\u2606");
        }
        if (dealerStrategy == 1) {
            menu.findItem(R.id.dealer_strong).setChecked(false);
            menu.findItem(R.id.dealer_medium).setChecked(false);
            menu.findItem(R.id.dealer_weak).setChecked(true);
            menu.findItem(R.id.play_level_options).setTitle("Level - \u2606");
        }

        // 0 is shown as Forever; any positive target is shown as its number, e.g. "Game To 61".
        if (gameScore > 0) {
            gameToTitle = "Game To " + String.valueOf(gameScore);
        } else {
            gameToTitle = "Forever";
        }
        menu.findItem(R.id.game_score_options).setTitle(gameToTitle);

        // All four game-length items are unchecked first so that exactly one is checked after the
        // switch.
        menu.findItem(R.id.game_to_31).setChecked(false);
        menu.findItem(R.id.game_to_61).setChecked(false);
        menu.findItem(R.id.game_to_121).setChecked(false);
        menu.findItem(R.id.game_forever).setChecked(false);

        switch (gameScore) {
            case 121:
                menu.findItem(R.id.game_to_121).setChecked(true);
                break;
            case 61:
                menu.findItem(R.id.game_to_61).setChecked(true);
                break;
            case 31:
                menu.findItem(R.id.game_to_31).setChecked(true);
                break;
            default:
                // An unexpected stored value is forced to 0 here, so it becomes Forever both in
                // the menu and in GameOver.
                gameScore = 0;
                menu.findItem(R.id.game_forever).setChecked(true);
                break;
        }

        if (playerDealScore) {
            menu.findItem(R.id.player_deal_scoring).setChecked(true);
            menu.findItem(R.id.player_deal_scoring).setTitle("Manual Score");
        } else {
            menu.findItem(R.id.player_deal_scoring).setChecked(false);
            menu.findItem(R.id.player_deal_scoring).setTitle("Auto Score");
        }
        return super.onPrepareOptionsMenu(menu);
    }

    // the Level and Game To menu selections can be made at any time and apply from then on
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
          // Each Level and Game To choice checks its own item, unchecks its siblings and retitles
          // the parent item itself; the new value only affects later calls to DealerStrategy,
          // GameOver and the win and loss texts.
          switch (item.getItemId()) {
            case R.id.new_game:
                // New Game is ignored while the scoring panel is open, so a half-scored deal is
                // not replaced underneath the panel.
                if (!playerPanelOpen) NewGame();
                return true;

            case R.id.about:
                // PopUpHandler codes: 6 about, 1 dealer strategy, 3 how to play, 2 scoring.
                PopUpHandler(6);
                return true;

            case R.id.about_dealer_strategy:
                PopUpHandler(1);
                return true;

            case R.id.how_to_play:
                PopUpHandler(3);
                return true;

            case R.id.scoring:
                PopUpHandler(2);
                return true;

            case R.id.dealer_medium:
                item.setChecked(true);
                menuRef.findItem(R.id.dealer_strong).setChecked(false);
                menuRef.findItem(R.id.dealer_weak).setChecked(false);
                menuRef.findItem(R.id.play_level_options).setTitle("Level - \u2606\u2606");
                dealerStrategy = 2;
                return true;

            case R.id.dealer_strong:
                item.setChecked(true);
                menuRef.findItem(R.id.dealer_medium).setChecked(false);
                menuRef.findItem(R.id.dealer_weak).setChecked(false);
                menuRef.findItem(R.id.play_level_options).setTitle("Level - \u2606\u2606\u2606");
                dealerStrategy = 3;
                return true;

            case R.id.dealer_weak:
                item.setChecked(true);
                menuRef.findItem(R.id.dealer_strong).setChecked(false);
                menuRef.findItem(R.id.dealer_medium).setChecked(false);
                menuRef.findItem(R.id.play_level_options).setTitle("Level - \u2606");
                dealerStrategy = 1;
                return true;

            // Forever is stored as a game score of 0, which GameOver reads as no target.
            case R.id.game_forever:
                item.setChecked(true);
                menuRef.findItem(R.id.game_to_31 ).setChecked(false);
                menuRef.findItem(R.id.game_to_61).setChecked(false);
                menuRef.findItem(R.id.game_to_121).setChecked(false);
                menuRef.findItem(R.id.game_score_options).setTitle("Forever");
                gameScore = 0;
                return true;

            case R.id.game_to_121:
                item.setChecked(true);
                menuRef.findItem(R.id.game_to_31).setChecked(false);
                menuRef.findItem(R.id.game_to_61).setChecked(false);
                menuRef.findItem(R.id.game_forever).setChecked(false);
                menuRef.findItem(R.id.game_score_options).setTitle("Game To 121");
                gameScore = 121;
                return true;

            case R.id.game_to_31:
                item.setChecked(true);
                menuRef.findItem(R.id.game_to_61).setChecked(false);
                menuRef.findItem(R.id.game_to_121).setChecked(false);
                menuRef.findItem(R.id.game_forever).setChecked(false);
                menuRef.findItem(R.id.game_score_options).setTitle("Game To 31");
                gameScore = 31;
                return true;

            case R.id.game_to_61:
                item.setChecked(true);
                menuRef.findItem(R.id.game_to_31).setChecked(false);
                menuRef.findItem(R.id.game_to_121).setChecked(false);
                menuRef.findItem(R.id.game_forever).setChecked(false);
                menuRef.findItem(R.id.game_score_options).setTitle("Game To 61");
                gameScore = 61;
                return true;

            case R.id.player_deal_scoring:
                // Toggles between manual and automatic scoring; the change applies from the next
                // NewDeal, which chooses between the panel and DealScore.
                if (item.isChecked()) {
                    item.setChecked(false);
                    playerDealScore = false;
                    menuRef.findItem(R.id.player_deal_scoring).setTitle("Auto Score");
                } else {
                    item.setChecked(true);
                    playerDealScore = true;
                    menuRef.findItem(R.id.player_deal_scoring).setTitle("Manual Score");
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // loads the designated popup with the corresponding text and puts it on the screen
    public void PopUpHandler (int popUpType) {
        // Types 1, 2, 3 and 6 read HTML from an asset file, 4 and 5 build the dealer-win and
        // player-win text from the current scores, and 7 builds a short question; any other type
        // returns before anything is shown.
        String hypertext = ""; // starts empty, replaced by the text file for the file-based cases
        String textFile = "";
        // Indexed by dealerStrategy 1-3 in the win and loss texts; index 0 is a blank placeholder.
        String[] levelName = {"", "\u2606 Weak", "\u2606\u2606 Medium", "\u2606\u2606\u2606 Strong"};
        int popupWidth;
        int popupHeight;
        // Fractions of the screen size; e.g. 0.6 on a 1080 x 1920 display gives a 648 x 1152 popup
        // after rounding.
        Float width, height;

        // default size unless set differently below
        width = 0.8f;
        height = 0.8f;

        // popupType triggers both what html text to create and the shape of the popup window
        switch (popUpType) {
            case 1: // About Dealer Strategy
                width = 0.6f;
                height = 0.6f;
                textFile = "about_dealer_strategy.txt";
                break;

            case 2: // Scoring
                textFile = "noddy_scoring.txt";
                break;

            case 3: // How To Play
                textFile = "noddy_play_1.txt";
                break;

            // Built while GameOver is detecting the dealer win and before it sets the scores back
            // to 0, so the text shows the final scores.
            case 4: // Noddy Loss
                width = 0.6f;
                height = 0.6f;
                hypertext = "<html>"+
                        "<h2>Dealer Wins!!</h2>"+
                        "Dealer score = <font color=\"#FFFF00\"><strong>"+String.valueOf(dealerScore);
                hypertext = hypertext+"</font></strong><br>"+
                        "Player score = "+String.valueOf(playerScore)+"</br>";
                hypertext = hypertext+
                        "<p>Thanks for the game.</p>";
                hypertext = hypertext+
                        "<p><strong>Dealer Strategy Level - <font color=\"#FFFF00\">";
                hypertext = hypertext+levelName[dealerStrategy]+"</strong></font></p>";
                hypertext = hypertext+
                        "To change the dealer's level of strategy tap '<strong>LEVEL</strong>' in the action bar.";

                hypertext = hypertext+
                        "<p><strong>Length of Game - <font color=\"#FFFF00\">";
                hypertext = hypertext+String.valueOf(gameScore)+"</strong></font></p>";
                hypertext = hypertext+
                        "To change the game's target score tap '<strong>GAME TO</strong>' in the action bar. "+
                        "Note that the target score for individual hands (31 points) always stays the same.";

                hypertext = hypertext+
                        "<p><strong>Ready for another game?</strong></p>"+
                        "</html>";
                break;

            // Same layout as the loss text, with the player's score first and highlighted.
            case 5: // Noddy Win
                width = 0.6f;
                height = 0.6f;
                hypertext = "<html>"+
                        "<h2>You won!! &nbsp Congratulations!!</h2>"+
                        "Player score = <font color=\"#FFFF00\"><strong>"+String.valueOf(playerScore);
                hypertext = hypertext+"</font></strong><br>"+
                        "Dealer score = "+String.valueOf(dealerScore)+"</br>";
                hypertext = hypertext+
                        "<p>Good game.</p>";
                hypertext = hypertext+
                        "<p><strong>Dealer Strategy Level - <font color=\"#FFFF00\">";
                hypertext = hypertext+levelName[dealerStrategy]+"</strong></font></p>";
                hypertext = hypertext+
                        "To change the dealer's level of strategy tap '<strong>LEVEL</strong>' in the action bar.";

                hypertext = hypertext+
                        "<p><strong>Length of Game - <font color=\"#FFFF00\">";
                hypertext = hypertext+String.valueOf(gameScore)+"</strong></font></p>";
                hypertext = hypertext+
                        "To change the game's target score tap '<strong>GAME TO</strong>' in the action bar. "+
                        "Note that the target score for individual hands (31 points) always stays the same.";

                hypertext = hypertext+
                        "<p><strong>Ready for another game?</strong></p>"+
                        "</html>";
                break;

            case 6: // About the app
                textFile = "noddy_about_1.txt";
                width = 0.6f;
                height = 0.6f;
                break;

            case 7:
                width = 0.25f;
                height = 0.10f;
                hypertext = "<html>"+
                        "<h1><strong><center>Are you sure??</center></strong></h1>"
                        +"</html>";
                break;

            default:
                return;
        }

        // The inflater is used below to build the popup's content view from the layout resource.
        LayoutInflater inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);

        // size the popup relative to the screen
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getSize fills size with the display size in pixels; the fractions chosen above are
        // applied to it and rounded to whole pixels.
        display.getSize(size);
        popupWidth = Math.round(size.x * width);
        popupHeight = Math.round (size.y * height);

        // 4, 5 and 7 are built above, the others are read from asset files
        if (popUpType != 4 && popUpType != 5 && popUpType != 7) {
            // The whole asset is read in one call into a buffer sized by available(), then turned
            // into a String with the platform default charset; if the file cannot be opened the
            // stack trace is printed and hypertext keeps its initial value, so the popup opens
            // with no text.
            AssetManager assetManager = getAssets();
            InputStream textStream;
            try {
                textStream = assetManager.open(textFile);
                byte[] rawData = new byte[textStream.available()];
                textStream.read(rawData);
                textStream.close();
                hypertext = new String(rawData);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // from custom format xml file
        View newView = inflater.inflate(R.layout.pop_up_about_strategy, null, false);
        // create the popup window
        final PopupWindow mpopup = new PopupWindow (
                newView,
                popupWidth,
                popupHeight,
                true);

        //insert the text
        TextView popUpView = (TextView)mpopup.getContentView().findViewById(R.id.strategy_popup_textview);
        // Html.fromHtml turns the tags into styled text, so both the asset files and the built
        // strings are written as HTML.
        popUpView.setText(Html.fromHtml(hypertext));

        //set color to use as background
        mpopup.setBackgroundDrawable(new ColorDrawable());

        // dismiss the window when touched outside
        mpopup.setOutsideTouchable(true);

        // The popup is centered over the root layout with no offset; the last constructor
        // argument, true, makes it focusable.
        mpopup.showAtLocation((View) findViewById(R.id.main_layout), Gravity.CENTER, 0, 0);
    }

    // opens the player scoring panel with all scoring buttons reset
    public void PlayerDealScore() {
        // Marked open first; MyTouchListener, New Game in onOptionsItemSelected and onPause all
        // read this flag.
        playerPanelOpen = true;
        // The card row is hidden while the panel takes its place; Done in PlayerScoreHandler shows
        // it again.
        LinearLayout mDiscardLayout = (LinearLayout) findViewById(R.id.row3);
        mDiscardLayout.setVisibility(LinearLayout.GONE);

        TextView goView = (TextView) findViewById(R.id.go);
        if (goView != null) { // depends on orientation
            goView.setVisibility(View.GONE);
            TextView dealerCount = (TextView) findViewById(R.id.dealerCount);
            dealerCount.setVisibility(View.GONE);
        }

        // The previous choices are cleared so a reopened panel starts from nothing, matching the
        // plain button backgrounds set below.
        playerPair = 0;
        playerRun = 0;
        playerFlush = 0;
        player15 = 0;

        Button img_22 = (Button) findViewById(R.id.player_button_1a);
        img_22.setBackgroundResource(R.drawable.button_shape);
        Button img_23 = (Button) findViewById(R.id.player_button_1b);
        img_23.setBackgroundResource(R.drawable.button_shape);

        Button img_24 = (Button) findViewById(R.id.player_button_2a);
        img_24.setBackgroundResource(R.drawable.button_shape);
        Button img_25 = (Button) findViewById(R.id.player_button_2b);
        img_25.setBackgroundResource(R.drawable.button_shape);

        Button img_26 = (Button) findViewById(R.id.player_button_3a);
        img_26.setBackgroundResource(R.drawable.button_shape);
        Button img_27 = (Button) findViewById(R.id.player_button_3b);
        img_27.setBackgroundResource(R.drawable.button_shape);

        Button img_28 = (Button) findViewById(R.id.player_button_4a);
        img_28.setBackgroundResource(R.drawable.button_shape);
        Button img_29 = (Button) findViewById(R.id.player_button_4b);
        img_29.setBackgroundResource(R.drawable.button_shape);

        Button img_30 = (Button) findViewById(R.id.player_button_5a);
        img_30.setBackgroundResource(R.drawable.button_shape);
        Button img_31 = (Button) findViewById(R.id.player_button_5b);
        img_31.setBackgroundResource(R.drawable.button_shape);

        Button img_32 = (Button) findViewById(R.id.player_button_6a);
        img_32.setBackgroundResource(R.drawable.button_shape);
        Button img_33 = (Button) findViewById(R.id.player_button_6b);
        img_33.setBackgroundResource(R.drawable.button_shape);

        Button img_34 = (Button) findViewById(R.id.player_button_7a);
        img_34.setBackgroundResource(R.drawable.button_shape);
        Button img_35 = (Button) findViewById(R.id.player_button_7b);
        img_35.setBackgroundResource(R.drawable.button_shape);

        LinearLayout linearPlayerDealScore = (LinearLayout) findViewById(R.id.player_deal_score);
        linearPlayerDealScore.setVisibility(LinearLayout.VISIBLE);
        // PlayerPossible must run before any button press, because PlayerScoreHandler checks every
        // selection against the playDeal values it computes.
        PlayerPossible();
    }

    // handles the player scoring panel buttons
    public void PlayerScoreHandler(View v) {
        playButtonViewGlobal = v; // kept for PlayDealButtonReact()

        // Each scoring button toggles: pressing the selected one clears it; otherwise it is
        // selected at once if PlayerPossible found that score, or only after the player confirms
        // in PlayerAlertDialog.
        switch (v.getId()) {
            // Done hides the panel, adds the player's chosen scores, then scores the dealer's deal
            // automatically, checking for a win after each step so the first side to reach the
            // target ends the game.
            case R.id.player_score_done:
                LinearLayout linearAllCards = (LinearLayout) findViewById(R.id.row3);
                linearAllCards.setVisibility(LinearLayout.VISIBLE);
                LinearLayout linearPlayerDealScore = (LinearLayout) findViewById(R.id.player_deal_score);
                linearPlayerDealScore.setVisibility(LinearLayout.GONE);

                TextView goView = (TextView) findViewById(R.id.go);
                playerPanelOpen = false;
                if (goView != null) { // depends on orientation
                    goView.setVisibility(View.VISIBLE);
                    TextView dealerCount = (TextView) findViewById(R.id.dealerCount);
                    dealerCount.setVisibility(View.VISIBLE);
                }
                ReadPlayerScore();

                if (GameOver(1)) return;

                // go ahead and do the dealer deal score
                DealScore(0);
                if (GameOver(2)) return;

                // On a fresh deal the pile is empty, cardTotal is 0 and neither side has gone, so
                // CheckScore scores nothing here and ends by redrawing the table.
                CheckScore(1);
                if (GameOver(3)) return;
                ShowCards();
                // No card has been dropped yet in this hand.
                cardDropFlag = false;
                break;

            case R.id.player_button_1a:
                playButtonIdGlobal = 11;
                if (playerPair == 1) {
                    v.setBackgroundResource(R.drawable.button_shape);
                    playerPair = 0;
                } else {
                    // playDealPair codes rise with the size of the match, so this button skips the
                    // question whenever any pair-type score was found, e.g. code 3 for three of a
                    // kind.
                    if (playDealPair >= 1) {
                        PlayDealButtonReact();
                    } else {
                        PlayerAlertDialog("Pair");
                    }
                }
                break;

            case R.id.player_button_1b:
                playButtonIdGlobal = 12;
                if (playerPair == 2) {
                    v.setBackgroundResource(R.drawable.button_shape);
                    playerPair = 0;
                } else {
                    if (playDealPair >= 2) {
                        PlayDealButtonReact();
                    } else {
                        PlayerAlertDialog("2 Pair");
                    }
                }
                break;

            case R.id.player_button_2a:
                playButtonIdGlobal = 21;
                if (playerPair == 3) {
                    v.setBackgroundResource(R.drawable.button_shape);
                    playerPair = 0;
                } else {
                    if (playDealPair >= 3) {
                        PlayDealButtonReact();
                    } else {
                        PlayerAlertDialog("3 of a Kind");
                    }
                }
                break;

            case R.id.player_button_2b:
                playButtonIdGlobal = 22;
                if (playerPair == 4) {
                    v.setBackgroundResource(R.drawable.button_shape);
                    playerPair = 0;
                } else {
                    if (playDealPair >= 4) {
                        PlayDealButtonReact();
                    } else {
                        PlayerAlertDialog("4 of a Kind");
                    }
                }
                break;

            case R.id.player_button_3a:
                playButtonIdGlobal = 31;
                if (playerRun == 1) {
                    v.setBackgroundResource(R.drawable.button_shape);
                    playerRun = 0;
                } else {
                    if (playDealRun >= 1) {
                        PlayDealButtonReact();
                    } else {
                        PlayerAlertDialog("Run of 3");
                    }
                }
                break;

            case R.id.player_button_3b:
                playButtonIdGlobal = 32;
                if (playerRun == 2) {
                    v.setBackgroundResource(R.drawable.button_shape);
                    playerRun = 0;
                } else {
                    // Exactly 2 rather than at least 2: code 3 means a double run of 3, which has
                    // no run of 4, so only a run of 4 found by PlayerPossible skips the question.
                    if (playDealRun == 2) {
                        PlayDealButtonReact();
                    } else {
                        PlayerAlertDialog("Run of 4");
                    }
                }
                break;

            case R.id.player_button_4a:
                playButtonIdGlobal = 41;
                if (playerRun == 3) {
                    v.setBackgroundResource(R.drawable.button_shape);
                    playerRun = 0;
                } else {
                    if (playDealRun >= 3) {
                        PlayDealButtonReact();
                    } else {
                        PlayerAlertDialog("Double Run of 3");
                    }
                }
                break;

            case R.id.player_button_5a:
                playButtonIdGlobal = 51;
                if (playerFlush == 1) {
                    v.setBackgroundResource(R.drawable.button_shape);
                    playerFlush = 0;
                } else {
                    if (playDealFlush >= 1) {
                        PlayDealButtonReact();
                    } else {
                        PlayerAlertDialog("3 Card Flush");
                    }
                }
                break;

            case R.id.player_button_5b:
                playButtonIdGlobal = 52;
                if (playerFlush == 2) {
                    v.setBackgroundResource(R.drawable.button_shape);
                    playerFlush = 0;
                } else {
                    if (playDealFlush >= 2) {
                        PlayDealButtonReact();
                    } else {
                        PlayerAlertDialog("4 Card Flush");
                    }
                }
                break;

            case R.id.player_button_6a:
                playButtonIdGlobal = 61;
                if (player15 == 1) {
                    v.setBackgroundResource(R.drawable.button_shape);
                    player15 = 0;
                } else {
                    if (playDeal15 >= 1) {
                        PlayDealButtonReact();
                    } else {
                        PlayerAlertDialog("15 Once");
                    }
                }
                break;

            case R.id.player_button_6b:
                playButtonIdGlobal = 62;
                if (player15 == 2) {
                    v.setBackgroundResource(R.drawable.button_shape);
                    player15 = 0;
                } else {
                    if (playDeal15 >= 2) {
                        PlayDealButtonReact();
                    } else {
                        PlayerAlertDialog("15 Twice");
                    }
                }
                break;

            case R.id.player_button_7a:
                playButtonIdGlobal = 71;
                if (player15 == 3) {
                    v.setBackgroundResource(R.drawable.button_shape);
                    player15 = 0;
                } else {
                    if (playDeal15 >= 3) {
                        PlayDealButtonReact();
                    } else {
                        PlayerAlertDialog("15 Thrice");
                    }
                }
                break;

            case R.id.player_button_7b:
                playButtonIdGlobal = 72;
                if (player15 == 4) {
                    v.setBackgroundResource(R.drawable.button_shape);
                    player15 = 0;
                } else {
                    if (playDeal15 >= 4) {
                        PlayDealButtonReact();
                    } else {
                        PlayerAlertDialog("15 Four Times");
                    }
                }
                break;
        }
    }

    // selects the pressed scoring button and clears the buttons that conflict with it
    public void PlayDealButtonReact() {
        // Reads the view and code left by PlayerScoreHandler, so it behaves the same when called
        // later from the dialog; each case marks its own button selected, clears its row partner
        // and clears choices that cannot occur together with it in four cards.
        View v = playButtonViewGlobal;

        switch (playButtonIdGlobal) {
            case 11: {
                v.setBackgroundResource(R.drawable.button_selected);
                playerPair = 1;
                Button img_23 = (Button) findViewById(R.id.player_button_1b);
                img_23.setBackgroundResource(R.drawable.button_shape);

                // override other option(s)
                Button img_24 = (Button) findViewById(R.id.player_button_2a);
                img_24.setBackgroundResource(R.drawable.button_shape);
                Button img_25 = (Button) findViewById(R.id.player_button_2b);
                img_25.setBackgroundResource(R.drawable.button_shape);

                // A pair leaves at most three distinct ranks among four cards, so a run of 4
                // cannot also stand.
                if (playerRun == 2) {
                    playerRun = 0;
                    Button img_27 = (Button) findViewById(R.id.player_button_3b);
                    img_27.setBackgroundResource(R.drawable.button_shape);
                }

                // The two cards of a pair are of different suits, so a four-card flush is cleared
                // too.
                if (playerFlush == 2) {
                    playerFlush = 0;
                    Button img_31 = (Button) findViewById(R.id.player_button_5b);
                    img_31.setBackgroundResource(R.drawable.button_shape);
                }
                break;
            }

            // Two pairs leave only two ranks, and the player's three cards then include a pair, so
            // no run and no flush can stand with them.
            case 12: {
                v.setBackgroundResource(R.drawable.button_selected);
                playerPair = 2;
                Button img_22 = (Button) findViewById(R.id.player_button_1a);
                img_22.setBackgroundResource(R.drawable.button_shape);

                // override other option(s)
                Button img_24 = (Button) findViewById(R.id.player_button_2a);
                img_24.setBackgroundResource(R.drawable.button_shape);
                Button img_25 = (Button) findViewById(R.id.player_button_2b);
                img_25.setBackgroundResource(R.drawable.button_shape);

                if (playerRun > 0) {
                    playerRun = 0;
                    Button img_26 = (Button) findViewById(R.id.player_button_3a);
                    img_26.setBackgroundResource(R.drawable.button_shape);
                    Button img_27 = (Button) findViewById(R.id.player_button_3b);
                    img_27.setBackgroundResource(R.drawable.button_shape);
                    Button img_28 = (Button) findViewById(R.id.player_button_4a);
                    img_28.setBackgroundResource(R.drawable.button_shape);
                }

                if (playerFlush > 0) {
                    playerFlush = 0;
                    Button img_30 = (Button) findViewById(R.id.player_button_5a);
                    img_30.setBackgroundResource(R.drawable.button_shape);
                    Button img_31 = (Button) findViewById(R.id.player_button_5b);
                    img_31.setBackgroundResource(R.drawable.button_shape);
                }
                break;
            }

            // Three of a kind leaves at most two ranks, so runs are cleared, and the player's
            // cards then include two of one rank, so flushes go too.
            case 21: {
                v.setBackgroundResource(R.drawable.button_selected);
                playerPair = 3;
                Button img_22 = (Button) findViewById(R.id.player_button_1a);
                img_22.setBackgroundResource(R.drawable.button_shape);
                Button img_23 = (Button) findViewById(R.id.player_button_1b);
                img_23.setBackgroundResource(R.drawable.button_shape);

                // override other option(s)
                Button img_25 = (Button) findViewById(R.id.player_button_2b);
                img_25.setBackgroundResource(R.drawable.button_shape);

                if (playerRun > 0) {
                    playerRun = 0;
                    Button img_26 = (Button) findViewById(R.id.player_button_3a);
                    img_26.setBackgroundResource(R.drawable.button_shape);
                    Button img_27 = (Button) findViewById(R.id.player_button_3b);
                    img_27.setBackgroundResource(R.drawable.button_shape);
                    Button img_28 = (Button) findViewById(R.id.player_button_4a);
                    img_28.setBackgroundResource(R.drawable.button_shape);
                }

                if (playerFlush > 0) {
                    playerFlush = 0;
                    Button img_30 = (Button) findViewById(R.id.player_button_5a);
                    img_30.setBackgroundResource(R.drawable.button_shape);
                    Button img_31 = (Button) findViewById(R.id.player_button_5b);
                    img_31.setBackgroundResource(R.drawable.button_shape);
                }
                break;
            }

            case 22: {
                v.setBackgroundResource(R.drawable.button_selected);
                playerPair = 4;
                Button img_22 = (Button) findViewById(R.id.player_button_1a);
                img_22.setBackgroundResource(R.drawable.button_shape);
                Button img_23 = (Button) findViewById(R.id.player_button_1b);
                img_23.setBackgroundResource(R.drawable.button_shape);
                Button img_24 = (Button) findViewById(R.id.player_button_2a);
                img_24.setBackgroundResource(R.drawable.button_shape);

                if (playerRun > 0) {
                    playerRun = 0;
                    Button img_26 = (Button) findViewById(R.id.player_button_3a);
                    img_26.setBackgroundResource(R.drawable.button_shape);
                    Button img_27 = (Button) findViewById(R.id.player_button_3b);
                    img_27.setBackgroundResource(R.drawable.button_shape);
                    Button img_28 = (Button) findViewById(R.id.player_button_4a);
                    img_28.setBackgroundResource(R.drawable.button_shape);
                }

                if (playerFlush > 0) {
                    playerFlush = 0;
                    Button img_30 = (Button) findViewById(R.id.player_button_5a);
                    img_30.setBackgroundResource(R.drawable.button_shape);
                    Button img_31 = (Button) findViewById(R.id.player_button_5b);
                    img_31.setBackgroundResource(R.drawable.button_shape);
                }
                break;
            }

            // A run of 3 needs three distinct ranks among the four cards, which rules out two
            // pairs and three or four of a kind but still allows a single pair.
            case 31: {
                v.setBackgroundResource(R.drawable.button_selected);
                playerRun = 1;
                Button img_27 = (Button) findViewById(R.id.player_button_3b);
                img_27.setBackgroundResource(R.drawable.button_shape);

                // override other option(s)
                Button img_28 = (Button) findViewById(R.id.player_button_4a);
                img_28.setBackgroundResource(R.drawable.button_shape);

                if (playerPair > 1) {
                    playerPair = 0;
                    Button img_23 = (Button) findViewById(R.id.player_button_1b);
                    img_23.setBackgroundResource(R.drawable.button_shape);
                    Button img_24 = (Button) findViewById(R.id.player_button_2a);
                    img_24.setBackgroundResource(R.drawable.button_shape);
                    Button img_25 = (Button) findViewById(R.id.player_button_2b);
                    img_25.setBackgroundResource(R.drawable.button_shape);
                }
                break;
            }

            // A run of 4 has four distinct ranks, so every pair choice and the double run are
            // cleared; a flush can still stand with it.
            case 32: {
                v.setBackgroundResource(R.drawable.button_selected);
                playerRun = 2;
                Button img_26 = (Button) findViewById(R.id.player_button_3a);
                img_26.setBackgroundResource(R.drawable.button_shape);

                // override other option(s)
                Button img_28 = (Button) findViewById(R.id.player_button_4a);
                img_28.setBackgroundResource(R.drawable.button_shape);

                if (playerPair > 0) {
                    playerPair = 0;
                    Button img_22 = (Button) findViewById(R.id.player_button_1a);
                    img_22.setBackgroundResource(R.drawable.button_shape);
                    Button img_23 = (Button) findViewById(R.id.player_button_1b);
                    img_23.setBackgroundResource(R.drawable.button_shape);
                    Button img_24 = (Button) findViewById(R.id.player_button_2a);
                    img_24.setBackgroundResource(R.drawable.button_shape);
                    Button img_25 = (Button) findViewById(R.id.player_button_2b);
                    img_25.setBackgroundResource(R.drawable.button_shape);
                }
                break;
            }

            // A double run of 3 in four cards holds two cards of one rank, so the pair button is
            // selected along with it and the larger pair choices cleared; that pair also rules out
            // a four-card flush.
            case 41: {
                v.setBackgroundResource(R.drawable.button_selected);
                playerRun = 3;
                Button img_26 = (Button) findViewById(R.id.player_button_3a);
                img_26.setBackgroundResource(R.drawable.button_shape);
                Button img_27 = (Button) findViewById(R.id.player_button_3b);
                img_27.setBackgroundResource(R.drawable.button_shape);
                playerPair = 1;
                Button img_22 = (Button) findViewById(R.id.player_button_1a);
                img_22.setBackgroundResource(R.drawable.button_selected);
                Button img_23 = (Button) findViewById(R.id.player_button_1b);
                img_23.setBackgroundResource(R.drawable.button_shape);
                Button img_24 = (Button) findViewById(R.id.player_button_2a);
                img_24.setBackgroundResource(R.drawable.button_shape);
                Button img_25 = (Button) findViewById(R.id.player_button_2b);
                img_25.setBackgroundResource(R.drawable.button_shape);

                if (playerFlush > 1) {
                    playerFlush = 0;
                    Button img_31 = (Button) findViewById(R.id.player_button_5b);
                    img_31.setBackgroundResource(R.drawable.button_shape);
                }
                break;
            }

            // Three player cards in one suit have three distinct ranks, so only a pair with the up
            // card can remain among the pair choices.
            case 51: {
                v.setBackgroundResource(R.drawable.button_selected);
                playerFlush = 1;
                Button img_31 = (Button) findViewById(R.id.player_button_5b);
                img_31.setBackgroundResource(R.drawable.button_shape);

                if (playerPair > 1) {
                    playerPair = 0;
                    Button img_23 = (Button) findViewById(R.id.player_button_1b);
                    img_23.setBackgroundResource(R.drawable.button_shape);
                    Button img_24 = (Button) findViewById(R.id.player_button_2a);
                    img_24.setBackgroundResource(R.drawable.button_shape);
                    Button img_25 = (Button) findViewById(R.id.player_button_2b);
                    img_25.setBackgroundResource(R.drawable.button_shape);
                }
                break;
            }

            // Four cards in one suit have four distinct ranks, so every pair choice and the double
            // run, which needs a pair, are cleared.
            case 52: {
                v.setBackgroundResource(R.drawable.button_selected);
                playerFlush = 2;
                Button img_30 = (Button) findViewById(R.id.player_button_5a);
                img_30.setBackgroundResource(R.drawable.button_shape);

                if (playerPair > 0) {
                    playerPair = 0;
                    Button img_22 = (Button) findViewById(R.id.player_button_1a);
                    img_22.setBackgroundResource(R.drawable.button_shape);
                    Button img_23 = (Button) findViewById(R.id.player_button_1b);
                    img_23.setBackgroundResource(R.drawable.button_shape);
                    Button img_24 = (Button) findViewById(R.id.player_button_2a);
                    img_24.setBackgroundResource(R.drawable.button_shape);
                    Button img_25 = (Button) findViewById(R.id.player_button_2b);
                    img_25.setBackgroundResource(R.drawable.button_shape);
                }

                if (playerRun == 3) {
                    playerRun = 0;
                    Button img_28 = (Button) findViewById(R.id.player_button_4a);
                    img_28.setBackgroundResource(R.drawable.button_shape);
                }
                break;
            }

            // The fifteen buttons are one count, so selecting one clears the other three.
            case 61: {
                v.setBackgroundResource(R.drawable.button_selected);
                player15 = 1;
                Button img_33 = (Button) findViewById(R.id.player_button_6b);
                img_33.setBackgroundResource(R.drawable.button_shape);
                Button img_34 = (Button) findViewById(R.id.player_button_7a);
                img_34.setBackgroundResource(R.drawable.button_shape);
                Button img_35 = (Button) findViewById(R.id.player_button_7b);
                img_35.setBackgroundResource(R.drawable.button_shape);
                break;
            }

            case 62: {
                v.setBackgroundResource(R.drawable.button_selected);
                player15 = 2;
                Button img_32 = (Button) findViewById(R.id.player_button_6a);
                img_32.setBackgroundResource(R.drawable.button_shape);
                Button img_34 = (Button) findViewById(R.id.player_button_7a);
                img_34.setBackgroundResource(R.drawable.button_shape);
                Button img_35 = (Button) findViewById(R.id.player_button_7b);
                img_35.setBackgroundResource(R.drawable.button_shape);
                break;
            }

            case 71: {
                v.setBackgroundResource(R.drawable.button_selected);
                player15 = 3;
                Button img_32 = (Button) findViewById(R.id.player_button_6a);
                img_32.setBackgroundResource(R.drawable.button_shape);
                Button img_33 = (Button) findViewById(R.id.player_button_6b);
                img_33.setBackgroundResource(R.drawable.button_shape);
                Button img_35 = (Button) findViewById(R.id.player_button_7b);
                img_35.setBackgroundResource(R.drawable.button_shape);
                break;
            }

            case 72: {
                v.setBackgroundResource(R.drawable.button_selected);
                player15 = 4;
                Button img_32 = (Button) findViewById(R.id.player_button_6a);
                img_32.setBackgroundResource(R.drawable.button_shape);
                Button img_33 = (Button) findViewById(R.id.player_button_6b);
                img_33.setBackgroundResource(R.drawable.button_shape);
                Button img_34 = (Button) findViewById(R.id.player_button_7a);
                img_34.setBackgroundResource(R.drawable.button_shape);
                break;
            }
        }
    }

    // adds the player's chosen deal scoring to the score list and the player score
    public void ReadPlayerScore () {
        // Each text and score table is indexed by the choice code, with code 0 mapping to no text
        // and 0 points; e.g. playerPair 2, playerRun 1 and player15 2 give 4 + 3 + 4 = 11 points.
        String[] pairText = {
                "",
                "2 - Pair\n",
                "4 - 2 Pairs\n",
                "6 - Pair Royal\n",
                "12 - Double Pair Royal\n"
                };
        String[] runText = {
                "",
                "3 - Run of 3\n",
                "4 - Run of 4\n",
                "6 - Double Run of 3\n"
                };
        String[] flushText = {
                "",
                "3 - Flush\n",
                "4 - Flush\n"
                };
        String[] fifteenText = {
                "",
                "2 - 15 Once\n",
                "4 - 15 Twice\n",
                "6 - 15 Thrice\n",
                "8 - 15 Four Times\n"
                };

        int[] pairScore = {
               0,  2,   4,   6,   12 };
        int[] runScore = {
               0,  3,   4,   6,  };
        int[] flushScore = {
               0,  3,   4,       };
        int[] fifteenScore = {
               0,  2,   4,   6,   8 };

        int scoreLocal = 0;
        TextView tv2 = (TextView)findViewById(R.id.playerScoreList);
        tv2.setTextColor(Color.YELLOW);

        // The knave-up bonus is added here because DealScore(1) does not run in manual mode;
        // clearing upCardFlag stops either knave bonus from scoring again in this hand.
        if (upCardFlag) {
                if (cardRank[cardValue[7]] == 11) {
                    upCardFlag = false;
                    scoreLocal = 2;
                    // The knave line goes before the existing list text, while the chosen scores
                    // are appended after it.
                    tv2.setText("2 - "+getString(R.string.app_name)+" Knave Up\n"+tv2.getText());
                }
            }
        if (playerPair > 0) {
            scoreLocal = scoreLocal + pairScore[playerPair];
            tv2.setText(tv2.getText()+pairText[playerPair]);
        }
        if (playerRun > 0) {
            scoreLocal = scoreLocal + runScore[playerRun];
            tv2.setText(tv2.getText()+runText[playerRun]);
        }
        if (playerFlush > 0) {
            scoreLocal = scoreLocal + flushScore[playerFlush];
            tv2.setText(tv2.getText()+flushText[playerFlush]);
        }
        if (player15 > 0) {
            scoreLocal = scoreLocal + fifteenScore[player15];
            tv2.setText(tv2.getText()+fifteenText[player15]);
        }

        if (scoreLocal > 0) {
            playerScore = playerScore + scoreLocal;
        }
        ShowCards(); // makes labels reflect the current score
    }

    // 'reset' both player/dealer/game scores and begin new game
    public void NewGame() {
        // Clears the game state and both game scores, then deals; NewDeal on its own keeps the
        // scores.
        gameOverFlag = false;
        playerScore = 0;
        dealerScore = 0;
        NewDeal();
    }

    // determines if the game has been won yet
    public boolean GameOver(int gameScoreIndLocal) {
        // The player is tested before the dealer, so if both are at or above the target the player
        // wins. After a win gameOverFlag makes later calls return false, so callers that carry on
        // must check gameOverFlag themselves.
        gameScoreInd = gameScoreIndLocal;
        if (gameScore == 0) {
            return false;                                           // 'forever' = still playing
        }
        if (gameOverFlag) {
            return false;
        }   // game was already won
        if (playerScore >= gameScore) {
            Button newDealReference = (Button) findViewById(R.id.newDeal);
            newDealReference.setText("New Game");
            // The popup text is built from the scores before they are set back to 0 below.
            PopUpHandler(5);
            newDealReference.setEnabled(true);
            Button goReference = (Button) findViewById(R.id.go);
            goReference.setEnabled(false);
            // player and dealers score are the game scores and should change IMMEDIATELY
            TextView labelDealer = (TextView) findViewById(R.id.dealerCount);
            // The labels are written directly because ShowCards, which normally refreshes them,
            // would show 0 after the reset below.
            labelDealer.setText("Dealer" + "\nGame\n" + "Score\n" +dealerScore);
            TextView labelPlayer = (TextView) findViewById(R.id.playerCount);
            labelPlayer.setText("Your" + "\nGame\n" + "Score\n" +playerScore);
            gameOverFlag = true;
            // The scores are zeroed now because the button relabelled New Game still runs
            // NewDealButton, which deals without calling NewGame.
            playerScore = 0;
            dealerScore = 0;
            // Reveals the dealer's hand at the end of the game; the flag it sets keeps it face up
            // until the next deal.
            ShowDealerCards();
            return true;
        }
        if (dealerScore >= gameScore) {
            Button newDealReference = (Button) findViewById(R.id.newDeal);
            newDealReference.setText("New Game");
            PopUpHandler(4);
            newDealReference.setEnabled(true);
            Button goReference = (Button) findViewById(R.id.go);
            goReference.setEnabled(false);
            TextView labelDealer = (TextView) findViewById(R.id.dealerCount);
            labelDealer.setText("Dealer" + "\nGame\n" + "Score\n" +dealerScore);
            TextView labelPlayer = (TextView) findViewById(R.id.playerCount);
            labelPlayer.setText("Your" + "\nGame\n" + "Score\n" +playerScore);
            gameOverFlag = true;
            playerScore = 0;
            dealerScore = 0;
            ShowDealerCards();
            return true;
        }
        return false;
    }

    // called from the 'New Deal' button click
    public void NewDealButton(View v) {
        // A new deal is allowed only when the hand is over: a side has gone, the count reached 31,
        // or the game ended.
        if (playerGoFlag || dealerGoFlag|| count31Flag || gameOverFlag) {
            Button newDealReference = (Button) findViewById(R.id.newDeal);
            newDealReference.setText("New Deal");  // in case of previous 'New Game'
            NewDeal();
        }
    }

    /**
     * Resets every per-hand flag and display, deals, and then scores the two dealt hands either
     * through the panel or automatically; game scores are left as they are.
     */
    public void NewDeal() {
        // new deal flags
        discardPtr = 8; // beginning of the discard pile
        dealerGoFlag = false;
        playerGoFlag = false;
        lastCardFlag = false;
        count15Flag = false;
        count25Flag = false;
        count31Flag = false;
        playerDoneFlag = false;
        // upCardFlag starts true each hand and is cleared by whichever knave bonus scores first,
        // so at most one knave bonus is scored per hand.
        upCardFlag = true;
        pairCheckFlag = false;
        runCheckFlag = false;
        flushCheckFlag = false;
        // Clearing gameOverFlag here lets GameOver detect a win again in the new deal.
        gameOverFlag = false;
        cardTotal = 0;
        // Dealer cards are drawn face down again until the hand ends.
        dealerCardsShow = false;

        // reset the player scoring display for new hand
        TextView tv2 = (TextView) findViewById(R.id.playerScoreList);
        tv2.setText("");
        tv2.setTextColor(Color.WHITE);

        // reset the dealer scoring display for new hand
        TextView tv3 = (TextView) findViewById(R.id.dealerScoreList);
        tv3.setText("");
        tv3.setTextColor(Color.WHITE);

        // restore color changes
        TextView tv4 = (TextView) findViewById(R.id.cardCount);
        tv4.setTextColor(Color.WHITE);
        ImageView cardView7 = (ImageView) findViewById(R.id.Card7View);
        // Restores the up card's full opacity, which the first discard dims.
        cardView7.setImageAlpha(255);

        // new deal disabled, go enabled
        Button newDealReference = (Button) findViewById(R.id.newDeal);
        newDealReference.setEnabled(false);

        Button goReference = (Button) findViewById(R.id.go);
        goReference.setEnabled(true);

        // clear the card positions before the deal
        for(int i=0; i < 14; i++)   cardValue[i] = 0;

        // No card has been dropped in the new hand.
        cardDropFlag=false;
        TextView labelGo = (TextView) findViewById(R.id.goFlag);
        // INVISIBLE keeps the label's space in the layout while hiding it.
        labelGo.setVisibility( View.INVISIBLE);

        // The slots were cleared above so only slots 1-7 hold cards after the deal, leaving the
        // pile and its count empty.
        DealCards(); // deals the cards

        ShowCards(); // show the cards


        // In automatic mode the player's deal is scored first, so the player's knave-up bonus and
        // a possible win are settled before the dealer scores.
        if (playerDealScore) {
            PlayerDealScore();
        } else {
            DealScore(1); // player first
            if (GameOver(1)) {
                return;
            }
            DealScore(0); // dealer last
            if (GameOver(2)) {
                return;
            }
            CheckScore(1);
            if (GameOver(3)) {
                return;
            }
            ShowCards();
            cardDropFlag = false;
        }
    }

    // happens only at the beginning of each hand
    public void DealCards() {
        // Each pass rebuilds the deck by drawing its 52 positions at random without replacement,
        // retrying any draw that hits a position already taken and marked 0; index 0 of both
        // arrays is not used.
        int[] cardDeliver1 = new int [53];
        int[] cardDeliver2 = new int [53];

        for (int i = 1; i < 53; i++) {
            cardDeliver1[i] = i;
        }

        int shuffle;
        // shuffle is 5 to 11 and the loop below runs shuffle - 1 times, so a deal gets 4 to 10
        // passes.
        shuffle = (int)(Math.random() * 7 + 5); // shuffle the deck a random number of times

        for (int i = 1; i < shuffle; i++) {
            for (int j = 1; j < 53; j++) {
                // (int)(random * 52 + 1) gives 1 to 52, matching the deck positions.
                int shuffler = (int)(Math.random() * 52 + 1);  // which card to pull from the old deck to the new deck
                while ( cardDeliver1[shuffler] == 0) {
                    shuffler = (int) (Math.random() * 52 + 1);  // the card was already picked, try again
                }
                cardDeliver2[j] = cardDeliver1[shuffler];
                cardDeliver1[shuffler] = 0;
            }
            for (int k = 1; k < 53; k++) {
                cardDeliver1[k] = cardDeliver2[k];
            }
        }

        // The first seven cards of the final deck fill the player's slots 1-3, the dealer's slots
        // 4-6 and the up card slot 7.
        for (int i = 1; i < 8; i++) {
            cards[i] = cardDeliver1[i];

            cardValue[i] = cardDeliver1[i];
        }

        TextView labelCards = (TextView) findViewById(R.id.cardCount);
        cardTotal = 0;
        // cardTotal is already 0 after NewDeal; this also resets the count label to 0.
        labelCards.setText("Card" + "\nTotal\n" + cardTotal);

    }

    // refresh the card faces on the image views
    public void ShowCards() {
        // Redraws all thirteen slots from cardValue by drawable name "c" + number, so an empty
        // slot shows the drawable c0, then refreshes both game score labels; call it after any
        // change to cardValue or the scores.
        ImageView player1View = (ImageView) findViewById (R.id.Card1View);

        // the drawable for each card is named "c" + card number
        String pictureNum1 = "c"+String.valueOf(cardValue[1]);
        // Context.getDrawable(int) exists from Lollipop on; older versions go through
        // Resources.getDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            player1View.setImageDrawable(getDrawable(getResources().getIdentifier(pictureNum1, "drawable", getPackageName()))
            );
        } else {
            int resID = getResources().getIdentifier(pictureNum1, "drawable", getPackageName());
            player1View.setImageDrawable(getResources().getDrawable(resID));
        }

        ImageView player2View = (ImageView) findViewById (R.id.Card2View);
        String pictureNum2 = "c"+String.valueOf(cardValue[2]);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            player2View.setImageDrawable(getDrawable(getResources().getIdentifier(pictureNum2, "drawable", getPackageName()))
            );
        } else {
            int resID = getResources().getIdentifier(pictureNum2, "drawable", getPackageName());
            player2View.setImageDrawable(getResources().getDrawable(resID));
        }

        ImageView player3View = (ImageView) findViewById (R.id.Card3View);
        String pictureNum3 = "c"+String.valueOf(cardValue[3]);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            player3View.setImageDrawable(getDrawable(getResources().getIdentifier(pictureNum3, "drawable", getPackageName()))
            );
        } else {
            int resID = getResources().getIdentifier(pictureNum3, "drawable", getPackageName());
            player3View.setImageDrawable(getResources().getDrawable(resID));
        }

        String pictureNum7 = "c"+String.valueOf(cardValue[7]);
        ImageView dealerUp = (ImageView) findViewById (R.id.Card7View);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dealerUp.setImageDrawable(getDrawable(getResources().getIdentifier(pictureNum7, "drawable", getPackageName())));
        } else {
            int resID = getResources().getIdentifier(pictureNum7, "drawable", getPackageName());
            dealerUp.setImageDrawable(getResources().getDrawable(resID));
        }
        // dim the up card once discards have started
        if (discardPtr > 8) {
            // Alpha runs from 0 to 255; NewDeal and the drop handler also set it.
            dealerUp.setImageAlpha(90);
        }

        ImageView dealerDown1 = (ImageView) findViewById (R.id.Card8View);
        String pictureNum8 = "c"+String.valueOf(cardValue[8]);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dealerDown1.setImageDrawable(getDrawable(getResources().getIdentifier(pictureNum8, "drawable", getPackageName())));
        } else {
            int resID = getResources().getIdentifier(pictureNum8, "drawable", getPackageName());
            dealerDown1.setImageDrawable(getResources().getDrawable(resID));
        }

        ImageView dealerDown2 = (ImageView) findViewById (R.id.Card9View);
        String pictureNum9 = "c"+String.valueOf(cardValue[9]);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dealerDown2.setImageDrawable(getDrawable(getResources().getIdentifier(pictureNum9, "drawable", getPackageName())));
        } else {
            int resID = getResources().getIdentifier(pictureNum9, "drawable", getPackageName());
            dealerDown2.setImageDrawable(getResources().getDrawable(resID));
        }

        ImageView dealerDown3 = (ImageView) findViewById (R.id.Card10View);
        String pictureNum10 = "c"+String.valueOf(cardValue[10]);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dealerDown3.setImageDrawable(getDrawable(getResources().getIdentifier(pictureNum10, "drawable", getPackageName())));
        } else {
            int resID = getResources().getIdentifier(pictureNum10, "drawable", getPackageName());
            dealerDown3.setImageDrawable(getResources().getDrawable(resID));
        }

        ImageView kitty1 = (ImageView) findViewById (R.id.Card11View);
        String pictureNum11 = "c"+String.valueOf(cardValue[11]);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            kitty1.setImageDrawable(getDrawable(getResources().getIdentifier(pictureNum11, "drawable", getPackageName())));
        } else {
            int resID = getResources().getIdentifier(pictureNum11, "drawable", getPackageName());
            kitty1.setImageDrawable(getResources().getDrawable(resID));
        }

        ImageView kitty2 = (ImageView) findViewById (R.id.Card12View);
        String pictureNum12 = "c"+String.valueOf(cardValue[12]);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            kitty2.setImageDrawable(getDrawable(getResources().getIdentifier(pictureNum12, "drawable", getPackageName())));
        } else {
            int resID = getResources().getIdentifier(pictureNum12, "drawable", getPackageName());
            kitty2.setImageDrawable(getResources().getDrawable(resID));
        }

        ImageView kitty3 = (ImageView) findViewById (R.id.Card13View);
        String pictureNum13 = "c"+String.valueOf(cardValue[13]);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            kitty3.setImageDrawable(getDrawable(getResources().getIdentifier(pictureNum13, "drawable", getPackageName())));
        } else {
            int resID = getResources().getIdentifier(pictureNum13, "drawable", getPackageName());
            kitty3.setImageDrawable(getResources().getDrawable(resID));
        }

        if (!dealerCardsShow) {

            // dealer cards still in hand show their backs, played ones show an empty card shape
            if (cardValue[4] > 0) {
                ImageView dealer1 = (ImageView) findViewById(R.id.Card4View);
                String pictureNum4 = "back_of_card";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dealer1.setImageDrawable(getDrawable(R.drawable.back_of_card));
                    dealer1.setBackground(getDrawable(R.drawable.back_shape));

                } else {
                    int resID = getResources().getIdentifier(pictureNum4, "drawable", getPackageName());
                    dealer1.setImageDrawable(getResources().getDrawable(resID));
                    resID = getResources().getIdentifier("back_shape", "drawable", getPackageName());
                    dealer1.setBackground(getResources().getDrawable(resID));
                }
            } else {
                ImageView dealer1 = (ImageView) findViewById(R.id.Card4View);
                String pictureNum4 = "card_shape";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dealer1.setImageDrawable(getDrawable(R.drawable.card_shape));
                } else {
                    int resID = getResources().getIdentifier(pictureNum4, "drawable", getPackageName());
                    dealer1.setImageDrawable(getResources().getDrawable(resID));
                }
            }

            if (cardValue[5] > 0) {
                ImageView dealer2 = (ImageView) findViewById(R.id.Card5View);
                String pictureNum5 = "back_of_card";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dealer2.setImageDrawable(getDrawable(R.drawable.back_of_card));
                    dealer2.setBackground(getDrawable(R.drawable.back_shape));
                } else {
                    int resID = getResources().getIdentifier(pictureNum5, "drawable", getPackageName());
                    dealer2.setImageDrawable(getResources().getDrawable(resID));
                    resID = getResources().getIdentifier("back_shape", "drawable", getPackageName());
                    dealer2.setBackground(getResources().getDrawable(resID));
                }
            } else {
                ImageView dealer2 = (ImageView) findViewById(R.id.Card5View);
                String pictureNum5 = "card_shape";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dealer2.setImageDrawable(getDrawable(R.drawable.card_shape));
                } else {
                    int resID = getResources().getIdentifier(pictureNum5, "drawable", getPackageName());
                    dealer2.setImageDrawable(getResources().getDrawable(resID));
                }
            }
            if (cardValue[6] > 0) {
                ImageView dealer3 = (ImageView) findViewById(R.id.Card6View);
                String pictureNum6 = "back_of_card";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dealer3.setImageDrawable(getDrawable(R.drawable.back_of_card));
                    dealer3.setBackground(getDrawable(R.drawable.back_shape));
                } else {
                    int resID = getResources().getIdentifier(pictureNum6, "drawable", getPackageName());
                    dealer3.setImageDrawable(getResources().getDrawable(resID));
                    resID = getResources().getIdentifier("back_shape", "drawable", getPackageName());
                    dealer3.setBackground(getResources().getDrawable(resID));
                }
            } else {
                ImageView dealer3 = (ImageView) findViewById(R.id.Card6View);
                String pictureNum6 = "card_shape";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dealer3.setImageDrawable(getDrawable(R.drawable.card_shape));
                } else {
                    int resID = getResources().getIdentifier(pictureNum6, "drawable", getPackageName());
                    dealer3.setImageDrawable(getResources().getDrawable(resID));
                }
            }

        } else {
            // Once dealerCardsShow is set, every redraw keeps the dealer's hand face up.
            ShowDealerCards();
        }

        // refresh the game score labels
        TextView tv = (TextView) findViewById(R.id.dealerCount);
        tv.setText("Dealer" + "\nGame\n" + "Score\n" +dealerScore);
        TextView tv1 = (TextView) findViewById(R.id.playerCount);
        tv1.setText("Your" + "\nGame\n" + "Score\n" +playerScore);
    }

    // show dealer's down cards face up
    public void ShowDealerCards() {
        // Setting the flag makes later ShowCards calls keep these cards face up; played slots hold
        // 0 and so draw as c0 over the card_shape background.
        dealerCardsShow = true;

        ImageView dealerDown1 = (ImageView) findViewById(R.id.Card4View);
        String pictureNum4 = "c"+String.valueOf(cardValue[4]);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dealerDown1.setImageDrawable(getDrawable(getResources()
                    .getIdentifier(pictureNum4, "drawable", getPackageName()))
            );
            dealerDown1.setBackground(getDrawable(getResources()
                    .getIdentifier("card_shape", "drawable", getPackageName()))
            );
        } else {
            int resID = getResources().getIdentifier(pictureNum4, "drawable", getPackageName());
            dealerDown1.setImageDrawable(getResources().getDrawable(resID));
            resID = getResources().getIdentifier("card_shape", "drawable", getPackageName());
            dealerDown1.setBackground(getResources().getDrawable(resID));
        }

        ImageView dealerDown2 = (ImageView) findViewById(R.id.Card5View);
        String pictureNum5 = "c"+String.valueOf(cardValue[5]);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dealerDown2.setImageDrawable(getDrawable(getResources()
                            .getIdentifier(pictureNum5, "drawable", getPackageName()))
            );
            dealerDown2.setBackground(getDrawable(getResources()
                            .getIdentifier("card_shape", "drawable", getPackageName()))
            );
        } else {
            int resID = getResources().getIdentifier(pictureNum5, "drawable", getPackageName());
            dealerDown2.setImageDrawable(getResources().getDrawable(resID));
            resID = getResources().getIdentifier("card_shape", "drawable", getPackageName());
            dealerDown2.setBackground(getResources().getDrawable(resID));
        }

        ImageView dealerDown3 = (ImageView) findViewById(R.id.Card6View);
        String pictureNum6 = "c"+String.valueOf(cardValue[6]);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dealerDown3.setImageDrawable(getDrawable(getResources()
                    .getIdentifier(pictureNum6, "drawable", getPackageName()))
            );
            dealerDown3.setBackground(getDrawable(getResources()
                    .getIdentifier("card_shape", "drawable", getPackageName()))
            );
        } else {
            int resID = getResources().getIdentifier(pictureNum6, "drawable", getPackageName());
            dealerDown3.setImageDrawable(getResources().getDrawable(resID));
            resID = getResources().getIdentifier("card_shape", "drawable", getPackageName());
            dealerDown3.setBackground(getResources().getDrawable(resID));
        }
    }

    // the dealer plays one card, or goes if no card can be played
    public void DealerPlay() {
        // nothing more can be played at 31
        if (cardTotal>=31) {
            return;
        }
        // DealerStrategy returns a dealer slot 4-6, or 0 when no dealer card keeps the count at or
        // below 31.
        int cardSelected = 0; // decide what card to drop

        cardSelected = DealerStrategy();

        // With no card to play the dealer goes: the hand is revealed, the player is offered the
        // last-card point through CheckScore(1), and only New Deal stays enabled.
        if (cardSelected == 0) {
            ShowDealerCards();
            // If the player had already gone the dealer's go flag stays clear; CheckScore(1) then
            // returns at once because playerGoFlag is set.
            if (!playerGoFlag) {
                TextView labelGo = (TextView) findViewById(R.id.goFlag);
                labelGo.setVisibility(View.VISIBLE);
                dealerGoFlag = true;
            }
            CheckScore(1);
            if (GameOver(4)) return;
            Button newDealReference = (Button) findViewById(R.id.newDeal);
            newDealReference.setEnabled(true);
            Button goReference = (Button) findViewById(R.id.go);
            goReference.setEnabled(false);
            return;
        }

        // move the selected card onto the discard pile
        // CardFlip must run before discardPtr is incremented. It finds the destination view by the
        // name Card<discardPtr>View, so with discardPtr at 9 the card animates into Card9View,
        // which is the slot it is about to fill.
        CardFlip(cardSelected);
        // The card moves into the next pile slot and its hand slot is emptied, so ShowCards draws
        // it on the pile and an empty shape in the hand.
        cardValue[discardPtr++] = cardValue[cardSelected];
        cardValue[cardSelected] = 0;

        // Fresh flags let the next CheckScore look for a pair, run or flush ending in this new
        // card.
        pairCheckFlag = false;
        runCheckFlag = false;
        flushCheckFlag = false;

        CardCount(); // reset before showcards refreshes
        ShowCards();
        // When the player has no cards left the player goes automatically; GoButton then plays out
        // the dealer's remaining cards, each through a further DealerPlay, until DealerStrategy
        // finds none.
        if (playerDoneFlag) {
            GoButton(view1);
            if (gameOverFlag) return;   // the game was won in that play-out
        }
        // Scores the pile for the dealer; counts and combinations already scored in this hand are
        // skipped by their flags.
        CheckScore(0);      // updates dealerScore
        if (GameOver(5)) {
            return;
        }
    }

    // picks the dealer card (4-6) to play, 0 if none fits
    public int DealerStrategy() {
        // Writes the three dealer card counts, 0 for a played slot, to the debugV view, e.g. "10 0
        // 7"; the choice below does not read it.
        String localDealCount = String.valueOf(cardCount[cardValue[4]])+" ";
        localDealCount = localDealCount+String.valueOf(cardCount[cardValue[5]])+" ";
        localDealCount = localDealCount+String.valueOf(cardCount[cardValue[6]]);

        TextView tv = (TextView) findViewById(R.id.debugV);
        tv.setText(localDealCount);

        int cardSelected = 0;
        int points = 0;         // the points of the card being valued
        int bestPoints = 0;
        // The fallback below starts from the largest of the three sorted counts.
        int rankIndex = 2;

        // score each dealer card that can still be played
        for (int cardSelection = 4; cardSelection < 7; cardSelection++) {
            int count = cardCount[cardValue[cardSelection]];
            points = 0;
            // A slot is a candidate only if it still holds a card and keeps the count at or below
            // 31; at level 1 every candidate scores 0, so the choice always falls to the fallback.
            if (cardValue[cardSelection] != 0 && cardCount[cardValue[cardSelection]] + cardTotal <= 31) {
                if (dealerStrategy > 1) {
                    if (cardTotal + count == 15) {
                        points += 2;
                    }
                    if (cardTotal + count == 25) {
                        // A 25 or 31 is valued at the number of cards already on the pile, e.g. 3
                        // when discardPtr is 11.
                        points = points + discardPtr - 8;
                    }
                    if (count + cardTotal == 31) {
                        points = points + discardPtr - 8;
                    }
                }
                if (dealerStrategy > 2) {
                    // DealerPairCheck reads the top discard and the run and flush checks read the
                    // top two, so each waits until the pile holds that many; with an empty pile
                    // the pair check would read slot 7, the up card.
                    if (discardPtr > 8) {
                        points += DealerPairCheck(cardValue[cardSelection]);
                    }
                    if (discardPtr > 9) {
                        points += DealerRunCheck(cardValue[cardSelection]);
                    }
                    if (discardPtr > 9) {
                        points += DealerFlushCheck(cardValue[cardSelection]);
                    }
                }
                // Strictly greater, so a tie keeps the lower slot and a card worth 0 points is
                // never picked by this loop.
                if (points > bestPoints) {
                    cardSelected = cardSelection;
                    bestPoints = points;
                }
            }
        }

        // nothing scores: play the highest count card that still fits
        if (cardSelected == 0) {
            int count4 = cardCount[cardValue[4]];
            int count5 = cardCount[cardValue[5]];
            int count6 = cardCount[cardValue[6]];
            // Counts are sorted ascending and scanned from the end, so the highest count that
            // still fits wins, ties going to the lower slot; e.g. at level 1 with counts 10, 4, 7
            // and a total of 24, the 10 would make 34, so the 7 in slot 6 is played to reach 31.
            int[] sortedCounts = {count4, count5, count6};
            Arrays.sort(sortedCounts);
            for (; rankIndex >= 0; rankIndex--) {
                // count > 0 skips played slots, whose count is 0 because cardCount[0] is 0.
                if (count4 == sortedCounts[rankIndex] && count4 > 0 && cardTotal + count4 <= 31) {
                    return 4;
                }
                if (count5 == sortedCounts[rankIndex] && count5 > 0 && cardTotal + count5 <= 31) {
                    return 5;
                }
                if (count6 == sortedCounts[rankIndex] && count6 > 0 && cardTotal + count6 <= 31) {
                    return 6;
                }
            }
            // Nothing fits: 0 tells DealerPlay and GoButton that the dealer must go.
            return cardSelected;
        }
        return cardSelected;
    }

    // animate the played card and the discard pile slot it moves to
    public void CardFlip(int cardFlipped) {
        // Both view ids are looked up by the name Card<n>View, so the slot views must be named
        // that way in the layout; the source slot and the pile slot at discardPtr both run
        // animation2.
        int fadeIn = getResources().getIdentifier("Card" + String.valueOf(cardFlipped)
                + "View", "id", getPackageName());
        findViewById(fadeIn).clearAnimation();
        findViewById(fadeIn).setAnimation(animation2);
        findViewById(fadeIn).startAnimation(animation2);

        fadeIn = getResources().getIdentifier("Card" + String.valueOf(discardPtr)
                + "View", "id", getPackageName());
        findViewById(fadeIn).clearAnimation();
        findViewById(fadeIn).setAnimation(animation2);
        findViewById(fadeIn).startAnimation(animation2);
    }

    // the player goes; the dealer then plays out whatever it can
    public void GoButton(View v) {
        // With no card played yet the lists still show only the deal scoring, so both are cleared
        // before play scores are added.
        TextView tv55 = (TextView) findViewById(R.id.playerScoreList);
        tv55.setTextColor(Color.WHITE);
        if (discardPtr == 8) {
            tv55.setText("");
        }

        TextView tv56 = (TextView) findViewById(R.id.dealerScoreList);
        if (discardPtr == 8) {
            tv56.setText("");
        }
        tv56.setTextColor(Color.WHITE);


        // At 31 the hand is already over and scored, so Go only reveals the dealer's cards.
        if (cardTotal == 31) {
            ShowDealerCards();
            return;
        }
        // From here CheckScore ignores the player, MyTouchListener refuses drags, and the dealer
        // can earn the last-card point.
        playerGoFlag = true;

        // When the player simply ran out of cards the Go label stays hidden.
        if (!playerDoneFlag) {
            TextView labelGo = (TextView) findViewById(R.id.goFlag);
            labelGo.setVisibility(View.VISIBLE);
        }
        // new deal enabled, go disabled
        Button newDealReference = (Button) findViewById(R.id.newDeal);
        newDealReference.setEnabled(true);

        Button goReference = (Button) findViewById(R.id.go);
        goReference.setEnabled(false);

        // CheckScore(0) gives the dealer the last-card point, since the player has gone and the
        // count is below 31, unless the dealer has gone as well.
        CardCount();
        CheckScore(0);
        if (GameOver(8)) return;

        // The dealer then plays every card that still fits, one DealerPlay per card, until
        // DealerStrategy finds none or the game is won.
        while (!gameOverFlag && DealerStrategy() > 0) {
            // Each DealerPlay call plays one card and scores it; gameOverFlag stops the loop after
            // a win because GameOver returns false once that flag is set.
            DealerPlay();
        }
        // Reveals the dealer's hand once the play-out ends.
        ShowDealerCards();
    }

    // scores the dealt hand (0 = dealer, 1 = player) with the up card
    public void DealScore(int scoreBoard) {
        // scoreBoard 0 scores the dealer's slots 4-6 and 1 the player's slots 1-3, each with the
        // up card. Each check prepends its line, so the list ends with the fifteens on top. E.g.
        // player cards 5, 18 and 10 with up card 24: a pair of fives scores 2, no flush or run,
        // four fifteens of 5 + 10 score 8, and the knave up card adds 2, for 12.
        int pointValue = 0;

        TextView tv2;
        if (scoreBoard == 0) {
            tv2 = (TextView) findViewById(R.id.dealerScoreList);
            tv2.setTextColor(Color.YELLOW);
        } else {
            tv2 = (TextView) findViewById(R.id.playerScoreList);
            tv2.setTextColor(Color.YELLOW);
        }

        // Only the player side can earn the knave-up bonus, and only once per hand.
        if (scoreBoard == 1 && upCardFlag) {
            if (cardRank[cardValue[7]] == 11) {
                pointValue = 2;
                upCardFlag = false;
                tv2.setText("2 - " + getString(R.string.app_name) + " Knave Up\n" + tv2.getText());
            }
        }

        // dealTotalScore starts with the knave bonus, 0 or 2, and collects each check's points
        // below.
        int dealTotalScore = pointValue;

        // call the pair check
        pointValue = DealPairCheck(tv2, scoreBoard);
        dealTotalScore = dealTotalScore + pointValue;
        pointValue = 0;

        // call the flush check
        pointValue = DealFlushCheck(tv2, scoreBoard);
        dealTotalScore = dealTotalScore + pointValue;
        pointValue = 0;

        // call the run check
        pointValue = DealRunCheck(tv2, scoreBoard);
        dealTotalScore = dealTotalScore + pointValue;
        pointValue = 0;

        // call the 15 count check
        pointValue = Deal15CountCheck(tv2, scoreBoard);
        dealTotalScore = dealTotalScore + pointValue;
        pointValue = 0;

        if (scoreBoard == 0) {

            dealerScore = dealerScore + dealTotalScore;
        } else {
            playerScore = playerScore + dealTotalScore;
        }
    }

    // sums the discard pile count
    public void CardCount() {
        // Empty pile slots hold 0 and add cardCount[0] = 0, so the sum covers exactly the cards
        // played; e.g. a 10, a 5 and a king give 25.
        cardTotal = 0;
        TextView tv3 = (TextView) findViewById(R.id.cardCount);
        for(int i = 8; i < 14; i++)	cardTotal = cardTotal+cardCount[cardValue[i]];
        // Yellow marks 31; NewDeal and the next drop set it back to white.
        if (cardTotal == 31) {
            tv3.setTextColor(Color.YELLOW);
        }
        tv3.setText("Card" + "\nTotal\n" + cardTotal);
    }

    // scores the play after a card is dropped (0 = dealer, 1 = player)
    public void CheckScore(int scoreBoard) {
        // A side that has gone scores nothing more, so calls for it return before touching the
        // list.
        if (dealerGoFlag && scoreBoard == 0) {
            return;
        }
        if (playerGoFlag && scoreBoard == 1) {
            return;
        }

        int checkScore = 0;

        TextView tv2;
        if (scoreBoard == 0) {
            tv2 = (TextView) findViewById(R.id.dealerScoreList);
        } else {
            tv2 = (TextView) findViewById(R.id.playerScoreList);
        }

        // Only the most recent discard is tested, against the suit of the up card in slot 7;
        // upCardFlag limits the knave bonus to once per hand.
        if (discardPtr > 8 && upCardFlag) {
            // knave of the up card's suit played
            if (cardRank[cardValue[discardPtr - 1]] == 11) {
                if (cardSuit[cardValue[discardPtr - 1]] == cardSuit[cardValue[7]]) {
                    upCardFlag = false;
                    checkScore = checkScore + 1;
                    tv2.setText("1 - " + getString(R.string.app_name) + " Knave\n" + tv2.getText());
                }
            }
        }

        // Each count bonus is guarded by its flag, so reaching the same total again in the hand
        // scores nothing.
        if (!count15Flag && cardTotal == 15) {
            checkScore = checkScore + 2;
            tv2.setText("2 - 15 Count\n" + tv2.getText());
            count15Flag = true;
        }

        if (!count25Flag && cardTotal == 25) {
            // cardHigh ends as the highest pile position holding a card, which is the number of
            // cards played, so a 25 reached with the fourth card scores 4.
            int cardHigh = 0;
            for (int i = 1; i < 7; i++) {
                if (cardValue[i + 7] > 0) cardHigh = i;
            }
            checkScore = checkScore + cardHigh;
            tv2.setText(String.valueOf(cardHigh) + " - 25 Count\n" + tv2.getText());
            count25Flag = true;
        }

        if (!count31Flag && cardTotal == 31) {
            // A 31 ends the hand: the dealer's cards are revealed and only New Deal stays enabled.
            dealerCardsShow = true;
            int cardHigh = 0;
            for (int i = 1; i < 7; i++) {
                if (cardValue[i + 7] > 0) cardHigh = i;
            }
            checkScore = checkScore + cardHigh;
            tv2.setText(String.valueOf(cardHigh) + " - 31 Count 'Hitter'\n" + tv2.getText());
            Button newDealReference = (Button) findViewById(R.id.newDeal);
            newDealReference.setEnabled(true);

            Button goReference = (Button) findViewById(R.id.go);
            goReference.setEnabled(false);
            count31Flag = true;
        }

        // The last-card point goes to the side still playing after the other has gone, once per
        // hand and only below 31, since 31 earns its own score.
        if (!lastCardFlag && cardTotal < 31) {
            if (dealerGoFlag && scoreBoard == 1) {
                dealerCardsShow = true;
                checkScore = checkScore + 1;
                tv2.setText("1 - Last Card\n" + tv2.getText());
                lastCardFlag = true;
            }

            if (playerGoFlag && scoreBoard == 0) {
                dealerCardsShow = true;
                checkScore = checkScore + 1;
                tv2.setText("1 - Last Card\n" + tv2.getText());
                lastCardFlag = true;
            }
        }


        // Pairs need at least two discards, runs and flushes at least three; each check looks only
        // at cards ending with the top of the pile.
        if (discardPtr > 9) {
            checkScore = checkScore + PairCheck(tv2);
        }
        if (discardPtr > 10) {
            checkScore = checkScore + RunCheck(tv2);
        }
        if (discardPtr > 10) {
            checkScore = checkScore + FlushCheck(tv2);
        }

        // The points go to the side named by scoreBoard, which is the side that made the last
        // play.
        if (scoreBoard == 0) {
            dealerScore = dealerScore + checkScore;
        } else {
            playerScore = playerScore + checkScore;
        }

        ShowCards();

    }

    // pairs among the last discards
    public int PairCheck(TextView tv2) {
        // A pair already scored for the current top card is not scored again.
        if (pairCheckFlag) {
            return 0;
        }
        // The ternaries stop the look-back at slot 8, so the up card in slot 7 is never compared;
        // a rank of 0 never equals a real rank 1-13, so with two discards only a plain pair can
        // match. E.g. top three ranks 7, 7, 7 give a pair royal for 6.
        int discards = discardPtr - 8;
        int cardRankP1 = cardRank[cardValue[discardPtr - 1]];
        int cardRankP2 = cardRank[cardValue[discardPtr - 2]];
        int cardRankP3 = discards >= 3 ? cardRank[cardValue[discardPtr - 3]] : 0;
        int cardRankP4 = discards >= 4 ? cardRank[cardValue[discardPtr - 4]] : 0;

        // Checked from the longest match down, so only the largest pair score is awarded.
        if (cardRankP1 == cardRankP2 && cardRankP1 == cardRankP3 && cardRankP1 == cardRankP4) {
            tv2.setText("12 - Double Pair Royal\n" + tv2.getText());
            pairCheckFlag = true;
            return 12;
        }
        if (cardRankP1 == cardRankP2 && cardRankP1 == cardRankP3) {
            tv2.setText("6 - Pair Royal\n" + tv2.getText());
            pairCheckFlag = true;
            return 6;
        }
        if (cardRankP1 == cardRankP2) {
            tv2.setText("2 - Pair\n" + tv2.getText());
            pairCheckFlag = true;
            return 2;
        }
        return 0;
    }

    // flush among the last discards
    public int FlushCheck(TextView tv2) {
        if (flushCheckFlag) {
            return 0;
        }
        // The longest same-suit stretch ending at the top card scores its length, from 3 to 6;
        // e.g. the last four discards in one suit score 4.
        int discards = discardPtr - 8;
        int cardSuitP1 = cardSuit[cardValue[discardPtr - 1]];
        int cardSuitP2 = cardSuit[cardValue[discardPtr - 2]];
        // Read without a guard because CheckScore calls this only when discardPtr is above 10,
        // meaning three or more discards.
        int cardSuitP3 = cardSuit[cardValue[discardPtr - 3]];
        int cardSuitP4 = discards >= 4 ? cardSuit[cardValue[discardPtr - 4]] : 0;
        int cardSuitP5 = discards >= 5 ? cardSuit[cardValue[discardPtr - 5]] : 0;
        int cardSuitP6 = discards >= 6 ? cardSuit[cardValue[discardPtr - 6]] : 0;

        // A suit of 0 past the pile size never equals a real suit 1-4, so longer stretches fail
        // once they reach beyond the pile.
        if (cardSuitP1 == cardSuitP2 && cardSuitP1 == cardSuitP3 && cardSuitP1 == cardSuitP4 && cardSuitP1 == cardSuitP5 && cardSuitP1 == cardSuitP6) {
            tv2.setText("6 - Flush\n" + tv2.getText());
            flushCheckFlag = true;
            return 6;
        }
        if (cardSuitP1 == cardSuitP2 && cardSuitP1 == cardSuitP3 && cardSuitP1 == cardSuitP4 && cardSuitP1 == cardSuitP5) {
            tv2.setText("5 - Flush\n" + tv2.getText());
            flushCheckFlag = true;
            return 5;
        }
        if (cardSuitP1 == cardSuitP2 && cardSuitP1 == cardSuitP3 && cardSuitP1 == cardSuitP4) {
            tv2.setText("4 - Flush\n" + tv2.getText());
            flushCheckFlag = true;
            return 4;
        }
        if (cardSuitP1 == cardSuitP2 && cardSuitP1 == cardSuitP3) {
            tv2.setText("3 - Flush\n" + tv2.getText());
            flushCheckFlag = true;
            return 3;
        }
        return 0;
    }

    // longest run among the last discards, trying the longest stretch first
    public int RunCheck(TextView tv2) {
        // Tries the whole pile first, then shorter windows ending at the top card down to three
        // cards, and scores the first window whose ranks form a sequence. E.g. top to bottom ranks
        // 5, 3, 4, 9: the four-card window sorts to 9, 5, 4, 3 and fails, the three-card window
        // sorts to 5, 4, 3 and scores 3.
        int[] cardP = new int[7];
        if (runCheckFlag) {
            return 0;
        }
        // With three discards the loop runs once; each extra discard adds one more window length
        // to try.
        int discards = discardPtr - 8;
        int skip = 0;
        checkRun:
        while (skip <= discards - 3) {
            for (int i = 1; i < 7; i++) {
                cardP[i] = 0;
            }
            // runLength shrinks by one with each skip, always keeping the top card in the window.
            int runLength = discards - skip;
            for (int i = 1; i <= runLength; i++) {
                cardP[i] = cardRank[cardValue[discardPtr - i]];
            }
            // sort highest first
            for (int i = 1; i < 7; i++) {
                // Sorting all six slots works because unused slots hold 0 and sort after every
                // real rank.
                for (int j = 1; j < 7; j++) {
                    if (cardP[i] > cardP[j]) {
                        int cardTemp = cardP[i];
                        cardP[i] = cardP[j];
                        cardP[j] = cardTemp;
                    }
                }
            }
            for (int i = 2; i <= runLength; i++) {
                // A sorted window is a run only if the i-th value is i - 1 below the highest; a
                // repeated rank breaks this, so a window holding a pair fails.
                if (cardP[1] != cardP[i] + i - 1) {
                    skip++;
                    continue checkRun;
                }
            }
            // The run scores one point per card in the window.
            tv2.setText(String.valueOf(runLength) + " - Run\n" + tv2.getText());
            runCheckFlag = true;
            return runLength;
        }
        return 0;
    }

    // calculate the Noddy pair scores for a deal hand
    public int DealPairCheck(TextView tv2, int scoreBoard) {
        int cardRankP1;
        int cardRankP2;
        int cardRankP3;
        int cardRankP4;

        // Dealer slots for 0, player slots for 1; the placeholder ranks in the else branch are
        // replaced at once when scoreBoard is 1.
        if (scoreBoard == 0) {
            cardRankP1 = cardRank[cardValue[4]];
            cardRankP2 = cardRank[cardValue[5]];
            cardRankP3 = cardRank[cardValue[6]];
        } else {
            cardRankP1 = 0;
            cardRankP2 = 1;
            cardRankP3 = 2;
        }

        if (scoreBoard == 1) {
            cardRankP1 = cardRank[cardValue[1]];
            cardRankP2 = cardRank[cardValue[2]];
            cardRankP3 = cardRank[cardValue[3]];
        }

        cardRankP4 = cardRank[cardValue[7]];

        // Checked from largest to smallest: four of a rank score 12, any three of the four score
        // 6, and otherwise the number of equal pairs decides.
        if (cardRankP1 == cardRankP2 && cardRankP1 == cardRankP3 && cardRankP1 == cardRankP4) { // double pair royal
            tv2.setTextColor(Color.YELLOW);
            tv2.setText("12 - Double Pair Royal\n" + tv2.getText());
            return 12;
        } else if ((cardRankP1 == cardRankP2 && cardRankP1 == cardRankP3) || (cardRankP1 == cardRankP2 && cardRankP1 == cardRankP4) || (cardRankP1 == cardRankP3 && cardRankP1 == cardRankP4) || (cardRankP2 == cardRankP3 && cardRankP2 == cardRankP4)) { // pair royal
            tv2.setTextColor(Color.YELLOW);
            tv2.setText("6 - Pair Royal\n" + tv2.getText());
            return 6;
        } else {
            int matchCounter = 0;
            if (cardRankP1 == cardRankP2) {
                matchCounter++;
            }

            if (cardRankP1 == cardRankP3) {
                matchCounter++;
            }

            if (cardRankP1 == cardRankP4) {
                matchCounter++;
            }

            if (cardRankP2 == cardRankP3) {
                matchCounter++;
            }

            if (cardRankP2 == cardRankP4) {
                matchCounter++;
            }

            if (cardRankP3 == cardRankP4) {
                matchCounter++;
            }

            // Without three of a kind, four cards can hold at most two equal pairs, so one match
            // is a pair for 2 and two matches are two pairs for 4.
            if (matchCounter == 1) {
                tv2.setTextColor(Color.YELLOW);
                tv2.setText("2 - Pair\n" + tv2.getText());
                return 2;
            } else if (matchCounter > 1) {
                tv2.setTextColor(Color.YELLOW);
                tv2.setText("4 - 2 Pairs\n" + tv2.getText());
                return 4;
            } else {
                return 0;
            }
        }
    }

    // calculate the Noddy flush scores for a deal hand
    public int DealFlushCheck(TextView tv2, int scoreBoard) {
        int cardSuitP1;
        int cardSuitP2;
        int cardSuitP3;
        int cardSuitP4;

        if (scoreBoard == 0) {
            cardSuitP1 = cardSuit[cardValue[4]];
            cardSuitP2 = cardSuit[cardValue[5]];
            cardSuitP3 = cardSuit[cardValue[6]];
        } else {
            cardSuitP1 = 0;
            cardSuitP2 = 1;
            cardSuitP3 = 2;
        }

        if (scoreBoard == 1) {
            cardSuitP1 = cardSuit[cardValue[1]];
            cardSuitP2 = cardSuit[cardValue[2]];
            cardSuitP3 = cardSuit[cardValue[3]];
        }

        // the up card
        cardSuitP4 = cardSuit[cardValue[7]];

        // All four in one suit score 4; the three hand cards alone in one suit score 3; two hand
        // cards plus the up card score nothing.
        if (cardSuitP1 == cardSuitP2 && cardSuitP1 == cardSuitP3 && cardSuitP1 == cardSuitP4) {
            tv2.setTextColor(Color.YELLOW);
            tv2.setText("4 - Flush\n" + tv2.getText());
            return 4;
        } else if (cardSuitP1 == cardSuitP2 && cardSuitP1 == cardSuitP3) {
            tv2.setTextColor(Color.YELLOW);
            tv2.setText("3 - Flush\n" + tv2.getText());
            return 3;
        } else {
            return 0;
        }
    }

    // calculate the Noddy run scores for a deal hand; only card rank matters
    public int DealRunCheck(TextView tv2, int scoreBoard) {
        // Index 0 is unused; slots 1-3 take the hand and slot 4 the up card.
        int[] cardP = new int[5];
        if (scoreBoard == 0) {
            cardP[1] = cardRank[cardValue[4]];
            cardP[2] = cardRank[cardValue[5]];
            cardP[3] = cardRank[cardValue[6]];
        }

        if (scoreBoard == 1) {
            cardP[1] = cardRank[cardValue[1]];
            cardP[2] = cardRank[cardValue[2]];
            cardP[3] = cardRank[cardValue[3]];
        }

        cardP[4] = cardRank[cardValue[7]];

        // sort highest first
        for (int i = 1; i < 5; i++) {
            for (int j = 1; j < 5; j++) {
                if (cardP[i] > cardP[j]) {
                    int cardTemp = cardP[i];
                    cardP[i] = cardP[j];
                    cardP[j] = cardTemp;
                }
            }
        }

        int matchCounter = 0;

        // A run of 4 returns at once; otherwise each of four three-card index sets of the sorted
        // ranks is tested. E.g. ranks 6, 5, 5, 4 match as 1-2-4 and 1-3-4, two runs, so a double
        // run of 3 for 6 points.
        if (cardP[1] == cardP[2] + 1 && cardP[1] == cardP[3] + 2 && cardP[1] == cardP[4] + 3) {
            tv2.setTextColor(Color.YELLOW);
            tv2.setText("4 - Run of 4\n" + tv2.getText());
            return 4;
        }

        if (cardP[1] == cardP[2] + 1 && cardP[1] == cardP[3] + 2) { // 1-2-3 is a run
            matchCounter++;
        }

        if (cardP[1] == cardP[2] + 1 && cardP[1] == cardP[4] + 2) { // 1-2-4 is a run
            matchCounter++;
        }

        if (cardP[2] == cardP[3] + 1 && cardP[2] == cardP[4] + 2) { // 2-3-4 is a run
            matchCounter++;
        }

        if (cardP[1] == cardP[3] + 1 && cardP[1] == cardP[4] + 2) { // 1-3-4 is a run
            matchCounter++;
        }

        if (matchCounter == 1) {
            tv2.setTextColor(Color.YELLOW);
            tv2.setText("3 - Run of 3\n" + tv2.getText());
            return 3;
        } else if (matchCounter == 2) {
            tv2.setTextColor(Color.YELLOW);
            tv2.setText("6 - Double Run of 3\n" + tv2.getText());
            return 6;
        } else {
            return 0;
        }
    }

    // calculate the Noddy 15-count scores for a deal hand
    public int Deal15CountCheck(TextView tv2, int scoreBoard) {
        // Indexed by the number of fifteens found.
        String[] deal15Text = {"", "2 - 15 Once\n", "4 - 15 Twice\n", "6 - 15 Thrice\n", "8 - 15 Four Times\n"};

        int cardCountP1 = 0;
        int cardCountP2 = 0;
        int cardCountP3 = 0;
        int cardCountP4;

        if (scoreBoard == 0) {
            cardCountP1 = cardCount[cardValue[4]];
            cardCountP2 = cardCount[cardValue[5]];
            cardCountP3 = cardCount[cardValue[6]];
        }

        if (scoreBoard == 1) {
            cardCountP1 = cardCount[cardValue[1]];
            cardCountP2 = cardCount[cardValue[2]];
            cardCountP3 = cardCount[cardValue[3]];
        }

        cardCountP4 = cardCount[cardValue[7]];

        int fifteenCheck = 0;

        // every combination of two or more cards
        if ((cardCountP1 + cardCountP2 + cardCountP3 + cardCountP4) == 15) {
            fifteenCheck++;
        }

        if ((cardCountP1 + cardCountP2 + cardCountP3) == 15) {
            fifteenCheck++;
        }

        if ((cardCountP1 + cardCountP2 + cardCountP4) == 15) {
            fifteenCheck++;
        }

        if ((cardCountP1 + cardCountP3 + cardCountP4) == 15) {
            fifteenCheck++;
        }

        if ((cardCountP2 + cardCountP3 + cardCountP4) == 15) {
            fifteenCheck++;
        }

        if ((cardCountP1 + cardCountP2) == 15) {
            fifteenCheck++;
        }

        if ((cardCountP1 + cardCountP3) == 15) {
            fifteenCheck++;
        }

        if ((cardCountP1 + cardCountP4) == 15) {
            fifteenCheck++;
        }

        if ((cardCountP2 + cardCountP3) == 15) {
            fifteenCheck++;
        }

        if ((cardCountP2 + cardCountP4) == 15) {
            fifteenCheck++;
        }

        if ((cardCountP3 + cardCountP4) == 15) {
            fifteenCheck++;
        }

        if (fifteenCheck > 0) {
            tv2.setTextColor(Color.YELLOW);
            tv2.setText(deal15Text[fifteenCheck] + tv2.getText());
            // Each fifteen is worth 2; e.g. counts 5, 5, 10, 10 make four fifteens, all of them
            // pairs, for 8.
            return fifteenCheck * 2;
        } else {
            return 0;
        }
    }

    // pair points the dealer would make by playing the given card
    public int DealerPairCheck(int card) {
        // Compares the candidate with the top discards as PairCheck would after the play;
        // DealerStrategy calls this only with a non-empty pile, and the ternaries keep the
        // look-back inside slots 8 and up.
        int discards = discardPtr - 8;
        int cardRankP1 = cardRank[card];
        int cardRankP2 = cardRank[cardValue[discardPtr - 1]];
        int cardRankP3 = discards >= 2 ? cardRank[cardValue[discardPtr - 2]] : 0;
        int cardRankP4 = discards >= 3 ? cardRank[cardValue[discardPtr - 3]] : 0;

        if (cardRankP1 == cardRankP2 && cardRankP1 == cardRankP3 && cardRankP1 == cardRankP4) {
            return 12;
        }
        if (cardRankP1 == cardRankP2 && cardRankP1 == cardRankP3) {
            return 6;
        }
        if (cardRankP1 == cardRankP2) {
            return 2;
        }
        return 0;
    }

    // flush points the dealer would make by playing the given card
    public int DealerFlushCheck(int card) {
        // Reads the top two discards unguarded, so DealerStrategy calls it only with two or more
        // cards on the pile; each deeper discard is used only while the pile is that deep, e.g.
        // three discards of one suit plus a candidate of that suit return 4.
        int discards = discardPtr - 8;
        int cardSuitP1 = cardSuit[card];
        int cardSuitP2 = cardSuit[cardValue[discardPtr - 1]];
        int cardSuitP3 = cardSuit[cardValue[discardPtr - 2]];
        int cardSuitP4 = discards >= 3 ? cardSuit[cardValue[discardPtr - 3]] : 0;
        int cardSuitP5 = discards >= 4 ? cardSuit[cardValue[discardPtr - 4]] : 0;
        int cardSuitP6 = discards >= 5 ? cardSuit[cardValue[discardPtr - 5]] : 0;

        if (cardSuitP1 == cardSuitP2 && cardSuitP1 == cardSuitP3 && cardSuitP1 == cardSuitP4 && cardSuitP1 == cardSuitP5 && cardSuitP1 == cardSuitP6) {
            return 6;
        }
        if (cardSuitP1 == cardSuitP2 && cardSuitP1 == cardSuitP3 && cardSuitP1 == cardSuitP4 && cardSuitP1 == cardSuitP5) {
            return 5;
        }
        if (cardSuitP1 == cardSuitP2 && cardSuitP1 == cardSuitP3 && cardSuitP1 == cardSuitP4) {
            return 4;
        }
        if (cardSuitP1 == cardSuitP2 && cardSuitP1 == cardSuitP3) {
            return 3;
        }
        return 0;
    }

    // run points the dealer would make by playing the given card
    public int DealerRunCheck(int card) {
        // Uses the same window search as RunCheck, with the candidate card in slot 1 as the newest
        // of the pile plus that card. It returns the run length and records nothing.
        int[] cardP = new int[7];
        // discards counts the pile plus the candidate, so with three cards on the pile the first
        // window tried is four cards long.
        int discards = discardPtr - 7;
        int skip = 0;
        checkRun:
        while (skip <= discards - 3) {
            for (int i = 1; i < 7; i++) {
                cardP[i] = 0;
            }
            cardP[1] = cardRank[card];
            int runLength = discards - skip;
            for (int i = 2; i <= runLength; i++) {
                // For i = 2 this reads discardPtr - 1, the top discard, and each higher i reaches
                // one card deeper.
                cardP[i] = cardRank[cardValue[discardPtr + 1 - i]];
            }
            // sort highest first
            for (int i = 1; i < 7; i++) {
                for (int j = 1; j < 7; j++) {
                    if (cardP[i] > cardP[j]) {
                        int cardTemp = cardP[i];
                        cardP[i] = cardP[j];
                        cardP[j] = cardTemp;
                    }
                }
            }
            for (int i = 2; i <= runLength; i++) {
                if (cardP[1] != cardP[i] + i - 1) {
                    skip++;
                    continue checkRun;
                }
            }
            // Returns the run length as the points the play would earn, without writing any text
            // or flag.
            return runLength;
        }
        return 0;
    }

    // works out what the player's deal can actually score, for checking the player's choices
    public void PlayerPossible() {
        // Mirrors the deal checks for the player's three cards and the up card but stores codes
        // instead of points, using the same numbering as the panel buttons.
        int cardRankP1;
        int cardRankP2;
        int cardRankP3;
        int cardRankP4;

        playDealPair = 0;
        playDealRun = 0;
        playDealFlush = 0;
        playDeal15 = 0;

        cardRankP1 = cardRank[cardValue[1]];
        cardRankP2 = cardRank[cardValue[2]];
        cardRankP3 = cardRank[cardValue[3]];
        cardRankP4 = cardRank[cardValue[7]];

        if (cardRankP1 == cardRankP2 && cardRankP1 == cardRankP3 && cardRankP1 == cardRankP4) { // double pair royal
            playDealPair = 4;
        }

        if (playDealPair == 0 && ((cardRankP1 == cardRankP2 && cardRankP1 == cardRankP3) || (cardRankP1 == cardRankP2 && cardRankP1 == cardRankP4) || (cardRankP1 == cardRankP3 && cardRankP1 == cardRankP4) || (cardRankP2 == cardRankP3 && cardRankP2 == cardRankP4))) { // pair royal
            playDealPair = 3;
        }

        // Without three or four of a kind the equal pairs are counted, giving 1 for a pair or 2
        // for two pairs.
        if (playDealPair == 0) {
            if (cardRankP1 == cardRankP2) {
                playDealPair++;
            }

            if (cardRankP1 == cardRankP3) {
                playDealPair++;
            }

            if (cardRankP1 == cardRankP4) {
                playDealPair++;
            }

            if (cardRankP2 == cardRankP3) {
                playDealPair++;
            }

            if (cardRankP2 == cardRankP4) {
                playDealPair++;
            }

            if (cardRankP3 == cardRankP4) {
                playDealPair++;
            }
        }


        // The rank variables are reused for suits here; code 2 means all four in one suit and 1
        // the player's three cards alone.
        cardRankP1 = cardSuit[cardValue[1]];
        cardRankP2 = cardSuit[cardValue[2]];
        cardRankP3 = cardSuit[cardValue[3]];
        cardRankP4 = cardSuit[cardValue[7]];

        if (cardRankP1 == cardRankP2 && cardRankP1 == cardRankP3 && cardRankP1 == cardRankP4) {
            playDealFlush = 2;
        } else if (cardRankP1 == cardRankP2 && cardRankP1 == cardRankP3) {
            playDealFlush = 1;
        }


        int[] cardP = new int[5];

        cardP[1] = cardRank[cardValue[1]];
        cardP[2] = cardRank[cardValue[2]];
        cardP[3] = cardRank[cardValue[3]];
        cardP[4] = cardRank[cardValue[7]];

        // sort highest first
        for (int i = 1; i < 5; i++) {
            for (int j = 1; j < 5; j++) {
                if (cardP[i] > cardP[j]) {
                    int cardTemp = cardP[i];
                    cardP[i] = cardP[j];
                    cardP[j] = cardTemp;
                }
            }
        }

        // playDealRun becomes 2 for a run of 4, or 1 when the top three sorted ranks run; the
        // remaining index sets are then added, and two runs are stored as 3, the double-run code.
        // E.g. ranks 6, 5, 5, 4 start at 0, gain 1-2-4 and 1-3-4, and end as 3.
        if (cardP[1] == cardP[2] + 1 && cardP[1] == cardP[3] + 2 && cardP[1] == cardP[4] + 3) {
            playDealRun = 2;
        } else if (cardP[1] == cardP[2] + 1 && cardP[1] == cardP[3] + 2) { // 1-2-3 is a run
            playDealRun = 1;
        }

        if (playDealRun < 2) {
            if (cardP[1] == cardP[2] + 1 && cardP[1] == cardP[4] + 2) { // 1-2-4 is a run
                playDealRun++;
            }

            if (cardP[2] == cardP[3] + 1 && cardP[2] == cardP[4] + 2) { // 2-3-4 is a run
                playDealRun++;
            }

            if (cardP[1] == cardP[3] + 1 && cardP[1] == cardP[4] + 2) { // 1-3-4 is a run
                playDealRun++;
            }

            if (playDealRun == 2) {
                playDealRun = 3;
            }
        }


        int cardCountP1 = 0;
        int cardCountP2 = 0;
        int cardCountP3;
        int cardCountP4 = 0;

        cardCountP1 = cardCount[cardValue[1]];
        cardCountP2 = cardCount[cardValue[2]];
        cardCountP3 = cardCount[cardValue[3]];
        cardCountP4 = cardCount[cardValue[7]];

        int fifteenCheck = 0;

        // every combination of two or more cards
        if ((cardCountP1 + cardCountP2 + cardCountP3 + cardCountP4) == 15) {
            fifteenCheck++;
        }

        if ((cardCountP1 + cardCountP2 + cardCountP3) == 15) {
            fifteenCheck++;
        }

        if ((cardCountP1 + cardCountP2 + cardCountP4) == 15) {
            fifteenCheck++;
        }

        if ((cardCountP1 + cardCountP3 + cardCountP4) == 15) {
            fifteenCheck++;
        }

        if ((cardCountP2 + cardCountP3 + cardCountP4) == 15) {
            fifteenCheck++;
        }

        if ((cardCountP1 + cardCountP2) == 15) {
            fifteenCheck++;
        }

        if ((cardCountP1 + cardCountP3) == 15) {
            fifteenCheck++;
        }

        if ((cardCountP1 + cardCountP4) == 15) {
            fifteenCheck++;
        }

        if ((cardCountP2 + cardCountP3) == 15) {
            fifteenCheck++;
        }

        if ((cardCountP2 + cardCountP4) == 15) {
            fifteenCheck++;
        }

        if ((cardCountP3 + cardCountP4) == 15) {
            fifteenCheck++;
        }

        // The raw number of fifteens is stored, 0 upward, and compared with the player15 button
        // codes.
        playDeal15 = fifteenCheck;
    }

    // opens an alert dialog box when the player claims a score the deal doesn't have
    public void PlayerAlertDialog (String categoryName) {
        // Non-cancelable, so the player must either confirm, which runs PlayDealButtonReact with
        // the button saved by PlayerScoreHandler, or close it without changing anything.
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(Html.fromHtml("<font color='#FFFF00'>Are You Sure?</font>"))
                .setMessage(Html.fromHtml("No offense, of course, but is there really a "
                        +"<strong>"+categoryName+"</strong>"
                        +" in your hand?"))
                .setPositiveButton(Html.fromHtml("<font color='#000000'>It`s there. Just do it!!</font>"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        PlayDealButtonReact();
                    }
                })
                .setNeutralButton(Html.fromHtml("<font color='#000000'>Oops, never mind!</font>"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(R.drawable.ic_help_outline_yellow_24dp)
                .setCancelable(false);

        // show the dialog box
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Before Lollipop the builder shows the dialog with a black title and icon; newer
            // versions create and show it first, because getButton returns the buttons only once
            // the dialog is shown, and then style the window and buttons.
            builder.setTitle(Html.fromHtml("<font color='#000000'>Are You Sure?</font>"))
                    .setIcon(R.drawable.ic_help_outline_black_24dp).show();
        } else {
            AlertDialog dialog = builder.create();
            dialog.show();
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.alertdialog_shape);
            Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setBackgroundResource(R.drawable.button_shape);
            Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
            negativeButton.setBackgroundResource(R.drawable.button_shape);
            positiveButton.setTextColor(Color.parseColor("#1E8449"));
            negativeButton.setTextColor(Color.parseColor("#FF0000"));
        }
    }

    // opens an alert dialog box if the GO button is hit before any card has been dropped
    public void GoAlertDialog (View v) {
        // Once a card has been played Go needs no confirmation; only a Go before any discard asks
        // first, since it hands the whole hand to the dealer to play out.
        if (discardPtr > 8) {
            GoButton(null);
            return;
        }

        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(Html.fromHtml("<font color='#FFFF00'>Are You Sure?</font>"))
                .setMessage(Html.fromHtml("Did you really mean to press the <strong>GO</strong> button?"))
                .setPositiveButton(Html.fromHtml("<font color='#000000'>Yes. GO for it!</font>"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        GoButton(null);
                    }
                })
                .setNeutralButton(Html.fromHtml("<font color='#000000'>Oops, never mind!</font>"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(R.drawable.ic_help_outline_yellow_24dp)
                .setCancelable(false);

        // show the dialog
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            builder.setTitle(Html.fromHtml("<font color='#000000'>Are You Sure?</font>"))
                    .setIcon(R.drawable.ic_help_outline_black_24dp).show();
        } else {
            AlertDialog dialog = builder.create();
            dialog.show();
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.alertdialog_shape);
            Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setBackgroundResource(R.drawable.button_shape);
            Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
            negativeButton.setBackgroundResource(R.drawable.button_shape);
            positiveButton.setTextColor(Color.parseColor("#1E8449"));
            negativeButton.setTextColor(Color.parseColor("#FF0000"));
        }
    }

    @Override
    public void onAnimationEnd(Animation anim) {
    }

    @Override
    public void onAnimationRepeat(Animation anim) {
    }

    @Override
    public void onAnimationStart(Animation anim) {
    }


    /**
     * Registered only on the discards view, so only a drop there plays a card; a drag released
     * elsewhere brings just ACTION_DRAG_ENDED, which shows the card again without moving it.
     */
    class MyDragListener implements View.OnDragListener {

        /**
         * Built when the listener is created in onCreate, after setContentView.
         */
        Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
        Drawable normalShape = getResources().getDrawable(R.drawable.card_shape);
        Drawable card1shape = getResources().getDrawable(R.drawable.c1);
        Drawable card2shape = getResources().getDrawable(R.drawable.c2);
        Drawable card3shape = getResources().getDrawable(R.drawable.c3);
        Drawable cardTransparent = getResources().getDrawable(R.drawable.c0);


        @Override
        public boolean onDrag(View v, DragEvent event) {
            int action = event.getAction();

            switch (action) {
                // Returning true for ACTION_DRAG_STARTED is what makes the view receive this
                // drag's drop and end events.
                case DragEvent.ACTION_DRAG_STARTED:
                    cardDropFlag = false;
                    break;

                case DragEvent.ACTION_DROP:
                    // move the card into the pile
                    cardDropFlag = true;
                    // whichCard was set by MyTouchListener when the drag began; after the move
                    // discardPtr points just past the new top card.
                    cardValue[discardPtr++] = cardValue[whichCard];
                    cardValue[whichCard] = 0;

                    ImageView cardView7 = (ImageView) findViewById(R.id.Card7View);
                    cardView7.setImageAlpha(90);

                    // Slots 1-3 hold 0 or a card number 1-52, so a sum of 0 means the player's
                    // hand is empty.
                    if (cardValue[1]+cardValue[2]+cardValue[3] == 0) {
                        playerDoneFlag = true;
                    }

                    pairCheckFlag = false;
                    runCheckFlag = false;
                    flushCheckFlag = false;

                    // reset the scoring displays on the first drop of the hand
                    TextView tv2 = (TextView)findViewById(R.id.playerScoreList);
                    tv2.setTextColor(Color.WHITE);
                    // discardPtr is 9 only right after the first drop of the hand.
                    if (discardPtr == 9) {
                        tv2.setText("");
                    }

                    TextView tv3 = (TextView) findViewById(R.id.dealerScoreList);
                    tv3.setTextColor(Color.WHITE);
                    if (discardPtr == 9) {
                        tv3.setText("");
                    }

                    TextView tv4 = (TextView) findViewById(R.id.cardCount);
                    tv4.setTextColor(Color.WHITE);

                    // cardTotal must be recounted before CheckScore, which scores the 15, 25 and
                    // 31 totals from it.
                    CardCount();

                    CheckScore(1);      // player always drops first
                    ShowCards();
                    // A player win stops the dealer from answering; otherwise DealerPlay plays one
                    // card in reply, or goes.
                    if (GameOver(7)) return true;

                    DealerPlay();
                    break;

                case DragEvent.ACTION_DRAG_ENDED:
                    // restore the dragged card's visibility
                    view1.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
            return true;
        }

    }

    // starts a card drag from the player's hand
    private final class MyTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Touches are consumed but ignored while the scoring panel is open.
            if (playerPanelOpen) {
                return true;
            }

            // The view tag holds the slot number 1-3 as a string.
            whichCard = Integer.parseInt((String) view.getTag());

            if (gameOverFlag) {
                return false;
            }

            if (playerGoFlag) {
                return false;
            }

            if (cardValue[whichCard] == 0) {
                return false;
            }

            // A card that would take the count past 31 cannot be dragged, e.g. a 10 when the total
            // is 25.
            if (cardTotal+cardCount[cardValue[whichCard]] > 31) {
                return false;
            }

            // Only ACTION_DOWN starts a drag; the view itself is passed as the drag's local state,
            // and hiding it leaves only the shadow moving from the hand.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                view.startDrag(data, shadowBuilder, view, 0);
                view.setVisibility(View.INVISIBLE);
            } else {
                return false;
            }
            // Saved for ACTION_DRAG_ENDED, which makes it visible again.
            view1 = view;
            return true;
        }
    }
}
