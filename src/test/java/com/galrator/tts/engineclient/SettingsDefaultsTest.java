package com.galrator.tts.engineclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/** Settings missing from the file, or a file that can't be read */
public class SettingsDefaultsTest
{
	private static File settings;

	@BeforeClass
	public static void home() throws Exception
	{
		// This class gets a home folder of its own; the settings file lives in its settings
		// folder.
		settings = new File(new File(StandIn.freshHome(), ".Galrator"), "loqRAPIClientConfig.xml");
	}

	@Test
	public void missingKeysOrAnUnreadableFileGiveTheDefaults() throws Exception
	{
		// Only URL and Port are written; logging, client only and local host must then default to
		// false.
		SettingsTest.write(settings, "URL", "tts.invalid", "Port", "4321");
		TTSEngineClient client = TTSEngineClientFactory.getClient(false, false, false);
		assertEquals("tts.invalid", client.getUrl());
		assertFalse(client.isLogging() || client.getClientOnly() || client.getLocalHost());
		// a file that is not XML leaves the built-in connection
		Files.write(settings.toPath(), "URL=tts.invalid".getBytes());
		client = TTSEngineClientFactory.getClient(false, false, false);
		// A file that cannot be parsed gives localhost and port 1099, the default RMI registry
		// port.
		assertEquals("localhost", client.getUrl());
		assertEquals("1099", client.getPort());
	}
}
