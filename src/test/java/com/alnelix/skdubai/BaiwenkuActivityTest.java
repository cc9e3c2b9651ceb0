/*
 * Drives BaiwenkuActivity the way a user reaches it, through tiles on the home screen's first
 * page, against the test server's text files. One test checks that two tiles each show their own
 * title and a line from their own category file. The other checks that the button fetches again
 * and that a stopped server produces the failure toast.
 */
package com.alnelix.skdubai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class BaiwenkuActivityTest extends AppTest {
	
	/**
	 * Each category file holds one possible reply per line, so a shown text must equal one of
	 * them.
	 */
	private static List<String> lines(String category) throws Exception {
		return Files.readAllLines(Paths.get("stubs/data/wenan", category + ".txt"));
	}
	
	/** Taps the tile of the texts tab, starts the screen that it opens and waits for its text. */
	private static Activity open(HomoActivity home, int tile) {
		page(home, 0, Homo1FragmentActivity.class).findViewById(tile).performClick();
		// Robolectric records the intent the tile started without running it, so start builds the
		// screen from that intent.
		Activity texts = start(shadowOf(home).getNextStartedActivity());
		// Non-empty text means the fetch from initializeLogic has been answered.
		waitFor(() -> ((TextView) texts.findViewById(R.id.textview2)).length() > 0);
		return texts;
	}
	
	@Test
	public void eachTileShowsItsOwnCategory() throws Exception {
		HomoActivity home = Robolectric.buildActivity(HomoActivity.class).setup().get();
		Activity texts = open(home, R.id.linear27);
		assertEquals("随机古诗", ((TextView) texts.findViewById(R.id.textview1)).getText().toString());
		assertTrue(lines("suijigushi").contains(((TextView) texts.findViewById(R.id.textview2)).getText().toString()));
		texts = open(home, R.id.linear28);
		assertEquals("文艺", ((TextView) texts.findViewById(R.id.textview1)).getText().toString());
		assertTrue(lines("wenyi").contains(((TextView) texts.findViewById(R.id.textview2)).getText().toString()));
	}
	
	@Test
	public void anotherFetchesAgainAndAFailureSaysSo() {
		HomoActivity home = Robolectric.buildActivity(HomoActivity.class).setup().get();
		Activity texts = open(home, R.id.linear16);
		View another = texts.findViewById(R.id.button1);
		another.performClick();
		// Two requests are expected: one made on opening and one made by the tap.
		waitFor(() -> server.seen().stream().filter("http://wenan-api.example/wenan/shangganwenan"::equals).count() == 2);
		// With the server down, the next request fails inside the controller, and the error
		// listener shows its toast.
		server.stop();
		another.performClick();
		waitFor(() -> "获取失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
	}
}
