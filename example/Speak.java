/*
 * Example: an application that drives the Galrator TTS Engine Client.
 * It gets a client from the factory (the connection dialog opens, filled from the saved settings),
 * prints the languages and voices, then saves each text given on the command line to speakN.wav
 * and reads it aloud. Run it as the README says.
 */
import com.galrator.tts.engineclient.TTSEngineClient;
import com.galrator.tts.engineclient.TTSEngineClientFactory;
import com.galrator.tts.engineclient.events.TTSEngineClientEvent;
import com.galrator.tts.engineclient.events.TTSEngineClientEvent.Reasons;
import com.galrator.tts.engineclient.events.TTSEngineClientListener;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class Speak
{
	/**
	 * Filled by the listener and emptied by waitFor. take() blocks until a reason arrives, and
	 * reasons left over from earlier jobs stay queued until they are skipped.
	 */
	private static final BlockingQueue<Reasons> events = new LinkedBlockingQueue<Reasons>();

	public static void main(String[] args) throws Exception
	{
		TTSEngineClient client = TTSEngineClientFactory.getClient();
		client.addTTSEngineClientListener(new TTSEngineClientListener()
		{
			public void onEvent(TTSEngineClientEvent event)
			{
				System.out.println("Event: " + event.getReason());
				events.add(event.getReason());
			}

			public void onError(TTSEngineClientEvent error)
			{
				System.out.println("Error: " + error.getReason());
				events.add(error.getReason());
			}
		});
		System.out.println("Languages: " + String.join(", ", client.getLanguages()));
		for (String voice : client.getVoicesAndComments())
		{
			System.out.println("Voice: " + voice);
		}
		for (int i = 0; i < args.length; i++)
		{
			String fileName = "speak" + (i + 1) + ".wav";
			client.saveAudio(args[i], fileName, "WAV");
			// saveAudio returns before the file is written; SAVEEND marks the end of the save, so
			// the file is complete before it is read aloud.
			waitFor(Reasons.SAVEEND);
			System.out.println("Saved " + fileName);
			client.read(args[i]);
			waitFor(Reasons.AUDIOEND);
		}
		client.exitHandle();
		// Ends the JVM even if threads started by the client are still running.
		System.exit(0);
	}

	/** Waits for the event, or for an error */
	private static void waitFor(Reasons reason) throws InterruptedException
	{
		// Discards every reason up to the awaited one. A reason whose name ends in ERROR also ends
		// the wait, so a failed job cannot block main forever.
		for (Reasons event = events.take(); event != reason && !event.name().endsWith("ERROR"); event = events.take())
		{
		}
	}
}
