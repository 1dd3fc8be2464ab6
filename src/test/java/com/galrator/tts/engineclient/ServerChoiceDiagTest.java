/*
 * Drives the connection dialog that getClient(false, true, true) shows: Next with an address and
 * port connects, an empty address or port warns and lets the user try again, Localhost
 * configuration overrides the typed address, an unreachable server offers a retry and then
 * client-only mode, confirming writes flags to ttsDirector.cfg, and Cancel or closing ends the
 * program. A background Gui script answers the dialogs, and Gui.check rethrows its failure once
 * getClient returns.
 */
package com.galrator.tts.engineclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;

import org.junit.BeforeClass;
import org.junit.Test;

/** The connection dialog shown by the client's constructor */
public class ServerChoiceDiagTest extends WithServer
{
	private static String port;

	@BeforeClass
	public static void port()
	{
		port = String.valueOf(server.port);
	}

	/** Reads the message of the next warning and closes it with the button */
	private static void answerWarning(List<String> messages, String button) throws Exception
	{
		// The message is kept before clicking, and waiting for the warning to go keeps the next
		// lookup off it.
		JDialog warning = Gui.dialog("Warning");
		messages.add(Gui.message(warning));
		Gui.click(warning, button);
		Gui.gone(warning);
	}

	@Test
	public void nextConnectsToTheAddressAndPort() throws Throwable
	{
		Gui.answer(() -> Gui.next("localhost", port));
		TTSEngineClient client = TTSEngineClientFactory.getClient(false, true, true);
		Gui.check();
		assertTrue(client.isConnected());
		assertEquals(port, client.getPort());
		assertEquals("English", client.getLanguages()[0]);
	}

	@Test
	public void emptyAddressOrPortShowsItsWarning() throws Throwable
	{
		List<String> warnings = new ArrayList<String>();
		Gui.answer(() -> {
			// The dialog stays open after each warning, so Gui.next finds it again and refills
			// both fields.
			Gui.next("", port);
			answerWarning(warnings, "OK");
			Gui.next("localhost", "");
			answerWarning(warnings, "OK");
			Gui.next("localhost", port);
		});
		TTSEngineClient client = TTSEngineClientFactory.getClient(false, true, true);
		Gui.check();
		assertEquals(Arrays.asList("Server address missing", "Server port missing"), warnings);
		assertTrue(client.isConnected());
	}

	@Test
	public void localhostConfigurationConnectsToThisMachine() throws Throwable
	{
		Gui.answer(() -> {
			JDialog dialog = Gui.dialog("TTSDirector Client");
			Gui.click(dialog, "Localhost configuration");
			// The .invalid name never resolves, so the connection works only because Localhost
			// configuration swaps in localhost.
			Gui.next("tts.invalid", port);
		});
		TTSEngineClient client = TTSEngineClientFactory.getClient(false, true, true);
		Gui.check();
		assertTrue(client.getLocalHost());
		assertTrue(client.isConnected());
		assertEquals("localhost", client.getUrl());
	}

	@Test
	public void unreachableServerOffersRetryThenClientOnlyMode() throws Throwable
	{
		List<String> questions = new ArrayList<String>();
		// Stopped so the first attempt fails and shows the warning.
		server.stop();
		Gui.answer(() -> {
			Gui.next("localhost", port);
			JDialog warning = Gui.dialog("Warning");
			// The server starts while the warning is open, so Yes retries and succeeds.
			server.start();
			Gui.click(warning, "Yes");
		});
		TTSEngineClient client = TTSEngineClientFactory.getClient(false, true, true);
		Gui.check();
		assertTrue(client.isConnected());
		// A free port has no server: No to the retry leads to the client-only question, and Yes to
		// it gives an unconnected client.
		String nobody = String.valueOf(StandIn.freePort());
		Gui.answer(() -> {
			Gui.next("localhost", nobody);
			answerWarning(questions, "No");
			answerWarning(questions, "Yes");
		});
		client = TTSEngineClientFactory.getClient(false, true, true);
		Gui.check();
		assertEquals(Arrays.asList("Cannot reach server. Do you want to retry to contact the server?",
			"Do you want to work in \"Client-only\" mode?"), questions);
		assertTrue(client.getClientOnly());
		assertFalse(client.isConnected());
	}

	@Test
	public void confirmingWritesTheFlagsIntoTheTTSDirectorFile() throws Throwable
	{
		File file = new File(StandIn.home, ".Galrator/ttsDirector.cfg");
		file.getParentFile().mkdirs();
		for (String button : new String[] { "Next >", "OK" })
		{
			// Both flags start false each round; text editor mode sets the first line to true and
			// leaves the second.
			Files.write(file.toPath(), "false\nfalse\n".getBytes());
			Gui.answer(() -> {
				JDialog dialog = Gui.dialog("TTSDirector Client");
				Gui.click(dialog, "Text editor mode (no TTS)");
				Gui.click(dialog, button);
			});
			if (button.equals("OK"))
			{
				// With OK the dialog is built directly on a client got without one; with Next >
				// the factory shows it.
				new ServerChoiceDiag(TTSEngineClientFactory.getClient(false, false, false));
			}
			else
			{
				TTSEngineClientFactory.getClient(false, true, true);
			}
			Gui.check();
			assertEquals(button, "true\nfalse\n", Files.readString(file.toPath()));
		}
	}

	@Test
	public void cancelOrClosingTheDialogEndsTheProgram() throws Exception
	{
		for (String answer : new String[] { "Cancel", "close" })
		{
			// ExitProgram calls System.exit(3) if getClient returns, so code 0 means the dialog
			// ended the process first.
			assertEquals(answer, 0, ExitProgram.run(new File(StandIn.home, answer), answer));
		}
	}
}
