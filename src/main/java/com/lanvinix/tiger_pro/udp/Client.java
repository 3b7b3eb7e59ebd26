/*
 * Keeps one shared set of UDP sockets and single-thread executors for exchanging framed messages
 * with a server by unicast and multicast. Sends go through one executor, so packets leave in the
 * order they were submitted. The unicast receive loop hands keep-alive requests straight to the
 * callback and queues every other valid packet. The handle loop then drains that queue and decodes
 * each packet on its own thread. A separate loop reads multicast packets and forwards them
 * directly with the multicast flag set. The callback must be set before any loop starts, and all
 * loops run only while the shared flag in Config stays true.
 */
package com.lanvinix.tiger_pro.udp;

import android.util.Log;

import com.lanvinix.tiger_pro.bean.Config;
import com.lanvinix.tiger_pro.bean.MsgType;
import com.lanvinix.tiger_pro.bean.TagNetMsg;
import com.lanvinix.tiger_pro.utils.TypeChange;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.UnknownHostException;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 单例模式，提供服务
 */
public class Client {

    /**
     * Created lazily by getInstance; stays null if construction throws, so a later call can try
     * again.
     */
    private static Client singleInstance = null;// 单例对象
    private DatagramSocket socket;
    /**
     * Packets waiting for the handle loop; every access locks on this list itself.
     */
    private LinkedList queue;

    // 向服务器发送消息
    private ExecutorService sendSingleThreadExecutor;

    // 接收来自服务器的消息
    private ExecutorService receivedThreadExecutor;

    // 处理接收消息
    private ExecutorService handleMsgThreadExecutor;

    // 回调
    private ReceivedMsgCallBack callBack;
    private InetAddress sendMulticastAddress;
    private MulticastSocket sendMulticastSocket;

    // 接收组播
    private ExecutorService receivedMulticastThreadExecutor;
    private InetAddress receivedMulticastAddress;

    // 接收组播的Socket
    private MulticastSocket receivedMulticastSocket;

    /**
     * 对外提供的消息回调接口
     */
    public interface ReceivedMsgCallBack {
        void receivedMsg(boolean isMulticast, TagNetMsg msg);
    }

    /**
     * Construction runs init, so every socket and executor exists before getInstance hands the
     * object out.
     */
    private Client() {
        init();
    }

    private void init() {
        try {
            socket = new DatagramSocket();
            // The socket is unbound, so the system picks its port; it is stored in Config because
            // unicast replies come back to this port.
            Config.LOCAL_CURRENT_PORT = socket.getLocalPort();
            sendSingleThreadExecutor = Executors.newSingleThreadExecutor();
            receivedThreadExecutor = Executors.newSingleThreadExecutor();
            handleMsgThreadExecutor = Executors.newSingleThreadExecutor();
            queue = new LinkedList();

            // Two multicast sockets open on the same port and join the same group: one only sends
            // and the other only receives, so the blocking receive loop and the send executor
            // never share a socket.
            sendMulticastSocket = new MulticastSocket(Config.SERVER_MULTICAST_PORT);
            sendMulticastAddress = InetAddress.getByName(Config.SERVER_MULTICAST_IP);
            sendMulticastSocket.joinGroup(sendMulticastAddress);


            receivedMulticastSocket = new MulticastSocket(Config.SERVER_MULTICAST_PORT);
            receivedMulticastAddress = InetAddress.getByName(Config.SERVER_MULTICAST_IP);
            receivedMulticastSocket.joinGroup(receivedMulticastAddress);
            receivedMulticastThreadExecutor = Executors.newSingleThreadExecutor();

        } catch (Exception e) {
            Log.e("Tiger_Pro", "init: exception");
            // Any failure is rethrown unchecked, so the constructor fails and singleInstance is
            // never assigned.
            throw new IllegalStateException("init: exception", e);
        }
    }

    public static Client getInstance() {

        // Double-checked creation: the lock is taken only while no instance exists, and the second
        // check stops two racing threads from both constructing one.
        if (singleInstance == null) {
            Log.e("Tiger_Pro", "getInstance: singleInstance为空");
            synchronized (Client.class) {
                if (singleInstance == null) {
                    Log.e("Tiger_Pro", "getInstance: singleInstance为空");
                    singleInstance = new Client();
                }
            }
        }
        Log.e("Tiger_Pro", "getInstance: 返回singleInstance = " + singleInstance.toString());
        return singleInstance;
    }

    // 设置回调
    public void setReceivedMsgCallBack(ReceivedMsgCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 发送消息
     *
     * @param isMulticast 是否为组播
     * @param serverIP    目标服务器IP地址
     * @param tagNetMsg   需要发送的消息字节数据
     */
    public void sendMsgToServer(final boolean isMulticast, final String serverIP, final byte[] tagNetMsg) {

        // Building and sending happen on the single send thread, so callers never block on a name
        // lookup or on I/O. Multicast targets the group on SERVER_MULTICAST_PORT through the
        // multicast socket; unicast resolves serverIP and targets SERVER_PORT through the main
        // socket.
        sendSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // 创建数据包
                DatagramPacket sendPacket = null;
                if (isMulticast) {
                    sendPacket = new DatagramPacket(tagNetMsg, tagNetMsg.length, sendMulticastAddress, Config.SERVER_MULTICAST_PORT);
                } else {
                    try {
                        InetAddress inetAddress = InetAddress.getByName(serverIP);
                        sendPacket = new DatagramPacket(tagNetMsg, tagNetMsg.length, inetAddress, Config.SERVER_PORT);
                    } catch (UnknownHostException e) {
                        // An unresolvable host leaves sendPacket null, so the message is dropped
                        // and only the stack trace is printed.
                        e.printStackTrace();
                    }
                }

                if (sendPacket != null) {
                    try {
                        if (isMulticast) {
                            sendMulticastSocket.send(sendPacket);
                        } else {
                            socket.send(sendPacket);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * 开始循环接收消息
     */
    public void startReceiveMsg() {
        // 接收服务器消息
        receivedThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The flag is checked only between receives, and receive blocks, so clearing it
                // stops this loop only after one more packet arrives or receive throws.
                while (Config.THREAD_EXECUTOR_FLAG) {
                    receiveMsgFromServer();
                }
            }
        });
    }

    /**
     * 开始处理消息，从队列中取出消息并回调
     */
    public void startHandleMsg() {
        // 处理队列中的消息
        handleMsgThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                while (Config.THREAD_EXECUTOR_FLAG) {
                    // The inner loop drains every queued packet before the outer loop checks the
                    // flag again; an empty queue makes the outer loop spin.
                    while (hasQueuedMsg()) {
                        DatagramPacket packet = (DatagramPacket) getMsgFromQueue();
                        if (packet != null) {
                            byte[] temp4 = new byte[4];
                            // The first four bytes hold the total frame length; the frame is
                            // decoded only if that length is positive and no larger than the bytes
                            // received, so a header of 40 with 36 bytes received is discarded.
                            System.arraycopy(packet.getData(), 0, temp4, 0, 4);
                            int msg_length = TypeChange.byteToint(temp4);
                            if (!(msg_length == 0) && msg_length > 0 && msg_length <= packet.getLength()) {
                                byte[] receiveData = new byte[msg_length];
                                System.arraycopy(packet.getData(), 0, receiveData, 0, msg_length);
                                TagNetMsg msg = new TagNetMsg(receiveData);
                                // Queued packets always come from the unicast socket, so they are
                                // reported as not multicast.
                                callBack.receivedMsg(false, msg);
                            }

                        }
                    }
                }
            }
        });
    }

    private void putMsgInQueue(Object object) {

        synchronized (queue) {
            queue.add(object);
        }
    }

    /**
     * Returns null when the queue is empty; otherwise the head is read and removed under one lock.
     */
    public Object getMsgFromQueue() {
        Object object = null;
        if (hasQueuedMsg()) {
            synchronized (queue) {
                object = queue.get(0);
                queue.remove(0);
            }
        }

        return object;
    }

    // 队列中有消息时返回true
    public boolean hasQueuedMsg() {
        synchronized (queue) {
            if (queue.size() != 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    // 转16进制
    private static String byte2hex(byte[] buffer) {

        String h = "";

        for (int i = 0; i < buffer.length; i++) {
            // Masking with 0xFF turns negative bytes into 0 to 255, and single digits are
            // zero-padded, so {0x0A, 0xFF} gives " 0a ff".
            String temp = Integer.toHexString(buffer[i] & 0xFF);
            if (temp.length() == 1) {
                temp = "0" + temp;
            }
            h = h + " " + temp;
        }
        return h;
    }

    private void receiveMsgFromServer() {

        try {

            DatagramPacket packet;
            // Each receive needs a fresh buffer because a queued packet keeps a reference to it; a
            // shared buffer would be overwritten by the next receive while the packet still waits.
            byte[] buf = new byte[Config.MAX_NET_MSG];
            packet = new DatagramPacket(buf, buf.length);
            // 接收数据包
            socket.receive(packet);
            // 转字节
            if (packet != null) {
                byte[] temp4 = new byte[4];
                // Bytes 0 to 3 are the length header, read the same way in the handle loop.
                System.arraycopy(packet.getData(), 0, temp4, 0, 4);

                byte[] temp5 = new byte[4];
                System.arraycopy(packet.getData(), 4, temp5, 0, 4);
                TypeChange.byteToint(temp5);

                int msg_length = TypeChange.byteToint(temp4);
                if (!(msg_length == 0) && msg_length > 0 && msg_length <= packet.getLength()) {
                    byte[] receiveData = new byte[msg_length];
                    System.arraycopy(packet.getData(), 0, receiveData, 0, msg_length);
                    TagNetMsg msg = new TagNetMsg(receiveData);

                    if (msg.getMsg_type() == MsgType.MSG_GET_PARAM_RES) {
                    }

                    if (msg.getMsg_type() == MsgType.MSG_LEVEL_REPORT_RES) {
                    }


                    //如果report消息，那么直接返回
                    if (msg.getMsg_type() == MsgType.MSG_KEEP_REQ) {
                        // Keep-alive requests skip the queue and reach the callback on this
                        // receive thread, so the reply is not delayed behind queued messages.
                        callBack.receivedMsg(false, msg);
                    } else {
                        // The whole packet is queued, not the decoded message, so the handle loop
                        // parses its header again.
                        putMsgInQueue(packet);
                    }


                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the multicast receive loop on its own executor, under the same flag and blocking rules
     * as the unicast loop.
     */
    public void startReceiveMulticastMsg() {
        // 接收服务器消息
        receivedMulticastThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                while (Config.THREAD_EXECUTOR_FLAG) {
                    receiveMulticastMsgFromServer();
                }
            }
        });
    }

    private void receiveMulticastMsgFromServer() {
        try {

            DatagramPacket packet;
            byte[] buf = new byte[Config.MAX_NET_MSG];
            packet = new DatagramPacket(buf, buf.length);
            // 接收数据包
            receivedMulticastSocket.receive(packet);
            // 转字节
            byte[] temp4 = new byte[4];
            System.arraycopy(packet.getData(), 0, temp4, 0, 4);
            int msg_length = TypeChange.byteToint(temp4);
            // There is no queue on this path: each valid multicast frame reaches the callback on
            // this receive thread with isMulticast true.
            if (!(msg_length == 0) && msg_length > 0 && msg_length <= packet.getLength()) {
                byte[] receiveData = new byte[msg_length];
                System.arraycopy(packet.getData(), 0, receiveData, 0, msg_length);
                TagNetMsg msg = new TagNetMsg(receiveData);
                callBack.receivedMsg(true, msg);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
