/*
 * Checks client-only mode, where the client has no server: once the dialog picks text editor mode,
 * the getters answer with fixed placeholders, nulls and fixed ranges. With initialization off, a
 * getter goes to the server instead and fails when none listens.
 */
package com.galrator.tts.engineclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.swing.JDialog;

import org.junit.BeforeClass;
import org.junit.Test;

/** Client-only (text editor) mode */
public class ClientOnlyTest
{
	@BeforeClass
	public static void home() throws Exception
	{
		StandIn.freshHome();
	}

	@Test
	public void textEditorModeAnswersWithPlaceholders() throws Throwable
	{
		// The dialog is modal and blocks getClient, so the answering script must start on Gui's
		// background thread before the call.
		Gui.answer(() -> {
			JDialog dialog = Gui.dialog("TTSDirector Client");
			Gui.click(dialog, "Text editor mode (no TTS)");
			Gui.click(dialog, "Next >");
		});
		TTSEngineClient client = TTSEngineClientFactory.getClient(false, true, true);
		// Rethrows any failure of the background script, which would otherwise be lost on its
		// thread.
		Gui.check();
		assertTrue(client.getClientOnly());
		assertFalse(client.isConnected());
		assertTrue(client.getInitialization());
		assertArrayEquals(new String[] { "No Language" }, client.getLanguages());
		assertArrayEquals(new String[] { "No Voice" }, client.getVoicesAndComments());
		assertArrayEquals(new String[] { "No Style" }, client.getStyles());
		assertNull(client.getVoice(0));
		assertNull(client.getVoiceAndComments("Kate"));
		assertFalse(client.checkVoicePresence("Kate") || client.checkLanguagePresence("English"));
		assertArrayEquals(new int[] { -45, 0, 45 }, client.getBalanceRange());
		assertArrayEquals(new int[] { 0, 50, 100 }, client.getVolumeRange());
		assertEquals(0, client.getDefaultGain());
		assertEquals("linear", client.getCoding());
	}

	@Test
	public void withoutInitializationTheGettersAskTheServer() throws Exception
	{
		TTSEngineClient client = TTSEngineClientFactory.getClient(false, false, false);
		// A free port has no server, so any call that reaches for one must fail to connect.
		client.setPort(String.valueOf(StandIn.freePort()));
		// With initialization off, getLanguages asks the server instead of answering "No
		// Language".
		client.setInitialization(false);
		try
		{
			client.getLanguages();
			fail("answered without a server");
		}
		catch (java.rmi.ConnectException e)
		{
			// The failed call leaves the client disconnected.
			assertFalse(client.isConnected());
		}
	}
}
