package com.dream.xo.cloud;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.evvara.xo.xuhe_library.util.PreferenceUtils;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

/**
 * Runs each test against a fresh shop-server replacement that the app's "server" setting points at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
	protected ShopServer server;
	protected Context app;

	@Before
	public void startServer() {
		// The server gets port 0 and the real port is read back with getPort, so the "server"
		// setting can only be written after start.
		server = new ShopServer(0, new File("stubs/shop-server/data/catalog.json"));
		server.start();
		app = RuntimeEnvironment.getApplication();
		// The app finds the server through the "server" setting, so every request it sends reaches
		// this test's server.
		PreferenceUtils.setPrefString(app, "server", "127.0.0.1:" + server.getPort());
		// The cart list is a static field and would otherwise carry rows from one test into the
		// next.
		ShoppingCartActivity.list = new ArrayList<>();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs what is due on the main looper. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets requests finish, running their callbacks, until the condition holds. */
	protected static void waitUntil(BooleanSupplier condition) {
		// Gives up after 10 seconds of wall-clock time, not looper time.
		long end = System.currentTimeMillis() + 10000;
		// Runs the callbacks that are already posted before the first check, so a condition that
		// is already met does not cost a sleep.
		idle();
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				// Requests finish on other threads while this thread sleeps, but their callbacks
				// only run when the main looper is idled.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			idle();
		}
	}

	/** Posts a form straight to the server replacement and returns its answer. */
	protected String post(String path, String... keysAndValues) throws Exception {
		StringBuilder form = new StringBuilder();
		// Arguments alternate key and value, so an odd count throws. Only the values are
		// URL-encoded.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
					.append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/shop/app_logic/" + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		// HttpURLConnection throws from getInputStream on an error status, so a failed call fails
		// the test.
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Registers phone with password on the server and stores its login as the app does. */
	protected void logIn(String phone, String password) throws Exception {
		// Registration needs a code requested first; smsCode reads back the code the server issued
		// for that phone.
		post("yh_get_ver_code.php", "phone", phone, "type", "1", "client_param", "1");
		String answer = post("yh_register.php", "user_id", phone, "user_psw", password, "ver_code", server.smsCode(phone));
		// If the answer has no guid field, the whole answer is stored unchanged.
		String guid = answer.replaceAll(".*\"guid\"\\s*:\\s*\"([^\"]+)\".*", "$1");
		PreferenceUtils.setPrefString(app, "account", phone);
		PreferenceUtils.setPrefString(app, "uuid", guid);
	}
}
