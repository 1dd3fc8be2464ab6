package com.galrator.tts.engineclient;

import com.galrator.tts.engineclient.events.TTSEngineClientEvent.Reasons;

/**
 * Test support: a program that reads a text aloud, calls exitHandle() and returns from main.
 */
public class ExitProgram
{
	public static void main(String[] args) throws Exception
	{
		TTSEngineClient client = TTSEngineClientFactory.getClient(false, false, false);
		client.connect("localhost", args[0]);
		StandIn.Events events = new StandIn.Events();
		client.addTTSEngineClientListener(events);
		client.read("bye");
		events.await(Reasons.AUDIOEND);
		client.exitHandle();
	}
}
