/*
 * A vertical channel fader strip. It inflates a layout with a mute button, a channel label, a dB
 * readout, a draggable knob and a clipped level meter. Dragging the knob maps its top margin
 * linearly onto dBMax..dBMin, updates the readout and reports through the callback; callers can
 * also set a dB value, meter level or mute state. The readout text itself holds the current dB,
 * and other methods parse it back. The knob range needs measured views, so initSliderRange runs
 * after layout.
 */
package com.lanvinix.tiger_pro.widget;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvinix.tiger_pro.R;
import com.lanvinix.tiger_pro.bean.Config;

import java.math.BigDecimal;

public  class VolumeLayout extends RelativeLayout implements  View.OnTouchListener {
    /**
     * 滑块拖到最下面的值
     */
    private int topMarginMax;
    /**
     * 滑块拖到最上面的值
     */
    private int topMarginMin;
    /**
     * 滑动偏差
     */
    private int deltaY;
    private ImageView xput_img_bg,busniss_logo;
    private TextView xput_tv_type, xput_tv_state;
    private LinearLayout volume_channel_push_way;
    private ImageView volume_channel_push;
    private ImageView volume_channel_img_bg_miss;//电平显示条

    private int muteState = 0;//通道对应的状态，0：正常；1：表示静音
    /**
     * 通道的名称
     */
    private String type;
    /**
     * 通道序号
     */
    private int currentNum;
    /**
     * 最大增益
     */
    private int dBMax = 12;
    /**
     * 最小增益
     */
    private int dBMin = -72;

    private OnVolumeChangedCallback callback;
    private RelativeLayout volume_channel;
    private RelativeLayout volume_layout_type;

    /**
     * Used only by setLevel, where LEVmax - LEVmin + offset gives 0 + 12000 - 2400 = 9600 as the
     * input span of the meter.
     */
    private int LEVmax = 000;
    private int LEVmin = -12000;
    private int offset = -2400;

    /**
     * Target range for the ClipDrawable level, where 10000 shows the whole meter and 0 shows none
     * of it.
     */
    private int levelMax=10000;
    private int levelMin=0;


    public VolumeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public VolumeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * type, currentNum and callback are assigned before init because init reads them for the
     * label, the logo check and the click handler.
     */
    public VolumeLayout(Context context, String type,
                        int currentNum, OnVolumeChangedCallback callback) {
        super(context);
        this.type = type;
        this.currentNum = currentNum;
        this.callback = callback;
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.xput_volume_item, this);
        volume_layout_type = (RelativeLayout) this.findViewById(R.id.volume_layout_type);
        volume_channel = (RelativeLayout) this.findViewById(R.id.volume_channel);
        volume_channel_push_way= (LinearLayout) this.findViewById(R.id.volume_channel_push_way);
        xput_img_bg = (ImageView) this.findViewById(R.id.xput_img_bg);
        xput_tv_type = (TextView) this.findViewById(R.id.xput_tv_type);
        xput_tv_state = (TextView) this.findViewById(R.id.xput_tv_state);
        volume_channel_img_bg_miss = (ImageView) this.findViewById(R.id.volume_channel_img_bg_miss);
        volume_channel_push= (ImageView) this.findViewById(R.id.volume_channel_push);
        busniss_logo= (ImageView) this.findViewById(R.id.business_logo);

        // The logo shows only when IS_DANTE is 1 and either there is a single DSP and the channel
        // number is above 8, or there are two DSPs, more than 16 inputs and the channel number is
        // above 16.
        if((Config.IS_DANTE==1 && currentNum>8 && Config.IS_HAVE_DOUBLE_DSP==0) ||( Config.IS_DANTE==1 && Config.IS_HAVE_DOUBLE_DSP==1 && currentNum>16 && Config.TOTAL_INPUT_NUM>16)){
            busniss_logo.setVisibility(VISIBLE);
        }

        xput_img_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // muteState toggles between 0 (normal) and 1 (muted). The callback reports the new
                // state as the third argument.
                if (muteState == 0) {
                    xput_img_bg.setImageResource(R.drawable.channel_mute);
                    muteState = 1;
                    if (callback != null) {
                        callback.xputStateChanged(true, currentNum, 1);
                    }
                } else if (muteState == 1) {
                    xput_img_bg.setImageResource(R.drawable.channel_normal);
                    muteState = 0;
                    if (callback != null) {
                        callback.xputStateChanged(true, currentNum, 0);
                    }
                }

            }
        });

        // The meter starts empty at level 0 until setLevel is called.
        ClipDrawable drawable = ((ClipDrawable)
                this.findViewById(R.id.volume_channel_img_bg_miss).getBackground());
        drawable.setLevel(0);

        volume_channel_push.setOnTouchListener(this);
        xput_tv_type.setText(type + " " + currentNum);
        //更改字体为粗体
        xput_tv_type.getPaint().setFakeBoldText(true);
        // The readout starts at dBMax, "12.0dB", and later code parses the number before "dB" back
        // out of it.
        xput_tv_state.setText(dBMax + ".0dB");
        setLayoutParams(new LayoutParams(Config.SCREEN_WIDTH / 4, LayoutParams.MATCH_PARENT));


        // Views have no size until layout, so the range is computed on the first global layout and
        // the listener then removes itself so it runs once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                initSliderRange();
                getViewTreeObserver().removeGlobalOnLayoutListener(this);

            }
        });

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A topMarginMax of 0 means the range is not known yet, so it is computed and the knob
        // placed from the readout. For example, with min 0, max 420 and -30 dB: 420 * (-42) /
        // (-84) + 0 = 210.
        if(topMarginMax==0) {
            initSliderRange();
            float dB = Float.parseFloat(xput_tv_state.getText().toString().split("dB")[0]);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) volume_channel_push.getLayoutParams();
            layoutParams.topMargin = (int) Math.floor((topMarginMax - topMarginMin) * (dB - dBMax) / (dBMin - dBMax) + topMarginMin);
            volume_channel_push.setLayoutParams(layoutParams);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean handled = false;
        if (view.getId() == R.id.volume_channel_push) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            view.requestFocusFromTouch();
            // Assumes the knob sits exactly six levels below a HorizontalScrollView; any other
            // view tree makes this cast fail.
            HorizontalScrollView hsv = (HorizontalScrollView) view.getParent().getParent()
                    .getParent().getParent().getParent().getParent();
            if (view.isFocused()) {
                // Keeps the scroll view from intercepting the gesture while the knob is being
                // dragged.
                hsv.requestDisallowInterceptTouchEvent(true);
            }
            int rawY = (int) event.getRawY();
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) view
                            .getLayoutParams();
                    // Stores the gap between finger and margin so the knob moves by the finger's
                    // travel and does not jump to the finger.
                    deltaY = rawY - lParams.topMargin;
                    break;
                case MotionEvent.ACTION_MOVE:
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view
                            .getLayoutParams();
                    layoutParams.topMargin = (rawY - deltaY);
                    // 限制子View在ViewGroup中的位置
                    if (layoutParams.topMargin > topMarginMax) {
                        layoutParams.topMargin = topMarginMax;
                    }
                    if (layoutParams.topMargin < topMarginMin) {
                        layoutParams.topMargin = topMarginMin;
                    }
                    view.setLayoutParams(layoutParams);
                    // Inverse of the margin mapping. The right side is int arithmetic, so the
                    // quotient truncates to whole dB; with min 0, max 420 and margin 105: 105 *
                    // (-84) / 420 + 12 = -9.
                    float currentdB=(layoutParams.topMargin-topMarginMin)*(dBMin - dBMax) / (topMarginMax - topMarginMin)+dBMax;
                    float currentdBFormat= new BigDecimal(currentdB).setScale(1,BigDecimal.ROUND_HALF_UP).floatValue();
                    // Passes true so the knob, already moved by the drag, is not moved again from
                    // the rounded value.
                    setTextToChangeSlideButtonPosition(true,currentdBFormat,false);
                    break;
                default:
                    break;
            }
            // Every event on the knob is consumed, so no other touch handling sees it.
            handled=true;
        }
        return handled;

    }

    /**
     * 根据当前布局计算滑块的拖动范围
     */
    public void initSliderRange(){
        // The knob's top inside its track is taken as the highest position; the lowest is the
        // track height minus the knob height.
        topMarginMin = volume_channel_push.getTop();
        topMarginMax = volume_channel_push_way.getHeight() - volume_channel_push.getHeight();
    }

    /**
     * 显示值改变时进度条位置跟随改变
     */
    public void setTextToChangeSlideButtonPosition(boolean isChangedBySelf,float dB,boolean isChangePreValue ){
        float preDB = Float.parseFloat(xput_tv_state.getText().toString().split("dB")[0]);
        // In relative mode dB is a step added to the shown value, not a new value.
        if (isChangePreValue){
            dB +=preDB;
        }

        float currentdBFormat= new BigDecimal(dB).setScale(1,BigDecimal.ROUND_HALF_UP).floatValue();
        // Values less than 1 dB past a limit snap to it, for example 12.5 becomes 12. Values 1 dB
        // or more past a limit stay out of range and are dropped by the next check.
        if(currentdBFormat>dBMax && currentdBFormat<dBMax+1){
            currentdBFormat=dBMax;
        }else if(currentdBFormat< dBMin&& currentdBFormat>dBMin-1){
            currentdBFormat=dBMin;
        }

        // An unchanged or out-of-range value changes nothing and sends no callback.
        if(currentdBFormat != preDB && currentdBFormat>= dBMin && currentdBFormat<= dBMax) {
            xput_tv_state.setText(currentdBFormat + "dB");
            if(!isChangedBySelf) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) volume_channel_push.getLayoutParams();
                layoutParams.topMargin = (int)(Math.floor((topMarginMax - topMarginMin) * (currentdBFormat - dBMax) / (dBMin - dBMax)+topMarginMin));
                volume_channel_push.setLayoutParams(layoutParams);
            }

            if(callback!=null) {
                // The value is rounded to whole dB and sent in hundredths, for example -9.5 goes
                // through Math.round to -9 and is sent as -900.
                callback.pushPositionChanged(isChangedBySelf,currentNum, Math.round(currentdBFormat)*100);
            }
        }
    }

    public void setLevel(int level) {
        ClipDrawable drawable = ((ClipDrawable)
                this.findViewById(R.id.volume_channel_img_bg_miss).getBackground());
        // Integer mapping onto the meter: level 0 gives 10000 (full), -4800 gives 10000 + 10000 *
        // (-4800) / 9600 = 5000, and -9600 gives 0.
        int realLevel=levelMax+(levelMax-levelMin)*level/(LEVmax-LEVmin+offset);
        drawable.setLevel(realLevel);
    }

    /**
     * Unlike a click on the mute button, this only updates the icon and state and sends no
     * callback; values other than 0 and 1 are ignored.
     */
    public void setMuteState(int state){
        if(state==0){
            xput_img_bg.setImageResource(R.drawable.channel_normal);
            muteState=0;
        }else if(state==1){
            xput_img_bg.setImageResource(R.drawable.channel_mute);
            muteState=1;
        }
    }

    public void setVolumeChannelName(String name){
        xput_tv_type.setText(name.trim());
    }

    /**
     * state is 0 for normal and 1 for muted; dBValue is whole dB times 100.
     */
    public interface OnVolumeChangedCallback {
        void xputStateChanged(boolean isChangedBySelf, int channel,int state);
        void pushPositionChanged(boolean isChangedBySelf, int channel,int dBValue);


    }


}
