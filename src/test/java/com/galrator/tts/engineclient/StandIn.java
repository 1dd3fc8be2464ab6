package com.galrator.tts.engineclient;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galrator.tts.engineclient.events.TTSEngineClientEvent;
import com.galrator.tts.engineclient.events.TTSEngineClientEvent.Reasons;
import com.galrator.tts.engineclient.events.TTSEngineClientListener;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.AudioSystem;

import galrator.tts.engineserver.StandInTTSEngineServer;

/**
 * Test support: a home folder of the test class's own, the stand-in server in its own process,
 * clients connected to it and a recorder of their events.
 */
public class StandIn
{
	/** A text whose audio takes a client over a second to receive */
	public static final String LONG = "a text long enough to outlast a wait ".repeat(120);
	/**
	 * Set by freshHome, once per test class; shared by everything that needs the current home.
	 */
	public static File home;
	public final int port;
	private Process process;

	/**
	 * Points user.home at a new folder under target/ for this JVM (one per test class); call it before any client.
	 */
	public static File freshHome() throws Exception
	{
		// A new folder under target/ on each call, so no test class sees another's settings.
		home = Files.createTempDirectory(new File("target").getAbsoluteFile().toPath(), "home").toFile();
		System.setProperty("user.home", home.getPath());
		System.setProperty("standin.soundcard.file", new File(home, "soundcard.raw").getPath());
		return home;
	}

	public static int freePort() throws Exception
	{
		// Binding port 0 lets the OS pick a free port; the socket is closed before the server
		// binds it.
		try (ServerSocket socket = new ServerSocket(0))
		{
			return socket.getLocalPort();
		}
	}

	public StandIn() throws Exception
	{
		// The port is chosen once, so stop() followed by start() brings the server back at the
		// same address.
		port = freePort();
		start();
	}

	/** Starts the stand-in server as a user does, and waits for its line saying where it listens */
	public void start() throws Exception
	{
		String stubs = new File(StandInTTSEngineServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		// The hostname property makes the server's exported objects point at localhost; stderr is
		// merged so a startup error becomes the line checked below.
		process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.rmi.server.hostname=localhost",
			"-cp", stubs, StandInTTSEngineServer.class.getName(), String.valueOf(port)).redirectErrorStream(true).start();
		// Blocks until the server prints its first line; null if the process exits first.
		String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
		assertTrue("server started: " + line, line != null && line.contains("listening"));
	}

	public void stop() throws Exception
	{
		process.destroy();
		// Waiting for the process to end frees the port before a restart binds it again.
		process.waitFor();
	}

	/** Stops the server once the file that a client receives into has grown past the size */
	public void stopWhileReceiving(File file, long size) throws Exception
	{
		// Polls at most 2000 × 10 ms = 20 s; the server is stopped even if the file never grows
		// past the size.
		for (int i = 0; i < 2000 && file.length() <= size; i++)
		{
			Thread.sleep(10);
		}
		stop();
	}

	/** A client made by the factory without the dialog, connected to this server */
	public TTSEngineClient client(Events events) throws Exception
	{
		TTSEngineClient client = TTSEngineClientFactory.getClient(false, false, false);
		// Fails the test if the client cannot connect.
		assertTrue(client.connect("localhost", String.valueOf(port)));
		if (events != null)
		{
			client.addTTSEngineClientListener(events);
		}
		return client;
	}

	/** What the stand-in sound card was given; emptied by each call */
	public static byte[] soundCard() throws Exception
	{
		File file = new File(System.getProperty("standin.soundcard.file"));
		// No file means nothing was played, which gives an empty array.
		byte[] played = file.exists() ? Files.readAllBytes(file.toPath()) : new byte[0];
		// Deleting the file makes the next call see only later output.
		file.delete();
		return played;
	}

	/** The WAV that synchronous streaming writes for the text */
	public static byte[] stream(TTSEngineClient client, String text) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		client.setOutStream(out);
		client.streaming(text, false);
		return out.toByteArray();
	}

	/** The audio data that a client with the default settings streams for the text */
	public byte[] utterance(String text) throws Exception
	{
		// A new client with default settings, so settings changed on other clients do not affect
		// the reference audio.
		return data(stream(client(null), text));
	}

	/** The audio data of a WAV */
	public static byte[] data(byte[] wav) throws Exception
	{
		// Only the samples are compared, not the WAV header.
		return AudioSystem.getAudioInputStream(new ByteArrayInputStream(wav)).readAllBytes();
	}

	public static byte[] data(File wav) throws Exception
	{
		return data(Files.readAllBytes(wav.toPath()));
	}

	/** Records the reasons of a client's events */
	public static class Events implements TTSEngineClientListener
	{
		/**
		 * Consumed by await; a reason passed over there is gone from this queue.
		 */
		public final BlockingQueue<Reasons> reasons = new LinkedBlockingQueue<Reasons>();
		/**
		 * Keeps every reason; copy-on-write, so the test thread can read it while events are still
		 * being added.
		 */
		public final List<Reasons> seen = new CopyOnWriteArrayList<Reasons>();

		public void onEvent(TTSEngineClientEvent event)
		{
			reasons.add(event.getReason());
			seen.add(event.getReason());
		}

		public void onError(TTSEngineClientEvent error)
		{
			// Errors are recorded like events, so await(SAVEERROR) can see them.
			onEvent(error);
		}

		/** Waits for the reason, passing over others; fails after 20 s */
		public void await(Reasons expected) throws InterruptedException
		{
			long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
			// Each poll waits only for the time left; on timeout poll gives null and the assertion
			// fails.
			for (Reasons reason; (reason = reasons.poll(end - System.nanoTime(), TimeUnit.NANOSECONDS)) != expected; )
			{
				assertNotNull("no " + expected, reason);
			}
		}
	}
}
