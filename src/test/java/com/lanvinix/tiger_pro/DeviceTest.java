/*
 * Runs the main screen against a DspDevice on the local machine and checks that state flows both
 * ways: values the device holds appear on the screen, taps reach the device, and messages from
 * another controller update either side. Each test starts a fresh device and LoginActivity. login
 * fills in the device's address and credentials and waits for the next activity; open also waits
 * until the device's channel names and scene have arrived, then settles. send frames each payload
 * as a single-packet TagNetMsg datagram from msg_src OTHER, addressed either to the device's
 * server port or to the app's local port. One test stops the device and feeds the app crafted
 * messages instead.
 */
package com.lanvinix.tiger_pro;

import static com.lanvinix.tiger_pro.DemoTest.drag;
import static com.lanvinix.tiger_pro.DemoTest.image;
import static com.lanvinix.tiger_pro.DemoTest.row;
import static com.lanvinix.tiger_pro.DemoTest.tapRow;
import static com.lanvinix.tiger_pro.DemoTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanvinix.tiger_pro.activity.LoginActivity;
import com.lanvinix.tiger_pro.activity.MainActivity;
import com.lanvinix.tiger_pro.bean.Config;
import com.lanvinix.tiger_pro.bean.DeviceParamData;
import com.lanvinix.tiger_pro.bean.TagNetMsg;
import com.lanvinix.tiger_pro.bean.VertexControlData;
import com.lanvinix.tiger_pro.utils.TypeChange;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import device.DspDevice;

/** The main screen after a login against the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    /** msg_src of another controller, 127.0.0.3. */
    private static final int OTHER = 0x0300007F;
    private DspDevice device;
    private LoginActivity login;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        device = new DspDevice().start();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Stops the stand-in, lets its last packets in, then closes the screens. */
    @After
    public void tearDown() throws Exception {
        device.stop();
        Thread.sleep(200);
        Host.closeAll();
    }

    /** Logs in to the stand-in by tapping. */
    private void login() throws Exception {
        ((EditText) login.findViewById(R.id.ip)).setText(device.address);
        ((EditText) login.findViewById(R.id.user_name)).setText(device.user);
        ((EditText) login.findViewById(R.id.pwd)).setText(device.password);
        login.findViewById(R.id.login).performClick();
        // The next activity starts asynchronously, so the test waits for it rather than idling
        // once.
        assertTrue(Host.await(() -> shadowOf(login).peekNextStartedActivity() != null));
    }

    /** Logs in, opens the main screen and waits for the device's data. */
    private void open() throws Exception {
        login();
        main = Host.startedFrom(login, MainActivity.class);
        // An output strip 0 named Spk together with a non-empty scene label shows that the
        // device's names and scene have reached the screen.
        assertTrue(Host.await(() -> strips(1).getChildCount() > 0
                && text(strips(1).getChildAt(0).findViewById(R.id.xput_tv_type)).startsWith("Spk")
                && text(main.findViewById(R.id.tv_scene)).length() > 0));
        settle();
    }

    private static void settle() throws InterruptedException {
        // Sleeps in real time for packets still in flight, then idles so their UI updates run.
        Thread.sleep(300);
        Host.idleFor(100);
    }

    private ViewGroup strips(int page) {
        return DemoTest.strips(main, page);
    }

    private ViewGroup tabs() {
        return (ViewGroup) main.findViewById(R.id.ll_matrix);
    }

    private void tap(int id) {
        main.findViewById(id).performClick();
        Host.idleFor(100);
    }

    /** Sends a message from another controller (msg_src 127.0.0.3), to the stand-in or to the app. */
    private static void send(String to, int port, int type, int sub, int tag, int buflen, byte[] data) throws Exception {
        // msg_len counts the 32-byte header plus the payload. buflen is passed separately, so a
        // test can claim more bytes than it sends. Packet number 0 of 1 marks a single-packet
        // message, and ack and crc are 0.
        byte[] bytes = new TagNetMsg(32 + data.length, buflen, data.length, OTHER, type, (byte) sub, tag, 0, 1, 0, 0,
                data).getTagNetMsg();
        // A fresh socket is opened for each message and closed by try-with-resources; no reply is
        // read.
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.send(new DatagramPacket(bytes, bytes.length, new InetSocketAddress(to, port)));
        }
    }

    private void control(int index, int item, int... val) throws Exception {
        // Values are zero-padded to four, so control(116, 3, 4, 1, 0) sends a count of 3 with the
        // values {4, 1, 0, 0}.
        byte[] data = new VertexControlData(index, item, val.length, Arrays.copyOf(val, 4)).getVertexControlData();
        send(device.address, Config.SERVER_PORT, 96, 0, 0, data.length, data);
    }

    private static void toApp(int type, int sub, int tag, int buflen, byte[] data) throws Exception {
        send("127.0.0.1", Config.LOCAL_CURRENT_PORT, type, sub, tag, buflen, data);
    }

    private static void toApp(int type, byte[] data) throws Exception {
        // Defaults are sub 0, tag 0 and a buflen equal to the payload length.
        toApp(type, 0, 0, data.length, data);
    }

    @Test
    public void thePagesFollowTheDeviceAndTheSavedLists() throws Exception {
        open();
        // The device reports 8 inputs and 8 outputs, so 8 strips are built per page instead of the
        // demo's 16.
        assertEquals(8, strips(0).getChildCount());
        assertEquals(8, strips(1).getChildCount());
        String[] labels = {"OUT 1", "OUT 2", "OUT 3", "OUT 4", "OUT 5", "OUT 6", "OUT 7", "OUT 8",
                "AM", "AFC", "AEC Local", "AEC Remote", "ANS", "REC"};
        assertEquals(labels.length, tabs().getChildCount());
        for (int i = 0; i < labels.length; i++) {
            View tab = tabs().getChildAt(i);
            View second = tab.findViewById(R.id.matrix_tv_type2);
            // The second label line is joined with a space only when it is visible, giving for
            // example AEC Local.
            assertEquals(labels[i], (text(tab.findViewById(R.id.matrix_tv_type))
                    + (second.getVisibility() == View.VISIBLE ? " " + text(second) : "")));
        }
        File saved = new File(Config.APP_PATH, "TigerProXPutOpen");
        // There are 13 and 14 flags, the same counts as the 8 input rows plus 5 addition rows of
        // the settings input list and as the 14 matrix tabs.
        assertEquals("1111111111111split11111111111111", new String(Files.readAllBytes(saved.toPath())));

        tap(R.id.ll_bottom_settings);
        tap(R.id.ll_settings_input);
        // Hiding input 1, logging out and then logging in to a new device shows that the hidden
        // flag outlives the session.
        tapRow((ListView) main.findViewById(R.id.settings_lv), 1);
        tap(R.id.iv_login);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.logout).performClick();
        // tearDown is called by hand to stop the first device and close its screens; @After runs
        // it again for the second device.
        tearDown();
        device = new DspDevice().start();
        open();
        assertEquals(View.GONE, strips(0).getChildAt(1).getVisibility());
        assertEquals(View.VISIBLE, strips(0).getChildAt(2).getVisibility());
    }

    @Test
    public void stripsShowTheDeviceAndSendTheUsersChanges() throws Exception {
        device.inMute[1] = true;
        // Gains are in hundredths of a dB: -2000 shows as -20.0dB and -500 as -5.0dB.
        device.inGain[2] = -2000;
        device.outMute[0] = true;
        device.outGain[1] = -500;
        open();
        View in0 = strips(0).getChildAt(0), in2 = strips(0).getChildAt(2);
        // Input strips take the device's names, such as Mic 1, and start at its gain, here 0.0dB.
        assertEquals("Mic 1", text(in0.findViewById(R.id.xput_tv_type)));
        assertEquals("0.0dB", text(in0.findViewById(R.id.xput_tv_state)));
        assertEquals(R.drawable.channel_mute, image(strips(0).getChildAt(1).findViewById(R.id.xput_img_bg)));
        assertEquals("-20.0dB", text(in2.findViewById(R.id.xput_tv_state)));
        assertEquals("Spk 1", text(strips(1).getChildAt(0).findViewById(R.id.xput_tv_type)));
        assertEquals(R.drawable.channel_mute, image(strips(1).getChildAt(0).findViewById(R.id.xput_img_bg)));
        assertEquals("-5.0dB", text(strips(1).getChildAt(1).findViewById(R.id.xput_tv_state)));
        // Level reports: -20 dB gives the device's level -4400, shown as 10000 - 4583.
        assertTrue(Host.await(() -> in2.findViewById(R.id.volume_channel_img_bg_miss).getBackground().getLevel() == 5417));

        in0.findViewById(R.id.xput_img_bg).performClick();
        // Muting and then dragging to the bottom must reach the device as mute on and gain -7200,
        // that is -72.0dB.
        drag(in0.findViewById(R.id.volume_channel_push), 10000);
        assertTrue(Host.await(() -> device.inMute[0] && device.inGain[0] == -7200));
        tap(R.id.ll_bottom_output);
        View out2 = strips(1).getChildAt(2);
        out2.findViewById(R.id.xput_img_bg).performClick();
        drag(out2.findViewById(R.id.volume_channel_push), 10000);
        assertTrue(Host.await(() -> device.outMute[2] && device.outGain[2] == -7200));

        toApp(97, new VertexControlData(8, 2, 1, new int[]{1, 0, 0, 0}).getVertexControlData());
        toApp(97, new VertexControlData(219 + 8, 1, 1, new int[]{1, 0, 0, 0}).getVertexControlData());
        // Both changes go to the device from OTHER. The assertion below expects index 3 item 2
        // value 1 to mute input strip 3, and index 222 item 3 value -1200 to show -12.0dB on
        // output strip 3.
        control(3, 2, 1);
        control(219 + 3, 3, -1200);
        assertTrue(Host.await(() -> image(strips(0).getChildAt(3).findViewById(R.id.xput_img_bg)) == R.drawable.channel_mute
                && text(strips(1).getChildAt(3).findViewById(R.id.xput_tv_state)).equals("-12.0dB")));
    }

    @Test
    public void theMatrixFollowsTheDeviceAndSendsLinkedRoutes() throws Exception {
        // In the device's mixer arrays 0 marks a route that is on and 1 one that is off, while
        // autoMix uses 1 for a member, as the assertions on the matrix rows show.
        device.allMixer[0][3] = 0;
        device.inafcMixer[0][2] = 0;
        device.autoMix[5] = 1;
        open();
        tap(R.id.ll_bottom_matrix);
        ListView inputs = (ListView) main.findViewById(R.id.matrix_lv);
        assertEquals(true, inputs.getAdapter().getItem(0));
        assertEquals(true, inputs.getAdapter().getItem(3));
        assertEquals(false, inputs.getAdapter().getItem(1));
        // After the 8 outputs, tab 8 is AM and tab 9 is AFC.
        tabs().getChildAt(8).performClick();
        assertEquals(true, inputs.getAdapter().getItem(5));
        tabs().getChildAt(9).performClick();
        assertEquals(true, inputs.getAdapter().getItem(2));

        // Input 1 joins AFC; then AFC goes to OUT 1, where input 1 is routed directly: that route is switched off.
        tapRow(inputs, 0);
        assertTrue(Host.await(() -> device.inafcMixer[0][0] == 0));
        tabs().getChildAt(0).performClick();
        tapRow(inputs, 1);
        tapRow(inputs, 9);
        // Row 1 routes input 1 to OUT 1; row 9 is the AFC row and maps to allMixer column 16.
        assertTrue(Host.await(() -> device.allMixer[0][1] == 0 && device.allMixer[0][16] == 0 && device.allMixer[0][0] == 1));
        assertEquals(false, inputs.getAdapter().getItem(0));
        tabs().getChildAt(8).performClick();
        tapRow(inputs, 2);
        assertTrue(Host.await(() -> device.autoMix[2] == 1));

        // A change sent to the device by OTHER with index 116 and values 4, 1, 0 is expected to
        // switch on input 4 for OUT 2.
        control(116, 3, 4, 1, 0);
        tabs().getChildAt(1).performClick();
        assertTrue(Host.await(() -> Boolean.TRUE.equals(inputs.getAdapter().getItem(4))));
    }

    /** Without AM: switching an input off AFC keeps its direct route, and the last row is the last input. */
    @Test
    public void additionOutputsSwitchOnlyTheirOwnInputs() throws Exception {
        // Without AM the tab at index 8 is AFC, and rows 2 and 7 switch inputs 2 and 7 off and on
        // in the AFC mixer.
        device.features = DspDevice.AFC | DspDevice.AEC | DspDevice.ANS | DspDevice.USB;
        device.allMixer[0][16] = 0;
        device.allMixer[0][2] = 0;
        device.inafcMixer[0][2] = 0;
        open();
        tap(R.id.ll_bottom_matrix);
        ListView inputs = (ListView) main.findViewById(R.id.matrix_lv);
        tabs().getChildAt(8).performClick();
        tapRow(inputs, 2);
        tapRow(inputs, 7);
        assertTrue(Host.await(() -> device.inafcMixer[0][2] == 1 && device.inafcMixer[0][7] == 0));
        settle();
        // settle() gives any follow-up change time to reach the device before the untouched values
        // are checked.
        assertEquals(0, device.allMixer[0][2]);
        assertEquals(1, device.inafcMixer[0][16]);
    }

    /** Without USB, the last addition output (ANS) is not REC: with the automix bypassed, AM is locked there. */
    @Test
    public void withoutUsbTheAnsOutputLocksAm() throws Exception {
        device.features = DspDevice.AM | DspDevice.AFC | DspDevice.AEC | DspDevice.ANS;
        device.bypass = 1;
        open();
        tap(R.id.ll_bottom_matrix);
        ListView inputs = (ListView) main.findViewById(R.id.matrix_lv);
        // With AM present and no USB, tabs 8 to 12 are AM, AFC, AEC Local, AEC Remote and ANS, so
        // tab 12 is ANS; row 8 is the AM row.
        tabs().getChildAt(12).performClick();
        View am = row(inputs, 8);
        assertEquals("AM", text(am.findViewById(R.id.text_slide_arrow_tv)));
        assertEquals(View.VISIBLE, am.findViewById(R.id.lock).getVisibility());
    }

    /** An input that joins the automix and leaves it again gets its direct route back. */
    @Test
    public void leavingTheAutomixRestoresTheDirectRoute() throws Exception {
        device.allMixer[0][19] = 0;
        device.allMixer[0][3] = 0;
        open();
        // The two messages differ only in their third value, 1 then 0; the wait is for
        // Config.AUTOMIXER_DATA[3] to return to 0.
        toApp(97, new VertexControlData(107, 6, 3, new int[]{3, 0, 1, 0}).getVertexControlData());
        toApp(97, new VertexControlData(107, 6, 3, new int[]{3, 0, 0, 0}).getVertexControlData());
        assertTrue(Host.await(() -> Config.AUTOMIXER_DATA[3] == 0));
        settle();
        assertEquals(0, Config.ALL_MIXER_DATA[0][3]);
        tap(R.id.ll_bottom_matrix);
        assertEquals(true, ((ListView) main.findViewById(R.id.matrix_lv)).getAdapter().getItem(3));
    }

    @Test
    public void scenesFollowTheDevice() throws Exception {
        open();
        // trim() drops the NUL padding of scene names along with spaces, since String.trim removes
        // every char up to U+0020.
        assertEquals("Meeting", text(main.findViewById(R.id.tv_scene)).trim());
        tap(R.id.select_scene);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView scenes = (ListView) popup.getContentView().findViewById(R.id.pop_listView);
        Host.idleFor(100);
        assertEquals(3, scenes.getAdapter().getCount());
        assertEquals("Lecture", scenes.getAdapter().getItem(1).toString().trim());

        // The device's gain is changed before the pick, so -30.0dB on the strip shows that the app
        // reloads channel data on a scene change.
        device.inGain[0] = -3000;
        // Row 1 is scene id 2, as the device's current scene shows.
        scenes.performItemClick(scenes.getChildAt(1), 1, 1);
        assertTrue(Host.await(() -> device.currentScene == 2
                && text(strips(0).getChildAt(0).findViewById(R.id.xput_tv_state)).equals("-30.0dB")));
        assertEquals("Lecture", text(main.findViewById(R.id.tv_scene)).trim());

        // Adding, renaming and deleting on the device must reach the app's scene lists without any
        // request, leaving Meeting, Talk, Party.
        device.addScene(4, "Party");
        device.renameScene(2, "Talk");
        device.deleteScene(3);
        assertTrue(Host.await(() -> Config.SCENE_NAME_LIST.size() == 3
                && text(main.findViewById(R.id.tv_scene)).trim().equals("Talk")));
        assertEquals("[Meeting, Talk, Party]", Config.SCENE_NAME_LIST.toString().replace("\0", ""));

        // A type 59 message with tag 4 and no payload is expected to make 4 the current scene and
        // label it 场景 4.
        toApp(59, 0, 4, 0, new byte[0]);
        assertTrue(Host.await(() -> text(main.findViewById(R.id.tv_scene)).equals("场景 4")));
        assertEquals(4, Config.CURRENT_SCENE);
    }

    /** Only the last pick is highlighted, also when the list was scrolled. */
    @Test
    public void aScenePickMovesTheHighlight() throws Exception {
        // Scenes 4 to 30 make a list of 30 rows, long enough to scroll.
        for (int i = 4; i <= 30; i++) {
            device.sceneIds.add((short) i);
            device.sceneNames.add("Scene " + i);
        }
        open();
        pickScene(1);
        ListView scenes = pickScene(2);
        // 0xFFFFFFFF and 0xFF009BFE are the adapter's white and blue rows; only row 2, the last
        // pick, is blue.
        assertEquals(0xFFFFFFFF, background(scenes.getChildAt(1)));
        assertEquals(0xFF009BFE, background(scenes.getChildAt(2)));
        pickScene(25);
        // Row 25 is scene id 26. After reopening and scrolling to the top, row 2 must have lost
        // its blue, even though its view may have been recycled.
        assertTrue(Host.await(() -> device.currentScene == 26));
        tap(R.id.select_scene);
        scenes.setSelection(0);
        Host.idleFor(100);
        assertEquals(0xFFFFFFFF, background(scenes.getChildAt(2)));
    }

    /** Opens the scene popup and picks a row, scrolling to it when it is not shown. */
    private ListView pickScene(int row) {
        tap(R.id.select_scene);
        ListView scenes = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.pop_listView);
        Host.idleFor(100);
        // Rows beyond the last visible one have no child view until the list is scrolled to them.
        if (row > scenes.getLastVisiblePosition()) {
            scenes.setSelection(row);
            Host.idleFor(100);
        }
        scenes.performItemClick(scenes.getChildAt(row - scenes.getFirstVisiblePosition()), row, row);
        Host.idleFor(100);
        return scenes;
    }

    private static int background(View row) {
        // setBackgroundColor leaves a ColorDrawable as the row background, hence the cast.
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    @Test
    public void heartbeatsAreAnsweredAndTheirEndClosesTheScreen() throws Exception {
        open();
        // A client count of 2 or more shows the app kept answering; once the device stops, the
        // main screen must finish and ISLOGIN must turn false.
        assertTrue(Host.await(() -> device.clients.values().stream().anyMatch(n -> n >= 2)));
        device.stop();
        assertTrue(Host.await(16, () -> main.isFinishing()));
        assertFalse(Config.ISLOGIN);
    }

    @Test
    public void logoutTellsTheDeviceAndClosesTheScreen() throws Exception {
        open();
        // Exactly one client is registered after login, and logging out must remove it.
        assertEquals(1, device.clients.size());
        tap(R.id.iv_login);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.logout).performClick();
        assertTrue(Host.await(() -> device.clients.isEmpty()));
        assertTrue(main.isFinishing());
    }

    @Test
    public void settingsListsLockTheAdditionInputsAndClearTheCache() throws Exception {
        open();
        tap(R.id.ll_bottom_settings);
        tap(R.id.ll_settings_input);
        ListView list = (ListView) main.findViewById(R.id.settings_lv);
        String[] additions = {"AM", "AFC", "Local AEC", "ANS", "PLAY"};
        for (int i = 0; i < additions.length; i++) {
            // Rows 8 to 12 are the five addition inputs. Each shows switch_off and a lock and has
            // no click listener, so it cannot be toggled.
            View row = row(list, 8 + i);
            assertEquals(additions[i], text(row.findViewById(R.id.text_slide_arrow_tv)));
            assertEquals(R.mipmap.switch_off, image(row.findViewById(R.id.text_slide_arrow_img)));
            assertEquals(View.VISIBLE, row.findViewById(R.id.lock).getVisibility());
            assertFalse(row.findViewById(R.id.text_slide_arrow_img).hasOnClickListeners());
        }

        assertTrue(new File(Config.APP_PATH).exists());
        tap(R.id.rl_back);
        tap(R.id.ll_settings_wrap_cache);
        // Clearing the cache here removes the whole APP_PATH directory.
        assertFalse(new File(Config.APP_PATH).exists());
    }

    /** A double-DSP device (32 in, 32 out), which the stand-in does not play, fed as crafted messages. */
    @Test
    public void doubleDspLayoutsFromCraftedMessages() throws Exception {
        login();
        // The device stops right after login, so only the crafted messages below feed the screen.
        device.stop();
        main = Host.startedFrom(login, MainActivity.class);
        Host.idleFor(100);
        byte[] info = new byte[256];
        // Bytes 16 and 18 set to 32, together with the feature word at 172, are expected to give
        // 32 strips per page and 38 tabs, that is 32 outputs plus the six addition tabs.
        info[16] = 32;
        info[18] = 32;
        System.arraycopy(TypeChange.intToByte(DspDevice.AM | DspDevice.AFC | DspDevice.AEC | DspDevice.ANS
                | DspDevice.USB | 0x200000), 0, info, 172, 4);
        toApp(17, info);
        assertTrue(Host.await(() -> strips(0).getChildCount() == 32 && strips(1).getChildCount() == 32));
        assertEquals(38, tabs().getChildCount());

        // A type-0 block shorter than the 488 bytes its flags span gives the scene names only.
        assertNull(new DeviceParamData(new byte[484], true).getInput_mute());
        byte[] mutes = new byte[488];
        mutes[132 + 3] = (byte) 0x80; // input 32
        mutes[140] = 0x04; // output 3
        toApp(49, mutes);
        byte[] gains = new byte[260];
        // With a first byte of 1, input gains sit at 4 + 4i and output gains at 132 + 4i, since 4
        // + 4 × 32 = 132. So -1500 shows as -15.0dB on input 0, and -600 shows as -6.0dB on output
        // 31.
        gains[0] = 1;
        System.arraycopy(TypeChange.intToByte(-1500), 0, gains, 4, 4);
        System.arraycopy(TypeChange.intToByte(-600), 0, gains, 132 + 4 * 31, 4);
        toApp(49, gains);
        for (int type = 3; type <= 4; type++) {
            byte[] names = new byte[514];
            names[0] = (byte) type;
            // Names are 16 bytes each from offset 2, so 2 + 16 × 31 is channel 31, and 514 = 2 +
            // 16 × 32 holds every name. Blocks 3 and 4 together name input 31 and output 31 Dante
            // 32.
            System.arraycopy("Dante 32".getBytes(), 0, names, 2 + 16 * 31, 8);
            toApp(49, names);
        }
        byte[] levels = new byte[908];
        // Levels are two-byte values, inputs from offset 0 and outputs from 844. -4800 on input 31
        // shows as 5000 and -2400 on output 31 as 7500, which is 10000 minus the value's size
        // divided by 0.96, the same scale as -4400 giving 10000 - 4583.
        System.arraycopy(TypeChange.shortTobyte((short) -4800), 0, levels, 2 * 31, 2);
        System.arraycopy(TypeChange.shortTobyte((short) -2400), 0, levels, 844 + 2 * 31, 2);
        toApp(101, levels);
        // Index 321 + 4, item 1, value 1 is expected to mute output strip 4, as checked below.
        toApp(97, new VertexControlData(321 + 4, 1, 1, new int[]{1, 0, 0, 0}).getVertexControlData());

        View in31 = strips(0).getChildAt(31), out31 = strips(1).getChildAt(31);
        assertTrue(Host.await(() -> image(strips(1).getChildAt(4).findViewById(R.id.xput_img_bg)) == R.drawable.channel_mute
                && out31.findViewById(R.id.volume_channel_img_bg_miss).getBackground().getLevel() == 7500));
        assertEquals(R.drawable.channel_mute, image(in31.findViewById(R.id.xput_img_bg)));
        assertEquals(R.drawable.channel_mute, image(strips(1).getChildAt(2).findViewById(R.id.xput_img_bg)));
        assertEquals("-15.0dB", text(strips(0).getChildAt(0).findViewById(R.id.xput_tv_state)));
        assertEquals("-6.0dB", text(out31.findViewById(R.id.xput_tv_state)));
        assertEquals("Dante 32", text(in31.findViewById(R.id.xput_tv_type)));
        assertEquals("Dante 32", text(out31.findViewById(R.id.xput_tv_type)));
        assertEquals(5000, in31.findViewById(R.id.volume_channel_img_bg_miss).getBackground().getLevel());
    }

    @Test
    public void sceneRecordsPastTheirBoundsAreSkipped() throws Exception {
        open();
        byte[] records = new byte[100];
        for (int i = 0; i < 3; i++) {
            // Three 32-byte records, each with an id at byte 2 and a one-letter name at byte 12,
            // fill bytes 0 to 95 of the 100 sent.
            records[32 * i + 2] = (byte) (i + 1);
            records[32 * i + 12] = (byte) ('A' + i);
        }
        // A buflen of 128 covers a fourth record whose bytes never arrive; only the three complete
        // records may become scenes.
        toApp(93, 0, 1, 128, records);
        assertTrue(Host.await(() -> text(main.findViewById(R.id.tv_scene)).startsWith("A")));
        assertEquals(3, Config.SCENE_NAME_LIST.size());
        // The follow-up messages with subtypes 1 to 3 carry 27 or 3 bytes, less than one record,
        // and must leave the three scenes and the label A unchanged.
        toApp(93, 1, 0, 27, new byte[27]);
        toApp(93, 2, 0, 3, new byte[]{0, 0, 1});
        toApp(93, 3, 0, 27, new byte[27]);
        settle();
        assertEquals(3, Config.SCENE_ID_LIST.size());
        assertEquals("A", text(main.findViewById(R.id.tv_scene)).trim());
    }
}
