// Stand-in for the Android support library's AppCompatActivity (android.support.v7.app): a
// platform Activity with a support FragmentManager, whose fragments are destroyed with it.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

public class AppCompatActivity extends Activity {
    private FragmentManager fragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (fragmentManager == null) {
            fragmentManager = new FragmentManager(this);
        }
        return fragmentManager;
    }

    @Override
    protected void onDestroy() {
        if (fragmentManager != null) {
            fragmentManager.dispatchDestroy();
        }
        super.onDestroy();
    }
}
