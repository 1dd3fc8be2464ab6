package com.galrator.tts.engineclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galrator.tts.engineclient.events.TTSEngineClientEvent.Reasons;

import java.io.File;
import java.util.Arrays;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;

import org.junit.Test;

/** Job 8: saving the audio to a local WAV file */
public class SaveAudioTest extends WithServer
{
	@Test
	public void saveAudioWritesTheTextIntoTheNamedFile() throws Exception
	{
		byte[] utterance = server.utterance("short");
		StandIn.Events events = new StandIn.Events();
		TTSEngineClient client = server.client(events);
		File first = new File(StandIn.home, "first.wav"), second = new File(StandIn.home, "second.wav");
		client.saveAudio("short", first.getPath(), "WAV");
		events.await(Reasons.SAVEEND);
		client.saveAudio("a longer text to save", second.getPath(), "WAV");
		events.await(Reasons.SAVEEND);
		assertTrue(events.seen.containsAll(Arrays.asList(Reasons.SAVEREQUESTED, Reasons.SAVESTART)));
		assertArrayEquals(utterance, StandIn.data(first));
		assertTrue(StandIn.data(second).length > utterance.length);
	}

	@Test
	public void waveHeaderFollowsCodingChannelsAndFrequency() throws Exception
	{
		StandIn.Events events = new StandIn.Events();
		TTSEngineClient client = server.client(events);
		String[] codings = { "linear", "a-law", "u-law" };
		AudioFormat.Encoding[] encodings = { AudioFormat.Encoding.PCM_SIGNED, AudioFormat.Encoding.ALAW, AudioFormat.Encoding.ULAW };
		for (int coding = 0; coding < codings.length; coding++)
		{
			for (int channels = 1; channels <= 2; channels++)
			{
				String frequency = channels == 1 ? "8000" : "22050";
				client.setCoding(codings[coding]);
				client.setChannels(channels);
				client.setFrequency(frequency);
				File file = new File(StandIn.home, codings[coding] + channels + ".wav");
				client.saveAudio("header", file.getPath(), "WAV");
				events.await(Reasons.SAVEEND);
				AudioFileFormat format = AudioSystem.getAudioFileFormat(file);
				String name = file.getName();
				assertEquals(name, AudioFileFormat.Type.WAVE, format.getType());
				assertEquals(name, encodings[coding], format.getFormat().getEncoding());
				assertEquals(name, channels, format.getFormat().getChannels());
				assertEquals(name, Integer.parseInt(frequency), format.getFormat().getSampleRate(), 0);
				long header = coding == 0 ? 44 : 58;
				assertEquals(name, file.length() - header, (long) format.getFrameLength() * format.getFormat().getFrameSize());
			}
		}
	}
}
