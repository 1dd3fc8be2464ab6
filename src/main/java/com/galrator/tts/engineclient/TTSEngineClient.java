package com.galrator.tts.engineclient;

import com.galrator.tts.engineclient.events.TTSEngineClientListener;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.tree.TreeModel;

/**
 * The TTSEngineClient class enables an application to: 
 * - call the Galrator TTS Engine installed on a remote server (using the <code>read()</code>,
 * <code>readForUnitSelection()</code>, <code>stop()</code> and <code>streaming()</code> methods), 
 * - get audio data with voices managed by the Galrator TTS Server (using the <code>setOutStream</code> 
 * 	 and <code>saveAudio</code> methods) 
 * - to supervise and control the Galrator TTS Engine at a remote server (using <code>get</code> and
 *   <code>set</code> methods)
 *	
 */
abstract public class TTSEngineClient {

	// Constants definition

	/**
	 * Array containing volume range; 
	 * 1st element in the array contains lower limit, 2nd element contains default value
	 * 3rd element contains upper limit.
	 */
	protected static final int[] VOLUME_RANGE = { 0, 50, 100};
	/**
	 * Array containing pitch range; 
	 * 1st element in the array contains lower limit, 2nd element contains default value
	 * 3rd element contains upper limit.
	 */
	protected static final int[] PITCH_RANGE = { 0, 50, 100};
	/**
	 * Array containing speed range; 
	 * 1st element in the array contains lower limit, 2nd element contains default value
	 * 3rd element contains upper limit.
	 */
	protected static final int[] SPEED_RANGE = { 0, 50, 100};
	/**
	 * Array containing timbre range; 
	 * 1st element in the array contains lower limit, 2nd element contains default value
	 * 3rd element contains upper limit.
	 */
	protected static final int[] TIMBRE_RANGE = { 0, 50, 100};
	/**
	 * Array containing balance range;  
	 * 1st element in the array contains lower limit, 2nd element contains default value
	 * 3rd element contains upper limit.
	 */
	protected static final int[] BALANCE_RANGE = { -45, 0, 45};
	/**
	 * Array containing gain range; 
	 * first element in the array contains lower limit, 2nd element contains default value
	 * 3rd element contains upper limit.
	 */
	protected static final int[] GAIN_RANGE = { 0, 0, 100};
	/**
	 * Array containing delay range; 
	 * 1st element in the array contains lower limit, 2nd element contains default value
	 * 3rd element contains upper limit.
	 */
	protected static final int[] DELAY_RANGE = { 0, 0, 2000};
	/**
	 * Array containing voice percentage volume range; 
	 * 1st element in the array contains lower limit, 2nd element contains default value
	 * 3rd element contains upper limit.
	 */
	protected static final int[] VOLUME_PERCENTAGE_RANGE = { -100, 0, 100};
	/**
	 * Array containing voice percentage pitch range; 
	 * 1st element in the array contains lower limit, 2nd element contains default value
	 * 3rd element contains upper limit.
	 */
	protected static int[] PITCH_PERCENTAGE_RANGE = { 0, 0, 0 };
	/**
	 * Array containing voice percentage speed range; 
	 * 1st element in the array contains lower limit, 2nd element contains default value
	 * 3rd element contains upper limit.
	 */
	protected static int[] SPEED_PERCENTAGE_RANGE = { 0, 0, 0 };
	/**
	 * Array containing voice percentage timbre range; 
	 * 1st element in the array contains lower limit, 2nd element contains default value
	 * 3rd element contains upper limit.
	 */
	protected static int[] TIMBRE_PERCENTAGE_RANGE = { 0, 0, 0 };


	// Variables definition
	
	/**
	 * Indicates whether the communication with the Server goes through RMI protocol 
	 * or through raw TCP/IP sockets.
	 * 
	 * This field is <code>true</code> when using raw TCP/IP sockets protocol.
	 */
	protected boolean clientOnly;
	/**
	 * A flag that specifies if console messages have to be written.
	 * 
	 * Default is false.
	 * 
	 */
	protected boolean isLogging = false;
	/**
	 * A flag that specifies if graphic interface (GUI) has to be shown for connecting.
	 * 
	 * Default is true.
	 */
	protected boolean isGraphic = true;
	/** 
	 * It indicates if the client is connected to the server.
	 *  
	 * Default is false.
	 */
	protected boolean isConnected = false;

	//CONSTRUCTORS

	/**
	 * Constructor linked to the parameterless constructor of the subclasses of TTSEngineClient.
	 */
	public TTSEngineClient() {}
	
	/**
	 * Constructor linked to the constructor with 1 parameter of the subclasses of TTSEngineClient.
	 * 
	 * @param isLogging set <code>true</code> in order to display console messages.
	 */
	public TTSEngineClient(boolean isLogging) {}
	
	/**	Constructor linked to the constructor with 2 parameters of the subclasses of TTSEngineClient.
	 * @param isLogging set <code>true</code> in order to display console messages.
	 * @param isGraphic set <code>true</code> in order to display GUI to connect.
	 */
	public TTSEngineClient(boolean isLogging, boolean isGraphic) {}
	
	
	
	
	// Abstract method definition	

	/**
	 * Adds a listener for the <code>TTSEngineClientEvent</code> events generated by this TTSEngineClient.
	 * @param listener TTSEngineClientListener.
	 * @see com.galrator.tts.engineclient.events.TTSEngineClientEvent
	 */
	public abstract void addTTSEngineClientListener(TTSEngineClientListener listener);

	/**
	 * Removes all the listeners for the <code>TTSEngineClientEvent</code> events.
	 */
	public abstract void removeAllListeners();

	/**
	 * Returns the URL of the server.
	 * 
	 * @return a <code>String</code> object containing the URL.
	 */
	public abstract String getUrl();

	/**
	 * Returns the port number of the server.
	 * 
	 * @return a <code>String</code> object containing the port number.
	 */
	public abstract String getPort();

	/**
	 * Returns an indication whether messages need to be written to console.
	 * 
	 * @return <code>true</code> if messages have to be written
	 */
	public abstract boolean isLogging();

	/**
	 * Sets the URL of the server.
	 * @param url The url of the server
	 */
	public abstract void setUrl(final String url);

	/**
	 * Sets the port number of the server.
	 * @param port The port number of the server
	 */
	public abstract void setPort(final String port);

	/**
	 * Sets on/off the messages to be written to console.
	 * 
	 * @param isLogging set <code>true</code> for messages to be written
	 */
	public abstract void setLogging(final boolean isLogging);

	/**
	 * Return the Balance for the last synthesized phrase.
	 * 
	 * @return the balance for the last utterance in the range [-45,45].
	 * @see #setBalance(int)
	 */
	abstract public int getBalance();

	/**
	 * Returns the number of channels in the audio output.
	 * 
	 * @return the number of channels
	 * @see #setChannels(int)
	 */
	abstract public int getChannels();

	/**
	 * Return the current coding for the audio at the client, as lasted set through the <code>setCoding()</code> method.
	 * <p>
	 * The default is <code>PCM</code>
	 * 
	 * @return the current coding for the audio at the client
	 * @see #setCoding(String)
	 */
	abstract public String getCoding();

	/**
	 * Returns the pitch default value for the current voice.
	 * 
	 * @return the pitch default value for the current voice.
	 * @see #setPitch(int)
	 */
	abstract public int getPitch();

	/**
	 * Returns the speed default value for the current voice.
	 * 
	 * @return the speed default value for the current voice.
	 * @see #setSpeed(int)
	 */
	abstract public int getSpeed();

	/**
	 * Returns the pausing time in point of the last synthesized utterance.
	 * 
	 * @return the pausing time of the last synthesized utterance
	 * @see #setDelay(int)
	 */
	abstract public int getDelay();

	/**
	 * Returns the gain for the last synthesized utterance.
	 * <p>
	 * <i>NOTE:</i> The gain for the last utterance might be different from the current gain.
	 * 
	 * @return the gain for the last synthesized utterance
	 * @see #setGain(int)
	 */
	abstract public int getGain();

	/**
	 * Returns the current sample frequency expressed as a string.
	 * <p>
	 * It can be one of: 
	 * <code>Rate8KHz</code>, <code>Rate11KHz</code>, <code>Rate22KHz</code>,
	 * <code>Rate16KHz</code>, <code>Rate32KHz</code>, <code>Rate44KHz</code>,
	 * <code>Rate48KHz</code>
	 * 
	 * @return a <code>String</code> representing sample frequency.
	 * @see #setFrequency(String)
	 */
	abstract public String getFrequency();
	
	/**
	 * Return the language currently loaded
	 * @return A string containing a description of the language ("Italian")
	 */
	abstract public String getLanguage();
	
	/**
	 * Returns the text format currently loaded.
	 * @return the text format currently loaded (Text, VoiceXML, SSML, Inline XML)
	 * @see #setTextFormat(String)
	 */
	abstract public String getTextFormat();

	/**
	 * Returns the Timbre default value for the current voice.
	 * @return the Timbre default value for the current voice.
	 * @see #setTimbre(int)
	 */
	abstract public int getTimbre();

	/**
	 * Return the name of the current voice
	 * @return the name of the current voice
	 * @see #setVoice(String)
	 */
	abstract public String getVoice();

	/**
	 * Returns the volume default value for the current voice.
	 * 
	 * @return the volume default value for the current voice.
	 * @see #setVolume(int)
	 */
	abstract public int getVolume();

	/**
	 * Sets the balance of the channel.
	 * 
	 * @param balance the balance value in the range [-45,45].
	 * @see #getBalance()
	 */
	abstract public void setBalance(final int balance);

	/**
	 * Set the number of channels for the audio formatter of TTS engine.
	 * @param channels the number of channels
	 */
	abstract public void setChannels(final int channels);

	/**
	 * Set the number of channels for the audio formatter of the TTS engine, like an integer, as string.
	 * @param channelsString the number of channels as a String
	 */
	abstract public void setChannels(final String channelsString);

	/**
	 * Sets the coding for the audio at the client; it must be a valid string from the list returned by calling the 
	 * method <code>GetCodings()</code>.
	 * 
	 * @param coding is the string codifying the new coding; for possible values and effects of the argument check the documentation of the <code>GetCodings</code> method. 
	 * @see #getCoding()
	 * @see #GetCodings()
	 */
	abstract public void setCoding(final String coding);

	/**
	 * Sets the pitch default value for the current voice.
	 * 
	 * @param pitch the new pitch for the engine.
	 * @see #getPitch()
	 */
	abstract public void setPitch(final int pitch);

	/**
	 * Sets the speed default value for the current voice.
	 * 
	 * @param speed the new speed for the engine.
	 * @see #getSpeed()
	 */
	abstract public void setSpeed(final int speed);

	/**
	 * Adds a point-tone after the last synthesized utterance.
	 * 
	 * @param delay the pausing time
	 * @see #getDelay()
	 */
	abstract public void setDelay(final int delay);

	/** 
	 * Adjusts the gain of the samples of the wave obtained from the synthesis of an utterance.
	 * 
	 * @param value the gain
	 * @see #getGain()
	 * @see #GetGainRange()
	 */
	abstract public void setGain(final int value);

	/**
	 * Set the sample frequency for the audio at the client to the string codifying the value of the new sample frequency.
	 * @param frequency a String, which may be: <code>Rate8KHz, Rate11KHz, Rate22KHz, Rate16KHz, Rate32KHz, 
	 * Rate44KHz, Rate48KHz</code>.
	 * @see #getFrequency()
	 */
	abstract public void setFrequency(final String frequency);

	/**
	 * Set the volume for the current voice. 
	 * @param volume the volume for the current voice.
	 * @see #getVolume()
	 */
	abstract public void setVolume(int volume);

	/**
	 * Set the Timbre for the current voice. 
	 * @param timbre the Timbre for the current voice.
	 * @see #getTimbre()
	 */
	abstract public void setTimbre(int timbre);

	/**
	 * Set the current language for the synthesis, which must be one of the language strings 
	 * 	returned by <code>GetLanguages()</code>.
	 * 
	 * @param language
	 * @see #getLanguage()
	 * @see #GetLanguages()
	 */
	abstract public void setLanguage(final String language);
	
	/**
	 * Set the text format to the one passed as a String, which must be one of text format Strings in the list 
	 * returned by the <code>getTextFormatList</code> method.
	 * 
	 * @param textFormat
	 * @see #getTextFormat()
	 * @see #getTextFormatList()
	 */
	abstract public void setTextFormat(final String textFormat);

	/**
	 * Sets the current voice.
	 * 
	 * @param voice the voice chosen for the synthesis.
	 * @see #getVoice()
	 */
	abstract public void setVoice(final String voice);

	/**
	 * Sets a percentage adjustment on the pitch for the current voice; 
	 * it must be an integer value in the range [-100, 100].
	 * <p>
	 * <i>NOTE:</i> If the current voice is <code>null</code>, the percentage adjustment cannot be set.
	 * 
	 * If the percentage adjustment is greater than 0, it increases the pitch; 
	 * if it is less than zero, it decreases the pitch.
	 * 
	 * In all cases, the new pitch value must be in the range specified by the voice.
	 * <p>
	 * This value does not survive if the voice is unloaded: if a new voice is set after the call of this method, 
	 * the pitch adjustment will not be applied.
	 * 
	 * @param percentage the percentage adjustment for pitch of the current voice.
	 * @see #GetPitchPercentageRange()
	 */
	abstract public void setVoicePitchPercentageAdjustment(final int percentage);

	/**
	 * Sets a percentage adjustment on the speed for the current voice; 
	 * it must be an integer value in the range [-100, 100].
	 * <p>
	 * <i>NOTE:</i> If the current voice is <code>null</code>, the percentage adjustment cannot be set.
	 * <p>
	 * If the percentage adjustment is greater than 0, it increases the speed; 
	 * if it is less than zero, it decreases the speed.
	 * <p>
	 * In all cases, the new speed value must be in the range specified by the voice.
	 * <p>
	 * This value does not survive if the voice is unloaded: if a new voice is set after the call of this method, 
	 * the speed adjustment will not be applied.
	 * 
	 * @param percentage the percentage adjustment for speed of the current voice.
	 * @see #GetSpeedPercentageRange()
	 */
	abstract public void setVoiceSpeedPercentageAdjustment(final int percentage);

	/**
	 * Sets a percentage adjustment on the Timbre for the current voice; 
	 * it must be an integer value in the range [-100, 100].
	 * <p>
	 * <i>NOTE:</i> If the current voice is <code>null</code>, the percentage adjustment cannot be set.
	 * </p><p>
	 * If the percentage adjustment is greater than 0, it increases the Timbre; 
	 * if it is less than zero, it decreases the Timbre.
	 * </p><p>
	 * In all cases, the new Timbre value must be in the range specified by the voice.
	 * </p><p>
	 * This value does not survive if the voice is unloaded: if a new voice is set after the call of this method, 
	 * the Timbre adjustment will not be applied.
	 * </p>
	 * @param percentage the percentage adjustment for Timbre of the current voice.
	 * @see #GetTimbrePercentageRange()
	 */
	abstract public void setVoiceTimbrePercentageAdjustment(final int percentage);

	/**
	 * Sets a percentage adjustment on the volume for the current voice; it must be an integer value in the range [-100, 100].
	 * <p>
	 * <i>NOTE:</i> If the current voice is <code>null</code>, the percentage adjustment cannot be set.
	 * <p>
	 * If the percentage adjustment is greater than 0, it increases the volume intensity; 
	 * if it is less than zero, it decreases the volume intensity.
	 * <p>
	 * In all cases, the new volume value must be in the range specified by the voice.
	 * <p>
	 * This value does not survive if the voice is unloaded: if a new voice is set after the call of this method, 
	 * the volume adjustment will not be applied.
	 * <p>
	 * @param percentage the percentage adjustment for volume of the current voice.
	 * @see #GetVolumePercentageRange()
	 */
	abstract public void setVoiceVolumePercentageAdjustment(final int percentage);

	/**
	 * Checks if a language is present in the current installation.
	 * 
	 * @param language the language to be checked.
	 * @return <code>true</code> if the languages is present
	 */
	abstract public boolean checkLanguagePresence(final String language) throws Exception;

	/**
	 * Return <code>true</code> if the voice belongs to the set of installed voices.
	 * 
	 * @return <code>true</code> if the voice is present; <code>false</code> otherwise.
	 * @param voice to be checked for its presence among installed voices.
	 * @throws Exception
	 */
	abstract public boolean checkVoicePresence(final String voice) throws Exception;

	/**
	 * Deletes the reader.
	 * @throws Exception
	 */
	abstract public void deleteReader() throws Exception;

	/**
	 * Releases the client.
	 * @throws Exception
	 */
	abstract public void releaseClient() throws Exception;

	/**
	 * Deletes a voice from the TTS Server.
	 * 
	 * @param voice the voice to be deleted.
	 * @return <code>true</code> if the voice was successfully deleted
	 * @throws Exception
	 */
	abstract public boolean deleteVoice(final String voice) throws Exception;

	/**
	 * Fill the voices and comments array and arraylist.
	 * @throws Exception
	 */
	abstract public void FillVoicesAndComments() throws Exception;

	/**
	 * Fill the voices and comments array and arraylist.
	 * @throws Exception
	 */
	abstract public void fillVoicesAndComments() throws Exception;

	/**
	 * Get the TTS Server features
	 * @param fillvoices <code>true</code> to get only installed voices, <code>false</code> to get all voices
	 * @throws Exception
	 */
	abstract public void GetAvailableTTSResources(final boolean fillvoices) throws Exception;

	/**
	 * Get the TTS Server features
	 * @param fillvoices <code>true</code> to get only installed voices, <code>false</code> to get all voices
	 * @throws Exception
	 */
	abstract public void getAvailableTTSResources(final boolean fillvoices) throws Exception;

	/**
	 * Get the range of balance for a TTS configuration (the one currently set). 
	 * @return an array of 3 elements: low bound, default, high bound
	 * @throws Exception
	 * @see #GetDefaultBalance()
	 * @see #getBalance()
	 */
	abstract public int[] GetBalanceRange() throws Exception;

	/**
	 * Get the range of balance for a TTS configuration (the one currently set). 
	 * @return an array of 3 elements: low bound, default, high bound
	 * @throws Exception
	 * @see #getDefaultBalance()
	 * @see #getBalance()
	 */
	abstract public int[] getBalanceRange() throws Exception;

	/**
	 * Get the current codings for the audio at the client.
	 * @return a String array with codings, such as "PCM", "MULAW", "ALAW"
	 * @throws Exception
	 * @see #setCoding(String)
	 */
	abstract public String[] GetCodings() throws Exception;

	/**
	 * Get the current codings for the audio at the client.
	 * @return a String array with codings, such as "PCM", "MULAW", "ALAW"
	 * @throws Exception
	 * @see #setCoding(String)
	 */
	abstract public String[] getCodings() throws Exception;

	/**
	 * Return default balance for the current voice.
	 * @return default balance (range -45/45)
	 * @throws Exception
	 * @see #getBalanceRange()
	 */
	abstract public int GetDefaultBalance() throws Exception;

	/**
	 * Return default balance for the current voice.
	 * @return default balance (range -45/45)
	 * @throws Exception
	 * @see #getBalanceRange()
	 */
	abstract public int getDefaultBalance() throws Exception;

	/**
	 * Return default delay.
	 * @return default delay (in ms)
	 * @throws Exception
	 * @see #getDelayRange()
	 */
	abstract public int GetDefaultDelay() throws Exception;

	/**
	 * Return default delay.
	 * @return default delay (in ms)
	 * @throws Exception
	 * @see #getDelayRange()
	 */
	abstract public int getDefaultDelay() throws Exception;

	/**
	 * Return the default gain for client audio.
	 * @return the default gain for client audio
	 * @throws Exception
	 * @see #getGainRange()
	 */
	abstract public int GetDefaultGain() throws Exception;

	/**
	 * Return the default gain for client audio.
	 * @return the default gain for client audio
	 * @throws Exception
	 * @see #getGainRange()
	 */
	abstract public int getDefaultGain() throws Exception;

	/**
	 * Return the range of delay for the current client.
	 * @return a 3-value integer array with the low, default and high values.
	 * @throws Exception
	 * @see #getDefaultDelay()
	 * @see #getDelay()
	 */
	abstract public int[] GetDelayRange()throws Exception;

	/**
	 * Return the range of delay for the current client.
	 * @return a 3-value integer array with the low, default and high values.
	 * @throws Exception
	 * @see #getDefaultDelay()
	 * @see #getDelay()
	 */
	abstract public int[] getDelayRange()throws Exception;

	/**
	 * Get the list of the available audio sampling frequencies.
	 * @return a string array with the supported frequencies
	 * @throws Exception
	 * @see #setFrequency(String)
	 * @see #getFrequency()
	 * @see #GetFrequencyIndex()
	 */
	abstract public String[] GetFrequencies() throws Exception;

	/**
	 * Get the list of the available audio sampling frequencies.
	 * @return a string array with the supported frequencies
	 * @throws Exception
	 * @see #setFrequency(String)
	 * @see #getFrequency()
	 * @see #getFrequencyIndex()
	 */
	abstract public String[] getFrequencies() throws Exception;

	/**
	 * Get the index of the current frequency in the frequency list.
	 * @return the index of the current frequency in the frequency list.
	 * @throws Exception
	 * @see #setFrequency(String)
	 * @see #getFrequency()
	 */
	abstract public int GetFrequencyIndex() throws Exception;

	/**
	 * Get the index of the current frequency in the frequency list.
	 * @return the index of the current frequency in the frequency list
	 * @throws Exception
	 * @see #setFrequency(String)
	 * @see #getFrequency()
	 */
	abstract public int getFrequencyIndex() throws Exception;

	/**
	 * Return the range of gain for the current client.
	 * @return the range of gain for the current client as a 3-value array: {low, default, high}
	 * @throws Exception
	 * @see #getGain()
	 * @see #getDefaultGain()
	 */
	abstract public int[] GetGainRange() throws Exception;

	/**
	 * Return the range of gain for the current client.
	 * @return the range of gain for the current client as a 3-value array: {low, default, high}
	 * @throws Exception
	 * @see #getGain()
	 * @see #getDefaultGain()
	 */
	abstract public int[] getGainRange() throws Exception;

	/**
	 * Returns the Gilded string of the last input to the <code>read()</code> function, separating syllables
	 * with siblings, accent unit, boundary stress and with the LTS segmentation.
	 * @param phNAlph the phonetic alphabet
	 * @return a string array with the Gilded
	 * @throws Exception
	 */
	abstract public String[] GetGilded( final String phNAlph) throws Exception;

	/**
	 * Return the atom descriptors of the last input to the <code>read()</code> function.
	 * @return the atom descriptors of the last input to the <code>read()</code> function as a tree model
	 * @throws Exception
	 */
	abstract public TreeModel GetSpeechAtomTree( final String str ) throws Exception;

	/**
	 * Return the atom descriptors of the last input to the <code>read()</code> function.
	 * @return the atom descriptors of the last input to the <code>read()</code> function as a tree model
	 * @throws Exception
	 */
	abstract public TreeModel getSpeechAtomTree( final String str ) throws Exception;

	/**
	 * Get the index of the language specified in the parameter.
	 * @param language the language to be checked
	 * @return the index of the language specified in the parameter
	 * @throws Exception
	 * @see #getLanguage()
	 * @see #setLanguage(String)
	 */
	abstract public int GetLanguageIndex(final String language)	throws Exception;

	/**
	 * Get the index of the language specified in the parameter.
	 * @param language the language to be checked
	 * @return the index of the language specified in the parameter
	 * @throws Exception
	 * @see #getLanguage()
	 * @see #setLanguage(String)
	 */
	abstract public int getLanguageIndex(final String language)throws Exception;

	/**
	 * Return the installed languages supported by TTS server.
	 * @return a String array of the installed languages 
	 * @throws Exception
	 * @see #setLanguage(String)
	 * @see #getLanguage()
	 */
	abstract public String[] GetLanguages()	throws Exception;

	/**
	 * Return the installed languages supported by TTS server.
	 * @return string array with installed languages
	 * @throws Exception
	 * @see #setLanguage(String)
	 * @see #getLanguage()
	 */
	abstract public String[] getLanguages()	throws Exception;

	/**
	 * Compute Phonetic transcription of the last input to <code>read()</code>.
	 * @param phNAlph the phonetic alphabet
	 * @return the phonetic transcription of the last input to <code>read()</code>.
	 * @throws Exception
	 */
	abstract public String getPhoneticTranscription(final String phNAlph) throws Exception;

	/**
	 * Return the range of the pitch percentage.
	 * @return the range of the pitch percentage
	 * @throws Exception
	 * @see #setPitch(int)
	 */
	abstract public int[] GetPitchPercentageRange() throws Exception;

	/**
	 * Return the range of the pitch.
	 * @return the range of the pitch
	 * @throws Exception
	 * @see #setPitch(int)
	 * @see #getPitch()
	 */
	abstract public int[] GetPitchRange() throws Exception;

	/**
	 * Return the range of the pitch.
	 * @return the range of the pitch
	 * @throws Exception
	 * @see #setPitch(int)
	 * @see #getPitch()
	 */
	abstract public int[] getPitchRange() throws Exception;

	/**
	 * Returns the current set reading modes.
	 * <p>
	 * It is possible to set multiple reading modes.
	 * @exception Exception if the client is not connected to any server.
	 * @return the String array of reading modes currently set.
	 */
	abstract public String[] getReadingsMode() throws Exception;

	/**
	 * Get the list of supported text formats (VoiceXML, SSML...).
	 * @return the list of supported text formats (VoiceXML, SSML...)
	 * @throws Exception
	 */
	abstract public String[] getTextFormatList()  throws Exception;

	/**
	 * Return the range of the speed percentage.
	 * @return the range of the speed percentage
	 * @throws Exception
	 * @see #setSpeed(int)
	 * @see #GetSpeedRange()
	 */
	abstract public int[] GetSpeedPercentageRange() throws Exception;

	/**
	 * Return the range of speed.
	 * @return the range of speed.
	 * @throws Exception
	 * @see #setSpeed(int)
	 * @see #GetSpeedRange()
	 */
	abstract public int[] GetSpeedRange() throws Exception;

	/**
	 * Return the range of speed.
	 * @return the range of speed.
	 * @throws Exception
	 * @see #setSpeed(int)
	 * @see #GetSpeedRange()
	 */
	abstract public int[] getSpeedRange() throws Exception;

	/**
	 * Return the range of the Timbre percentage.
	 * @return the range of the Timbre percentage 
	 * @throws Exception
	 * @see #setTimbre(int)
	 * @see #GetTimbreRange()
	 */
	abstract public int[] GetTimbrePercentageRange() throws Exception;

	/**
	 * Return the range of Timbre.
	 * @return the range of Timbre
	 * @throws Exception
	 * @see #setTimbre(int)
	 * @see #GetTimbrePercentageRange()
	 */
	abstract public int[] GetTimbreRange() throws Exception;

	/**
	 * Return the range of Timbre.
	 * @return the range of Timbre
	 * @throws Exception
	 * @see #setTimbre(int)
	 * @see #GetTimbrePercentageRange()
	 */
	abstract public int[] getTimbreRange() throws Exception;

	/**
	 * Get the default voice corresponding to the language in the language list having as index 
	 * the one specified as the argument.
	 * @param index of the language whose voice is wanted
	 * @return the voice corresponding to the language and described by the parameter index
	 * @throws Exception
	 * @see #getVoice()
	 */
	abstract public String GetVoice(final int index) throws Exception;

	/**
	 * Get the default voice corresponding to the language in the language list having as index 
	 * the one specified as the argument.
	 * @param index of the language whose voice is wanted
	 * @return the voice corresponding to the language and described by the parameter index
	 * @throws Exception
	 * @see #getVoice()
	 */
	abstract public String getVoice(final int index) throws Exception;

	/**
	 * Get the full info about an installed voice, as a string.
	 * @param voice the voice for which we want to have the info
	 * @return the full info about an installed voice, as a string
	 * @throws Exception
	 */
	abstract public String GetVoiceAndComments(final String voice)	throws Exception;
	
	/**
	 * Get the full info about an installed voice, as a string.
	 * @param voice the voice for which we want to have the info
	 * @return the full info about an installed voice, as a string
	 * @throws Exception
	 */
	abstract public String getVoiceAndComments(final String voice)	throws Exception;

	/**
	 * Get the list of the voices available on TTS server and their full info.
	 * @return array of voices and of their attributes, as a string
	 * @throws Exception
	 */
	abstract public String[] GetVoicesAndComments()	throws Exception;
	
	/**
	 * Get the list of the voices available on TTS server and their full info.
	 * @return array of voices and of their attributes, as a string
	 * @throws Exception
	 */
	abstract public String[] getVoicesAndComments()	throws Exception;

	/**
	 * Get the index of an installed voice.
	 * @param voice voice for which we want to get the index
	 * @return the index of the voice in the rank of installed voices
	 * @throws Exception
	 */
	abstract public int GetVoiceIndex(final String voice) throws Exception;

	/**
	 * Get the index of an installed voice.
	 * @param voice voice for which we want to get the index
	 * @return the index of the voice in the rank of installed voices
	 * @throws Exception
	 */
	abstract public int getVoiceIndex(final String voice) throws Exception;

	/**
	 * Get the mother tongue of the requested voice, after the voice name
	 * @return mother tongue of the requested voice
	 * @throws Exception
	 */
	abstract public String GetVoiceMotherTongue( final String voice ) throws Exception;

	/**
	 * Get the mother tongue of the requested voice, after the voice name
	 * @return mother tongue of the requested voice
	 * @throws Exception
	 */
	abstract public String getVoiceMotherTongue( final String voice ) throws Exception;

	/**
	 * Gets the parameters associated to a voice with a specified name.
	 * @param voice the name of the voice.
	 * @return an int array with the parameters of the voice
	 * @see #getVoice()
	 * @see #getVoiceFlavours(String)
	 * @throws Exception
	 */
	abstract public int[] getVoiceParams(final String voice) throws Exception;

	/**
	 * Get the range of percentage volume.
	 * @return the range of percentage volume
	 * @throws Exception
	 * @see #getVolume()
	 * @see #GetVolumeRange()
	 */
	abstract public int[] GetVolumePercentageRange() throws Exception;

	/**
	 * Return the range of volume.
	 * @return a 3-int array with lower, default and upper value
	 * @throws Exception
	 * @see #getVolume()
	 * @see #setVolume(int)
	 */
	abstract public int[] GetVolumeRange() throws Exception;

	/**
	 * Return the range of volume.
	 * @return a 3-int array with lower, default and upper value
	 * @throws Exception
	 * @see #getVolume()
	 * @see #setVolume(int)
	 */
	abstract public int[] getVolumeRange() throws Exception;

	/** 
	 * Get an indication of whether the voice specified in the parameter is a installed or not.
	 * @param voice the voice for which we want to know if a installed or not
	 * @return <code>true</code> if the voice specified as parameters is a installed voice
	 * @throws Exception
	 */
	abstract public boolean isBuiltinVoice(final String voice) throws Exception;

	/**
	 * Reset the attributes, such as voice, language, TTS configuration (speed, pitch ...) and
	 * reading modes, to the default values.
	 * @throws Exception
	 */
	abstract public void setDefaultAttributes() throws Exception;

	/**
	 * Stop the current reading and any actions current on the server.
	 */
	abstract public void stop();

	// functions used to stream audio from server directly to an output stream

	/**
	 * Return the output stream where audio is streamed when requested (to AudioInputStream e.g.).
	 * @return The current set output stream; null if no stream has been set
	 */
	abstract public OutputStream getOutStream();

	/**
	 * Set an output stream where audio is to be streamed when requested (to play back, to record, etc.).
	 * @param os A valid OutputStream object
	 */
	abstract public void setOutStream( final OutputStream os );

	/**
	 * Enable audio transmission over Reader's output stream.
	 * @param string The text to read
	 * @param enabled Enable or disable
	 * @see #setOutStream(OutputStream)
	 * @see #getOutStream()
	 */
	abstract public void streaming(final String string, final boolean enabled) throws Exception;

	/**
	 * Read the text in the Reader and saves the output into a file.
	 * @param text The text to be read
	 * @param fileName The name of the file on the same file system where the client is running, not on the server
	 * @param format The format of the file: RAW, WAV, AU, AIFC, 
	 * @throws Exception
	 */
	abstract public void saveAudio( final String text, final String fileName, final String format )	throws Exception;

	/**
	 * Save the configuration of a voice in a file.
	 * @param voice voice to be saved
	 * @param fileName the name of the file to be written
	 * @throws Exception
	 */
	abstract public void saveVoiceConfiguration(final String voice, final String fileName) throws Exception;

	// Text-to-speech functions:

	/**
	 * Read the text in input.
	 * @param string The text to read
	 * @throws Exception
	 */
	abstract public void read(final String string) throws Exception;

	/**
	 * Read the text in input.
	 * @param text The text to read
	 * @param playback whether the audio is played back
	 * @throws Exception
	 */
	abstract public void read(final String text, final boolean playback) throws Exception;

	/**
	 * Read the text in input, to be used only for unit selection voices.
	 * @param string The text to read
	 * @throws Exception
	 */
	abstract public void readForUnitSelection(final String string) throws Exception;

	/**
	 * Return info about the text passed to <code>readForUnitSelection()</code>.
	 * <p>
	 * This information is stored in an arraylist of arraylists:
	 * each of the first inner arraylist will contain (again as arraylist) the phrase's information.
	 * @return arraylist of arraylist containing phrases info
	 * @throws Exception
	 */
	abstract public ArrayList<ArrayList> getTextInfo()	throws Exception;

	//Global Configuration functions:

	/**
	 * Return the connection state of the client.
	 * @return connection state of client
	 */
	abstract public boolean isConnected();

	// Client/server connection function:

	/**
	 * Sets the link to the server.
	 * @param url URL or IP address of server
	 * @param port port number of the request
	 * @return <code>true</code> if the connection succeeded
	 * @throws Exception
	 */
	abstract public boolean connect(final String url,	final String port) throws Exception;

	// Intercept application End function:

	/**
	 * Exit the application.
	 * @throws Exception
	 */
	abstract public void exitHandle() throws Exception;

	// Function for the control of the Graphic Equalizer:

	/**
	 * Get the gain of the bands of the Graphic Equalizer.
	 * @param value the bands
	 * @return an array of floats with the gain of each band
	 * @see #resetGraphicEQ()
	 * @see #setGraphicEQBand(int[], float[])
	 * @see #setGraphicEQPreset(String)
	 * @see #getGraphicEQPreset()
	 */
	abstract public float[] getGraphicEQBand(final int value[]) throws Exception;

	/**
	 * Reset the value of each of the bands of the Graphic Equalizer.
	 * @throws Exception
	 */
	abstract public void resetGraphicEQ() throws Exception;

	/**
	 * Set the gain of the bands of the Graphic Equalizer.
	 * @param value is an array of band indexes
	 * @param volume is an array of floats with the gain of each band
	 * @throws Exception
	 * @see #resetGraphicEQ()
	 * @see #getGraphicEQBand(int[])
	 * @see #setGraphicEQPreset(String)
	 * @see #getGraphicEQPreset()
	 */
	abstract public void setGraphicEQBand(final int[] value, final float[] volume)throws Exception;

	/**
	 * Set the band volumes according to a given preset.
	 * <p>
	 * The preset names can be read through the method <code>getGraphicEQPreset()</code>.
	 * @param preset the name of the preset
	 * @throws Exception
	 * @see #resetGraphicEQ()
	 * @see #getGraphicEQBand(int[])
	 * @see #setGraphicEQBand(int[], float[])
	 * @see #getGraphicEQPreset()
	 */
	abstract public void setGraphicEQPreset(final String preset)throws Exception;

	/**
	 * Get the list of names of the available presets.
	 * @return a String array with the preset names
	 * @throws Exception
	 * @see #resetGraphicEQ()
	 * @see #getGraphicEQBand(int[])
	 * @see #setGraphicEQBand(int[], float[])
	 * @see #setGraphicEQPreset(String)
	 */
	abstract public String[] getGraphicEQPreset() throws Exception;

	/**
	 * Create an ArrayList object with phonemes starting from a simple String object.
	 * @param phNAlh string containing phonemes
	 * @return an ArrayList object containing the same phonemes
	 * @throws Exception
	 */
	abstract public ArrayList<String> getPhonemeArrayList(final String phNAlh) throws Exception;

	/**
	 * Create a Map object with phonemes starting from a simple String object.
	 * @param phNAlh string containing phonemes
	 * @return a Map object containing the same phonemes
	 * @throws Exception
	 */
	abstract public Map getPhonemeMap(final String phNAlh) throws Exception;

	/**
	 * Get the list of flavours available for the given voice
	 * @return an array, each element containing a style available for the voice
	 * @throws Exception
	 */
	abstract public Object[] getVoiceFlavours( final String voice ) throws Exception;

	/**
	 * Set styles at tts engine level
	 * @param styles the styles, separated by comma
	 */
	abstract public void setVoiceFlavour( final String styles );

	/**
	 * Get styles at tts engine level
	 * @return styles at tts engine level
	 */
	abstract public String getVoiceFlavour();

	/**
	 * Set the initialization flag.
	 * @param initialization the initialization flag
	 */
	abstract public void setInitialization( final boolean initialization );
	
	
	
	
	
	/**
	 * Returns the initialization flag last passed to setInitialization. The abstract declaration
	 * fixes no default, so an implementation decides what this reports before the setter is ever
	 * called. Unlike most queries on this class it declares no checked exception, so it must
	 * answer without contacting the server or must handle failures itself.
	 */
	abstract public boolean getInitialization();

	/**
	 * Pairs with the protected clientOnly field. That field's own documentation defines true as
	 * communication over raw TCP/IP sockets and false as communication over RMI. The matching
	 * configuration key is "ClientOnly", and its default in TTSEngineClientConstDeclaration is
	 * false, which is the RMI side. The factory's default implementation class is also the RMI
	 * one. No checked exception is declared, so switching the flag cannot itself report a
	 * connection failure.
	 */
	abstract public void setClientOnly( final boolean clientOnly );
	
	/**
	 * The flag behind this setter is keyed "LocalHost" in TTSEngineClientConstDeclaration, with a
	 * default of false. This class keeps no field for it, so storing the value is left entirely to
	 * the implementation. Like the other flag setters here, it declares no checked exception.
	 */
	abstract public void setLocalHost( final boolean localHost );

	/**
	 * Reads back the flag set by setClientOnly. A true result means raw TCP/IP sockets and false
	 * means RMI, following the clientOnly field's documentation.
	 */
	abstract public boolean getClientOnly();
	
	/**
	 * Reads back the flag set by setLocalHost. Its configured default is false.
	 */
	abstract public boolean getLocalHost();

	/**
	 * Get the list of the available styles.
	 * @return string array of styles
	 * @throws Exception
	 */
	abstract public String[] getStyles( ) throws Exception;


	/**
	 * Declares no checked exception, unlike most server-facing methods here. Callers can therefore
	 * poll it without a try block, and any failure inside must surface through the returned String
	 * or an unchecked exception.
	 */
	abstract public String checkTTSException();

	
	
	
	/**
	 * Saves the audio read for a given text on the server machine side.
	 * @param text is the text to be read
	 * @param fileName is the name of the file to be saved on the machine where the server is installed and running
	 * @param format is the audio format to be used (e.g. WAV, AU, RAW etc.)
	 * @throws Exception
	 */
	abstract public void saveAudioOnServer( final String text, final String fileName, final String format ) throws Exception;


	/**
	 * Configure TTS Engine to choose only voices that can handle the selected translation scheme
	 * @param phoneticAlphabet
	 */
	abstract public void setPhoneticAlphabet( final String phoneticAlphabet );
	
	

	/**
	 * Declares Exception, so callers must treat a failed query as distinct from a plain false
	 * answer.
	 */
	abstract public boolean mp3EncodingAvailable() throws Exception;

}
