/*
 * Stand-in for the Galrator TTS Engine Server's API (its jar can't be had here):
 * the remote interface with exactly the methods that the client calls.
 */
package galrator.tts.engineserver;

import galrator.tts.clientservermonitor.TTSEngineClientEvents;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.tree.TreeModel;

/**
 * Remote interface of the Galrator TTS Engine Server.
 * Each client instance (player, writer, streaming) works under the code returned by registerClient.
 */
public interface TTSEngineServer extends Remote
{
	public String getVersion() throws RemoteException;
	public boolean ping() throws RemoteException;
	public String registerClient(boolean bFileWriter) throws RemoteException;
	public void unregisterClient(String code) throws RemoteException;
	public void registerEventMonitor(String code, TTSEngineClientEvents monitor) throws RemoteException;
	public String checkTTSException() throws RemoteException;
	public boolean mp3EncodingAvailable() throws RemoteException;

	public void read(String text, TTSParams params, boolean aSync, String code) throws RemoteException;
	public void readForUnitSelection(String text, TTSParams params, String code) throws RemoteException;
	public byte[] getOutBuffer(String code) throws RemoteException;
	public byte[] getOutBuffer(String code, int size) throws RemoteException;
	public boolean isReading(String code) throws RemoteException;
	public void stop(String code) throws RemoteException;
	public void saveAudioOnServer(String text, TTSParams params, String code) throws RemoteException;
	public void setDefaultAttributes(String code) throws RemoteException;

	public String[] GetLanguages() throws RemoteException;
	public int GetLanguageIndex(String language) throws RemoteException;
	public boolean checkLanguagePresence(String language) throws RemoteException;
	public String[] GetVoicesAndComments() throws RemoteException;
	public String GetVoiceAndComments(String voice) throws RemoteException;
	public String GetVoice(int index) throws RemoteException;
	public int GetVoiceIndex(String voice) throws RemoteException;
	public boolean checkVoicePresence(String voice) throws RemoteException;
	public boolean isBuiltinVoice(String voice) throws RemoteException;
	public String GetVoiceMotherTongue(String voice) throws RemoteException;
	public int[] getVoiceParams(String voice, String code) throws RemoteException;
	public Object[] getVoiceFlavours(String voice, String code) throws RemoteException;
	public String[] GetStyles() throws RemoteException;
	public void FillVoicesAndComments() throws RemoteException;
	public void GetAvailableTTSResources(boolean forceReload) throws RemoteException;
	public void saveVoiceConfiguration(String name, String description, TTSParams params) throws RemoteException;
	public boolean deleteVoice(String name) throws RemoteException;

	public int[] GetBalanceRange() throws RemoteException;
	public int[] GetDelayRange() throws RemoteException;
	public int[] GetGainRange() throws RemoteException;
	public int[] GetPitchRange() throws RemoteException;
	public int[] GetSpeedRange() throws RemoteException;
	public int[] GetTimbreRange() throws RemoteException;
	public int[] GetVolumeRange() throws RemoteException;
	public int[] GetPitchPercentageRange() throws RemoteException;
	public int[] GetSpeedPercentageRange() throws RemoteException;
	public int[] GetTimbrePercentageRange() throws RemoteException;
	public int[] GetVolumePercentageRange() throws RemoteException;
	public int GetDefaultBalance() throws RemoteException;
	public int GetDefaultDelay() throws RemoteException;
	public int GetDefaultGain() throws RemoteException;
	public String[] GetCodings() throws RemoteException;
	public String[] GetFrequencies() throws RemoteException;
	public int GetFrequencyIndex(String frequency) throws RemoteException;
	public String[] getReadingsMode() throws RemoteException;

	public String getPhoneticTranscription(String text, TTSParams params, String code) throws RemoteException;
	public String[] GetGilded(String phoneticAlphabet, String voice) throws RemoteException;
	public TreeModel GetSpeechAtomTree(String text, String code) throws RemoteException;
	public ArrayList<ArrayList> getTextInfo(String code) throws RemoteException;
	public ArrayList<String> getPhonemeList(String language, String code) throws RemoteException;
	public Map getPhonemeMap(String language, String code) throws RemoteException;

	public void setGraphicEQBand(int[] bands, float[] gains, String code) throws RemoteException;
	public float[] getGraphicEQBand(int[] bands, String code) throws RemoteException;
	public void setGraphicEQPreset(String preset, String code) throws RemoteException;
	public String[] getGraphicEQPreset() throws RemoteException;
	public void resetGraphicEQ(String code) throws RemoteException;
}
