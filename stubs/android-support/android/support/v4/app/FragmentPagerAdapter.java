// Stand-in for the Android support library's FragmentPagerAdapter (android.support.v4.app): one
// fragment per page, its view made through the FragmentManager when the pager needs the page.
package android.support.v4.app;

import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter {
    private final FragmentManager fm;

    public FragmentPagerAdapter(FragmentManager fm) {
        this.fm = fm;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    public View instantiateItem(ViewGroup container, int position) {
        // Unlike the library, this never reuses a tagged fragment.
        return fm.add(container, getItem(position), "android:switcher:" + container.getId() + ":" + position);
    }
}
