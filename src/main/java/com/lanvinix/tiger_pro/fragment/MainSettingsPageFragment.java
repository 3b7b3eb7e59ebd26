/*
 * Runs a settings page with a menu pane whose rows either act at once (reconnect toast, cache
 * clearing, exit popup) or swap the menu for a detail pane that shows the input list, the output
 * list or an about section. The two lists start as Config.INPUT_OPEN_LIST and
 * Config.OUTPUT_OPEN_LIST and are shown through adapters of one class, told apart by the type code
 * -1 (input) or -2 (output). When a slide button changes in either list, the new list is stored,
 * passed to the registered OnXputOpenNumChangedListener and written back to Config. In the other
 * direction, handleMessage reloads an adapter from Config. The host must call setHandler before
 * the view is created and setOnXputOpenNumChangedListener before any slide change, since both
 * fields are used directly.
 */
package com.lanvinix.tiger_pro.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvinix.tiger_pro.R;
import com.lanvinix.tiger_pro.adapter.TextSlideArrowListViewAdapter;
import com.lanvinix.tiger_pro.bean.Config;
import com.lanvinix.tiger_pro.utils.DataUtils;
import com.lanvinix.tiger_pro.utils.PackageInfoUtils;
import com.lanvinix.tiger_pro.widget.ExitPopupWindow;
import com.lanvinix.tiger_pro.widget.SingleToast;

import java.util.ArrayList;

public class MainSettingsPageFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated on the first onCreateView only; later calls return the same tree.
     */
    private View rootView;

    private ExitPopupWindow popupWindow;

    /**
     * ll_contents is the menu pane; ll_show is the detail pane that replaces it and holds either
     * listView or ll_settings_show_about.
     */
    private LinearLayout ll_contents;
    private LinearLayout ll_show;
    private LinearLayout ll_xput_contents;
    private LinearLayout ll_normal_contents;
    private LinearLayout ll_input;
    private LinearLayout ll_output;
    private LinearLayout ll_reconnect;
    private LinearLayout ll_wrap_cache;
    private LinearLayout ll_about;
    private LinearLayout ll_show_content;
    private LinearLayout ll_exit;
    private LinearLayout ll_settings_show_about;

    private ListView listView;
    private ImageView arrow;
    private TextView tv_type;
    private TextView tv_version;

    private RelativeLayout rl_back;

    private TextView split_line;

    private TextSlideArrowListViewAdapter inputAdapter;
    private TextSlideArrowListViewAdapter outputAdapter;

    /**
     * Assigned by reference from Config, from an adapter's report or from a fresh Config read.
     */
    private ArrayList inputOpenList;
    private ArrayList outputOpenList;

    /**
     * Receives each slide change with its type code and new list.
     */
    private OnXputOpenNumChangedListener listener;

    /**
     * Supplied by the host; onCreateView sends message 0 to it on every view creation.
     */
    private Handler handler;


    /**
     * type is -1 for the input list and -2 for the output list, the same codes the adapters are
     * built with.
     */
    public interface OnXputOpenNumChangedListener {
        public void onXputOpenNumChanged(int type, ArrayList list);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so the container's layout params are not applied to the root.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.main_settings_page_fragment, null);
        }
        // Runs on every call, so views are looked up again and the adapters and popup are rebuilt
        // even when rootView was reused.
        initView();
        // Throws a NullPointerException if setHandler has not been called yet.
        handler.sendEmptyMessage(0);
        return rootView;
    }


    private void initView() {

        ll_contents = (LinearLayout) rootView.findViewById(R.id.ll_settings_contents);
        ll_xput_contents = (LinearLayout) rootView.findViewById(R.id.ll_settings_xput_contents);
        ll_normal_contents = (LinearLayout) rootView.findViewById(R.id.ll_settings_normal_contents);
        ll_input = (LinearLayout) rootView.findViewById(R.id.ll_settings_input);
        ll_output = (LinearLayout) rootView.findViewById(R.id.ll_settings_output);
        ll_reconnect = (LinearLayout) rootView.findViewById(R.id.ll_settings_reconnect);
        ll_wrap_cache = (LinearLayout) rootView.findViewById(R.id.ll_settings_wrap_cache);
        ll_about = (LinearLayout) rootView.findViewById(R.id.ll_settings_about);
        ll_exit = (LinearLayout) rootView.findViewById(R.id.ll_settings_exit);
        ll_input.setOnClickListener(this);
        ll_output.setOnClickListener(this);
        ll_reconnect.setOnClickListener(this);
        ll_wrap_cache.setOnClickListener(this);
        ll_about.setOnClickListener(this);
        ll_exit.setOnClickListener(this);

        ll_show = (LinearLayout) rootView.findViewById(R.id.ll_settings_show);
        ll_show_content = (LinearLayout) rootView.findViewById(R.id.ll_settings_show_content);
        ll_settings_show_about = (LinearLayout) rootView.findViewById(R.id.ll_settings_show_about);
        listView = (ListView) rootView.findViewById(R.id.settings_lv);

        tv_version = (TextView) rootView.findViewById(R.id.version);
        tv_version.setText("当前版本：" + PackageInfoUtils.getVersion(getContext()));
        rl_back = (RelativeLayout) rootView.findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);

        // These fields point at the same list objects Config holds at this moment.
        inputOpenList = Config.INPUT_OPEN_LIST;
        outputOpenList = Config.OUTPUT_OPEN_LIST;
        // The second argument is the type code matched by the switches in loadXput and
        // handleMessage: -1 for input, -2 for output.
        inputAdapter = new TextSlideArrowListViewAdapter(getContext(), -1, inputOpenList);
        outputAdapter = new TextSlideArrowListViewAdapter(getContext(), -2, outputOpenList);
        // Sized to the full screen dimensions stored in Config.
        popupWindow = new ExitPopupWindow(getActivity(),
                Config.SCREEN_WIDTH,
                Config.SCREEN_HEIGHT);
    }

    /**
     * xput的监听
     */
    private void loadXput(TextSlideArrowListViewAdapter adapter) {
        // Installed again each time the matching row is tapped.
        adapter.setOnSlideBtnChangedListener(new TextSlideArrowListViewAdapter.OnSlideBtnChangedListener() {
            @Override
            public void onSlideBtnChanged(boolean isChangedBySelf, int type, ArrayList currentList, int position) {

                // Branches on the reported type, not on the adapter passed in; any other type is
                // ignored. Each branch stores the list, redraws the adapter, notifies the host,
                // and only then publishes the list to Config.
                switch (type) {
                    case -1:
                        inputOpenList = currentList;
                        inputAdapter.notifyDataSetChanged();
                        listener.onXputOpenNumChanged(-1, currentList);
                        Config.INPUT_OPEN_LIST = inputOpenList;
                        break;
                    case -2:
                        outputOpenList = currentList;
                        outputAdapter.notifyDataSetChanged();
                        listener.onXputOpenNumChanged(-2, currentList);
                        Config.OUTPUT_OPEN_LIST = outputOpenList;
                        break;
                }
            }
        });
    }

    /**
     * Visibility is set only when it differs. GONE rather than INVISIBLE lets the shown pane take
     * the hidden one's space.
     */
    private void setViewVisible(View view, boolean visible) {
        if (visible) {
            if (view.getVisibility() != View.VISIBLE) view.setVisibility(View.VISIBLE);
        } else {
            if (view.getVisibility() != View.GONE) view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {

        // Rows that open a detail pane hide the menu and choose whether listView or the about
        // section fills ll_show; rl_back reverses this.
        switch (view.getId()) {
            case R.id.ll_settings_input:
                setViewVisible(ll_contents, false);
                setViewVisible(ll_show, true);
                setViewVisible(listView, true);
                setViewVisible(ll_settings_show_about, false);
                // The adapter is attached again on every tap, so the list is rebuilt from the
                // adapter's current data.
                listView.setAdapter(inputAdapter);
                loadXput(inputAdapter);
                break;
            case R.id.ll_settings_output:
                setViewVisible(ll_contents, false);
                setViewVisible(ll_show, true);
                setViewVisible(listView, true);
                setViewVisible(ll_settings_show_about, false);
                listView.setAdapter(outputAdapter);
                loadXput(outputAdapter);
                break;
            case R.id.ll_settings_reconnect:
                SingleToast.show(getContext(), "已经重连设备~~", Toast.LENGTH_SHORT);
                break;
            case R.id.ll_settings_wrap_cache:
                // Files under Config.APP_PATH are deleted only while logged in, but the
                // cache-cleared toast appears in either case.
                if (Config.ISLOGIN) {
                    DataUtils.deleteFile(Config.APP_PATH);
                }
                SingleToast.show(getContext(), "缓存已清空!", Toast.LENGTH_SHORT);
                break;
            case R.id.ll_settings_about:
                setViewVisible(ll_contents, false);
                setViewVisible(ll_show, true);
                setViewVisible(listView, false);
                setViewVisible(ll_settings_show_about, true);
                break;
            case R.id.rl_back:
                setViewVisible(ll_contents, true);
                setViewVisible(ll_show, false);
                setViewVisible(listView, false);
                setViewVisible(ll_settings_show_about, false);
                break;
            case R.id.ll_settings_exit:
                // Uses the tapped row to reach its window and places the popup at the bottom
                // centre with no offset.
                popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    public void setOnXputOpenNumChangedListener(OnXputOpenNumChangedListener listener) {
        this.listener = listener;
    }

    public void setHandler(Handler h) {
        handler = h;
    }

    /**
     * Message -4 refreshes the input adapter from Config and -5 the output adapter; any other what
     * value is ignored. This needs initView to have run, because the adapters are created there.
     */
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case -4:
                inputOpenList = Config.INPUT_OPEN_LIST;
                inputAdapter.setData(-1, inputOpenList);
                break;
            case -5:
                outputOpenList = Config.OUTPUT_OPEN_LIST;
                outputAdapter.setData(-2, outputOpenList);
                break;
        }
    }
}
