/*
 * Drop-down for choosing a scene, showing sceneNames through PopupWindowMoreAdapter. A row click
 * while logged in un-highlights the previously chosen row and highlights the clicked one. It then
 * stores the scene id in Config.LAST_ITEM and Config.CURRENT_SCENE, reports the choice to the
 * listener and closes the popup. The show methods and dismiss flip an arrow icon in the activity
 * between up and down. setOnSceneChoiceChangedListener has to be called before the first row
 * click, because the listener is called with no null check.
 */
package com.lanvinix.tiger_pro.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvinix.tiger_pro.R;
import com.lanvinix.tiger_pro.adapter.PopupWindowMoreAdapter;
import com.lanvinix.tiger_pro.bean.Config;

import java.util.List;

/**
 * 场景选择弹出框
 */
public class PopupWindowMore extends PopupWindow {

    private View mainView;
    /**
     * Arrow icon in the activity's own layout, not in the popup.
     */
    private ImageView arrow;
    //回调接口
    private OnSceneChoiceChangedListener listener;

    /**
     * The activity layout must contain R.id.arrow, because show and dismiss use that view without
     * checking it.
     */
    public PopupWindowMore(Activity activity, List<?> sceneNames, int targetWidth, int targetHeight) {
        //调用父类带参数构造函数
        super(activity);
        //获取上下文
        Context context = activity.getApplicationContext();
        //装载布局资源
        mainView = LayoutInflater.from(activity).inflate(R.layout.popupwindow_more_listview, null);
        //获取ImageView控件对象
        arrow = activity.findViewById(R.id.arrow);
        //获取ListView控件对象
        ListView listView = (ListView) mainView.findViewById(R.id.pop_listView);
        //获取ListView适配器对象
        PopupWindowMoreAdapter adapter = new PopupWindowMoreAdapter(sceneNames, context);
        //绑定listItem数据
        listView.setAdapter(adapter);
        //设置listView的OnItemClickListener事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When not logged in, the click is ignored and the popup stays open.
                if (Config.ISLOGIN) {
                    //如果当前已经有选择一个场景，则取消该场景视图的背景色（子视图只有可见的几项，下标从第一个可见项算起）
                    int lastIndex = Config.SCENE_ID_LIST.indexOf((short) Config.LAST_ITEM);
                    // ListView children are only the visible rows, so the list position is shifted
                    // by the first visible position: position 7 with row 5 first visible gives
                    // child 2. An off-screen row yields null.
                    View lastItemView = parent.getChildAt(lastIndex - parent.getFirstVisiblePosition());
                    // Skips clearing when there was no previous choice or its row is not on
                    // screen.
                    if (lastIndex >= 0 && lastItemView != null) {
                        //首先获取对应的场景TextView，然后修改其字体颜色
                        TextView sceneTextView = (TextView) lastItemView.findViewById(R.id.tv_scene_choice);
                        sceneTextView.setTextColor(Color.parseColor("#000000"));
                        //取消对应item布局的原先背景色
                        lastItemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    }

                    //获取当前场景ID
                    short currentScene = Config.SCENE_ID_LIST.get(position);
                    //保存本次选中的场景ID，下次选择时取消它的背景色
                    Config.LAST_ITEM = currentScene;
                    //保存当前场景ID到全局变量中
                    Config.CURRENT_SCENE = currentScene;
                    //获取对应的场景TextView，然后修改其字体颜色
                    TextView sceneTextView = (TextView) view.findViewById(R.id.tv_scene_choice);
                    sceneTextView.setTextColor(Color.parseColor("#FFFFFF"));
                    //设置被点击的item视图的背景色
                    view.setBackgroundColor(Color.parseColor("#009BFE"));
                    // Passes the adapter position and the text shown in the clicked row.
                    listener.onSceneChoiceChanged(position, sceneTextView.getText().toString());
                    //隐藏PopupWindow菜单弹窗
                    PopupWindowMore.this.dismiss();
                }
            }
        });

        //设置PopupWindow的View
        this.setContentView(mainView);
        //设置PopupWindow弹出窗体的宽度
        this.setWidth(targetWidth);
        //设置PopupWindow弹出窗体的高度
        this.setHeight(targetHeight);
        //设置PopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimTools);
        //实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        //设置PopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //设置PopupWindow弹出窗体外部可点击
        this.setOutsideTouchable(true);
        this.setFocusable(true);

    }


    /**
     * @param parent 布局中可以显示弹窗的合适空间
     */
    public void show(View parent) {
        // Opens below the anchor and switches the arrow to up.
        showAsDropDown(parent);
        arrow.setImageResource(R.mipmap.up);
    }

    /**
     * 弹出自定义菜单框，并设置其相对于父控件parent的偏移位置
     *
     * @param parent 布局中可以显示弹窗的合适空间
     * @param xoff 横向偏移量
     * @param yoff 纵向偏移量
     */
    public void show(View parent, int xoff, int yoff) {
        //设置popupWindow的显示位置或偏移
        showAsDropDown(parent, xoff, yoff);
        //切换箭头图标，下拉->上拉
        arrow.setImageResource(R.mipmap.up);
    }

    /**
     * Every dismissal, including an item click or a touch outside, comes through here, so the
     * arrow is always set back to down.
     */
    @Override
    public void dismiss() {
        //切换箭头图标，上拉->下拉
        arrow.setImageResource(R.mipmap.down);
        super.dismiss();
    }

    /**
     * Replaces any earlier listener; only one is held.
     */
    public void setOnSceneChoiceChangedListener(OnSceneChoiceChangedListener listener) {
        this.listener = listener;
    }

    //场景选择变化的回调接口
    public interface OnSceneChoiceChangedListener {
        //场景选择变化时回调
        void onSceneChoiceChanged(int position, String value);
    }

}
