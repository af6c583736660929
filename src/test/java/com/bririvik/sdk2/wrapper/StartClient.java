package com.bririvik.sdk2.wrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: launches JClient and plays the game's native side from the requests file that the
 * system property "requests" names. Each line is a JSON request for handleNativeMessage,
 * "do <json>" for doNativeMessage, "click <label>" or "back". Not a test: run it with
 * mvn -q test -Dtest=StartClient -Drequests=stubs/requests.txt
 */
@RunWith(RobolectricTestRunner.class)
public class StartClient {

	@Test
	public void run() throws Exception {
		// Echoes every log line, native calls included, to the console.
		ShadowLog.stream = System.out;
		NativeSide side = new NativeSide();
		side.report(System.out);
		// A relative path is resolved from the working directory.
		for (String strLine : Files.readAllLines(Paths.get(System.getProperty("requests", "stubs/requests.txt")), StandardCharsets.UTF_8)) {
			strLine = strLine.trim();
			// Blank lines and lines starting with # are skipped.
			if (strLine.isEmpty() || strLine.startsWith("#")) {
				continue;
			}
			System.out.println("> " + strLine);
			try {
				if (strLine.startsWith("do ")) {
					System.out.println("answer: " + side.ask(strLine.substring(3)));
				} else if (strLine.startsWith("click ")) {
					side.click(strLine.substring(6));
				} else if (strLine.equals("back")) {
					side.back();
				} else {
					side.send(strLine);
				}
			} catch (IllegalStateException e) {
				System.out.println(e.getMessage());
			}
			side.report(System.out);
		}
	}
}
