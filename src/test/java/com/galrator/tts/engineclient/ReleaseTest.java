/*
 * Checks releasing a client: deleteReader and disconnectClient make the server forget the client's
 * code, releaseClient saves the settings file, and after each one the next read on the same client
 * must work again. A program in its own process that calls exitHandle must end with code 0.
 */
package com.galrator.tts.engineclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galrator.tts.engineclient.events.TTSEngineClientEvent.Reasons;
import com.galrator.tts.engineclient.rmi.TTSEngineClientRMI;

import java.io.File;
import java.lang.reflect.Field;
import java.rmi.Naming;
import java.rmi.RemoteException;

import org.junit.Test;

import galrator.tts.engineserver.TTSEngineServer;

/** Releasing the client */
public class ReleaseTest extends WithServer
{
	@Test
	public void deleteReaderAndDisconnectClientUnregisterAndTheNextReadStartsAnew() throws Exception
	{
		for (boolean delete : new boolean[] { true, false })
		{
			StandIn.Events events = new StandIn.Events();
			TTSEngineClient client = server.client(events);
			client.read("hello");
			events.await(Reasons.AUDIOEND);
			// playerCode is private, so it is read by reflection to ask the server about it
			// directly.
			Field playerCode = TTSEngineClientRMI.class.getDeclaredField("playerCode");
			playerCode.setAccessible(true);
			String code = (String) playerCode.get(client);
			if (delete)
			{
				client.deleteReader();
			}
			else
			{
				((TTSEngineClientRMI) client).disconnectClient();
			}
			try
			{
				((TTSEngineServer) Naming.lookup("rmi://localhost:" + server.port + "/GalratorTTSEngineServer")).isReading(code);
				// isReading must throw for the forgotten code, so reaching this line fails the
				// test.
				fail("the server still knows " + code);
			}
			catch (RemoteException e)
			{
				assertTrue(e.getMessage(), e.getMessage().contains("LTTS - Unknown client code"));
			}
			// The same client reads again and must register anew to get AUDIOEND.
			client.read("again");
			events.await(Reasons.AUDIOEND);
		}
	}

	@Test
	public void releaseClientSavesTheSettingsAndStartsAnewOnTheNextRead() throws Exception
	{
		StandIn.Events events = new StandIn.Events();
		TTSEngineClient client = server.client(events);
		client.read("hello");
		events.await(Reasons.AUDIOEND);
		client.releaseClient();
		File settings = new File(StandIn.home, ".Galrator/loqRAPIClientConfig.xml");
		// The saved Port is the one of the server the client used.
		assertEquals(String.valueOf(server.port), SettingsTest.read(settings).getProperty("Port"));
		client.read("again");
		events.await(Reasons.AUDIOEND);
	}

	@Test
	public void programThatCallsExitHandleEnds() throws Exception
	{
		File home = new File(StandIn.home, "program");
		// Exit code 0 shows the program ended by returning from main within 60 s; a hang is
		// destroyed and throws instead.
		assertEquals(0, ExitProgram.run(home, String.valueOf(server.port)));
		// The settings file lands in the program's own home, not the test's.
		assertTrue(new File(home, ".Galrator/loqRAPIClientConfig.xml").exists());
	}
}
