package com.galrator.tts.engineutil.logging;

/**
 * Writes the messages of the Galrator TTS tools to the console.
 */
public final class Logging
{
	/**
	 * Constructor. Private to prohibit instantiation.
	 */
	private Logging()
	{
	}

	/**
	 * Writes a message to the console, naming the class that sends it, when logging is on.
	 *
	 * @param message the text to write
	 * @param className the name of the class that sends the message
	 * @param isLogging set to true for the message to be written
	 */
	public static void log(String message, String className, boolean isLogging)
	{
		// With isLogging false nothing is printed, but the caller has already built the message
		// string.
		if (isLogging)
		{
			System.out.println("[" + className + "] " + message);
		}
	}
}
