/*
 * Stand-in for the Galrator TTS Engine Server's API (its jar can't be had here):
 * the synthesis parameters that the client sends with each request.
 * Only the getters and setters the client calls; the stand-in server reads the other fields directly.
 */
package galrator.tts.engineserver;

import java.io.Serializable;

/**
 * Synthesis parameters: voice, language, prosody, audio format, graphic equalizer and destination.
 * A null voice or language stands for the server's default.
 */
public class TTSParams implements Serializable
{
	private static final long serialVersionUID = 1L;

	String voice = null;
	String language = null;
	String voiceFlavour = null;
	String textFormat = "Text";
	String coding = "linear";
	String frequency = "16000";
	int channels = 1;
	int pitch = 50;
	int speed = 50;
	int volume = 50;
	int timbre = 50;
	int balance = 0;
	int gain = 0;
	int delay = 0;
	int pitchPercent = 0;
	int speedPercent = 0;
	int timbrePercent = 0;
	int volumePercent = 0;
	String phoneticAlphabet = null;
	int[] graphicEQBand = null;
	float[] graphicEQGain = null;
	String graphicEQPreset = null;
	String audioDestinationName = null;
	String audioDestinationDeviceName = null;

	/**
	 * Parameters with the server's defaults.
	 */
	public TTSParams()
	{
	}

	/**
	 * Copy of other parameters.
	 * @param other the parameters to copy
	 */
	public TTSParams(TTSParams other)
	{
		voice = other.voice;
		language = other.language;
		voiceFlavour = other.voiceFlavour;
		textFormat = other.textFormat;
		coding = other.coding;
		frequency = other.frequency;
		channels = other.channels;
		pitch = other.pitch;
		speed = other.speed;
		volume = other.volume;
		timbre = other.timbre;
		balance = other.balance;
		gain = other.gain;
		delay = other.delay;
		pitchPercent = other.pitchPercent;
		speedPercent = other.speedPercent;
		timbrePercent = other.timbrePercent;
		volumePercent = other.volumePercent;
		phoneticAlphabet = other.phoneticAlphabet;
		graphicEQBand = other.graphicEQBand == null ? null : other.graphicEQBand.clone();
		graphicEQGain = other.graphicEQGain == null ? null : other.graphicEQGain.clone();
		graphicEQPreset = other.graphicEQPreset;
		audioDestinationName = other.audioDestinationName;
		audioDestinationDeviceName = other.audioDestinationDeviceName;
	}

	public String getVoice() { return voice; }
	public void setVoice(String voice) { this.voice = voice; }
	public String getLanguage() { return language; }
	public void setLanguage(String language) { this.language = language; }
	public String getVoiceFlavour() { return voiceFlavour; }
	public void setVoiceFlavour(String voiceFlavour) { this.voiceFlavour = voiceFlavour; }
	public String getTextFormat() { return textFormat; }
	public void setTextFormat(String textFormat) { this.textFormat = textFormat; }
	public String getCoding() { return coding; }
	public void setCoding(String coding) { this.coding = coding; }
	public String getFrequency() { return frequency; }
	public void setFrequency(String frequency) { this.frequency = frequency; }
	public int getChannels() { return channels; }
	public void setChannels(int channels) { this.channels = channels; }
	public int getPitch() { return pitch; }
	public void setPitch(int pitch) { this.pitch = pitch; }
	public int getSpeed() { return speed; }
	public void setSpeed(int speed) { this.speed = speed; }
	public int getVolume() { return volume; }
	public void setVolume(int volume) { this.volume = volume; }
	public int getTimbre() { return timbre; }
	public void setTimbre(int timbre) { this.timbre = timbre; }
	public int getBalance() { return balance; }
	public void setBalance(int balance) { this.balance = balance; }
	public int getGain() { return gain; }
	public void setGain(int gain) { this.gain = gain; }
	public int getDelay() { return delay; }
	public void setDelay(int delay) { this.delay = delay; }
	public void setPitchPercent(int pitchPercent) { this.pitchPercent = pitchPercent; }
	public void setSpeedPercent(int speedPercent) { this.speedPercent = speedPercent; }
	public void setTimbrePercent(int timbrePercent) { this.timbrePercent = timbrePercent; }
	public void setVolumePercent(int volumePercent) { this.volumePercent = volumePercent; }
	public void setPhoneticAlphabet(String phoneticAlphabet) { this.phoneticAlphabet = phoneticAlphabet; }
	public int[] getGraphicEQBand() { return graphicEQBand; }
	public void setGraphicEQBand(int[] graphicEQBand) { this.graphicEQBand = graphicEQBand; }
	public float[] getGraphicEQGain() { return graphicEQGain; }
	public void setGraphicEQGain(float[] graphicEQGain) { this.graphicEQGain = graphicEQGain; }
	public String getGraphicEQPreset() { return graphicEQPreset; }
	public void setGraphicEQPreset(String graphicEQPreset) { this.graphicEQPreset = graphicEQPreset; }
	public String getAudioDestinationName() { return audioDestinationName; }
	public void setAudioDestinationName(String audioDestinationName) { this.audioDestinationName = audioDestinationName; }
	public void setAudioDestinationDeviceName(String audioDestinationDeviceName) { this.audioDestinationDeviceName = audioDestinationDeviceName; }
}
