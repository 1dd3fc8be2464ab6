/*
 * Checks that a request the server refuses, here a read with an unknown voice, reaches the caller
 * as an exception carrying the server's message. It also checks that checkTTSException then
 * returns that same message and that the client stays connected.
 */
package com.galrator.tts.engineclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/** The server's state, and its refusals reaching the caller */
public class ServerStateTest extends WithServer
{
	@Test
	public void refusedRequestReachesTheCallerAsAnException() throws Exception
	{
		TTSEngineClient client = server.client(null);
		assertFalse(client.mp3EncodingAvailable());
		client.setVoice("Nobody");
		try
		{
			client.read("hello");
			fail("read with an unknown voice");
		}
		catch (Exception e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("LTTS - Voice not available: Nobody"));
		}
		assertEquals("LTTS - Voice not available: Nobody", client.checkTTSException());
		assertTrue(client.isConnected());
	}
}
