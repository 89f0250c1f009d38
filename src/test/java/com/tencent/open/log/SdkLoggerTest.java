/*
 * Tests SdkLogger against logcat, captured by ShadowLog, and against the log file, which is read
 * only after release. Each test starts from a released logger and logs under the tag share. The
 * file checks rely on release writing buffered entries out.
 */
package com.tencent.open.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.open.utils.Global;

import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SdkLoggerTest {

	@Before
	public void setUp() {
		Global.setContext(RuntimeEnvironment.getApplication());
		SdkLogger.release();
	}

	private static String logFileText() throws Exception {
		SdkLogger.release();
		return new String(Files.readAllBytes(SdkLogger.logFile.getFile().toPath()), "UTF-8");
	}

	private static boolean inLogcat(String tag, String msg) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (msg.equals(item.msg)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void writesAnEntryToLogcatAndToTheLogFile() throws Exception {
		SdkLogger.info("share", "entry-" + System.nanoTime());
		String msg = ShadowLog.getLogsForTag("share").get(0).msg;
		assertTrue(logFileText().contains("share: " + msg));
	}

	@Test
	public void keepsEntriesBelowTheFileLevelOutOfTheFileOnly() throws Exception {
		// Debug is flag 2 and the file level is 60 (4+8+16+32), so 60 & 2 = 0 keeps it out of the
		// file, while logcat's default of 62 includes it.
		SdkLogger.debug("share", "debug-entry");
		SdkLogger.warn("share", "warn-entry");
		assertTrue(inLogcat("share", "debug-entry"));
		String text = logFileText();
		assertFalse(text.contains("debug-entry"));
		assertTrue(text.contains("warn-entry"));
	}

	@Test
	public void aNewInstanceAfterReleaseLogsTheVersionLineAgain() throws Exception {
		// nanoTime makes both messages unique, since the day's file is appended to and may hold
		// earlier runs; lastIndexOf then finds this run's entry.
		String first = "first-" + System.nanoTime();
		String second = "second-" + System.nanoTime();
		SdkLogger.error("share", first);
		SdkLogger.release();
		SdkLogger.release();
		SdkLogger.error("share", second);
		String text = logFileText();
		String tail = text.substring(text.lastIndexOf(first));
		assertTrue(tail.indexOf("SDK_VERSION") > 0 && tail.indexOf("SDK_VERSION") < tail.indexOf(second));
	}
}
