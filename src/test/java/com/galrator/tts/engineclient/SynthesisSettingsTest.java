/*
 * Checks the synthesis settings from the client side: each setter must change the streamed audio
 * and its paired reset must undo that, and getters must return what was set. It also checks that
 * channels can be set by name and that ranges, defaults and lists come back as expected. Each test
 * uses its own client on the shared server.
 */
package com.galrator.tts.engineclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;

/** Synthesis settings, their ranges and defaults */
public class SynthesisSettingsTest extends WithServer
{
	/**
	 * One client call that may throw, so each change and its reset fit in one table as lambdas.
	 */
	private interface Setting
	{
		void apply(TTSEngineClient client) throws Exception;
	}

	@Test
	public void eachSettingChangesTheAudioThatFollows() throws Exception
	{
		String text = "Say <b>this</b>";
		// Each row pairs a change with the call that restores the client's starting value; a wrong
		// reset shows up in the final comparison with before, not in that row's own assertion.
		Setting[][] settings = {
			{ c -> c.setVoice("Roberto"), c -> c.setVoice(null) },
			{ c -> c.setLanguage("Italian"), c -> c.setLanguage(null) },
			{ c -> c.setPitch(80), c -> c.setPitch(50) },
			{ c -> c.setSpeed(80), c -> c.setSpeed(50) },
			{ c -> c.setVolume(80), c -> c.setVolume(50) },
			{ c -> c.setTimbre(90), c -> c.setTimbre(50) },
			{ c -> c.setGain(40), c -> c.setGain(0) },
			{ c -> c.setDelay(300), c -> c.setDelay(0) },
			{ c -> c.setCoding("u-law"), c -> c.setCoding("linear") },
			{ c -> c.setFrequency("8000"), c -> c.setFrequency("16000") },
			{ c -> c.setChannels(2), c -> c.setChannels(1) },
			{ c -> c.setTextFormat("SSML"), c -> c.setTextFormat("Text") },
			{ c -> c.setVoiceFlavour("happy"), c -> c.setVoiceFlavour(null) },
			{ c -> c.setVoicePitchPercentageAdjustment(40), c -> c.setVoicePitchPercentageAdjustment(0) },
			{ c -> c.setVoiceSpeedPercentageAdjustment(40), c -> c.setVoiceSpeedPercentageAdjustment(0) },
			{ c -> c.setVoiceTimbrePercentageAdjustment(40), c -> c.setVoiceTimbrePercentageAdjustment(0) },
			{ c -> c.setVoiceVolumePercentageAdjustment(40), c -> c.setVoiceVolumePercentageAdjustment(0) } };
		TTSEngineClient client = server.client(null);
		byte[] before = StandIn.stream(client, text);
		// One change is applied at a time and reset before the next, so each assertion covers a
		// single setting; the message names the row by index, e.g. setting 9 is the frequency.
		for (int i = 0; i < settings.length; i++)
		{
			settings[i][0].apply(client);
			assertFalse("setting " + i, Arrays.equals(before, StandIn.stream(client, text)));
			settings[i][1].apply(client);
		}
		assertArrayEquals(before, StandIn.stream(client, text));
		// Balance is checked only after switching to two channels, against a centred stereo
		// rendering of the same text.
		client.setChannels(2);
		byte[] centred = StandIn.stream(client, text);
		client.setBalance(30);
		assertFalse(Arrays.equals(centred, StandIn.stream(client, text)));
		// The transcription is taken before switching to IPA, so both alphabets are compared for
		// the same word.
		String sampa = client.getPhoneticTranscription("hello");
		client.setPhoneticAlphabet("IPA");
		assertEquals("hEllQ", sampa);
		assertEquals("hɛllɒ", client.getPhoneticTranscription("hello"));
	}

	@Test
	public void settingsReadBackAsSet() throws Exception
	{
		TTSEngineClient client = server.client(null);
		client.setVoice("Kate");
		client.setLanguage("English");
		client.setPitch(10);
		client.setSpeed(20);
		client.setVolume(30);
		client.setTimbre(40);
		client.setBalance(-5);
		client.setGain(6);
		client.setDelay(70);
		client.setCoding("a-law");
		client.setFrequency("22050");
		client.setTextFormat("VoiceXML");
		client.setVoiceFlavour("sad");
		assertArrayEquals(new Object[] { "Kate", "English", 10, 20, 30, 40, -5, 6, 70, "a-law", "22050", "VoiceXML", "sad" },
			new Object[] { client.getVoice(), client.getLanguage(), client.getPitch(), client.getSpeed(), client.getVolume(),
				client.getTimbre(), client.getBalance(), client.getGain(), client.getDelay(), client.getCoding(),
				client.getFrequency(), client.getTextFormat(), client.getVoiceFlavour() });
		// 22050 is expected at index 3 of the server's frequency list.
		assertEquals(3, client.getFrequencyIndex());
	}

	@Test
	public void setChannelsByNameGivesOneChannelOnlyForMono() throws Exception
	{
		TTSEngineClient client = server.client(null);
		// Case and surrounding spaces are expected not to matter when naming mono.
		client.setChannels(" Mono ");
		assertEquals(1, client.getChannels());
		client.setChannels("stereo");
		assertEquals(2, client.getChannels());
		client.setChannels("mono");
		assertEquals(1, client.getChannels());
	}

	@Test
	public void rangesAndDefaultsComeFromTheServer() throws Exception
	{
		TTSEngineClient client = server.client(null);
		int[] percent = { -100, 0, 100 };
		// Both getX and GetX spellings are called; where no fixed value is given, the test only
		// requires the two to agree.
		assertArrayEquals(percent, client.GetPitchPercentageRange());
		assertArrayEquals(percent, client.GetSpeedPercentageRange());
		assertArrayEquals(percent, client.GetTimbrePercentageRange());
		assertArrayEquals(percent, client.GetVolumePercentageRange());
		assertArrayEquals(new int[] { 0, 50, 100 }, client.getPitchRange());
		assertArrayEquals(client.getSpeedRange(), client.GetSpeedRange());
		assertArrayEquals(client.getTimbreRange(), client.GetTimbreRange());
		assertArrayEquals(client.getVolumeRange(), client.GetVolumeRange());
		assertArrayEquals(new int[] { -45, 0, 45 }, client.GetBalanceRange());
		assertArrayEquals(new int[] { 0, 0, 100 }, client.getGainRange());
		assertArrayEquals(new int[] { 0, 0, 2000 }, client.GetDelayRange());
		assertEquals(0, client.getDefaultBalance() + client.GetDefaultDelay() + client.getDefaultGain());
		assertArrayEquals(new String[] { "linear", "a-law", "u-law" }, client.GetCodings());
		String[] frequencies = client.getFrequencies();
		// The default frequency is looked up by its index into the list and is expected to be
		// 16000.
		assertEquals("16000", frequencies[client.GetFrequencyIndex()]);
		assertArrayEquals(new String[] { "Text", "SSML", "VoiceXML" }, client.getReadingsMode());
		assertArrayEquals(client.getReadingsMode(), client.getTextFormatList());
	}
}
