/*
 * Drop-down list of IP addresses for the login screen, inflated from ip_address_load_more. The
 * adapter is built lazily in setListViewAdapter, with each row sized to a third of the popup
 * height. The popup closes when the user touches outside it.
 */
package com.lanvinix.tiger_pro.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvinix.tiger_pro.R;
import com.lanvinix.tiger_pro.activity.LoginActivity;
import com.lanvinix.tiger_pro.adapter.IPAddressAdapter;

import java.util.ArrayList;

/**
 * 加载更多IP地址弹出框
 */
public class LoadMoreIPAddressPopupWindow extends PopupWindow {
    private View mainView;
    private ListView listView;
    private Context context;
    private LoginActivity activity;
    private TextView textView;
    private IPAddressAdapter adapter;
    /**
     * Last list handed to the adapter; compared by reference to decide whether the adapter must be
     * rebuilt.
     */
    private ArrayList data;
    /**
     * Kept after construction because the row height is derived from it.
     */
    private int targetHeight;

    public LoadMoreIPAddressPopupWindow(LoginActivity activity, Context context, int mWidth, int mHeight) {
        super(context);

        this.context = context;
        this.activity = activity;
        mainView = LayoutInflater.from(context).inflate(R.layout.ip_address_load_more, null);
        //获取控件实例
        listView = (ListView) mainView.findViewById(R.id.lv_load_more_ip_address);
        //设置PopupWindow的View
        this.setContentView(mainView);
        //设置PopupWindow弹出窗体的宽度
        this.setWidth(mWidth);
        //设置PopupWindow弹出窗体的高度
        this.targetHeight = mHeight;
        // The same height also sets the rows, so three rows fill the popup.
        this.setHeight(targetHeight);
        //设置PopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimTools);
        //实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0xFFFFFF);
        //设置PopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //设置PopupWindow弹出窗体外部可点击
        this.setOutsideTouchable(true);
        // Together with a background drawable and outside touch, this lets a touch outside the
        // popup dismiss it.
        this.setFocusable(true);
    }

    /**
     * Builds a new adapter on the first call or when a different list instance is passed. Passing
     * the same instance again only refreshes the view, so edits made in place to that list show
     * up.
     */
    public void setListViewAdapter(ArrayList data) {
        if (adapter == null || this.data != data) {
            this.data = data;
            // Integer division: a 300-pixel popup gives 100-pixel rows, and 305 gives 101.
            adapter = new IPAddressAdapter(activity, context, this.data, targetHeight/3);
            //绑定listItem数据
            listView.setAdapter(adapter);
        }
        //更新listview界面
        adapter.notifyDataSetChanged();
    }

}
