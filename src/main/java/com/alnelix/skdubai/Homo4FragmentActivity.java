/*
 * Builds a profile screen as a fragment: it inflates the layout, binds its views, styles the cards
 * and panels, and loads the profile by posting the credentials stored in the "百文坊" preferences.
 * The userInfo map is shared by every path. Each fetch first refills it as request parameters, and
 * the parsed reply then replaces it and fills the name, user, level and integral texts and the
 * avatar. Tapping linear4 posts a sign request, and its reply starts a fresh profile fetch. The
 * other rows open activities through one shared Intent or, after a Snackbar confirmation, clear
 * the credentials and go to DengluActivity.
 */
package com.alnelix.skdubai;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

public class Homo4FragmentActivity extends Fragment {
	
	/**
	 * Holds request parameters before a profile fetch and the parsed JSON reply after it. Every
	 * fetch path rebuilds it with a new map first, so fields from an earlier reply are never
	 * posted as parameters.
	 */
	private HashMap<String, Object> userInfo = new HashMap<>();
	/**
	 * Parameters for the sign request, reused across taps; each tap overwrites the same four keys.
	 */
	private HashMap<String, Object> signParams = new HashMap<>();
	
	private LinearLayout linear1;
	private TextView textview1;
	private CircleImageView circleimageview1;
	private TextView textview4;
	private TextView textview2;
	private LinearLayout linear2;
	private ScrollView vscroll1;
	private LinearLayout linear8;
	private LinearLayout linear3;
	private ImageView imageview3;
	private TextView textview10;
	private TextView textview9;
	private CardView cardview1;
	private LinearLayout linear4;
	private ImageView imageview1;
	private TextView textview3;
	private LinearLayout linear5;
	private LinearLayout linear6;
	private LinearLayout linear9;
	private LinearLayout linear12;
	private LinearLayout linear13;
	private ImageView imageview2;
	private TextView textview6;
	private TextView textview5;
	private CardView cardview2;
	private CardView cardview3;
	private LinearLayout linear10;
	private ImageView imageview4;
	private TextView textview11;
	private LinearLayout linear11;
	private ImageView imageview5;
	private TextView textview12;
	private CardView cardview4;
	private CardView cardview6;
	private LinearLayout linear14;
	private ImageView imageview6;
	private TextView textview13;
	private LinearLayout linear16;
	private ImageView imageview7;
	private TextView textview14;
	private CardView cardview5;
	private LinearLayout linear15;
	private ImageView imageview8;
	private TextView textview15;
	
	/**
	 * Both requests are built on the host Activity in initialize, so they exist only once
	 * onCreateView has run.
	 */
	private RequestNetwork userInfoRequest;
	private RequestNetwork.RequestListener userInfoListener;
	private RequestNetwork signRequest;
	private RequestNetwork.RequestListener signListener;
	private SharedPreferences prefs;
	/**
	 * One Intent reused by every navigation tap. setClass replaces its target each time, and no
	 * extras are ever put on it.
	 */
	private Intent intent = new Intent();
	
	@NonNull
	@Override
	public View onCreateView(@NonNull LayoutInflater _inflater, @Nullable ViewGroup _container, @Nullable Bundle _savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View _view = _inflater.inflate(R.layout.homo4_fragment, _container, false);
		// initialize must run first, because initializeLogic reads prefs and userInfoRequest,
		// which initialize assigns.
		initialize(_savedInstanceState, _view);
		initializeLogic();
		return _view;
	}
	
	private void initialize(Bundle _savedInstanceState, View _view) {
		linear1 = _view.findViewById(R.id.linear1);
		textview1 = _view.findViewById(R.id.textview1);
		circleimageview1 = _view.findViewById(R.id.circleimageview1);
		textview4 = _view.findViewById(R.id.textview4);
		textview2 = _view.findViewById(R.id.textview2);
		linear2 = _view.findViewById(R.id.linear2);
		vscroll1 = _view.findViewById(R.id.vscroll1);
		linear8 = _view.findViewById(R.id.linear8);
		linear3 = _view.findViewById(R.id.linear3);
		imageview3 = _view.findViewById(R.id.imageview3);
		textview10 = _view.findViewById(R.id.textview10);
		textview9 = _view.findViewById(R.id.textview9);
		cardview1 = _view.findViewById(R.id.cardview1);
		linear4 = _view.findViewById(R.id.linear4);
		imageview1 = _view.findViewById(R.id.imageview1);
		textview3 = _view.findViewById(R.id.textview3);
		linear5 = _view.findViewById(R.id.linear5);
		linear6 = _view.findViewById(R.id.linear6);
		linear9 = _view.findViewById(R.id.linear9);
		linear12 = _view.findViewById(R.id.linear12);
		linear13 = _view.findViewById(R.id.linear13);
		imageview2 = _view.findViewById(R.id.imageview2);
		textview6 = _view.findViewById(R.id.textview6);
		textview5 = _view.findViewById(R.id.textview5);
		cardview2 = _view.findViewById(R.id.cardview2);
		cardview3 = _view.findViewById(R.id.cardview3);
		linear10 = _view.findViewById(R.id.linear10);
		imageview4 = _view.findViewById(R.id.imageview4);
		textview11 = _view.findViewById(R.id.textview11);
		linear11 = _view.findViewById(R.id.linear11);
		imageview5 = _view.findViewById(R.id.imageview5);
		textview12 = _view.findViewById(R.id.textview12);
		cardview4 = _view.findViewById(R.id.cardview4);
		cardview6 = _view.findViewById(R.id.cardview6);
		linear14 = _view.findViewById(R.id.linear14);
		imageview6 = _view.findViewById(R.id.imageview6);
		textview13 = _view.findViewById(R.id.textview13);
		linear16 = _view.findViewById(R.id.linear16);
		imageview7 = _view.findViewById(R.id.imageview7);
		textview14 = _view.findViewById(R.id.textview14);
		cardview5 = _view.findViewById(R.id.cardview5);
		linear15 = _view.findViewById(R.id.linear15);
		imageview8 = _view.findViewById(R.id.imageview8);
		textview15 = _view.findViewById(R.id.textview15);
		// Credentials are read from this file under "账号" and "密码". A missing key reads as "", the
		// same value logout writes, so both cases look alike.
		prefs = getContext().getSharedPreferences("百文坊", Activity.MODE_PRIVATE);
		// The cast requires the fragment to be hosted by an Activity, since getContext returns
		// that host here.
		userInfoRequest = new RequestNetwork((Activity) getContext());
		signRequest = new RequestNetwork((Activity) getContext());
		
		linear4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				signParams.put("id", "YOUR_APP_ID");
				signParams.put("api", "w");
				signParams.put("user", prefs.getString("账号", ""));
				signParams.put("password", prefs.getString("密码", ""));
				// Sent as POST request parameters. The reply goes to signListener, which then
				// refetches the profile.
				signRequest.setParams(signParams, RequestNetworkController.REQUEST_PARAM);
				signRequest.startRequestNetwork(RequestNetworkController.POST, "https://app-backend.example/api/sign.php", "", signListener);
			}
		});
		
		linear10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				intent.setClass(getContext().getApplicationContext(), XiugaigerenxinxiActivity.class);
				startActivity(intent);
			}
		});
		
		linear11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				intent.setClass(getContext().getApplicationContext(), XiugaimimaActivity.class);
				startActivity(intent);
			}
		});
		
		linear14.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Nothing is cleared unless the Snackbar's action is tapped before the short
				// timeout dismisses it.
				Snackbar.make(vscroll1, "您是否要退出当前账号？", Snackbar.LENGTH_SHORT).setAction("退出", new View.OnClickListener() {
						@Override
						public void onClick(View _v) {
							// Writing "" makes later reads match a user with no stored
							// credentials, since every getString here defaults to "".
							prefs.edit().putString("账号", "").commit();
							prefs.edit().putString("密码", "").commit();
							intent.setClass(getContext().getApplicationContext(), DengluActivity.class);
							startActivity(intent);
							// Finishing the host activity means back navigation from the login
							// screen does not return to this profile.
							getActivity().finish();
						}
					}).show();
			}
		});
		
		linear16.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				intent.setClass(getContext().getApplicationContext(), GuanyuActivity.class);
				startActivity(intent);
			}
		});
		
		linear15.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				intent.setClass(getContext().getApplicationContext(), JuanzhuActivity.class);
				startActivity(intent);
			}
		});
		
		userInfoListener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				try {
					// Gson turns the JSON object into a map of Object values, and JSON numbers
					// become Double. If integral arrives as the number 12, the text below reads
					// "12.0枚".
					userInfo = new Gson().fromJson(_response, new TypeToken<HashMap<String, Object>>(){}.getType());
					// The cache writes come before the view updates. If a later field is missing,
					// the values already written stay saved while the catch shows the failure
					// message.
					prefs.edit().putString("昵称", userInfo.get("name").toString()).commit();
					prefs.edit().putString("QQ", userInfo.get("QQ").toString()).commit();
					prefs.edit().putString("个性签名", userInfo.get("signature").toString()).commit();
					// The avatar URL is the fixed prefix, then the QQ value, then "&s=640". For
					// example, a QQ value of 10001 appends "10001&s=640".
					Glide.with(getContext().getApplicationContext()).load(Uri.parse("http://q1.qlogo.cn/g?b=qq&nk=".concat(userInfo.get("QQ").toString().concat("&s=640")))).into(circleimageview1);
					textview4.setText(userInfo.get("name").toString());
					textview2.setText(userInfo.get("user").toString());
					textview9.setText(userInfo.get("level").toString());
					textview5.setText(userInfo.get("integral").toString().concat("枚"));
				} catch (Exception e) {
					// Reached on any exception in the block, such as malformed JSON or a missing
					// key whose null value makes toString throw.
					SketchwareUtil.showMessage(linear1.getContext().getApplicationContext(), "获取个人信息失败");
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				SketchwareUtil.showMessage(linear1.getContext().getApplicationContext(), "获取个人信息失败");
			}
		};
		
		signListener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				// The map is rebuilt as parameters before the refetch, so reply fields from the
				// last profile load are not posted back.
				userInfo = new HashMap<>();
				userInfo.put("id", "YOUR_APP_ID");
				userInfo.put("api", "w");
				userInfo.put("user", prefs.getString("账号", ""));
				userInfo.put("password", prefs.getString("密码", ""));
				userInfoRequest.setParams(userInfo, RequestNetworkController.REQUEST_PARAM);
				userInfoRequest.startRequestNetwork(RequestNetworkController.POST, "https://app-backend.example/api/get.php", "", userInfoListener);
				// The raw reply text is shown as it is. The action's empty handler only gives the
				// user a way to dismiss it.
				Snackbar.make(linear1, _response, Snackbar.LENGTH_SHORT).setAction("确定", new View.OnClickListener() {
						@Override
						public void onClick(View _v) {
							
						}
					}).show();
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
	}
	
	private void initializeLogic() {
		// Rounds only the two top corners of the scroll area by 35 px and leaves the bottom
		// corners square.
		_setCornerRadii(vscroll1, "#E57373", 35, 35, 0, 0);
		cardview1.setCardBackgroundColor(0xffE57373);
		cardview1.setRadius((float)15);
		cardview1.setCardElevation((float)5);
		cardview2.setCardBackgroundColor(0xffffb3a7);
		cardview2.setRadius((float)15);
		cardview2.setCardElevation((float)5);
		cardview3.setCardBackgroundColor(0xffffb3a7);
		cardview3.setRadius((float)15);
		cardview3.setCardElevation((float)5);
		cardview4.setCardBackgroundColor(0xffffb3a7);
		cardview4.setRadius((float)15);
		cardview4.setCardElevation((float)5);
		cardview6.setCardBackgroundColor(0xffffb3a7);
		cardview6.setRadius((float)15);
		cardview6.setCardElevation((float)5);
		cardview5.setCardBackgroundColor(0xffffb3a7);
		cardview5.setRadius((float)15);
		cardview5.setCardElevation((float)5);
		// The anonymous GradientDrawable subclass lets getIns set radius, stroke and fill in one
		// expression and return itself. Here that is a 15 px radius, a 1 px white stroke and a
		// pink fill.
		linear8.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) {
				this.setCornerRadius(radius);
				this.setStroke(strokeWidth, strokeColor);
				this.setColor(fillColor);
				return this;
			}
		}.getIns((int)15, (int)1, 0xFFFFFFFF, 0xffffb3a7));
		linear6.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) {
				this.setCornerRadius(radius);
				this.setStroke(strokeWidth, strokeColor);
				this.setColor(fillColor);
				return this;
			}
		}.getIns((int)15, (int)1, 0xFFFFFFFF, 0xffffb3a7));
		// First profile fetch. onStart runs after onCreateView, so the first display sends two
		// requests, and each reply overwrites the views.
		userInfo = new HashMap<>();
		userInfo.put("id", "YOUR_APP_ID");
		userInfo.put("api", "w");
		userInfo.put("user", prefs.getString("账号", ""));
		userInfo.put("password", prefs.getString("密码", ""));
		userInfoRequest.setParams(userInfo, RequestNetworkController.REQUEST_PARAM);
		userInfoRequest.startRequestNetwork(RequestNetworkController.POST, "https://app-backend.example/api/get.php", "", userInfoListener);
	}
	
	@Override
	public void onStart() {
		// Refetches each time the fragment starts again, for example on return from
		// XiugaigerenxinxiActivity, so the views are refilled from a new reply.
		super.onStart();
		userInfo = new HashMap<>();
		userInfo.put("id", "YOUR_APP_ID");
		userInfo.put("api", "w");
		userInfo.put("user", prefs.getString("账号", ""));
		userInfo.put("password", prefs.getString("密码", ""));
		userInfoRequest.setParams(userInfo, RequestNetworkController.REQUEST_PARAM);
		userInfoRequest.startRequestNetwork(RequestNetworkController.POST, "https://app-backend.example/api/get.php", "", userInfoListener);
	}
	
	/**
	 * Radii are pixels truncated to int, so 35.9 becomes 35. Each value fills both the x and the y
	 * radius of its corner pair. A color string that Color.parseColor cannot read makes it throw
	 * IllegalArgumentException.
	 */
	public void _setCornerRadii(final View _view, final String _color, final double _leftTop, final double _rightTop, final double _leftBottom, final double _rightBottom) {
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(android.graphics.Color.parseColor(_color));
		gd.setCornerRadii(new float[]{(int)_leftTop, (int)_leftTop, (int)_rightTop, (int)_rightTop, (int)_leftBottom, (int)_leftBottom, (int)_rightBottom, (int)_rightBottom});
		_view.setBackground(gd);
	}
}
