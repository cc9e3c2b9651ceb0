/*
 * Publishes a new text post under the signed-in account. The text and an optional image URL are
 * packed into a small JSON object. That object travels as the single "content" form field, next to
 * the account read from the "百文坊" preferences and a fixed category. The screen closes only when
 * the server answers exactly "发布成功"; any other reply is just toasted.
 */
package com.alnelix.skdubai;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import java.util.HashMap;

public class FabuActivity extends AppCompatActivity {
	
	/**
	 * Both maps are kept across taps and overwritten key by key, so a resend carries the current
	 * field values.
	 */
	private HashMap<String, Object> post = new HashMap<>();
	private HashMap<String, Object> content = new HashMap<>();
	
	private LinearLayout linear1;
	private TextView textview1;
	private EditText edittext1;
	private EditText edittext2;
	private Button button1;
	
	private SharedPreferences prefs;
	private RequestNetwork fabu;
	private RequestNetwork.RequestListener _fabu_request_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.fabu);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear1 = findViewById(R.id.linear1);
		textview1 = findViewById(R.id.textview1);
		edittext1 = findViewById(R.id.edittext1);
		edittext2 = findViewById(R.id.edittext2);
		button1 = findViewById(R.id.button1);
		prefs = getSharedPreferences("百文坊", Activity.MODE_PRIVATE);
		fabu = new RequestNetwork(this);
		
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (edittext1.getText().toString().equals("")) {
					SketchwareUtil.showMessage(getApplicationContext(), "请输入文案内容");
				}
				else {
					// The content is a JSON string of its own, in the form that Homo2FragmentActivity parses.
					content.put("文案内容", edittext1.getText().toString());
					// The image field is not checked, so an empty one is sent as an empty string.
					content.put("img1", edittext2.getText().toString());
					post.put("id", "YOUR_APP_ID");
					post.put("api", "w");
					post.put("category", "百文享");
					post.put("user", prefs.getString("账号", ""));
					post.put("password", prefs.getString("密码", ""));
					// Gson escapes the text into a JSON string. encode then percent-encodes the
					// whole JSON as one value, so a brace goes out as %7B and a quote as %22.
					post.put("content", new Gson().toJson(content));
					fabu.setParams(post, RequestNetworkController.REQUEST_PARAM);
					fabu.startRequestNetwork(RequestNetworkController.POST, "https://posts.example/api/add_post.php", "", _fabu_request_listener);
				}
			}
		});
		
		_fabu_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				SketchwareUtil.showMessage(getApplicationContext(), _param2);
				// The match is exact, so a reply with any extra whitespace around it keeps the
				// screen open.
				if (_param2.equals("发布成功")) {
					finish();
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				SketchwareUtil.showMessage(getApplicationContext(), "连接服务器超时…");
			}
		};
	}
	
	private void initializeLogic() {
	}
}
