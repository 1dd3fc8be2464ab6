/*
 * Checks connecting in code: connect to the server a client already uses prints a notice and
 * returns true, connect to a port with no server throws java.rmi.ConnectException, and a client
 * keeps answering across four restarts of its server.
 */
package com.galrator.tts.engineclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galrator.tts.engineclient.events.TTSEngineClientEvent.Reasons;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** Programmatic connection and reconnection */
public class ConnectionTest extends WithServer
{
	@Test
	public void connectReachesTheServerAndSaysWhenAlreadyConnected() throws Exception
	{
		TTSEngineClient client = server.client(null);
		assertTrue(client.isConnected());
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is swapped for a buffer to catch the notice; the finally block puts it back
		// even when connect throws.
		System.setOut(new PrintStream(printed, true));
		try
		{
			assertTrue(client.connect("localhost", String.valueOf(server.port)));
		}
		finally
		{
			System.setOut(out);
		}
		// The whole output must be exactly this one line, so connect prints nothing else.
		assertEquals("Client already connected to the specified server" + System.lineSeparator(), printed.toString());
	}

	@Test
	public void connectWithoutServerFails() throws Exception
	{
		TTSEngineClient client = TTSEngineClientFactory.getClient(false, false, false);
		try
		{
			client.connect("localhost", String.valueOf(StandIn.freePort()));
			fail("connected to nothing");
		}
		catch (java.rmi.ConnectException e)
		{
			assertFalse(client.isConnected());
		}
	}

	@Test
	public void clientReconnectsAfterTheServerRestarts() throws Exception
	{
		StandIn.Events events = new StandIn.Events();
		TTSEngineClient client = server.client(events);
		// Each restart is followed by a different call, voice index, default balance, speed range
		// and read, so each of them must reconnect on its own.
		assertEquals(1, client.getVoiceIndex("Paola"));
		server.stop();
		server.start();
		assertEquals(1, client.getVoiceIndex("Paola"));
		server.stop();
		server.start();
		assertEquals(0, client.getDefaultBalance());
		server.stop();
		server.start();
		assertArrayEquals(new int[] { -100, 0, 100 }, client.GetSpeedPercentageRange());
		server.stop();
		server.start();
		client.read("again");
		events.await(Reasons.AUDIOEND);
		assertTrue(client.isConnected());
	}
}
