/*
 * Lists regulations of one category and opens the full text on a tap. A subclass chooses the
 * category through getType. onCreateView builds the list with an inline CommonAdapter over this
 * fragment's own list, then asks GetStatuteList for the first page of up to 50 items. ok replaces
 * the list contents and shows the no-data view when the list is empty. onItemClick passes the
 * tapped item's title and content to MessageDetailActivity.
 */
package com.mb.slideglass.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.R;
import com.mb.slideglass.activity.MessageDetailActivity;
import com.mb.slideglass.bean.StatuteBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.util.ViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 政策法规的一类列表（收费、注册、标准、专家），点击看全文
 */
public abstract class StatuteListFragment extends Fragment implements AdapterView.OnItemClickListener {

	private LinearLayout llNoData;
	/**
	 * The adapter is built over this same list, so clear and addAll followed by
	 * notifyDataSetChanged is how new data reaches the screen.
	 */
	private List<StatuteBean> list = new ArrayList<>();
	private CommonAdapter<StatuteBean> adapter;

	/** 法规类别：1收费 2注册 3标准 4专家 */
	protected abstract String getType();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_statute, container, false);
		ListView lv_list = (ListView) view.findViewById(R.id.lv_list);
		llNoData = (LinearLayout) view.findViewById(R.id.ll_no_data);
		adapter = new CommonAdapter<StatuteBean>(getActivity(), list, R.layout.item_statute) {
			@Override
			public void convert(ViewHolder holder, StatuteBean item, int position) {
				((TextView) holder.getView(R.id.tv_title)).setText(item.getTitle());
				((TextView) holder.getView(R.id.tv_source)).setText(item.getSource());
				((TextView) holder.getView(R.id.tv_time)).setText(item.getAddTime());
			}
		};
		lv_list.setAdapter(adapter);
		lv_list.setOnItemClickListener(this);
		getStatuteList();
		return view;
	}

	private void getStatuteList() {
		LinkedHashMap<String, String> map = new LinkedHashMap<>();
		InternetConfig config = new InternetConfig();
		config.setKey(0);
		map.put("type", getType());
		// Only page 1 of size 50 is requested, so at most one page of results is shown.
		map.put("pageSize", "50");
		map.put("pageIndex", "1");
		FastHttpHander.ajaxWebServer("http://api.service.example/ExhibitionWebService.asmx",
				"GetStatuteList", map, config, this);
	}

	@InjectHttpOk
	private void ok(ResponseEntity r) {
		// The reply can arrive after the fragment has left its activity. In that case the views
		// are not touched.
		if (getActivity() == null) {
			return;
		}
		try {
			JSONObject object = new JSONObject(r.getContentAsString());
			// A non-zero status keeps the current rows. The no-data view then depends on whether
			// rows are already present; a failed first load, for example, shows it.
			if (object.optInt("status") == 0) {
				list.clear();
				list.addAll(StatuteBean.getList(object.optJSONArray("data")));
				adapter.notifyDataSetChanged();
			}
			llNoData.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.showToast(getActivity(), R.string.error_text);
		}
	}

	@InjectHttpErr
	private void err(ResponseEntity r) {
		if (getActivity() != null) {
			ToastUtil.showToast(getActivity(), R.string.error_text);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
		// The title and the full body go to the detail screen as the "title" and "Content" extras.
		intent.putExtra("title", list.get(position).getTitle());
		intent.putExtra("Content", list.get(position).getContent());
		startActivity(intent);
	}
}
