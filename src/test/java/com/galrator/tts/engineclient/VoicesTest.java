/*
 * Checks the client's language and voice queries against the server's table in both getX and GetX
 * spellings. It also checks that a saved voice configuration can be deleted while a built-in voice
 * cannot.
 */
package com.galrator.tts.engineclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Jobs 11 and 12: languages and voices, and voice management */
public class VoicesTest extends WithServer
{
	@Test
	public void languageAndVoiceQueriesAnswerFromTheServersTable() throws Exception
	{
		TTSEngineClient client = server.client(null);
		// The fill and resource calls are made in both spellings and with both reload flags; the
		// test only needs them not to throw before the queries.
		client.fillVoicesAndComments();
		client.FillVoicesAndComments();
		client.getAvailableTTSResources(true);
		client.GetAvailableTTSResources(false);
		assertArrayEquals(new String[] { "English", "Italian" }, client.getLanguages());
		assertArrayEquals(client.getLanguages(), client.GetLanguages());
		assertEquals(1, client.getLanguageIndex("Italian"));
		assertEquals(-1, client.GetLanguageIndex("Klingon"));
		assertTrue(client.checkLanguagePresence("English"));
		assertFalse(client.checkLanguagePresence("Klingon"));
		String[] voices = client.getVoicesAndComments();
		assertEquals(3, voices.length);
		assertArrayEquals(voices, client.GetVoicesAndComments());
		// The voice list is expected in the order Kate, Paola, Roberto, so Roberto's entry is the
		// third and his index is 2.
		assertEquals(voices[2], client.getVoiceAndComments("Roberto"));
		assertEquals("Roberto - Italian male voice (Italian)", client.GetVoiceAndComments("Roberto"));
		assertEquals("Paola", client.getVoice(1));
		assertEquals("Kate", client.GetVoice(0));
		assertEquals(2, client.getVoiceIndex("Roberto"));
		assertEquals(-1, client.GetVoiceIndex("Nobody"));
		assertTrue(client.checkVoicePresence("Kate"));
		assertFalse(client.checkVoicePresence("Nobody"));
		assertTrue(client.isBuiltinVoice("Paola"));
		assertEquals("English", client.getVoiceMotherTongue("Kate"));
		assertEquals("Italian", client.GetVoiceMotherTongue("Roberto"));
		// Params are expected as pitch, speed, volume and timbre; the saved-voice test below reads
		// the pitch at index 0.
		assertArrayEquals(new int[] { 60, 50, 60, 40 }, client.getVoiceParams("Kate"));
		assertArrayEquals(new int[] { 25, 50, 70, 60 }, client.getVoiceParams("Roberto"));
		assertArrayEquals(new Object[] { "neutral", "sad" }, client.getVoiceFlavours("Roberto"));
		assertArrayEquals(new String[] { "neutral", "happy", "sad" }, client.getStyles());
	}

	@Test
	public void savedVoiceConfigurationCanBeDeletedUnlikeBuiltinVoices() throws Exception
	{
		TTSEngineClient client = server.client(null);
		client.setVoice("Paola");
		client.setPitch(80);
		// The saved voice takes the current pitch and the language of the selected voice, Paola,
		// so its mother tongue is Italian.
		client.saveVoiceConfiguration("Mine", "my voice");
		assertTrue(client.checkVoicePresence("Mine"));
		assertFalse(client.isBuiltinVoice("Mine"));
		assertEquals(80, client.getVoiceParams("Mine")[0]);
		assertEquals("Italian", client.getVoiceMotherTongue("Mine"));
		assertTrue(client.deleteVoice("Mine"));
		assertFalse(client.checkVoicePresence("Mine"));
		// Deleting a built-in voice is expected to return false and leave the voice in place.
		assertFalse(client.deleteVoice("Kate"));
		assertTrue(client.checkVoicePresence("Kate"));
	}
}
