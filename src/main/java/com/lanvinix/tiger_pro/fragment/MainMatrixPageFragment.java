/*
 * Shows a routing matrix as a row of output items and a ListView of input switches for the
 * selected output. Each item's tag Bundle holds its output number, a click toggle and a Boolean
 * list where true means routed. These lists mirror byte tables in Config, where 0 means on and 1
 * means off. handleMessage applies device data and replies to those tables and lists, and
 * onSlideBtnChanged turns user switches into MSG_SET_VERTEX_REQ messages on the injected Handler,
 * also closing routes that duplicate an input through an addition channel. setHandler must be
 * called before onCreateView, and initView must build the items before any message reads their
 * tags.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvinix.tiger_pro.R;
import com.lanvinix.tiger_pro.adapter.TextSlideArrowListViewAdapter;
import com.lanvinix.tiger_pro.bean.AutoMixerData;
import com.lanvinix.tiger_pro.bean.Config;
import com.lanvinix.tiger_pro.bean.DeviceParamData;
import com.lanvinix.tiger_pro.bean.MixerData;
import com.lanvinix.tiger_pro.bean.MsgType;
import com.lanvinix.tiger_pro.bean.TagNetMsg;
import com.lanvinix.tiger_pro.bean.VertexControlData;

import java.util.ArrayList;
import java.util.HashMap;

public class MainMatrixPageFragment extends Fragment implements View.OnClickListener, TextSlideArrowListViewAdapter.OnSlideBtnChangedListener {

    private ArrayList inputOpenList = Config.INPUT_OPEN_LIST;
    /**
     * One Boolean per output. Its size sets how many items initView creates, and its last
     * ADDITION_CHANNEL_NUM entries are the addition outputs. Both open lists are taken from Config
     * when the fragment is built and are read again on message -5.
     */
    private ArrayList outputOpenList = Config.OUTPUT_OPEN_LIST;

    /**
     * Input count used to size every output's switch list. It is read again from Config on message
     * -5, before initView rebuilds.
     */
    private int totalInputNum = Config.TOTAL_INPUT_NUM;
    private int totalOutputNum = Config.TOTAL_OUTPUT_NUM;

    /**
     * Block index values for the all-mixer, addition-mixer and automixer blocks. They start at the
     * single-DSP values and are reset from IS_HAVE_DOUBLE_DSP on each MSG_GET_PARAM_RES and
     * MSG_PROC_PARA. Replies are matched against them, and outgoing requests carry them.
     */
    int allmixerIndex = 116;
    int inafcmixerIndex = 112;
    int automixerIndex = 107;

    /**
     * Holds the visibility last applied to each item, in output order. Message -2 compares against
     * it so that only items whose flag differs are shown or hidden.
     */
    private ArrayList flagList = new ArrayList();

    /**
     * The output whose list the adapter shows and whose item carries the selected image. It
     * indexes ll_matrix children directly, so it must stay below the child count across rebuilds.
     */
    private int currentInputNum = 0;
    private int currentOutputNum = 0;

    /**
     * Lists built by initView, keyed by output number. initView reads the selected output's list
     * back from here to seed the adapter.
     */
    private HashMap<Integer,ArrayList> dataMap = new HashMap<Integer, ArrayList>();
    private ArrayList<Byte> amTempDataList = new ArrayList<Byte>();
    /**
     * Raw row bytes for AFC, AEC, AEC2 and ANS, saved by setAddOutputAllInput and by automixer
     * replies. When an input joins AM its addition routing is saved here, and when it leaves AM
     * the routing is written back. setAddOutputAllInput adds entries by index, so each inafcmixer
     * load inserts into these lists again.
     */
    private ArrayList<Byte> afcTempDataList = new ArrayList<Byte>();
    private ArrayList<Byte> aecTempDataList = new ArrayList<Byte>();
    private ArrayList<Byte> aec2TempDataList = new ArrayList<Byte>();
    private ArrayList<Byte> ansTempDataList = new ArrayList<Byte>();
    /**
     * Indexed by normal output number. It keeps the direct-route byte of an input saved when that
     * input joins AM, so the automixer reply handling can restore it when the input leaves AM.
     */
    private ArrayList<NormalTempData> normalTempDataList = new ArrayList<NormalTempData>();

    /**
     * Injected through setHandler. The initial empty message and every outgoing MSG_SET_VERTEX_REQ
     * are sent through it.
     */
    private Handler handler;
    private View rootView;
    private ListView listView;
    private TextSlideArrowListViewAdapter textSlideArrowListViewAdapter;
    /**
     * These are reassigned for each item while initView loops. setText writes to tv_type and
     * tv_type2, so it acts on the item inflated most recently and must be called inside that loop.
     */
    private RelativeLayout rl_matrix_hsc_item;
    private LinearLayout ll_matrix;
    private TextView tv_type;
    private TextView tv_type2;

    /**
     * Inflates the layout only once and keeps it across calls, then rebuilds the output items from
     * the current Config and posts message 0 on the Handler. If setHandler has not run yet, the
     * handler is null and sendEmptyMessage throws a NullPointerException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.main_matrix_page_fragment, null);
        }

        initView();
        handler.sendEmptyMessage(0);

        return rootView;
    }

    /**
     * Rebuilds the output row from scratch. It removes the old items, clears flagList, and creates
     * one item per outputOpenList entry, each with its label, Bundle tag and initial switch list.
     * It then highlights currentOutputNum and binds a new adapter to that output's list. It runs
     * on creation and on message -5; the temp lists and normalTempDataList are not reset here.
     */
    private void initView() {

        ll_matrix = (LinearLayout) rootView.findViewById(R.id.ll_matrix);
        ll_matrix.removeAllViews();
        flagList.clear();
        // Every item is a square a quarter of the screen width on each side. For example, a
        // SCREEN_WIDTH of 1080 gives items 270 by 270.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Config.SCREEN_WIDTH * 1 / 4,
                Config.SCREEN_WIDTH * 1 / 4);
        if (outputOpenList != null) {

            //设置horizontalScrollView容器横向排列LinearLayout里面的子按钮
            for (int out = 0; out < outputOpenList.size(); out++) {

                rl_matrix_hsc_item = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.matrix_hsv_item,null);
                tv_type = (TextView) rl_matrix_hsc_item.findViewById(R.id.matrix_tv_type);
                tv_type2 = (TextView) rl_matrix_hsc_item.findViewById(R.id.matrix_tv_type2);
                rl_matrix_hsc_item.setLayoutParams(layoutParams); // 设置按钮的样式

                // With addition channels, the last ADDITION_CHANNEL_NUM items are addition outputs
                // labelled by setText. For example, with 12 outputs and 3 additions, items 0 to 8
                // read OUT 1 to OUT 9 and items 9 to 11 get addition labels.
                if (Config.ADDITION_CHANNEL_NUM != 0) {
                    if (out < (outputOpenList.size() - Config.ADDITION_CHANNEL_NUM)) {
                        tv_type.setText("OUT " + (out + 1));
                    } else {
                        setText(out);
                    }
                }else{
                    tv_type.setText("OUT " + (out + 1));
                }

                Bundle bundle = new Bundle();
                bundle.putInt("outNum", out);
                // state is the click toggle that onClick flips; it starts false for every item.
                bundle.putBoolean("state", false);

                ArrayList list = new ArrayList();
                if (Config.ADDITION_CHANNEL_NUM != 0) {
                    // On a normal output, the input with the same number starts routed, which
                    // gives a diagonal default. The first loop covers the normal inputs plus the
                    // AEC2 slot, and the second pads the addition input slots with false. For 12
                    // inputs, 4 additions and AEC2 set to 1, that is 9 entries plus 3, so the list
                    // length equals totalInputNum.
                    if (out < (outputOpenList.size() - Config.ADDITION_CHANNEL_NUM)) {

                        for (int in = 0; in < (totalInputNum - Config.ADDITION_CHANNEL_NUM + Config.IS_HAVE_AEC2); in++) {
                            if (in == out) {
                                list.add(in, true);
                            } else {
                                list.add(in, false);
                            }
                        }
                        for (int in = 0; in < (Config.ADDITION_CHANNEL_NUM - Config.IS_HAVE_AEC2); in++) {
                            list.add(false);
                        }
                    } else {

                        // The offset past the normal outputs selects the enabled addition type.
                        // For example, with 12 outputs and 3 additions, item 10 gives offset 1,
                        // the second true entry in ADDITION_LIST. AFC, AEC and ANS lists get one
                        // extra last slot when IS_HAVE_AM is 1, used for the AM feed. REC gets one
                        // slot per input, and every entry starts false.
                        int index = getRightOutputIndex(Config.ADDITION_CHANNEL_NUM + out - outputOpenList.size());
                        switch (index) {
                            case 0://am
                                for (int in = 0; in < (totalInputNum - Config.ADDITION_CHANNEL_NUM + Config.IS_HAVE_AEC2); in++) {
                                    list.add(in, false);
                                }
                                break;
                            case 1://afc
                                for (int in = 0; in < (totalInputNum - Config.ADDITION_CHANNEL_NUM + Config.IS_HAVE_AEC2 + Config.IS_HAVE_AM); in++) {
                                    list.add(in, false);
                                }
                                break;
                            case 2://aec
                                for (int in = 0; in < (totalInputNum - Config.ADDITION_CHANNEL_NUM + Config.IS_HAVE_AEC2 + Config.IS_HAVE_AM); in++) {
                                    list.add(in, false);
                                }
                                break;
                            case 3://aec2
                                for (int in = 0; in < (totalInputNum - Config.ADDITION_CHANNEL_NUM + Config.IS_HAVE_AEC2); in++) {
                                    list.add(in, false);
                                }
                                break;
                            case 4://ans
                                for (int in = 0; in < (totalInputNum - Config.ADDITION_CHANNEL_NUM + Config.IS_HAVE_AEC2 + Config.IS_HAVE_AM); in++) {
                                    list.add(in, false);
                                }
                                break;
                            case 5://rec
                                for (int in = 0; in < totalInputNum; in++) {
                                    list.add(in, false);
                                }
                                break;
                        }
                    }
                }else{
                    // Without additions, every output gets a diagonal list over all inputs.
                    for (int in = 0; in < totalInputNum; in++) {
                        if (in == out) {
                            list.add(in, true);
                        } else {
                            list.add(in, false);
                        }
                    }
                }
                // The same list object goes into dataMap and into the item's Bundle. initView
                // seeds the adapter from dataMap.
                dataMap.put(out, list);
                bundle.putStringArrayList("list", list);
                // Each output item carries its own output number, click state and matrix list in
                // its tag. All later lookups read the state back from these bundles through
                // getSingleOutputView.
                rl_matrix_hsc_item.setTag(bundle);
                rl_matrix_hsc_item.setOnClickListener(this);

                ll_matrix.addView(rl_matrix_hsc_item);

                // Hidden outputs still get an item, so child indexes keep matching output numbers;
                // only their visibility changes. flagList is filled in the same order.
                if ((boolean) outputOpenList.get(out)) {
                    rl_matrix_hsc_item.setVisibility(View.VISIBLE);
                    flagList.add(out, true);
                } else {
                    rl_matrix_hsc_item.setVisibility(View.GONE);
                    flagList.add(out, false);
                }
            }

        }

        // Marks the selected output. currentOutputNum is kept across rebuilds, so it must still be
        // a valid child index after the rebuild.
        if (ll_matrix.getChildCount() > 0) {
            ((ImageView) ll_matrix.getChildAt(currentOutputNum).findViewById(R.id.matrix_img_state)).setImageResource(R.mipmap.mix_priority_selected);
        }

        // A new adapter replaces the old one on every rebuild, and this fragment is registered
        // again as its switch listener.
        textSlideArrowListViewAdapter = new TextSlideArrowListViewAdapter(getContext(), currentOutputNum, dataMap.get(currentOutputNum));
        textSlideArrowListViewAdapter.setOnSlideBtnChangedListener(this);
        listView = (ListView) rootView.findViewById(R.id.matrix_lv);
        listView.setAdapter(textSlideArrowListViewAdapter);
    }

    /**
     * Labels an addition item by its type: AM, AFC, AEC with Local or Remote on a second line, ANS
     * or REC. The position is turned into the count of addition outputs before it and mapped
     * through getRightOutputIndex. A result of -1 leaves the inflated text unchanged.
     */
    private void setText(int position){
        int index = Config.ADDITION_CHANNEL_NUM + position - outputOpenList.size();

        switch(getRightOutputIndex(index)){
            case 0:
                tv_type.setText("AM");
                break;
            case 1:
                tv_type.setText("AFC");
                break;
            case 2:
                tv_type.setText("AEC");
                tv_type2.setVisibility(View.VISIBLE);
                tv_type2.setText("Local");
                break;
            case 3:
                tv_type.setText("AEC");
                tv_type2.setVisibility(View.VISIBLE);
                tv_type2.setText("Remote");
                break;
            case 4:
                tv_type.setText("ANS");
                break;
            case 5:
                tv_type.setText("REC");
                break;
        }
    }

    /**
     * Returns the ADDITION_LIST position of the index-th enabled addition, counting from 0, or -1
     * when fewer are enabled. For example, with flags true,false,true,false,true,true, index 1
     * skips position 0 and returns 2 (AEC), while index 4 returns -1. Callers read positions 0 to
     * 5 as AM, AFC, AEC, AEC2, ANS and REC.
     */
    private int getRightOutputIndex(int index){
        // This string is built in reverse flag order and is used only by the log line below.
        String test="";
        for(int i=0;i<Config.ADDITION_LIST.size();i++){
            test = Config.ADDITION_LIST.get(i).toString()+","+test;
        }
        Log.e("","test_string ============"+test);

        int count = 0;
        for(int i=0;i<Config.ADDITION_LIST.size();i++){
            if((boolean)Config.ADDITION_LIST.get(i) == true){
                if(count == index){
                    return i;
                }
                count ++;
            }
        }

        return -1;
    }

    /**
     * Counts the same way as getRightOutputIndex, but on a copy of ADDITION_LIST with position 3
     * removed, because AEC2 has no input slot. Callers read the result 0 to 4 as AM, AFC, AEC, ANS
     * and USB. For example, flags true,true,false,true,true,false become
     * true,true,false,true,false, and index 2 returns 3 (ANS). ADDITION_LIST needs at least four
     * entries, or remove(3) throws.
     */
    private int getRightInputIndex(int index){
        int count = 0;
        ArrayList<Boolean> list = new ArrayList<>();
        list.addAll(Config.ADDITION_LIST);
        list.remove(3);

        for(int i=0;i<list.size();i++){
            if(list.get(i).booleanValue() == true){
                if(count == index){
                    return i;
                }
                count ++;
            }
        }
        return -1;
    }

    /**
     * Shows the clicked item's list in the adapter, moves the selected image from the previous
     * item to this one, and flips the item's state flag. Clicking the item that is already
     * selected only reloads the adapter and flips the flag.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle = (Bundle) v.getTag();
        int curOutputNum = bundle.getInt("outNum");
        boolean isOn = bundle.getBoolean("state");
        ArrayList<String> currentList = bundle.getStringArrayList("list");
        // The list is read from the clicked item's own tag, so the adapter always shows that
        // output, whichever item was selected before.
        textSlideArrowListViewAdapter.setData(curOutputNum, currentList);

        if (currentOutputNum != curOutputNum) {
            View preView = ll_matrix.getChildAt(currentOutputNum);
            ((ImageView) preView.findViewById(R.id.matrix_img_state)).setImageResource(R.mipmap.mix_priority_normal);

            View curView = ll_matrix.getChildAt(curOutputNum);
            ((ImageView) curView.findViewById(R.id.matrix_img_state)).setImageResource(R.mipmap.mix_priority_selected);

            currentOutputNum = curOutputNum;
        }

        if (isOn) {
            isOn = false;
            bundle.putBoolean("state", isOn);
            v.setTag(bundle);
        } else {
            isOn = true;
            bundle.putBoolean("state", isOn);
            v.setTag(bundle);
        }
    }

    /**
     * Items are added in output order, so a position is both an output number and a child index. A
     * position at or past the child count returns null, and the caller's getTag then throws.
     */
    private RelativeLayout getSingleOutputView(int position) {
        return (RelativeLayout) ll_matrix.getChildAt(position);
    }

    /**
     * Must be called before onCreateView, which sends through this handler right away.
     */
    public void setHandler(Handler mHandler) {
        this.handler = mHandler;
    }

    /**
     * Dispatches on msg.what. Message -5 rebuilds from Config, and -2 applies output visibility.
     * MSG_GET_PARAM_RES loads the whole matrix, MSG_SET_VERTEX_RES applies one crosspoint reply,
     * and MSG_PROC_PARA loads one mixer block. Any other what value is ignored.
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -5:
                totalInputNum = Config.TOTAL_INPUT_NUM;
                totalOutputNum = Config.TOTAL_OUTPUT_NUM;
                inputOpenList = Config.INPUT_OPEN_LIST;
                outputOpenList = Config.OUTPUT_OPEN_LIST;
                initView();
                break;
            case -2:
                // msg.obj must be a list with one Boolean per output, because each entry is cast
                // to boolean below.
                ArrayList currentList = (ArrayList) msg.obj;
                // Lists of different length are ignored. Every entry that differs is applied.
                if (currentList.size() == flagList.size()) {
                    for (int i = 0; i < currentList.size(); i++) {
                        if (currentList.get(i) != flagList.get(i)) {
                            if ((boolean) currentList.get(i)) {
                                ll_matrix.getChildAt(i).setVisibility(View.VISIBLE);
                                flagList.set(i, true);
                            } else {
                                ll_matrix.getChildAt(i).setVisibility(View.GONE);
                                flagList.set(i, false);
                            }
                        }
                    }
                }
                break;
            case MsgType.MSG_GET_PARAM_RES:
                // The index set is chosen before any table is loaded; with a double DSP the larger
                // set is used.
                if(Config.IS_HAVE_DOUBLE_DSP==1){
                    allmixerIndex = 190;
                    inafcmixerIndex = 186;
                    automixerIndex = 181;
                }else{
                    allmixerIndex = 116;
                    inafcmixerIndex = 112;
                    automixerIndex = 107;
                }

                // With additions on a single DSP, this full load is skipped. That case is served
                // block by block by MSG_PROC_PARA, which only runs under this condition.
                if(Config.IS_OPEN_ADDITION && (Config.IS_HAVE_DOUBLE_DSP!=1)){
                    break;
                }

                setParam((DeviceParamData) msg.obj);

                Log.e("Tiger_Pro", "set MSG_GET_PARAM_RES");
                break;
            case MsgType.MSG_SET_VERTEX_RES:

                // A reply carries the block index, an item number and val. For item 3, val holds
                // the input, the output or row, and the value. For automixer item 6, val[0] is the
                // input and val[2] its AM flag. Item 1 carries the bypass flag in val[0].
                VertexControlData controlDataRes = (VertexControlData) msg.obj;
                Log.e(getTag(),"controlDataRes index======="+controlDataRes.getIndex());

                // Normal input and output counts, where the input count includes the AEC2 slot.
                // For example, with 12 inputs, 12 outputs, 4 additions and AEC2 set to 1, these
                // are 9 and 8.
                int normalInputNum = Config.TOTAL_INPUT_NUM - Config.ADDITION_CHANNEL_NUM + Config.IS_HAVE_AEC2;
                int normalOutputNum = Config.TOTAL_OUTPUT_NUM - Config.ADDITION_CHANNEL_NUM;

                // Automixer and addition-mixer replies only apply with additions enabled on a
                // single DSP.
                if(Config.IS_OPEN_ADDITION && (controlDataRes.getIndex() == automixerIndex)){
                    if(Config.IS_HAVE_DOUBLE_DSP==1){
                        break;
                    }

                    // Item 6 sets one input's AM membership. The AM output's list shows the input
                    // as routed when the value is 1, and AUTOMIXER_DATA keeps the same byte.
                    if(controlDataRes.getItem() == 6) {
                        int inputNum = controlDataRes.getVal()[0];
                        int outputNum = 0;
                        outputNum = getOutputIndex(0);
                        byte value = (byte) controlDataRes.getVal()[2];
                        Bundle bundle = (Bundle) getSingleOutputView(outputNum).getTag();
                        ArrayList changeList = bundle.getStringArrayList("list");

                        Config.AUTOMIXER_DATA[inputNum] = value;
                        changeList.set(inputNum, value == 1);

                        bundle.putStringArrayList("list", changeList);
                        if (outputNum == currentOutputNum) {
                            textSlideArrowListViewAdapter.setData(outputNum, changeList);
                        }

                        // Runs for each normal output that takes AM directly, or takes AFC, AEC or
                        // ANS while that row is fed by AM. When the input joins AM, its direct
                        // route is saved into normalTempDataList and shown off. When it leaves AM,
                        // the saved byte is written back to the table and list. normalTempDataList
                        // must already hold an entry for each such output, or get and set throw.
                        for(int i=0;i<Config.TOTAL_OUTPUT_NUM-Config.ADDITION_CHANNEL_NUM;i++){
                            Bundle bundle1 = (Bundle) getSingleOutputView(i).getTag();
                            changeList = bundle1.getStringArrayList("list");

                            if((Config.ALL_MIXER_DATA[i][Config.ALL_MIXER_INPUT_AM_INDEX]==0) ||
                                    ((Config.ALL_MIXER_DATA[i][Config.ALL_MIXER_INPUT_AFC_INDEX]==0)&&
                                            (Config.INAFCMIXER_DATA[0][Config.INAFCMIXER_INPUT_AM_INDEX]==0)) ||
                                    ((Config.ALL_MIXER_DATA[i][Config.ALL_MIXER_INPUT_AEC_INDEX]==0)&&
                                            (Config.INAFCMIXER_DATA[2][Config.INAFCMIXER_INPUT_AM_INDEX]==0)) ||
                                    ((Config.ALL_MIXER_DATA[i][Config.ALL_MIXER_INPUT_ANS_INDEX]==0)&&
                                            (Config.INAFCMIXER_DATA[1][Config.INAFCMIXER_INPUT_AM_INDEX]==0))){
                                if (value == 0) {
                                    NormalTempData data = normalTempDataList.get(i);
                                    Config.ALL_MIXER_DATA[i][inputNum] = (byte)data.state;
                                    changeList.set(inputNum, ((byte) data.state)==0);
                                } else if (value == 1) {
                                    NormalTempData data  = new NormalTempData(i,inputNum,Config.ALL_MIXER_DATA[i][inputNum]);
                                    normalTempDataList.set(i,data);
                                    changeList.set(inputNum, value==0);
                                }

                                bundle1.putStringArrayList("list", changeList);
                                if (i == currentOutputNum) {
                                    textSlideArrowListViewAdapter.setData(i, changeList);
                                }
                            }
                        }

                        // The AFC row gets the same save-and-restore. Joining AM saves the row
                        // byte for this input and writes the value 1, which is off. Leaving AM
                        // writes the saved byte back. The temp list must already reach inputNum;
                        // setAddOutputAllInput fills it on inafcmixer loads.
                        if(Config.IS_HAVE_AFC == 1) {
                            outputNum = getOutputIndex(1);
                            Bundle bundle1 = (Bundle) getSingleOutputView(outputNum).getTag();
                            changeList = bundle1.getStringArrayList("list");
                            if (value == 0) {
                                Config.INAFCMIXER_DATA[0][inputNum] = afcTempDataList.get(inputNum);

                                changeList.set(inputNum, afcTempDataList.get(inputNum)==0);
                            } else if (value == 1) {
                                Log.e("","afcTempDataList============"+afcTempDataList.size());
                                afcTempDataList.set(inputNum,  Config.INAFCMIXER_DATA[0][inputNum]);
                                Config.INAFCMIXER_DATA[0][inputNum] = value;
                                changeList.set(inputNum, value==0);
                            }

                            bundle1.putStringArrayList("list", changeList);
                            if (outputNum == currentOutputNum) {
                                textSlideArrowListViewAdapter.setData(outputNum, changeList);
                            }
                        }

                        // The same save-and-restore as AFC, applied to row 2 and shown on the AEC
                        // output.
                        if(Config.IS_HAVE_AEC==1) {
                            outputNum = getOutputIndex(2);
                            Bundle bundle1 = (Bundle) getSingleOutputView(outputNum).getTag();
                            changeList = bundle1.getStringArrayList("list");
                            if (value == 0) {
                                Config.INAFCMIXER_DATA[2][inputNum] = aecTempDataList.get(inputNum);
                                changeList.set(inputNum, aecTempDataList.get(inputNum)==0);
                            } else if (value == 1) {
                                aecTempDataList.set(inputNum,  Config.INAFCMIXER_DATA[2][inputNum]);
                                Config.INAFCMIXER_DATA[2][inputNum] = value;
                                changeList.set(inputNum,  value==0);
                            }

                            bundle1.putStringArrayList("list", changeList);
                            if (outputNum == currentOutputNum) {
                                textSlideArrowListViewAdapter.setData(outputNum, changeList);
                            }
                        }

                        // The same save-and-restore applied to row 1, which is shown on the output
                        // at getOutputIndex(4).
                        if(Config.IS_HAVE_ANS==1) {
                            outputNum = getOutputIndex(4);
                            Bundle bundle1 = (Bundle) getSingleOutputView(outputNum).getTag();
                            changeList = bundle1.getStringArrayList("list");
                            if (value == 0) {
                                Config.INAFCMIXER_DATA[1][inputNum] = ansTempDataList.get(inputNum);

                                changeList.set(inputNum, ansTempDataList.get(inputNum)==0);
                            } else if (value == 1) {
                                ansTempDataList.set(inputNum, Config.INAFCMIXER_DATA[1][inputNum]);
                                Config.INAFCMIXER_DATA[1][inputNum] = value;

                                changeList.set(inputNum, value==0);
                            }

                            bundle1.putStringArrayList("list", changeList);
                            if (outputNum == currentOutputNum) {
                                textSlideArrowListViewAdapter.setData(outputNum, changeList);
                            }
                        }
                    }

                    // Item 1 records the AM bypass flag. For either value, controlAMSwitch reloads
                    // the adapter only if the AFC, AEC or ANS output is the one shown.
                    if(controlDataRes.getItem() == 1) {
                        int value = controlDataRes.getVal()[0];
                        if(value == 0) {
                            Config.AUTOMIXER_BYPASS = 0;
                            controlAMSwitch(Config.IS_HAVE_AFC,1);
                            controlAMSwitch(Config.IS_HAVE_AEC,2);
                            controlAMSwitch(Config.IS_HAVE_ANS,4);
                        }else if(value == 1){
                            Config.AUTOMIXER_BYPASS = 1;
                            controlAMSwitch(Config.IS_HAVE_AFC,1);
                            controlAMSwitch(Config.IS_HAVE_AEC,2);
                            controlAMSwitch(Config.IS_HAVE_ANS,4);
                        }
                    }
                }else if (Config.IS_OPEN_ADDITION && (controlDataRes.getIndex() == inafcmixerIndex)) {
                    if(Config.IS_HAVE_DOUBLE_DSP==1){
                        break;
                    }

                    // Item 3 sets one addition-row entry. Type 0 is the AFC row, 1 is ANS, 2 is
                    // AEC and 3 is AEC2, and each is shown on its own addition output.
                    if (controlDataRes.getItem() == 3) {
                        int inputNum = controlDataRes.getVal()[0];
                        int type = controlDataRes.getVal()[1];
                        int state = controlDataRes.getVal()[2];

                        if (type == 0) {
                            int outputNum = getOutputIndex(1);
                            Bundle bundle = (Bundle) getSingleOutputView(outputNum).getTag();
                            ArrayList changeList = bundle.getStringArrayList("list");
                            Config.INAFCMIXER_DATA[0][inputNum] = (byte)state;

                            // The AM feed column has its own index in the row, but it occupies the
                            // list's last slot, so it is redirected there.
                            if(inputNum == Config.INAFCMIXER_INPUT_AM_INDEX){
                                inputNum = (changeList.size()-1);
                            }

                            changeList.set(inputNum, state==0);
                            bundle.putStringArrayList("list", changeList);
                            if (outputNum == currentOutputNum) {
                                textSlideArrowListViewAdapter.setData(outputNum, changeList);
                            }
                        }else if (type == 1) {
                            int outputNum = getOutputIndex(4);
                            Bundle bundle = (Bundle) getSingleOutputView(outputNum).getTag();
                            ArrayList changeList = bundle.getStringArrayList("list");
                            Config.INAFCMIXER_DATA[1][inputNum] = (byte)state;

                            if(inputNum == Config.INAFCMIXER_INPUT_AM_INDEX){
                                inputNum = (changeList.size()-1);
                            }

                            changeList.set(inputNum, state==0);
                            bundle.putStringArrayList("list", changeList);
                            if (outputNum == currentOutputNum) {
                                textSlideArrowListViewAdapter.setData(outputNum, changeList);
                            }
                        }else if (type == 2) {
                            int outputNum = getOutputIndex(2);
                            Bundle bundle = (Bundle) getSingleOutputView(outputNum).getTag();
                            ArrayList changeList = bundle.getStringArrayList("list");
                            Config.INAFCMIXER_DATA[2][inputNum] = (byte)state;

                            if(inputNum == Config.INAFCMIXER_INPUT_AM_INDEX){
                                inputNum = (changeList.size()-1);
                            }

                            changeList.set(inputNum, state==0);
                            bundle.putStringArrayList("list", changeList);
                            if (outputNum == currentOutputNum) {
                                textSlideArrowListViewAdapter.setData(outputNum, changeList);
                            }else if (getOutputIndex(3) == currentOutputNum) {
                                textSlideArrowListViewAdapter.notifyDataSetChanged();
                            }
                        }else if (type == 3) {
                            int outputNum = getOutputIndex(3);
                            Bundle bundle = (Bundle) getSingleOutputView(outputNum).getTag();
                            ArrayList changeList = bundle.getStringArrayList("list");
                            Config.INAFCMIXER_DATA[3][inputNum] = (byte)state;
                            changeList.set(inputNum, state==0);
                            bundle.putStringArrayList("list", changeList);
                            if (outputNum == currentOutputNum) {
                                textSlideArrowListViewAdapter.setData(outputNum, changeList);
                            }else if (getOutputIndex(2) == currentOutputNum) {
                                textSlideArrowListViewAdapter.notifyDataSetChanged();
                            }
                        }

                        // After this, the adapter is notified only when a normal output or the REC
                        // output is shown. For other addition outputs the view is left as the
                        // branches above set it.
                        if(currentOutputNum >= normalOutputNum
                                && ((Config.IS_HAVE_USB != 1) || (currentOutputNum != getOutputIndex(5)))) {
                            break;
                        }

                        textSlideArrowListViewAdapter.notifyDataSetChanged();
                    }
                } else if (controlDataRes.getIndex() == allmixerIndex) {
                    // All-mixer item 3 has val[0] as the input column, val[1] as the output row
                    // and val[2] as the value. Normal inputs on normal outputs map one to one onto
                    // list slots.
                    if (controlDataRes.getItem() == 3) {

                        int inputNum = controlDataRes.getVal()[0];
                        int outputNum = controlDataRes.getVal()[1];
                        int value = controlDataRes.getVal()[2];

                        if (inputNum < normalInputNum && outputNum < normalOutputNum) {
                            Log.e(getTag(), "ret_mix in num===" + inputNum + "ret_mix out num===" + outputNum);
                            Bundle bundle = (Bundle) getSingleOutputView(outputNum).getTag(); // data bundle
                            ArrayList changeList = bundle.getStringArrayList("list"); // matrixin data arraylist
                            Config.ALL_MIXER_DATA[outputNum][inputNum] = (byte)value;
                            changeList.set(inputNum, value==0);

                            bundle.putStringArrayList("list", changeList);
                            if (outputNum == currentOutputNum) {
                                textSlideArrowListViewAdapter.setData(outputNum, changeList);
                            }
                        } else {
                            // Other columns and rows need translation. The AM, AFC, AEC, ANS and
                            // USB columns map to list slots through getInputIndex, and the USB
                            // output row maps to the REC item at getOutputIndex(5).
                            if (Config.IS_OPEN_ADDITION) {
                                if (inputNum == Config.ALL_MIXER_INPUT_AM_INDEX) {
                                    int afterOutputNum = -1;
                                    if (outputNum == Config.ALL_MIXER_OUTPUT_USB_INDEX) {//输出是usb小标签时
                                        afterOutputNum = getOutputIndex(5);
                                        Config.ALL_MIXER_DATA[Config.ALL_MIXER_OUTPUT_USB_INDEX][inputNum] = (byte) value;
                                    } else if (outputNum < normalOutputNum) {
                                        afterOutputNum = outputNum;
                                        Config.ALL_MIXER_DATA[afterOutputNum][inputNum] = (byte) value;
                                    }

                                    if (afterOutputNum != -1) {
                                        Bundle bundle = (Bundle) getSingleOutputView(afterOutputNum).getTag(); // data bundle
                                        ArrayList changeList = bundle.getStringArrayList("list"); // matrixin data arraylist
                                        // The AM column lands on the first addition slot, at
                                        // normalInputNum. For example, 12 inputs, 4 additions and
                                        // AEC2 set to 1 give slot 8 plus 1, which is 9.
                                        int i = Config.TOTAL_INPUT_NUM - Config.ADDITION_CHANNEL_NUM ;
                                        changeList.set((Config.IS_HAVE_AEC2+i), value==0);

                                        bundle.putStringArrayList("list", changeList);
                                        if (afterOutputNum == currentOutputNum) {
                                            textSlideArrowListViewAdapter.setData(afterOutputNum, changeList);
                                        }
                                    }

                                } else if (outputNum == Config.ALL_MIXER_OUTPUT_USB_INDEX) {
                                    int afterOutputNum = getOutputIndex(5);
                                    Bundle bundle = (Bundle) getSingleOutputView(afterOutputNum).getTag(); // data bundle
                                    ArrayList changeList = bundle.getStringArrayList("list"); // matrixin data arraylist

                                    // On the USB row, columns above 15 are matched against the
                                    // addition columns. Lower columns are direct inputs only when
                                    // they are below the normal input count. A column matching
                                    // neither writes nothing, but the adapter may still be
                                    // reloaded.
                                    if (inputNum > 15) {
                                        if (inputNum == Config.ALL_MIXER_INPUT_AFC_INDEX) {//add input afc
                                            Config.ALL_MIXER_DATA[outputNum][Config.ALL_MIXER_INPUT_AFC_INDEX] = (byte) value;
                                            changeList.set(getInputIndex(1), value==0);
                                        } else if (inputNum == Config.ALL_MIXER_INPUT_AEC_INDEX) {//add input aec
                                            Config.ALL_MIXER_DATA[outputNum][Config.ALL_MIXER_INPUT_AEC_INDEX] = (byte) value;
                                            changeList.set(getInputIndex(2), value==0);
                                        } else if (inputNum == Config.ALL_MIXER_INPUT_ANS_INDEX) {//add input ans
                                            Config.ALL_MIXER_DATA[outputNum][Config.ALL_MIXER_INPUT_ANS_INDEX] = (byte) value;
                                            changeList.set(getInputIndex(3), value==0);
                                        } else if (inputNum == Config.ALL_MIXER_INPUT_USB_INDEX) {//add input usb
                                            Config.ALL_MIXER_DATA[outputNum][Config.ALL_MIXER_INPUT_USB_INDEX] = (byte) value;
                                            changeList.set(getInputIndex(4), value==0);
                                        }
                                        bundle.putStringArrayList("list", changeList);
                                    } else if (inputNum <= 15 && inputNum < (Config.TOTAL_INPUT_NUM - Config.ADDITION_CHANNEL_NUM + Config.IS_HAVE_AEC2)) {//normal input
                                        Config.ALL_MIXER_DATA[outputNum][inputNum] = (byte) value;
                                        changeList.set(inputNum, value==0);
                                        bundle.putStringArrayList("list", changeList);
                                    }
                                    if (afterOutputNum == currentOutputNum) {
                                        textSlideArrowListViewAdapter.setData(afterOutputNum, changeList);
                                    }
                                } else if (inputNum == Config.ALL_MIXER_INPUT_USB_INDEX) {
                                    // The USB input column goes to the REC item when the row is
                                    // the USB row, and otherwise to the output with the same
                                    // number. In both cases the list slot is getInputIndex(4).
                                    int afterOutputNum = -1;
                                    if (outputNum == Config.ALL_MIXER_OUTPUT_USB_INDEX) {//输出是usb小标签时
                                        afterOutputNum = getOutputIndex(5);
                                    } else {
                                        afterOutputNum = outputNum;
                                    }

                                    Bundle bundle = (Bundle) getSingleOutputView(afterOutputNum).getTag(); // data bundle
                                    ArrayList changeList = bundle.getStringArrayList("list"); // matrixin data arraylist
                                    Config.ALL_MIXER_DATA[outputNum][inputNum] = (byte)value;
                                    changeList.set(getInputIndex(4), value==0);//add序号第5个对应下标为4
                                    bundle.putStringArrayList("list", changeList);
                                    if (afterOutputNum == currentOutputNum) {
                                        textSlideArrowListViewAdapter.setData(afterOutputNum, changeList);
                                    }
                                } else if (outputNum < normalOutputNum) {//0,1,2,3等小标签
                                    Bundle bundle = (Bundle) getSingleOutputView(outputNum).getTag(); // data bundle
                                    ArrayList changeList = bundle.getStringArrayList("list"); // matrixin data arraylist
                                    Config.ALL_MIXER_DATA[outputNum][inputNum] = (byte)value;

                                    if (inputNum == Config.ALL_MIXER_INPUT_AFC_INDEX) {//add input afc
                                        changeList.set(getInputIndex(1), value==0);
                                    } else if (inputNum == Config.ALL_MIXER_INPUT_AEC_INDEX) {//add input aec
                                        changeList.set(getInputIndex(2), value==0);
                                    } else if (inputNum == Config.ALL_MIXER_INPUT_ANS_INDEX) {//add input ans
                                        changeList.set(getInputIndex(3), value==0);
                                    }

                                    bundle.putStringArrayList("list", changeList);
                                    if (outputNum == currentOutputNum) {
                                        textSlideArrowListViewAdapter.setData(outputNum, changeList);
                                    }
                                }
                            }
                        }
                    }
                }
                break;

            case MsgType.MSG_PROC_PARA:

                // Block loads only apply with additions enabled on a single DSP.
                if(!Config.IS_OPEN_ADDITION || (Config.IS_HAVE_DOUBLE_DSP == 1)){
                    break;
                }

                TagNetMsg tagNetMsg = (TagNetMsg) msg.obj;

                if(Config.IS_HAVE_DOUBLE_DSP==1){
                    allmixerIndex = 190;
                    inafcmixerIndex = 186;
                    automixerIndex = 181;
                }else{
                    allmixerIndex = 116;
                    inafcmixerIndex = 112;
                    automixerIndex = 107;
                }

                // The ack names the block that arrived. The all-mixer and addition-mixer blocks
                // replace their Config tables with the parsed input masks. The automixer block
                // replaces the member flags and the bypass flag. setMixerData then rebuilds the
                // lists that depend on that block.
                if (tagNetMsg.getMsg_ack() == allmixerIndex) {
                    MixerData mixerData = new MixerData(tagNetMsg.getMsg_data());
                    Config.ALL_MIXER_DATA = mixerData.getInputMask();
                    setMixerData(allmixerIndex);
                } else if (tagNetMsg.getMsg_ack() == inafcmixerIndex) {
                    MixerData mixerData = new MixerData(tagNetMsg.getMsg_data());
                    Config.INAFCMIXER_DATA = mixerData.getInputMask();
                    setMixerData(inafcmixerIndex);
                } else if (tagNetMsg.getMsg_ack() == automixerIndex) {
                    AutoMixerData data = new AutoMixerData(tagNetMsg.getMsg_data());
                    Config.AUTOMIXER_DATA = data.getAutoMix();
                    Config.AUTOMIXER_BYPASS = data.getBypass();
                    setMixerData(automixerIndex);
                }
                break;
        }
    }

    /**
     * When the addition exists (condition is 1), reloads the adapter with its output's list if
     * that output is the one shown. The list itself is left unchanged.
     */
    private void controlAMSwitch(int condition, int index){
        if(condition == 1) {
            int outputNum = getOutputIndex(index);
            Bundle bundle = (Bundle) getSingleOutputView(outputNum).getTag();
            ArrayList changeList = bundle.getStringArrayList("list");
            if (outputNum == currentOutputNum) {
                textSlideArrowListViewAdapter.setData(outputNum, changeList);
            }
        }
    }

    /**
     * Returns the item index of an addition output. It counts past the normal outputs, adding the
     * flag of each addition before it: 0 AM, 1 AFC, 2 AEC, 3 AEC2, 4 ANS, 5 REC. For example, with
     * 12 outputs, 3 additions and only AM, AFC and USB set, AM is 12-3-1+1=9, AFC is 10, AEC, AEC2
     * and ANS stay at 10, and REC is 11. A missing addition shares its predecessor's index, so
     * callers check its flag first. Any other position returns -1.
     */
    private int getOutputIndex(int position){
        if(position == 0){//0:am
            return Config.TOTAL_OUTPUT_NUM - Config.ADDITION_CHANNEL_NUM - 1 + Config.IS_HAVE_AM;
        }else if(position == 1){//1:afc
            return getOutputIndex(0) + Config.IS_HAVE_AFC;
        }else if(position == 2){//2:aec
            return getOutputIndex(1) + Config.IS_HAVE_AEC;
        }else if(position == 3){//3:aec 2
            return getOutputIndex(2) + Config.IS_HAVE_AEC2;
        }else if(position == 4){//ans
            return getOutputIndex(3) + Config.IS_HAVE_ANS;
        }else if(position == 5){//usb rec
            return getOutputIndex(4) + Config.IS_HAVE_USB;
        }
        return -1;
    }

    /**
     * Returns the list slot of an addition input. It counts the same way, starting after the
     * normal inputs and the AEC2 slot, with no AEC2 step: 0 AM, 1 AFC, 2 AEC, 3 ANS, 4 USB. For
     * example, with 12 inputs, 4 additions, AEC2 1 and AM 1, the AM slot is 12-4+1-1+1=9, and AFC,
     * when present, is 10.
     */
    private int getInputIndex(int position){
        if(position == 0){//0:am
            return Config.TOTAL_INPUT_NUM - Config.ADDITION_CHANNEL_NUM  + Config.IS_HAVE_AEC2 - 1 + Config.IS_HAVE_AM;
        }else if(position == 1){//1:afc
            return getInputIndex(0) + Config.IS_HAVE_AFC;
        }else if(position == 2){//2:aec
            return getInputIndex(1) + Config.IS_HAVE_AEC;
        }else if(position == 3){//3:ans
            return getInputIndex(2) + Config.IS_HAVE_ANS;
        }else if(position == 4){//usb-player
            return getInputIndex(3) + Config.IS_HAVE_USB;
        }
        return -1;
    }

    /**
     * Turns a table byte into a switch state: 0 means routed (true), and any other byte means off.
     */
    private boolean judgeState(int i){
        return  (i == 0);
    }

    /**
     * Fills the list of row i, a normal output or the USB row, from ALL_MIXER_DATA. Slots before
     * the addition range copy the row column by column. Later slots are typed by
     * getRightInputIndex on their offset past normalInputNum and read from the matching addition
     * column. For example, with 12 slots, 4 additions and AEC2 1, slots 0 to 8 copy directly and
     * slots 9 to 11 get offsets 0 to 2.
     */
    private void setNormalOutputAllInput(int i,ArrayList currentList){
        int normalInputNum = Config.TOTAL_INPUT_NUM - Config.ADDITION_CHANNEL_NUM  + Config.IS_HAVE_AEC2;
        for (int j = 0; j < currentList.size(); j++) {
            if (j < (currentList.size() - Config.ADDITION_CHANNEL_NUM + Config.IS_HAVE_AEC2)) {
                currentList.set(j, judgeState(Config.ALL_MIXER_DATA[i][j]));
            } else {
                int index = j - normalInputNum;

                switch(getRightInputIndex(index)){//取得附加输入的类型
                    case 0:
                        boolean amState = judgeState(Config.ALL_MIXER_DATA[i][Config.ALL_MIXER_INPUT_AM_INDEX]);
                        currentList.set(j, amState);

                        // Each pass that reaches an AM slot appends one entry. The automixer reply
                        // handling reads these entries back by output number.
                        NormalTempData data = new NormalTempData(i,j,Config.ALL_MIXER_DATA[i][Config.ALL_MIXER_INPUT_AM_INDEX]);
                        normalTempDataList.add(data);
                        break;
                    case 1:
                        boolean afcState = judgeState(Config.ALL_MIXER_DATA[i][Config.ALL_MIXER_INPUT_AFC_INDEX]);
                        currentList.set(j, afcState);
                        break;
                    case 2:
                        boolean aecState = judgeState(Config.ALL_MIXER_DATA[i][Config.ALL_MIXER_INPUT_AEC_INDEX]);
                        currentList.set(j, aecState);
                        break;
                    case 3:
                        boolean ansState = judgeState(Config.ALL_MIXER_DATA[i][Config.ALL_MIXER_INPUT_ANS_INDEX]);
                        currentList.set(j, ansState);
                        break;
                    case 4:
                        boolean playState = judgeState(Config.ALL_MIXER_DATA[i][Config.ALL_MIXER_INPUT_USB_INDEX]);
                        currentList.set(j, playState);
                        break;
                }
            }
        }
    }

    /**
     * Fills an addition output's list from INAFCMIXER_DATA row index. For AFC (1), AEC (2) and ANS
     * (4) with AM present, all slots but the last copy the row, and the last slot copies the AM
     * feed column. Without AM, every slot copies the row. Each raw byte is also inserted into that
     * type's temp list at the same position, for later restore. AEC2 (3) copies its row into
     * aec2TempDataList and has no AM slot.
     */
    private void setAddOutputAllInput(int type,int index,ArrayList currentList){
        if((type==1)||(type==2)||(type==4)){
            if (Config.IS_HAVE_AM == 1) {
                for (int j = 0; j < (currentList.size() - 1); j++) {
                    currentList.set(j, judgeState(Config.INAFCMIXER_DATA[index][j]));

                    switch(type){
                        case 1:
                            afcTempDataList.add(j, Config.INAFCMIXER_DATA[index][j]);
                            break;
                        case 2:
                            aecTempDataList.add(j,  Config.INAFCMIXER_DATA[index][j]);
                            break;
                        case 4:
                            ansTempDataList.add(j, Config.INAFCMIXER_DATA[index][j]);
                            break;
                    }
                }

                currentList.set((currentList.size() - 1), judgeState(Config.INAFCMIXER_DATA[index][Config.INAFCMIXER_INPUT_AM_INDEX]));
                switch(type){
                    case 1:
                        afcTempDataList.add(currentList.size() - 1, Config.INAFCMIXER_DATA[index][Config.INAFCMIXER_INPUT_AM_INDEX]);
                        break;
                    case 2:
                        aecTempDataList.add(currentList.size() - 1, Config.INAFCMIXER_DATA[index][Config.INAFCMIXER_INPUT_AM_INDEX]);
                        break;
                    case 4:
                        ansTempDataList.add(currentList.size() - 1, Config.INAFCMIXER_DATA[index][Config.INAFCMIXER_INPUT_AM_INDEX]);
                        break;
                }
            } else {
                for (int j = 0; j < currentList.size(); j++) {
                    currentList.set(j, judgeState(Config.INAFCMIXER_DATA[index][j]));

                    switch(type){
                        case 1:
                            afcTempDataList.add(j, Config.INAFCMIXER_DATA[index][j]);
                            break;
                        case 2:
                            aecTempDataList.add(j, Config.INAFCMIXER_DATA[index][j]);
                            break;
                        case 4:
                            ansTempDataList.add(j, Config.INAFCMIXER_DATA[index][j]);
                            break;
                    }
                }
            }
        }else if (type == 3) {
            for (int j = 0; j < currentList.size(); j++) {
                currentList.set(j, judgeState(Config.INAFCMIXER_DATA[index][j]));
                aec2TempDataList.add(j,Config.INAFCMIXER_DATA[index][j]);
            }
        }
    }

    /**
     * Rebuilds the lists that depend on the block named by ack, after that block's table has been
     * replaced.
     */
    private void setMixerData(int ack) {
        if (ack == allmixerIndex) {
            boolean flag = true;

            // Walks the outputs up to the smaller of ALL_MIXER_OUTPUT_NUM and TOTAL_OUTPUT_NUM.
            // Addition outputs other than REC are left untouched. REC takes the USB row and ends
            // the loop.
            for (int i = 0; i < Config.ALL_MIXER_OUTPUT_NUM; i++) {
                if(i>=Config.TOTAL_OUTPUT_NUM){
                    break;
                }

                Bundle bundle = (Bundle) getSingleOutputView(i).getTag();
                // This local shadows the field; it holds the item's own output number.
                int currentOutputNum = bundle.getInt("outNum");
                ArrayList<String> currentList = bundle.getStringArrayList("list");

                if(i >= (Config.TOTAL_OUTPUT_NUM - Config.ADDITION_CHANNEL_NUM)){
                    int index = Config.ADDITION_CHANNEL_NUM + i - outputOpenList.size();
                    if(getRightOutputIndex(index) == 5){
                        setNormalOutputAllInput(Config.ALL_MIXER_OUTPUT_USB_INDEX,currentList);
                        break;
                    }
                }else{
                    setNormalOutputAllInput(i,currentList);
                }

                // The adapter is pointed at the first open output reached in this walk, which need
                // not be the selected output.
                if ((boolean) outputOpenList.get(i)) {
                    if (flag) {
                        textSlideArrowListViewAdapter.setData(currentOutputNum, currentList);

                        flag = false;
                    }
                }
            }

        } else if (ack == inafcmixerIndex) {
            // Each addition output takes its row: AFC from row 0, AEC from row 2, AEC2 from row 3
            // and ANS from row 1.
            for (int i = (Config.TOTAL_OUTPUT_NUM - Config.ADDITION_CHANNEL_NUM); i < Config.TOTAL_OUTPUT_NUM; i++) {
                Bundle bundle = (Bundle) getSingleOutputView(i).getTag();
                ArrayList<String> currentList = bundle.getStringArrayList("list");

                int index = Config.ADDITION_CHANNEL_NUM + i - outputOpenList.size();
                switch (getRightOutputIndex(index)) {
                    case 1://afc
                        setAddOutputAllInput(1,0,currentList);
                        break;
                    case 2://aec
                        setAddOutputAllInput(2,2,currentList);
                        break;
                    case 3://aec2
                        setAddOutputAllInput(3,3,currentList);
                        break;
                    case 4://ans
                        setAddOutputAllInput(4,1,currentList);
                        break;
                }
            }

        } else if (ack == automixerIndex) {
            // Only the AM output is rebuilt here. An input is shown routed when its AUTOMIXER_DATA
            // byte is non-zero, so AUTOMIXER_DATA must be at least as long as the list.
            for (int i = (Config.TOTAL_OUTPUT_NUM - Config.ADDITION_CHANNEL_NUM); i < Config.TOTAL_OUTPUT_NUM; i++) {
                Bundle bundle = (Bundle) getSingleOutputView(i).getTag();
                ArrayList currentList = bundle.getStringArrayList("list");

                int index = Config.ADDITION_CHANNEL_NUM + i - outputOpenList.size();
                switch (getRightOutputIndex(index)) {
                    case 0:
                        for (int j = 0; j < currentList.size(); j++) {
                            currentList.set(j, Config.AUTOMIXER_DATA[j] != 0);
                        }
                        break;
                }
            }
        }
    }

    /**
     * mixdataMap2 maps list slots 32 to 36 to source byte columns, and playIndex is the item that
     * receives mixer_data[32]. setInMix sets all of these before setMix reads them.
     */
    private HashMap<Integer, Integer> mixdataMap;
    private HashMap<Integer, Integer> mixdataMap2;
    int playIndex;

    /**
     * Copies one source byte array into the list of item mixIndex. Normal inputs come from the
     * column with the same number. Slots 32 to 36 come from the column mixdataMap2 gives, when the
     * list is that long. Item 32 reads 1 as routed, while every other item reads 0 as routed. Any
     * other byte leaves the slot unchanged. mix_data must be long enough for every mapped column.
     */
    void setMix(int mixIndex, byte[] mix_data) {
        Bundle bundle = (Bundle) getSingleOutputView(mixIndex).getTag(); // data bundle
        int currentOutputNum = bundle.getInt("outNum");
        ArrayList currentList = bundle.getStringArrayList("list"); // matrixin data arraylist
        for (int j = 0; j < mix_data.length && j < (Config.TOTAL_INPUT_NUM-Config.ADDITION_CHANNEL_NUM) && j < currentList.size(); j++) {
            if (mixIndex == 32) {
                if (mix_data[j] == 1) {
                    currentList.set(j, true);
                } else if (mix_data[j] == 0) {
                    currentList.set(j, false);
                }
            } else {
                if (mix_data[j] == 0) {
                    currentList.set(j, true);
                } else if (mix_data[j] == 1) {
                    currentList.set(j, false);
                }
            }
        }
        for (int k = 32; k < 37; k++) {
            if (currentList.size() > k && mixdataMap2.containsKey(k)) {
                if (mix_data[mixdataMap2.get(k)] == 0) {
                    currentList.set(k, true);
                } else if (mix_data[mixdataMap2.get(k)] == 1) {
                    currentList.set(k, false);
                }
            }
        }
    }

    void setInMix() {
        int mtype = 0;
        // With flags of 0 or 1, the type is 2 whenever IS_HAVE_AEC2 is 1, and 0 otherwise,
        // whatever IS_HAVE_ANS is.
        if (Config.IS_HAVE_AEC2 == 0 && Config.IS_HAVE_ANS == 0) {
            mtype = 0;
        } else if (Config.IS_HAVE_AEC2 == 1 && Config.IS_HAVE_ANS == 0) {
            mtype = 2;
        } else if (Config.IS_HAVE_AEC2 == 1 && Config.IS_HAVE_ANS == 1) {
            mtype = 2;
        }
        switch (mtype) {
            // Type 0 maps slots 32, 33 and 34 to columns 37, 34 and 32 and feeds item 34 from row
            // 32. Type 2 maps slots 32 to 36 to columns 37, 34, 36, 35 and 32 and feeds item 37.
            case 0:
                mixdataMap = new HashMap<>();
                mixdataMap.put(32, 32);
                mixdataMap.put(33, 33);
                mixdataMap.put(34, 34);
                mixdataMap.put(35, 35);
                mixdataMap.put(36, 36);
                mixdataMap.put(37, 37);
                mixdataMap2 = new HashMap<>();
                mixdataMap2.put(32, 37);
                mixdataMap2.put(33, 34);
                mixdataMap2.put(34, 32);

                playIndex = 34;
                break;
            case 1:
                mixdataMap = new HashMap<>();
                mixdataMap.put(32, 32);
                mixdataMap.put(33, 33);
                mixdataMap.put(34, 34);
                mixdataMap.put(35, 35);
                mixdataMap.put(36, 36);
                mixdataMap.put(37, 37);

                mixdataMap2 = new HashMap<>();
                mixdataMap2.put(32, 37);
                mixdataMap2.put(33, 34);
                mixdataMap2.put(34, 36);
                mixdataMap2.put(35, 32);
                playIndex = 36;
                break;
            case 2:
                mixdataMap = new HashMap<>();
                mixdataMap.put(32, 32);
                mixdataMap.put(33, 33);
                mixdataMap.put(34, 34);
                mixdataMap.put(35, 35);
                mixdataMap.put(36, 36);
                mixdataMap.put(37, 37);

                playIndex = 37;
                mixdataMap2 = new HashMap<>();
                mixdataMap2.put(32, 37);
                mixdataMap2.put(33, 34);
                mixdataMap2.put(34, 36);
                mixdataMap2.put(35, 35);
                mixdataMap2.put(36, 32);
                break;
        }
    }

    /**
     * Handles data type 0 only; other types change nothing. It picks the column maps, stores the
     * mixer table in Config, and loads items 32 and 33. It loads the AEC pair when AEC2 exists and
     * ANS when present, then playIndex from row 32, then every normal output row. Items up to the
     * highest index used must exist in ll_matrix, or getSingleOutputView returns null.
     */
    private void setParam(DeviceParamData data) {
        switch (data.getData_type()) {
            case 0:
                setInMix();
                byte mixer_data[][] = data.getMixer_on();
                Config.ALL_MIXER_DATA = data.getMixer_on();

                boolean flag = true;
                Log.e(getTag(),"Config.ADDITION_CHANNEL_NUM==="+Config.ADDITION_CHANNEL_NUM);
                Log.e(getTag(),"Config.TOTAL_OUTPUT_NUM==="+Config.TOTAL_OUTPUT_NUM);

                byte[] am_mixon = data.getAutomix_on();
                setMix(32, am_mixon);

                byte[] afc_mixon = data.getAfcmix_on();
                setMix(33, afc_mixon);

                if (Config.IS_HAVE_AEC2 == 1) {
                    byte[] aec_mixon = data.getAecmix_on();
                    setMix(34, aec_mixon);

                    byte[] aecmix_lr_mixon = data.getAecmix_lr_on();
                    setMix(35, aecmix_lr_mixon);
                }

                if (Config.IS_HAVE_ANS == 1) {
                    byte[] ans_mixon = data.getAnsmix_on();
                    setMix(36, ans_mixon);
                }

                setMix(playIndex, mixer_data[32]);

                // Normal rows use the same two passes as setMix, with 0 read as routed. The first
                // open output reached is pushed to the adapter.
                for(int i=0;i<mixer_data.length;i++){
                    if(i>=(Config.TOTAL_OUTPUT_NUM-Config.ADDITION_CHANNEL_NUM)){
                        break;
                    }

                    Bundle bundle = (Bundle) getSingleOutputView(i).getTag(); // data bundle
                    int currentOutputNum = bundle.getInt("outNum");
                    ArrayList currentList = bundle.getStringArrayList("list"); // matrixin data arraylist

                    for (int j = 0; j < mixer_data[i].length && j < (Config.TOTAL_INPUT_NUM-Config.ADDITION_CHANNEL_NUM) && j < currentList.size(); j++) {
                        if (mixer_data[i][j] == 0) {
                            currentList.set(j, true);
                        } else if (mixer_data[i][j] == 1) {
                            currentList.set(j, false);
                        }
                    }
                    for (int k = 32; k < 37; k++) {
                        if (currentList.size() > k && mixdataMap2.containsKey(k)) {
                            if (mixer_data[i][mixdataMap2.get(k)] == 0) {
                                currentList.set(k, true);
                            } else if (mixer_data[i][mixdataMap2.get(k)] == 1) {
                                currentList.set(k, false);
                            }
                        }
                    }

                    if ((boolean)outputOpenList.get(i)) {
                        if (flag) {
                            textSlideArrowListViewAdapter.setData(currentOutputNum, currentList);
                            flag = false;
                        }
                    }
                }
                break;
            default:
        }
    }

    /**
     * Runs after an input is routed into an addition. On every normal output that already takes
     * the addition column index, and on the USB row when USB exists, it removes that input's
     * direct route. Each removal posts a request, writes 1 to the table and clears the list slot.
     */
    private void closeNormalAndRecNormalInputCauseAddition(int index, int normalOutputNum, int inputNum){
        //关闭普通输出及REC中对应的输入
        for (int i = 0; i < normalOutputNum; i++) {
            // Only outputs where the addition column is routed are touched, so inputs on other
            // outputs keep their direct route.
            if(Config.ALL_MIXER_DATA[i][index]==0) {
                Message closeMsg = new Message();
                closeMsg.what = MsgType.MSG_SET_VERTEX_REQ;
                closeMsg.obj = getSendVerControlData(allmixerIndex, 3, inputNum, i, 1);
                handler.sendMessage(closeMsg);

                Config.ALL_MIXER_DATA[i][inputNum] = 1;
                Bundle bundle = (Bundle) getSingleOutputView(i).getTag();
                ArrayList changeList = bundle.getStringArrayList("list");
                changeList.set(inputNum,false);
                bundle.putStringArrayList("list", changeList);
            }
        }

        if(Config.IS_HAVE_USB==1){
            // The USB row is an all-mixer row, but its list lives on the REC item.
            if(Config.ALL_MIXER_DATA[Config.ALL_MIXER_OUTPUT_USB_INDEX][index]==0){
                int outputIndex = getOutputIndex(5);

                Message closeMsg = new Message();
                closeMsg.what = MsgType.MSG_SET_VERTEX_REQ;
                closeMsg.obj = getSendVerControlData(allmixerIndex, 3, inputNum, Config.ALL_MIXER_OUTPUT_USB_INDEX, 1);
                handler.sendMessage(closeMsg);

                Config.ALL_MIXER_DATA[Config.ALL_MIXER_OUTPUT_USB_INDEX][inputNum] = 1;
                Bundle bundle = (Bundle) getSingleOutputView(outputIndex).getTag();
                ArrayList changeList = bundle.getStringArrayList("list");
                changeList.set(inputNum,false);
                bundle.putStringArrayList("list", changeList);
            }
        }
    }

    /**
     * Runs when an addition is routed to REC. Every normal input that already feeds that
     * addition's row loses its direct REC route. The REC item's list is updated in place and
     * stored back once at the end.
     */
    private void closeRecNormalInputCauseAddition(int index,int normalInputNum){
        int outputIndex = getOutputIndex(5);
        Bundle bundle = (Bundle) getSingleOutputView(outputIndex).getTag();
        ArrayList changeList = bundle.getStringArrayList("list");

        for(int i=0;i<normalInputNum;i++){
            // index is the addition row (0 AFC, 1 ANS, 2 AEC), and 0 in a row means that input
            // feeds the addition.
            if(Config.INAFCMIXER_DATA[index][i]==0){
                Message closeMsg = new Message();
                closeMsg.what = MsgType.MSG_SET_VERTEX_REQ;
                closeMsg.obj = getSendVerControlData(allmixerIndex, 3, i, Config.ALL_MIXER_OUTPUT_USB_INDEX, 1);
                handler.sendMessage(closeMsg);

                Config.ALL_MIXER_DATA[Config.ALL_MIXER_OUTPUT_USB_INDEX][i] = 1;
                changeList.set(i, false);
            }
        }

        bundle.putStringArrayList("list", changeList);
    }

    /**
     * inafcRow is the INAFCMIXER_DATA row, allMixerColumn is the matching all-mixer column, and
     * inputSlot is the getInputIndex position. This only acts when value is 1, meaning an input was
     * just removed. If the row then has no input left (including column 16 when AM exists), the
     * addition is unrouted from all normal outputs and from REC.
     */
    private void closeNormalAndRecAdditionCauseEmpty(int inafcRow,int allMixerColumn,int inputSlot,int value,int normalInputNum,int normalOutputNum){
        // Starts true and becomes false on the first routed normal input in the row or, with AM
        // present, on a routed AM feed.
        boolean isEmpty = true;
        //某一路addition的所有输入全空了
        //所有的普通输出对应地置0，USB对应的addtion置0
        if(value == 1){
            for(int i=0;i<normalInputNum;i++){
                if(Config.INAFCMIXER_DATA[inafcRow][i]==0){
                    isEmpty = false;
                    break;
                }
            }
            if(Config.IS_HAVE_AM==1){
                if(isEmpty){
                    if(Config.INAFCMIXER_DATA[inafcRow][Config.INAFCMIXER_INPUT_AM_INDEX]==0){
                        isEmpty = false;
                    }
                }

            }
            if(isEmpty){//如果该路addition是空,将对应normal input全置0
                // Each normal output still routing this addition column gets a close request, a
                // table write of 1 and a cleared slot at getInputIndex(inputSlot).
                for (int i = 0; i < normalOutputNum; i++) {
                    if(Config.ALL_MIXER_DATA[i][allMixerColumn]==0){
                        Message closeMsg = new Message();
                        closeMsg.what = MsgType.MSG_SET_VERTEX_REQ;
                        closeMsg.obj = getSendVerControlData(allmixerIndex, 3, allMixerColumn, i, 1);
                        handler.sendMessage(closeMsg);

                        Bundle bundle = (Bundle) getSingleOutputView(i).getTag();
                        ArrayList changeList = bundle.getStringArrayList("list");
                        changeList.set(getInputIndex(inputSlot),false);
                        Config.ALL_MIXER_DATA[i][allMixerColumn] = 1;
                    }
                }

                // The REC item gets the same close when the USB row still routes this addition
                // column.
                if(Config.IS_HAVE_USB==1){
                    if(Config.ALL_MIXER_DATA[Config.ALL_MIXER_OUTPUT_USB_INDEX][allMixerColumn]==0){
                        Message closeMsg = new Message();
                        closeMsg.what = MsgType.MSG_SET_VERTEX_REQ;
                        closeMsg.obj = getSendVerControlData(allmixerIndex, 3, allMixerColumn, Config.ALL_MIXER_OUTPUT_USB_INDEX, 1);
                        handler.sendMessage(closeMsg);

                        int outputIndex = getOutputIndex(5);
                        Bundle bundle = (Bundle) getSingleOutputView(outputIndex).getTag();
                        ArrayList changeList = bundle.getStringArrayList("list");
                        changeList.set(getInputIndex(inputSlot),false);
                        Config.ALL_MIXER_DATA[Config.ALL_MIXER_OUTPUT_USB_INDEX][allMixerColumn] = 1;
                    }
                }
            }
        }
    }

    /**
     * Closes column 16 (AM feeding this addition) in row inafcRow, and mirrors the change on the
     * addition output at getOutputIndex(outputSlot). condition is the IS_HAVE_* flag, so additions
     * that do not exist are skipped.
     */
    private void closeAdditionCauseAM(int inafcRow,int outputSlot,boolean condition){
        if(condition){
            // Acts only while the AM feed is routed, so repeated calls post nothing further.
            if(Config.INAFCMIXER_DATA[inafcRow][Config.INAFCMIXER_INPUT_AM_INDEX]==0){
                Message closeMsg = new Message();
                closeMsg.what = MsgType.MSG_SET_VERTEX_REQ;
                closeMsg.obj = getSendVerControlData(inafcmixerIndex, 3, Config.INAFCMIXER_INPUT_AM_INDEX, inafcRow, 1);
                handler.sendMessage(closeMsg);

                Config.INAFCMIXER_DATA[inafcRow][Config.INAFCMIXER_INPUT_AM_INDEX] = 1;
                Bundle bundle = (Bundle) getSingleOutputView(getOutputIndex(outputSlot)).getTag();
                ArrayList changeList = bundle.getStringArrayList("list");
                changeList.set(getInputIndex(0),false);
                bundle.putStringArrayList("list", changeList);
            }
        }
    }

    /**
     * Adapter callback for a switch change. The list is stored on the item first, and device
     * requests go out only for changes made in the list while Config.ISLOGIN holds. The target
     * block is chosen by region: a normal output with a normal input, a normal output with an
     * addition input, or an addition output. Table bytes are 0 for on and 1 for off, except on the
     * AM output, where 1 marks a member.
     */
    @Override
    public void onSlideBtnChanged(boolean isChangedBySelf,int outputNum,ArrayList currentList,int inputNum) {
        // A negative outputNum skips storing the list, but the request logic below still runs.
        if(-1 < outputNum){
            Bundle bundle = (Bundle) ll_matrix.getChildAt(outputNum).getTag();
            bundle.putStringArrayList("list",currentList); // matrixin data arraylist
        }

        if(isChangedBySelf && Config.ISLOGIN) { // 内部改变
            //有多种开关存在，有的开关是离散的，有的开关是关联的
            int normalInputNum = Config.TOTAL_INPUT_NUM -Config.ADDITION_CHANNEL_NUM + Config.IS_HAVE_AEC2;
            int normalOutputNum = Config.TOTAL_OUTPUT_NUM -Config.ADDITION_CHANNEL_NUM;
            Message msg = new Message();
            msg.what = MsgType.MSG_SET_VERTEX_REQ;//通信打开关闭
            // A routed switch sends 0 and an open switch sends 1.
            byte value = (byte) (((boolean)currentList.get(inputNum))?  0 : 1);
            if(outputNum < normalOutputNum && inputNum < normalInputNum){//非附加输出非附加输入区块
                msg.obj = getSendVerControlData(allmixerIndex,3,inputNum,outputNum,value);
                Config.ALL_MIXER_DATA[outputNum][inputNum] = value;
                handler.sendMessage(msg);
            } else if(outputNum < normalOutputNum && inputNum >= normalInputNum && inputNum < Config.TOTAL_INPUT_NUM) {
                // The argument equals inputNum minus normalInputNum. For example, with 12 inputs,
                // 4 additions and AEC2 1, slot 10 gives offset 1, which is the second enabled
                // input type.
                int index = getRightInputIndex(Config.ADDITION_CHANNEL_NUM + inputNum - Config.IS_HAVE_AEC2 - Config.TOTAL_INPUT_NUM);//取得附加输入的类型
                Log.e("","send_index==========="+index);
                switch (index) {
                    case 0://am
                        msg.obj = getSendVerControlData(allmixerIndex, 3, Config.ALL_MIXER_INPUT_AM_INDEX, outputNum, value);
                        Config.ALL_MIXER_DATA[outputNum][Config.ALL_MIXER_INPUT_AM_INDEX] = value;
                        handler.sendMessage(msg);

                        if(value==0){//开启后关闭重复的普通输入
                            Bundle bundle = (Bundle) getSingleOutputView(outputNum).getTag();
                            ArrayList changeList = bundle.getStringArrayList("list");
                            // Inputs that are AM members (AUTOMIXER_DATA 1) lose their direct
                            // route to this output.
                            for (int i = 0; i < normalInputNum; i++) {
                                if (Config.AUTOMIXER_DATA[i] == 1) {
                                    if (Config.ALL_MIXER_DATA[outputNum][i] == 0) {
                                        Message closeMsg = new Message();
                                        closeMsg.what = MsgType.MSG_SET_VERTEX_REQ;
                                        closeMsg.obj = getSendVerControlData(allmixerIndex, 3, i, outputNum, 1);
                                        handler.sendMessage(closeMsg);

                                        Config.ALL_MIXER_DATA[outputNum][i] = 1;
                                        changeList.set(i, false);
                                    }
                                }
                            }
                            bundle.putStringArrayList("list", changeList);
                        }
                        break;
                    case 1://afc
                        msg.obj = getSendVerControlData(allmixerIndex, 3, Config.ALL_MIXER_INPUT_AFC_INDEX, outputNum, value);
                        Config.ALL_MIXER_DATA[outputNum][Config.ALL_MIXER_INPUT_AFC_INDEX] = value;
                        handler.sendMessage(msg);
                        if(value==0) {//开启后关闭重复的普通输入
                            Bundle bundle = (Bundle) getSingleOutputView(outputNum).getTag();
                            ArrayList changeList = bundle.getStringArrayList("list");
                            // Inputs already in the AFC row lose their direct route here. When the
                            // AFC row also takes the AM feed, AM members lose theirs as well.
                            for (int i = 0; i < normalInputNum; i++) {
                                if (Config.INAFCMIXER_DATA[0][i] == 0) {
                                    if (Config.ALL_MIXER_DATA[outputNum][i] == 0) {
                                        Message closeMsg = new Message();
                                        closeMsg.what = MsgType.MSG_SET_VERTEX_REQ;
                                        closeMsg.obj = getSendVerControlData(allmixerIndex, 3, i, outputNum, 1);
                                        handler.sendMessage(closeMsg);

                                        Config.ALL_MIXER_DATA[outputNum][i] = 1;
                                        changeList.set(i, false);
                                    }
                                }
                            }

                            if(Config.IS_HAVE_AM==1){
                                if(Config.INAFCMIXER_DATA[0][Config.INAFCMIXER_INPUT_AM_INDEX]==0) {
                                    for (int i = 0; i < normalInputNum; i++) {
                                        if (Config.AUTOMIXER_DATA[i] == 1) {
                                            if (Config.ALL_MIXER_DATA[outputNum][i] == 0) {
                                                Message closeMsg = new Message();
                                                closeMsg.what = MsgType.MSG_SET_VERTEX_REQ;
                                                closeMsg.obj = getSendVerControlData(allmixerIndex, 3, i, outputNum, 1);
                                                handler.sendMessage(closeMsg);

                                                Config.ALL_MIXER_DATA[outputNum][i] = 1;
                                                changeList.set(i, false);
                                            }
                                        }
                                    }
                                }
                            }
                            bundle.putStringArrayList("list", changeList);
                        }
                        break;
                    case 2://aec
                        msg.obj = getSendVerControlData(allmixerIndex, 3, Config.ALL_MIXER_INPUT_AEC_INDEX, outputNum, value);
                        Config.ALL_MIXER_DATA[outputNum][Config.ALL_MIXER_INPUT_AEC_INDEX] = value;
                        handler.sendMessage(msg);
                        // The same cascade as AFC, checked against row 2.
                        if(value==0) {//开启后关闭重复的普通输入
                            Bundle bundle = (Bundle) getSingleOutputView(outputNum).getTag();
                            ArrayList changeList = bundle.getStringArrayList("list");
                            for (int i = 0; i < normalInputNum; i++) {
                                if (Config.INAFCMIXER_DATA[2][i] == 0) {
                                    if (Config.ALL_MIXER_DATA[outputNum][i] == 0) {
                                        Message closeMsg = new Message();
                                        closeMsg.what = MsgType.MSG_SET_VERTEX_REQ;
                                        closeMsg.obj = getSendVerControlData(allmixerIndex, 3, i, outputNum, 1);
                                        handler.sendMessage(closeMsg);

                                        Config.ALL_MIXER_DATA[outputNum][i] = 1;
                                        changeList.set(i, false);
                                    }
                                }
                            }
                            if(Config.IS_HAVE_AM==1){
                                if(Config.INAFCMIXER_DATA[2][Config.INAFCMIXER_INPUT_AM_INDEX]==0) {
                                    for (int i = 0; i < normalInputNum; i++) {
                                        if (Config.AUTOMIXER_DATA[i] == 1) {
                                            if (Config.ALL_MIXER_DATA[outputNum][i] == 0) {
                                                Message closeMsg = new Message();
                                                closeMsg.what = MsgType.MSG_SET_VERTEX_REQ;
                                                closeMsg.obj = getSendVerControlData(allmixerIndex, 3, i, outputNum, 1);
                                                handler.sendMessage(closeMsg);

                                                Config.ALL_MIXER_DATA[outputNum][i] = 1;
                                                changeList.set(i, false);
                                            }
                                        }
                                    }
                                }
                            }
                            bundle.putStringArrayList("list", changeList);
                        }
                        break;
                    case 3://ans
                        msg.obj = getSendVerControlData(allmixerIndex, 3, Config.ALL_MIXER_INPUT_ANS_INDEX, outputNum, value);
                        Config.ALL_MIXER_DATA[outputNum][Config.ALL_MIXER_INPUT_ANS_INDEX] = value;
                        handler.sendMessage(msg);
                        // The same cascade as AFC, checked against row 1.
                        if(value==0) {//开启后关闭重复的普通输入
                            Bundle bundle = (Bundle) getSingleOutputView(outputNum).getTag();
                            ArrayList changeList = bundle.getStringArrayList("list");
                            for (int i = 0; i < normalInputNum; i++) {
                                if (Config.INAFCMIXER_DATA[1][i] == 0) {
                                    if (Config.ALL_MIXER_DATA[outputNum][i] == 0) {
                                        Message closeMsg = new Message();
                                        closeMsg.what = MsgType.MSG_SET_VERTEX_REQ;
                                        closeMsg.obj = getSendVerControlData(allmixerIndex, 3, i, outputNum, 1);
                                        handler.sendMessage(closeMsg);

                                        Config.ALL_MIXER_DATA[outputNum][i] = 1;
                                        changeList.set(i, false);
                                    }
                                }
                            }
                            if(Config.IS_HAVE_AM==1){
                                if(Config.INAFCMIXER_DATA[1][Config.INAFCMIXER_INPUT_AM_INDEX]==0) {
                                    for (int i = 0; i < normalInputNum; i++) {
                                        if (Config.AUTOMIXER_DATA[i] == 1) {
                                            if (Config.ALL_MIXER_DATA[outputNum][i] == 0) {
                                                Message closeMsg = new Message();
                                                closeMsg.what = MsgType.MSG_SET_VERTEX_REQ;
                                                closeMsg.obj = getSendVerControlData(allmixerIndex, 3, i, outputNum, 1);
                                                handler.sendMessage(closeMsg);

                                                Config.ALL_MIXER_DATA[outputNum][i] = 1;
                                                changeList.set(i, false);
                                            }
                                        }
                                    }
                                }
                            }
                            bundle.putStringArrayList("list", changeList);
                        }
                        break;
                    case 4://usb
                        // USB has no dependent routes, so only the crosspoint request is sent.
                        msg.obj = getSendVerControlData(allmixerIndex, 3, Config.ALL_MIXER_INPUT_USB_INDEX, outputNum, value);
                        Config.ALL_MIXER_DATA[outputNum][Config.ALL_MIXER_INPUT_USB_INDEX] = value;
                        handler.sendMessage(msg);
                        break;
                }
                // Reloads the adapter with the edited list after any cascade has cleared slots.
                textSlideArrowListViewAdapter.setData(outputNum, currentList);
            }else if(outputNum >= normalOutputNum && outputNum < Config.TOTAL_OUTPUT_NUM && inputNum < Config.TOTAL_INPUT_NUM){
                // The offset past the normal outputs gives the addition type, with the same
                // numbering that setText uses.
                int type = getRightOutputIndex((outputNum-normalOutputNum));

                switch(type){
                    case 0://am
                        // On the AM output the meaning is reversed: a routed switch stores 1 in
                        // AUTOMIXER_DATA.
                        byte AMValue = (byte) (((boolean)currentList.get(inputNum))?  1 : 0);

                        msg.obj = getSendVerControlData(automixerIndex, 6, inputNum, outputNum, AMValue);
                        Config.AUTOMIXER_DATA[inputNum] = AMValue;
                        handler.sendMessage(msg);

                        if (AMValue == 1) {
                            // A new member needs the automixer active, so bypass is switched off
                            // with item 1 and value 0 before the closes below.
                            if(Config.AUTOMIXER_BYPASS == 1) {
                                Message openMsg = new Message();
                                openMsg.what = MsgType.MSG_SET_VERTEX_REQ;
                                openMsg.obj = getSendVerControlData(automixerIndex, 1, 0, 0, 0);
                                handler.sendMessage(openMsg);

                                Config.AUTOMIXER_BYPASS = 0;
                            }

                            // Every normal output that takes AM drops the input's direct route,
                            // and the REC row is handled the same way when USB exists.
                            for(int i=0; i<normalOutputNum; i++){
                                if(Config.ALL_MIXER_DATA[i][Config.ALL_MIXER_INPUT_AM_INDEX]==0) {
                                    Message closeMsg = new Message();
                                    closeMsg.what = MsgType.MSG_SET_VERTEX_REQ;
                                    closeMsg.obj = getSendVerControlData(allmixerIndex, 3, inputNum, i, 1);
                                    handler.sendMessage(closeMsg);

                                    Config.ALL_MIXER_DATA[i][inputNum] = 1;
                                    Bundle bundle = (Bundle) getSingleOutputView(i).getTag();
                                    ArrayList changeList = bundle.getStringArrayList("list");
                                    changeList.set(inputNum, false);
                                    bundle.putStringArrayList("list", changeList);
                                }
                            }

                            if(Config.IS_HAVE_USB==1){
                                if(Config.ALL_MIXER_DATA[Config.ALL_MIXER_OUTPUT_USB_INDEX][Config.ALL_MIXER_INPUT_AM_INDEX]==0) {
                                    int outputIndex = getOutputIndex(5);
                                    Message closeMsg = new Message();
                                    closeMsg.what = MsgType.MSG_SET_VERTEX_REQ;
                                    closeMsg.obj = getSendVerControlData(allmixerIndex, 3, inputNum, Config.ALL_MIXER_OUTPUT_USB_INDEX, 1);
                                    handler.sendMessage(closeMsg);

                                    Config.ALL_MIXER_DATA[Config.ALL_MIXER_OUTPUT_USB_INDEX][inputNum] = 1;
                                    Bundle bundle = (Bundle) getSingleOutputView(outputIndex).getTag();
                                    ArrayList changeList = bundle.getStringArrayList("list");
                                    changeList.set(inputNum, false);
                                    bundle.putStringArrayList("list", changeList);
                                }
                            }

                            // In the AFC, AEC and ANS rows, the input's entry is closed only where
                            // that row also takes the AM feed.
                            if(Config.IS_HAVE_AFC==1) {
                                if ((Config.INAFCMIXER_DATA[0][inputNum] == 0)&&(Config.INAFCMIXER_DATA[0][Config.INAFCMIXER_INPUT_AM_INDEX]==0)) {
                                    Message closeMsg = new Message();
                                    closeMsg.what = MsgType.MSG_SET_VERTEX_REQ;
                                    closeMsg.obj = getSendVerControlData(inafcmixerIndex, 3, inputNum, 0, 1);
                                    handler.sendMessage(closeMsg);

                                    Config.INAFCMIXER_DATA[0][inputNum] = 1;


                                    Bundle bundle = (Bundle) getSingleOutputView(getOutputIndex(1)).getTag();
                                    ArrayList changeList = bundle.getStringArrayList("list");
                                    changeList.set(inputNum, false);
                                    bundle.putStringArrayList("list", changeList);
                                }
                            }

                            if(Config.IS_HAVE_AEC==1) {
                                if ((Config.INAFCMIXER_DATA[2][inputNum] == 0)&&(Config.INAFCMIXER_DATA[2][Config.INAFCMIXER_INPUT_AM_INDEX]==0)) {
                                    Message closeMsg = new Message();
                                    closeMsg.what = MsgType.MSG_SET_VERTEX_REQ;
                                    closeMsg.obj = getSendVerControlData(inafcmixerIndex, 3, inputNum, 2, 1);
                                    handler.sendMessage(closeMsg);

                                    Config.INAFCMIXER_DATA[2][inputNum] = 1;

                                    Bundle bundle = (Bundle) getSingleOutputView(getOutputIndex(2)).getTag();
                                    ArrayList changeList = bundle.getStringArrayList("list");
                                    changeList.set(inputNum, false);
                                    bundle.putStringArrayList("list", changeList);
                                }
                            }

                            if(Config.IS_HAVE_ANS==1) {
                                if ((Config.INAFCMIXER_DATA[1][inputNum] == 0)&&(Config.INAFCMIXER_DATA[1][Config.INAFCMIXER_INPUT_AM_INDEX]==0)) {
                                    Message closeMsg = new Message();
                                    closeMsg.what = MsgType.MSG_SET_VERTEX_REQ;
                                    closeMsg.obj = getSendVerControlData(inafcmixerIndex, 3, inputNum, 1, 1);
                                    handler.sendMessage(closeMsg);

                                    Config.INAFCMIXER_DATA[1][inputNum] = 1;

                                    Bundle bundle = (Bundle) getSingleOutputView(getOutputIndex(4)).getTag();
                                    ArrayList changeList = bundle.getStringArrayList("list");
                                    changeList.set(inputNum, false);
                                    bundle.putStringArrayList("list", changeList);
                                }
                            }
                        }else if (AMValue == 0) {
                            // Set when any normal input is still an AM member. If none remain,
                            // bypass is switched on and the AM feed into AFC, AEC and ANS is
                            // closed.
                            boolean flag = false;
                            for (int i = 0; i < Config.AUTOMIXER_DATA.length && i < normalInputNum ; i++) {
                                if (Config.AUTOMIXER_DATA[i] == 1) {
                                    flag = true;
                                    break;
                                }
                            }
                            if (!flag) {//打开Bypass
                                Message closeMsg = new Message();
                                closeMsg.what = MsgType.MSG_SET_VERTEX_REQ;
                                closeMsg.obj = getSendVerControlData(automixerIndex, 1, 1, 0, 0);
                                handler.sendMessage(closeMsg);

                                Config.AUTOMIXER_BYPASS = 1;

                                closeAdditionCauseAM(0,1,(Config.IS_HAVE_AFC==1));
                                closeAdditionCauseAM(2,2,(Config.IS_HAVE_AEC==1));
                                closeAdditionCauseAM(1,4,(Config.IS_HAVE_ANS==1));
                            }
                        }
                        break;
                    case 1://afc
                        // With AM present, the last slot is the AM feed into row 0. Switching it
                        // on closes the row 0 entries of AM members.
                        if(Config.IS_HAVE_AM == 1 && inputNum == currentList.size()-1) {
                            msg.obj = getSendVerControlData(inafcmixerIndex, 3, Config.INAFCMIXER_INPUT_AM_INDEX, 0, value);
                            handler.sendMessage(msg);
                            Config.INAFCMIXER_DATA[0][Config.INAFCMIXER_INPUT_AM_INDEX] = value;
                            if (value == 0) {//自动又置0了
                                Bundle bundle = (Bundle) getSingleOutputView(outputNum).getTag();
                                ArrayList changeList = bundle.getStringArrayList("list");
                                for (int i = 0; i < Config.AUTOMIXER_DATA.length && i < normalInputNum ; i++) {
                                    if (Config.AUTOMIXER_DATA[i] == 1) {
                                        if (Config.INAFCMIXER_DATA[0][i] == 0) {
                                            Message closeMsg = new Message();
                                            closeMsg.what = MsgType.MSG_SET_VERTEX_REQ;
                                            closeMsg.obj = getSendVerControlData(inafcmixerIndex, 3, i, 0, 1);
                                            handler.sendMessage(closeMsg);
                                            Config.INAFCMIXER_DATA[0][i] = 1;
                                            changeList.set(i, false);
                                        }
                                    }
                                    bundle.putStringArrayList("list", changeList);
                                }
                            }
                        }else {
                            msg.obj = getSendVerControlData(inafcmixerIndex, 3, inputNum, 0, value);
                            handler.sendMessage(msg);

                            // When the input is switched on, it is routed through AFC. Where AFC
                            // is already routed to a normal output or to REC, that input's direct
                            // route there is closed.
                            Config.INAFCMIXER_DATA[0][inputNum] = value;
                            //需要将所有REC normal input置0
                            if (value == 0) {
                                closeNormalAndRecNormalInputCauseAddition(Config.ALL_MIXER_INPUT_AFC_INDEX,normalOutputNum,inputNum);
                            }
                        }
                        //某一路addition的所有输入全空了
                        //所有的普通输出对应地置0，USB对应的addtion置0
                        closeNormalAndRecAdditionCauseEmpty(0,Config.ALL_MIXER_INPUT_AFC_INDEX,1,value,normalInputNum,normalOutputNum);
                        break;
                    case 2://aec
                        // The same handling as AFC, on row 2.
                        if(Config.IS_HAVE_AM == 1 && inputNum == currentList.size()-1){
                            msg.obj = getSendVerControlData(inafcmixerIndex, 3, Config.INAFCMIXER_INPUT_AM_INDEX, 2, value);
                            handler.sendMessage(msg);
                            Config.INAFCMIXER_DATA[2][Config.INAFCMIXER_INPUT_AM_INDEX] = value;
                            if (value == 0) {//自动又置0了
                                for (int i = 0; i < Config.AUTOMIXER_DATA.length && i < normalInputNum ; i++) {
                                    Bundle bundle = (Bundle) getSingleOutputView(outputNum).getTag();
                                    ArrayList changeList = bundle.getStringArrayList("list");
                                    if (Config.AUTOMIXER_DATA[i] == 1) {
                                        if (Config.INAFCMIXER_DATA[2][i] == 0) {
                                            Message closeMsg = new Message();
                                            closeMsg.what = MsgType.MSG_SET_VERTEX_REQ;
                                            closeMsg.obj = getSendVerControlData(inafcmixerIndex, 3, i, 2, 1);
                                            handler.sendMessage(closeMsg);
                                            Config.INAFCMIXER_DATA[2][i] = 1;
                                            changeList.set(i, false);
                                        }
                                    }
                                    bundle.putStringArrayList("list", changeList);
                                }
                            }
                        }else {
                            msg.obj = getSendVerControlData(inafcmixerIndex, 3, inputNum, 2, value);
                            handler.sendMessage(msg);
                            Config.INAFCMIXER_DATA[2][inputNum] = value;
                            if (value == 0) {
                                closeNormalAndRecNormalInputCauseAddition(Config.ALL_MIXER_INPUT_AEC_INDEX,normalOutputNum,inputNum);
                            }
                        }
                        closeNormalAndRecAdditionCauseEmpty(2,Config.ALL_MIXER_INPUT_AEC_INDEX,2,value,normalInputNum,normalOutputNum);
                        break;
                    case 3:
                        // The AEC2 row has no AM slot and no dependent routes.
                        msg.obj = getSendVerControlData(inafcmixerIndex,3,inputNum,3,value);
                        Config.INAFCMIXER_DATA[3][inputNum] = value;
                        handler.sendMessage(msg);
                        break;
                    case 4://ans
                        // The same handling as AFC, on row 1.
                        if (Config.IS_HAVE_AM == 1 && inputNum == currentList.size() - 1) {
                            msg.obj = getSendVerControlData(inafcmixerIndex, 3, Config.INAFCMIXER_INPUT_AM_INDEX, 1, value);
                            handler.sendMessage(msg);
                            Config.INAFCMIXER_DATA[1][Config.INAFCMIXER_INPUT_AM_INDEX] = value;
                            if (value == 0) {//自动又置0了
                                Bundle bundle = (Bundle) getSingleOutputView(outputNum).getTag();
                                ArrayList changeList = bundle.getStringArrayList("list");
                                for (int i = 0; i < Config.AUTOMIXER_DATA.length && i < normalInputNum ; i++) {
                                    if (Config.AUTOMIXER_DATA[i] == 1) {
                                        if (Config.INAFCMIXER_DATA[1][i] == 0) {
                                            Message closeMsg = new Message();
                                            closeMsg.what = MsgType.MSG_SET_VERTEX_REQ;
                                            closeMsg.obj = getSendVerControlData(inafcmixerIndex, 3, i, 1, 1);
                                            handler.sendMessage(closeMsg);
                                            Config.INAFCMIXER_DATA[1][i] = 1;
                                            changeList.set(i, false);
                                        }
                                    }
                                    bundle.putStringArrayList("list", changeList);
                                }
                            }
                        } else {
                            msg.obj = getSendVerControlData(inafcmixerIndex, 3, inputNum, 1, value);
                            handler.sendMessage(msg);

                            Config.INAFCMIXER_DATA[1][inputNum] = value;
                            if (value == 0) {
                                closeNormalAndRecNormalInputCauseAddition(Config.ALL_MIXER_INPUT_ANS_INDEX,normalOutputNum,inputNum);
                            }
                        }
                        closeNormalAndRecAdditionCauseEmpty(1,Config.ALL_MIXER_INPUT_ANS_INDEX,3,value,normalInputNum,normalOutputNum);
                        break;
                    case 5://rec

                        // Normal inputs are plain crosspoints on the USB row.
                        if(inputNum < normalInputNum) {//非附加输入
                            msg.obj = getSendVerControlData(allmixerIndex, 3, inputNum,Config.ALL_MIXER_OUTPUT_USB_INDEX, value);
                            Config.ALL_MIXER_DATA[Config.ALL_MIXER_OUTPUT_USB_INDEX][inputNum] = value;
                            handler.sendMessage(msg);
                        } else {//其他USB 输入
                            // Addition inputs on REC map to their all-mixer columns. The main
                            // request is posted after any close requests from the cases below.
                            int index = getRightInputIndex(Config.ADDITION_CHANNEL_NUM + inputNum - Config.IS_HAVE_AEC2 - Config.TOTAL_INPUT_NUM);
                            switch (index) {
                                case 0://am
                                    msg.obj = getSendVerControlData(allmixerIndex, 3, Config.ALL_MIXER_INPUT_AM_INDEX, Config.ALL_MIXER_OUTPUT_USB_INDEX,value);
                                    Config.ALL_MIXER_DATA[Config.ALL_MIXER_OUTPUT_USB_INDEX][Config.ALL_MIXER_INPUT_AM_INDEX] = value;
                                    if (value == 0) {
                                        int outputIndex = getOutputIndex(5);
                                        Bundle bundle = (Bundle) getSingleOutputView(outputIndex).getTag();
                                        ArrayList changeList = bundle.getStringArrayList("list");

                                        // Every AM member gets a close request on the USB row,
                                        // whether or not it is routed there.
                                        for (int i = 0; i < normalInputNum; i++) {
                                            if (Config.AUTOMIXER_DATA[i] == 1) {
                                                Message closeMsg = new Message();
                                                closeMsg.what = MsgType.MSG_SET_VERTEX_REQ;
                                                closeMsg.obj = getSendVerControlData(allmixerIndex, 3, i, Config.ALL_MIXER_OUTPUT_USB_INDEX, 1);
                                                handler.sendMessage(closeMsg);

                                                Config.ALL_MIXER_DATA[Config.ALL_MIXER_OUTPUT_USB_INDEX][ i] = 1;
                                                changeList.set(i, false);
                                            }
                                        }
                                        bundle.putStringArrayList("list", changeList);
                                    }
                                    break;
                                case 1://afc
                                    msg.obj = getSendVerControlData(allmixerIndex, 3, Config.ALL_MIXER_INPUT_AFC_INDEX, Config.ALL_MIXER_OUTPUT_USB_INDEX,value);
                                    Config.ALL_MIXER_DATA[Config.ALL_MIXER_OUTPUT_USB_INDEX][Config.ALL_MIXER_INPUT_AFC_INDEX] = value;
                                    if (value == 0) {
                                        // closeRecNormalInputCauseAddition takes the addition row:
                                        // 0 for AFC, 2 for AEC and 1 for ANS.
                                        closeRecNormalInputCauseAddition(0,normalInputNum);
                                    }
                                    break;
                                case 2://aec
                                    msg.obj = getSendVerControlData(allmixerIndex, 3, Config.ALL_MIXER_INPUT_AEC_INDEX, Config.ALL_MIXER_OUTPUT_USB_INDEX,value);
                                    Config.ALL_MIXER_DATA[Config.ALL_MIXER_OUTPUT_USB_INDEX][Config.ALL_MIXER_INPUT_AEC_INDEX] = value;
                                    if (value == 0) {
                                        closeRecNormalInputCauseAddition(2,normalInputNum);
                                    }
                                    break;
                                case 3://ans
                                    msg.obj = getSendVerControlData(allmixerIndex, 3, Config.ALL_MIXER_INPUT_ANS_INDEX, Config.ALL_MIXER_OUTPUT_USB_INDEX,value);
                                    Config.ALL_MIXER_DATA[Config.ALL_MIXER_OUTPUT_USB_INDEX][Config.ALL_MIXER_INPUT_ANS_INDEX] = value;
                                    if (value == 0) {
                                        closeRecNormalInputCauseAddition(1,normalInputNum);
                                    }
                                    break;
                                case 4://usb
                                    msg.obj = getSendVerControlData(allmixerIndex, 3, Config.ALL_MIXER_INPUT_USB_INDEX, Config.ALL_MIXER_OUTPUT_USB_INDEX,value);
                                    Config.ALL_MIXER_DATA[Config.ALL_MIXER_OUTPUT_USB_INDEX][Config.ALL_MIXER_INPUT_USB_INDEX] = value;
                                    break;
                            }
                            handler.sendMessage(msg);
                        }
                        break;
                }
                textSlideArrowListViewAdapter.setData(outputNum, currentList);
            }
        }
    }

    /**
     * Packs a request from the block index, the command item, a value count of 4, and val holding
     * input, output, value and 0. This is the same order handleMessage reads from replies.
     */
    private VertexControlData getSendVerControlData(int index,int cmd,int inputNum,int outputNum,int value) {
        int[] val = {inputNum, outputNum, value, 0};
        return new VertexControlData(index, cmd, 4, val);
    }

    /**
     * Saved direct-route byte for one input on one output. The constructor takes outputNum before
     * inputNum.
     */
    class NormalTempData{
        public int inputNum;
        public int outputNum;
        public int state;

        public NormalTempData(int outputNum,int inputNum,int state){
            this.inputNum = inputNum;
            this.outputNum = outputNum;
            this.state = state;
        }
    }
}
