/*
 * Opens tool screens from the cards of page 2 of HomoActivity. The caption screen must refuse
 * empty text, then turn landscape and show the text as a selected marquee line. The poem screen's
 * text must be one of the lines of stubs/data/wenan/suijigushi.txt, and button1 must ask for
 * another.
 */
package com.alnelix.skdubai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

public class ToolsTest extends AppTest {
	
	/** Taps the card of the tools tab and starts the screen that it opens. */
	private static Activity open(int card) {
		HomoActivity home = Robolectric.buildActivity(HomoActivity.class).setup().get();
		page(home, 2, Homo3FragmentActivity.class).findViewById(card).performClick();
		return start(shadowOf(home).getNextStartedActivity());
	}
	
	@Test
	public void captionTurnsLandscapeAndScrollsTheText() {
		Activity caption = open(R.id.linear4);
		caption.findViewById(R.id.button1).performClick();
		assertEquals("请输入字幕内容", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, caption.findViewById(R.id.textview1).getVisibility());
		((EditText) caption.findViewById(R.id.edittext1)).setText("欢迎光临");
		caption.findViewById(R.id.button1).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, caption.getRequestedOrientation());
		assertEquals(View.GONE, caption.findViewById(R.id.edittext1).getVisibility());
		TextView text = caption.findViewById(R.id.textview1);
		assertTrue(text.isShown());
		assertEquals("欢迎光临", text.getText().toString());
		assertEquals(TextUtils.TruncateAt.MARQUEE, text.getEllipsize());
		// A marquee TextView scrolls only while it is selected, so isSelected is checked along
		// with the ellipsize mode.
		assertTrue(text.isSelected());
	}
	
	@Test
	public void poemsComeFromTheServerAndAnotherFetchesAgain() throws Exception {
		Activity poems = open(R.id.linear6);
		TextView poem = poems.findViewById(R.id.textview1);
		waitFor(() -> poem.length() > 0);
		// The path is resolved against the working directory that the tests run in.
		assertTrue(Files.readAllLines(Paths.get("stubs/data/wenan/suijigushi.txt")).contains(poem.getText().toString()));
		poems.findViewById(R.id.button1).performClick();
		// The same URL must be requested twice: once when the screen opens and once from button1.
		waitFor(() -> server.seen().stream().filter("http://wenan-api.example/wenan/suijigushi"::equals).count() == 2);
	}
}
