/*
 * Shows one image whose URI is read from the "百文坊" preferences under "捐助", and renders the whole
 * window in grayscale when "悼念" holds "开". onCreate sets the layout, initialize binds the views
 * and prefs, and initializeLogic then loads the image and applies the gray filter. The deprecated
 * helpers below are standalone utilities that this class never calls.
 */
package com.alnelix.skdubai;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Random;

public class Juanzhu2Activity extends AppCompatActivity {
	
	
	private LinearLayout linear1;
	private ImageView imageview1;
	private TextView textview1;
	
	private SharedPreferences prefs;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.juanzhu2);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear1 = findViewById(R.id.linear1);
		imageview1 = findViewById(R.id.imageview1);
		textview1 = findViewById(R.id.textview1);
		prefs = getSharedPreferences("百文坊", Activity.MODE_PRIVATE);
	}
	
	private void initializeLogic() {
		// A missing "捐助" key reads as "", so an empty string is parsed into the Uri.
		Glide.with(getApplicationContext()).load(Uri.parse(prefs.getString("捐助", ""))).into(imageview1);
		// Only the exact string "开" turns on the gray scheme; any other value or a missing key
		// leaves colors as they are.
		if (prefs.getString("悼念", "").equals("开")) {
			setGrayScheme(0);
		}
	}
	
	public void _ewai() {
	}
	
	private void setGrayScheme(int saturation) {
		// Saturation 0 strips all color. Because the filter is set as the layer paint of the decor
		// view, it applies to everything drawn in the window.
		View decorView = getWindow().getDecorView();
		Paint gp = new Paint();
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(saturation);
		gp.setColorFilter(new ColorMatrixColorFilter(cm));
		decorView.setLayerType(View.LAYER_TYPE_HARDWARE, gp);
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// Coordinates are relative to the window, not the screen, so they exclude any offset of
		// the window itself.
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
		// Both bounds are inclusive: min 1 and max 6 give nextInt(6)+1, a value from 1 to 6. If
		// max is below min, the bound is not positive and nextInt throws IllegalArgumentException.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// Walks only the entries the sparse array holds and keeps those marked true, converting
		// each position to a double.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		// Converts dp to pixels with the current display density; 16 at density 2.0 gives 32.0.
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
