/*
 * Fetches posts from a server with a POST request, turns the reply into rows and shows them in a
 * ListView inside a pull-to-refresh layout. initializeLogic sends the first request, and its
 * refresh handler sends the same parameters again; both replies reach _post_request_listener. That
 * listener stops the spinner, replaces list, installs a new adapter and updates the count text.
 * The adapter fills each row from list and parses the row's content field as a nested JSON object.
 * Tapping a row's image stores the image address in preferences and opens TupianchakanActivity.
 */
package com.alnelix.skdubai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class Homo2FragmentActivity extends Fragment {
	
	private LinearLayout linear1;
	private TextView textview1;
	private TextView textview2;
	private SwipeRefreshLayout swiperefreshlayout1;
	private ListView listview1;
	private RequestNetwork Map;
	private RequestNetwork.RequestListener _Map_request_listener;
	private RequestNetwork post;
	/**
	 * Private preferences file, used here only to pass the tapped image's address to the image
	 * viewer activity.
	 */
	private SharedPreferences preferences;
	private RequestNetwork.RequestListener _post_request_listener;
	
	/**
	 * Request parameters, reused for every request; the same three keys are overwritten before
	 * each send.
	 */
	private HashMap<String, Object> map = new HashMap<>();
	/**
	 * Parsed content of the row bound most recently, shared by every row and click handler.
	 */
	private HashMap<String, Object> json = new HashMap<>();
	/**
	 * Rows from the latest successful reply; each reply replaces the whole list rather than
	 * appending to it, and getView reads rows from here.
	 */
	private ArrayList<HashMap<String, Object>> list = new ArrayList<>();
	private Intent imageIntent = new Intent();
	
	@Override
	@NonNull
	public View onCreateView(@NonNull LayoutInflater _inflater, @Nullable ViewGroup _container, @Nullable Bundle _savedInstanceState) {
		View _view = _inflater.inflate(R.layout.homo2_fragment, _container, false);
		initialize(_savedInstanceState, _view);
		initializeLogic();
		return _view;
	}
	
	private void initialize(Bundle _savedInstanceState, View _view) {
		linear1 = _view.findViewById(R.id.linear1);
		textview1 = _view.findViewById(R.id.textview1);
		textview2 = _view.findViewById(R.id.textview2);
		swiperefreshlayout1 = _view.findViewById(R.id.swiperefreshlayout1);
		listview1 = _view.findViewById(R.id.listview1);
		// The cast needs the fragment's context to be an Activity, which holds while onCreateView
		// runs.
		Map = new RequestNetwork((Activity)getContext() );
		preferences = getContext().getSharedPreferences("百文坊", Activity.MODE_PRIVATE);
		post = new RequestNetwork((Activity)getContext() );
		
		_post_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				// The spinner is stopped before parsing, so a failed parse does not leave it
				// spinning.
				swiperefreshlayout1.setRefreshing(false);
				try {
					// The exact reply "暂无帖子" means there are no posts: the count reads 0 and the
					// previous adapter, with any old rows, stays in place.
					if (_response.equals("暂无帖子")) {
						textview2.setText("已收录文案：".concat("0条"));
					}
					else {
						// Posts come back separated by "<fgf-post></fgf-post>"; turn them into a JSON array
						list = new Gson().fromJson("[ ".concat(_response.replace("<fgf-post></fgf-post>", ",").concat(" ]")), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
						// For example, two objects joined by the separator parse into a
						// two-element list, so the count text ends in "2条".
						listview1.setAdapter(new Listview1Adapter(list));
						((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
						textview2.setText("已收录文案：".concat(String.valueOf(list.size()).concat("条")));
					}
				} catch (Exception e) {
					// Any parse failure, such as a reply that is not valid JSON once joined, ends
					// here with a message and leaves the list unchanged.
					SketchwareUtil.showMessage(swiperefreshlayout1.getContext().getApplicationContext(), "服务器返回的数据有误…");
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				// On a network error the spinner stops and the old rows stay shown.
				swiperefreshlayout1.setRefreshing(false);
				SketchwareUtil.showMessage(swiperefreshlayout1.getContext().getApplicationContext(), "连接服务器超时…");
			}
		};
		
		_Map_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
	}
	
	private void initializeLogic() {
		// These three keys are sent with every request, both the first one and each refresh.
		map.put("id", "APP_ID_PLACEHOLDER");
		map.put("api", "w");
		map.put("category", "百文享");
		post.setParams(map, RequestNetworkController.REQUEST_PARAM);
		post.startRequestNetwork("POST", "http://posts.example/api/list_post.php", "", _post_request_listener);
		swiperefreshlayout1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull-to-refresh repeats the first request exactly, so the whole list is
				// fetched again instead of only newer posts.
				map.put("id", "APP_ID_PLACEHOLDER");
				map.put("api", "w");
				map.put("category", "百文享");
				post.setParams(map, RequestNetworkController.REQUEST_PARAM);
				post.startRequestNetwork("POST", "http://posts.example/api/list_post.php", "", _post_request_listener);
			}
		});
		// Calling setRefreshing(true) does not run onRefresh, so here it only shows the spinner
		// for the request already sent above.
		swiperefreshlayout1.setRefreshing(true);
	}
	public class Listview1Adapter extends BaseAdapter {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Listview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public int getCount() {
			// The count comes from _data but getView reads list; both are the same object because
			// the adapter is built with list.
			return _data.size();
		}
		
		@Override
		public HashMap<String, Object> getItem(int _index) {
			return _data.get(_index);
		}
		
		@Override
		public long getItemId(int _index) {
			// The row position doubles as the item id.
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = (LayoutInflater)getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			// A recycled row view is reused, so every field below must be reset for the new row.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.baiwenxiang, null);
			}
			
			final CardView cardview1 = _view.findViewById(R.id.cardview1);
			final LinearLayout linear1 = _view.findViewById(R.id.linear1);
			final TextView textview1 = _view.findViewById(R.id.textview1);
			final CardView cardview2 = _view.findViewById(R.id.cardview2);
			final LinearLayout linear2 = _view.findViewById(R.id.linear2);
			final ImageView imageview1 = _view.findViewById(R.id.imageview1);
			final CircleImageView circleimageview1 = _view.findViewById(R.id.circleimageview1);
			final LinearLayout linear3 = _view.findViewById(R.id.linear3);
			final TextView textview2 = _view.findViewById(R.id.textview2);
			final TextView textview3 = _view.findViewById(R.id.textview3);
			
			try {
				// The image card is hidden first, so a recycled view does not keep an image card
				// from an earlier row.
				cardview2.setVisibility(View.GONE);
				cardview1.setCardBackgroundColor(0xffffb3a7);
				cardview1.setRadius((float)25);
				cardview1.setCardElevation((float)5);
				cardview2.setCardBackgroundColor(0xffffb3a7);
				cardview2.setRadius((float)20);
				cardview2.setCardElevation((float)0);
				// A missing nickname, time, QQ or content key throws, the catch below swallows it,
				// and the rest of that row keeps its old values.
				textview2.setText(list.get(_position).get("nickname").toString());
				// Keeps the first 10 characters of the time value (the date); a shorter value is shown whole.
				textview3.setText(list.get(_position).get("time").toString().substring(0, Math.min(10, list.get(_position).get("time").toString().length())));
				// The avatar address is built from the row's QQ value with a size of 640.
				Glide.with(getContext().getApplicationContext()).load(Uri.parse("http://q1.qlogo.cn/g?b=qq&nk=".concat(list.get(_position).get("QQ").toString().concat("&s=640")))).into(circleimageview1);
				// The content field is itself a JSON string, and its "文案内容" key holds the text
				// shown on the card.
				json = new Gson().fromJson(list.get(_position).get("content").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
				textview1.setText(json.get("文案内容").toString());
				// The image card is shown only when img1 exists and is not empty.
				if (json.containsKey("img1") && !json.get("img1").toString().equals("")) {
					cardview2.setVisibility(View.VISIBLE);
					Glide.with(getContext().getApplicationContext()).load(Uri.parse(json.get("img1").toString())).into(imageview1);
				}
				imageview1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						// The content is parsed again on click, because json is shared and holds
						// whichever row was bound last.
						json = new Gson().fromJson(list.get(_position).get("content").toString(), new TypeToken<HashMap<String, Object>>(){}.getType());
						// commit writes the value at once, so it is stored before the viewer
						// activity starts.
						preferences.edit().putString("查看图片", json.get("img1").toString()).commit();
						imageIntent.setClass(getContext().getApplicationContext(), TupianchakanActivity.class);
						startActivity(imageIntent);
					}
				});
			} catch (Exception e) {
				
			}
			
			return _view;
		}
	}
}
