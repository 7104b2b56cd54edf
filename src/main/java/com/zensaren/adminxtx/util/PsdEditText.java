/*
 * Draws a row of password cells and fills it from the soft keyboard or from hardware keys. A touch
 * focuses the view and asks the input method to show. The input connection's commitText and
 * deleteSurroundingText, and also onKeyDown, all go through append and deleteLast, which change
 * the digit buffer. Each change calls invalidate, and onDraw then paints the background, the
 * dividing lines and one dot per stored digit. initStyle can replace the defaults at any time, and
 * it triggers a new measure and a redraw.
 */
package com.zensaren.adminxtx.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

/**
 * A row of password cells taking digits from the keyboard and showing a dot per digit. The
 * listener fires once every cell is filled.
 */
public class PsdEditText extends View {

    /**
     * Receives the full digit string as soon as the last cell fills. If a digit is deleted and
     * retyped, it fires again.
     */
    public interface OnTextFinishListener {
        void onFinish(String str);
    }

    /**
     * Digits entered so far. append adds only 0-9 and stops adding once the buffer holds length
     * digits.
     */
    private final StringBuilder text = new StringBuilder();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable bgDrawable;
    /**
     * Cell count, six by default. onMeasure and onDraw divide by it, so it must stay above zero.
     */
    private int length = 6;
    /**
     * Requested dot radius in px. onDraw caps it at a third of a cell's width.
     */
    private float dotRadius = 20;
    private OnTextFinishListener listener;

    public PsdEditText(Context context) {
        this(context, null);
    }

    public PsdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Focusable in touch mode, so that requestFocus in the touch handler succeeds and the IME
        // can attach to this view.
        setFocusable(true);
        setFocusableInTouchMode(true);
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(1);
        dotPaint.setColor(Color.BLACK);
    }

    /**
     * @param bgResId      drawable behind the cells
     * @param length       number of cells
     * @param lineWidth    width of the lines between cells, px
     * @param lineColorRes colour of those lines
     * @param dotColorRes  colour of the dots
     * @param dotRadius    dot radius, px
     */
    public void initStyle(int bgResId, int length, float lineWidth, int lineColorRes, int dotColorRes, int dotRadius) {
        // The ids are resolved here through ContextCompat, so the colour arguments must be colour
        // resource ids, not colour ints.
        this.bgDrawable = ContextCompat.getDrawable(getContext(), bgResId);
        this.length = length;
        this.dotRadius = dotRadius;
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(ContextCompat.getColor(getContext(), lineColorRes));
        dotPaint.setColor(ContextCompat.getColor(getContext(), dotColorRes));
        // requestLayout is needed because a new length changes the measured height, and invalidate
        // redraws with the new colours.
        requestLayout();
        invalidate();
    }

    public void setOnTextFinishListener(OnTextFinishListener listener) {
        this.listener = listener;
    }

    public String getText() {
        return text.toString();
    }

    private void append(CharSequence input) {
        // Walks every character, so a multi-character commit is handled one digit at a time. For
        // example, committing "12a3" into six cells that already hold two digits adds 1, 2 and 3,
        // leaving five digits.
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            // Non-digits are dropped, and digits arriving after the cells are full are skipped.
            if (c < '0' || c > '9' || text.length() >= length) {
                continue;
            }
            text.append(c);
            invalidate();
            // Checked inside the loop, so "123456789" committed into six cells calls the listener
            // once, with "123456", and drops the rest.
            if (text.length() == length && listener != null) {
                listener.onFinish(getText());
            }
        }
    }

    /**
     * Removes the last digit. On an empty buffer it does nothing, so extra deletes have no effect.
     */
    private void deleteLast() {
        if (text.length() > 0) {
            text.deleteCharAt(text.length() - 1);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts on finger-up only. The view takes focus first so that the keyboard it requests
        // attaches to this view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
            }
        }
        // Consumes every touch event, including the down event, so that the matching up event is
        // delivered here.
        return true;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Reports this view as a text editor, so the IME can open for it and
        // onCreateInputConnection gets called.
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Number-password input asks the IME for a digit keyboard. No extract UI keeps the cells
        // visible instead of a full-screen editor, and Done is the action key.
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE;
        // A non-full editor. The two overrides below send every commit and every delete into this
        // view's buffer.
        return new BaseInputConnection(this, false) {
            @Override
            public boolean commitText(CharSequence input, int newCursorPosition) {
                append(input);
                return true;
            }

            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                // Deletes one digit for each character the IME asks to remove before the cursor.
                // Removing 6 when 4 digits are stored clears all four.
                for (int i = 0; i < beforeLength; i++) {
                    deleteLast();
                }
                return true;
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware digit keys are mapped by their offset from KEYCODE_0: KEYCODE_7 gives '0' + 7,
        // which is '7'.
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            append(String.valueOf((char) ('0' + keyCode - KeyEvent.KEYCODE_0)));
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            deleteLast();
            return true;
        }
        // Other keys, such as Back, keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    /** Square cells unless the layout fixes the height. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken as offered. The height asks for one cell width, so cells are square:
        // 600 px wide with 6 cells gives 100 px. An EXACTLY height spec, or a smaller AT_MOST
        // spec, wins over that.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize(width / length, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (bgDrawable != null) {
            bgDrawable.setBounds(0, 0, width, height);
            bgDrawable.draw(canvas);
        }
        // A float cell width keeps lines and dots evenly spaced when the width does not divide
        // evenly by length.
        float cell = (float) width / length;
        // Only the length - 1 inner borders are drawn, and the outer edges are left to the
        // background.
        for (int i = 1; i < length; i++) {
            canvas.drawLine(cell * i, 0, cell * i, height, linePaint);
        }
        for (int i = 0; i < text.length(); i++) {
            // Dots fill the cells from the left, each centred in its cell. The radius is the
            // smaller of dotRadius and a third of the cell: 20 px requested in 45 px cells draws
            // 15 px.
            canvas.drawCircle(cell * i + cell / 2, height / 2f, Math.min(dotRadius, cell / 3), dotPaint);
        }
    }
}
