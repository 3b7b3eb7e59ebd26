/*
 * Lists the command IDs of the device message protocol as public static int fields, mostly paired
 * as a request and its response. IDs given a value are final compile-time constants, and in each
 * such complete pair the response is the request plus one, as with 0x00 and 0x01 or 0x3a and 0x3b.
 * IDs declared without a value are plain mutable statics, so they read 0 until some code assigns
 * them, and any class can change them at run time. Only the final constants can serve as case
 * labels in a switch.
 */
package com.lanvinix.tiger_pro.bean;

/**
 * 命令ID
 */
public class MsgType {
	/**
	 * Login, logout and heartbeat take the first six IDs as consecutive pairs, with the even value
	 * as the request.
	 */
	public static final int MSG_LOGIN_REQ = 0x00; // 登录请求
	public static final int MSG_LOGIN_RES = 0x01; // 登录应答
	public static final int MSG_LOGOUT_REQ = 0x02; // 设备主动登录请求
	public static final int MSG_LOGOUT_RES = 0x03; // 设备主动登录应答
	public static final int MSG_KEEP_REQ = 0x04; // 心跳检测请求
	public static final int MSG_KEEP_RES = 0x05; // 心跳检测应答
	public static final int MSG_GET_DEV_REQ = 0x10; // 获取设备参数
	public static final int MSG_GET_DEV_RES = 0x11; // 获取设备参数
	
	/**
	 * This field has no initializer and is not final, so it holds 0 until assigned, the same value
	 * as MSG_LOGIN_REQ; the same holds for every unassigned field below.
	 */
	public static int MSG_GET_TRACE_REQ;//获取一个踪迹请求（多通道）
	public static int MSG_GET_TRACE_RES;//获取一个踪迹回复
	
	
	public static int MSG_SET_DEV_REQ;//	设置设备参数，BEV_PARAM型	
	public static int MSG_SET_DEV_RES;//	设置设备参数应答
	
	public static int MSG_SET_TRACE_REQ;//	设置一个踪迹请求（多通道）
	public static int MSG_SET_TRACE_RES;//	设置一个踪迹回复	
	
	public static int MSG_REP_DEV_REQ;//	回读设备参数消息
	public static int MSG_REP_DEV_RES;//	回读设备参数回应
	
	/**
	 * The system parameter pair follows the even request, odd response rule with 0x30 and 0x31.
	 */
	public static final int MSG_GET_PARAM_REQ = 0x30; // 获取系统参数
	public static final int MSG_GET_PARAM_RES = 0x31; // 获取系统参数
	
	public static final int MSG_GET_PRESET_REQ = 0x3a; // 获取系统预设请求
	public static final int MSG_GET_PRESET_RES = 0x3b; // 获取系统预设应答
	
	
	
	public static int MSG_GET_USER_REQ;//	获取用户信息，一级口令
	public static int MSG_GET_USER_RES;//	获取用户信息应答	
	
	public static int MSG_SET_USER_REQ;//	设置用户信息，一级口令
	public static int MSG_SET_USER_RES;//	设置用户信息应答
	
	public static int MSG_REP_GPIO_REQ;//	回读GPIO数据，二级口令
	public static int MSG_REP_GPIO_RES;//	回读GPIO数据应答
	
	public static int MSG_SET_GPIOCHN_REQ;//	设置GPIO通道配置，镜像保存成功后，二级口令
	public static int MSG_SET_GPIOCHN_RES;//	设置GPIO通道配置应答
	
	public static int MSG_GET_GPIO_REQ;//	获取GPIO通道数据，二级口令,ID:MSG_GPIOCHN_INFO
	public static int MSG_GET_GPIO_RES;//	获取GPIO通道数据应答
	
	/**
	 * Only the request is fixed here; the response field is not given 0x41 in this class and stays
	 * 0 until assigned.
	 */
	public static final int MSG_GET_NETCFG_REQ = 0x40;//	获取网络配置
	public static int MSG_GET_NETCFG_RES;//	获取网络配置应答	
	
	public static int MSG_SET_NETCFG_REQ;//	设置网络配置
	public static int MSG_SET_NETCFG_RES;//	设置网络配置应答
	
	public static int MSG_SET_ALIAS_REQ;//	设置别名
	public static int MSG_SET_ALIAS_RES;//	设置别名应答
	
	public static int MSG_GET_SERIAL_REQ;//	获取串口通信参数
	public static int MSG_GET_SERIAL_RES;//	获取串口通信参数应答	
	
	public static int MSG_SET_SERIAL_REQ;//	设置串口通信参数
	public static int MSG_SET_SERIAL_RES;//	设置串口通信参数应答	
	
	public static int MSG_TEL_REQ;//	告警电话
	public static int MSG_TEL_RES;//	告警电话应答
	
	/**
	 * The SIP panel get and set requests are fixed at 0x4e and 0x50, while both of their responses
	 * are unassigned fields.
	 */
	public final static int MSG_GET_PANELCFG_REQ = 0x4e;  //获取面板SIP配置信息
	public static int MSG_GET_PANELCFG_RES;  //获取面板SIP配置信息应答

	public final static int MSG_SET_PANELCFG_REQ = 0x50;  //设置面板SIP配置信息
	public static int MSG_SET_PANELCFG_RES;  //设置面板SIP配置信息应答
	
	public static int MSG_COBRANET_SET_REQ; // cobranet参数请求配置
	public static int MSG_COBRANET_SET_RES; // cobranet参数配置回复
	
	public static int MSG_SYSMUTE_GET_REQ; // 获取系统静音开关
	public static int MSG_SYSMUTE_GET_RES; // 获取系统静音开关应答
	
	public static int MSG_SYSMUTE_SET_REQ; // 设置系统静音开关
	public static int MSG_SYSMUTE_SET_RES; // 设置系统静音开关应答
	
	public static int MSG_DEV_UPDATE_REQ; // 设备升级请求
	public static int MSG_DEV_UPDATE_RES; // 设备升级回复
	
	public static int MSG_LINUX_UPDATE_REQ; // 固件升级请求
	public static int MSG_LINUX_UPDATE_RES; // 固件升级回复
	
	public static final int MSG_DANTE_REQ = 0x2c; // DANT1设置配置参数请求
	public static int MSG_DANTE_RES; // DANT1设置配置参数回复
	
	
	public static final int MSG_AUDIOSTREAM_REQ = 0x5a; // admAudioStream请求
	public static int MSG_AUDIOSTREAM_RES; // admAudioStream回复
	
	/**
	 * These two IDs have no response partner and sit apart from the rest at 0xf4 and 0xf5.
	 */
	public static final int MSG_PROC_PARA = 0xf4; // 调试DSP通道参数
	public static final int MSG_CPULOAD = 0xf5; //设备cpu负载
	
	/**
	 * The set-preset request is fixed at 0x78, but its reply is declared under the name
	 * MSG_SE_TPRESET_RES and is unassigned.
	 */
	public static final int MSG_SET_PRESET_REQ = 0x78; // 设置一个预设
	public static int MSG_SE_TPRESET_RES; // 设置预设返回
	
	public static final int MSG_CAS_GET_REQ = 0x7a;
	public static int MSG_CAS_GET_RES;
	
	public static int MSG_SET_PRESET_NAME_REQ; // 设置预设名
	public static int MSG_SET_PRESET_NAME_RES; // 设置预设名返回
	
	public static int MSG_SET_IP_REQ; // 设备IP
	public static int MSG_SET_IP_RES; // 设备IP回复
	
	public static int MSG_GET_PTZ_REQ; // 获取PTZ配置 
	public static int MSG_GET_PTZ_RES; // 获取PTZ配置回复
	
	public static int MSG_SET_PTZ_REQ; // 设置PTZ配置 
	public static int MSG_SET_PTZ_RES; // 设置PTZ配置回复
	
	public static int MSG_DSP_TOPO_REQ; // DSP主设备上电下载拓扑请求
	public static int MSG_DSP_TOPO_RES; // DSP主设备上电下载拓扑回复
	
	public static int MSG_DSP_TOPO_DOWN_REQ; // DSP后级设备下载拓扑请求
	public static int MSG_DSP_TOPO_DOWN_RES; // DSP后级设备下载拓扑回复
	
	public static int MSG_DSP_IMAGE_DOWN_REQ; // DSP后级设备下载镜像请求
	public static int MSG_DSP_IMAGE_DOWN_RES; // DSP后级设备下载镜像回复
	
	public static int MSG_DSP_REBOOT_REQ; // 设备复位请求（主要用于DSP后级设备）
	public static int MSG_DSP_REBOOT_RES; // 设备复位回复（主要用于DSP后级设备）
	
	public static int MSG_DSP_KEEP_REQ; // 心跳开关请求（主要用于DSP后级设备）
	public static int MSG_DSP_KEEP_RES; // 心跳开关回复（主要用于DSP后级设备）
	
	public static int MSG_GET_LICENCE_REQ; // 获取授权许可
	public static int MSG_GET_LICENCE_RES; // 获取授权许可回复
	
	public static int MSG_SET_LICENCE_REQ; // 设置授权许可
	public static int MSG_SET_LICENCE_RES; // 设置授权许可回复
	
	public static int MSG_SERIAL_COMMAND_REQ;  //调试串口通信
	public static int MSG_SERIAL_COMMAND_RES;  //调试串口通信
	
	public static int MSG_XML_UP_REQ;  //上传XML
	public static int MSG_XML_UP_RES;  //上传XML
	
	public static int MSG_XML_DOWN_REQ;  //下载XML
	public static int MSG_XML_DOWN_RES;  //下载XML
	
	public static int MSG_SET_SYSCLOCK_REQ; // 设置系统时钟请求
	public static int MSG_SET_SYSCLOCK_RES; // 设置系统时钟回复
	
	public static int MSG_GET_SYSCLOCK_REQ; // 获取系统时钟请求
	public static int MSG_GET_SYSCLOCK_RES; // 获取系统时钟回复
	
	public static int MSG_SET_CHANN_REQ; // 设置HAL通道默认配置请求
	public static int MSG_SET_CHANN_RES; // 设置HAL通道默认配置回复
	
	public static int MSG_PANEL_SET_REQ; // 设置面板配置请求
	public static int MSG_PANEL_SET_RES; // 设置面板配置回复
	
	public static int MSG_PANEL_GET_REQ; // 读面板配置请求
	public static int MSG_PANEL_GET_RES; // 读面板配置回复
	
	/**
	 * The 4DCA read request is fixed at 0x74; the 4DCA set request and both responses are
	 * unassigned.
	 */
	public static final int MSG_GET_DCA_REQ = 0x74; // //读4DCA设置
	public static int MSG_GET_DCA_RES; // //读4DCA设置回复
	
	public static int MSG_SET_DCA_REQ; // //设置4DCA
	public static int MSG_SET_DCA_RES; // //设置4DCA回复
	
	public static int MSG_USB_LIST_REQ; // 查询USB目录请求
	public static int MSG_USB_LIST_RES; // 查询USB目录回复
	
	public static int MSG_USB_READ_REQ; // 读取USB中的文件请求
	public static int MSG_USB_READ_RES; // 读取USB中的文件回复
	
	/**
	 * USB play and record control are complete fixed pairs, 0x4a/0x4b and 0x4c/0x4d, while the USB
	 * list, read and write IDs around them are unassigned.
	 */
	public static final int MSG_USB_PLAY_REQ = 0x4a; // USB播放控制
	public static final int MSG_USB_PLAY_RES = 0x4b; // USB播放控制回复
	
	public static final int MSG_USB_RECORD_REQ = 0x4c; // USB录音控制
	public static final int MSG_USB_RECORD_RES = 0x4d; // USB录音控制回复
	
	public static int MSG_USB_WRITE_REQ; // 创建USB文件请求
	public static int MSG_USB_WRITE_RES; // 创建USB件回复
	
	/**
	 * 0x72 and 0x73 sit directly below the 4DCA read request at 0x74, so any value given to an
	 * unassigned field must be checked against the fixed IDs already taken.
	 */
	public static final int MSG_MULTI_NETCFG_REQ = 0x72; // 多网络配置参数请求
	public static final int MSG_MULTI_NETCFG_RES = 0x73; // 多网络参数配置回复
	
	/**
	 * Here the response is fixed at 0x65 while the request is the unassigned one, the reverse of
	 * the usual pattern.
	 */
	public static int MSG_LEVEL_REPORT_REQ; // 电平报警请求
	public static final int MSG_LEVEL_REPORT_RES = 0x65; // 电平报警回复
	
	public static int MSG_GET_DSP_REQ; // 获取DSP运行参数请求
	public static int MSG_GET_DSP_RES; // 获取DSP运行参数回复
	
	/**
	 * Topology operation and topology read/write use the fixed pairs 0x60/0x61 and 0x5c/0x5d.
	 */
	public static final int MSG_SET_VERTEX_REQ = 0x60; // 拓扑操作请求
	public static final int MSG_SET_VERTEX_RES = 0x61; // 拓扑操作回复
	
	public static final int MSG_DSP_TOPO_MANAGE_REQ = 0x5c; // 拓扑信息读写请求
	public static final int MSG_DSP_TOPO_MANAGE_RES = 0x5d; // 拓扑信息读写回复
	
	/**
	 * The PC save pair 0x82/0x83 is numbered above the PC load pair 0x80/0x81 even though it is
	 * declared first.
	 */
	public static final int MSG_PC_TOPO_SAVE_REQ = 0x82; // pc上图
	public static final int MSG_PC_TOPO_SAVE_RES = 0x83; // pc上图回复
	
	public static final int MSG_PC_TOPO_LOAD_REQ = 0x80; // pc上图下载
	public static final int MSG_PC_TOPO_LOAD_RES = 0x81; // pc上图下载回复
	
	/**
	 * The image request is fixed at 0xc0 and its response field is unassigned.
	 */
	public static final int MSG_PC_IMAGE_UP_REQ = 0xc0; // pc镜像下载
	public static int MSG_PC_IMAGE_UP_RES; // pc镜像下载回复
	
	
	//以下为Ddon私有命令ID
	public static int MSG_PC_TOPO_GET_REQ;		//获取拓扑
	/**
	 * This field and every one below it form a separate group of command IDs, none of which has a
	 * value.
	 */
	public static int MSG_PC_TOPO_GET_RES;			
	
	public static int MSG_PC_TOPO_DOWN_REQ;		//下载拓扑到ddon
	public static int MSG_PC_TOPO_DOWN_RES;	
	
	public static int MSG_PC_TOPO_UP_REQ;  //上传拓扑到PC
	public static int MSG_PC_TOPO_UP_RES;  	
	
	public static int MSG_PC_TOPO_RECOVER_REQ; //恢复出厂设置
	public static int MSG_PC_TOPO_RECOVER_RES;  	
	
	public static int MSG_PC_TOPO_RECOVER_ALL_REQ; //下载拓扑所有板卡恢复出厂设置
	public static int MSG_PC_TOPO_RECOVER_ALL_RES; 
	
	
	public static int MSG_DSP_UPDATE_REQ; //DSP升级
	public static int MSG_DSP_UPDATE_RES;
	
	/**
	 * Topology compare has a request ID only; no response field is declared for it.
	 */
	public static int MSG_TOPO_COMP_REQ;//拓扑比较
	
}
