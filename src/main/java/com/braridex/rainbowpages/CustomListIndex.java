package com.braridex.rainbowpages;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list screen with a side index of letters. The subclass fills sortedNames with the sorted
 * names and letterStarts with the position where each first letter starts, then calls
 * getDisplayListOnChange to write one letter per entry into the side index. Touching or tapping
 * the index scrolls the list to the first row of the letter under the finger.
 */
public class CustomListIndex extends BaseActivity {

    /** The list's names, sorted case-insensitively, so each first letter forms one run. */
    protected ArrayList<String> sortedNames = new ArrayList<String>();

    /** For each letter of the index, the position in sortedNames where that letter starts. */
    protected List<Integer> letterStarts = new ArrayList<Integer>();

    /** Names plus one header per letter. */
    protected int totalListSize;

    /** Height of the side index, which maps a touch position to a letter. */
    protected int sideIndexHeight;

    /** Position of the finger on the side index, in the index's own coordinates. */
    protected float sideIndexX;
    protected float sideIndexY;

    /** Follows a drag on the side index. The subclass creates it once the names are known. */
    protected GestureDetector mGestureDetector;

    /** Set by getDisplayListOnChange: the list that the side index scrolls. */
    private ListView indexedList;

    /** A tap on the side index shows the letter under the finger. */
    protected View.OnClickListener onClicked = new View.OnClickListener() {

        @Override
        public void onClick(final View view) {
            if (indexedList != null) {
                displayListItem(indexedList);
            }
        }
    };

    /**
     * Writes the letters into the side index, one per entry of letterStarts, each taking an equal
     * share of the index's height, and makes a touch on the index scroll the given list.
     *
     * @param sideIndex the side index, a vertical LinearLayout
     * @param list      the list to scroll
     */
    protected void getDisplayListOnChange(final LinearLayout sideIndex, final ListView list) {
        indexedList = list;
        sideIndexHeight = sideIndex.getHeight();
        sideIndex.removeAllViews();

        for (int i = 0; i < letterStarts.size(); i++) {
            String letter = sortedNames.get(letterStarts.get(i)).substring(0, 1).toUpperCase();

            TextView letterView = new TextView(this);
            letterView.setText(letter);
            letterView.setGravity(Gravity.CENTER);
            letterView.setTypeface(Typeface.DEFAULT_BOLD);
            letterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            sideIndex.addView(letterView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }

        sideIndex.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View view, final MotionEvent event) {
                // The gesture listener only adds the distance moved, so a touch starts the cursor
                // where the finger lands.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    sideIndexX = event.getX();
                    sideIndexY = event.getY();
                    sideIndexHeight = view.getHeight();
                }
                mGestureDetector.onTouchEvent(event);
                // false lets the side index handle the touch too, so a tap reaches onClicked.
                return false;
            }
        });
    }

    /**
     * Scrolls the list to the first row of the letter at sideIndexY. A position past either end
     * of the index picks the first or the last letter.
     *
     * @param list the list to scroll
     */
    protected void displayListItem(final ListView list) {
        int letterCount = letterStarts.size();

        if (letterCount == 0 || sideIndexHeight <= 0) {
            return;
        }

        int letter = (int) (sideIndexY * letterCount / sideIndexHeight);
        letter = Math.max(0, Math.min(letter, letterCount - 1));
        list.setSelection(letterStarts.get(letter));
    }
}
