/*
 * Opens screens from the tiles of the signed-in profile tab, which is page 3 of HomoActivity.
 * linear15 leads to a donation screen whose button2 opens Juanzhu2Activity, which must request the
 * payment image. linear16 leads to GuanyuActivity, which must show the version text "1.1".
 */
package com.alnelix.skdubai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DonationTest extends AppTest {
	
	/** Taps the tile of the profile tab and starts the screen that it opens. */
	private static Activity open(int tile) {
		// Signing in comes before HomoActivity is built, so the profile tab loads with an account.
		signIn();
		HomoActivity home = Robolectric.buildActivity(HomoActivity.class).setup().get();
		page(home, 3, Homo4FragmentActivity.class).findViewById(tile).performClick();
		return start(shadowOf(home).getNextStartedActivity());
	}
	
	@Test
	public void alipayShowsItsPaymentCode() {
		Activity donate = open(R.id.linear15);
		donate.findViewById(R.id.button2).performClick();
		Activity code = start(shadowOf(donate).getNextStartedActivity());
		assertTrue(code instanceof Juanzhu2Activity);
		waitFor(() -> server.seen().contains("http://app-server.example/juanzhu/zhifubao.png"));
	}
	
	@Test
	public void aboutShowsTheVersion() {
		Activity about = open(R.id.linear16);
		assertNotNull(findText(about.getWindow().getDecorView(), "1.1"));
		assertEquals(GuanyuActivity.class, about.getClass());
	}
}
