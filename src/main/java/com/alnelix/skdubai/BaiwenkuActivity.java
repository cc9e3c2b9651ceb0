/*
 * Shows one text fetched from a URL that an earlier screen saved. The title and the URL both come
 * from the "文" preferences. The text is fetched with a GET on create and again on each button tap,
 * and the raw response body replaces the text view each time. A failed request only toasts and
 * keeps the text already shown.
 */
package com.alnelix.skdubai;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

public class BaiwenkuActivity extends AppCompatActivity {
	
	private LinearLayout linear1;
	private TextView textview1;
	private TextView textview2;
	private Button button1;
	
	private SharedPreferences wen;
	private RequestNetwork wenan;
	private RequestNetwork.RequestListener _wenan_request_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.baiwenku);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear1 = findViewById(R.id.linear1);
		textview1 = findViewById(R.id.textview1);
		textview2 = findViewById(R.id.textview2);
		button1 = findViewById(R.id.button1);
		// The file that Homo1FragmentActivity writes the chosen category to.
		wen = getSharedPreferences("文", Activity.MODE_PRIVATE);
		wenan = new RequestNetwork(this);
		
		// The click handler reads _wenan_request_listener only when tapped, and by then the
		// assignment below has run. initializeLogic also runs after initialize, so it never sends
		// a null listener.
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// With no saved URL, the empty string reaches new URL in the controller, which
				// throws, so the tap ends in the failure toast.
				wenan.startRequestNetwork(RequestNetworkController.GET, wen.getString("接口", ""), "", _wenan_request_listener);
			}
		});
		
		_wenan_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				textview2.setText(_param2);
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				SketchwareUtil.showMessage(getApplicationContext(), "获取失败，请检查网络");
			}
		};
	}
	
	private void initializeLogic() {
		textview1.setText(wen.getString("文案名称", ""));
		wenan.startRequestNetwork(RequestNetworkController.GET, wen.getString("接口", ""), "", _wenan_request_listener);
	}
}
