/*
 * Checks the text-analysis calls of a client connected to the server from WithServer: phonetic
 * transcription, the gilded per-word strings kept after a reading, the speech-atom tree, the
 * phoneme lists and maps of a language, and readForUnitSelection with its text info. Each test
 * gets its own client from server.client, and passes an event collector only when it must wait for
 * AUDIOEND.
 */
package com.galrator.tts.engineclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galrator.tts.engineclient.events.TTSEngineClientEvent.Reasons;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.tree.TreeModel;

import org.junit.Test;

/** Analysis of the text */
public class AnalysisTest extends WithServer
{
	@Test
	public void transcriptionAndGildedFollowTextLanguageAndAlphabet() throws Exception
	{
		StandIn.Events events = new StandIn.Events();
		TTSEngineClient client = server.client(events);
		// The "!" adds nothing to the transcription, which holds only the two words.
		assertEquals("hEllQ wQrld", client.getPhoneticTranscription("hello world!"));
		client.read("casa bella");
		// GetGilded is asked only after AUDIOEND, so the strings belong to the finished reading of
		// "casa bella".
		events.await(Reasons.AUDIOEND);
		assertArrayEquals(new String[] { "ca-sa k{s{", "bel-la bEll{" }, client.GetGilded("SAMPA"));
		client.setVoice("Paola");
		// After the voice becomes Paola, the same reading is expected to give other transcriptions
		// without a new read, so GetGilded follows the current voice.
		assertArrayEquals(new String[] { "ca-sa kasa", "bel-la bella" }, client.GetGilded("SAMPA"));
		client.setLanguage("Italian");
		// With the voice set to null, the Italian language alone decides the transcription of
		// "zio".
		client.setVoice(null);
		assertEquals("tsio", client.getPhoneticTranscription("zio"));
	}

	@Test
	public void speechAtomTreeHoldsWordsAndLetters() throws Exception
	{
		TreeModel tree = server.client(null).getSpeechAtomTree("ciao mondo");
		Object root = tree.getRoot();
		assertEquals("ciao mondo", root.toString());
		assertEquals(2, tree.getChildCount(root));
		assertEquals("mondo", tree.getChild(root, 1).toString());
		// Child 0 is "ciao", with four children, one per letter.
		assertEquals(4, tree.getChildCount(tree.getChild(root, 0)));
	}

	@Test
	public void phonemesOfALanguage() throws Exception
	{
		TTSEngineClient client = server.client(null);
		List<String> italian = client.getPhonemeArrayList("Italian");
		assertTrue(italian.contains("ts"));
		// "{" is an English vowel, as the map below shows, but not an Italian phoneme.
		assertFalse(italian.contains("{"));
		Map map = client.getPhonemeMap("English");
		assertEquals("vowel", map.get("{"));
		assertEquals("consonant", map.get("dZ"));
		try
		{
			client.getPhonemeMap("Klingon");
			fail("phonemes of an unknown language");
		}
		catch (Exception e)
		{
			// The server's refusal reaches the caller as an exception whose message carries the
			// "LTTS - " text.
			assertTrue(e.getMessage().contains("LTTS - Language not available"));
		}
	}

	@Test
	public void readForUnitSelectionPlaysTheTextAndKeepsItsInfo() throws Exception
	{
		byte[] utterance = server.utterance("One two. Three!");
		StandIn.Events events = new StandIn.Events();
		TTSEngineClient client = server.client(events);
		// Called before reading, so the later soundCard() must hold this reading's bytes alone.
		StandIn.soundCard();
		client.readForUnitSelection("One two. Three!");
		events.await(Reasons.AUDIOEND);
		assertArrayEquals(utterance, StandIn.soundCard());
		// The text is split into sentences of words with the punctuation dropped: "One two." and
		// "Three!" give two lists.
		assertEquals(Arrays.asList(Arrays.asList("One", "two"), Arrays.asList("Three")), client.getTextInfo());
	}
}
