/*
 * Checks how the client factory keeps its connection settings. exitHandle stores them as an XML
 * properties file, the next getClient reads them back, and a saved file prefills the setup dialog.
 * An old line-based ttsClient.cfg is read when the XML file is absent and carried over on the next
 * exitHandle. The @BeforeClass method points user.home at a fresh folder once, so all three tests
 * share one settings file.
 */
package com.galrator.tts.engineclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.JDialog;

import org.junit.BeforeClass;
import org.junit.Test;

/** The settings file ~/.Galrator/loqRAPIClientConfig.xml and the old ttsClient.cfg */
public class SettingsTest
{
	private static File settings, oldSettings;

	@BeforeClass
	public static void home() throws Exception
	{
		File galrator = new File(StandIn.freshHome(), ".Galrator");
		settings = new File(galrator, "loqRAPIClientConfig.xml");
		oldSettings = new File(galrator, "ttsClient.cfg");
	}

	/**
	 * Takes the entries as alternating keys and values, creating the parent folder first; an odd
	 * count throws ArrayIndexOutOfBoundsException at the last key. SettingsDefaultsTest uses it
	 * too.
	 */
	static void write(File file, String... entries) throws Exception
	{
		file.getParentFile().mkdirs();
		Properties properties = new Properties();
		for (int i = 0; i < entries.length; i += 2)
		{
			properties.setProperty(entries[i], entries[i + 1]);
		}
		try (OutputStream out = new FileOutputStream(file))
		{
			properties.storeToXML(out, null);
		}
	}

	static Properties read(File file) throws Exception
	{
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(file))
		{
			properties.loadFromXML(in);
		}
		return properties;
	}

	@Test
	public void exitHandleSavesWhatTheNextStartReads() throws Exception
	{
		// The first argument turns logging on, which the saved Logging property must then show as
		// true.
		TTSEngineClient client = TTSEngineClientFactory.getClient(true, false, false);
		client.setUrl("tts.invalid");
		client.setPort("4321");
		client.setLocalHost(true);
		client.setClientOnly(false);
		client.exitHandle();
		Properties saved = read(settings);
		assertEquals("tts.invalid", saved.getProperty("URL"));
		assertEquals("4321", saved.getProperty("Port"));
		assertEquals("true", saved.getProperty("Logging"));
		assertEquals("false", saved.getProperty("ClientOnly"));
		assertEquals("true", saved.getProperty("LocalHost"));
		assertEquals("false", saved.getProperty("RemoteEvents"));
		TTSEngineClient next = TTSEngineClientFactory.getClient(false, false, false);
		assertEquals("tts.invalid", next.getUrl());
		assertEquals("4321", next.getPort());
		assertTrue(next.isLogging());
		assertTrue(next.getLocalHost());
	}

	@Test
	public void savedSettingsFillTheDialog() throws Throwable
	{
		// With ClientOnly saved as true, the dialog is expected to show the saved URL and port
		// with the URL field disabled. Next should then leave a client-only client that is
		// unconnected and has logging off.
		write(settings, "URL", "tts.invalid", "Port", "4321", "Logging", "false", "ClientOnly", "true", "LocalHost", "false",
			"RemoteEvents", "false");
		List<Object> shown = new ArrayList<Object>();
		Gui.answer(() -> {
			JDialog dialog = Gui.dialog("TTSDirector Client");
			shown.add(Gui.field(dialog, 0).getText());
			shown.add(Gui.field(dialog, 1).getText());
			shown.add(Gui.field(dialog, 0).isEnabled());
			Gui.click(dialog, "Next >");
		});
		TTSEngineClient client = TTSEngineClientFactory.getClient();
		Gui.check();
		assertEquals(Arrays.asList("tts.invalid", "4321", false), shown);
		assertTrue(client.getClientOnly());
		assertFalse(client.isLogging() || client.isConnected());
	}

	@Test
	public void oldTtsClientCfgIsTakenOver() throws Exception
	{
		// Removing the XML file makes the factory read the old file instead.
		settings.delete();
		oldSettings.getParentFile().mkdirs();
		// The old format holds one value per line: URL, port, logging, client-only, local host,
		// which is the order the assertions below read it in.
		Files.write(oldSettings.toPath(), "tts.invalid\n5678\ntrue\nfalse\ntrue\n".getBytes());
		TTSEngineClient client = TTSEngineClientFactory.getClient(false, false, false);
		assertEquals("tts.invalid", client.getUrl());
		assertEquals("5678", client.getPort());
		assertTrue(client.isLogging() && client.getLocalHost());
		assertFalse(client.getClientOnly());
		client.exitHandle();
		assertEquals("5678", read(settings).getProperty("Port"));
	}
}
