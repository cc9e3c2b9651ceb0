/*
 * Turns typed text into a full-width scrolling caption. After a non-empty input is confirmed, the
 * screen switches to landscape, the input controls disappear, and the caption view takes the text
 * and starts scrolling.
 */
package com.alnelix.skdubai;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class HengpingzimuActivity extends AppCompatActivity {
	
	private LinearLayout linear1;
	private EditText edittext1;
	private Button button1;
	private TextView textview1;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.hengpingzimu);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear1 = findViewById(R.id.linear1);
		edittext1 = findViewById(R.id.edittext1);
		button1 = findViewById(R.id.button1);
		textview1 = findViewById(R.id.textview1);
		
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// An empty input stops here with a toast and leaves the orientation and all views
				// unchanged.
				if (edittext1.getText().toString().equals("")) {
					SketchwareUtil.showMessage(getApplicationContext(), "请输入字幕内容");
				}
				else {
					// The manifest keeps this screen through the turn, so the views keep their state.
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					// Nothing here shows the input and button again, so a visit shows one caption.
					// Hiding the edit text keeps its text, which the next step still reads.
					edittext1.setVisibility(View.GONE);
					button1.setVisibility(View.GONE);
					textview1.setText(edittext1.getText().toString());
					textview1.setVisibility(View.VISIBLE);
					// A marquee only scrolls while its view is selected.
					textview1.setSelected(true);
				}
			}
		});
	}
	
	private void initializeLogic() {
	}
}
