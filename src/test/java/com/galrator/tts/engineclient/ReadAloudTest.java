/*
 * Checks reading aloud: read plays exactly the server's utterance for the text, with
 * AUDIOREQUESTED and AUDIOSTART seen by AUDIOEND; stop cuts the reading to under half; losing the
 * server during a reading still ends it with AUDIOEND.
 */
package com.galrator.tts.engineclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.galrator.tts.engineclient.events.TTSEngineClientEvent.Reasons;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

/** Reading aloud on the sound card, through PlayerNew */
public class ReadAloudTest extends WithServer
{
	@Test
	public void readPlaysTheUtteranceOnTheSoundCard() throws Exception
	{
		byte[] utterance = server.utterance("hello world");
		StandIn.Events events = new StandIn.Events();
		TTSEngineClient client = server.client(events);
		StandIn.soundCard();
		client.read("hello world");
		events.await(Reasons.AUDIOEND);
		// events.seen keeps the reasons received, so the two earlier events are checked after the
		// end.
		assertTrue(events.seen.containsAll(Arrays.asList(Reasons.AUDIOREQUESTED, Reasons.AUDIOSTART)));
		assertArrayEquals(utterance, StandIn.soundCard());
	}

	@Test
	public void stopCutsTheReadingShort() throws Exception
	{
		// Twenty copies make the text long enough for stop to land well before its end.
		String text = "a text long enough to be stopped ".repeat(20);
		int full = server.utterance(text).length;
		StandIn.Events events = new StandIn.Events();
		TTSEngineClient client = server.client(events);
		StandIn.soundCard();
		client.read(text, false);
		client.stop();
		events.await(Reasons.AUDIOEND);
		// Less than half of the full utterance reached the sound card.
		assertTrue(StandIn.soundCard().length < full / 2);
	}

	@Test
	public void serverLostDuringReadingEndsIt() throws Exception
	{
		StandIn.Events events = new StandIn.Events();
		TTSEngineClient client = server.client(events);
		StandIn.soundCard();
		client.read(StandIn.LONG);
		// The server stops while the sound card file is being written, counted from offset 0, as
		// it has no header.
		server.stopWhileReceiving(new File(System.getProperty("standin.soundcard.file")), 0);
		events.await(Reasons.AUDIOEND);
		// Restarted so the next tests find the server running.
		server.start();
	}
}
