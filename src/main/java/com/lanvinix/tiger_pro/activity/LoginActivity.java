/*
 * Login screen for a LAN device: it restores the last saved server IP, user name and password, can
 * search the network for devices, and sends a login request to the chosen IP. Device discovery and
 * login both send through MsgDealManager, whose replies come back through onReceivedMsg and are
 * reposted to a Handler, so all dialog and view updates happen in handleMessage. Each flow has a
 * delayed fallback message: -1 after 5000 ms ends a login that got no reply, and 16 after 3000 ms
 * ends the search window and shows the collected IPs in a popup. A successful login stores the IP
 * and the login data, then opens MainActivity. The demo button opens MainActivity with
 * Config.ISLOGIN left false.
 */
package com.lanvinix.tiger_pro.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvinix.tiger_pro.R;
import com.lanvinix.tiger_pro.adapter.IPAddressAdapter;
import com.lanvinix.tiger_pro.bean.Config;
import com.lanvinix.tiger_pro.bean.DeviceInfo;
import com.lanvinix.tiger_pro.bean.MsgType;
import com.lanvinix.tiger_pro.bean.TagNetMsg;
import com.lanvinix.tiger_pro.bean.UserData;
import com.lanvinix.tiger_pro.udp.MsgDealManager;
import com.lanvinix.tiger_pro.utils.DataUtils;
import com.lanvinix.tiger_pro.utils.PhoneState;
import com.lanvinix.tiger_pro.utils.TextUtils;
import com.lanvinix.tiger_pro.widget.LoadMoreIPAddressPopupWindow;
import com.lanvinix.tiger_pro.widget.SingleToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Listens for its own clicks and focus changes, for network replies from MsgDealManager, and for
 * IP picks from the search result popup.
 */
public class LoginActivity extends Activity implements View.OnClickListener,
        MsgDealManager.OnReceivedMsgListener, IPAddressAdapter.OnIPAddressItemClickedCallBack, View.OnFocusChangeListener {

    private TextView login, demo;
    private ImageView search;
    private EditText et_ip, et_user_name, et_pwd;
    /**
     * The device's own address, as text and as an int, copied into Config in onCreate.
     */
    private String localIP;
    private int localIntIP;

    private String rootPath;


    private MsgDealManager msgDealManager;
    private boolean isLogining;
    private boolean isSearching;
    private InputMethodManager inputManager;
    private LoadMoreIPAddressPopupWindow popupWindow;


    /**
     * Holds the search results shown in the popup; filled from IPSet when the search window
     * closes.
     */
    private ArrayList IPList = new ArrayList();
    /**
     * Collects discovered IPs while a search runs, so a device that answers more than once is
     * listed only once.
     */
    private Set<String> IPSet = new HashSet<>();
    private ProgressDialog loginDialog;
    private ProgressDialog searchDialog;

    private boolean hasInitNetwork = false;


    /**
     * Created on the main thread in initNetWork. A new one replaces it on each call, so it is null
     * until the first initNetWork call.
     */
    private Handler handler;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);

        localIP = PhoneState.getLocalHostIp(getApplicationContext());
        localIntIP = PhoneState.getLocalHostIpInt(getApplicationContext());
        Config.LOCAL_IP = localIP;
        Config.LOCAL_IP_INT = localIntIP;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Config.SCREEN_WIDTH = dm.widthPixels;
        Config.SCREEN_HEIGHT = dm.heightPixels;

        // Set true here and cleared in onDestroy, so the shared flag is true only while this
        // activity exists.
        Config.THREAD_EXECUTOR_FLAG = true;


        initView();
        initData();
        // Runs after initData, so the saved login data is read from the app's private files
        // directory, which needs no storage permission.
        verifyStoragePermissions(this);
    }

    //动态获取内存存储权限
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Asks for both read and write storage access when write access is missing. Request code 1
     * marks the request. Any exception is printed and the screen continues without the permission.
     */
    public static void verifyStoragePermissions(Activity activity) {
        try {
            int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE,  REQUEST_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Registers this activity with the MsgDealManager singleton and starts receiving. Because
     * login and search both call it before posting delayed messages or sending, the handler and
     * listener always exist by the time a reply or timeout arrives.
     */
    private void initNetWork() {
        msgDealManager = MsgDealManager.getInstance();
        msgDealManager.setOnReceivedMsgListener(this);
        msgDealManager.setActivity(this);
        msgDealManager.startReceiveMsg();

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                    switch (msg.what) {
                        // Login timeout, posted 5000 ms after the request. It acts only while the
                        // login dialog is still showing, so it does nothing once a reply has been
                        // handled.
                        case -1://超时
                            if (loginDialog != null && loginDialog.isShowing()){
                                loginDialog.dismiss();
                                SingleToast.show(getApplicationContext(),"连接超时，请检查设备是否在线后重试！",0);
                                login.setClickable(true);
                            }
                            break;
                        case MsgType.MSG_LOGIN_RES:
                            // Cancels the pending timeout so the timeout toast cannot appear after
                            // a real reply.
                            handler.removeMessages(-1);
                            TagNetMsg loginMsg = (TagNetMsg) msg.obj;
                            // A sub-code of 0 means the login was accepted; any other value shows
                            // the check-your-input toast. In both cases the dialog is closed and
                            // the button is enabled again.
                            if (loginMsg.getMsg_sub() == 0) {
                                Log.e("Tiger_Pro", "onReceivedMsg: 鉴权成功！");

                                // The server IP is taken from the text field when the reply
                                // arrives, and saved before the login data is written, so the
                                // stored record uses this address.
                                Config.SERVER_IP = et_ip.getText().toString();
                                Log.e("Tiger_Pro", "handleMessage: Config.SERVER_IP = " + Config.SERVER_IP);
                                Config.ISLOGIN = true;
                                DataUtils.writeLoginData2SDCard(getApplicationContext());

                                goToMainActivity();
                            } else {
                                SingleToast.show(getApplicationContext(), "请确认IP地址和帐号密码或检查设备是否在局域网内!", 0);
                            }

                            if (loginDialog != null) {
                                loginDialog.dismiss();
                            }
                            isLogining = false;

                            login.setClickable(true);
                            break;
                        case MsgType.MSG_GET_DEV_RES:
                            TagNetMsg tagNetMsg = (TagNetMsg) msg.obj;
                            DeviceInfo info = new DeviceInfo(tagNetMsg.getMsg_data());
                            // The device's NcIP bytes are decoded with the default charset, and
                            // the first dotted quad in the result is kept. Replies with no such
                            // text are dropped.
                            String ip = getIPAddress(new String(info.getNcIP()));
                            if (ip != null) {
                                IPSet.add(ip);
                            }
                            break;

                        // End of the 3000 ms search window. Results that arrive after this point
                        // go into IPSet and stay there until the next search clears it.
                        case 16://搜索完毕

                            search.setClickable(true);
                            searchDialog.dismiss();

                            if (IPSet.size() == 0) {
                                SingleToast.show(getApplicationContext(), "暂未检测到设备...", 0);
                                return;
                            }
                            search.setImageResource(R.mipmap.up_search);
                            Log.e("Tiger_Pro", "handleMessage: " + IPSet.size());

                            // Moves each IP from the set into the list and empties the set, so the
                            // set is ready for the next search.
                            Iterator<String> iterator = IPSet.iterator();
                            while (iterator.hasNext()) {
                                IPList.add(iterator.next());
                                iterator.remove();
                            }

                            // The popup is 20 px wider than the IP field and 3.5 field-heights
                            // tall. For example, a 600×100 field gives a 620×350 popup, placed 10
                            // px left of the field and just below it.
                            popupWindow = new LoadMoreIPAddressPopupWindow(LoginActivity.this,
                                    getApplicationContext(), et_ip.getWidth() + 20,
                                    et_ip.getHeight() * 3 + et_ip.getHeight() / 2);
                            int[] location = new int[2];
                            et_ip.getLocationInWindow(location);
                            popupWindow.setListViewAdapter(IPList);
                            popupWindow.showAtLocation(et_ip, Gravity.NO_GRAVITY,
                                    location[0] - 10, location[1] + et_ip.getHeight());
                            // Switches the search icon back from the up arrow set above to the
                            // down arrow when the list closes, whether by a pick or by tapping
                            // outside.
                            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                                @Override
                                public void onDismiss() {
                                    search.setImageResource(R.mipmap.down_search);
                                }
                            });
                            break;
                    }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registering in onResume means a return from MainActivity makes this activity the message
        // listener again, as long as Wi-Fi is active.
        Log.e("Tiger_Pro", "onResume:  Config.THREAD_EXECUTOR_FLAG = " + Config.THREAD_EXECUTOR_FLAG);

        inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        hasInitNetwork = false;
        if (PhoneState.isWiFiActive(getApplicationContext())) {
            initNetWork();
        } else {
            SingleToast.show(getApplicationContext(), "请连接WIFI", 0);
        }
    }

    private void initData() {
        String fileName = "/TigerProLoginDATA";
        //应用私有目录，其他应用无法读取保存的帐号密码
        rootPath= getFilesDir().getAbsolutePath();

        Config.ROOT_PATH = rootPath;
        Config.APP_PATH = rootPath + "/S-TRACK";
        Config.APP_DATA_LOGIN_FILENAME = fileName;

        // A missing file leaves all fields empty.
        if (new File(Config.APP_PATH + fileName).exists()) {
            Log.e("Tiger_Pro", "initData: 目标文件已经存在，开始读取数据...");
            //读取文件
            String[] ipAndAccount = TextUtils.readDataFromSDCard(getApplicationContext(), Config.APP_PATH, fileName).split("LAST_USER_NAME");
            // String.split drops trailing empty strings. So if the password part is empty, the
            // second split gives only one element and none of the fields are filled.
            if (ipAndAccount.length == 2) {
                String[] nameAndPwd = ipAndAccount[1].split("LAST_USER_PWD");
                if (nameAndPwd.length == 2) {
                    if (!ipAndAccount[0].equals("null") && ipAndAccount[0] != null) {
                        et_ip.setText(ipAndAccount[0]);
                        et_ip.setSelection(et_ip.getText().length());
                        //判断是否有用户名
                        if (!nameAndPwd[0].equals("null") && nameAndPwd[0] != null) {
                            et_user_name.setText(nameAndPwd[0]);
                            //判断是否有密码
                            if (!nameAndPwd[1].equals("null") && nameAndPwd[1] != null) {
                                et_pwd.setText(nameAndPwd[1]);
                            } else {
                                et_user_name.setText("");
                                et_pwd.setText("");
                            }
                        } else {
                            et_user_name.setText("");
                            et_pwd.setText("");
                        }
                    } else {
                        et_ip.setText("");
                        et_user_name.setText("");
                        et_pwd.setText("");
                    }
                }
            }
        }
    }

    private void initView() {
        et_ip = (EditText) findViewById(R.id.ip);
        et_user_name = (EditText) findViewById(R.id.user_name);
        et_pwd = (EditText) findViewById(R.id.pwd);
        search = (ImageView) findViewById(R.id.search);

        // Opens the keyboard on the IP field 300 ms after startup. This depends on inputManager,
        // which onResume assigns, being set when the timer fires. The task cancels its timer so it
        // runs only once.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask(){
            @Override
            public void run() {
                timer.cancel();
                inputManager.showSoftInput(et_ip, 0);
            }
        },300);


        et_ip.setOnFocusChangeListener(this);
        et_user_name.setOnFocusChangeListener(this);
        et_pwd.setOnFocusChangeListener(this);

        search.setOnClickListener(this);

        login = (TextView) findViewById(R.id.login);
        demo = (TextView) findViewById(R.id.demo);

        login.setOnClickListener(this);
        demo.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.demo:
                // Demo mode opens the main screen with no server and no login, and marks the
                // session as not logged in.
                Config.ISLOGIN = false;
                goToMainActivity();
                break;
            case R.id.login:
                // The order matters. initNetWork creates the handler that the timeout is posted
                // to, and the IP format is checked before the empty-field check, so an empty IP
                // field gets the invalid-IP message.
                if (PhoneState.isWiFiActive(getApplicationContext())) {

                    initNetWork();
                    if (!isValidIP(et_ip.getText().toString())) {
                        SingleToast.show(getApplicationContext(), "请输入正确的IP地址!",0);
                        return;
                    }
                    if (isHasContent(et_ip) && isHasContent(et_user_name) && isHasContent(et_pwd)) {
                        loginDialog = ProgressDialog.show(LoginActivity.this, null, "登录中...", true, false);

                        // Posts the timeout before sending, so even a request that fails at once
                        // still ends the dialog after 5 seconds.
                        handler.sendEmptyMessageDelayed(-1,5000);
                        msgDealManager.sendMsg(false, et_ip.getText().toString(), MsgType.MSG_LOGIN_REQ, getUserData().getUserdata());
                        isLogining = true;
                        login.setClickable(false);
                    } else {
                        SingleToast.show(getApplicationContext(), "IP地址及用户名、密码不能为空!", 0);
                    }
                } else {
                    SingleToast.show(getApplicationContext(), "请连接WIFI后重试", 0);
                }
                break;
            case R.id.search:
                if (PhoneState.isWiFiActive(getApplicationContext())) {
                    initNetWork();
                    // Hides the keyboard so it cannot cover the popup that opens under the IP
                    // field.
                    if (inputManager.isActive()) {
                        inputManager.hideSoftInputFromWindow(et_ip.getWindowToken(),0);
                    }
                    if (IPSet.size() != 0) {
                        IPSet.clear();
                        IPSet.clear();
                    }
                    if (IPList.size() != 0) {
                        IPList.clear();
                    }

                    // Sends the device request with an empty payload to the multicast address.
                    // Every reply received in the next 3 seconds is collected into IPSet.
                    msgDealManager.sendMsg(true, Config.SERVER_MULTICAST_IP, MsgType.MSG_GET_DEV_REQ, new byte[0]);
                    isSearching = true;
                    search.setClickable(false);
                    searchDialog = ProgressDialog.show(LoginActivity.this, null, "正在搜索，请稍等...", true, false);
                    handler.sendEmptyMessageDelayed(16,3000);
                } else {
                    SingleToast.show(getApplicationContext(), "请连接WIFI后重试", 0);
                }
                break;
        }
    }

    @Override
    public void onReceivedMsg(boolean isMulticast, TagNetMsg tagNetMsg) {
        Log.e("Tiger_Pro", "onReceivedMsg: LoginActivity收到消息");
        // Only multicast device replies and unicast login replies are handled here; all other
        // messages are ignored. Both are reposted to the handler, which runs on the main thread
        // that created it, so views are touched only there.
        if (isMulticast && tagNetMsg.getMsg_type() == MsgType.MSG_GET_DEV_RES) {//收到搜索结果
            Message message = new Message();
            message.what = MsgType.MSG_GET_DEV_RES;
            message.obj = tagNetMsg;
            handler.sendMessage(message);
        } else if (!isMulticast && tagNetMsg.getMsg_type() == MsgType.MSG_LOGIN_RES) {//鉴权结果返回
            Message message = new Message();
            message.what = MsgType.MSG_LOGIN_RES;
            message.obj = tagNetMsg;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onItemClicked(String ip) {
        et_ip.setText(ip);
        et_ip.setSelection(et_ip.getText().length());
        popupWindow.dismiss();
    }

    /**
     * Also stores the name and password in Config for later use. Both are turned into bytes with
     * the platform default charset.
     */
    private UserData getUserData() {
        Config.USER_NAME = et_user_name.getText().toString();
        Config.USER_PWD = et_pwd.getText().toString();
        return new UserData(Config.USER_TYPE, Config.USER_NAME.getBytes(), Config.USER_PWD.getBytes());
    }


    private void goToMainActivity() {
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Fields holding only spaces count as filled.
     */
    private boolean isHasContent(EditText editText) {
        if (editText.getText().toString().equals("") || editText.getText().toString() == null) {
            return false;
        } else {
            return true;
        }
    }

    private boolean isValidIP(String addr){
        boolean valid;
        //判断长度是否在7到15个字符之间
        if(addr.length() < 7 || addr.length() > 15 || "".equals(addr)){
            return false;
        }
        /**
         * 判断IP格式和范围
         */
        String rexp = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";

        Pattern pat = Pattern.compile(rexp);

        Matcher mat = pat.matcher(addr);

        // find() matches anywhere in the text, not the whole string, so the split-and-parse step
        // below is what rejects extra characters.
        valid = mat.find();
        if (valid) {
            String[] ips = addr.split("\\.");
            if (ips.length == 4) {
                valid = false;
                try {
                    for (String ip : ips) {
                        if (Integer.parseInt(ip) < 0 || Integer.parseInt(ip) > 255) {
                            valid = false;
                            return valid;
                        }
                    }
                    valid = true;
                } catch (Exception e) {
                    return false;
                }
            } else {
                valid = false;
            }
        }
        return valid;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Clears the flag before super.onDestroy(), so the log line below shows it already false.
        Config.THREAD_EXECUTOR_FLAG = false;
        super.onDestroy();
        Log.e("Tiger_Pro", "onDestroy: THREAD_EXECUTOR_FLAG = " +Config.THREAD_EXECUTOR_FLAG);
    }

    private String getIPAddress(String string) {
        // Each part may be 1 to 3 digits with no range check, so this pulls the address out of
        // surrounding text but does not validate it.
        String regex = "\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}";
        Pattern pat = Pattern.compile(regex);
        Matcher mat = pat.matcher(string);
        String ip = null;
        if (mat.find()) {
            ip = mat.group(0);
        }
        return ip;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.ip:
                    et_ip.setSelection(et_ip.getText().length());
                    break;
                case R.id.user_name:
                    et_user_name.setSelection(et_user_name.getText().length());
                    break;
                case R.id.pwd:
                    et_pwd.setSelection(et_pwd.getText().length());
                    break;
            }
        }
    }
}
