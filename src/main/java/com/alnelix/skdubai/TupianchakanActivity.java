/*
 * Shows a single image full-size. The URL is read from the "百文坊" preferences once on create, and
 * Glide loads it into the only view.
 */
package com.alnelix.skdubai;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

public class TupianchakanActivity extends AppCompatActivity {
	
	private ImageView imageview1;
	
	private SharedPreferences prefs;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.tupianchakan);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		imageview1 = findViewById(R.id.imageview1);
		prefs = getSharedPreferences("百文坊", Activity.MODE_PRIVATE);
	}
	
	/**
	 * Glide is given the application context, so the load follows the application's lifecycle
	 * rather than this activity's.
	 */
	private void initializeLogic() {
		// Homo2FragmentActivity writes the tapped post's image URL under this key.
		Glide.with(getApplicationContext()).load(Uri.parse(prefs.getString("查看图片", ""))).into(imageview1);
	}
}
