// Stand-in for the Android support library's FragmentManager (android.support.v4.app): attaches
// fragments to the activity that owns it, creates their views and destroys them with it.
package android.support.v4.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private final Activity activity;
    private final List<Fragment> added = new ArrayList<>();

    public FragmentManager(Activity activity) {
        this.activity = activity;
    }

    View add(ViewGroup container, Fragment fragment, String tag) {
        fragment.activity = activity;
        fragment.tag = tag;
        added.add(fragment);
        // Builds the view at once, while library transactions run later.
        return fragment.onCreateView(activity.getLayoutInflater(), container, null);
    }

    public void dispatchDestroy() {
        for (Fragment fragment : added) {
            fragment.onDestroy();
        }
    }
}
