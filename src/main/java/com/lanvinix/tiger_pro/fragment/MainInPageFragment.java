/*
 * Shows one volume strip per input channel and keeps each strip's visibility, mute, gain, name and
 * level in step with messages passed to handleMessage by the owner. User edits on a strip come
 * back through the VolumeLayout callbacks and go out as vertex set requests on the handler given
 * to setHandler. That handler must be set before onCreateView runs, because onCreateView posts
 * message 0 on it. initView builds the strips and flagList from the open list. While not logged
 * in, a thread pool feeds random levels to demoHandler.
 */
package com.lanvinix.tiger_pro.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanvinix.tiger_pro.R;
import com.lanvinix.tiger_pro.bean.Config;
import com.lanvinix.tiger_pro.bean.DeviceParamData;
import com.lanvinix.tiger_pro.bean.LevelReportData;
import com.lanvinix.tiger_pro.bean.MsgType;
import com.lanvinix.tiger_pro.bean.VertexControlData;
import com.lanvinix.tiger_pro.utils.TypeChange;
import com.lanvinix.tiger_pro.widget.VolumeLayout;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 输入主页面的Fragment
 */
public class MainInPageFragment extends Fragment implements VolumeLayout.OnVolumeChangedCallback {
    private View rootView;
    /**
     * Outgoing handler supplied by the owner, used for the empty message 0 in onCreateView and for
     * every vertex set request.
     */
    private Handler handler;
    LinearLayout xput_ll;
    /**
     * One Boolean per channel, addition channels included, starting as the same list object as
     * Config.INPUT_OPEN_LIST; case -4 re-reads it.
     */
    private ArrayList inputOpenList = Config.INPUT_OPEN_LIST;

    /**
     * Mirrors the visibility applied to each strip, padded with true entries so its size equals
     * the open list's size; case -1 compares against it to find changed channels.
     */
    private ArrayList flagList = new ArrayList<>();
    /**
     * Holds the demo level workers; replaced on each initView while not logged in.
     */
    private ExecutorService pool;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Log.e("Tiger_Pro","onCreateView: ");

        // The root view is kept across view recreation, and initView rebuilds its VolumeLayouts
        // each time.
        if (rootView == null) {
            // Inflated without a parent, so the XML root's layout parameters are not applied at
            // this point.
            rootView = inflater.inflate(R.layout.main_xput_page_fragment, null);
        }
        initView();

        // Throws a NullPointerException if setHandler has not been called yet.
        handler.sendEmptyMessage(0);

        return rootView;
    }

    private void initView() {
        xput_ll = (LinearLayout) rootView.findViewById(R.id.xput_ll);
        // Clearing both containers first lets initView run again (case -4) without duplicating
        // strips or flags.
        xput_ll.removeAllViews();
        flagList.clear();

        if (inputOpenList != null) {
            // Strip count is list size minus addition channels plus the AEC2 flag; for example 12
            // - 2 + 1 = 11 strips.
            for (int i = 0; i < inputOpenList.size() - Config.ADDITION_CHANNEL_NUM + Config.IS_HAVE_AEC2; i++) {
                // The 1-based number given here is what the callbacks report as num, and
                // getSendVerControlData subtracts 1 from it.
                VolumeLayout vLayout = new VolumeLayout(getContext(), "IN", i + 1, this);
                xput_ll.addView(vLayout);
                // Each entry must be a Boolean, or the unboxing cast throws.
                if ((boolean) inputOpenList.get(i)) {
                    vLayout.setVisibility(View.VISIBLE);
                    // Since flagList was just cleared, index i always equals its size, so this
                    // appends.
                    flagList.add(i, true);
                } else {
                    vLayout.setVisibility(View.GONE);
                    flagList.add(i, false);
                }
            }
            // Adds ADDITION_CHANNEL_NUM - IS_HAVE_AEC2 trailing true flags. With the numbers above
            // that is 2 - 1 = 1, which brings flagList back to 12 entries so the size check in
            // case -1 passes.
            for (int i = 0; i < Config.ADDITION_CHANNEL_NUM-Config.IS_HAVE_AEC2; i++) {
                flagList.add(true);
            }

            // 未登录时用随机电平模拟演示
            if (!Config.ISLOGIN) {
                // Each demo worker loops until the login flag turns true, or until its pool is
                // shut down by the next build or when the fragment is destroyed.
                if (pool != null) {
                    // shutdownNow interrupts the old workers, and each one returns from its sleep.
                    pool.shutdownNow();
                }
                // A cached pool gives every worker its own thread, since each one loops until
                // login.
                pool = Executors.newCachedThreadPool();
                for (int i = 0; i < inputOpenList.size() - Config.ADDITION_CHANNEL_NUM + Config.IS_HAVE_AEC2; i++) {
                    pool.execute(new WorkerThread(i));
                }
            }
        }

    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds the fragment. Message 0 sets the strip at arg1 to the level in obj.
     */
    private Handler demoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    int position = msg.arg1;
                    int value = (int) msg.obj;
                    getSingleVolumeLayout(position).setLevel(value);
                    break;
            }
        }
    };


    /**
     * ViewGroup.getChildAt returns null for an index outside the children. The cast holds because
     * initView adds only VolumeLayouts.
     */
    private VolumeLayout getSingleVolumeLayout(int position) {
        return xput_ll.getChildAt(position) == null ? null : (VolumeLayout) xput_ll.getChildAt(position);//跟去位置获取对应的View
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onDestroy() {
        // Stops demo workers so they no longer post levels after the fragment is gone.
        if (pool != null) {
            pool.shutdownNow();
        }
        super.onDestroy();
    }



    /**
     * Called directly by the owner rather than through a Looper, and dispatches on msg.what.
     */
    public void handleMessage(Message msg) {
        ArrayList sendedInputOpenList;
        switch (msg.what) {
            case -1:
                sendedInputOpenList = (ArrayList) msg.obj;
                // A list of a different length, such as one sent before a rebuild, is ignored as a
                // whole.
                if (sendedInputOpenList.size() == flagList.size()) {

                    // Only real strips are visited; the padded addition flags never change.
                    for (int i = 0; i < sendedInputOpenList.size() - Config.ADDITION_CHANNEL_NUM + Config.IS_HAVE_AEC2; i++) {
                        // Compares Boolean objects by reference; every changed channel is updated.
                        if (sendedInputOpenList.get(i) != flagList.get(i)) {
                            if ((boolean) sendedInputOpenList.get(i)) {
                                xput_ll.getChildAt(i).setVisibility(View.VISIBLE);
                                flagList.set(i,true);
                            }else {
                                xput_ll.getChildAt(i).setVisibility(View.GONE);
                                flagList.set(i,false);
                            }

                        }
                    }
                }

                break;
            // Reloads the open list from Config and rebuilds the layouts and flagList.
            case -4:
                inputOpenList = Config.INPUT_OPEN_LIST;
                initView();

                break;
            // The response index addresses the strip directly, with no offset (unlike the output
            // page).
            case MsgType.MSG_SET_VERTEX_RES:
                VertexControlData controlDataRes = (VertexControlData) msg.obj;
                // A channel without a layout, such as an addition channel, has nothing to update.
                if (getSingleVolumeLayout(controlDataRes.getIndex()) == null) {
                    break;
                }
                switch (controlDataRes.getItem()) {
                    case 2://Mute静音
                        getSingleVolumeLayout(controlDataRes.getIndex()).setMuteState(controlDataRes.getVal()[0]);
                        break;
                    // Gain arrives in hundredths, so 1250 becomes 12.5f. Item 17 makes the same
                    // call with the last argument true.
                    case 4:
                        getSingleVolumeLayout(controlDataRes.getIndex()).setTextToChangeSlideButtonPosition(false,controlDataRes.getVal()[0] / 100f,false);
                        break;
                    case 10:
                        // Up to four ints, four bytes each, fill the 16-byte name buffer in order.
                        // A value array longer than four would overflow it in arraycopy.
                        byte[] names = new byte[16];
                        for (int i = 0; i < controlDataRes.getVal().length; i++) {
                            byte[] singleNames = TypeChange.intToByte(controlDataRes.getVal()[i]);
                            System.arraycopy(singleNames, 0, names, i * 4, 4);
                        }
                        // The name is decoded with the platform default charset, and trailing zero
                        // bytes are trimmed, as in setParam.
                        getSingleVolumeLayout(controlDataRes.getIndex()).setVolumeChannelName(new String(names).trim());
                        break;
                    case 17:
                        getSingleVolumeLayout(controlDataRes.getIndex()).setTextToChangeSlideButtonPosition(false,controlDataRes.getVal()[0] / 100f,true);
                        break;
                }
                break;
            case MsgType.MSG_LEVEL_REPORT_RES:
                // Skips reports that arrive before any strip exists.
                if (xput_ll != null && xput_ll.getChildCount() != 0) {

                    LevelReportData levelReportData = (LevelReportData) msg.obj;

                    short[] inputLevel = levelReportData.getInput_level();

                    // Bounded by Config.TOTAL_INPUT_NUM rather than the open list, so inputLevel
                    // needs at least that many entries.
                    for (int i = 0; i < Config.TOTAL_INPUT_NUM -Config.ADDITION_CHANNEL_NUM + Config.IS_HAVE_AEC2; i++) {

                        getSingleVolumeLayout(i).setLevel(inputLevel[i]);
                    }
                }
                break;
            case MsgType.MSG_GET_PARAM_RES://主机设备参数传送
                setParam((DeviceParamData) msg.obj);
                break;

        }
    }

    /**
     * Fills strips from a bulk parameter block, where getData_type selects the arrays it carries.
     * With a double DSP, names come as type 3. Otherwise type 0 carries both mute and names, and
     * there is no type 3 case. Entries past the strip count are skipped in every case.
     */
    private void setParam(DeviceParamData data) {
        if (Config.IS_HAVE_DOUBLE_DSP == 1) {

            switch (data.getData_type()) {

                case 0://MUTE
                    byte[] input_mute = data.getInput_mute();
                    for (int i = 0; i < input_mute.length; i++) {

                        // Device arrays can be longer than the strip count, so extra entries are
                        // dropped.
                        if (i < (Config.TOTAL_INPUT_NUM -Config.ADDITION_CHANNEL_NUM +Config.IS_HAVE_AEC2)) {
                            getSingleVolumeLayout(i).setMuteState(input_mute[i]);
                        }
                    }
                    break;
                case 1:
                    int[] input_gain = data.getInput_gain();

                    for (int i = 0; i < input_gain.length; i++) {

                        if (i < (Config.TOTAL_INPUT_NUM -Config.ADDITION_CHANNEL_NUM +Config.IS_HAVE_AEC2)) {
                            getSingleVolumeLayout(i).setTextToChangeSlideButtonPosition(false,input_gain[i] / 100f,false);
                        }
                    }
                    break;
                case 3:
                    byte[][] in_channel_names = data.getInput_channel_name();
                    for (int i = 0; i < in_channel_names.length; i++) {

                        if (i < (Config.TOTAL_INPUT_NUM -Config.ADDITION_CHANNEL_NUM +Config.IS_HAVE_AEC2)) {
                            // Decoded with the platform default charset. trim removes trailing NUL
                            // padding along with spaces.
                            getSingleVolumeLayout(i).setVolumeChannelName(new String(in_channel_names[i]).trim());
                        }
                    }
                    break;
            }
        } else {

            // Single DSP layout: names share the type-0 block with mute.
            switch (data.getData_type()) {

                case 0://MUTE
                    byte[] input_mute = data.getInput_mute();
                    for (int i = 0; i < input_mute.length; i++) {
                        if (i < (Config.TOTAL_INPUT_NUM -Config.ADDITION_CHANNEL_NUM +Config.IS_HAVE_AEC2)) {
                            getSingleVolumeLayout(i).setMuteState(input_mute[i]);
                        }

                    }


                    byte[][] in_channel_names = data.getInput_channel_name();
                    for (int i = 0; i < in_channel_names.length; i++) {

                        if (i < (Config.TOTAL_INPUT_NUM -Config.ADDITION_CHANNEL_NUM +Config.IS_HAVE_AEC2)) {
                            getSingleVolumeLayout(i).setVolumeChannelName(new String(in_channel_names[i]).trim());
                        }
                    }

                    break;

                case 1:
                    int[] input_gain = data.getInput_gain();
                    for (int i = 0; i < input_gain.length; i++) {
                        if (i < (Config.TOTAL_INPUT_NUM -Config.ADDITION_CHANNEL_NUM +Config.IS_HAVE_AEC2)) {
                            getSingleVolumeLayout(i).setTextToChangeSlideButtonPosition(false,input_gain[i] / 100f,false);
                        }

                    }
                    break;
            }
        }
    }


    @Override
    public void xputStateChanged(boolean isChangedBySelf, int num, int isOpen) {

        // Forwards only when isChangedBySelf is true and logged in, so updates applied from device
        // responses are not sent back.
        if (isChangedBySelf && Config.ISLOGIN) {
            Message msg = new Message();
            msg.what = MsgType.MSG_SET_VERTEX_REQ;
            // Item 2 matches the mute case of MSG_SET_VERTEX_RES, so the device's reply lands in
            // that case.
            msg.obj = getSendVerControlData(num, 2/* MUTE */, isOpen);
            handler.sendMessage(msg);

        }

    }

    @Override
    public void pushPositionChanged(boolean isChangedBySelf, int num, int dBValue) {

        if (isChangedBySelf && Config.ISLOGIN) {
            Message msg = new Message();
            msg.what = MsgType.MSG_SET_VERTEX_REQ;
            // Item 4 matches the gain case of MSG_SET_VERTEX_RES.
            msg.obj = getSendVerControlData(num, 4/* Level */, dBValue);
            handler.sendMessage(msg);

        }

    }

    /**
     * Builds a request whose index is num - 1, with value in the first of four ints; for example,
     * strip number 3 with item 2 gives index 2.
     */
    private VertexControlData getSendVerControlData(int num, int item, int value) {
        int[] val = new int[4];
        val[0] = value;
        return new VertexControlData(num - 1, item, 1, val);
    }

    /**
     * Demo source for one strip position, active only while not logged in.
     */
    class WorkerThread implements Runnable {

        private int position;
        final Random random = new Random();

        public WorkerThread(int position) {
            this.position = position;
        }

        @Override
        public void run() {

            while (!Config.ISLOGIN) {
                try {
                    // A 200 ms pause gives about five random levels per second for each strip. An
                    // interrupt from shutdownNow ends the worker.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    return;
                }

                Message msg = new Message();
                msg.what = 0;
                msg.arg1 = position;
                // nextInt(12001) yields 0 to 12000, so levels span -12000 to 0.
                msg.obj = random.nextInt(12001) - 12000;

                // Posting to demoHandler moves the view update off this worker thread onto the
                // handler's looper.
                demoHandler.sendMessage(msg);

            }
        }

    }
}
