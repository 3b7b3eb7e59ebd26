// Stand-in for the Android support library's FragmentManager (android.support.v4.app): attaches
// fragments to the activity that owns it and creates their views.
package android.support.v4.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class FragmentManager {
    private final Activity activity;

    public FragmentManager(Activity activity) {
        this.activity = activity;
    }

    View add(ViewGroup container, Fragment fragment, String tag) {
        fragment.activity = activity;
        fragment.tag = tag;
        return fragment.onCreateView(activity.getLayoutInflater(), container, null);
    }
}
