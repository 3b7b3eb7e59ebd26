// Stand-in for the Android support library's ViewPager (android.support.v4.view): creates the
// fragment views of the pages within the offscreen limit, shows the current page only and tells
// its listeners when the current page changes.
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    private FragmentPagerAdapter adapter;
    private View[] pages;
    private int currentItem;
    private int offscreenPageLimit = 1;
    private final List<OnPageChangeListener> listeners = new ArrayList<>();

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        this.adapter = adapter;
        pages = new View[adapter.getCount()];
        populate();
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenPageLimit = Math.max(limit, 1);
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void setCurrentItem(int item) {
        // An out-of-range item is ignored here, whereas the library's ViewPager clamps it to the
        // first or last page.
        if (adapter == null || item == currentItem || item < 0 || item >= pages.length) {
            return;
        }
        currentItem = item;
        populate();
        for (OnPageChangeListener listener : listeners) {
            listener.onPageSelected(item);
        }
    }

    private void populate() {
        for (int i = 0; i < pages.length; i++) {
            // Pages outside the range keep their views here; the library's ViewPager destroys
            // them.
            if (pages[i] == null && Math.abs(i - currentItem) <= offscreenPageLimit) {
                pages[i] = adapter.instantiateItem(this, i);
                addView(pages[i]);
            }
            if (pages[i] != null) {
                pages[i].setVisibility(i == currentItem ? VISIBLE : GONE);
            }
        }
    }
}
