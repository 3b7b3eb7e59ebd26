package com.lanvinix.tiger_pro;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;

import com.lanvinix.tiger_pro.activity.LoginActivity;
import com.lanvinix.tiger_pro.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void demoOpensTheMainScreenWithTheDemoLayout() throws Exception {
        Host.setUp();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.demo).performClick();
        MainActivity main = Host.startedFrom(login, MainActivity.class);
        Host.idleFor(100);

        LinearLayout strips = (LinearLayout) main.findViewById(R.id.xput_ll);
        int shown = 0;
        for (int i = 0; i < strips.getChildCount(); i++) {
            shown += strips.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(16, strips.getChildCount());
        assertEquals(8, shown);
    }
}
