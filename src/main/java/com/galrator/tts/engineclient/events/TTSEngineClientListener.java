package com.galrator.tts.engineclient.events;

/**
 * Listener of audio generation events
 * 
 */
public interface TTSEngineClientListener {
	
	/**
	 * Notify audio generation events
	 * @param event catched by listener
	 */
	public void onEvent(TTSEngineClientEvent event);
	
	/**
	 * Notify errors during audio generation
	 * @param error catched by listener
	 */
	public void onError(TTSEngineClientEvent error);
}
