/*
 * Changes the account's password. A tap sends the stored account and current password together
 * with the typed new one. On the exact reply "修改成功", the new password replaces the stored one and
 * the screen closes. Any other reply is toasted and the stored password stays as it was.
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

public class XiugaimimaActivity extends AppCompatActivity {
	
	/**
	 * Reused across taps; each send overwrites all five keys.
	 */
	private HashMap<String, Object> mima = new HashMap<>();
	
	private LinearLayout linear1;
	private TextView textview1;
	private EditText edittext1;
	private Button button1;
	
	private SharedPreferences prefs;
	private RequestNetwork password;
	private RequestNetwork.RequestListener _password_request_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.xiugaimima);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear1 = findViewById(R.id.linear1);
		textview1 = findViewById(R.id.textview1);
		edittext1 = findViewById(R.id.edittext1);
		button1 = findViewById(R.id.button1);
		prefs = getSharedPreferences("百文坊", Activity.MODE_PRIVATE);
		password = new RequestNetwork(this);
		
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The new password is checked only for emptiness, with no length or confirmation
				// check.
				if (edittext1.getText().toString().equals("")) {
					SketchwareUtil.showMessage(getApplicationContext(), "请输入新密码");
				}
				else {
					mima.put("id", "YOUR_APP_ID");
					mima.put("api", "w");
					mima.put("user", prefs.getString("账号", ""));
					// The old password comes from the preferences rather than the form, so the
					// user never retypes it.
					mima.put("password", prefs.getString("密码", ""));
					mima.put("newpassword", edittext1.getText().toString());
					password.setParams(mima, RequestNetworkController.REQUEST_PARAM);
					password.startRequestNetwork(RequestNetworkController.POST, "https://app-backend.example/api/password.php", "", _password_request_listener);
				}
			}
		});
		
		_password_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				// Every reply is toasted first, success included, before the exact comparison
				// decides whether to store and close.
				SketchwareUtil.showMessage(getApplicationContext(), _param2);
				if (_param2.equals("修改成功")) {
					// Every later call sends the stored password, so it must be the new one.
					prefs.edit().putString("密码", edittext1.getText().toString()).commit();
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
