/*
 * Checks the profile page of a signed-in user, which is page 3 of HomoActivity. It covers the
 * shown and stored account fields, the daily sign-in, and the edit and password screens.
 * openProfile runs before each test and waits for the nickname "百文", so every test starts with the
 * account loaded. Screens opened from tiles start while the home activity is paused and stopped,
 * and restart().resume() brings it back so the page can show what changed.
 */
package com.alnelix.skdubai;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTest {
	
	/**
	 * Kept so that a test can pause, stop and restart the same HomoActivity.
	 */
	private ActivityController<HomoActivity> controller;
	private View profile;
	
	@Before
	public void openProfile() {
		signIn();
		controller = Robolectric.buildActivity(HomoActivity.class).setup();
		profile = page(controller.get(), 3, Homo4FragmentActivity.class);
		waitFor(() -> text(R.id.textview4).equals("百文"));
	}
	
	private String text(int id) {
		return ((TextView) profile.findViewById(id)).getText().toString();
	}
	
	/**
	 * Counts exact matches only, so a URL that carries a query string is counted apart.
	 */
	private long calls(String url) {
		return server.seen().stream().filter(url::equals).count();
	}
	
	/** Taps the tile and starts the screen that it opens. */
	private Activity open(int tile) {
		profile.findViewById(tile).performClick();
		// Pausing and stopping the home activity, as when another screen covers it, lets the later
		// restart run its lifecycle callbacks again.
		controller.pause().stop();
		return start(shadowOf(controller.get()).getNextStartedActivity());
	}
	
	@Test
	public void showsTheUserAndStoresTheProfile() {
		assertEquals("baiwen", text(R.id.textview2));
		assertEquals("3", text(R.id.textview9));
		assertEquals("120枚", text(R.id.textview5));
		assertEquals("10001", pref("百文坊", "QQ"));
		assertEquals("每天一句好文案", pref("百文坊", "个性签名"));
		waitFor(() -> server.seen().contains("http://q1.qlogo.cn/g?b=qq&nk=10001&s=640"));
	}
	
	@Test
	public void signInAddsIntegralOnceADay() {
		profile.findViewById(R.id.linear4).performClick();
		waitFor(() -> findText(controller.get().getWindow().getDecorView(), "签到成功，积分+10") != null && text(R.id.textview5).equals("130枚"));
		// The count of account loads is taken after the first sign-in. The second wait can then
		// tell that a new load followed the refused sign-in.
		long loads = calls("https://app-backend.example/api/get.php");
		profile.findViewById(R.id.linear4).performClick();
		waitFor(() -> findText(controller.get().getWindow().getDecorView(), "今天已经签到过了") != null && calls("https://app-backend.example/api/get.php") > loads);
		settle();
		// The integral stays at 130 after the second tap, which is 120 plus 10 added once.
		assertEquals("130枚", text(R.id.textview5));
	}
	
	@Test
	public void editedProfileIsSavedAndShown() {
		Activity edit = open(R.id.linear10);
		assertEquals("百文", ((EditText) edit.findViewById(R.id.edittext1)).getText().toString());
		assertEquals("10001", ((EditText) edit.findViewById(R.id.edittext2)).getText().toString());
		((EditText) edit.findViewById(R.id.edittext1)).setText("");
		edit.findViewById(R.id.button1).performClick();
		settle();
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
		// An empty nickname must be refused before any set.php request is made.
		assertEquals(0, calls("https://app-backend.example/api/set.php"));
		((EditText) edit.findViewById(R.id.edittext1)).setText("百文坊主");
		edit.findViewById(R.id.button1).performClick();
		waitFor(edit::isFinishing);
		assertEquals(1, calls("https://app-backend.example/api/set.php"));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("百文坊主", pref("百文坊", "昵称"));
		// The page must show the new nickname once the activity restarts.
		controller.restart().resume();
		waitFor(() -> text(R.id.textview4).equals("百文坊主"));
	}
	
	@Test
	public void changedPasswordIsStoredAndStillSignsIn() {
		Activity change = open(R.id.linear11);
		((EditText) change.findViewById(R.id.edittext1)).setText("654321");
		change.findViewById(R.id.button1).performClick();
		waitFor(change::isFinishing);
		assertEquals(1, calls("https://app-backend.example/api/password.php"));
		assertEquals("654321", pref("百文坊", "密码"));
		controller.restart().resume();
		// A sign-in with the new password must still succeed, so the change must have reached both
		// the stored preference and the account that requests use.
		profile.findViewById(R.id.linear4).performClick();
		waitFor(() -> findText(controller.get().getWindow().getDecorView(), "签到成功，积分+10") != null);
	}
}
