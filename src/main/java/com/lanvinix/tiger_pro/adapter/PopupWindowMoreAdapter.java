/*
 * Lists the scenes in the scene-choice popup, one row per entry's toString(), and colours the row
 * whose position matches the last picked scene id kept in Config.
 */
package com.lanvinix.tiger_pro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvinix.tiger_pro.R;
import com.lanvinix.tiger_pro.bean.Config;

import java.util.List;

/**
 * 场景选择列表
 */
public class PopupWindowMoreAdapter extends BaseAdapter {
    private List<?> data;
    private LayoutInflater inflater;

    public PopupWindowMoreAdapter(List<?> data, Context context) {
        this.data = data;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.popupwindow_more_item, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_scene_choice);
        // Each entry's toString() is the row text, so the list may hold any object type.
        textView.setText(data.get(position).toString());
        // A reused row shows the highlight of its own scene, the last one picked
        boolean picked = Config.SCENE_ID_LIST != null && position == Config.SCENE_ID_LIST.indexOf((short) Config.LAST_ITEM);
        // picked holds for at most one position, because indexOf returns the first match. The
        // (short) cast boxes the argument as a Short, so only Short elements can match, and an id
        // missing from the list gives -1, which no position equals, so every row stays white.
        textView.setTextColor(Color.parseColor(picked ? "#FFFFFF" : "#000000"));
        // Both the text colour and the background are set in each branch, so a row is either white
        // with black text or blue with white text.
        convertView.setBackgroundColor(Color.parseColor(picked ? "#009BFE" : "#FFFFFF"));
        return convertView;
    }
}
