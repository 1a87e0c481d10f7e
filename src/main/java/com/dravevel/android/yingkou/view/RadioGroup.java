/*
 * A vertical LinearLayout whose direct child layouts are rows of RadioButtons, with one checked
 * button across every row. After inflation it collects the RadioButtons in row order, gives each a
 * click handler with its computed id, and keeps them in one list. check unchecks every other
 * listed button and reports the id to the listener. Only buttons present when inflation finishes
 * take part.
 */
package com.dravevel.android.yingkou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 本类：可多行排列的单选按钮组<br>
 * Each child is a row (a LinearLayout) of RadioButtons. Only one button of the whole group is
 * checked; the checked id is row * 100 + the button's place in its row, e.g. the first button of
 * the second row is 100.
 */
public class RadioGroup extends LinearLayout {

    private OnCheckedChangeListener mListener;
    /**
     * Every collected button, row by row, so check can uncheck the others.
     */
    private final List<RadioButton> mButtons = new ArrayList<RadioButton>();

    /** 选中按钮变化的监听 */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(RadioGroup group, int checkedId);
    }

    public RadioGroup(Context context) {
        super(context);
        // Vertical orientation stacks the rows one above another.
        setOrientation(VERTICAL);
    }

    public RadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // row counts only ViewGroup children, so other views are skipped and do not shift the
        // numbers. For example, the children [TextView, LinearLayout, LinearLayout] give rows 0
        // and 1.
        int row = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (!(getChildAt(i) instanceof ViewGroup)) {
                continue;
            }
            ViewGroup rowView = (ViewGroup) getChildAt(i);
            int place = 0;
            // place counts only RadioButtons, so other views in a row take no number.
            for (int j = 0; j < rowView.getChildCount(); j++) {
                if (rowView.getChildAt(j) instanceof RadioButton) {
                    final RadioButton button = (RadioButton) rowView.getChildAt(j);
                    // For example, the third button of row 2 gets 202. Ids stay distinct only
                    // while each row holds fewer than 100 buttons.
                    final int checkedId = row * 100 + place;
                    mButtons.add(button);
                    // A click handler, not each button's own checked state, keeps the rule of one
                    // checked button, because the buttons sit in separate parent layouts.
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            check(button, checkedId);
                        }
                    });
                    place++;
                }
            }
            row++;
        }
    }

    /** 选中button，取消组内其它按钮，并通知监听 */
    private void check(RadioButton button, int checkedId) {
        // Each listed button is set: only the clicked one ends up checked.
        for (RadioButton other : mButtons) {
            other.setChecked(other == button);
        }
        // The listener is told on every click, even when that button was already checked.
        if (mListener != null) {
            mListener.onCheckedChanged(this, checkedId);
        }
    }
}
