/*
 * Checks that saveAudioOnServer has the server write a WAV whose audio data equals what streaming
 * the same text gives. It also checks that a save interrupted by a server restart still produces
 * that file, and that a refused save ends in SAVEERROR with no file. Each test records events
 * through StandIn.Events.
 */
package com.galrator.tts.engineclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galrator.tts.engineclient.events.TTSEngineClientEvent;
import com.galrator.tts.engineclient.events.TTSEngineClientEvent.Reasons;

import java.io.File;

import org.junit.Test;

/** Saving the audio on the server */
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
		// Only the audio data is compared, not the WAV headers, against a fresh streamed rendering
		// of the same text.
		assertArrayEquals(server.utterance("hello"), StandIn.data(file));
	}

	@Test
	public void saveOnServerLostToARestartIsDoneAgain() throws Exception
	{
		StandIn.Events events = new StandIn.Events()
		{
			public void onEvent(TTSEngineClientEvent event)
			{
				super.onEvent(event);
				try
				{
					// the server restarts between the start of the save and its request
					if (event.getReason() == Reasons.SAVESTART)
					{
						server.stop();
						server.start();
					}
				}
				catch (Exception e)
				{
					throw new RuntimeException(e);
				}
			}
		};
		TTSEngineClient client = server.client(events);
		File file = new File(StandIn.home, "again.wav");
		client.saveAudioOnServer("hello", file.getPath(), "WAV");
		// Polls for at most 400 × 50 ms = 20 s and stops early once the file appears or a
		// SAVEERROR is recorded; if no file came, reading it below throws.
		for (int i = 0; i < 400 && !file.exists() && !events.seen.contains(Reasons.SAVEERROR); i++)
		{
			Thread.sleep(50);
		}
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
