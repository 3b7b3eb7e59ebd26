/*
 * Boots the app under Robolectric through the manifest's launcher entry with a DspDevice running,
 * draws the resulting window into a PNG and prints every visible text. The launch intent names the
 * activity class, Robolectric drives that class through setup, and the device is stopped in
 * finally, so it ends even when a step throws.
 */
package com.lanvinix.tiger_pro;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import device.DspDevice;

/**
 * Starts the app as the phone would: the manifest's launcher activity, with the device stand-in
 * running. Saves the screen as target/launch.png and prints its texts. Run: mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Host.setUp();
        DspDevice device = new DspDevice().start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The class is resolved by name from the package's launch intent, so changing the
            // launcher activity in the manifest needs no change here.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            Host.idleFor(1000);

            View screen = activity.getWindow().getDecorView();
            // NATIVE graphics mode makes draw() paint real pixels. The bitmap takes the decor
            // view's laid-out size, and a zero width or height would make createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Started " + type.getName() + ", screen saved as target/launch.png; device stand-in at "
                    + device.address + " (user " + device.user + "). Texts on the screen:");
            print(screen);
        } finally {
            device.stop();
        }
    }

    private static void print(View view) {
        // INVISIBLE and GONE views are skipped together with their whole subtree, so only texts a
        // user could see are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty TextView, such as an unfilled EditText, prints its hint in brackets instead
            // of its text.
            System.out.println("  " + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
