/*
 * Shows IP address strings as fixed-height rows and passes the address of a tapped row to the
 * callback given at construction.
 */
package com.lanvinix.tiger_pro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvinix.tiger_pro.R;

import java.util.ArrayList;

/**
 * 搜索到的设备IP列表
 */
public class IPAddressAdapter extends BaseAdapter {
    private OnIPAddressItemClickedCallBack callBack;
    private LayoutInflater inflater;
    private ArrayList<String> data;
    private int itemHeight;

    public interface OnIPAddressItemClickedCallBack {
        void onItemClicked(String ip);
    }

    public IPAddressAdapter(OnIPAddressItemClickedCallBack callBack, Context context, ArrayList<String> data, int itemHeight) {
        this.callBack = callBack;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.itemHeight = itemHeight;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows and getItem and getView are
        // not reached for it.
        return data == null ? 0 : data.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row layout's root must be a TextView, since the bound row is cast to one below.
            convertView = inflater.inflate(R.layout.ip_address_item, parent, false);
        }
        // Height is set on every bind, recycled rows included, so each row is itemHeight pixels
        // high whatever the layout declares.
        convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
        ((TextView) convertView).setText(data.get(position));
        // A new listener is set on each bind, so a recycled row reports the address of the
        // position it now shows, not the one it was inflated for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onItemClicked(data.get(position));
            }
        });
        return convertView;
    }
}
