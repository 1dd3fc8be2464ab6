/*
 * Checks saveAudio to local WAV files: two saves in a row both finish, a server lost mid-save
 * gives SAVEERROR and still SAVEEND, failed saves leave the next save a correct file and header,
 * and the header follows coding, channels and frequency. Files go under StandIn.home and their
 * data is compared with server.utterance for the same text.
 */
package com.galrator.tts.engineclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galrator.tts.engineclient.events.TTSEngineClientEvent.Reasons;

import java.io.File;
import java.util.Arrays;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;

import org.junit.Test;

/** Saving the audio to a local WAV file */
public class SaveAudioTest extends WithServer
{
	@Test
	public void saveAudioWritesTheTextIntoTheNamedFile() throws Exception
	{
		StandIn.Events events = new StandIn.Events();
		TTSEngineClient client = server.client(events);
		File first = new File(StandIn.home, "first.wav"), second = new File(StandIn.home, "second.wav");
		// the second save waits for the first, which takes over a second
		client.saveAudio(StandIn.LONG, first.getPath(), "WAV");
		// Issued without waiting, so this save must run after the first one, not over it.
		client.saveAudio("short", second.getPath(), "WAV");
		events.await(Reasons.SAVEEND);
		// One SAVEEND per file; both are awaited before comparing.
		events.await(Reasons.SAVEEND);
		assertTrue(events.seen.containsAll(Arrays.asList(Reasons.SAVEREQUESTED, Reasons.SAVESTART)));
		assertArrayEquals(server.utterance(StandIn.LONG), StandIn.data(first));
		assertArrayEquals(server.utterance("short"), StandIn.data(second));
	}

	@Test
	public void serverLostDuringASaveEndsItAndTheNextSaveReconnects() throws Exception
	{
		StandIn.Events events = new StandIn.Events();
		TTSEngineClient client = server.client(events);
		File lost = new File(StandIn.home, "lost.wav"), again = new File(StandIn.home, "again.wav");
		client.saveAudio(StandIn.LONG, lost.getPath(), "WAV");
		// Stops the server once lost.wav has grown past its 44-byte header, so the save fails
		// mid-stream.
		server.stopWhileReceiving(lost, 44);
		events.await(Reasons.SAVEEND);
		assertTrue(events.seen.contains(Reasons.SAVEERROR));
		// The partial file keeps its 44-byte header, and its data covers the rest of the file.
		assertEquals(lost.length() - 44, StandIn.data(lost).length);
		// After the restart, the next save must reconnect without help.
		server.start();
		client.saveAudio("short", again.getPath(), "WAV");
		events.await(Reasons.SAVEEND);
		assertArrayEquals(server.utterance("short"), StandIn.data(again));
	}

	@Test
	public void aFailedSaveLeavesTheNextOneItsFileAndHeader() throws Exception
	{
		StandIn.Events events = new StandIn.Events();
		TTSEngineClient client = server.client(events);
		File refused = new File(StandIn.home, "refused.wav"), next = new File(StandIn.home, "next.wav");
		// An unknown voice makes saveAudio throw at once, and refused.wav is checked below never
		// to be made.
		client.setVoice("Nobody");
		try
		{
			client.saveAudio("short", refused.getPath(), "WAV");
			fail("saved with an unknown voice");
		}
		catch (Exception e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("LTTS - "));
		}
		client.setVoice("Kate");
		client.setFrequency("8000");
		// A missing folder fails through a SAVEERROR event, not an exception, while the frequency
		// is 8000.
		client.saveAudio("short", new File(StandIn.home, "no/such/folder.wav").getPath(), "WAV");
		events.await(Reasons.SAVEERROR);
		// The next file must carry 16000 in its header, not the 8000 of the failed save.
		client.setFrequency("16000");
		client.saveAudio("short", next.getPath(), "WAV");
		events.await(Reasons.SAVEEND);
		assertFalse(refused.exists());
		assertEquals(16000, AudioSystem.getAudioFileFormat(next).getFormat().getSampleRate(), 0);
		assertArrayEquals(server.utterance("short"), StandIn.data(next));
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
				// Mono at 8000 Hz and stereo at 22050 Hz give six files, one per coding and
				// channel count.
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
				// Linear PCM gets the 44-byte header; A-law and u-law WAVE files need a longer fmt
				// chunk plus a fact chunk, 58 bytes here.
				long header = coding == 0 ? 44 : 58;
				// Frames times frame size must equal every byte after the header, so the header's
				// data size matches the data written.
				assertEquals(name, file.length() - header, (long) format.getFrameLength() * format.getFormat().getFrameSize());
			}
		}
	}
}
