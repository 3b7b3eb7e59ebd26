/*
 * Checks the main screen in demo mode, reached by tapping the login screen's demo button, with no
 * device involved. Each test starts a fresh LoginActivity, clicks demo, takes the MainActivity it
 * started, and closes every screen afterwards. The static helpers for pages, strips, list rows,
 * image ids and knob drags are shared with DeviceTest. The demo layout builds 16 channel strips
 * per page with 8 shown, and the tests walk through tabs, strips, the matrix, the settings lists
 * and the exit popup.
 */
package com.lanvinix.tiger_pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvinix.tiger_pro.activity.LoginActivity;
import com.lanvinix.tiger_pro.activity.MainActivity;
import com.lanvinix.tiger_pro.bean.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The main screen in demo mode, opened from the login screen's demo button. */
@RunWith(RobolectricTestRunner.class)
public class DemoTest {
    private MainActivity main;

    @Before
    public void openDemo() throws Exception {
        Host.setUp();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.demo).performClick();
        main = Host.startedFrom(login, MainActivity.class);
        Host.idleFor(100);
    }

    @After
    public void close() throws Exception {
        Host.closeAll();
    }

    /**
     * Robolectric records which resource a drawable was loaded from, so icons are compared by
     * R.drawable or R.mipmap id rather than by pixels.
     */
    static int image(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The pager's pages in order: input, output, matrix, settings. */
    static View page(Activity main, int i) {
        return ((ViewGroup) main.findViewById(R.id.viewPager)).getChildAt(i);
    }

    private View page(int i) {
        return page(main, i);
    }

    /** The channel strips of the input (0) or output (1) page. */
    static ViewGroup strips(Activity main, int page) {
        return (ViewGroup) page(main, page).findViewById(R.id.xput_ll);
    }

    private ViewGroup strips(int page) {
        return strips(main, page);
    }

    /**
     * Counts VISIBLE children only; GONE and INVISIBLE ones are both left out.
     */
    private static int shown(ViewGroup group) {
        int shown = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            shown += group.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return shown;
    }

    private void tap(int id) {
        main.findViewById(id).performClick();
        Host.idleFor(100);
    }

    /** Scrolls a list to the row and taps its switch. */
    static void tapRow(ListView list, int row) {
        row(list, row).findViewById(R.id.text_slide_arrow_img).performClick();
        Host.idleFor(100);
    }

    /** Scrolls the list to the row and returns its view. */
    static View row(ListView list, int row) {
        list.setSelection(row);
        Host.idleFor(100);
        // A ListView keeps child views only for rows on screen, so the row's child index is its
        // position minus the first visible one: row 9 with row 5 first visible is child 4.
        return list.getChildAt(row - list.getFirstVisiblePosition());
    }

    @Test
    public void demoOpensTheMainScreenWithTheDemoLayout() {
        // 16 strips exist on each page, and only 8 of them are visible.
        assertEquals(16, strips(0).getChildCount());
        assertEquals(8, shown(strips(0)));
        assertEquals(16, strips(1).getChildCount());
        assertEquals(8, shown(strips(1)));
    }

    @Test
    public void eachTabShowsItsPageAndMarksItself() {
        int[] tabs = {R.id.ll_bottom_input, R.id.ll_bottom_output, R.id.ll_bottom_matrix, R.id.ll_bottom_settings};
        int[] icons = {R.id.iv_bottom_input, R.id.iv_bottom_output, R.id.iv_bottom_matrix, R.id.iv_bottom_settings};
        int[] selected = {R.mipmap.input_selected, R.mipmap.output_selected, R.mipmap.mix_selected, R.mipmap.setup_selected};
        int[] normal = {R.mipmap.input_normal, R.mipmap.output_normal, R.mipmap.mix_normal, R.mipmap.setup_normal};
        // The tabs are visited as 2, 1, 3, 0, so every tap moves away from the previous page and
        // the run ends on the first one.
        for (int t : new int[]{2, 1, 3, 0}) {
            tap(tabs[t]);
            assertEquals(t, Config.PAGE_CURRENT);
            for (int i = 0; i < 4; i++) {
                // Only the tapped tab's page is visible, and only its icon shows the selected
                // image; the other three show their normal images.
                assertEquals(i == t, page(i).getVisibility() == View.VISIBLE);
                assertEquals(i == t ? selected[i] : normal[i], image(main.findViewById(icons[i])));
            }
        }
    }

    @Test
    public void aStripShowsItsChannelMutesAndFades() throws Exception {
        View strip = strips(0).getChildAt(0);
        assertEquals("IN 1", text(strip.findViewById(R.id.xput_tv_type)));
        // A demo strip starts at 12.0dB, the top of its range, as the last drag below confirms.
        assertEquals("12.0dB", text(strip.findViewById(R.id.xput_tv_state)));

        View meter = strip.findViewById(R.id.volume_channel_img_bg_miss);
        int level = meter.getBackground().getLevel();
        // The sleep is real time because the demo meter levels come from worker threads (see
        // workersRun), not from the main looper.
        Thread.sleep(600);
        Host.idleFor(100);
        assertNotEquals(level, meter.getBackground().getLevel());

        View mute = strip.findViewById(R.id.xput_img_bg);
        mute.performClick();
        assertEquals(R.drawable.channel_mute, image(mute));
        mute.performClick();
        assertEquals(R.drawable.channel_normal, image(mute));

        View knob = strip.findViewById(R.id.volume_channel_push);
        // A drag 10000 pixels down pins the knob at the bottom, -72.0dB. A drag 60 pixels up lands
        // strictly between -72 and 12 dB, and a drag 10000 up pins it at the top, 12.0dB.
        drag(knob, 10000);
        assertEquals("-72.0dB", text(strip.findViewById(R.id.xput_tv_state)));
        drag(knob, -60);
        float dB = Float.parseFloat(text(strip.findViewById(R.id.xput_tv_state)).replace("dB", ""));
        assertTrue(dB > -72 && dB < 12);
        drag(knob, -10000);
        assertEquals("12.0dB", text(strip.findViewById(R.id.xput_tv_state)));
    }

    /**
     * Sends a down at y 500 and one move to 500 + dy with no up, so a positive dy drags downward;
     * both events share one timestamp.
     */
    static void drag(View knob, int dy) {
        long now = SystemClock.uptimeMillis();
        knob.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 500, 0));
        knob.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 500 + dy, 0));
        Host.idleFor(100);
    }

    @Test
    public void theMatrixShowsAndKeepsEachOutputsInputs() {
        tap(R.id.ll_bottom_matrix);
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.ll_matrix);
        ListView inputs = (ListView) main.findViewById(R.id.matrix_lv);
        // Like the strips, the matrix builds 16 output tabs and shows 8 of them.
        assertEquals(16, tabs.getChildCount());
        assertEquals(8, shown(tabs));
        assertEquals("OUT 3", text(tabs.getChildAt(2).findViewById(R.id.matrix_tv_type)));

        tabs.getChildAt(2).performClick();
        Host.idleFor(100);
        assertEquals(R.mipmap.mix_priority_selected, image(tabs.getChildAt(2).findViewById(R.id.matrix_img_state)));
        assertEquals(R.mipmap.mix_priority_normal, image(tabs.getChildAt(0).findViewById(R.id.matrix_img_state)));
        // The matrix adapter's items are Booleans, one per input, and are true where that input is
        // routed to the selected output; in the demo only index 2 is routed to OUT 3.
        assertTrue(((Bundle) tabs.getChildAt(2).getTag()).getBoolean("state"));
        for (int i = 0; i < 16; i++) {
            assertEquals(i == 2, inputs.getAdapter().getItem(i));
        }
        assertEquals(R.mipmap.switch_on, image(inputs.getChildAt(2).findViewById(R.id.text_slide_arrow_img)));

        // Switching input 0 on for OUT 3, viewing OUT 1 and then coming back shows that each
        // output keeps its own routes.
        tapRow(inputs, 0);
        tabs.getChildAt(0).performClick();
        Host.idleFor(100);
        assertEquals(false, inputs.getAdapter().getItem(2));
        tabs.getChildAt(2).performClick();
        Host.idleFor(100);
        assertEquals(true, inputs.getAdapter().getItem(0));
        assertEquals(R.mipmap.switch_on, image(inputs.getChildAt(0).findViewById(R.id.text_slide_arrow_img)));
        assertFalse(((Bundle) tabs.getChildAt(2).getTag()).getBoolean("state"));
    }

    @Test
    public void hidingAChannelHidesItsStripAndMatrixTab() {
        tap(R.id.ll_bottom_settings);
        tap(R.id.ll_settings_input);
        ListView list = (ListView) main.findViewById(R.id.settings_lv);
        assertEquals("输入通道 1", text(list.getChildAt(0).findViewById(R.id.text_slide_arrow_tv)));
        tapRow(list, 0);
        // Hiding input row 0 in settings sets input strip 0 to GONE, and a second tap shows it
        // again.
        assertEquals(View.GONE, strips(0).getChildAt(0).getVisibility());
        tapRow(list, 0);
        assertEquals(View.VISIBLE, strips(0).getChildAt(0).getVisibility());

        tap(R.id.rl_back);
        // rl_back leaves the channel list and shows the settings menu again.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_settings_contents).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_settings_show).getVisibility());

        tap(R.id.ll_settings_output);
        tapRow(list, 1);
        // An output hidden in settings disappears both as a strip and as a matrix tab, and comes
        // back in both places.
        assertEquals(View.GONE, strips(1).getChildAt(1).getVisibility());
        assertEquals(View.GONE, ((ViewGroup) main.findViewById(R.id.ll_matrix)).getChildAt(1).getVisibility());
        tapRow(list, 1);
        assertEquals(View.VISIBLE, strips(1).getChildAt(1).getVisibility());
        assertEquals(View.VISIBLE, ((ViewGroup) main.findViewById(R.id.ll_matrix)).getChildAt(1).getVisibility());
    }

    @Test
    public void settingsRowsReconnectClearAndShowTheVersion() throws Exception {
        tap(R.id.ll_bottom_settings);
        tap(R.id.ll_settings_reconnect);
        assertEquals("已经重连设备~~", ShadowToast.getTextOfLatestToast());

        // A saved layout file is written first, so the test can show that clearing the cache keeps
        // it.
        File kept = new File(Config.APP_PATH, "TigerProXPutOpen");
        kept.getParentFile().mkdirs();
        Files.write(kept.toPath(), new byte[]{'1'});
        tap(R.id.ll_settings_wrap_cache);
        assertEquals("缓存已清空!", ShadowToast.getTextOfLatestToast());
        assertTrue(kept.exists());

        tap(R.id.ll_settings_about);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_settings_show_about).getVisibility());
        assertEquals("当前版本：1.0", text(main.findViewById(R.id.version)));
    }

    @Test
    public void exitAsksThenLogsOutOrCancels() throws Exception {
        tap(R.id.iv_login);
        PopupWindow exit = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(exit.isShowing());
        exit.getContentView().findViewById(R.id.cancel).performClick();
        assertFalse(exit.isShowing());

        tap(R.id.ll_bottom_settings);
        tap(R.id.ll_settings_exit);
        exit = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(exit.isShowing());
        exit.getContentView().findViewById(R.id.logout).performClick();
        // Logging out saves one flag per strip for each of the two pages, joined by split: the 8
        // shown demo channels as 1 and the 8 hidden ones as 0.
        assertEquals("1111111100000000split1111111100000000",
                new String(Files.readAllBytes(new File(Config.APP_PATH, "TigerProXPutOpen").toPath())));
        assertTrue(main.isFinishing());

        // openDemo runs again to get a second main screen, which the back key is expected to
        // finish.
        openDemo();
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // The meters' demo workers end with the screens.
        assertTrue(workersRun());
        Host.closeAll();
        // Host.await waits until no demo worker thread is left after closeAll.
        assertTrue(Host.await(() -> !workersRun()));
    }

    private static boolean workersRun() {
        // Matches by class-name suffix across every live thread's stack, so a WorkerThread nested
        // in any class whose name ends in Fragment counts.
        return Thread.getAllStackTraces().keySet().stream().anyMatch(thread -> Arrays.stream(thread.getStackTrace())
                .anyMatch(frame -> frame.getClassName().endsWith("Fragment$WorkerThread")));
    }
}
