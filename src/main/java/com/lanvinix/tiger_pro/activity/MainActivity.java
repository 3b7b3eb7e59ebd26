/*
 * Hosts the device console's four pages (input, output, matrix, settings) in a ViewPager and
 * routes traffic between them and the network message layer. onCreate resets the static Config
 * counters and mixer matrices, builds demo channel lists when not logged in, and gives all four
 * fragments the same Handler. After four what=0 messages in a logged-in session, requestData
 * registers this activity with MsgDealManager and asks for device info. onReceivedMsg decodes each
 * unicast reply into a bean and posts it to the Handler, which passes it to the pages that use it
 * or updates the scene label. The device-info reply sets feature flags and channel totals,
 * rebuilds the open-channel lists, and through its -4 message starts the detail requests, while a
 * watchdog thread started by the first keepalive finishes the activity after a 7-second window
 * with no keepalive.
 */
package com.lanvinix.tiger_pro.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvinix.tiger_pro.R;
import com.lanvinix.tiger_pro.adapter.FragmentAdapter;
import com.lanvinix.tiger_pro.bean.Config;
import com.lanvinix.tiger_pro.bean.DeviceInfo;
import com.lanvinix.tiger_pro.bean.DeviceParamData;
import com.lanvinix.tiger_pro.bean.LevelReportData;
import com.lanvinix.tiger_pro.bean.MsgType;
import com.lanvinix.tiger_pro.bean.TagNetMsg;
import com.lanvinix.tiger_pro.bean.VertexControlData;
import com.lanvinix.tiger_pro.fragment.MainInPageFragment;
import com.lanvinix.tiger_pro.fragment.MainMatrixPageFragment;
import com.lanvinix.tiger_pro.fragment.MainOutPageFragment;
import com.lanvinix.tiger_pro.fragment.MainSettingsPageFragment;
import com.lanvinix.tiger_pro.listener.PageSelectedListener;
import com.lanvinix.tiger_pro.udp.MsgDealManager;
import com.lanvinix.tiger_pro.utils.TextUtils;
import com.lanvinix.tiger_pro.utils.TypeChange;
import com.lanvinix.tiger_pro.widget.ExitPopupWindow;
import com.lanvinix.tiger_pro.widget.MainViewPager;
import com.lanvinix.tiger_pro.widget.PopupWindowMore;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Tiger Pro 主界面（所有页面的入口）
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, MsgDealManager.OnReceivedMsgListener
{
	public static final String TAG = "Tiger_Pro";

	/**
	 * initViewPager passes false to setSlideFlag, so pages change only through the
	 * PageSelectedListener.
	 */
	private MainViewPager viewPager;

	/**
	 * All four fragments get the shared handler, and the handler forwards each message type only
	 * to the fragments listed in its case.
	 */
	private MainInPageFragment input_fg;
	private MainOutPageFragment output_fg;
	private MainMatrixPageFragment matrix_fg;
	private MainSettingsPageFragment settings_fg;
	private FragmentAdapter fragmentAdapter;

	private TextView tv_scene;

	private PopupWindowMore scenePopupWindow;
	private ExitPopupWindow exitPopupWindow;

	private PageSelectedListener listener;

	private List<String> lists;

	private RelativeLayout re_select_scene;
	private RelativeLayout main_title;

	private ImageView iv_login;
	/**
	 * One Boolean per input channel, true meaning open. It is rebuilt by setCustomData,
	 * initDefaultDemoData or setDefaultLoginData, published as Config.INPUT_OPEN_LIST and sent as
	 * the obj of the -4 message.
	 */
	private ArrayList inputOpenList;
	private ArrayList outputOpenList;
	/**
	 * Assigned only in requestData, so it stays null in demo mode. requestDetailData, the
	 * MSG_SET_VERTEX_REQ case and the logged-in scene listener all depend on it.
	 */
	private MsgDealManager msgDealManager;
	/**
	 * Created at most once, on the first keepalive, because heartStartFlag is set right after it
	 * starts.
	 */
	private Thread heartThread;

	/**
	 * Volatile because onDestroy writes it on the main thread while the heartbeat thread reads it
	 * in its loop.
	 */
	private volatile boolean heartThreadFlag = true;
	private boolean heartStartFlag = false;
	/**
	 * Set once requestData has run, so a further what=0 message cannot start a second device
	 * request.
	 */
	private boolean hasLoadData = false;
	/**
	 * Counts what=0 messages. The value 4 checked in the handler matches the four fragments
	 * created in initViewPager.
	 */
	private int fragmentReadyNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Log.e(TAG, "onCreate: ");
		setContentView(R.layout.activity_main);
		initView();
		initTitle();
		initBottom();

		// 初始化全局变量
		Config.TOTAL_INPUT_NUM = 0;
		Config.TOTAL_OUTPUT_NUM = 0;
		Config.INPUT_OPEN_LIST = null;
		Config.OUTPUT_OPEN_LIST = null;
		Config.TOTAL_OPEN_INPUT_NUM = 0;
		Config.TOTAL_OPEN_OUTPUT_NUM = 0;
		Config.HEARTTIME = 0;
		// 附加功能默认全部关闭
		Config.IS_HAVE_AM = 0;
		Config.IS_HAVE_AFC = 0;
		Config.IS_HAVE_AEC = 0;
		Config.IS_HAVE_AEC2 = 0;
		Config.IS_HAVE_ANS = 0;
		Config.IS_HAVE_USB = 0;
		// A fresh empty list, so updateAdditionList starts from zero entries and
		// ADDITION_CHANNEL_NUM counts only the true entries added after this point.
		Config.ADDITION_LIST = new ArrayList<>();
		Config.ADDITION_CHANNEL_NUM = 0;
		// 默认不使用Dante
		Config.IS_DANTE = 0;

		// 初始化矩阵混音基础数据
		Config.ALL_MIXER_DATA = new byte[64][64];
		// Only the top-left 32x32 block is set to 1. The remaining cells of the 64x64 array keep
		// Java's default of 0.
		initMixerData(Config.ALL_MIXER_DATA);

		Config.INAFCMIXER_DATA = new byte[64][64];
		initMixerData(Config.INAFCMIXER_DATA);

		Config.AUTOMIXER_DATA = new byte[32];

		// 如果login页面没有登录成功限制调用下面的方法
		if (!Config.ISLOGIN)
		{
			// In demo mode initData builds 16-in/16-out lists at once. Logged-in sessions skip
			// this and call initData from the MSG_GET_DEV_RES case, after initAddition has set the
			// real channel totals.
			initData();
		}

		initViewPager();
	}

	/**
	 * 初始化混音矩阵数据（前32x32置为1）
	 *
	 * @param mixerData 混音矩阵
	 */
	private void initMixerData(byte[][] mixerData)
	{
		// Needs at least 32 rows of 32 bytes, otherwise an ArrayIndexOutOfBoundsException is
		// thrown.
		for (int i = 0; i < 32; i++)
		{
			for (int j = 0; j < 32; j++)
			{
				mixerData[i][j] = 1;
			}
		}
	}

	/**
	 * Created as a field while the activity is built on the main thread, so the no-argument
	 * Handler binds to the main looper. Every fragment call and view update below therefore runs
	 * on that thread, whether the message came from a fragment or from onReceivedMsg.
	 */
	private final Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			switch (msg.what)
			{
				// Each what=0 message adds one. At exactly 4, in a logged-in session, requestData
				// runs once, and hasLoadData keeps any later message from running it again.
				case 0:
					fragmentReadyNum++;
					Log.e(TAG, "handleMessage: fragmentReadyNum = " + fragmentReadyNum);

					if (fragmentReadyNum == 4)
					{
						if (Config.ISLOGIN)
						{
							if (!hasLoadData)
							{
								Log.e(TAG, "handleMessage: fragmentReadyNum = " + fragmentReadyNum);
								requestData();

								hasLoadData = true;
							}
						}
					}
					break;
				// Posted by the MSG_GET_DEV_RES case with the input list, or by the settings
				// listener when its type is -4. Either way the input, matrix and settings pages
				// are updated first, and then all detail requests are sent again.
				case -4:
					input_fg.handleMessage(msg);

					matrix_fg.handleMessage(msg);
					settings_fg.handleMessage(msg);

					Log.e(TAG, "handleMessage: 请求详细信息...");
					requestDetailData();
					break;

				// Carries the output open list. It updates pages only and sends no request.
				case -5:
					output_fg.handleMessage(msg);

					matrix_fg.handleMessage(msg);
					settings_fg.handleMessage(msg);
					break;

				// No network case in this class builds -1 or -2. They arrive with a what chosen by
				// the settings listener or by a fragment that uses the shared handler.
				case -1:
					input_fg.handleMessage(msg);

					//matrix
					matrix_fg.handleMessage(msg);
					break;

				case -2:
					output_fg.handleMessage(msg);

					matrix_fg.handleMessage(msg);
					break;

				// The obj is a DeviceParamData that has passed the type 0/1/3/4 filter in
				// onReceivedMsg. The settings page does not receive it.
				case MsgType.MSG_GET_PARAM_RES:
					input_fg.handleMessage(msg);
					output_fg.handleMessage(msg);

					// 增益
					matrix_fg.handleMessage(msg);
					break;

				case MsgType.MSG_GET_PRESET_RES:
					// 获取当前场景信息
					int curSceneNum = (int) msg.obj;
					// Unboxes the Integer that onReceivedMsg made from the message tag. A later
					// topology list reply replaces this numbered label with the scene's name.
					Config.CURRENT_SCENE = curSceneNum;
					tv_scene.setText("场景 " + curSceneNum);
					break;

				case MsgType.MSG_DSP_TOPO_MANAGE_RES:
					// 获取场景列表
					TagNetMsg tagNetMsg = (TagNetMsg) msg.obj;

					switch (tagNetMsg.getMsg_sub())
					{
						// Sub 0 is the scene list. Each scene is a 32-byte record with a 2-byte id
						// at offset 2 and a 16-byte name at offset 12.
						case 0:
							Log.e("", "topo_msg_get......................");
							byte[] msgData = tagNetMsg.getMsg_data();
							// Any trailing partial record is dropped. For example, buflen 100 with
							// 128 data bytes gives min(100,128)/32 = 3 scenes.
							int s_num = Math.min(tagNetMsg.getMsg_buflen(), msgData.length) / 32;
							byte[] nameBytes;
							Config.SCENE_ID_LIST = new ArrayList<>();

							// Cleared in place rather than replaced, so Config.SCENE_NAME_LIST
							// remains the same object that initTitle passed to the scene popup.
							Config.SCENE_NAME_LIST.clear();

							short curSceneId = tagNetMsg.getMsg_tag();
							// The current scene comes from the message tag. If no record's id
							// matches it, curSname stays empty and the label is cleared.
							Config.CURRENT_SCENE = curSceneId;
							String curSname = new String("");
							for (int i = 0; i < s_num; i++)
							{
								nameBytes = new byte[16];
								System.arraycopy(tagNetMsg.getMsg_data(), i * 32 + 12, nameBytes, 0, 16);
								byte[] idBytes = new byte[2];
								System.arraycopy(tagNetMsg.getMsg_data(), i * 32 + 2, idBytes, 0, 2);
								Config.SCENE_ID_LIST.add(TypeChange.byteToshort(idBytes));
								// All 16 bytes are decoded as UTF-8, so any zero padding becomes
								// NUL characters at the end of the name.
								String str = new String(nameBytes, Charset.forName("utf8"));

								if (curSceneId == Config.SCENE_ID_LIST.get(i))
								{
									curSname = str;
								}
								Config.SCENE_NAME_LIST.add(str);
							}

							tv_scene.setText(curSname);

							break;
						// Sub 1 adds one scene. At least 28 bytes are needed, because the 16-byte
						// name ends at offset 12+16 and the id sits at offset 2 as in the list
						// records.
						case 1:
							scenePopupWindow.dismiss();
							if (tagNetMsg.getMsg_data().length < 28)
							{
								break;
							}
							// 添加场景
							byte[] addNameBytes = new byte[16];
							System.arraycopy(tagNetMsg.getMsg_data(), 12, addNameBytes, 0, 16);
							String addName = new String(addNameBytes, Charset.forName("utf8"));
							byte[] addIdBytes = new byte[2];
							System.arraycopy(tagNetMsg.getMsg_data(), 2, addIdBytes, 0, 2);
							if (Config.SCENE_ID_LIST != null)
							{
								Config.SCENE_ID_LIST.add(TypeChange.byteToshort(addIdBytes));
							}
							if (Config.SCENE_NAME_LIST != null)
							{
								Config.SCENE_NAME_LIST.add(addName);
							}
							break;
						// Sub 2 deletes a scene. Only the 2-byte id at offset 2 is needed, hence
						// the 4-byte minimum.
						case 2:
							scenePopupWindow.dismiss();
							if (tagNetMsg.getMsg_data().length < 4)
							{
								break;
							}
							byte[] delIdBytes = new byte[2];
							System.arraycopy(tagNetMsg.getMsg_data(), 2, delIdBytes, 0, 2);
							short delId = TypeChange.byteToshort(delIdBytes);
							if (Config.SCENE_ID_LIST.contains(delId))
							{
								// index is an int, so remove(int) removes by position. The same
								// position is removed from both lists, which keeps the id and name
								// lists parallel.
								int index = Config.SCENE_ID_LIST.indexOf(delId);
								Config.SCENE_ID_LIST.remove(index);
								Config.SCENE_NAME_LIST.remove(index);
							}
							break;
						// Sub 3 renames a scene and uses the same 28-byte layout as an add. The
						// label changes only when the renamed id is the current scene.
						case 3:
							scenePopupWindow.dismiss();
							Log.e("", "设置场景名称=========");
							if (tagNetMsg.getMsg_data().length < 28)
							{
								break;
							}
							byte[] setNameBytes = new byte[16];
							System.arraycopy(tagNetMsg.getMsg_data(), 12, setNameBytes, 0, 16);
							String setName = new String(setNameBytes, Charset.forName("utf8"));
							byte[] setIdBytes = new byte[2];
							System.arraycopy(tagNetMsg.getMsg_data(), 2, setIdBytes, 0, 2);
							short setId = TypeChange.byteToshort(setIdBytes);

							if (Config.CURRENT_SCENE == setId)
							{
								tv_scene.setText(setName);
							}

							// 更新场景名称集合
							if (Config.SCENE_ID_LIST.contains(setId))
							{
								int index = Config.SCENE_ID_LIST.indexOf(setId);
								Log.e("", "scence_index===" + index + ",scence_name====" + setName);
								Config.SCENE_NAME_LIST.set(index, setName);
							}

							break;
					}
					break;
				case MsgType.MSG_SET_VERTEX_RES:
					// 控制返回
					int automixerIndex = 107;
					int inafcMixerIndex = 112;
					int allmixerIndex = 116;
					int outStartIndex = 219;
					int outEndIndex = 234;
					int inEndIndex = 15;

					// 双DSP类型机器
					if (Config.IS_HAVE_DOUBLE_DSP == 1)
					{
						automixerIndex = 181;
						inafcMixerIndex = 186;
						allmixerIndex = 190;
						outStartIndex = 321;
						outEndIndex = 354;
						inEndIndex = 31;
					}

					VertexControlData controlDataRes = (VertexControlData) msg.obj;

					// 通知主界面输入通道调节修改
					if (controlDataRes.getIndex() >= 0 && controlDataRes.getIndex() <= inEndIndex)
					{
						input_fg.handleMessage(msg);

						// 通知主界面自动混音通道调节修改
					} else if (controlDataRes.getIndex() == automixerIndex)
					{
						matrix_fg.handleMessage(msg);

						// 通知主界面AF混音通道调节修改
					} else if (controlDataRes.getIndex() == inafcMixerIndex)
					{
						matrix_fg.handleMessage(msg);

						// 通知主界面ALL混音通道调节修改
					} else if (controlDataRes.getIndex() == allmixerIndex)
					{
						matrix_fg.handleMessage(msg);

						// 通知主界面输出通道调节修改
					} else if (controlDataRes.getIndex() >= outStartIndex && controlDataRes.getIndex() <= outEndIndex)
					{
						output_fg.handleMessage(msg);
					}
					break;

				case MsgType.MSG_SET_VERTEX_REQ:
					// 控制请求
					VertexControlData controlDataReq = (VertexControlData) msg.obj;
					msgDealManager.sendMsg(false, Config.SERVER_IP, MsgType.MSG_SET_VERTEX_REQ, controlDataReq.getVertexControlData());
					break;

				case MsgType.MSG_LEVEL_REPORT_RES:
					// 指示灯
					input_fg.handleMessage(msg);
					output_fg.handleMessage(msg);
					break;

				// The obj is the raw TagNetMsg that the -12 case in onReceivedMsg reposts, and
				// only the matrix page handles it.
				case MsgType.MSG_PROC_PARA:
					matrix_fg.handleMessage(msg);
					break;
			}
		}
	};

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	/**
	 * 开始接收消息并请求设备信息
	 */
	private void requestData()
	{
		// The listener and activity are set before receiving starts and before the device request
		// goes out, so the MSG_GET_DEV_RES reply has a target.
		msgDealManager = MsgDealManager.getInstance();
		msgDealManager.setOnReceivedMsgListener(this);
		msgDealManager.setActivity(this);

		msgDealManager.startReceiveMsg();

		// 请求设备信息
		msgDealManager.sendMsg(false, Config.SERVER_IP, MsgType.MSG_GET_DEV_REQ, new byte[0]);

	}

	/**
	 * Runs after each -4 message and on each -127 scene switch. It needs msgDealManager, so
	 * requestData must have run first.
	 */
	private void requestDetailData()
	{
		// 当前场景号
		msgDealManager.sendMsg(false, Config.SERVER_IP, MsgType.MSG_GET_PRESET_REQ, new byte[0]);

		// 请求场景列表
		msgDealManager.sendMsg(false, Config.SERVER_IP, MsgType.MSG_DSP_TOPO_MANAGE_REQ, new byte[0], (byte) 0);

		// 请求设备静音状态
		msgDealManager.sendMsg(false, Config.SERVER_IP, MsgType.MSG_GET_PARAM_REQ, new DeviceParamData((short) 0, (short) 0).getDeviceParamData());

		// 请求设备增益状态
		msgDealManager.sendMsg(false, Config.SERVER_IP, MsgType.MSG_GET_PARAM_REQ, new DeviceParamData((short) 1, (short) 0).getDeviceParamData());

		// 请求Output数据
		msgDealManager.sendMsg(false, Config.SERVER_IP, MsgType.MSG_GET_PARAM_REQ, new DeviceParamData((short) 3, (short) 0).getDeviceParamData());

		// Type 4's reply passes the same 0/1/3/4 filter as the three requests above.
		msgDealManager.sendMsg(false, Config.SERVER_IP, MsgType.MSG_GET_PARAM_REQ, new DeviceParamData((short) 4, (short) 0).getDeviceParamData());

		//请求矩阵混音
		int automixerIndex = 107;
		int inafcMixerIndex = 112;
		int allmixerIndex = 116;

		// 双DSP类型机器
		if (Config.IS_HAVE_DOUBLE_DSP == 1)
		{
			automixerIndex = 181;
			inafcMixerIndex = 186;
			allmixerIndex = 190;
		}

		// Each query is built with cmd -1 by getSendVerControlData. The -12 case reposts as
		// MSG_PROC_PARA, the message that the handler routes to the matrix page.
		msgDealManager.sendMsg(false, Config.SERVER_IP, MsgType.MSG_PROC_PARA, getSendVerControlData(allmixerIndex, -1).getVertexControlData());

		msgDealManager.sendMsg(false, Config.SERVER_IP, MsgType.MSG_PROC_PARA, getSendVerControlData(inafcMixerIndex, -1).getVertexControlData());

		msgDealManager.sendMsg(false, Config.SERVER_IP, MsgType.MSG_PROC_PARA, getSendVerControlData(automixerIndex, -1).getVertexControlData());
	}

	/**
	 * 矩阵混音发送请求包
	 */
	private VertexControlData getSendVerControlData(int index, int cmd)
	{
		// Only index and cmd vary. The third argument is always 1 and the array is always four
		// zeros for every query built here.
		return new VertexControlData(index, cmd, 1, new int[]{0, 0, 0, 0});
	}

	private void initData()
	{
		String dirPath = Config.APP_PATH;
		Config.APP_DATA_XPUTOPEN_FILENAME = "/TigerProXPutOpen";
		// Three outcomes follow. If logged in and the saved file exists, it is parsed. If not
		// logged in, demo lists are built. If logged in with no file, all-open defaults are built
		// and written.
		if (new File(dirPath + Config.APP_DATA_XPUTOPEN_FILENAME).exists() && Config.ISLOGIN)
		{
			// 找到目标文件
			Log.e(TAG, "initData: 目标文件已经存在，开始读取数据...");
			setCustomData(dirPath, Config.APP_DATA_XPUTOPEN_FILENAME);
		} else
		{
			Log.e(TAG, "initData: 目标文件不存在，正在尝试创建默认文件...");
			if (!Config.ISLOGIN)
			{
				// The returned flag string is discarded here, so demo mode writes no file.
				initDefaultDemoData();
			} else
			{
				// setDefaultLoginData sizes its lists from TOTAL_INPUT_NUM and TOTAL_OUTPUT_NUM,
				// which is why the device-info case calls initAddition before initData.
				String xPutOpen = setDefaultLoginData();

				// 创建文件
				TextUtils.writeData2SDCard(getApplicationContext(), dirPath, Config.APP_DATA_XPUTOPEN_FILENAME, xPutOpen);

			}
		}
	}

	/**
	 * 根据自定义InOpen和OutOpen数据初始化Globe
	 *
	 */
	private void setCustomData(String dirPath, String fileName)
	{
		String readxPutOpen = TextUtils.readDataFromSDCard(getApplicationContext(), dirPath, fileName);
		// Expected content is input flags, the literal "split", then output flags, for example
		// "11110000split1100". String.split drops trailing empty strings, so "1111split" yields
		// one part and goes to the fallback, as does text with no separator or with two.
		String[] result = readxPutOpen.split("split");

		// 容错处理
		if (result.length == 2)
		{
			//第一步 设置 inputOpenData
			inputOpenList = new ArrayList<>();
			char[] inputOpenData = result[0].toCharArray();

			// Without login, the list is exactly as long as the saved string and the input total
			// is taken from its length.
			if (!Config.ISLOGIN)
			{
				for (int i = 0; i < inputOpenData.length; i++)
				{
					if (inputOpenData[i] == '1')
					{
						inputOpenList.add(i, true);
						Config.TOTAL_OPEN_INPUT_NUM++;
					} else
					{
						inputOpenList.add(i, false);
					}
				}
				Config.TOTAL_INPUT_NUM = inputOpenData.length;
			} else
			{
				// When logged in, the list length is forced to the device's TOTAL_INPUT_NUM. A
				// shorter string is padded with open channels, and a longer one is cut short. For
				// example, a total of 6 and "1010" give [T,F,T,F,T,T], which adds 4 to the open
				// count.
				if (inputOpenData.length < Config.TOTAL_INPUT_NUM)
				{
					for (int i = 0; i < Config.TOTAL_INPUT_NUM; i++)
					{
						if (i < inputOpenData.length)
						{
							if (inputOpenData[i] == '1')
							{
								inputOpenList.add(i, true);
								Config.TOTAL_OPEN_INPUT_NUM++;
							} else
							{
								inputOpenList.add(i, false);
							}
						} else
						{
							inputOpenList.add(i, true);
							Config.TOTAL_OPEN_INPUT_NUM++;
						}
					}
				}
				// This condition and the one before it cannot both be true, so exactly one loop
				// runs. Flags past TOTAL_INPUT_NUM are ignored.
				if (inputOpenData.length >= Config.TOTAL_INPUT_NUM)
				{
					for (int i = 0; i < Config.TOTAL_INPUT_NUM; i++)
					{
						if (inputOpenData[i] == '1')
						{
							inputOpenList.add(i, true);
							Config.TOTAL_OPEN_INPUT_NUM++;
						} else
						{
							inputOpenList.add(i, false);
						}
					}
				}
			}

			Config.INPUT_OPEN_LIST = inputOpenList;

			//第二步 设置 outputOpenData
			outputOpenList = new ArrayList<>();
			char[] outputOpenData = result[1].toCharArray();
			if (!Config.ISLOGIN)
			{
				for (int i = 0; i < outputOpenData.length; i++)
				{
					if (outputOpenData[i] == '1')
					{
						outputOpenList.add(i, true);
						Config.TOTAL_OPEN_OUTPUT_NUM++;
					} else
					{
						outputOpenList.add(i, false);
					}
				}
				Config.TOTAL_OUTPUT_NUM = outputOpenData.length;
			} else
			{
				// Outputs follow the same pad-or-truncate rule against TOTAL_OUTPUT_NUM.
				if (outputOpenData.length < Config.TOTAL_OUTPUT_NUM)
				{
					for (int i = 0; i < Config.TOTAL_OUTPUT_NUM; i++)
					{
						if (i < outputOpenData.length)
						{
							if (outputOpenData[i] == '1')
							{
								outputOpenList.add(i, true);
								Config.TOTAL_OPEN_OUTPUT_NUM++;
							} else
							{
								outputOpenList.add(i, false);
							}
						} else
						{
							outputOpenList.add(i, true);
							Config.TOTAL_OPEN_OUTPUT_NUM++;
						}
					}
				}
				if (outputOpenData.length >= Config.TOTAL_OUTPUT_NUM)
				{
					for (int i = 0; i < Config.TOTAL_OUTPUT_NUM; i++)
					{
						if (outputOpenData[i] == '1')
						{
							outputOpenList.add(i, true);
							Config.TOTAL_OPEN_OUTPUT_NUM++;
						} else
						{
							outputOpenList.add(i, false);
						}
					}
				}
			}

			Config.OUTPUT_OPEN_LIST = outputOpenList;

		} else
		{
			// 读取的数据有误，使用设备的默认数据（只在登录时读取该文件）
			TextUtils.writeData2SDCard(getApplicationContext(), dirPath, Config.APP_DATA_XPUTOPEN_FILENAME, setDefaultLoginData());
		}
	}

	/**
	 * 初始化Demo数据（16-16-0-0）
	 */
	private String initDefaultDemoData()
	{
		// After onCreate zeroes the feature flags, this adds six false entries, leaves
		// ADDITION_CHANNEL_NUM at 0 and sets totals of 16/16. The result is
		// "1111111100000000split1111111100000000".
		initAddition(16, 16, 0, 0);

		StringBuilder sb = new StringBuilder();
		// 设备默认8进8出
		Config.TOTAL_OPEN_INPUT_NUM = 8;
		Config.TOTAL_OPEN_OUTPUT_NUM = 8;
		inputOpenList = new ArrayList<>();
		for (int i = 0; i < 16; i++)
		{
			// i <= 7 marks the first eight channels of each sixteen as open.
			if (i <= Config.TOTAL_OPEN_INPUT_NUM - 1)
			{
				inputOpenList.add(i, true);
				sb.append(1);
			} else
			{
				inputOpenList.add(i, false);
				sb.append(0);
			}
		}

		// Inputs get one fewer extra channel than outputs when IS_HAVE_AEC2 is 1, matching the
		// minus-AEC2 term in initAddition's TOTAL_INPUT_NUM.
		for (int i = 0; i < Config.ADDITION_CHANNEL_NUM - Config.IS_HAVE_AEC2; i++)
		{
			inputOpenList.add(true);
			sb.append(1);
		}

		Config.INPUT_OPEN_LIST = inputOpenList;

		outputOpenList = new ArrayList<>();
		for (int i = 0; i < 16; i++)
		{
			// The separator is written inside the loop before the first output flag, so it lies
			// between the input and output flags.
			if (i == 0)
			{
				sb.append("split");
			}
			if (i <= Config.TOTAL_OPEN_OUTPUT_NUM - 1)
			{
				outputOpenList.add(i, true);
				sb.append(1);

			} else
			{
				outputOpenList.add(i, false);
				sb.append(0);
			}
		}

		for (int i = 0; i < Config.ADDITION_CHANNEL_NUM; i++)
		{
			outputOpenList.add(true);
			sb.append(1);
		}

		Config.OUTPUT_OPEN_LIST = outputOpenList;
		return sb.toString();
	}

	/**
	 * 设置有网络的默认数据
	 */
	private String setDefaultLoginData()
	{

		StringBuilder sb = new StringBuilder();
		// Every channel starts open. For example, TOTAL_INPUT_NUM 18 with 3 extras and AEC2 1
		// gives 16 base plus 2 extra inputs, for 18 in all.
		Config.TOTAL_OPEN_INPUT_NUM = Config.TOTAL_INPUT_NUM;
		Config.TOTAL_OPEN_OUTPUT_NUM = Config.TOTAL_OUTPUT_NUM;

		inputOpenList = new ArrayList<>();
		for (int i = 0; i < Config.TOTAL_OPEN_INPUT_NUM - Config.ADDITION_CHANNEL_NUM + Config.IS_HAVE_AEC2; i++)
		{
			inputOpenList.add(i, true);
			sb.append(1);
		}

		for (int i = 0; i < Config.ADDITION_CHANNEL_NUM - Config.IS_HAVE_AEC2; i++)
		{
			inputOpenList.add(true);
			sb.append(1);
		}

		Config.INPUT_OPEN_LIST = inputOpenList;

		outputOpenList = new ArrayList<>();
		// "split" is written only when at least one base output exists, that is, when
		// TOTAL_OUTPUT_NUM is greater than ADDITION_CHANNEL_NUM.
		for (int i = 0; i < Config.TOTAL_OPEN_OUTPUT_NUM - Config.ADDITION_CHANNEL_NUM; i++)
		{
			if (i == 0)
			{
				sb.append("split");
			}
			outputOpenList.add(i, true);
			sb.append(1);
		}

		for (int i = 0; i < Config.ADDITION_CHANNEL_NUM; i++)
		{
			outputOpenList.add(true);
			sb.append(1);
		}

		Config.OUTPUT_OPEN_LIST = outputOpenList;

		return sb.toString();
	}

	/**
	 * Appends six entries to ADDITION_LIST in the order AM, AFC, AEC2, AEC2, ANS, USB, and adds to
	 * ADDITION_CHANNEL_NUM without clearing either, since onCreate resets them. For example, 16
	 * in, 16 out, no digital channels, AM, AFC and AEC set gives 4 extras: 19 total inputs
	 * (16+4-1) and 20 total outputs.
	 */
	private void initAddition(int input, int output, int inDigNum, int outPutDigNum)
	{

		if (Config.IS_OPEN_ADDITION)
		{
			updateAdditionList(Config.IS_HAVE_AM);
			updateAdditionList(Config.IS_HAVE_AFC);
			updateAdditionList(Config.IS_HAVE_AEC2);
			updateAdditionList(Config.IS_HAVE_AEC2);
			updateAdditionList(Config.IS_HAVE_ANS);
			updateAdditionList(Config.IS_HAVE_USB);

			Config.INPUT_DIG_NUM = inDigNum;
			Config.OUTPUT_DIG_NUM = outPutDigNum;

			Config.INPUT_NUM = input;
			Config.OUTPUT_NUM = output;

			Config.TOTAL_INPUT_NUM = input + inDigNum + Config.ADDITION_CHANNEL_NUM - Config.IS_HAVE_AEC2;
			Config.TOTAL_OUTPUT_NUM = output + outPutDigNum + Config.ADDITION_CHANNEL_NUM;// 附加输出通道数
		} else
		{

			// When IS_OPEN_ADDITION is false, the flags are forced to 0, so the six entries are
			// all false and the totals hold only analog plus digital channels.
			Config.IS_HAVE_AM = 0;
			Config.IS_HAVE_AFC = 0;
			Config.IS_HAVE_AEC = 0;
			Config.IS_HAVE_AEC2 = 0;
			Config.IS_HAVE_ANS = 0;
			Config.IS_HAVE_USB = 0;

			updateAdditionList(Config.IS_HAVE_AM);
			updateAdditionList(Config.IS_HAVE_AFC);
			updateAdditionList(Config.IS_HAVE_AEC2);
			updateAdditionList(Config.IS_HAVE_AEC2);
			updateAdditionList(Config.IS_HAVE_ANS);
			updateAdditionList(Config.IS_HAVE_USB);

			Config.TOTAL_INPUT_NUM = input + inDigNum;
			Config.TOTAL_OUTPUT_NUM = output + outPutDigNum;

			Config.INPUT_DIG_NUM = inDigNum;
			Config.OUTPUT_DIG_NUM = outPutDigNum;
			Config.INPUT_NUM = input;
			Config.OUTPUT_NUM = output;
		}
	}

	/**
	 * Only a value of exactly 1 counts as present. Any other value adds a false entry.
	 */
	private void updateAdditionList(int initAdditionVal)
	{
		if (initAdditionVal == 1)
		{
			Config.ADDITION_LIST.add(true);
			Config.ADDITION_CHANNEL_NUM++;
		} else
		{
			Config.ADDITION_LIST.add(false);
		}
	}

	private void initView()
	{
		viewPager = (MainViewPager) findViewById(R.id.viewPager);
	}

	private void initTitle()
	{
		main_title = (RelativeLayout) findViewById(R.id.main_title);
		ViewGroup.LayoutParams params = main_title.getLayoutParams();
		// The multiplication comes before the division to keep precision in integer math. A
		// 1920-pixel screen gives 1920*140/1300 = 206.
		params.height = Config.SCREEN_HEIGHT * 140 / 1300;
		main_title.setLayoutParams(params);

		re_select_scene = (RelativeLayout) findViewById(R.id.select_scene);
		tv_scene = (TextView) findViewById(R.id.tv_scene);
		// Placeholder names from resources are shown until a topology list reply clears and
		// refills the list.
		String[] datas = getResources().getStringArray(R.array.scene_data);
		Config.SCENE_NAME_LIST = new ArrayList<>();
		for (String data : datas)
		{
			Config.SCENE_NAME_LIST.add(data);
		}

		// Width is a third of the screen. Height divides before multiplying, so 1920 gives
		// (1920/5)*3 = 1152.
		scenePopupWindow = new PopupWindowMore(this, Config.SCENE_NAME_LIST, Config.SCREEN_WIDTH / 3, (Config.SCREEN_HEIGHT / 5) * 3);
		scenePopupWindow.setOnSceneChoiceChangedListener(new PopupWindowMore.OnSceneChoiceChangedListener()
		{
			@Override
			public void onSceneChoiceChanged(int position, String content)
			{
				// In demo mode only the label changes. When logged in, a type 128 request carrying
				// Config.CURRENT_SCENE is also sent, which needs msgDealManager.
				if (Config.ISLOGIN)
				{
					msgDealManager.sendMsg(false, Config.SERVER_IP, 128, Config.CURRENT_SCENE, new byte[0]);
				}
				tv_scene.setText(content);
			}
		});

		re_select_scene.setOnClickListener(this);

		iv_login = (ImageView) findViewById(R.id.iv_login);
		iv_login.setOnClickListener(this);

		exitPopupWindow = new ExitPopupWindow(this, Config.SCREEN_WIDTH, Config.SCREEN_HEIGHT);

	}

	private void initBottom()
	{
		listener = new PageSelectedListener(this, getApplicationContext(), viewPager);

		listener.start();
	}

	private void initViewPager()
	{
		Log.e(TAG, "initViewPager: ");
		List<Fragment> fragments = new ArrayList<>();
		input_fg = new MainInPageFragment();
		output_fg = new MainOutPageFragment();
		matrix_fg = new MainMatrixPageFragment();
		settings_fg = new MainSettingsPageFragment();

		input_fg.setHandler(handler);
		output_fg.setHandler(handler);
		matrix_fg.setHandler(handler);
		settings_fg.setHandler(handler);

		// A settings change becomes a handler message whose what is the given type, so -4 and -5
		// reach the same routing as the device-info lists.
		settings_fg.setOnXputOpenNumChangedListener(new MainSettingsPageFragment.OnXputOpenNumChangedListener()
		{
			@Override
			public void onXputOpenNumChanged(int type, ArrayList currentList)
			{
				Message msg = new Message();
				msg.what = type;
				msg.obj = currentList;
				handler.sendMessage(msg);
			}
		});

		fragments.add(input_fg);
		fragments.add(output_fg);
		fragments.add(matrix_fg);
		fragments.add(settings_fg);

		fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);

		// With four pages, a limit of 4 keeps every fragment alive off-screen, so forwarded
		// messages reach pages that are not visible.
		viewPager.setSlideFlag(false);
		viewPager.setOffscreenPageLimit(4);

		viewPager.setCurrentItem(Config.PAGE_INPUT);
		Config.PAGE_CURRENT = Config.PAGE_INPUT;
		viewPager.setAdapter(fragmentAdapter);

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{

			}

			@Override
			public void onPageSelected(int position)
			{
				// Only the selection event is used, and it is passed to PageSelectedListener.
				listener.onPageChanged(position);
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{

			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Touches that no view consumes close the scene popup, and the touch still goes on to the
		// default handling.
		if (scenePopupWindow != null && scenePopupWindow.isShowing())
		{
			scenePopupWindow.dismiss();
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onBackPressed()
	{
		// In demo mode Back closes the activity. When logged in, it closes any popup that is
		// showing, or else opens the exit popup anchored at the bottom.
		if (Config.ISLOGIN)
		{
			if ((scenePopupWindow != null && scenePopupWindow.isShowing()) || (exitPopupWindow != null && exitPopupWindow.isShowing()))
			{
				if (scenePopupWindow.isShowing())
				{
					scenePopupWindow.dismiss();
				}
				if (exitPopupWindow.isShowing())
				{
					exitPopupWindow.dismiss();
				}
			} else
			{
				exitPopupWindow.showAtLocation(tv_scene, Gravity.BOTTOM, 0, 0);
			}
		} else
		{
			finish();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.select_scene:
				if (scenePopupWindow != null && scenePopupWindow.isShowing())
				{
					scenePopupWindow.dismiss();
				} else
				{
					// Shows the popup shifted 60 pixels upward from the title bar. A second tap
					// closes it.
					scenePopupWindow.show(v, 0, -60);
				}
				break;
			case R.id.iv_login:
				exitPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				break;
		}
	}

	@Override
	public void onReceivedMsg(boolean isMulticast, TagNetMsg tagNetMsg)
	{
		// Multicast packets are ignored. Each unicast type is decoded here and posted to the
		// handler, which does the page and view work on the main thread.
		if (!isMulticast)
		{
			switch (tagNetMsg.getMsg_type())
			{
				case MsgType.MSG_KEEP_REQ:
					// 接受socket包
					// 心跳
					Config.HEARTTIME++;

					if (!heartStartFlag)
					{
						heartThread = new Thread(new Runnable()
						{
							@Override
							public void run()
							{
								while (heartThreadFlag)
								{
									try
									{
										Thread.sleep(7000);
									} catch (InterruptedException e)
									{
										// An interrupt only prints the stack trace. The loop then
										// checks the flag as usual.
										e.printStackTrace();
									}
									// Checked after the sleep, so a flag cleared during the sleep
									// ends the loop before HEARTTIME is read.
									if (!heartThreadFlag)
									{
										break;
									}

									if (Config.HEARTTIME == 0)
									{
										Config.ISLOGIN = false;
										finish();
										Log.e(TAG, "run: MainActivity心跳包线程结束退出");
									} else
									{
										Config.HEARTTIME = 0;
									}
								}
							}
						});
						heartThread.start();
						heartStartFlag = true;
					}
					break;

				case MsgType.MSG_GET_DEV_RES:
					// 设备信息获取
					DeviceInfo deviceInfo = new DeviceInfo(tagNetMsg.getMsg_data());

					int baudRate = deviceInfo.getBaudRate();

					// 初始化一下 附加功能是否可用
					// AM
					Config.IS_HAVE_AM = (baudRate & 0x00000040) >> 6;
					// AFC
					Config.IS_HAVE_AFC = (baudRate & 0x00000001);
					// AEC
					Config.IS_HAVE_AEC = (baudRate & 0x00000004) >>> 2;
					// AEC2
					Config.IS_HAVE_AEC2 = Config.IS_HAVE_AEC;
					// ANS
					Config.IS_HAVE_ANS = (baudRate & 0x00000002) >>> 1;
					// USB
					Config.IS_HAVE_USB = (baudRate & 0x00010000) >>> 16;
					// DANTE
					Config.IS_DANTE = (baudRate & 0x00080000) >>> 19;

					// 是否是双DSP
					Config.IS_HAVE_DOUBLE_DSP = (baudRate & 0x00200000) >>> 21;

					// These matrix positions depend on the DSP type just read and must be set
					// before any mixer data is handled.
					if (Config.IS_HAVE_DOUBLE_DSP == 1)
					{
						Config.ALL_MIXER_OUTPUT_USB_INDEX = 32;
						Config.ALL_MIXER_INPUT_AFC_INDEX = 34;
						Config.ALL_MIXER_INPUT_ANS_INDEX = 35;
						Config.ALL_MIXER_INPUT_AEC_INDEX = 36;
						Config.ALL_MIXER_INPUT_AM_INDEX = 37;
						Config.ALL_MIXER_INPUT_USB_INDEX = 32;
					} else
					{
						Config.ALL_MIXER_OUTPUT_USB_INDEX = 16;
						Config.ALL_MIXER_INPUT_AFC_INDEX = 16;
						Config.ALL_MIXER_INPUT_ANS_INDEX = 17;
						Config.ALL_MIXER_INPUT_AEC_INDEX = 18;
						Config.ALL_MIXER_INPUT_AM_INDEX = 19;
						Config.ALL_MIXER_INPUT_USB_INDEX = 21;
					}

					// Order matters. initAddition fixes the totals and extra-channel count,
					// initData then sizes the lists from them, and only then are the lists posted
					// as -4 and -5. The -4 message goes on to trigger requestDetailData.
					initAddition(deviceInfo.getInput_channel(), deviceInfo.getOutput_channel(), deviceInfo.getInputDig_channel(), deviceInfo.getOutputDig_channel());
					initData();

					Message inputOpenMsg = new Message();
					inputOpenMsg.what = -4;
					inputOpenMsg.obj = inputOpenList;
					handler.sendMessage(inputOpenMsg);

					Message outputOpenMsg = new Message();
					outputOpenMsg.what = -5;
					outputOpenMsg.obj = outputOpenList;
					handler.sendMessage(outputOpenMsg);

					break;
				case MsgType.MSG_GET_PARAM_RES:
					// 设备参数获取
					DeviceParamData deviceParamData;

					// The decoding layout depends on IS_HAVE_DOUBLE_DSP, so it is correct only
					// once the device-info reply has set that flag.
					if (Config.IS_HAVE_DOUBLE_DSP == 1)
					{
						deviceParamData = new DeviceParamData(tagNetMsg.getMsg_data(), true);
					} else
					{
						deviceParamData = new DeviceParamData(tagNetMsg.getMsg_data());
					}

					// Only the four data types that requestDetailData asks for reach the pages.
					// Any other type is dropped.
					if (deviceParamData.getData_type() == 0 || deviceParamData.getData_type() == 1
							|| deviceParamData.getData_type() == 3 || deviceParamData.getData_type() == 4)
					{
						Message paramMsg = new Message();
						paramMsg.what = MsgType.MSG_GET_PARAM_RES;
						paramMsg.obj = deviceParamData;
						handler.sendMessage(paramMsg);
					}

					break;

				case -12:
					Log.e(TAG, "onReceivedMsg: 获取音频属性结构回应");
					Log.e(TAG, "onReceivedMsg: index = " + tagNetMsg.getMsg_ack());
					// The message is forwarded undecoded, and only the matrix page handles
					// MSG_PROC_PARA.
					Message procParaMsg = new Message();
					procParaMsg.what = MsgType.MSG_PROC_PARA;
					procParaMsg.obj = tagNetMsg;
					handler.sendMessage(procParaMsg);
					break;

				case MsgType.MSG_GET_PRESET_RES:
					// 获取当前场景信息
					Log.e(TAG, "onReceivedMsg:获取当前场景信息响应 = " + tagNetMsg.getMsg_tag());
					Message curSceneMsg = new Message();
					curSceneMsg.what = MsgType.MSG_GET_PRESET_RES;
					// The short tag is widened to int and boxed, and the handler unboxes it for
					// the scene label.
					curSceneMsg.obj = (int) tagNetMsg.getMsg_tag();
					handler.sendMessage(curSceneMsg);
					break;

				case -127:
					// 0x81  场景切换
					Log.e(TAG, "onReceivedMsg: 场景切换");
					// A scene switch re-sends every detail request, so all pages reload the
					// parameters, scene list and mixer data.
					requestDetailData();
					break;

				case MsgType.MSG_DSP_TOPO_MANAGE_RES:
					// 获取场景列表信息
					Message sceneMsg = new Message();
					sceneMsg.what = MsgType.MSG_DSP_TOPO_MANAGE_RES;
					sceneMsg.obj = tagNetMsg;
					handler.sendMessage(sceneMsg);
					break;

				case MsgType.MSG_SET_VERTEX_RES:
					// 控制设置回包
					VertexControlData vertexControlData = new VertexControlData(tagNetMsg.getMsg_data());
					Message controlMsg = new Message();
					controlMsg.what = MsgType.MSG_SET_VERTEX_RES;
					controlMsg.obj = vertexControlData;
					handler.sendMessage(controlMsg);

					break;

				case MsgType.MSG_LEVEL_REPORT_RES:
					// 指示灯
					LevelReportData levelReportData = new LevelReportData(tagNetMsg.getMsg_data(), tagNetMsg.getMsg_buflen());
					Message levelMsg = new Message();
					levelMsg.what = MsgType.MSG_LEVEL_REPORT_RES;
					levelMsg.obj = levelReportData;
					handler.sendMessage(levelMsg);
					break;
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		Log.e(TAG, "onDestroy: MainActivity--->onDestroy()");
		// Cleared so that any code reading Config.ISLOGIN after this activity ends sees a
		// logged-out state.
		Config.ISLOGIN = false;
		if (exitPopupWindow != null && exitPopupWindow.isShowing())
		{
			exitPopupWindow.dismiss();
		}
		if (scenePopupWindow != null && scenePopupWindow.isShowing())
		{
			scenePopupWindow.dismiss();
		}
		// Only the flag is cleared. The thread ends after its current sleep, without checking the
		// heartbeat again.
		if (heartThread != null)
		{
			heartThreadFlag = false;
		}
		super.onDestroy();
	}
}
