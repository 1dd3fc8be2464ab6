/*
 * Checks the graphic equalizer through a connected client: bands set by index and read back, named
 * presets, reset, and setDefaultAttributes flattening the bands; an unknown preset or band index
 * is refused with an "LTTS - " message.
 */
package com.galrator.tts.engineclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/** The graphic equalizer, and setDefaultAttributes */
public class EqualizerTest extends WithServer
{
	@Test
	public void bandsPresetsAndResetReachTheServer() throws Exception
	{
		TTSEngineClient client = server.client(null);
		// Bands 0, 15 and 29 are read back; 29 is the highest accepted, since band 30 is refused
		// below.
		int[] bands = { 0, 15, 29 };
		// Gains pair with indices by position: band 0 gets 3, band 29 gets -2, and band 15 stays
		// 0.
		client.setGraphicEQBand(new int[] { 0, 29 }, new float[] { 3f, -2f });
		assertArrayEquals(new float[] { 3f, 0f, -2f }, client.getGraphicEQBand(bands), 0);
		assertArrayEquals(new String[] { "Flat", "Bass", "Voice", "Treble" }, client.getGraphicEQPreset());
		client.setGraphicEQPreset("Bass");
		// The Bass preset replaces the earlier gains: band 0 at 6, the others at 0.
		assertArrayEquals(new float[] { 6f, 0f, 0f }, client.getGraphicEQBand(bands), 0);
		client.resetGraphicEQ();
		assertArrayEquals(new float[3], client.getGraphicEQBand(bands), 0);
		client.setGraphicEQPreset("Treble");
		// After Treble, setDefaultAttributes leaves all three bands at 0, as resetGraphicEQ does.
		client.setDefaultAttributes();
		assertArrayEquals(new float[3], client.getGraphicEQBand(bands), 0);
	}

	@Test
	public void unknownPresetOrBandIsRefused() throws Exception
	{
		TTSEngineClient client = server.client(null);
		try
		{
			client.setGraphicEQPreset("Loud");
			fail("unknown preset");
		}
		catch (Exception e)
		{
			assertTrue(e.getMessage().contains("LTTS - No graphic EQ preset Loud"));
		}
		try
		{
			client.getGraphicEQBand(new int[] { 30 });
			fail("unknown band");
		}
		catch (Exception e)
		{
			assertTrue(e.getMessage().contains("LTTS - No graphic EQ band 30"));
		}
	}
}
