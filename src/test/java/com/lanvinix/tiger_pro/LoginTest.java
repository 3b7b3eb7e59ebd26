/*
 * Robolectric tests of the login screen against an in-process DspDevice. Each test sets the host's
 * network and storage through Host.setUp, starts a fresh device, and stops it afterwards. The UI
 * tests type into the login fields and tap buttons, then check toasts, the activity started next,
 * the saved login data, the search popup and the device's client list. Two tests check
 * DeviceInfo's byte round trip and a failing Client singleton without any UI. Replies arrive on
 * background threads, so the outcomes are awaited with Host.await or Host.idleFor.
 */
package com.lanvinix.tiger_pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.lanvinix.tiger_pro.activity.LoginActivity;
import com.lanvinix.tiger_pro.activity.MainActivity;
import com.lanvinix.tiger_pro.bean.Config;
import com.lanvinix.tiger_pro.bean.DeviceInfo;
import com.lanvinix.tiger_pro.udp.Client;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

import device.DspDevice;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * A new device for each test, listening until tearDown stops it.
     */
    private DspDevice device;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        device = new DspDevice().start();
    }

    @After
    public void tearDown() {
        // Stopping closes the device's sockets, so the next test's device can bind the same
        // address and port again.
        device.stop();
    }

    private static LoginActivity open() {
        // setup() brings the activity to resumed, so its fields and click handlers are ready.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static String text(LoginActivity login, int id) {
        return ((EditText) login.findViewById(id)).getText().toString();
    }

    /** Types the three fields and taps login. */
    private static void login(LoginActivity login, String ip, String user, String pwd) {
        ((EditText) login.findViewById(R.id.ip)).setText(ip);
        ((EditText) login.findViewById(R.id.user_name)).setText(user);
        ((EditText) login.findViewById(R.id.pwd)).setText(pwd);
        // performClick runs the click handler on the test thread before it returns; anything that
        // needs a network reply must be waited for afterwards.
        login.findViewById(R.id.login).performClick();
    }

    @Test
    public void loginOpensTheMainScreenOrSaysWhy() throws Exception {
        LoginActivity login = open();
        login(login, "127.0.0.2", "admin", "wrong");
        assertTrue(Host.await(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("请确认IP地址和帐号密码或检查设备是否在局域网内!", ShadowToast.getTextOfLatestToast());

        // Only three dotted parts, so the IP check rejects it before any sending, and the toast is
        // asserted at once with no wait.
        login(login, "127.0.0", "admin", "admin");
        assertEquals("请输入正确的IP地址!", ShadowToast.getTextOfLatestToast());
        // A valid IP with an empty user name gives its own message, again without waiting.
        login(login, "127.0.0.2", "", "admin");
        assertEquals("IP地址及用户名、密码不能为空!", ShadowToast.getTextOfLatestToast());

        // Nothing listens on 127.0.0.9. The button stays disabled while the attempt is pending,
        // and moving the looper clock on 5000 ms fires the app's timeout, which shows the timeout
        // toast and re-enables the button.
        login(login, "127.0.0.9", "admin", "admin");
        assertTrue(!login.findViewById(R.id.login).isClickable());
        Host.idleFor(5000);
        assertEquals("连接超时，请检查设备是否在线后重试！", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.login).isClickable());

        login(login, "127.0.0.2", "admin", "admin");
        assertTrue(Host.await(() -> shadowOf(login).peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Config.ISLOGIN);
        // Exactly one client: the device records a client only when the user and password match,
        // so the earlier refused and timed-out attempts add none.
        assertEquals(1, device.clients.size());
    }

    @Test
    public void theNextStartRefillsTheLastLogin() throws Exception {
        LoginActivity login = open();
        login(login, "127.0.0.2", "admin", "admin");
        assertTrue(Host.await(() -> shadowOf(login).peekNextStartedActivity() != null));
        // The successful login writes its data under Config.APP_PATH, which here lies inside the
        // application's files directory.
        assertTrue(new File(Config.APP_PATH, "TigerProLoginDATA").exists());
        assertTrue(Config.APP_PATH.startsWith(RuntimeEnvironment.getApplication().getFilesDir().getPath()));

        // A second screen opened afterwards fills all three fields from that saved data.
        LoginActivity next = open();
        assertEquals("127.0.0.2", text(next, R.id.ip));
        assertEquals("admin", text(next, R.id.user_name));
        assertEquals("admin", text(next, R.id.pwd));
    }

    @Test
    public void searchListsTheDeviceAndFillsTheIpField() throws Exception {
        LoginActivity login = open();
        login.findViewById(R.id.search).performClick();
        // The sleep gives the device's receiving thread real time to answer the search. idleFor
        // then runs what the app posted to the main looper within 3 s of looper time, by which
        // point the popup list is built.
        Thread.sleep(1000);
        Host.idleFor(3000);
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_load_more_ip_address);
        // One device answered, so the list has one row; clicking that row puts the device's
        // address into the IP field.
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals("127.0.0.2", text(login, R.id.ip));

        // With the device stopped, nothing answers, so the same wait ends in the no-device toast
        // instead.
        device.stop();
        login.findViewById(R.id.search).performClick();
        Thread.sleep(1000);
        Host.idleFor(3000);
        assertEquals("暂未检测到设备...", ShadowToast.getTextOfLatestToast());
    }

    /** The 256-byte device info the app writes reads back the same. */
    @Test
    public void deviceInfoReadsBackWhatItWrites() {
        // The IP is padded with zeros to 16 bytes; trim() below strips those zero bytes, since it
        // removes every character up to a space.
        DeviceInfo written = new DeviceInfo(new byte[16], (short) 8, (short) 6, Arrays.copyOf("127.0.0.2".getBytes(), 16), 0x40);
        // getDeviceInfoData writes the 256 bytes and the byte[] constructor parses them, so the
        // asserts check that the two agree field by field.
        DeviceInfo info = new DeviceInfo(written.getDeviceInfoData());
        assertEquals(8, info.getInput_channel());
        assertEquals(6, info.getOutput_channel());
        assertEquals("127.0.0.2", new String(info.getNcIP()).trim());
        assertEquals(0x40, info.getBaudRate());
    }

    /** A client that cannot join the search group is not handed out, and the next call tries again. */
    @Test
    public void aClientThatCannotJoinTheGroupIsNotKept() throws Exception {
        // Reflection reaches the private static singleton so the test can clear it and put it
        // back.
        Field single = Client.class.getDeclaredField("singleInstance");
        single.setAccessible(true);
        Object kept = single.get(null);
        String group = Config.SERVER_MULTICAST_IP;
        int port = Config.LOCAL_CURRENT_PORT;
        single.set(null, null);
        Config.SERVER_MULTICAST_IP = "127.0.0.1";
        try {
            assertThrows(IllegalStateException.class, Client::getInstance);
            // The field is still null after the failure, so no half-built client is handed out to
            // later calls.
            assertNull(single.get(null));
        } finally {
            // Restores the shared statics and the old instance so the tests that follow see them
            // as before.
            Config.SERVER_MULTICAST_IP = group;
            Config.LOCAL_CURRENT_PORT = port;
            single.set(null, kept);
        }
    }

    @Test
    public void theIpCheckTakesOnlyFourNumbersUpTo255() throws Exception {
        LoginActivity login = open();
        for (String bad : new String[]{"1.2.3", "a.b.c.d.e", "1.2.3.4.5", "256.1.1.1"}) {
            login(login, bad, "admin", "admin");
            assertEquals(bad, "请输入正确的IP地址!", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        login(login, "127.250.250.250", "admin", "admin");
        // A valid address with every part at most 255 gives no toast by the time the click
        // returns.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
