/*
 * Shows a four-page swipe view under a row of four tab boxes, and keeps the selected box and its
 * label in step with the visible page. On start it also sends two POST requests, one for an
 * announcement and one for an update check. onCreate binds views and builds listeners in
 * initialize. initializeLogic then installs the fragment adapter, paints the starting tab state,
 * starts both requests and may switch the window to grayscale. Tab highlighting is redrawn from
 * two places, the page-change callback and each box's click handler, and both repaint all four
 * boxes. The Intent lin is shared by the floating button and the update dialog.
 */
package com.alnelix.skdubai;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.flatdialoglibrary.dialog.FlatDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * Page index, box and label pair up as 0 with linear3 and textview1, 1 with linear4 and textview2,
 * 2 with linear6 and textview4, and 3 with linear5 and textview3. The last two pairs do not follow
 * name order, so every handler that repaints tabs must keep this same mapping.
 */
public class HomoActivity extends AppCompatActivity {
	
	/**
	 * Filled with the announcement request's POST parameters in initializeLogic before that
	 * request starts.
	 */
	private HashMap<String, Object> jcgg = new HashMap<>();
	/**
	 * Holds the update-check parameters first, then the update listener replaces it with the
	 * parsed JSON reply. The update button reads its link key from this field at click time.
	 */
	private HashMap<String, Object> jcgx = new HashMap<>();
	/**
	 * One Intent reused for an explicit activity start by the floating button and a view-action
	 * start by the update dialog. Fields set by one use stay on it for the next unless that path
	 * clears them.
	 */
	private Intent lin = new Intent();
	
	private FloatingActionButton _fab;
	private LinearLayout linear1;
	private ViewPager viewpager1;
	private LinearLayout linear2;
	private LinearLayout linear3;
	private LinearLayout linear4;
	private LinearLayout linear6;
	private LinearLayout linear5;
	private ImageView imageview1;
	private TextView textview1;
	private ImageView imageview2;
	private TextView textview2;
	private ImageView imageview4;
	private TextView textview4;
	private ImageView imageview3;
	private TextView textview3;
	/**
	 * Two separate request objects, so the announcement and update calls each carry their own
	 * parameters and listener.
	 */
	private RequestNetwork jcgg2;
	private RequestNetwork jcgx2;
	private PopupWindow fab;
	
	/**
	 * Private preference file, read once in initializeLogic for the grayscale flag.
	 */
	private SharedPreferences sharedPreferences;
	private AlertDialog alertDialog;
	private FlatDialog fl;
	private FlatDialog gengxin;
	
	/**
	 * Both listeners are created in initialize and handed to the requests in initializeLogic, so
	 * initialize has to run first.
	 */
	private RequestNetwork.RequestListener _jcgg2_request_listener;
	private RequestNetwork.RequestListener _jcgx2_request_listener;
	
	/**
	 * The layout must be set before initialize, because every findViewById there searches the
	 * content view. initializeLogic in turn uses the views and listeners that initialize assigns.
	 */
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.homo);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	/**
	 * Binds views, creates the two request helpers and installs every listener; it starts no
	 * network work itself.
	 */
	private void initialize(Bundle _savedInstanceState) {
		_fab = findViewById(R.id._fab);
		linear1 = findViewById(R.id.linear1);
		viewpager1 = findViewById(R.id.viewpager1);
		linear2 = findViewById(R.id.linear2);
		linear3 = findViewById(R.id.linear3);
		linear4 = findViewById(R.id.linear4);
		linear6 = findViewById(R.id.linear6);
		linear5 = findViewById(R.id.linear5);
		imageview1 = findViewById(R.id.imageview1);
		textview1 = findViewById(R.id.textview1);
		imageview2 = findViewById(R.id.imageview2);
		textview2 = findViewById(R.id.textview2);
		imageview4 = findViewById(R.id.imageview4);
		textview4 = findViewById(R.id.textview4);
		imageview3 = findViewById(R.id.imageview3);
		textview3 = findViewById(R.id.textview3);
		jcgg2 = new RequestNetwork(this);
		jcgx2 = new RequestNetwork(this);
		sharedPreferences = getSharedPreferences("百文坊", Context.MODE_PRIVATE);
		
		// Only onPageSelected acts. ViewPager calls it when the shown page changes, whether by a
		// swipe or by setCurrentItem from a box click.
		viewpager1.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int _position, float _positionOffset, int _positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageSelected(int _position) {
				if (_position == 0) {
					// Each box gets a new rounded drawable with radius 15 and a 1-pixel stroke.
					// The selected box has a black stroke, while the others use a stroke in their
					// own fill color, so their border blends in.
					linear3.setBackground(new GradientDrawable() { public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) { this.setCornerRadius(radius); this.setStroke(strokeWidth, strokeColor); this.setColor(fillColor); return this; } }.getIns((int)15, (int)1, (int)0xFF000000, (int)0xFFEF9A9A));
					linear4.setBackground(new GradientDrawable() { public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) { this.setCornerRadius(radius); this.setStroke(strokeWidth, strokeColor); this.setColor(fillColor); return this; } }.getIns((int)15, (int)1, (int)0xFFEF9A9A, (int)0xFFEF9A9A));
					linear5.setBackground(new GradientDrawable() { public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) { this.setCornerRadius(radius); this.setStroke(strokeWidth, strokeColor); this.setColor(fillColor); return this; } }.getIns((int)15, (int)1, (int)0xFFEF9A9A, (int)0xFFEF9A9A));
					linear6.setBackground(new GradientDrawable() { public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) { this.setCornerRadius(radius); this.setStroke(strokeWidth, strokeColor); this.setColor(fillColor); return this; } }.getIns((int)15, (int)1, (int)0xFFEF9A9A, (int)0xFFEF9A9A));
					textview1.setVisibility(View.VISIBLE);
					textview2.setVisibility(View.GONE);
					textview3.setVisibility(View.GONE);
					textview4.setVisibility(View.GONE);
					// Grows the newly visible label from zero height to full over 1000 ms with a
					// bounce; the property name resolves to the view's setScaleY.
					ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(textview1, "ScaleY", 0, 1);
					objectAnimator.setInterpolator(new BounceInterpolator());
					objectAnimator.setDuration(1000);
					objectAnimator.start();
					// The floating button is visible only while page 0 is not shown here; the
					// page-1 branch alone calls show, and every other branch hides it.
					_fab.hide();
				}
				if (_position == 1) {
					// Page 1 selects linear4 and textview2.
					linear4.setBackground(new GradientDrawable() { public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) { this.setCornerRadius(radius); this.setStroke(strokeWidth, strokeColor); this.setColor(fillColor); return this; } }.getIns((int)15, (int)1, (int)0xFF000000, (int)0xFFEF9A9A));
					linear3.setBackground(new GradientDrawable() { public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) { this.setCornerRadius(radius); this.setStroke(strokeWidth, strokeColor); this.setColor(fillColor); return this; } }.getIns((int)15, (int)1, (int)0xFFEF9A9A, (int)0xFFEF9A9A));
					linear5.setBackground(new GradientDrawable() { public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) { this.setCornerRadius(radius); this.setStroke(strokeWidth, strokeColor); this.setColor(fillColor); return this; } }.getIns((int)15, (int)1, (int)0xFFEF9A9A, (int)0xFFEF9A9A));
					linear6.setBackground(new GradientDrawable() { public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) { this.setCornerRadius(radius); this.setStroke(strokeWidth, strokeColor); this.setColor(fillColor); return this; } }.getIns((int)15, (int)1, (int)0xFFEF9A9A, (int)0xFFEF9A9A));
					textview1.setVisibility(View.GONE);
					textview2.setVisibility(View.VISIBLE);
					textview3.setVisibility(View.GONE);
					textview4.setVisibility(View.GONE);
					ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(textview2, "ScaleY", 0, 1);
					objectAnimator.setInterpolator(new BounceInterpolator());
					objectAnimator.setDuration(1000);
					objectAnimator.start();
					_fab.show();
				}
				if (_position == 2) {
					// Page 2 selects linear6 and textview4, not linear5.
					linear6.setBackground(new GradientDrawable() { public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) { this.setCornerRadius(radius); this.setStroke(strokeWidth, strokeColor); this.setColor(fillColor); return this; } }.getIns((int)15, (int)1, (int)0xFF000000, (int)0xFFEF9A9A));
					linear3.setBackground(new GradientDrawable() { public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) { this.setCornerRadius(radius); this.setStroke(strokeWidth, strokeColor); this.setColor(fillColor); return this; } }.getIns((int)15, (int)1, (int)0xFFEF9A9A, (int)0xFFEF9A9A));
					linear4.setBackground(new GradientDrawable() { public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) { this.setCornerRadius(radius); this.setStroke(strokeWidth, strokeColor); this.setColor(fillColor); return this; } }.getIns((int)15, (int)1, (int)0xFFEF9A9A, (int)0xFFEF9A9A));
					linear5.setBackground(new GradientDrawable() { public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) { this.setCornerRadius(radius); this.setStroke(strokeWidth, strokeColor); this.setColor(fillColor); return this; } }.getIns((int)15, (int)1, (int)0xFFEF9A9A, (int)0xFFEF9A9A));
					textview1.setVisibility(View.GONE);
					textview2.setVisibility(View.GONE);
					textview4.setVisibility(View.VISIBLE);
					textview3.setVisibility(View.GONE);
					ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(textview4, "ScaleY", 0, 1);
					objectAnimator.setInterpolator(new BounceInterpolator());
					objectAnimator.setDuration(1000);
					objectAnimator.start();
					_fab.hide();
				}
				if (_position == 3) {
					// Page 3 selects linear5 and textview3.
					linear5.setBackground(new GradientDrawable() { public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) { this.setCornerRadius(radius); this.setStroke(strokeWidth, strokeColor); this.setColor(fillColor); return this; } }.getIns((int)15, (int)1, (int)0xFF000000, (int)0xFFEF9A9A));
					linear3.setBackground(new GradientDrawable() { public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) { this.setCornerRadius(radius); this.setStroke(strokeWidth, strokeColor); this.setColor(fillColor); return this; } }.getIns((int)15, (int)1, (int)0xFFEF9A9A, (int)0xFFEF9A9A));
					linear4.setBackground(new GradientDrawable() { public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) { this.setCornerRadius(radius); this.setStroke(strokeWidth, strokeColor); this.setColor(fillColor); return this; } }.getIns((int)15, (int)1, (int)0xFFEF9A9A, (int)0xFFEF9A9A));
					linear6.setBackground(new GradientDrawable() { public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) { this.setCornerRadius(radius); this.setStroke(strokeWidth, strokeColor); this.setColor(fillColor); return this; } }.getIns((int)15, (int)1, (int)0xFFEF9A9A, (int)0xFFEF9A9A));
					textview1.setVisibility(View.GONE);
					textview2.setVisibility(View.GONE);
					textview3.setVisibility(View.VISIBLE);
					textview4.setVisibility(View.GONE);
					ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(textview3, "ScaleY", 0, 1);
					objectAnimator.setInterpolator(new BounceInterpolator());
					objectAnimator.setDuration(1000);
					objectAnimator.start();
					_fab.hide();
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int _scrollState) {
				
			}
		});
		
		// A click repaints the boxes and animates the label, just as onPageSelected does. When the
		// page actually changes, setCurrentItem also fires onPageSelected, which repaints and
		// animates again. A click on the box that is already selected changes no page, so only
		// this handler runs and the button's visibility is left as it is.
		linear3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(textview1, "ScaleY", 0, 1);
				objectAnimator.setInterpolator(new BounceInterpolator());
				objectAnimator.setDuration(1000);
				objectAnimator.start();
				viewpager1.setCurrentItem(0);
				linear3.setBackground(new GradientDrawable() { public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) { this.setCornerRadius(radius); this.setStroke(strokeWidth, strokeColor); this.setColor(fillColor); return this; } }.getIns((int)15, (int)1, (int)0xFF000000, (int)0xFFEF9A9A));
				linear4.setBackground(new GradientDrawable() { public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) { this.setCornerRadius(radius); this.setStroke(strokeWidth, strokeColor); this.setColor(fillColor); return this; } }.getIns((int)15, (int)1, (int)0xFFEF9A9A, (int)0xFFEF9A9A));
				linear5.setBackground(new GradientDrawable() { public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) { this.setCornerRadius(radius); this.setStroke(strokeWidth, strokeColor); this.setColor(fillColor); return this; } }.getIns((int)15, (int)1, (int)0xFFEF9A9A, (int)0xFFEF9A9A));
				linear6.setBackground(new GradientDrawable() { public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) { this.setCornerRadius(radius); this.setStroke(strokeWidth, strokeColor); this.setColor(fillColor); return this; } }.getIns((int)15, (int)1, (int)0xFFEF9A9A, (int)0xFFEF9A9A));
				textview1.setVisibility(View.VISIBLE);
				textview2.setVisibility(View.GONE);
				textview3.setVisibility(View.GONE);
				textview4.setVisibility(View.GONE);
			}
		});
		
		linear4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(textview2, "ScaleY", 0, 1);
				objectAnimator.setInterpolator(new BounceInterpolator());
				objectAnimator.setDuration(1000);
				objectAnimator.start();
				// Floating-button visibility follows the resulting page change through
				// onPageSelected, not this click.
				viewpager1.setCurrentItem(1);
				linear4.setBackground(new GradientDrawable() { public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) { this.setCornerRadius(radius); this.setStroke(strokeWidth, strokeColor); this.setColor(fillColor); return this; } }.getIns((int)15, (int)1, (int)0xFF000000, (int)0xFFEF9A9A));
				linear3.setBackground(new GradientDrawable() { public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) { this.setCornerRadius(radius); this.setStroke(strokeWidth, strokeColor); this.setColor(fillColor); return this; } }.getIns((int)15, (int)1, (int)0xFFEF9A9A, (int)0xFFEF9A9A));
				linear5.setBackground(new GradientDrawable() { public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) { this.setCornerRadius(radius); this.setStroke(strokeWidth, strokeColor); this.setColor(fillColor); return this; } }.getIns((int)15, (int)1, (int)0xFFEF9A9A, (int)0xFFEF9A9A));
				linear6.setBackground(new GradientDrawable() { public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) { this.setCornerRadius(radius); this.setStroke(strokeWidth, strokeColor); this.setColor(fillColor); return this; } }.getIns((int)15, (int)1, (int)0xFFEF9A9A, (int)0xFFEF9A9A));
				textview1.setVisibility(View.GONE);
				textview2.setVisibility(View.VISIBLE);
				textview3.setVisibility(View.GONE);
				textview4.setVisibility(View.GONE);
			}
		});
		
		linear6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(textview4, "ScaleY", 0, 1);
				objectAnimator.setInterpolator(new BounceInterpolator());
				objectAnimator.setDuration(1000);
				objectAnimator.start();
				viewpager1.setCurrentItem(2);
				linear6.setBackground(new GradientDrawable() { public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) { this.setCornerRadius(radius); this.setStroke(strokeWidth, strokeColor); this.setColor(fillColor); return this; } }.getIns((int)15, (int)1, (int)0xFF000000, (int)0xFFEF9A9A));
				linear4.setBackground(new GradientDrawable() { public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) { this.setCornerRadius(radius); this.setStroke(strokeWidth, strokeColor); this.setColor(fillColor); return this; } }.getIns((int)15, (int)1, (int)0xFFEF9A9A, (int)0xFFEF9A9A));
				linear5.setBackground(new GradientDrawable() { public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) { this.setCornerRadius(radius); this.setStroke(strokeWidth, strokeColor); this.setColor(fillColor); return this; } }.getIns((int)15, (int)1, (int)0xFFEF9A9A, (int)0xFFEF9A9A));
				linear3.setBackground(new GradientDrawable() { public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) { this.setCornerRadius(radius); this.setStroke(strokeWidth, strokeColor); this.setColor(fillColor); return this; } }.getIns((int)15, (int)1, (int)0xFFEF9A9A, (int)0xFFEF9A9A));
				textview1.setVisibility(View.GONE);
				textview2.setVisibility(View.GONE);
				textview3.setVisibility(View.GONE);
				textview4.setVisibility(View.VISIBLE);
			}
		});
		
		linear5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(textview3, "ScaleY", 0, 1);
				objectAnimator.setInterpolator(new BounceInterpolator());
				objectAnimator.setDuration(1000);
				objectAnimator.start();
				viewpager1.setCurrentItem(3);
				linear5.setBackground(new GradientDrawable() { public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) { this.setCornerRadius(radius); this.setStroke(strokeWidth, strokeColor); this.setColor(fillColor); return this; } }.getIns((int)15, (int)1, (int)0xFF000000, (int)0xFFEF9A9A));
				linear4.setBackground(new GradientDrawable() { public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) { this.setCornerRadius(radius); this.setStroke(strokeWidth, strokeColor); this.setColor(fillColor); return this; } }.getIns((int)15, (int)1, (int)0xFFEF9A9A, (int)0xFFEF9A9A));
				linear3.setBackground(new GradientDrawable() { public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) { this.setCornerRadius(radius); this.setStroke(strokeWidth, strokeColor); this.setColor(fillColor); return this; } }.getIns((int)15, (int)1, (int)0xFFEF9A9A, (int)0xFFEF9A9A));
				linear6.setBackground(new GradientDrawable() { public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) { this.setCornerRadius(radius); this.setStroke(strokeWidth, strokeColor); this.setColor(fillColor); return this; } }.getIns((int)15, (int)1, (int)0xFFEF9A9A, (int)0xFFEF9A9A));
				textview1.setVisibility(View.GONE);
				textview2.setVisibility(View.GONE);
				textview3.setVisibility(View.VISIBLE);
				textview4.setVisibility(View.GONE);
			}
		});
		
		// Sets an explicit class on the shared Intent and starts FabuActivity. That class stays on
		// lin afterwards, which is why the update button clears the component.
		_fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				lin.setClass(getApplicationContext(), FabuActivity.class);
				startActivity(lin);
			}
		});
		
		// The second callback argument is used as the response body. Any text other than the fixed
		// no-announcement string is shown word for word as the dialog subtitle.
		_jcgg2_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				// isDestroyed stops a reply that arrives after the activity is gone from opening a
				// dialog on a window that no longer exists, which would fail.
				if (!_response.equals("暂无公告") && !isDestroyed()) {
					// A new local dialog is built for each reply; its single button only dismisses
					// it.
					final FlatDialog fl = new FlatDialog(HomoActivity.this);
					fl.setIcon(R.drawable.gonggao2);
					fl.setFirstButtonColor(0xFFF06292);
					fl.setBackgroundColor(0xFFFF80AB);
					fl.setTitle("公告:");
					fl.setSubtitle(_response);
					fl.setFirstButtonText("已读");
					fl.withFirstButtonListner(new View.OnClickListener() {
						@Override
						public void onClick(View _view) {
							fl.dismiss();
						}
					});
					fl.show();
				}
			}
			
			// Request errors are ignored, so a failed call shows nothing.
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
		
		// The two requests run independently and their replies can arrive in either order. Each
		// listener builds its own dialog, so both dialogs can appear.
		_jcgx2_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				// Any failure here ends in the empty catch and leaves the screen unchanged,
				// whether it is bad JSON, a missing key (toString on a null value) or a
				// non-numeric version.
				try {
					// With Gson's default handling of Object values, JSON numbers come back as
					// Double. Calling toString and then parseDouble accepts both forms, so 1.2 and
					// "1.2" both pass.
					jcgx = new Gson().fromJson(_response, new TypeToken<HashMap<String, Object>>(){}.getType());
					// Only a version strictly above 1.1 opens the dialog: 1.1 itself does not,
					// while 1.2 does.
					if (Double.parseDouble(jcgx.get("version").toString()) > 1.1d && !isDestroyed()) {
						final FlatDialog gengxin = new FlatDialog(HomoActivity.this);
						gengxin.setIcon(R.drawable.gengxin2);
						gengxin.setFirstButtonColor(0xFFEF9A9A);
						gengxin.setSecondButtonColor(0xFFEF9A9A);
						gengxin.setBackgroundColor(0xFFF44336);
						gengxin.setTitle("检测到新版本:");
						// The content key is read now. The link key is read later, when the update
						// button is pressed.
						gengxin.setSubtitle(jcgx.get("content").toString());
						gengxin.setFirstButtonText("更新");
						gengxin.setSecondButtonText("取消");
						gengxin.withFirstButtonListner(new View.OnClickListener() {
							@Override
							public void onClick(View _view) {
								// Clearing the component drops the explicit class left by the
								// floating button. An Intent with a component set goes to that
								// activity and ignores the view action, so the link would not
								// open.
								lin.setComponent(null);
								lin.setData(Uri.parse(jcgx.get("link").toString()));
								lin.setAction(Intent.ACTION_VIEW);
								// This button leaves the dialog open after starting the viewer;
								// only the cancel button dismisses it.
								startActivity(lin);
							}
						});
						gengxin.withSecondButtonListner(new View.OnClickListener() {
							@Override
							public void onClick(View _view) {
								gengxin.dismiss();
							}
						});
						gengxin.show();
					}
				}
				catch (Exception e) {
					
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
	}
	
	/**
	 * Runs after initialize, because it uses the bound views, request helpers and listeners.
	 */
	private void initializeLogic() {
		// The tab count of 4 matches the four positions that getItem handles.
		viewpager1.setAdapter(new MyFragmentAdapter(getApplicationContext(), getSupportFragmentManager(), 4));
		// The starting state marks box 0 as selected. The other boxes use stroke width 0 here,
		// unlike the 1-pixel matching stroke that later repaints give them.
		linear3.setBackground(new GradientDrawable() { public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) { this.setCornerRadius(radius); this.setStroke(strokeWidth, strokeColor); this.setColor(fillColor); return this; } }.getIns((int)15, (int)1, (int)0xFF000000, (int)0xFFEF9A9A));
		linear4.setBackground(new GradientDrawable() { public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) { this.setCornerRadius(radius); this.setStroke(strokeWidth, strokeColor); this.setColor(fillColor); return this; } }.getIns((int)15, (int)0, (int)0xFF000000, (int)0xFFEF9A9A));
		linear5.setBackground(new GradientDrawable() { public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) { this.setCornerRadius(radius); this.setStroke(strokeWidth, strokeColor); this.setColor(fillColor); return this; } }.getIns((int)15, (int)0, (int)0xFF000000, (int)0xFFEF9A9A));
		linear6.setBackground(new GradientDrawable() { public GradientDrawable getIns(int radius, int strokeWidth, int strokeColor, int fillColor) { this.setCornerRadius(radius); this.setStroke(strokeWidth, strokeColor); this.setColor(fillColor); return this; } }.getIns((int)15, (int)0, (int)0xFF000000, (int)0xFFEF9A9A));
		// textview1 stays visible for page 0, and the other three labels start hidden.
		textview2.setVisibility(View.GONE);
		textview3.setVisibility(View.GONE);
		textview4.setVisibility(View.GONE);
		// Hidden at start, because page 0 is showing and only page 1 shows the button.
		_fab.hide();
		_fab.setSize(FloatingActionButton.SIZE_AUTO);
		jcgg.put("id", "YOUR_APP_ID");
		jcgg.put("api", "w");
		// Parameters are attached before startRequestNetwork sends them with the POST; the body
		// argument itself is an empty string.
		jcgg2.setParams(jcgg, RequestNetworkController.REQUEST_PARAM);
		jcgg2.startRequestNetwork("POST", "http://app-server.example/api/gg.php", "", _jcgg2_request_listener);
		// jcgx is filled here as request parameters and later overwritten by the reply.
		jcgx.put("id", "YOUR_APP_ID");
		jcgx.put("api", "w");
		jcgx2.setParams(jcgx, RequestNetworkController.REQUEST_PARAM);
		jcgx2.startRequestNetwork("POST", "https://app-server.example/api/gx.php", "", _jcgx2_request_listener);
		// Mourning mode: show the whole screen in grayscale
		if (sharedPreferences.getString("悼念", "").equals("开")) {
			// Saturation 0 makes the whole window gray. The flag is on only when the stored string
			// equals the exact on value; a missing key falls back to an empty string, which keeps
			// it off.
			setGrayScheme(0);
			_ewai();
		}
	}
	public void _ewai() {
	}
	
	
	/**
	 * Creates each page's fragment by position. FragmentStatePagerAdapter may destroy off-screen
	 * fragments and call getItem again later, so getItem returns a new instance on every call.
	 */
	public class MyFragmentAdapter extends FragmentStatePagerAdapter {
		Context context;
		int tabCount;
		/**
		 * tabCount fixes how many pages the ViewPager offers, and getCount returns it.
		 */
		public MyFragmentAdapter(Context context, FragmentManager manager, int tabCount) {
			super(manager);
			this.context = context;
			this.tabCount = tabCount;
		}
		
		@Override
		public int getCount() {
			return tabCount;
		}
		
		/**
		 * Pages have no titles here; the tab row is made of the four boxes instead.
		 */
		@Override
		public CharSequence getPageTitle(int pos) {
			return null;
		}
		
		/**
		 * Positions 0 to 3 map to four fragment classes, and getCount keeps requested positions
		 * inside that range.
		 */
		@Override
		public Fragment getItem(int pos) {
			
			if (pos == 0) {
				return new Homo1FragmentActivity();
				
			}
			if (pos == 1) {
				return new Homo2FragmentActivity();
				
			}
			if (pos == 2) {
				return new Homo3FragmentActivity();
				
			}
			if (pos == 3) {
				return new Homo4FragmentActivity();
				
			}
			
			return null;
		}
		
	}
	
	/**
	 * Applies a saturation matrix to the whole window by putting the decor view on a hardware
	 * layer whose paint carries the color filter. A value of 0 gives grayscale, 1 leaves colors
	 * unchanged and values in between mute them.
	 */
	private void setGrayScheme(int saturation) {
		View _decorView = getWindow().getDecorView();
		Paint _paint = new Paint();
		ColorMatrix _colorMatrix = new ColorMatrix();
		_colorMatrix.setSaturation(saturation);
		_paint.setColorFilter(new ColorMatrixColorFilter(_colorMatrix));
		_decorView.setLayerType(View.LAYER_TYPE_HARDWARE, _paint);
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels() {
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
