/*
 * Lets the user pick one of two payment codes. Each button stores its own image URL under "捐助" in
 * the "百文坊" preferences, then opens Juanzhu2Activity. The last tap always decides which value that
 * screen finds.
 */
package com.alnelix.skdubai;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class JuanzhuActivity extends AppCompatActivity {
	
	/**
	 * One intent serves both buttons. setClass points it at the same screen each time, and it
	 * carries no extras because the choice travels through the preferences.
	 */
	private Intent intent = new Intent();
	
	private LinearLayout linear1;
	private TextView textview1;
	private Button button1;
	private Button button2;
	
	private SharedPreferences prefs;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.juanzhu);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear1 = findViewById(R.id.linear1);
		textview1 = findViewById(R.id.textview1);
		button1 = findViewById(R.id.button1);
		button2 = findViewById(R.id.button2);
		prefs = getSharedPreferences("百文坊", Activity.MODE_PRIVATE);
		
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Juanzhu2Activity shows the payment code stored under this key.
				prefs.edit().putString("捐助", "http://app-server.example/juanzhu/weixin.png").commit();
				intent.setClass(getApplicationContext(), Juanzhu2Activity.class);
				startActivity(intent);
			}
		});
		
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// commit finishes writing before startActivity runs, so the next screen cannot
				// read the value of an earlier tap.
				prefs.edit().putString("捐助", "http://app-server.example/juanzhu/zhifubao.png").commit();
				intent.setClass(getApplicationContext(), Juanzhu2Activity.class);
				startActivity(intent);
			}
		});
	}
	
	private void initializeLogic() {
	}
}
