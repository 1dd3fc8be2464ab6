package com.galrator.tts.engineclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galrator.tts.engineclient.events.TTSEngineClientEvent.Reasons;
import com.galrator.tts.engineclient.rmi.TTSEngineClientRMI;

import java.io.File;

import org.junit.Test;

/** Job 17: releasing the client */
public class ReleaseTest extends WithServer
{
	@Test
	public void deleteReaderAndDisconnectClientUnregisterFromTheServer() throws Exception
	{
		for (boolean delete : new boolean[] { true, false })
		{
			StandIn.Events events = new StandIn.Events();
			TTSEngineClient client = server.client(events);
			client.read("hello");
			events.await(Reasons.AUDIOEND);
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
				client.read("again");
				fail("read after the reader was unregistered");
			}
			catch (Exception e)
			{
				assertTrue(e.getMessage(), e.getMessage().contains("LTTS - Unknown client code"));
			}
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
		assertEquals(String.valueOf(server.port), SettingsTest.read(settings).getProperty("Port"));
		client.read("again");
		events.await(Reasons.AUDIOEND);
	}

	@Test
	public void programThatCallsExitHandleEnds() throws Exception
	{
		File home = new File(StandIn.home, "program");
		assertEquals(0, ExitProgram.run(home, String.valueOf(server.port)));
		assertTrue(new File(home, ".Galrator/loqRAPIClientConfig.xml").exists());
	}
}
