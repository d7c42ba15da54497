/*
 * Lists the options of a drop-down filter popup as text rows, one row per string in the array
 * given to the constructor, and uses the index of each option as its id.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mb.slideglass.R;

/**
 * 下拉筛选弹框的选项列表
 */
public class PopTalentsAdapter extends BaseAdapter {
    private Context context;
    private String[] options;

    public PopTalentsAdapter(Context context, String[] options) {
        this.context = context;
        // A null array is replaced with an empty one, so getCount returns 0 and the list shows no
        // rows instead of failing.
        this.options = options == null ? new String[0] : options;
    }

    @Override
    public int getCount() {
        return options.length;
    }

    @Override
    public Object getItem(int position) {
        return options[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is given; the text is set on every call, so
        // a reused row shows its new option.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pop_talents, parent, false);
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        tv_name.setText(options[position]);
        return convertView;
    }
}
