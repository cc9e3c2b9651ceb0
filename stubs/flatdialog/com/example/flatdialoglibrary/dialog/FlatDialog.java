/*
 * Stand-in for FlatDialog of the flat dialog library, which no registry here serves. It is a plain
 * dialog built in code: the icon, the title and the subtitle on the given background colour, and
 * one or two buttons with their text, colour and listener. Only the members that HomoActivity calls.
 */
package com.example.flatdialoglibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FlatDialog extends Dialog {
	
	private final LinearLayout root;
	private final ImageView icon;
	private final TextView title;
	private final TextView subtitle;
	private final Button firstButton;
	private final Button secondButton;
	
	public FlatDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		root.setPadding(pad, pad, pad, pad);
		icon = new ImageView(context);
		root.addView(icon, new LinearLayout.LayoutParams(pad * 4, pad * 4));
		title = new TextView(context);
		title.setTextColor(Color.WHITE);
		title.setTextSize(20);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		root.addView(title);
		subtitle = new TextView(context);
		subtitle.setTextColor(Color.WHITE);
		subtitle.setTextSize(16);
		subtitle.setPadding(0, pad / 2, 0, pad / 2);
		root.addView(subtitle);
		firstButton = new Button(context);
		firstButton.setTextColor(Color.WHITE);
		root.addView(firstButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		secondButton = new Button(context);
		secondButton.setTextColor(Color.WHITE);
		secondButton.setVisibility(View.GONE);
		LinearLayout.LayoutParams below = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		below.topMargin = pad / 2;
		root.addView(secondButton, below);
		ViewGroup.MarginLayoutParams margins = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		margins.setMargins(pad * 2, 0, pad * 2, 0);
		setContentView(root, margins);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	
	public void setIcon(int resId) {
		icon.setImageResource(resId);
	}
	
	public void setBackgroundColor(int color) {
		root.setBackground(rounded(color));
	}
	
	public void setTitle(String text) {
		title.setText(text);
	}
	
	public void setSubtitle(String text) {
		subtitle.setText(text);
	}
	
	public void setFirstButtonText(String text) {
		firstButton.setText(text);
	}
	
	public void setSecondButtonText(String text) {
		secondButton.setText(text);
		secondButton.setVisibility(View.VISIBLE);
	}
	
	public void setFirstButtonColor(int color) {
		firstButton.setBackground(rounded(color));
	}
	
	public void setSecondButtonColor(int color) {
		secondButton.setBackground(rounded(color));
	}
	
	public void withFirstButtonListner(View.OnClickListener listener) {
		firstButton.setOnClickListener(listener);
	}
	
	public void withSecondButtonListner(View.OnClickListener listener) {
		secondButton.setOnClickListener(listener);
	}
	
	private GradientDrawable rounded(int color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(24);
		drawable.setColor(color);
		return drawable;
	}
}
