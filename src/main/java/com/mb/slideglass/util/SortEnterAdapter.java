/*
 * Feeds a list of SortModel entries to a ListView and shows a letter header above each entry that
 * starts its letter group. getView reuses the recycled row, binds the name and icon, and asks the
 * SectionIndexer pair whether this row is the first of its section. A section is the char code of
 * the first sort letter, and getPositionForSection finds the first row with that char by a linear
 * scan. The list is used in the order given, so headers only mark groups correctly if the list is
 * already sorted by sort letter.
 */
package com.mb.slideglass.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 按首字母分组的企业列表，每组第一项上显示字母
 */
public class SortEnterAdapter extends BaseAdapter implements SectionIndexer {
    private Context mContext;
    private List<SortModel> list;

    public SortEnterAdapter(Context mContext, List<SortModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Only a fresh row is inflated; a recycled row keeps its layout and is rebound below, so
        // every field, including the header's visibility, is set on every call.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_sort_enter, parent, false);
        }
        SortModel model = list.get(position);
        TextView tv_catalog = (TextView) view.findViewById(R.id.tv_catalog);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        // 该分组第一次出现时显示字母
        if (position == getPositionForSection(getSectionForPosition(position))) {
            tv_catalog.setVisibility(View.VISIBLE);
            tv_catalog.setText(model.getSortLetters());
        } else {
            tv_catalog.setVisibility(View.GONE);
        }
        tv_name.setText(model.getName());
        // Loads the logo into iv_icon through the shared image loader, using the display options
        // held by App.
        ImageLoader.getInstance().displayImage(model.getIconUrl(), iv_icon, App.app.getOptions());
        return view;
    }

    /** 首字母的char值 */
    @Override
    public int getSectionForPosition(int position) {
        // Returns the raw char code, e.g. "B" gives 66; SortModel stores each letter already
        // upper-cased or as "#".
        return list.get(position).getSortLetters().charAt(0);
    }

    /** 首字母第一次出现的位置，没有时为-1 */
    @Override
    public int getPositionForSection(int section) {
        // Scans from the top on every call, so each getView may walk the list up to the first
        // match.
        for (int i = 0; i < getCount(); i++) {
            char first = list.get(i).getSortLetters().toUpperCase().charAt(0);
            if (first == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
