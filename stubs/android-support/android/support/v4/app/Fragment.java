// Stand-in for the Android support library's Fragment (android.support.v4.app): only the members
// this app calls. The FragmentManager attaches it to its activity and builds its view.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    Activity activity;
    String tag;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onDestroy() {
    }

    public Context getContext() {
        return activity;
    }

    /**
     * Gives a plain Activity, where the library gives a FragmentActivity.
     */
    public final Activity getActivity() {
        return activity;
    }

    public final String getTag() {
        return tag;
    }
}
