/*
 * A ViewPager whose swipe paging can be switched off: while slideFlag is false it neither
 * intercepts nor consumes touches, so the views inside the pages still receive them.
 */
package com.lanvinix.tiger_pro.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止左右滑动的ViewPager
 */
public class MainViewPager extends ViewPager {
    private boolean slideFlag = true;

    public MainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideFlag(boolean slideFlag) {
        this.slideFlag = slideFlag;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With the flag false the super call is skipped, so no pager drag ever starts;
        // setCurrentItem still changes pages.
        return slideFlag && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return slideFlag && super.onTouchEvent(ev);
    }
}
