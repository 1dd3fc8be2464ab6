/*
 * Stand-in for the Galrator TTS Engine Server's API (its jar can't be had here):
 * the remote interface through which the server sends events to a client's consumer.
 */
package galrator.tts.clientservermonitor;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Receiver of the events that the server sends for a registered client code.
 */
public interface TTSEngineClientEvents extends Remote
{
	/**
	 * Notifies an event by its number (0 starts the reception of an utterance).
	 * @param code the event number
	 */
	public void setEvent(int code) throws RemoteException;

	/**
	 * Notifies an event by its name.
	 * @param event the event name
	 */
	public void setEvent(String event) throws RemoteException;
}
