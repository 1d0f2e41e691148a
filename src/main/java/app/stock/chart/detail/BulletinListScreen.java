/*
 * Fragment that lists notices as rows of title and time. On view creation it reuses
 * HomeFragment.noticeList when that list is non-empty; otherwise it sends a MapRequest and fills
 * notices from the reply in handleResponse. The adapter reads the notices field directly, so each
 * time that field is replaced, notifyDataSetChanged must follow for the list to redraw.
 */
package app.stock.chart.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.format.AppConfig;
import app.net.protocol.BinaryResponse;
import app.net.protocol.MapRequest;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.ui.theme.BaseFragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.android.dazhihui.R;
import com.android.melnero.ui.delegate.domain.DispatchBean;
import com.android.dazhihui.util.Functions;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BulletinListScreen extends BaseFragment {
	public BulletinAdapter adapter;
	public ListView listView;
	public MapRequest request;
	public List<DispatchBean.Notice> notices;

	public void handleResponse(Requestable requestable, Response response) {
		super.handleResponse(requestable, response);
		// Only the reply to this fragment's own request is parsed; any other response gets just
		// the base class handling.
		if (requestable == this.request) {
			BinaryResponse binaryResponse = (BinaryResponse) response;
			if (binaryResponse != null) {
				try {
					String responseText = new String(binaryResponse.bytes, "UTF-8");
					// Any text before the first "[" is dropped, and only the first element of the
					// parsed array is read; its "data" array holds the notices.
					JSONObject jSONObject = new JSONArray(responseText.substring(responseText.indexOf("["))).getJSONObject(0);
					try {
						// A failure here or in the outer parse is only logged, so the previously
						// held list, possibly null, stays in place.
						this.notices = (List) new Gson().fromJson(jSONObject.getJSONArray("data").toString(),
								new TypeToken<List<DispatchBean.Notice>>() {}.getType());
						this.adapter.notifyDataSetChanged();
					} catch (Exception e) {
						Functions.logException(e);
					}
				} catch (Exception e2) {
					Functions.logException(e2);
				}
			}
		}
	}

	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		View inflate = layoutInflater.inflate(R.layout.bulletin_list_layout, (ViewGroup) null);
		this.listView = (ListView) inflate.findViewById(R.id.listView);
		this.adapter = new BulletinAdapter((BulletinItemClickListener) null);
		this.listView.setAdapter(this.adapter);
		// A non-empty list from HomeFragment skips the network request; the same list object is
		// shared, not copied.
		if (HomeFragment.noticeList == null || HomeFragment.noticeList.size() <= 0) {
			this.request = new MapRequest();
			this.request.label = AppConfig.getRequestLabel();
			registRequestListener(this.request);
			sendRequest(this.request);
		} else {
			this.notices = HomeFragment.noticeList;
			this.adapter.notifyDataSetChanged();
		}
		this.listView.setOnItemClickListener(new BulletinItemClickListener(this));
		return inflate;
	}

	public class BulletinAdapter extends BaseAdapter {
		public BulletinAdapter(BulletinItemClickListener listener) {
		}

		/**
		 * Before any data arrives notices is null, which counts as an empty list rather than
		 * failing.
		 */
		public int getCount() {
			if (BulletinListScreen.this.notices != null) {
				return BulletinListScreen.this.notices.size();
			}
			return 0;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Rows are recycled: a new row gets its ViewHolder stored in the tag, and a reused row
		 * takes it back, avoiding repeat view lookups.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(BulletinListScreen.this.getActivity()).inflate(R.layout.bulletin_list_item, (ViewGroup) null);
				viewHolder = new ViewHolder((BulletinItemClickListener) null);
				viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
				viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Position stays below notices.size() because getCount reports that size.
			viewHolder.title.setText(BulletinListScreen.this.notices.get(position).getTitle());
			viewHolder.time.setText(BulletinListScreen.this.notices.get(position).getOtime());
			return convertView;
		}

		public class ViewHolder {
			public TextView title;
			public TextView time;

			public ViewHolder(BulletinItemClickListener listener) {
			}
		}
	}
}
