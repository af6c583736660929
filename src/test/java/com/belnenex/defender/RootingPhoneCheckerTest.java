/*
 * Checks that the rooting check is false on a clean Robolectric device and becomes true once the
 * first listed root file exists.
 */
package com.belnenex.defender;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RootingPhoneCheckerTest {

	@Test
	public void findsARootingFile() throws Exception {
		assertFalse(RootingPhoneChecker.isRootingPhoneCheck());

		File rootingFile = new File(RootingPhoneChecker.RootFilesPath[0]);
		rootingFile.getParentFile().mkdirs();
		assertTrue(rootingFile.createNewFile());
		try {
			assertTrue(RootingPhoneChecker.isRootingPhoneCheck());
		} finally {
			// Removed in finally, so a failed assertion leaves no root file behind.
			rootingFile.delete();
		}
	}
}
