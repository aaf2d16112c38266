package com.melnevel.noddy;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Test helper: starts the app, lays chosen cards and acts on the screen as a player would. */
final class Table {

    private Table() {
    }

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Card number of a rank (1-13) in a suit (1-4). */
    static int card(int rank, int suit) {
        return (suit - 1) * 13 + rank;
    }

    /** Lays slots 1-7 (player 1-3, dealer 4-6, up card 7) and the pile from slot 8. */
    static void lay(MainActivity a, int[] hands, int... pile) {
        java.util.Arrays.fill(a.cardValue, 0);
        System.arraycopy(hands, 0, a.cardValue, 1, 7);
        System.arraycopy(pile, 0, a.cardValue, 8, pile.length);
        a.discardPtr = 8 + pile.length;
        a.CardCount();
        a.ShowCards();
    }

    /** Touches a player card and drops it on the pile. */
    static void play(MainActivity a, int viewId) {
        ImageView card = a.findViewById(viewId);
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        for (int action : new int[] {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP,
                DragEvent.ACTION_DRAG_ENDED}) {
            a.findViewById(R.id.discards).dispatchDragEvent(
                    DragEventBuilder.newBuilder().setAction(action).setX(-1).setY(-1).build());
        }
    }

    static void menu(MainActivity a, int itemId) {
        a.menuRef.performIdentifierAction(itemId, 0);
    }

    static void click(MainActivity a, int viewId) {
        a.findViewById(viewId).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Answers the "Are You Sure?" dialog with its positive or its neutral button. */
    static void answer(boolean yes) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(yes ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String text(MainActivity a, int viewId) {
        return ((TextView) a.findViewById(viewId)).getText().toString();
    }

    /** The name of the drawable that an image view shows, such as c14 or back_of_card. */
    static String shows(MainActivity a, int viewId) {
        ImageView view = a.findViewById(viewId);
        return a.getResources().getResourceEntryName(shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    /** The name of a view's background drawable. */
    static String background(MainActivity a, int viewId) {
        return a.getResources().getResourceEntryName(
                shadowOf(a.findViewById(viewId).getBackground()).getCreatedFromResId());
    }

    /** The text of the popup last shown. */
    static String popupText() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return ((TextView) popup.getContentView().findViewById(R.id.strategy_popup_textview)).getText().toString();
    }
}
