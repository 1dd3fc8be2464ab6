/*
 * Runs TTSEngineClientRMI.main with the console captured. It checks that each of four version
 * flags prints one version line and that no argument or another flag prints nothing.
 */
package com.galrator.tts.engineclient;

import static org.junit.Assert.assertEquals;

import com.galrator.tts.engineclient.rmi.TTSEngineClientRMI;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** The version command */
public class VersionTest
{
	private static String run(String... args)
	{
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try
		{
			TTSEngineClientRMI.main(args);
		}
		finally
		{
			// Restoring System.out in finally keeps a throwing main from leaving later output
			// going into the buffer.
			System.setOut(out);
		}
		return printed.toString();
	}

	@Test
	public void eachVersionFlagPrintsTheVersion()
	{
		for (String flag : new String[] { "--version", "--ver", "-version", "-ver" })
		{
			assertEquals(flag, "Galrator TTS Engine Client - Version 7.14.2" + System.lineSeparator(), run(flag));
		}
	}

	@Test
	public void otherArgumentsPrintNothing()
	{
		assertEquals("", run());
		assertEquals("", run("--verbose"));
	}
}
