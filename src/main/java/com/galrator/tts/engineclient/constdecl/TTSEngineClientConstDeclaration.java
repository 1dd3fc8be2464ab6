package com.galrator.tts.engineclient.constdecl;

/**
 *	Constants used by the TTS Engine client.
 *
 */
public final class TTSEngineClientConstDeclaration {

	/**
	 * Name of the tool
	 */
	public static final String TOOL_NAME="Galrator TTS Engine Client";

	/**
	 * Version of the tool
	 */
	public static final String TOOL_VERSION="7.14.2";
	
	
	/**
	 * Name of the client class
	 */
	public static String className="TTSEngineClient";

	
	/**
	 * Keyword for 'URL' field
	 */
	public static final String key_url="URL";
	
	/**
	 * Keyword for 'port number' field
	 */
	public static final String key_portnumber="Port";
	
	/**
	 * Keyword for 'logging' field
	 */
	public static final String key_logging="Logging";
	
	/**
	 * Keyword for 'clientOnly' field
	 */
	public static final String key_clientonly="ClientOnly";

	/**
	 * Keyword for 'localhost' field
	 */
	public static final String key_localhost="LocalHost";

	/**
	 * Keyword for 'remote events' field
	 */
	public static final String key_withevents="RemoteEvents";
	/**
	 * Default for the "RemoteEvents" key above. The next two lines give the defaults for
	 * "ClientOnly" and "LocalHost"; each default sits right below or beside its key.
	 */
	public static final boolean defaultWithEvents=false;
	/**
	 * false means RMI, following the clientOnly field's documentation in TTSEngineClient.
	 */
	public static final boolean defaultClientOnly=false;
	public static final boolean defaultLocalHost=false;

	/**
	 * Keyword for 'TTSEngine default stop timeout' field
	 */
	public static final String key_stopTimeout="StopTimeout";
	/**
	 * Default for the "StopTimeout" key. No unit is stated here, so keep it consistent with
	 * whatever reads the key.
	 */
	public static final int defaultStopTimeout=10;

	/**
	 * Keyword for 'TTSEngine default read timeout' field
	 */
	public static final String key_readTimeout="ReadTimeout";
	/**
	 * Default for the "ReadTimeout" key, in the same unstated unit as the other timeout.
	 */
	public static final int defaultReadTimeout=25;

	/**
	 * Keyword for 'TTSEngine default samples buffer size' field
	 */
	public static final String key_samplesBufferSize="SamplesBufferSize";
	/**
	 * Default for the "SamplesBufferSize" key.
	 */
	public static final int defaultSamplesBufferSize=8;

}
