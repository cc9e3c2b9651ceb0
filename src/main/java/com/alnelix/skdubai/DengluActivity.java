/*
 * Logs in with the typed account and password, or skips the form when an account is already saved.
 * A tap posts the credentials as form fields, and the JSON reply decides the outcome. Only a reply
 * object with a "user" key saves both fields to the "百文坊" preferences and replaces this screen
 * with HomoActivity. Every other reply, parsable or not, is shown as a toast and the form stays.
 */
package com.alnelix.skdubai;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class DengluActivity extends AppCompatActivity {
	
	/**
	 * Reused for every tap: each send overwrites the same four keys, and the controller encodes
	 * the map before its thread starts.
	 */
	private HashMap<String, Object> login = new HashMap<>();
	private Intent intent = new Intent();
	
	private LinearLayout linear1;
	private TextView textview1;
	private EditText edittext1;
	private EditText edittext2;
	private Button button1;
	
	private SharedPreferences prefs;
	private RequestNetwork loginRequest;
	private RequestNetwork.RequestListener _loginRequest_request_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.denglu);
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
		loginRequest = new RequestNetwork(this);
		
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Both fields are checked only for emptiness, so a single space counts as input.
				if (edittext1.getText().toString().equals("") || edittext2.getText().toString().equals("")) {
					SketchwareUtil.showMessage(getApplicationContext(), "请输入账号和密码");
				}
				else {
					login.put("id", "YOUR_APP_ID");
					login.put("api", "w");
					login.put("user", edittext1.getText().toString());
					login.put("password", edittext2.getText().toString());
					loginRequest.setParams(login, RequestNetworkController.REQUEST_PARAM);
					loginRequest.startRequestNetwork(RequestNetworkController.POST, "https://app-backend.example/api/get.php", "", _loginRequest_request_listener);
				}
			}
		});
		
		_loginRequest_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				try {
					// An empty body makes Gson return null, so containsKey throws and the catch
					// toasts the body. Text that is not a JSON object throws here and ends the
					// same way.
					HashMap<String, Object> user = new Gson().fromJson(_response, new TypeToken<HashMap<String, Object>>(){}.getType());
					if (user.containsKey("user")) {
						// The typed values are saved, not anything from the reply. The publish,
						// profile and password screens send these two on each account call.
						prefs.edit().putString("账号", edittext1.getText().toString()).commit();
						prefs.edit().putString("密码", edittext2.getText().toString()).commit();
						intent.setClass(getApplicationContext(), HomoActivity.class);
						startActivity(intent);
						// finish removes the login screen, so Back from the home screen does not
						// return to it.
						finish();
					}
					else {
						SketchwareUtil.showMessage(getApplicationContext(), _response);
					}
				} catch (Exception e) {
					SketchwareUtil.showMessage(getApplicationContext(), _response);
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				SketchwareUtil.showMessage(getApplicationContext(), "连接服务器超时…");
			}
		};
	}
	
	private void initializeLogic() {
		// A saved account goes straight to the home screen; logout clears it.
		if (!prefs.getString("账号", "").equals("")) {
			intent.setClass(getApplicationContext(), HomoActivity.class);
			startActivity(intent);
			finish();
		}
	}
}
