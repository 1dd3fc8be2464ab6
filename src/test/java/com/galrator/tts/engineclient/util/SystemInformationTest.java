/*
 * Checks that OSInformation reports the JVM's os.name and maps Linux to LINUX_OS. It also checks
 * that the home directory is the .Galrator folder under user.home, created by the call.
 */
package com.galrator.tts.engineclient.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.galrator.tts.engineclient.StandIn;
import com.galrator.tts.engineclient.util.system.EnvironmentInformation;
import com.galrator.tts.engineclient.util.system.OSInformation;

import java.io.File;

import org.junit.Test;

/** System information */
public class SystemInformationTest
{
	@Test
	public void osInformationNamesThisLinuxSystem()
	{
		assertEquals(System.getProperty("os.name"), OSInformation.getCOS_String());
		// On any other system the test stops here as skipped instead of failing.
		assumeTrue(OSInformation.getCOS_String().equals("Linux"));
		assertEquals(OSInformation.LINUX_OS, OSInformation.getOS());
	}

	@Test
	public void homeDirectoryIsTheGalratorFolderOfUserHome() throws Exception
	{
		File galrator = new File(StandIn.freshHome(), ".Galrator");
		assertEquals(galrator.getCanonicalPath(), EnvironmentInformation.getHomeDirectory());
		assertTrue(galrator.isDirectory());
	}
}
