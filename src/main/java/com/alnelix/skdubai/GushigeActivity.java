/*
 * Shows a random poem fetched from a fixed URL. One GET runs on create and another on each button
 * tap, and each response body replaces the text in textview1. A failed request only toasts and
 * leaves the previous text in place.
 */
package com.alnelix.skdubai;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

public class GushigeActivity extends AppCompatActivity {
	
	private LinearLayout linear1;
	private TextView textview1;
	private Button button1;
	
	private RequestNetwork gushi;
	private RequestNetwork.RequestListener _gushi_request_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.gushige);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear1 = findViewById(R.id.linear1);
		textview1 = findViewById(R.id.textview1);
		button1 = findViewById(R.id.button1);
		gushi = new RequestNetwork(this);
		
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Uses the same URL as initializeLogic, so keep the two in step. No params are
				// set, so the URL goes out as written.
				gushi.startRequestNetwork(RequestNetworkController.GET, "http://wenan-api.example/wenan/suijigushi", "", _gushi_request_listener);
			}
		});
		
		_gushi_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				// The body is shown as it arrives, and an empty body blanks the view. An HTTP
				// error status never gets here, because the controller's body read throws and the
				// error branch runs instead.
				textview1.setText(_param2);
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				SketchwareUtil.showMessage(getApplicationContext(), "获取失败，请检查网络");
			}
		};
	}
	
	private void initializeLogic() {
		gushi.startRequestNetwork(RequestNetworkController.GET, "http://wenan-api.example/wenan/suijigushi", "", _gushi_request_listener);
	}
}
