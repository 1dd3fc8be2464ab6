/*
 * With RemoteEvents set to true in the settings file, checks that saving and reading still give
 * the server's exact utterance and that a reading cut short by stopping the server still ends with
 * AUDIOEND.
 */
package com.galrator.tts.engineclient;

import static org.junit.Assert.assertArrayEquals;

import com.galrator.tts.engineclient.events.TTSEngineClientEvent.Reasons;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 6 to 9 with RemoteEvents=true: the server's setEvent calls start the consumers (Player for the sound card) */
public class RemoteEventsTest extends WithServer
{
	@BeforeClass
	public static void remoteEvents() throws Exception
	{
		// Written once before any test, so every client of this class reads these settings.
		SettingsTest.write(new File(StandIn.home, ".Galrator/loqRAPIClientConfig.xml"), "URL", "localhost", "Port", "1099",
			"RemoteEvents", "true");
	}

	@Test
	public void serverEventsDriveStreamingSavingAndReading() throws Exception
	{
		byte[] utterance = server.utterance("hello");
		StandIn.Events events = new StandIn.Events();
		TTSEngineClient client = server.client(events);
		File file = new File(StandIn.home, "events.wav");
		client.saveAudio("hello", file.getPath(), "WAV");
		events.await(Reasons.SAVEEND);
		// The file's audio data, header aside, equals the utterance for the same text.
		assertArrayEquals(utterance, StandIn.data(file));
		StandIn.soundCard();
		client.read("hello");
		events.await(Reasons.AUDIOEND);
		assertArrayEquals(utterance, StandIn.soundCard());
		client.read(StandIn.LONG);
		// The sound card file is cut from offset 0, as in reading without remote events.
		server.stopWhileReceiving(new File(System.getProperty("standin.soundcard.file")), 0);
		events.await(Reasons.AUDIOEND);
	}
}
