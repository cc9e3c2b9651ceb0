/*
 * Checks HomoActivity's four-page ViewPager and its startup dialogs. Tapping a tab or setting the
 * pager's page must select the same page, show only that tab's label, and show the floating button
 * on page 1 alone. At start, the announcement and update answers open dialogs whose buttons must
 * work. When serve gives an empty announcement and version 1.1, no dialog may appear.
 */
package com.alnelix.skdubai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class HomoActivityTest extends AppTest {
	
	private HomoActivity home;
	
	/** A view of the tab bar, the pager's sibling, searched alone since the pages hold views with the same ids. */
	private View tab(int id) {
		return ((ViewGroup) home.findViewById(R.id.viewpager1).getParent()).getChildAt(1).findViewById(id);
	}
	
	private void assertPage(int page, int label, boolean fab) {
		settle();
		assertEquals(page, ((ViewPager) home.findViewById(R.id.viewpager1)).getCurrentItem());
		// The labels are listed in page order 0 to 3, so textview4 belongs to page 2 and textview3
		// to page 3. Each label must be visible exactly when it is the expected one.
		for (int id : new int[] {R.id.textview1, R.id.textview2, R.id.textview4, R.id.textview3}) {
			assertEquals(id == label, tab(id).getVisibility() == View.VISIBLE);
		}
		// Only page 1 expects the floating button, as the calls in the tabs test show.
		assertEquals(fab, ((FloatingActionButton) home.findViewById(R.id._fab)).getVisibility() == View.VISIBLE);
	}
	
	@Test
	public void tabsAndSwipesSelectThePages() {
		home = Robolectric.buildActivity(HomoActivity.class).setup().get();
		assertPage(0, R.id.textview1, false);
		// linear4, linear6 and linear5 lead to pages 1, 2 and 3, so the ids do not follow page
		// order.
		tab(R.id.linear4).performClick();
		assertPage(1, R.id.textview2, true);
		tab(R.id.linear6).performClick();
		assertPage(2, R.id.textview4, false);
		tab(R.id.linear5).performClick();
		assertPage(3, R.id.textview3, false);
		((ViewPager) home.findViewById(R.id.viewpager1)).setCurrentItem(1);
		assertPage(1, R.id.textview2, true);
		((ViewPager) home.findViewById(R.id.viewpager1)).setCurrentItem(0);
		assertPage(0, R.id.textview1, false);
	}
	
	/**
	 * Gives the first shown dialog still on screen whose window holds the text, or null.
	 * getShownDialogs also lists dialogs already dismissed, hence the isShowing check.
	 */
	private static Dialog shownWith(String text) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && findText(dialog.getWindow().getDecorView(), text) != null) {
				return dialog;
			}
		}
		return null;
	}
	
	@Test
	public void announcementAndNewVersionShowDialogs() {
		home = Robolectric.buildActivity(HomoActivity.class).setup().get();
		// Both dialogs are waited for because their answers arrive separately. The update dialog
		// is matched here by one of its texts and below by another.
		waitFor(() -> shownWith("新版百文享已上线") != null && shownWith("新增百文享图片帖子") != null);
		Dialog announcement = shownWith("新版百文享已上线");
		findText(announcement.getWindow().getDecorView(), "已读").performClick();
		assertFalse(announcement.isShowing());
		Dialog update = shownWith("检测到新版本");
		findText(update.getWindow().getDecorView(), "更新").performClick();
		// The update button is expected to open the download link through an ACTION_VIEW intent.
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("https://app-server.example/download/baiwenfang-1.2.apk", opened.getDataString());
		findText(update.getWindow().getDecorView(), "取消").performClick();
		assertFalse(update.isShowing());
	}
	
	@Test
	public void noAnnouncementAndCurrentVersionShowNoDialog() throws Exception {
		// Serves an empty announcement and version 1.1, the version the about screen shows, so
		// neither dialog should appear.
		serve("gonggao.txt", "", "gengxin.properties", "version=1.1\ncontent=当前版本\nlink=https://app-server.example/\n");
		home = Robolectric.buildActivity(HomoActivity.class).setup().get();
		// Both requests must have been made before the lack of dialogs counts. The announcement
		// request goes over plain http, the version check over https.
		waitFor(() -> server.seen().contains("https://app-server.example/api/gx.php") && server.seen().contains("http://app-server.example/api/gg.php"));
		settle();
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
	}
}
