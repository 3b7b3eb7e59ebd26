/*
 * Shows one volume strip per output channel and keeps visibility, mute, gain, name and level in
 * step with messages the owner passes to handleMessage. Edits on a strip go out as vertex set
 * requests on the handler from setHandler, which must be set before onCreateView posts message 0.
 * Output channels sit at an offset in the device's vertex index space: 219, or 321 with a double
 * DSP. Outgoing requests add this offset and responses subtract it. While not logged in, pooled
 * workers feed random levels to demoHandler.
 */
package com.lanvinix.tiger_pro.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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
 * 输出主页面的Fragment
 */
public class MainOutPageFragment extends Fragment implements VolumeLayout.OnVolumeChangedCallback {

    private View rootView;

    /**
     * Owner-supplied handler for the empty message 0 and for every outgoing vertex request.
     */
    private Handler handler;
    LinearLayout xput_ll;
    /**
     * One Boolean per output channel, addition channels included; case -5 re-reads it from Config.
     */
    private ArrayList outputOpenList = Config.OUTPUT_OPEN_LIST;

    /**
     * Visibility applied per channel, padded with true entries for addition channels so its size
     * matches the open list.
     */
    private ArrayList flagList = new ArrayList<>();
    private ExecutorService pool;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreation, and initView rebuilds its layouts on every
        // call.
        if (rootView == null) {
            // Inflated without a parent, so the XML root's layout parameters are not applied here.
            rootView = inflater.inflate(R.layout.main_xput_page_fragment, null);
        }
        initView();
        // Throws a NullPointerException if setHandler was not called first.
        handler.sendEmptyMessage(0);


        return rootView;
    }

    private void initView() {
        xput_ll = (LinearLayout) rootView.findViewById(R.id.xput_ll);
        // Clearing first lets case -5 rebuild without duplicating strips or flags.
        xput_ll.removeAllViews();
        flagList.clear();

        if (outputOpenList != null) {
            // Output has no AEC2 term: with 10 entries and 2 addition channels, this builds 8
            // strips.
            for (int i = 0; i < outputOpenList.size() - Config.ADDITION_CHANNEL_NUM; i++) {
                // The 1-based number becomes the callbacks' num, and getSendVerControlData
                // converts it back.
                VolumeLayout vLayout = new VolumeLayout(getContext(), "OUT", i + 1, this);

                xput_ll.addView(vLayout);
                // Entries must be Booleans, or the unboxing cast throws.
                if ((boolean) outputOpenList.get(i)) {
                    vLayout.setVisibility(View.VISIBLE);
                    flagList.add(i, true);
                } else {
                    vLayout.setVisibility(View.GONE);
                    flagList.add(i, false);
                }
            }

            // With the example above, two trailing true flags bring flagList to 10, matching the
            // list size that case -2 checks.
            for (int i = 0; i < Config.ADDITION_CHANNEL_NUM; i++) {
                flagList.add(true);
            }

            // 未登录时用随机电平模拟演示
            if (!Config.ISLOGIN) {
                // Each demo worker loops until the login flag turns true, or until its pool is
                // shut down by the next build or when the fragment is destroyed.
                if (pool != null) {
                    // Interrupting the old workers makes each one return from its sleep.
                    pool.shutdownNow();
                }
                pool = Executors.newCachedThreadPool();
                for (int i = 0; i < outputOpenList.size() - Config.ADDITION_CHANNEL_NUM; i++) {
                    pool.execute(new WorkerThread(i));
                }
            }
        }

    }

    /**
     * Bound to the looper of the thread that constructs the fragment; sets the level in obj on the
     * strip at arg1.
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
     * Returns null for positions with no child. Every child is a VolumeLayout, because initView
     * adds nothing else.
     */
    private VolumeLayout getSingleVolumeLayout(int position) {
        return xput_ll.getChildAt(position) == null ? null : (VolumeLayout) xput_ll.getChildAt(position);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onDestroy() {
        // Ends the demo workers when the fragment is destroyed.
        if (pool != null) {
            pool.shutdownNow();
        }
        super.onDestroy();
    }

    /**
     * Invoked directly by the owner; msg.what selects the update.
     */
    public void handleMessage(Message msg) {

        ArrayList sendedOutputOpenList;
        switch (msg.what) {
            case -2:
                sendedOutputOpenList = (ArrayList) msg.obj;

                // A list whose length differs from flagList is ignored entirely.
                if (sendedOutputOpenList.size() == flagList.size()) {

                    for (int i = 0; i < sendedOutputOpenList.size() - Config.ADDITION_CHANNEL_NUM; i++) {
                        // Compares Boolean references; every differing channel is applied.
                        if (sendedOutputOpenList.get(i) != flagList.get(i)) {
                            if ((boolean) sendedOutputOpenList.get(i)) {
                                xput_ll.getChildAt(i).setVisibility(View.VISIBLE);
                                flagList.set(i, true);
                            } else {
                                xput_ll.getChildAt(i).setVisibility(View.GONE);
                                flagList.set(i, false);
                            }

                        }
                    }
                }

                break;
            // Rebuilds from Config, replacing the existing children and flagList.
            case -5:
                outputOpenList = Config.OUTPUT_OPEN_LIST;
                initView();
                break;
            case MsgType.MSG_SET_VERTEX_RES:
                // The device's index space puts outputs after other entries, so the start index is
                // subtracted to reach the strip.
                VertexControlData controlDataRes = (VertexControlData) msg.obj;

                // 输出通道在设备参数表中的起始索引
                int outStartIndex = 219;

                // With a double DSP, index 322 maps to strip 1, because 322 - 321 = 1.
                if (Config.IS_HAVE_DOUBLE_DSP == 1) {
                    outStartIndex = 321;
                }
                // A channel without a layout, such as an addition channel, has nothing to update.
                if (getSingleVolumeLayout(controlDataRes.getIndex() - outStartIndex) == null) {
                    break;
                }

                switch (controlDataRes.getItem()) {
                    // Output items differ from input: 1 is mute, 3 gain, 5 name, 10 the gain call
                    // with last argument true.
                    case 1:

                        getSingleVolumeLayout(controlDataRes.getIndex() - outStartIndex).setMuteState(controlDataRes.getVal()[0]);
                        break;
                    case 3:
                        // Hundredths to float, so -600 becomes -6.0f.
                        getSingleVolumeLayout(controlDataRes.getIndex() - outStartIndex).setTextToChangeSlideButtonPosition(false, controlDataRes.getVal()[0] / 100f, false);
                        break;
                    case 5:


                        // Up to four ints of four bytes fill the 16-byte name; more than four
                        // would overflow arraycopy.
                        byte[] names = new byte[16];
                        for (int i = 0; i < controlDataRes.getVal().length; i++) {
                            byte[] singleNames = TypeChange.intToByte(controlDataRes.getVal()[i]);
                            System.arraycopy(singleNames, 0, names, i * 4, 4);
                        }

                        // Default-charset decode; trim drops NUL padding.
                        getSingleVolumeLayout(controlDataRes.getIndex() - outStartIndex).setVolumeChannelName(new String(names).trim());
                        break;

                    case 10:
                        getSingleVolumeLayout(controlDataRes.getIndex() - outStartIndex).setTextToChangeSlideButtonPosition(false, controlDataRes.getVal()[0] / 100f, true);
                        break;
                }

                break;
            case MsgType.MSG_LEVEL_REPORT_RES:
                // Ignores reports that arrive before strips exist.
                if (xput_ll != null && xput_ll.getChildCount() != 0) {

                    LevelReportData levelReportData = (LevelReportData) msg.obj;

                    short[] outputLevel = levelReportData.getOutput_level();

                    // Bounded by Config.TOTAL_OUTPUT_NUM, so outputLevel must hold at least that
                    // many entries.
                    for (int i = 0; i < Config.TOTAL_OUTPUT_NUM - Config.ADDITION_CHANNEL_NUM; i++) {

                        getSingleVolumeLayout(i).setLevel(outputLevel[i]);

                    }


                }
                break;
            case MsgType.MSG_GET_PARAM_RES://主机设备参数传送
                setParam((DeviceParamData) msg.obj);

                break;

        }
    }

    /**
     * Applies a bulk parameter block to the strips, choosing arrays by getData_type. With a double
     * DSP, names arrive as type 4. Otherwise they arrive together with mute in type 0.
     */
    private void setParam(DeviceParamData data) {


        if (Config.IS_HAVE_DOUBLE_DSP == 1) {


            switch (data.getData_type()) {

                case 0://MUTE
                    byte[] output_mute = data.getOutput_mute();
                    for (int i = 0; i < output_mute.length; i++) {
                        // Extra device entries beyond the strip count are skipped.
                        if (i < (Config.TOTAL_OUTPUT_NUM - Config.ADDITION_CHANNEL_NUM)) {
                            getSingleVolumeLayout(i).setMuteState(output_mute[i]);
                        }
                    }
                    break;

                case 1:
                    int[] output_gain = data.getOutput_gain();
                    for (int i = 0; i < output_gain.length; i++) {
                        if (i < (Config.TOTAL_OUTPUT_NUM - Config.ADDITION_CHANNEL_NUM)) {
                            getSingleVolumeLayout(i).setTextToChangeSlideButtonPosition(false, output_gain[i] / 100f, false);
                        }
                    }
                    break;

                case 4://输出通道名称
                    byte[][] out_channel_names = data.getOutput_channel_name();
                    for (int i = 0; i < out_channel_names.length; i++) {

                        if (i < (Config.TOTAL_OUTPUT_NUM - Config.ADDITION_CHANNEL_NUM)) {
                            getSingleVolumeLayout(i).setVolumeChannelName(new String(out_channel_names[i]).trim());

                        }
                    }
                    break;
            }

        } else {

            // Single DSP layout has no separate name type.
            switch (data.getData_type()) {

                case 0://MUTE
                    byte[] output_mute = data.getOutput_mute();
                    for (int i = 0; i < output_mute.length; i++) {

                        if (i < (Config.TOTAL_OUTPUT_NUM - Config.ADDITION_CHANNEL_NUM)) {
                            getSingleVolumeLayout(i).setMuteState(output_mute[i]);
                        }
                    }


                    byte[][] out_channel_names = data.getOutput_channel_name();
                    for (int i = 0; i < out_channel_names.length; i++) {

                        if (i < (Config.TOTAL_OUTPUT_NUM - Config.ADDITION_CHANNEL_NUM)) {
                            getSingleVolumeLayout(i).setVolumeChannelName(new String(out_channel_names[i]).trim());
                        }
                    }
                    break;

                case 1:
                    int[] output_gain = data.getOutput_gain();
                    for (int i = 0; i < output_gain.length; i++) {

                        if (i < (Config.TOTAL_OUTPUT_NUM - Config.ADDITION_CHANNEL_NUM)) {
                            getSingleVolumeLayout(i).setTextToChangeSlideButtonPosition(false, output_gain[i] / 100f, false);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void xputStateChanged(boolean isChangedBySelf, int num, int isOpen) {

        // Only forwarded when isChangedBySelf is true and logged in, so updates made from
        // responses are not sent back.
        if (isChangedBySelf && Config.ISLOGIN) {
            Message msg = new Message();

            msg.what = MsgType.MSG_SET_VERTEX_REQ;
            // Item 1 matches the mute case handled in MSG_SET_VERTEX_RES.
            msg.obj = getSendVerControlData(num, 1/* MUTE */, isOpen);
            handler.sendMessage(msg);

        }
    }

    @Override
    public void pushPositionChanged(boolean isChangedBySelf, int num, int dBValue) {
        if (isChangedBySelf && Config.ISLOGIN) {
            Message msg = new Message();
            msg.what = MsgType.MSG_SET_VERTEX_REQ;
            // Item 3 matches the gain case handled in MSG_SET_VERTEX_RES.
            msg.obj = getSendVerControlData(num, 3/* Level */, dBValue);
            handler.sendMessage(msg);

        }

    }

    /**
     * The index is num - 1 plus the output start offset; for example, strip number 2 on a single
     * DSP gives 2 - 1 + 219 = 220. The value occupies the first of four ints.
     */
    private VertexControlData getSendVerControlData(int num, int item, int value) {
        int[] val = new int[4];
        val[0] = value;

        int outStartIndex = 219;

        if (Config.IS_HAVE_DOUBLE_DSP == 1) {
            outStartIndex = 321;
        }
        return new VertexControlData(num - 1 + outStartIndex, item, 1, val);
    }



    /**
     * Random level source for one output strip while not logged in.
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
                    // About five updates a second per strip; an interrupt from shutdownNow ends
                    // the loop.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    return;
                }
                Message msg = new Message();
                msg.what = 0;
                msg.arg1 = position;
                // Levels fall in -12000 to 0, since nextInt(12001) returns 0 to 12000.
                msg.obj = random.nextInt(12001) - 12000;

                // Hands the value to demoHandler so the view changes on its looper thread.
                demoHandler.sendMessage(msg);
            }
        }

    }

}
