/*
 * Drives the login screen that the manifest launches. The tests fill the two edit texts and tap
 * button1, then check which activity the screen asks to start, what toast it shows, which requests
 * reach server and what ends up under the "百文坊" preferences. Each test keeps the same order:
 * launch, enter the account, then read the started intent. A saved account must make the launcher
 * go straight to HomoActivity. The logout tile of the profile page must clear that account and
 * return to DengluActivity.
 */
package com.alnelix.skdubai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class DengluActivityTest extends AppTest {
	
	/** Starts the activity that the manifest declares as the launcher. */
	private static Activity launch() {
		return start(context().getPackageManager().getLaunchIntentForPackage(context().getPackageName()));
	}
	
	private static void logIn(Activity login, String user, String password) {
		((EditText) login.findViewById(R.id.edittext1)).setText(user);
		((EditText) login.findViewById(R.id.edittext2)).setText(password);
		login.findViewById(R.id.button1).performClick();
	}
	
	/**
	 * Reads the next intent that the activity asked to start, or null if it started none.
	 * Robolectric's shadow hands each intent out once, so a second call in the same test sees the
	 * following intent or null.
	 */
	private static String started(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}
	
	@Test
	public void rightAccountOpensHomeAndIsStored() {
		Activity login = launch();
		logIn(login, "baiwen", "123456");
		// The screen finishing marks that the answer has come back, so the started intent is read
		// only after it.
		waitFor(login::isFinishing);
		assertEquals(HomoActivity.class.getName(), started(login));
		assertTrue(server.seen().contains("https://app-backend.example/api/get.php"));
		assertEquals("baiwen", pref("百文坊", "账号"));
		assertEquals("123456", pref("百文坊", "密码"));
	}
	
	@Test
	public void wrongPasswordShowsTheServersTextAndStoresNothing() {
		Activity login = launch();
		logIn(login, "baiwen", "654321");
		// A rejected login keeps the screen open, so the test waits on the toast instead of on
		// finishing.
		waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(started(login));
		assertEquals("", pref("百文坊", "账号"));
		assertFalse(login.isFinishing());
	}
	
	@Test
	public void emptyFieldSendsNothing() {
		Activity login = launch();
		logIn(login, "baiwen", "");
		// Nothing is sent here, so there is no reply to wait for, and the toast is read right
		// after settle.
		settle();
		assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
		assertTrue(server.seen().isEmpty());
	}
	
	@Test
	public void savedAccountGoesStraightHome() {
		// signIn comes before launch, so the stored account is already there when the login screen
		// starts.
		signIn();
		Activity login = launch();
		assertTrue(login.isFinishing());
		assertEquals(HomoActivity.class.getName(), started(login));
	}
	
	@Test
	public void logoutClearsTheAccountAndOpensLogin() {
		signIn();
		HomoActivity home = Robolectric.buildActivity(HomoActivity.class).setup().get();
		// Page 3 is the profile tab. Its linear14 tile asks for confirmation through a snackbar,
		// whose action is tapped next.
		page(home, 3, Homo4FragmentActivity.class).findViewById(R.id.linear14).performClick();
		settle();
		home.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
		assertEquals("", pref("百文坊", "账号"));
		assertEquals("", pref("百文坊", "密码"));
		assertEquals(DengluActivity.class.getName(), started(home));
	}
}
