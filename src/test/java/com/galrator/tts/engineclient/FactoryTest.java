/*
 * Checks that all four forms of TTSEngineClientFactory.getClient return an unconnected
 * TTSEngineClientRMI, how their arguments set isGraphic, client-only mode and logging, and that a
 * class name in the client.class.name property that does not exist makes getClient throw
 * ClassNotFoundException.
 */
package com.galrator.tts.engineclient;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galrator.tts.engineclient.rmi.TTSEngineClientRMI;

import javax.swing.JDialog;

import org.junit.BeforeClass;
import org.junit.Test;

/** Clients made by the factory */
public class FactoryTest
{
	@BeforeClass
	public static void home() throws Exception
	{
		StandIn.freshHome();
	}

	@Test
	public void everyFormOfGetClientMakesTheRmiClient() throws Throwable
	{
		// the first three forms show the connection dialog: it is answered in text editor mode
		Gui.answer(() -> {
			// One dialog per form that shows it; waiting for each to go keeps the next lookup from
			// finding the same dialog again.
			for (int i = 0; i < 3; i++)
			{
				JDialog dialog = Gui.dialog("TTSDirector Client");
				Gui.click(dialog, "Text editor mode (no TTS)");
				Gui.click(dialog, "Next >");
				Gui.gone(dialog);
			}
		});
		// The array is built left to right, so the three dialogs open one after another on this
		// thread.
		TTSEngineClient[] clients = { TTSEngineClientFactory.getClient(), TTSEngineClientFactory.getClient(false),
			TTSEngineClientFactory.getClient(false, false), TTSEngineClientFactory.getClient(true, false, false) };
		Gui.check();
		for (TTSEngineClient client : clients)
		{
			assertTrue(client instanceof TTSEngineClientRMI);
			assertFalse(client.isConnected());
		}
		assertTrue(clients[0].getClientOnly() && clients[1].getClientOnly() && clients[2].getClientOnly());
		assertTrue(clients[0].isGraphic && clients[1].isGraphic);
		// getClient(false, false) shows the dialog but is not graphic; getClient(true, false,
		// false) is neither graphic nor client-only, but logs.
		assertFalse(clients[2].isGraphic || clients[3].isGraphic || clients[3].getClientOnly());
		assertTrue(clients[3].isLogging());
	}

	@Test(expected = ClassNotFoundException.class)
	public void unknownClientClassNameIsNotFound() throws Exception
	{
		System.setProperty("client.class.name", "com.galrator.tts.engineclient.NoSuchClient");
		try
		{
			TTSEngineClientFactory.getClient(false, false, false);
		}
		finally
		{
			// Cleared in finally so the later tests get the default client class.
			System.clearProperty("client.class.name");
		}
	}
}
