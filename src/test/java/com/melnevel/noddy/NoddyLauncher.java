package com.melnevel.noddy;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host here, Robolectric, as Android starts the launcher activity, and
 * prints what the screen then shows. Run with: mvn -q test -Dtest=NoddyLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class NoddyLauncher {

    @Test
    public void start() {
        MainActivity activity = Table.start();
        System.out.println("Title: " + ((TextView) activity.getSupportActionBar().getCustomView()).getText());
        System.out.println("Your cards: " + card(activity, R.id.Card1View) + ", "
                + card(activity, R.id.Card2View) + ", " + card(activity, R.id.Card3View));
        System.out.println("Up card: " + card(activity, R.id.Card7View));
        for (int id : new int[] {R.id.cardCount, R.id.playerCount, R.id.dealerCount}) {
            System.out.println(Table.text(activity, id).replace('\n', ' '));
        }
    }

    // the card a view shows, by its drawable's name (c1 to c52: suit (n-1)/13+1, rank (n-1)%13+1)
    private static String card(MainActivity activity, int viewId) {
        int n = Integer.parseInt(Table.shows(activity, viewId).substring(1));
        return "c" + n + " (suit " + ((n - 1) / 13 + 1) + ", rank " + ((n - 1) % 13 + 1) + ")";
    }
}
