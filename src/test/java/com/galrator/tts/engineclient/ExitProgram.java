package com.galrator.tts.engineclient;

import com.galrator.tts.engineclient.events.TTSEngineClientEvent.Reasons;

import java.awt.event.WindowEvent;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Test support: a program run in its own process. Given a port, it reads a text aloud, calls exitHandle()
 * and returns from main; given "Cancel" or "close", it answers the connection dialog so, which ends it.
 */
public class ExitProgram
{
	public static void main(String[] args) throws Exception
	{
		// getClient is expected to end the process while the dialog is answered. Exit code 3 tells
		// run that it returned instead.
		if (args[0].equals("Cancel") || args[0].equals("close"))
		{
			Gui.answer(() -> {
				JDialog dialog = Gui.dialog("TTSDirector Client");
				if (args[0].equals("Cancel"))
				{
					Gui.click(dialog, "Cancel");
				}
				else
				{
					// Closes the dialog as the window's close button does, on the event thread.
					SwingUtilities.invokeLater(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
				}
			});
			TTSEngineClientFactory.getClient();
			System.exit(3);
		}
		// This form shows no dialog; the port comes from the argument.
		TTSEngineClient client = TTSEngineClientFactory.getClient(false, false, false);
		client.connect("localhost", args[0]);
		StandIn.Events events = new StandIn.Events();
		client.addTTSEngineClientListener(events);
		client.read("bye");
		events.await(Reasons.AUDIOEND);
		// main returns without System.exit, so the process ends only if exitHandle leaves no
		// thread keeping it alive. Otherwise run times out.
		client.exitHandle();
	}

	/**
	 * Runs the program with the argument, as a user does, in a home of its own; fails if it does not end in 60 s.
	 * @return its exit code
	 */
	public static int run(File home, String argument) throws Exception
	{
		// A process of its own, so an exit or a hang does not touch the test JVM. It keeps the
		// security manager and policy, gets its own home, and uses English, as the button texts
		// clicked are English.
		Process program = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.security.manager=allow",
			"-Djava.security.policy=" + System.getProperty("java.security.policy"), "-Duser.home=" + home,
			"-Djava.rmi.server.hostname=localhost", "-Duser.language=en", "-cp", System.getProperty("java.class.path"),
			ExitProgram.class.getName(), argument).redirectErrorStream(true).redirectOutput(new File(home + ".log")).start();
		// A program still running after 60 s is killed so it does not outlive the test.
		if (!program.waitFor(60, TimeUnit.SECONDS))
		{
			program.destroyForcibly();
			throw new AssertionError("the program did not end");
		}
		return program.exitValue();
	}
}
