/*
 * Keeps the four-tab bottom bar (input, output, matrix, settings) in step with the main pager,
 * drawing each tab's icon and label as selected or normal. The current page is kept in the static
 * Config.PAGE_CURRENT, and Config.PAGE_LAST holds the page before it so that its tab can be reset
 * to normal. Taps go through onClick, which moves the highlight and then turns the pager. Page
 * changes from swiping are handled by onPageChanged, which moves only the highlight. start must
 * run after the activity has its layout and before either path, because it looks up every view
 * they use.
 */
package com.lanvinix.tiger_pro.listener;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvinix.tiger_pro.R;
import com.lanvinix.tiger_pro.bean.Config;
import com.lanvinix.tiger_pro.widget.MainViewPager;

public class PageSelectedListener implements View.OnClickListener {

    /**
     * activity is used for view lookups; context is used only to read colour resources.
     */
    private Activity activity;
    private Context context;
    /**
     * Turned to Config.PAGE_CURRENT after each tap.
     */
    private MainViewPager viewPager;

    /**
     * Bar container; initBottom sets its height, and the icons and labels are looked up inside it.
     */
    private LinearLayout main_bottom;
    private LinearLayout ll_bottom_input;
    private LinearLayout ll_bottom_output;
    private LinearLayout ll_bottom_matrix;
    private LinearLayout ll_bottom_settings;

    private ImageView iv_bottom_input;
    private ImageView iv_bottom_output;
    private ImageView iv_bottom_matrix;
    private ImageView iv_bottom_settings;

    private TextView tv_bottom_input;
    private TextView tv_bottom_output;
    private TextView tv_bottom_matrix;
    private TextView tv_bottom_settings;


    /**
     * Holds the references only; no view is touched until start.
     */
    public PageSelectedListener(Activity activity, Context context, MainViewPager viewPager) {
        this.activity = activity;
        this.context = context;
        this.viewPager = viewPager;
    }

    /**
     * Must be called once the activity has its content view, because every field that onClick and
     * onPageChanged use is filled here.
     */
    public void start(){
        initBottom();
    }

    private void initBottom() {
        main_bottom = (LinearLayout) activity.findViewById(R.id.main_bottom);
        ViewGroup.LayoutParams layoutParams = main_bottom.getLayoutParams();
        // Scales the bar by the ratio 120/1300 of the screen height, multiplying before dividing
        // so integer division loses only the final fraction. Example: SCREEN_HEIGHT 1920 gives
        // 1920*120 = 230400, and 230400/1300 = 177 (177.2 truncated).
        layoutParams.height = Config.SCREEN_HEIGHT * main_bottom_size.MAIN_BOTTOM_HEIGHT / main_bottom_size.MAIN_LLPLAY_HEIGHT;
        // Setting the params back on the view is what applies the new height.
        main_bottom.setLayoutParams(layoutParams);

        ll_bottom_input = (LinearLayout) activity.findViewById(R.id.ll_bottom_input);
        ll_bottom_output = (LinearLayout) activity.findViewById(R.id.ll_bottom_output);
        ll_bottom_matrix = (LinearLayout) activity.findViewById(R.id.ll_bottom_matrix);
        ll_bottom_settings = (LinearLayout) activity.findViewById(R.id.ll_bottom_settings);
        ll_bottom_input.setOnClickListener(this);
        ll_bottom_output.setOnClickListener(this);
        ll_bottom_matrix.setOnClickListener(this);
        ll_bottom_settings.setOnClickListener(this);

        // Icons and labels are searched inside main_bottom, while the tab rows are searched
        // through the activity.
        iv_bottom_input = (ImageView) main_bottom.findViewById(R.id.iv_bottom_input);
        iv_bottom_output = (ImageView) main_bottom.findViewById(R.id.iv_bottom_output);
        iv_bottom_matrix = (ImageView) main_bottom.findViewById(R.id.iv_bottom_matrix);
        iv_bottom_settings = (ImageView) main_bottom.findViewById(R.id.iv_bottom_settings);

        tv_bottom_input = (TextView) main_bottom.findViewById(R.id.tv_bottom_input);
        tv_bottom_output = (TextView) main_bottom.findViewById(R.id.tv_bottom_output);
        tv_bottom_matrix = (TextView) main_bottom.findViewById(R.id.tv_bottom_matrix);
        tv_bottom_settings = (TextView) main_bottom.findViewById(R.id.tv_bottom_settings);

        // Draws the input tab as selected at start. Config.PAGE_CURRENT is not set here, so this
        // highlight matches the stored page only if Config already holds PAGE_INPUT.
        iv_bottom_input.setImageResource(R.mipmap.input_selected);
        tv_bottom_input.setTextColor(context.getResources().getColor(R.color.page_bottom_tv_selected));
    }

    /**
     * 响应底部按钮的点击事件
     */
    @Override
    public void onClick(View view) {
        // Records the outgoing page and resets its tab to normal before the tapped tab is marked.
        // These case labels require the Config.PAGE_* values to be compile-time int constants.
        Config.PAGE_LAST = Config.PAGE_CURRENT;
        switch (Config.PAGE_LAST) {
            case Config.PAGE_INPUT:
                iv_bottom_input.setImageResource(R.mipmap.input_normal);
                tv_bottom_input.setTextColor(context.getResources().getColor(R.color.page_bottom_tv_normal));
                break;
            case Config.PAGE_OUTPUT:
                iv_bottom_output.setImageResource(R.mipmap.output_normal);
                tv_bottom_output.setTextColor(context.getResources().getColor(R.color.page_bottom_tv_normal));
                break;
            case Config.PAGE_MATRIX:
                iv_bottom_matrix.setImageResource(R.mipmap.mix_normal);
                tv_bottom_matrix.setTextColor(context.getResources().getColor(R.color.page_bottom_tv_normal));
                break;
            case Config.PAGE_SETTINGS:
                iv_bottom_settings.setImageResource(R.mipmap.setup_normal);
                tv_bottom_settings.setTextColor(context.getResources().getColor(R.color.page_bottom_tv_normal));
                break;
        }

        // Maps the tapped row to its page and highlights that tab. An id that matches no row
        // leaves PAGE_CURRENT unchanged.
        switch (view.getId()) {
            case R.id.ll_bottom_input:
                Config.PAGE_CURRENT = Config.PAGE_INPUT;
                iv_bottom_input.setImageResource(R.mipmap.input_selected);
                tv_bottom_input.setTextColor(context.getResources().getColor(R.color.page_bottom_tv_selected));
                break;
            case R.id.ll_bottom_output:
                Config.PAGE_CURRENT = Config.PAGE_OUTPUT;
                iv_bottom_output.setImageResource(R.mipmap.output_selected);
                tv_bottom_output.setTextColor(context.getResources().getColor(R.color.page_bottom_tv_selected));
                break;
            case R.id.ll_bottom_matrix:
                Config.PAGE_CURRENT = Config.PAGE_MATRIX;
                iv_bottom_matrix.setImageResource(R.mipmap.mix_selected);
                tv_bottom_matrix.setTextColor(context.getResources().getColor(R.color.page_bottom_tv_selected));
                break;
            case R.id.ll_bottom_settings:
                Config.PAGE_CURRENT = Config.PAGE_SETTINGS;
                iv_bottom_settings.setImageResource(R.mipmap.setup_selected);
                tv_bottom_settings.setTextColor(context.getResources().getColor(R.color.page_bottom_tv_selected));
                break;
        }
        // The pager is turned only after the tab state is updated, and it goes to the page stored
        // in Config.
        viewPager.setCurrentItem(Config.PAGE_CURRENT);
    }

    /**
     * 滑动页面的监听
     */
    public void onPageChanged(int position) {
        // position is stored directly as the page, so pager positions must equal the Config.PAGE_*
        // values for a tab to be marked. A position that matches none still resets the old tab.
        Config.PAGE_LAST = Config.PAGE_CURRENT;
        Config.PAGE_CURRENT = position;
        switch (Config.PAGE_LAST) {
            case Config.PAGE_INPUT:
                iv_bottom_input.setImageResource(R.mipmap.input_normal);
                tv_bottom_input.setTextColor(context.getResources().getColor(R.color.page_bottom_tv_normal));
                break;
            case Config.PAGE_OUTPUT:
                iv_bottom_output.setImageResource(R.mipmap.output_normal);
                tv_bottom_output.setTextColor(context.getResources().getColor(R.color.page_bottom_tv_normal));
                break;
            case Config.PAGE_MATRIX:
                iv_bottom_matrix.setImageResource(R.mipmap.mix_normal);
                tv_bottom_matrix.setTextColor(context.getResources().getColor(R.color.page_bottom_tv_normal));
                break;
            case Config.PAGE_SETTINGS:
                iv_bottom_settings.setImageResource(R.mipmap.setup_normal);
                tv_bottom_settings.setTextColor(context.getResources().getColor(R.color.page_bottom_tv_normal));
                break;
        }
        // Highlights the tab for the new page, using the same icon and colour pairs as onClick.
        switch (Config.PAGE_CURRENT) {
            case Config.PAGE_INPUT:
                Config.PAGE_CURRENT = Config.PAGE_INPUT;
                iv_bottom_input.setImageResource(R.mipmap.input_selected);
                tv_bottom_input.setTextColor(context.getResources().getColor(R.color.page_bottom_tv_selected));
                break;
            case Config.PAGE_OUTPUT:
                Config.PAGE_CURRENT = Config.PAGE_OUTPUT;
                iv_bottom_output.setImageResource(R.mipmap.output_selected);
                tv_bottom_output.setTextColor(context.getResources().getColor(R.color.page_bottom_tv_selected));
                break;
            case Config.PAGE_MATRIX:
                Config.PAGE_CURRENT = Config.PAGE_MATRIX;
                iv_bottom_matrix.setImageResource(R.mipmap.mix_selected);
                tv_bottom_matrix.setTextColor(context.getResources().getColor(R.color.page_bottom_tv_selected));
                break;
            case Config.PAGE_SETTINGS:
                Config.PAGE_CURRENT = Config.PAGE_SETTINGS;
                iv_bottom_settings.setImageResource(R.mipmap.setup_selected);
                tv_bottom_settings.setTextColor(context.getResources().getColor(R.color.page_bottom_tv_selected));
                break;
        }
    }

    /**
     * 底部栏高度按屏幕高度换算
     * 1300为基准值
     */
    private class main_bottom_size {
        /**
         * Reference screen height; only its ratio to MAIN_BOTTOM_HEIGHT matters. Static fields are
         * allowed in this inner class because both are compile-time constants.
         */
        public static final int MAIN_LLPLAY_HEIGHT = 1300;

        /**
         * Bar height at the reference screen height of 1300.
         */
        public static final int MAIN_BOTTOM_HEIGHT = 120;
    }
}
