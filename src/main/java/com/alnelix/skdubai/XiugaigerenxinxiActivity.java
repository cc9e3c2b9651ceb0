/*
 * Edits the profile of the signed-in account. The form starts from the nickname, QQ and signature
 * cached in the "百文坊" preferences. A tap posts them with the saved credentials, and only the exact
 * reply "修改成功" updates the cached copies and closes the screen. Any other reply is toasted and
 * leaves both the cache and the form as they are.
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

import java.util.HashMap;

public class XiugaigerenxinxiActivity extends AppCompatActivity {
	
	/**
	 * Kept across taps; every send overwrites all seven keys, so nothing from an earlier attempt
	 * lingers.
	 */
	private HashMap<String, Object> info = new HashMap<>();
	
	private LinearLayout linear1;
	private TextView textview1;
	private EditText edittext1;
	private EditText edittext2;
	private EditText edittext3;
	private Button button1;
	
	private SharedPreferences prefs;
	private RequestNetwork set;
	private RequestNetwork.RequestListener _set_request_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.xiugaigerenxinxi);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear1 = findViewById(R.id.linear1);
		textview1 = findViewById(R.id.textview1);
		edittext1 = findViewById(R.id.edittext1);
		edittext2 = findViewById(R.id.edittext2);
		edittext3 = findViewById(R.id.edittext3);
		button1 = findViewById(R.id.button1);
		prefs = getSharedPreferences("百文坊", Activity.MODE_PRIVATE);
		set = new RequestNetwork(this);
		
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Only the nickname is required. Empty QQ and signature fields are sent as empty
				// strings and, on success, cached as such.
				if (edittext1.getText().toString().equals("")) {
					SketchwareUtil.showMessage(getApplicationContext(), "请输入昵称");
				}
				else {
					info.put("id", "YOUR_APP_ID");
					info.put("api", "w");
					// The stored account and password identify the user; if they were never saved,
					// these go out empty.
					info.put("user", prefs.getString("账号", ""));
					info.put("password", prefs.getString("密码", ""));
					info.put("name", edittext1.getText().toString());
					info.put("QQ", edittext2.getText().toString());
					info.put("signature", edittext3.getText().toString());
					set.setParams(info, RequestNetworkController.REQUEST_PARAM);
					set.startRequestNetwork(RequestNetworkController.POST, "https://app-backend.example/api/set.php", "", _set_request_listener);
				}
			}
		});
		
		_set_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				SketchwareUtil.showMessage(getApplicationContext(), _param2);
				if (_param2.equals("修改成功")) {
					// The three values are cached only after the success reply, so a failed save
					// never changes what the form shows next time.
					prefs.edit().putString("昵称", edittext1.getText().toString()).commit();
					prefs.edit().putString("QQ", edittext2.getText().toString()).commit();
					prefs.edit().putString("个性签名", edittext3.getText().toString()).commit();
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
		// Homo4FragmentActivity stores these from the account each time it loads it.
		edittext1.setText(prefs.getString("昵称", ""));
		edittext2.setText(prefs.getString("QQ", ""));
		edittext3.setText(prefs.getString("个性签名", ""));
	}
}
