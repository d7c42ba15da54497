/*
 * Shows each search-history string as the text of a single TextView per row; CommonAdapter handles
 * view reuse and calls convert for each string.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;

import java.util.List;

public class SearchHistoryAdapter extends CommonAdapter<String> {

    public SearchHistoryAdapter(Context context, List<String> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, String item, int postion) {
        TextView textView = viewHolder.getView(R.id.tv_item_text);
        textView.setText(item);
    }

}
