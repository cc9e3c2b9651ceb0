package com.alnelix.skdubai;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import stubserver.StubServer;

/** Runs each test against a fresh stub server that every http:// and https:// request of the app reaches. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	
	/**
	 * Replaced by serve(). It is always the server of the current test.
	 */
	protected StubServer server;
	
	@Before
	public void startServer() throws IOException {
		// Each test starts on the unmodified stubs/data.
		serve();
	}
	
	@After
	public void stopServer() {
		server.stop();
		// Glide outlives the test's application; a new one caches nothing from an earlier test.
		Glide.tearDown();
	}
	
	/** Restarts the server on stubs/data, or on a copy of it in which each named file holds the text after its name. */
	protected void serve(String... filesAndTexts) throws IOException {
		// serve may be called again inside a test. The old server is stopped before the new one
		// starts.
		if (server != null) {
			server.stop();
		}
		Path data = Paths.get("stubs/data");
		// With no arguments, the server runs straight on stubs/data, which is never written.
		if (filesAndTexts.length > 0) {
			// A fresh temp directory each time, so written files reach neither stubs/data nor
			// other tests.
			data = Files.createTempDirectory("stubdata");
			try (Stream<Path> files = Files.walk(Paths.get("stubs/data"))) {
				for (Path from : (Iterable<Path>) files::iterator) {
					// The walk yields the root first. It relativizes to "", resolves to data
					// itself, and createDirectories accepts a directory that already exists.
					Path to = data.resolve(Paths.get("stubs/data").relativize(from).toString());
					if (Files.isDirectory(from)) {
						Files.createDirectories(to);
					}
					else {
						Files.copy(from, to);
					}
				}
			}
			// Arguments pair up as name then text, for example ("users.tsv", "x"). An odd count
			// throws at the last name, and a named file is replaced whole.
			for (int i = 0; i < filesAndTexts.length; i += 2) {
				Files.writeString(data.resolve(filesAndTexts[i]), filesAndTexts[i + 1]);
			}
		}
		server = new StubServer(data).start();
	}
	
	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}
	
	/** Saves the account that stubs/data/users.tsv holds, as a login does. */
	protected static void signIn() {
		// Must run before the activity is built, since the screens read these prefs in onCreate.
		context().getSharedPreferences("百文坊", Context.MODE_PRIVATE).edit().putString("账号", "baiwen").putString("密码", "123456").commit();
	}
	
	protected static String pref(String name, String key) {
		return context().getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, "");
	}
	
	/** Builds the activity that the intent names, as the system would start it. */
	protected static Activity start(Intent intent) {
		try {
			// setup() runs create, start and resume, so any requests of initializeLogic have
			// started by the return. The intent must name its component.
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
	
	/** Turns the home screen to the given page and answers that page's view, once its fragment has it. */
	protected static View page(HomoActivity home, int index, Class<? extends Fragment> type) {
		((ViewPager) home.findViewById(R.id.viewpager1)).setCurrentItem(index);
		View[] view = new View[1];
		waitFor(() -> {
			for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
				// A fragment counts only once its view exists. If several match, the last one
				// wins.
				if (type.isInstance(fragment) && fragment.getView() != null) {
					view[0] = fragment.getView();
				}
			}
			return view[0] != null;
		});
		return view[0];
	}
	
	/** Runs the main looper until the condition holds, for at most ten seconds. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs posted tasks, including the answers that request threads post with
			// runOnUiThread.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// The condition gets one last check after idling before the timeout fails the test.
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				// Gives the request threads time to work between idles.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
	
	/** Runs the main looper for a while, so that answers that may come have come. */
	protected static void settle() {
		long end = System.currentTimeMillis() + 500;
		// The condition is time alone, so this always runs about 500 ms and never hits the
		// ten-second failure.
		waitFor(() -> System.currentTimeMillis() > end);
	}
	
	/** The first TextView (buttons too) below root whose text contains the given text, or null. */
	protected static TextView findText(View root, String text) {
		// Depth-first, children in order. isShown skips hidden views, such as a field set to GONE.
		if (root instanceof TextView && ((TextView) root).getText().toString().contains(text) && root.isShown()) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
