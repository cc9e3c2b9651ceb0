/*
 * Shows a scrolling page of sixteen tappable category tiles and sends each tap on to
 * BaiwenkuActivity. onCreateView inflates the layout, then initialize binds every view and
 * registers one click handler per tile, and then initializeLogic styles the cards. Each handler
 * writes two strings, a display name under "文案名称" and an endpoint URL under "接口", into a private
 * SharedPreferences file, and then starts BaiwenkuActivity. The Intent carries no extras, so the
 * next screen gets the selection only through that store. Handlers fire only after onCreateView
 * has finished, so the preferences field is always set when they run.
 */
package com.alnelix.skdubai;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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

/**
 * Keeps one field for each view in homo1_fragment. All of them stay null until onCreateView runs
 * initialize, so no method that uses them may run before that.
 */
public class Homo1FragmentActivity extends Fragment {
	
	private ScrollView vscroll1;
	private LinearLayout linear1;
	private TextView textview1;
	private LinearLayout linear26;
	private LinearLayout linear2;
	private LinearLayout linear3;
	private LinearLayout linear4;
	private LinearLayout linear5;
	private LinearLayout linear6;
	private LinearLayout linear7;
	private LinearLayout linear8;
	/**
	 * These two cards and their inner layouts (linear27 and linear28) form the first row of tiles.
	 * They get the same styling as cards 1–14.
	 */
	private CardView cardview15;
	private CardView cardview16;
	private LinearLayout linear27;
	private ImageView imageview15;
	private TextView textview16;
	private LinearLayout linear28;
	private ImageView imageview16;
	private TextView textview17;
	private CardView cardview1;
	private CardView cardview2;
	private LinearLayout linear10;
	private ImageView imageview1;
	private TextView textview2;
	private LinearLayout linear11;
	private ImageView imageview2;
	private TextView textview3;
	private CardView cardview3;
	private CardView cardview4;
	private LinearLayout linear12;
	private ImageView imageview3;
	private TextView textview4;
	private LinearLayout linear13;
	private ImageView imageview4;
	private TextView textview5;
	private CardView cardview5;
	private CardView cardview6;
	private LinearLayout linear14;
	private ImageView imageview5;
	private TextView textview6;
	private LinearLayout linear15;
	private ImageView imageview6;
	private TextView textview7;
	private CardView cardview7;
	private CardView cardview8;
	private LinearLayout linear17;
	private ImageView imageview7;
	private TextView textview8;
	private LinearLayout linear16;
	private ImageView imageview8;
	private TextView textview9;
	private CardView cardview9;
	private CardView cardview10;
	private LinearLayout linear18;
	private ImageView imageview9;
	private TextView textview10;
	private LinearLayout linear19;
	private ImageView imageview10;
	private TextView textview11;
	private CardView cardview11;
	private CardView cardview12;
	private LinearLayout linear22;
	private ImageView imageview11;
	private TextView textview12;
	private LinearLayout linear23;
	private ImageView imageview12;
	private TextView textview13;
	private CardView cardview13;
	private CardView cardview14;
	private LinearLayout linear24;
	private ImageView imageview13;
	private TextView textview14;
	private LinearLayout linear25;
	private ImageView imageview14;
	private TextView textview15;
	
	/**
	 * A single Intent shared by all sixteen handlers. Each handler calls setClass again before
	 * starting, so the target is always BaiwenkuActivity. No extras are ever added, so reusing the
	 * Intent carries nothing over from one tap to the next.
	 */
	private Intent intent = new Intent();
	/**
	 * Assigned in initialize and read only inside the click handlers. Any screen that wants the
	 * saved selection must open the same file name in the same mode.
	 */
	private SharedPreferences sharedPreferences;
	
	@Override
	@NonNull
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself. Passing true would attach it twice. Passing container still lets the root's
		// layout params resolve against the parent.
		View _view = inflater.inflate(R.layout.homo1_fragment, container, false);
		// This order is required: initializeLogic dereferences the card fields, which stay null
		// until initialize has run.
		initialize(savedInstanceState, _view);
		initializeLogic();
		return _view;
	}
	
	/**
	 * Looks up each view by id in the just-inflated tree. A missing id yields null, which would
	 * surface later as a NullPointerException at setOnClickListener or in initializeLogic. The
	 * method then opens the preferences file and wires the sixteen handlers.
	 */
	private void initialize(Bundle _savedInstanceState, View _view) {
		vscroll1 = _view.findViewById(R.id.vscroll1);
		linear1 = _view.findViewById(R.id.linear1);
		textview1 = _view.findViewById(R.id.textview1);
		linear26 = _view.findViewById(R.id.linear26);
		linear2 = _view.findViewById(R.id.linear2);
		linear3 = _view.findViewById(R.id.linear3);
		linear4 = _view.findViewById(R.id.linear4);
		linear5 = _view.findViewById(R.id.linear5);
		linear6 = _view.findViewById(R.id.linear6);
		linear7 = _view.findViewById(R.id.linear7);
		linear8 = _view.findViewById(R.id.linear8);
		cardview15 = _view.findViewById(R.id.cardview15);
		cardview16 = _view.findViewById(R.id.cardview16);
		linear27 = _view.findViewById(R.id.linear27);
		imageview15 = _view.findViewById(R.id.imageview15);
		textview16 = _view.findViewById(R.id.textview16);
		linear28 = _view.findViewById(R.id.linear28);
		imageview16 = _view.findViewById(R.id.imageview16);
		textview17 = _view.findViewById(R.id.textview17);
		cardview1 = _view.findViewById(R.id.cardview1);
		cardview2 = _view.findViewById(R.id.cardview2);
		linear10 = _view.findViewById(R.id.linear10);
		imageview1 = _view.findViewById(R.id.imageview1);
		textview2 = _view.findViewById(R.id.textview2);
		linear11 = _view.findViewById(R.id.linear11);
		imageview2 = _view.findViewById(R.id.imageview2);
		textview3 = _view.findViewById(R.id.textview3);
		cardview3 = _view.findViewById(R.id.cardview3);
		cardview4 = _view.findViewById(R.id.cardview4);
		linear12 = _view.findViewById(R.id.linear12);
		imageview3 = _view.findViewById(R.id.imageview3);
		textview4 = _view.findViewById(R.id.textview4);
		linear13 = _view.findViewById(R.id.linear13);
		imageview4 = _view.findViewById(R.id.imageview4);
		textview5 = _view.findViewById(R.id.textview5);
		cardview5 = _view.findViewById(R.id.cardview5);
		cardview6 = _view.findViewById(R.id.cardview6);
		linear14 = _view.findViewById(R.id.linear14);
		imageview5 = _view.findViewById(R.id.imageview5);
		textview6 = _view.findViewById(R.id.textview6);
		linear15 = _view.findViewById(R.id.linear15);
		imageview6 = _view.findViewById(R.id.imageview6);
		textview7 = _view.findViewById(R.id.textview7);
		cardview7 = _view.findViewById(R.id.cardview7);
		cardview8 = _view.findViewById(R.id.cardview8);
		linear17 = _view.findViewById(R.id.linear17);
		imageview7 = _view.findViewById(R.id.imageview7);
		textview8 = _view.findViewById(R.id.textview8);
		linear16 = _view.findViewById(R.id.linear16);
		imageview8 = _view.findViewById(R.id.imageview8);
		textview9 = _view.findViewById(R.id.textview9);
		cardview9 = _view.findViewById(R.id.cardview9);
		cardview10 = _view.findViewById(R.id.cardview10);
		linear18 = _view.findViewById(R.id.linear18);
		imageview9 = _view.findViewById(R.id.imageview9);
		textview10 = _view.findViewById(R.id.textview10);
		linear19 = _view.findViewById(R.id.linear19);
		imageview10 = _view.findViewById(R.id.imageview10);
		textview11 = _view.findViewById(R.id.textview11);
		cardview11 = _view.findViewById(R.id.cardview11);
		cardview12 = _view.findViewById(R.id.cardview12);
		linear22 = _view.findViewById(R.id.linear22);
		imageview11 = _view.findViewById(R.id.imageview11);
		textview12 = _view.findViewById(R.id.textview12);
		linear23 = _view.findViewById(R.id.linear23);
		imageview12 = _view.findViewById(R.id.imageview12);
		textview13 = _view.findViewById(R.id.textview13);
		cardview13 = _view.findViewById(R.id.cardview13);
		cardview14 = _view.findViewById(R.id.cardview14);
		linear24 = _view.findViewById(R.id.linear24);
		imageview13 = _view.findViewById(R.id.imageview13);
		textview14 = _view.findViewById(R.id.textview14);
		linear25 = _view.findViewById(R.id.linear25);
		imageview14 = _view.findViewById(R.id.imageview14);
		textview15 = _view.findViewById(R.id.textview15);
		// getContext() is non-null here because onCreateView runs only while the fragment is
		// attached to its host. MODE_PRIVATE keeps the file readable only by this app.
		sharedPreferences = getContext().getSharedPreferences("文", Activity.MODE_PRIVATE);
		
		// Every handler follows the same pattern: two separate edits, each saved with commit,
		// which writes synchronously on the main thread before returning. Both keys are therefore
		// on disk before startActivity runs. Between the two commits the store briefly pairs the
		// new name with the previous URL.
		linear27.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				sharedPreferences.edit().putString("文案名称", "随机古诗").commit();
				sharedPreferences.edit().putString("接口", "http://wenan-api.example/wenan/suijigushi").commit();
				// The application context serves only to resolve the component for setClass. The
				// launch goes through Fragment.startActivity, which uses the host activity, so no
				// new-task flag is needed.
				intent.setClass(getContext().getApplicationContext(), BaiwenkuActivity.class);
				startActivity(intent);
			}
		});
		
		// This second tile of the first row writes the same two keys with its own name and
		// endpoint. A later tap overwrites both values, so only the latest selection stays stored.
		linear28.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				sharedPreferences.edit().putString("文案名称", "文艺").commit();
				sharedPreferences.edit().putString("接口", "http://wenan-api.example/wenan/wenyi").commit();
				intent.setClass(getContext().getApplicationContext(), BaiwenkuActivity.class);
				startActivity(intent);
			}
		});
		
		// From here on, each handler is attached to the inner LinearLayout of a card, not to the
		// CardView. The tap area is the inner layout's bounds.
		linear10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				sharedPreferences.edit().putString("文案名称", "一言").commit();
				sharedPreferences.edit().putString("接口", "http://wenan-api.example/wenan/yiyan").commit();
				intent.setClass(getContext().getApplicationContext(), BaiwenkuActivity.class);
				startActivity(intent);
			}
		});
		
		// This is the same flow as above, with only the two stored strings changing.
		linear11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				sharedPreferences.edit().putString("文案名称", "情话").commit();
				sharedPreferences.edit().putString("接口", "http://wenan-api.example/wenan/qinghua").commit();
				intent.setClass(getContext().getApplicationContext(), BaiwenkuActivity.class);
				startActivity(intent);
			}
		});
		
		// The name and URL pairing is set by hand in each handler. Changing one without the other
		// makes the next screen's title disagree with the content it loads.
		linear12.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				sharedPreferences.edit().putString("文案名称", "励志").commit();
				sharedPreferences.edit().putString("接口", "http://wenan-api.example/wenan/lizhi").commit();
				intent.setClass(getContext().getApplicationContext(), BaiwenkuActivity.class);
				startActivity(intent);
			}
		});
		
		// This handler repeats the pattern for the second tile of this row.
		linear13.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				sharedPreferences.edit().putString("文案名称", "彩虹屁").commit();
				sharedPreferences.edit().putString("接口", "http://wenan-api.example/wenan/caihongpi").commit();
				intent.setClass(getContext().getApplicationContext(), BaiwenkuActivity.class);
				startActivity(intent);
			}
		});
		
		// The same write-then-launch sequence as the handlers above.
		linear14.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				sharedPreferences.edit().putString("文案名称", "毒鸡汤").commit();
				sharedPreferences.edit().putString("接口", "http://wenan-api.example/wenan/dujitang").commit();
				intent.setClass(getContext().getApplicationContext(), BaiwenkuActivity.class);
				startActivity(intent);
			}
		});
		
		// The second tile of this row follows the same two-commit sequence.
		linear15.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				sharedPreferences.edit().putString("文案名称", "英文美句").commit();
				sharedPreferences.edit().putString("接口", "http://wenan-api.example/wenan/yingwenwenan").commit();
				intent.setClass(getContext().getApplicationContext(), BaiwenkuActivity.class);
				startActivity(intent);
			}
		});
		
		// linear17 is wired before linear16, which matches their order in the field list. The
		// order of registration does not affect behaviour.
		linear17.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				sharedPreferences.edit().putString("文案名称", "治愈").commit();
				sharedPreferences.edit().putString("接口", "http://wenan-api.example/wenan/zhiyu").commit();
				intent.setClass(getContext().getApplicationContext(), BaiwenkuActivity.class);
				startActivity(intent);
			}
		});
		
		// The URL path segment here does not follow the display name the way most other tiles do.
		// Both values are stored exactly as written.
		linear16.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				sharedPreferences.edit().putString("文案名称", "丧系").commit();
				sharedPreferences.edit().putString("接口", "http://wenan-api.example/wenan/shangganwenan").commit();
				intent.setClass(getContext().getApplicationContext(), BaiwenkuActivity.class);
				startActivity(intent);
			}
		});
		
		// This handler writes the fifth row's first selection.
		linear18.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				sharedPreferences.edit().putString("文案名称", "动漫台词").commit();
				sharedPreferences.edit().putString("接口", "http://wenan-api.example/wenan/dongmantaici").commit();
				intent.setClass(getContext().getApplicationContext(), BaiwenkuActivity.class);
				startActivity(intent);
			}
		});
		
		// The same pattern applies. linear20 and linear21 do not exist in this fragment, so the
		// numbering jumps to linear22 next.
		linear19.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				sharedPreferences.edit().putString("文案名称", "影视台词").commit();
				sharedPreferences.edit().putString("接口", "http://wenan-api.example/wenan/yingshitaici").commit();
				intent.setClass(getContext().getApplicationContext(), BaiwenkuActivity.class);
				startActivity(intent);
			}
		});
		
		// This handler writes the sixth row's first selection.
		linear22.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				sharedPreferences.edit().putString("文案名称", "名人名言").commit();
				sharedPreferences.edit().putString("接口", "http://wenan-api.example/wenan/mingrenmingyan").commit();
				intent.setClass(getContext().getApplicationContext(), BaiwenkuActivity.class);
				startActivity(intent);
			}
		});
		
		// This is the sixth row's second tile, with the same two commits followed by a launch.
		linear23.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				sharedPreferences.edit().putString("文案名称", "古风").commit();
				sharedPreferences.edit().putString("接口", "http://wenan-api.example/wenan/gufengwenan").commit();
				intent.setClass(getContext().getApplicationContext(), BaiwenkuActivity.class);
				startActivity(intent);
			}
		});
		
		// This handler writes the last row's first selection.
		linear24.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				sharedPreferences.edit().putString("文案名称", "游戏语录").commit();
				sharedPreferences.edit().putString("接口", "http://wenan-api.example/wenan/youxi").commit();
				intent.setClass(getContext().getApplicationContext(), BaiwenkuActivity.class);
				startActivity(intent);
			}
		});
		
		// This is the final tile. Like every other handler, it leaves both keys holding its own
		// values after the tap.
		linear25.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				sharedPreferences.edit().putString("文案名称", "人间散文集").commit();
				sharedPreferences.edit().putString("接口", "http://wenan-api.example/wenan/renjiansanwenji").commit();
				intent.setClass(getContext().getApplicationContext(), BaiwenkuActivity.class);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Applies one style to all sixteen cards: an opaque background colour in #AARRGGBB form (alpha
	 * FF), a corner radius and an elevation. CardView takes both numbers in pixels, not dp, so on
	 * a screen with density 3.0 a radius of 20 looks about 6.7 dp.
	 */
	private void initializeLogic() {
		// Color.parseColor accepts the eight-digit form with alpha first. A malformed string would
		// throw IllegalArgumentException when the view is created.
		cardview1.setCardBackgroundColor(Color.parseColor("#FFFFB3A7"));
		cardview1.setRadius(20);
		cardview1.setCardElevation(5);
		cardview2.setCardBackgroundColor(Color.parseColor("#FFFFB3A7"));
		cardview2.setRadius(20);
		cardview2.setCardElevation(5);
		cardview3.setCardBackgroundColor(Color.parseColor("#FFFFB3A7"));
		cardview3.setRadius(20);
		cardview3.setCardElevation(5);
		cardview4.setCardBackgroundColor(Color.parseColor("#FFFFB3A7"));
		cardview4.setRadius(20);
		cardview4.setCardElevation(5);
		cardview5.setCardBackgroundColor(Color.parseColor("#FFFFB3A7"));
		cardview5.setRadius(20);
		cardview5.setCardElevation(5);
		cardview6.setCardBackgroundColor(Color.parseColor("#FFFFB3A7"));
		cardview6.setRadius(20);
		cardview6.setCardElevation(5);
		cardview7.setCardBackgroundColor(Color.parseColor("#FFFFB3A7"));
		cardview7.setRadius(20);
		cardview7.setCardElevation(5);
		cardview8.setCardBackgroundColor(Color.parseColor("#FFFFB3A7"));
		cardview8.setRadius(20);
		cardview8.setCardElevation(5);
		cardview9.setCardBackgroundColor(Color.parseColor("#FFFFB3A7"));
		cardview9.setRadius(20);
		cardview9.setCardElevation(5);
		cardview10.setCardBackgroundColor(Color.parseColor("#FFFFB3A7"));
		cardview10.setRadius(20);
		cardview10.setCardElevation(5);
		cardview11.setCardBackgroundColor(Color.parseColor("#FFFFB3A7"));
		cardview11.setRadius(20);
		cardview11.setCardElevation(5);
		cardview12.setCardBackgroundColor(Color.parseColor("#FFFFB3A7"));
		cardview12.setRadius(20);
		cardview12.setCardElevation(5);
		cardview13.setCardBackgroundColor(Color.parseColor("#FFFFB3A7"));
		cardview13.setRadius(20);
		cardview13.setCardElevation(5);
		cardview14.setCardBackgroundColor(Color.parseColor("#FFFFB3A7"));
		cardview14.setRadius(20);
		cardview14.setCardElevation(5);
		// Cards 15 and 16 are styled last, but they are the first row on screen. Their order here
		// has no visible effect because every card gets identical values.
		cardview15.setCardBackgroundColor(Color.parseColor("#FFFFB3A7"));
		cardview15.setRadius(20);
		cardview15.setCardElevation(5);
		cardview16.setCardBackgroundColor(Color.parseColor("#FFFFB3A7"));
		cardview16.setRadius(20);
		cardview16.setCardElevation(5);
	}
}
