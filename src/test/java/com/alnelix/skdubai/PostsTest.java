/*
 * Checks the posts page, which is page 1 of HomoActivity. It covers the count label, the rows that
 * the list adapter builds, the toast when the server can't be reached, publishing from the
 * floating button, and opening a post image in TupianchakanActivity. The list fills only after a
 * network answer, so each test waits on the count label or another visible change. Rows are read
 * by asking the adapter for a fresh view at a position, not from the laid-out list.
 */
package com.alnelix.skdubai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class PostsTest extends AppTest {
	
	private HomoActivity home;
	private View posts;
	
	/** Opens the posts tab and waits for the count that the list answer gives. */
	private void openPosts(String count) {
		home = Robolectric.buildActivity(HomoActivity.class).setup().get();
		posts = page(home, 1, Homo2FragmentActivity.class);
		// For example, openPosts("2条") waits until the label reads "已收录文案：2条".
		waitFor(() -> ((TextView) posts.findViewById(R.id.textview2)).getText().toString().equals("已收录文案：" + count));
	}
	
	private View row(int position) {
		ListView list = posts.findViewById(R.id.listview1);
		// A null convertView makes the adapter build a new row, so a row can be checked even if
		// the list has not laid it out.
		return list.getAdapter().getView(position, null, list);
	}
	
	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
	
	@Test
	public void listShowsTheServersPostsNewestFirst() {
		openPosts("2条");
		View first = row(0);
		assertEquals("小明", text(first, R.id.textview2));
		assertEquals("2026-12-01", text(first, R.id.textview3));
		assertEquals("今天的晚霞很好看。", text(first, R.id.textview1));
		// The first post must show cardview2 and the second must hide it with GONE. A post
		// published without an image must hide it too.
		assertEquals(View.VISIBLE, first.findViewById(R.id.cardview2).getVisibility());
		assertEquals("百文", text(row(1), R.id.textview2));
		assertEquals(View.GONE, row(1).findViewById(R.id.cardview2).getVisibility());
	}
	
	@Test
	public void unreachableServerStopsTheSpinnerWithAMessage() {
		// server is stopped before the activity is built, so the list request fails from the
		// start.
		server.stop();
		home = Robolectric.buildActivity(HomoActivity.class).setup().get();
		posts = page(home, 1, Homo2FragmentActivity.class);
		waitFor(() -> !((SwipeRefreshLayout) posts.findViewById(R.id.swiperefreshlayout1)).isRefreshing());
		assertEquals("连接服务器超时…", ShadowToast.getTextOfLatestToast());
	}
	
	@Test
	public void noPostsCountZero() throws Exception {
		// An empty posts file must give a count of zero rather than leave the label unchanged.
		serve("posts.tsv", "");
		openPosts("0条");
	}
	
	@Test
	public void publishedPostShowsFirstAfterRefresh() throws Exception {
		signIn();
		openPosts("2条");
		home.findViewById(R.id._fab).performClick();
		// The floating button starts the publish screen, and an empty text is refused with a
		// toast.
		Activity publish = start(shadowOf(home).getNextStartedActivity());
		publish.findViewById(R.id.button1).performClick();
		assertEquals("请输入文案内容", ShadowToast.getTextOfLatestToast());
		((EditText) publish.findViewById(R.id.edittext1)).setText("新发的一条");
		publish.findViewById(R.id.button1).performClick();
		waitFor(publish::isFinishing);
		assertTrue(server.seen().contains("https://posts.example/api/add_post.php"));
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		// Pulling down calls the layout's refresh listener.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(posts.findViewById(R.id.swiperefreshlayout1))).onRefresh();
		// The count goes to three: the two posts listed before plus the new one, which must come
		// first and have no image.
		waitFor(() -> ((TextView) posts.findViewById(R.id.textview2)).getText().toString().equals("已收录文案：3条"));
		assertEquals("新发的一条", text(row(0), R.id.textview1));
		assertEquals("百文", text(row(0), R.id.textview2));
		assertEquals(View.GONE, row(0).findViewById(R.id.cardview2).getVisibility());
	}
	
	@Test
	public void tappingAnImageOpensItInTheViewer() {
		openPosts("2条");
		row(0).findViewById(R.id.imageview1).performClick();
		// The tap must store the image URL under "查看图片" and start the viewer, whose image is then
		// expected to load as a bitmap.
		assertEquals("http://app-server.example/img/wanxia.png", pref("百文坊", "查看图片"));
		Activity viewer = start(shadowOf(home).getNextStartedActivity());
		assertTrue(viewer instanceof TupianchakanActivity);
		waitFor(() -> ((ImageView) viewer.findViewById(R.id.imageview1)).getDrawable() instanceof BitmapDrawable);
	}
}
