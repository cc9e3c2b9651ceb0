/*
 * Shows a fixed menu of two styled cards, each opening its own activity when tapped. initialize
 * binds the views and sets the click handlers, and initializeLogic then styles the cards. Both
 * handlers share one Intent and change its target class before each start.
 */
package com.alnelix.skdubai;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

public class Homo3FragmentActivity extends Fragment {
	
	private LinearLayout linear1;
	private TextView textview1;
	private LinearLayout linear2;
	private LinearLayout linear5;
	private CardView cardview1;
	private LinearLayout linear4;
	private ImageView imageview1;
	private TextView textview2;
	private CardView cardview2;
	private LinearLayout linear6;
	private ImageView imageview2;
	private TextView textview3;
	
	/**
	 * One Intent serves both menu entries, which is why each handler sets the target class right
	 * before starting the activity.
	 */
	private Intent navIntent = new Intent();
	
	@Override
	@NonNull
	public View onCreateView(@NonNull LayoutInflater _inflater, @Nullable ViewGroup _container, @Nullable Bundle _savedInstanceState) {
		View _view = _inflater.inflate(R.layout.homo3_fragment, _container, false);
		initialize(_savedInstanceState, _view);
		initializeLogic();
		return _view;
	}
	
	private void initialize(Bundle _savedInstanceState, View _view) {
		linear1 = _view.findViewById(R.id.linear1);
		textview1 = _view.findViewById(R.id.textview1);
		linear2 = _view.findViewById(R.id.linear2);
		linear5 = _view.findViewById(R.id.linear5);
		cardview1 = _view.findViewById(R.id.cardview1);
		linear4 = _view.findViewById(R.id.linear4);
		imageview1 = _view.findViewById(R.id.imageview1);
		textview2 = _view.findViewById(R.id.textview2);
		cardview2 = _view.findViewById(R.id.cardview2);
		linear6 = _view.findViewById(R.id.linear6);
		imageview2 = _view.findViewById(R.id.imageview2);
		textview3 = _view.findViewById(R.id.textview3);
		
		// Tapping the first card's inner layout opens HengpingzimuActivity.
		linear4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navIntent.setClass(getContext().getApplicationContext(), HengpingzimuActivity.class);
				startActivity(navIntent);
			}
		});
		
		// Tapping the second card's inner layout opens GushigeActivity.
		linear6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navIntent.setClass(getContext().getApplicationContext(), GushigeActivity.class);
				startActivity(navIntent);
			}
		});
	}
	
	private void initializeLogic() {
		// Both cards get the same color, radius and elevation used for the post cards in the list
		// fragment.
		cardview1.setCardBackgroundColor(0xffffb3a7);
		cardview1.setRadius((float)20);
		cardview1.setCardElevation((float)5);
		cardview2.setCardBackgroundColor(0xffffb3a7);
		cardview2.setRadius((float)20);
		cardview2.setCardElevation((float)5);
	}
}
