/*
 * Checks both streaming modes. Synchronous streaming returns with a complete WAV already in the
 * stream. Asynchronous streaming reports AUDIOREQUESTED and AUDIOEND and yields the same audio
 * data as the synchronous path.
 */
package com.galrator.tts.engineclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galrator.tts.engineclient.events.TTSEngineClientEvent.Reasons;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Test;

/** Streaming the audio into an output stream */
public class StreamingTest extends WithServer
{
	@Test
	public void synchronousStreamingReturnsWithTheWaveInTheStream() throws Exception
	{
		byte[] wav = StandIn.stream(server.client(null), "hello");
		AudioInputStream audio = AudioSystem.getAudioInputStream(new ByteArrayInputStream(wav));
		assertEquals(new AudioFormat(16000, 16, 1, true, false).toString(), audio.getFormat().toString());
		// The data after the 44-byte header is 16-bit mono, two bytes per frame; for example 16000
		// frames give a 32044-byte file.
		assertEquals(wav.length - 44, audio.getFrameLength() * 2);
		assertTrue(audio.getFrameLength() > 0);
	}

	@Test
	public void asynchronousStreamingAnnouncesItAndEndsWithTheWave() throws Exception
	{
		StandIn.Events events = new StandIn.Events();
		TTSEngineClient client = server.client(events);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		client.setOutStream(out);
		client.streaming("hello world", true);
		events.await(Reasons.AUDIOEND);
		assertTrue(events.seen.contains(Reasons.AUDIOREQUESTED));
		assertArrayEquals(server.utterance("hello world"), StandIn.data(out.toByteArray()));
	}
}
