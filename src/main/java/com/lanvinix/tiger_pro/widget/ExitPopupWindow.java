/*
 * Shows a modal confirmation popup for leaving the app, inflated from popupwindow_exit. The cancel
 * button and the quit text just close the popup. Logout first saves the switch states through
 * DataUtils, then sends a logout request to the server when Config.ISLOGIN is set, and finally
 * finishes the owning activity.
 */
package com.lanvinix.tiger_pro.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvinix.tiger_pro.R;
import com.lanvinix.tiger_pro.bean.Config;
import com.lanvinix.tiger_pro.bean.MsgType;
import com.lanvinix.tiger_pro.udp.MsgDealManager;
import com.lanvinix.tiger_pro.utils.DataUtils;

/**
 * 退出提示框
 */
public class ExitPopupWindow extends PopupWindow implements View.OnClickListener {
    private View mainView;
    private TextView tv_quit;
    private Button btn_cancel, btn_logout;
    /**
     * Kept so logout can reach the application context and finish the activity.
     */
    private Activity targetActivity;

    public ExitPopupWindow(Activity targetActivity,int mWidth,int mHeight) {
        super(targetActivity);

        this.targetActivity = targetActivity;
        mainView = LayoutInflater.from(targetActivity).inflate(R.layout.popupwindow_exit, null);
        //获取控件实例
        tv_quit = (TextView) mainView.findViewById(R.id.quit);
        btn_cancel = (Button) mainView.findViewById(R.id.cancel);
        btn_logout = (Button) mainView.findViewById(R.id.logout);
        //添加点击事件监听器
        tv_quit.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_logout.setOnClickListener(this);
        //设置PopupWindow的View
        this.setContentView(mainView);
        //设置PopupWindow弹出窗体的宽度
        this.setWidth(mWidth);
        //设置PopupWindow弹出窗体的高度
        this.setHeight(mHeight);
        //设置PopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimTools);
        //实例化一个ColorDrawable颜色为半透明黑色
        ColorDrawable dw = new ColorDrawable(0x90000000);
        //设置PopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //设置PopupWindow弹出窗体外部不可点击
        this.setOutsideTouchable(false);
        // Focusable, so the popup takes key input such as the back key while it is shown.
        this.setFocusable(true);
    }

    /**
     * Only delegates to the platform dismiss.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //取消退出
            case R.id.cancel:
                dismiss();
                break;
            // The order matters: the state is saved and the server told before finish() ends the
            // activity.
            case R.id.logout:
                //关闭当前程序
                //在关闭程序之前，先将外部数据进行更新或写入（与内存卡中的数据保持一致）
                DataUtils.writeCustomXputOpenData2SDCard(targetActivity.getApplicationContext());
                //若还处于服务器通信状态，则先发送通信掉线信号
                if (Config.ISLOGIN) {
                    // Sent with an empty payload to the stored server address.
                    MsgDealManager.getInstance().sendMsg(false, Config.SERVER_IP,
                            MsgType.MSG_LOGOUT_REQ, new byte[]{});
                }
                // Ends the activity without dismissing the popup first.
                targetActivity.finish();
                break;
            case R.id.quit:
                dismiss();
                break;
            default:
                break;
        }
    }

}
