/*
 * Sits between the UDP client and the UI. It registers itself as the client's callback, starts the
 * receive, handle and multicast loops only when Wi-Fi is active, and builds outgoing TagNetMsg
 * frames from a type and a payload. Incoming messages pass a per-type filter before going to a
 * single listener. Because the client calls back from its worker threads, the listener also runs
 * off the UI thread. setActivity must come before startReceiveMsg, and before any vertex response
 * arrives, since both read the activity.
 */
package com.lanvinix.tiger_pro.udp;

import android.app.Activity;
import android.widget.Toast;

import com.lanvinix.tiger_pro.bean.Config;
import com.lanvinix.tiger_pro.bean.MsgType;
import com.lanvinix.tiger_pro.bean.TagNetMsg;
import com.lanvinix.tiger_pro.utils.PhoneState;
import com.lanvinix.tiger_pro.widget.SingleToast;

/**
 * 管理所有收发消息，做回调
 */
public class MsgDealManager implements Client.ReceivedMsgCallBack {
    private Client client;
    private static MsgDealManager instance = null;
    /**
     * Set anew for each incoming message by receivedMsg to decide whether it goes to the listener;
     * the client's three worker threads all write it.
     */
    private boolean flag = true;
    private OnReceivedMsgListener listener;
    private Activity activity;

    private MsgDealManager() {
        client = Client.getInstance();
        // Creating the manager replaces any callback set earlier on the shared client.
        client.setReceivedMsgCallBack(this);
    }

    // 单例模式
    public static MsgDealManager getInstance() {
        if (instance == null) {
            synchronized (MsgDealManager.class) {
                if (instance == null) {
                    instance = new MsgDealManager();
                }
            }
        }

        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 初始化，开启接收消息的线程
     */
    public void startReceiveMsg() {
        // Each call submits new loops to the client's single-thread executors, so a second call
        // queues loops that start only after the running ones end.
        if (PhoneState.isWiFiActive(activity.getApplicationContext())) {
            client.startReceiveMsg();
            client.startHandleMsg();
            client.startReceiveMulticastMsg();
        } else {
            SingleToast.show(activity.getApplicationContext(), "请连接WIFI", Toast.LENGTH_SHORT);
        }

    }

    /**
     * 组装消息，传送给链路层
     * @param isMultcast    是否组播
     * @param serverIP      服务器IP
     * @param requestType   消息类型
     * @param msg_data      消息内容
     */
    public void sendMsg(boolean isMultcast, String serverIP,int requestType, byte[] msg_data) {

        // The total length is the fixed header size from Config plus the payload size, so a
        // 12-byte payload gives MSG_LEN_CONSTANT + 12. With the empty payload of a keep-alive
        // reply, it is just MSG_LEN_CONSTANT.
        int dataLength = msg_data.length;
        TagNetMsg msg = new TagNetMsg(
                Config.MSG_LEN_CONSTANT + dataLength,   // 消息总长度
                dataLength,   // 消息内容长度
                dataLength,
                Config.LOCAL_IP_INT,   // 本机IP
                requestType,   // 发送的消息类型
                Config.MSG_SUB_DEFAULT,   // 子类型
                Config.MSG_TAG_DEFAULT,   // MSG TAG
                Config.MSG_NUM_DEFAULT,   // MSG NUM
                Config.MSG_TOTALNUM_DEFAULT,   // 总共多少包消息
                Config.MSG_ACK_DEFAULT,   // 应答消息
                Config.MSG_CRC_DEFAULT,
                msg_data
        );


        client.sendMsgToServer(isMultcast, serverIP, msg.getTagNetMsg());

    }

    /**
     * 组装消息，传送给链路层
     * @param isMultcast    是否组播
     * @param serverIP      服务器IP
     * @param requestType   消息类型
     * @param msg_data      消息内容
     */
    public void sendMsg(boolean isMultcast, String serverIP,int requestType, byte[] msg_data, byte subType) {

        // Builds the same frame as the first overload, except that the subtype comes from the
        // caller instead of Config.
        int dataLength = msg_data.length;
        TagNetMsg msg = new TagNetMsg(
                Config.MSG_LEN_CONSTANT + dataLength,   // 消息总长度
                dataLength,   // 消息内容长度
                dataLength,
                Config.LOCAL_IP_INT,   // 本机IP
                requestType,   // 发送的消息类型
                subType,   // 子类型
                Config.MSG_TAG_DEFAULT,   // MSG TAG
                Config.MSG_NUM_DEFAULT,   // MSG NUM
                Config.MSG_TOTALNUM_DEFAULT,   // 总共多少包消息
                Config.MSG_ACK_DEFAULT,   // 应答消息
                Config.MSG_CRC_DEFAULT,
                msg_data
        );


        client.sendMsgToServer(isMultcast, serverIP, msg.getTagNetMsg());

    }

    /**
     * 组装消息，传送给链路层
     * @param isMultcast    是否组播
     * @param serverIP      服务器IP
     * @param requestType   消息类型
     * @param msg_data      消息内容
     */
    public void sendMsg(boolean isMultcast, String serverIP,int requestType, int msg_tag, byte[] msg_data) {

        // Builds the same frame as the first overload, except that the tag comes from the caller
        // instead of Config.
        int dataLength = msg_data.length;
        TagNetMsg msg = new TagNetMsg(
                Config.MSG_LEN_CONSTANT + dataLength,   // 消息总长度
                dataLength,   // 消息内容长度
                dataLength,
                Config.LOCAL_IP_INT,   // 本机IP
                requestType,   // 发送的消息类型
                Config.MSG_SUB_DEFAULT,   // 子类型
                msg_tag,   // MSG TAG
                Config.MSG_NUM_DEFAULT,   // MSG NUM
                Config.MSG_TOTALNUM_DEFAULT,   // 总共多少包消息
                Config.MSG_ACK_DEFAULT,   // 应答消息
                Config.MSG_CRC_DEFAULT,
                msg_data
        );


        client.sendMsgToServer(isMultcast, serverIP, msg.getTagNetMsg());

    }

    @Override
    public void receivedMsg(boolean isMulticast, TagNetMsg msg) {

        // 可增加本地过滤
        switch (msg.getMsg_type()) {
            case -127:
                flag = true;
                break;
            case MsgType.MSG_LOGIN_RES:
                flag = true;
                break;
            case MsgType.MSG_LOGOUT_RES:
                flag = false;
                break;
            case MsgType.MSG_KEEP_REQ:
                flag = true;
                // While logged in, a keep-alive request is answered with an empty keep-alive
                // response by unicast to Config.SERVER_IP; it is forwarded to the listener either
                // way.
                if (Config.ISLOGIN) {
                    sendMsg(false, Config.SERVER_IP, MsgType.MSG_KEEP_RES, new byte[0]);
                }
                break;
            case MsgType.MSG_GET_DEV_RES:
                flag = true;
                break;
            case MsgType.MSG_GET_PARAM_RES:
                flag = true;
                break;
            case MsgType.MSG_GET_PRESET_RES:
                flag = true;
                break;
            case MsgType.MSG_SET_VERTEX_RES:
                // 忽略本机发出的消息
                if (msg.getMsg_src() == PhoneState.getLocalHostIpInt(activity)) {
                    flag = false;
                } else {
                    flag = true;
                }
                break;
            case MsgType.MSG_LEVEL_REPORT_RES:
                flag = true;
                break;
            default:
                flag = true;
                break;
        }


        // 回调传回Activity
        if (flag && listener != null) {
            listener.onReceivedMsg(isMulticast, msg);
        }
    }

    /**
     * 设置监听器
     * @param listener
     */
    public void setOnReceivedMsgListener(OnReceivedMsgListener listener) {
        this.listener = listener;
    }


    // 监听器接口
    public interface OnReceivedMsgListener {

        void onReceivedMsg(boolean isMulticast, TagNetMsg msg);
    }
}
