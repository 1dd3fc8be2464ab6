/*
 * Checks the client's logging. print appends each message to the log window as a line prefixed by
 * a bracketed number. A refused read prints the server's exception to System.out only when the
 * client was made with logging on.
 */
package com.galrator.tts.engineclient.rmi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galrator.tts.engineclient.TTSEngineClient;
import com.galrator.tts.engineclient.TTSEngineClientFactory;
import com.galrator.tts.engineclient.WithServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** The log window and the console log */
public class LogTest extends WithServer
{
	@Test
	public void printAppendsTimestampedLinesToTheLogWindow() throws Exception
	{
		TTSEngineClientRMI client = (TTSEngineClientRMI) TTSEngineClientFactory.getClient(false, false, false);
		client.initGUI();
		client.print("hello log");
		client.print("second");
		// The regex demands exactly two lines in order, each "[digits] text" ending in a newline,
		// so any other text in the area fails it.
		assertTrue(client.outputTextArea.getText(), client.outputTextArea.getText().matches("\\[\\d+\\] hello log\n\\[\\d+\\] second\n"));
	}

	@Test
	public void withLoggingOnTheClientsMessagesGoToTheConsole() throws Exception
	{
		String[] printed = new String[2];
		// Pass 0 makes the client with logging off and pass 1 with it on; the same refused read is
		// captured in both.
		for (int logging = 0; logging < 2; logging++)
		{
			TTSEngineClient client = TTSEngineClientFactory.getClient(logging == 1, false, false);
			client.connect("localhost", String.valueOf(server.port));
			client.setVoice("Nobody");
			PrintStream out = System.out;
			ByteArrayOutputStream console = new ByteArrayOutputStream();
			System.setOut(new PrintStream(console, true));
			try
			{
				client.read("hello");
			}
			catch (Exception e)
			{
				// refused: the voice is unknown
			}
			finally
			{
				System.setOut(out);
			}
			printed[logging] = console.toString();
		}
		assertFalse(printed[0], printed[0].contains("LTTS - "));
		assertTrue(printed[1], printed[1].startsWith("[GalratorTTSEngineClientRMI] java.rmi.ServerException"));
		assertTrue(printed[1], printed[1].contains("LTTS - Voice not available: Nobody"));
	}
}
