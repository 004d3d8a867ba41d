/*
 * Draws a vertical index of letters and turns touches on it into letter changes. Each entry of
 * letterList gets an equal slice of the view height. dispatchTouchEvent maps the touch y to a
 * slice, stores it in choose, redraws, notifies the OnTouchingLetterChangedListener and shows the
 * letter in an optional TextView. On release or cancel the TextView is hidden and, unless
 * hasChoose is set, the selection is cleared. With hasChoose the chosen letter is drawn white over
 * a filled circle; otherwise it is drawn green while touched.
 */
package net.allerex.zaomeng.compoent_basic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.R;

/**
 * 右侧自定义 SideBar View
 */
public class SideBar extends View {
    private static final String TAG = "SideBar";
    // 默认索引: 26个字母和#
    public static String[] INDEX_STRING = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};


    /**
     * Index into letterList of the highlighted entry, or -1 for none.
     */
    private int choose = -1;// 选中
    private Paint paint = new Paint();
    /**
     * When true, the selection survives the end of a touch and is drawn with a circle behind it.
     */
    private boolean hasChoose;

    private TextView mTextDialog;
    private int textSize;
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

    private List<String> letterList;

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public interface OnTouchingLetterChangedListener {
        public void onTouchingLetterChanged(String s);
    }

    private void setChoose(boolean hasChoose) {
        this.hasChoose = hasChoose;
    }

    private void init() {
        textSize = getResources().getDimensionPixelSize(R.dimen.basic_dimen_15sp);
        setBackgroundColor(getResources().getColor(R.color.basic_transparent));
        // Arrays.asList gives a fixed-size list backed by INDEX_STRING, so a different set of
        // entries has to come through setIndexText.
        letterList = Arrays.asList(INDEX_STRING);
    }

    /**
     * Takes a dimension resource id, not a pixel size; the new size appears at the next redraw.
     */
    public void setTextSize(int demenId) {
        textSize = getResources().getDimensionPixelSize(demenId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();// 获取对应高度
        int width = getWidth(); // 获取对应宽度
        // Uses integer division: a 540 px view with 27 entries gives 20 px per entry, and entry i
        // has its baseline at 20 * i + 10.
        int singleHeight = height / letterList.size();// 获取每一个字母的高度
        for (int i = 0; i < letterList.size(); i++) {
            paint.setColor(Color.parseColor("#606060"));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);
            if (hasChoose) {
                // Centres horizontally by subtracting half the measured text width from half the
                // view width.
                float xPos = width / 2 - paint.measureText(letterList.get(i)) / 2;
                float yPos = singleHeight * i + singleHeight / 2;
                if (i == choose) {
                    paint.setColor(Color.parseColor("#6c6c6c"));
                    canvas.drawCircle(xPos + 8, yPos - 8, 15, paint);
                }
            }
            if (i == choose) {
                if (hasChoose) {
                    paint.setColor(Color.parseColor("#FFFFFF"));
                } else {
                    paint.setColor(Color.parseColor("#1ab99b"));
                }
                paint.setFakeBoldText(true);
            }
            float xPos = width / 2 - paint.measureText(letterList.get(i)) / 2;
            float yPos = singleHeight * i + singleHeight / 2;
            canvas.drawText(letterList.get(i), xPos, yPos, paint);
            // Resets so the colour and fake bold of the chosen entry do not carry over; the loop
            // sets the common attributes again at its start.
            paint.reset();// 重置画笔
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();// 点击y坐标
        final int oldChoose = choose;
        final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
        // For example, y = 100 on a 540 px view with 27 entries gives (int) (100 / 540 * 27) = 5,
        // the sixth entry ("F" in the default list).
        final int index = (int) (y / getHeight() * letterList.size());// 点击y坐标所占总高度的比例*字母数即为点击的索引.

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setBackgroundColor(Color.parseColor("#00000000"));
            if (hasChoose == false) {
                choose = -1;
            }
            invalidate();
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.GONE);
            }
        } else {
            setBackgroundColor(getResources().getColor(R.color.basic_transparent));
            // Fires only when the slice changes and lies inside the list, so dragging above or
            // below the view, or staying in one slice, sends nothing.
            if (oldChoose != index && index >= 0 && index < letterList.size()) {
                if (listener != null) {
                    listener.onTouchingLetterChanged(letterList.get(index));
                }
                if (mTextDialog != null) {
                    mTextDialog.setText(letterList.get(index));
                    mTextDialog.setVisibility(View.VISIBLE);
                }

                choose = index;
                invalidate();
            }
        }

        // Always consumes the event, so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Replaces the entries and redraws; slices and indexes then follow the new list's size.
     */
    public void setIndexText(ArrayList<String> letterList) {
        this.letterList = letterList;
        invalidate();
    }

    /**
     * 设置显示当前选中字母的TextView
     */
    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    /**
     * 设置字母变化监听
     */
    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }
}
