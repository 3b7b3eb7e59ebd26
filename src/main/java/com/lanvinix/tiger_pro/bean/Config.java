/*
 * Holds process-wide settings as static fields: network endpoints and message sizing, protocol
 * field lengths, device capability flags, channel counts, page state, file names and default
 * parameter blocks. Nothing here is guarded or reset, so every reader sees whatever value was last
 * assigned.
 */
package com.lanvinix.tiger_pro.bean;

import java.util.ArrayList;

/**
 * 参数配置
 */
public class Config {
    /**
     * Left null until assigned, like every reference field here without an initializer, so code
     * that reads the paths, lists or default data blocks before they are filled gets null.
     */
    public static String ROOT_PATH; //根路径
    public static byte[][] ALL_MIXER_DATA; //默认矩阵参数数值
    public static byte[][] INAFCMIXER_DATA; //默认AFC参数数值
    public static byte[] AUTOMIXER_DATA; //默认自动混音参数数值
    public static ArrayList<Boolean> INPUT_OPEN_LIST; //代表总输入通道模块是否显示列表
    public static ArrayList<Boolean> OUTPUT_OPEN_LIST; //代表总输出通道模块是否显示列表
    public static ArrayList<Short> SCENE_ID_LIST; //代表保存的场景Id列表
    public static ArrayList<String> SCENE_NAME_LIST; //代表保存的场景Name列表
    public static ArrayList ADDITION_LIST; //附加通道列表
    public static int INPUT_NUM = 0; //输入通道数
    public static int OUTPUT_NUM = 0; //输出通道数
    /**
     * Starts at -1, which no list index can equal, so the first comparison against a real index
     * never matches.
     */
    public static int LAST_ITEM = -1; //上一个选中项
    public static String LOCAL_IP; //本地IP
    public static int LOCAL_IP_INT; //INT类型本地IP
    public static int LOCAL_CURRENT_PORT; //本地端口
    public static int INPUT_DIG_NUM = 0; //这个是数字输入通道的
    public static int OUTPUT_DIG_NUM = 0; //这个是数字输出通道的
    public static int TOTAL_OPEN_INPUT_NUM = 0; //这个是总输入通道的
    public static int TOTAL_OPEN_OUTPUT_NUM = 0; //这个是总输出通道的
    public static String SERVER_IP; //这是服务器IP
    public static int SERVER_PORT = 5060; //服务器端口
    public static String SERVER_MULTICAST_IP = "230.0.0.11"; //服务器多播地址
    public static int SERVER_MULTICAST_PORT = 7265; //服务器多播端口
    public static boolean ISLOGIN = false; //登录默认为false
    public static boolean IS_OPEN_ADDITION = true; //数字输入、输出是否打开
    public static boolean THREAD_EXECUTOR_FLAG = true; //开启线程
    public static int HEARTTIME = 0; //心跳计时
    public static int PAGE_CURRENT = 0; //当前页面
    /**
     * Also starts at -1, which differs from every PAGE_ constant below (0 to 3), so the first page
     * shown never compares equal to a previous one.
     */
    public static int PAGE_LAST = -1; //上一个页面
    public static int SCREEN_WIDTH = 0; //屏幕宽
    public static int SCREEN_HEIGHT = 0; //屏幕高度
    public static String APP_PATH; //应用路径
    public static String APP_DATA_LOGIN_FILENAME;
    public static String APP_DATA_XPUTOPEN_FILENAME;
    public static String APP_DATA_SCENE_FILENAME;
    public static String USER_NAME; //用户名
    public static String USER_PWD; //用户密码
    public static int CURRENT_SCENE = 1; //当前场景Id
    public static int TOTAL_INPUT_NUM = 0; //所有输入通道数
    public static int TOTAL_OUTPUT_NUM = 0; //所有输出通道数
    /**
     * The capability flags are ints rather than booleans; per the automixer comment, 0 means
     * absent.
     */
    public static int IS_DANTE = 0; //默认未dante
    public static int IS_HAVE_AM = 1; //默认有自动混音，0为无
    public static int IS_HAVE_AFC = 1; //默认有AFC
    public static int IS_HAVE_AEC = 1; //默认有回音消除
    public static int IS_HAVE_AEC2 = 1; //默认有AEC2
    public static int IS_HAVE_ANS = 1; //默认有噪声抑制
    public static int IS_HAVE_USB = 1; //默认有USB，TIGER-PRO
    public static int IS_HAVE_DOUBLE_DSP = 0; //默认无双DSP

    public static final int PAGE_INPUT = 0; //输入页面
    public static final int PAGE_OUTPUT = 1; //输出页面
    public static final int PAGE_MATRIX = 2; //矩阵页面
    public static final int PAGE_SETTINGS = 3; //设置页面

    public static final int VERTEX_CONTROL_DATA_LENGTH = 28; //控制数据字节长度
    public static final int DEVICE_INFO_VERSION_LENGTH = 16; //固件版本字节长度
    public static final int DEVICE_INFO_LENGTH = 20; //固定：DEVICE_INFO长度
    /**
     * The 16-byte name and 16-byte password fields take 32 of these 36 bytes.
     */
    public static final int USER_LENGTH = 36; //用户信息字节长度
    public static final int USER_TYPE = 0; // 用户类型
    public static final int USER_NAME_LENGTH = 16; //用户名长度
    public static final int USER_PWD_LENGTH = 16; //用户密码长度
    public static int ADDITION_CHANNEL_NUM = 0; //附加通道数
    /**
     * The input indices below (16 to 21) must stay within these 29 inputs, and the output USB
     * index 16 within the 24 outputs. Those indices are not final, so a reassignment must respect
     * these counts.
     */
    public static final int ALL_MIXER_INPUT_NUM = 29; //矩阵总输入数
    public static final int ALL_MIXER_OUTPUT_NUM = 24; //矩阵总输出数
    public static int ALL_MIXER_OUTPUT_USB_INDEX = 16; //矩阵数组总输出USB索引
    public static int ALL_MIXER_INPUT_AFC_INDEX = 16; //矩阵数组总输入AFC索引
    public static int ALL_MIXER_INPUT_ANS_INDEX = 17; //矩阵数组总输入ANS索引
    public static int ALL_MIXER_INPUT_AEC_INDEX = 18; //矩阵数组总输入AEC索引
    public static int ALL_MIXER_INPUT_AM_INDEX = 19; //矩阵数组总输入AM索引
    public static int ALL_MIXER_INPUT_USB_INDEX = 21; //矩阵数组总输入USB索引
    /**
     * The four AFC output indices, 0 to 3, cover exactly these four outputs, and the AM input
     * index 16 lies within the 18 inputs.
     */
    public static final int INAFCMIXER_INPUT_NUM = 18; //AFC矩阵总输入数
    public static final int INAFCMIXER_OUTPUT_NUM = 4; //AFC矩阵总输出数
    public static final int INAFCMIXER_OUTPUT_AEC_INDEX = 2; //AFCMIXER_INDATA数组数据AEC索引
    public static final int INAFCMIXER_OUTPUT_AEC2_INDEX = 3; //AFCMIXER_INDATA数组数据AEC2索引
    public static final int INAFCMIXER_OUTPUT_ANS_INDEX = 1; //AFCMIXER_INDATA数组数据ANS索引
    public static final int INAFCMIXER_OUTPUT_AFC_INDEX = 0; //AFCMIXER_INDATA数组数据AFC索引
    public static final int INAFCMIXER_INPUT_AM_INDEX = 16; //AFCMIXER_INDATA数组数据AM索引
    public static int AUTOMIXER_BYPASS = 0; //自动混音旁通（0/1）

    /**
     * 发送
     */
    public static int MSG_LEN_CONSTANT = 32; //头数据字节长度
    public static int MAX_MSG_DATA = 1024; //最大网络数据字节长度
    /**
     * Computed once, when the class initialises, from the two values above, so assigning either of
     * them later leaves this total unchanged. Both declarations must stay above this line, or the
     * forward reference will not compile.
     */
    public static int MAX_NET_MSG = MSG_LEN_CONSTANT + MAX_MSG_DATA; //32+1024 = 1056网络交互最大值
    public static byte MSG_SUB_DEFAULT = 0x00; //默认子命令
    public static int MSG_TAG_DEFAULT = 0; //默认tag标签
    public static int MSG_NUM_DEFAULT = 0; //默认包序号
    public static int MSG_TOTALNUM_DEFAULT = 1; //默认总包数
    public static int MSG_ACK_DEFAULT = 0;
    public static int MSG_CRC_DEFAULT = 0;
}
