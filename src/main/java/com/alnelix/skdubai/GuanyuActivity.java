/*
 * Displays the guanyu layout and adds no behavior of its own; everything on the screen comes from
 * that layout.
 */
package com.alnelix.skdubai;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class GuanyuActivity extends AppCompatActivity {
	
	private LinearLayout linear1;
	private TextView textview1;
	private TextView textview2;
	private TextView textview3;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.guanyu);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	/**
	 * The views are bound into fields, but nothing here reads or changes them afterwards.
	 */
	private void initialize(Bundle _savedInstanceState) {
		linear1 = findViewById(R.id.linear1);
		textview1 = findViewById(R.id.textview1);
		textview2 = findViewById(R.id.textview2);
		textview3 = findViewById(R.id.textview3);
	}
	
	private void initializeLogic() {
	}
}
