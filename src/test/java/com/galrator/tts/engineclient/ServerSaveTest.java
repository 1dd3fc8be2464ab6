package com.galrator.tts.engineclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galrator.tts.engineclient.events.TTSEngineClientEvent.Reasons;

import java.io.File;

import org.junit.Test;

/** Job 10: saving the audio on the server */
public class ServerSaveTest extends WithServer
{
	@Test
	public void saveAudioOnServerWritesTheWaveThere() throws Exception
	{
		StandIn.Events events = new StandIn.Events();
		TTSEngineClient client = server.client(events);
		File file = new File(StandIn.home, "server.wav");
		client.saveAudioOnServer("hello", file.getPath(), "WAV");
		events.await(Reasons.SAVEEND);
		assertTrue(events.seen.contains(Reasons.SAVESTART));
		assertArrayEquals(server.utterance("hello"), StandIn.data(file));
	}

	@Test
	public void refusedSaveOnServerEndsInSaveError() throws Exception
	{
		StandIn.Events events = new StandIn.Events();
		TTSEngineClient client = server.client(events);
		client.setVoice("Nobody");
		File file = new File(StandIn.home, "refused.wav");
		client.saveAudioOnServer("hello", file.getPath(), "WAV");
		events.await(Reasons.SAVEERROR);
		assertFalse(file.exists());
	}
}
