package com.galrator.tts.engineclient.events;

import java.util.EventObject;

/**
 * Class that notifies the audio generation reason.
 * 
 *
 */
public class TTSEngineClientEvent extends EventObject
{

	/**
	 * EventObject is Serializable, and a fixed UID keeps serialized events readable across
	 * recompiles. Changing it breaks deserialization of events written with the old value.
	 * EventObject's source field is transient, so a deserialized event carries a null source.
	 */
	private static final long serialVersionUID = 7904826578833890418L;
	
	
	/**
	 * Audio generation reasons
	 */
	public static enum Reasons
	{
		/**
		 * Audio or audio file is requested to TTSServer
		 */
		AUDIOREQUESTED,
		/**
		 * Audio generation is started
		 */
		AUDIOSTART,
		/**
		 * Audio generation is ended
		 */
		AUDIOEND,
		/**
		 * Audio file generation is requested to TTSServer
		 */
		SAVEREQUESTED,
		/**
		 * Audio file generation is started also on the client side
		 */
		SAVESTART,
		/**
		 * Audio file generation is ended
		 */
		SAVEEND,
		/**
		 * Generic tts exception is sent by TTSServer
		 */
		ERROR,
		/**
		 * Audio generation error during audioRequested.
		 */
		AUDIOERROR,
		/**
		 * Audio generation error during saveRequested.
		 */
		SAVEERROR
	}

	/**
	 * Enum constants are serialized by name. Renaming or removing a Reasons constant breaks
	 * deserialization of existing events, while reordering the constants does not.
	 */
	private Reasons reason;
		
	/**
	 * 
	 * @param source the object on which the event occurred
	 * @param reason the reason of the event
	 */
	public TTSEngineClientEvent(Object source,Reasons reason) 
	{
		// EventObject rejects a null source with IllegalArgumentException. This call must come
		// first in the constructor.
		super(source);
		// The reason is not checked, so null is accepted and later returned unchanged by
		// getReason.
		this.reason=reason;
	}

	/**
	 * @return the reason of the event
	 */
	public Reasons getReason()
	{
		// May be null if the event was constructed with a null reason.
		return reason;
	}
	
}
