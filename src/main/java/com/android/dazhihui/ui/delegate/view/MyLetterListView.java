/*
 * Draws a column of index labels from top to bottom and turns vertical touches into a chosen slot
 * index. The label of that slot goes to the listener, and the view redraws with that slot
 * highlighted. dispatchTouchEvent keeps choiceIndex and pressed for onDraw to read, and lifting
 * the finger clears the choice. The listener given to setOnTouchingLetterChangedListener must also
 * be a TradeOutsideScreen.LetterListener, because each notification casts it to that type.
 */
package com.android.dazhihui.ui.delegate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.TradeOutsideScreen;

public class MyLetterListView extends View {
    public interface OnTouchingLetterChangedListener {
    }

    /**
     * Holds 27 slots; onDraw splits the height evenly among them, and the touch mapping multiplies
     * by this length.
     */
    public String[] letters = { "#", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", "" };
    /**
     * -1 means no slot is chosen, so onDraw highlights none.
     */
    public int choiceIndex = -1;
    public boolean pressed = false;
    public Paint paint = new Paint();
    public OnTouchingLetterChangedListener listener;
    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize =getResources().getDimensionPixelSize(R.dimen.font_mini);
        paint.setTextSize(textSize);
    }
    
    public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float textSize =getResources().getDimensionPixelSize(R.dimen.font_mini);
        paint.setTextSize(textSize);
    }

    public MyLetterListView(Context context) {
        super(context);
        float textSize =getResources().getDimensionPixelSize(R.dimen.font_mini);
        paint.setTextSize(textSize);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoiceIndex = choiceIndex;
        final OnTouchingLetterChangedListener listener = this.listener;
        // Scales the touch y to a slot: with a height of 540 and 27 slots, y = 100 gives (int)(100
        // / 540 * 27) = 5.
        final int c = (int) (y / getHeight() * letters.length);
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            pressed=true;
        	// The listener hears only changes of slot, and only for indices 1 to 26. A touch in
        	// slot 0 or below the last slot leaves the choice as it was.
        	if (oldChoiceIndex != c) {
                if (listener != null && c > 0 && c < letters.length) {
                	String letter = letters[c];
            		((TradeOutsideScreen.LetterListener) listener).onLetterChanged(letter);
                    choiceIndex = c;
                    invalidate();
                }
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (oldChoiceIndex != c) {
                if (listener != null && c > 0 && c < letters.length) {
                	String letter = letters[c];
            		((TradeOutsideScreen.LetterListener) listener).onLetterChanged(letter);
                    choiceIndex = c;
                    invalidate();
                }
            }
            break;
        case MotionEvent.ACTION_UP:
            pressed=false;
            choiceIndex = -1;
            invalidate();
            break;
        }
        // Returning true without calling super takes every event here, so onTouchEvent is never
        // reached through this view's dispatch.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pressed) {
            canvas.drawColor(Color.parseColor(""));
        }
        int height = getHeight();
        int width = getWidth();
        // Each slot gets an integer height. A label's baseline sits at the bottom of its slot, and
        // x centers the text by its measured width.
        int singleHeight = height / letters.length;
        for (int i = 0; i < letters.length; i++) {
            // The color is reset on each pass, so only the chosen slot is drawn in the highlight
            // color.
            paint.setColor(Color.WHITE);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            if (i == choiceIndex) {
                paint.setColor(Color.parseColor(""));
                paint.setFakeBoldText(true);
            }
            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], xPos, yPos, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }
}
