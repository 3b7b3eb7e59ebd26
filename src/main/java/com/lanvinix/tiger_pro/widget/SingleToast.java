/*
 * Shows every toast through one shared Toast: the first call creates it, and later calls replace
 * its text and duration and show it again.
 */
package com.lanvinix.tiger_pro.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 全局只用一个Toast，新消息替换旧消息
 */
public class SingleToast {
    private static Toast toast;

    public static void show(Context context, String text, int duration) {
        if (toast == null) {
            // The application context is used because the Toast lives in a static field, where an
            // activity context would be held past that activity's end.
            toast = Toast.makeText(context.getApplicationContext(), text, duration);
        } else {
            toast.setText(text);
            toast.setDuration(duration);
        }
        toast.show();
    }
}
