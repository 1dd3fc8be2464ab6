package com.galrator.tts.engineclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galrator.tts.engineclient.events.TTSEngineClientEvent.Reasons;
import com.galrator.tts.engineclient.rmi.TTSEngineClientRMI;

import java.io.File;
import java.util.concurrent.TimeUnit;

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
		Process program = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.security.manager=allow",
			"-Djava.security.policy=" + System.getProperty("java.security.policy"), "-Duser.home=" + home,
			"-Djava.rmi.server.hostname=localhost", "-cp", System.getProperty("java.class.path"), ExitProgram.class.getName(),
			String.valueOf(server.port)).redirectErrorStream(true).redirectOutput(new File(StandIn.home, "program.log")).start();
		if (!program.waitFor(60, TimeUnit.SECONDS))
		{
			program.destroyForcibly();
			fail("the program did not end");
		}
		assertEquals(0, program.exitValue());
		assertTrue(new File(home, ".Galrator/loqRAPIClientConfig.xml").exists());
	}
}
