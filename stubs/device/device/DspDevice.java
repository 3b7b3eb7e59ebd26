// Stand-in for the networked DSP audio processor (a device is not rebuilt): it answers the app's
// UDP messages from its own small state, in the app's wire format, so that the app's code runs.
// Started in-process by the tests and by the launcher.
package device;

import com.lanvinix.tiger_pro.bean.Config;
import com.lanvinix.tiger_pro.bean.TagNetMsg;
import com.lanvinix.tiger_pro.bean.VertexControlData;
import com.lanvinix.tiger_pro.utils.TypeChange;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DspDevice {
    public static final int AFC = 0x1, ANS = 0x2, AEC = 0x4, AM = 0x40, USB = 0x10000;

    // What it is: set before start(); the launcher takes them from -Ddevice.* properties.
    public String address = System.getProperty("device.address", "127.0.0.2");
    public String user = System.getProperty("device.user", "admin");
    public String password = System.getProperty("device.password", "admin");
    public int inputs = 8, outputs = 8, inputsDig = 0, outputsDig = 0;
    public int features = AM | AFC | AEC | ANS | USB;

    // Its state, as the app sees it through messages 49, 59, 93 and 244.
    public final boolean[] inMute = new boolean[32], outMute = new boolean[32];
    public final int[] inGain = new int[32], outGain = new int[32]; // hundredths of a dB
    public final byte[][] allMixer = new byte[32][32]; // [output][input], 0 = routed
    public final byte[][] inafcMixer = new byte[4][32]; // rows AFC, ANS, AEC, AEC2; column 16 = AM
    public final byte[] autoMix = new byte[32]; // 1 = input in the automix
    public int bypass;
    public final List<Short> sceneIds = new ArrayList<>();
    public final List<String> sceneNames = new ArrayList<>();
    public int currentScene = 1;
    /** Logged-in clients and how many heartbeats each has answered. */
    public final Map<SocketAddress, Integer> clients = new ConcurrentHashMap<>();

    private DatagramSocket socket;
    private MulticastSocket group;
    private ScheduledExecutorService timer;

    public DspDevice() {
        for (int i = 0; i < 32; i++) {
            for (int j = 0; j < 32; j++) {
                allMixer[i][j] = (byte) (i == j && i < outputs && i < inputs ? 0 : 1);
            }
            for (int r = 0; r < 4; r++) {
                inafcMixer[r][i] = 1;
            }
        }
        String[] names = {"Meeting", "Lecture", "Music"};
        for (int i = 0; i < names.length; i++) {
            sceneIds.add((short) (i + 1));
            sceneNames.add(names[i]);
        }
    }

    public DspDevice start() throws IOException {
        socket = new DatagramSocket(new InetSocketAddress(address, Config.SERVER_PORT));
        group = new MulticastSocket(Config.SERVER_MULTICAST_PORT);
        group.joinGroup(InetAddress.getByName(Config.SERVER_MULTICAST_IP));
        receive(socket);
        receive(group);
        timer = Executors.newSingleThreadScheduledExecutor();
        timer.scheduleAtFixedRate(() -> toClients(4, 0, 0, new byte[0]), 2000, 2000, TimeUnit.MILLISECONDS);
        timer.scheduleAtFixedRate(() -> toClients(101, 0, 0, levels()), 500, 500, TimeUnit.MILLISECONDS);
        return this;
    }

    public void stop() {
        timer.shutdownNow();
        socket.close();
        group.close();
    }

    private void receive(DatagramSocket from) {
        Thread thread = new Thread(() -> {
            byte[] buf = new byte[Config.MAX_NET_MSG];
            while (!from.isClosed()) {
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                try {
                    from.receive(packet);
                    byte[] bytes = new byte[TypeChange.bytesToInt(buf, 0)];
                    System.arraycopy(buf, 0, bytes, 0, bytes.length);
                    handle(from == group, packet.getSocketAddress(), new TagNetMsg(bytes));
                } catch (IOException | RuntimeException e) {
                    // closed by stop(), or a packet too short to be a message
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    private synchronized void handle(boolean multicast, SocketAddress from, TagNetMsg msg) throws IOException {
        byte[] data = msg.getMsg_data();
        if (multicast) {
            if (msg.getMsg_type() == 16) {
                send(new InetSocketAddress(Config.SERVER_MULTICAST_IP, Config.SERVER_MULTICAST_PORT), 17, 0, 0, 0, deviceInfo());
            }
            return;
        }
        switch (msg.getMsg_type()) {
            case 0:
                boolean ok = text(data, 4, 16).equals(user) && text(data, 20, 16).equals(password);
                if (ok) {
                    clients.put(from, 0);
                }
                send(from, 1, ok ? 0 : 1, 0, 0, new byte[0]);
                break;
            case 2:
                clients.remove(from);
                break;
            case 5:
                clients.computeIfPresent(from, (k, n) -> n + 1);
                break;
            case 16:
                send(from, 17, 0, 0, 0, deviceInfo());
                break;
            case 48:
                short type = TypeChange.byteToshort(data);
                if (type == 0 || type == 1) {
                    send(from, 49, 0, 0, 0, type == 0 ? names() : gains());
                }
                break;
            case 58:
                send(from, 59, 0, currentScene, 0, new byte[0]);
                break;
            case 92:
                byte[] list = new byte[32 * sceneIds.size()];
                for (int i = 0; i < sceneIds.size(); i++) {
                    System.arraycopy(scene(i), 0, list, 32 * i, 32);
                }
                send(from, 93, 0, currentScene, 0, list);
                break;
            case (byte) 128:
                currentScene = msg.getMsg_tag();
                toClients(0x81, 0, currentScene, new byte[0]);
                break;
            case 96:
                control(new VertexControlData(data));
                for (SocketAddress client : clients.keySet()) {
                    socket.send(packet(client, msg.getMsg_src(), 97, 0, 0, 0, data));
                }
                break;
            case (byte) 244:
                int index = new VertexControlData(data).getIndex();
                byte[] table = index == 116 ? mixer(allMixer) : index == 112 ? mixer(inafcMixer)
                        : index == 107 ? autoMixer() : null;
                if (table != null) {
                    send(from, 0xF4, 0, 0, index, table);
                }
                break;
        }
    }

    private void control(VertexControlData c) {
        int index = c.getIndex(), item = c.getItem();
        int[] v = c.getVal();
        if (index < 16) {
            if (item == 2) inMute[index] = v[0] == 1;
            if (item == 4) inGain[index] = v[0];
        } else if (index >= 219 && index <= 234) {
            if (item == 1) outMute[index - 219] = v[0] == 1;
            if (item == 3) outGain[index - 219] = v[0];
        } else if (index == 116 && item == 3) {
            allMixer[v[1]][v[0]] = (byte) v[2];
        } else if (index == 112 && item == 3) {
            inafcMixer[v[1]][v[0]] = (byte) v[2];
        } else if (index == 107 && item == 6) {
            autoMix[v[0]] = (byte) v[2];
        } else if (index == 107 && item == 1) {
            bypass = v[0];
        }
    }

    /** Another controller added a scene: kept and announced (93 sub 1). */
    public synchronized void addScene(int id, String name) {
        sceneIds.add((short) id);
        sceneNames.add(name);
        toClients(93, 1, 0, scene(sceneIds.size() - 1));
    }

    /** Another controller renamed a scene (93 sub 3). */
    public synchronized void renameScene(int id, String name) {
        int i = sceneIds.indexOf((short) id);
        sceneNames.set(i, name);
        toClients(93, 3, 0, scene(i));
    }

    /** Another controller deleted a scene (93 sub 2). */
    public synchronized void deleteScene(int id) {
        int i = sceneIds.indexOf((short) id);
        byte[] record = scene(i);
        sceneIds.remove(i);
        sceneNames.remove(i);
        toClients(93, 2, 0, record);
    }

    private byte[] scene(int i) {
        byte[] record = new byte[32];
        System.arraycopy(TypeChange.shortTobyte(sceneIds.get(i)), 0, record, 2, 2);
        put(record, 12, sceneNames.get(i));
        return record;
    }

    private byte[] deviceInfo() {
        byte[] b = new byte[256];
        put(b, 0, "V1.0");
        System.arraycopy(TypeChange.shortTobyte((short) inputs), 0, b, 16, 2);
        System.arraycopy(TypeChange.shortTobyte((short) outputs), 0, b, 18, 2);
        put(b, 40, address);
        System.arraycopy(TypeChange.intToByte(features), 0, b, 172, 4);
        System.arraycopy(TypeChange.shortTobyte((short) inputsDig), 0, b, 252, 2);
        System.arraycopy(TypeChange.shortTobyte((short) outputsDig), 0, b, 254, 2);
        return b;
    }

    /** Parameters type 0: scene and channel names, mute words, mixer rows. */
    private byte[] names() {
        byte[] b = new byte[836];
        for (int i = 0; i < 8 && i < sceneNames.size(); i++) {
            put(b, 4 + 16 * i, sceneNames.get(i));
        }
        for (int i = 0; i < 16; i++) {
            put(b, 132 + 16 * i, "Mic " + (i + 1));
            put(b, 388 + 16 * i, "Spk " + (i + 1));
        }
        System.arraycopy(bits(inMute), 0, b, 644, 4);
        System.arraycopy(bits(outMute), 0, b, 652, 4);
        System.arraycopy(mixer(allMixer), 4, b, 708, 128);
        return b;
    }

    /** Parameters type 1: input then output gains. */
    private byte[] gains() {
        byte[] b = new byte[260];
        b[0] = 1;
        for (int i = 0; i < 32; i++) {
            System.arraycopy(TypeChange.intToByte(inGain[i]), 0, b, 4 + 4 * i, 4);
            System.arraycopy(TypeChange.intToByte(outGain[i]), 0, b, 132 + 4 * i, 4);
        }
        return b;
    }

    /** MixerData layout: input and output counts, then one bit mask word per row. */
    private byte[] mixer(byte[][] rows) {
        byte[] b = new byte[4 + 32 * 4];
        System.arraycopy(TypeChange.shortTobyte((short) inputs), 0, b, 0, 2);
        System.arraycopy(TypeChange.shortTobyte((short) outputs), 0, b, 2, 2);
        for (int r = 0; r < rows.length; r++) {
            for (int i = 0; i < 32; i++) {
                b[4 + 4 * r + i / 8] |= rows[r][i] << (i % 8);
            }
        }
        return b;
    }

    /** AutoMixerData layout: bypass, slope, response, channel, gain, automix mask, mute mask. */
    private byte[] autoMixer() {
        byte[] b = new byte[28];
        System.arraycopy(TypeChange.intToByte(bypass), 0, b, 0, 4);
        for (int i = 0; i < 32; i++) {
            b[20 + i / 8] |= autoMix[i] << (i % 8);
        }
        return b;
    }

    /** Level report: 16 input levels, 32 reserved, 16 output levels, from gain and mute. */
    private byte[] levels() {
        byte[] b = new byte[256];
        for (int i = 0; i < 16; i++) {
            System.arraycopy(TypeChange.shortTobyte(level(inMute[i], inGain[i])), 0, b, 2 * i, 2);
            System.arraycopy(TypeChange.shortTobyte(level(outMute[i], outGain[i])), 0, b, 96 + 2 * i, 2);
        }
        return b;
    }

    private static short level(boolean mute, int gain) {
        return (short) (mute ? -12000 : Math.max(-12000, Math.min(0, gain - 2400)));
    }

    private static byte[] bits(boolean[] flags) {
        byte[] b = new byte[4];
        for (int i = 0; i < 32; i++) {
            b[i / 8] |= (flags[i] ? 1 : 0) << (i % 8);
        }
        return b;
    }

    private static void put(byte[] b, int offset, String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(bytes, 0, b, offset, Math.min(16, bytes.length));
    }

    private static String text(byte[] b, int offset, int length) {
        return new String(b, offset, length, StandardCharsets.UTF_8).trim();
    }

    private int src() {
        try {
            return TypeChange.bytesToInt(InetAddress.getByName(address).getAddress(), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private DatagramPacket packet(SocketAddress to, int src, int type, int sub, int tag, int ack, byte[] data) {
        byte[] bytes = new TagNetMsg(32 + data.length, data.length, data.length, src, type, (byte) sub,
                tag, 0, 1, ack, 0, data).getTagNetMsg();
        return new DatagramPacket(bytes, bytes.length, to);
    }

    private void send(SocketAddress to, int type, int sub, int tag, int ack, byte[] data) throws IOException {
        (to instanceof InetSocketAddress && ((InetSocketAddress) to).getAddress().isMulticastAddress() ? group : socket)
                .send(packet(to, src(), type, sub, tag, ack, data));
    }

    private void toClients(int type, int sub, int tag, byte[] data) {
        for (SocketAddress client : clients.keySet()) {
            try {
                send(client, type, sub, tag, 0, data);
            } catch (IOException e) {
                // the socket was closed by stop()
            }
        }
    }
}
