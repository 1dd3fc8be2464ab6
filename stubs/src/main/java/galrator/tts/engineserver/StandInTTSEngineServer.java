/*
 * Stand-in for the Galrator TTS Engine Server, a whole speech engine that is not rebuilt here.
 * It answers the client's calls from a small in-memory table of languages and voices, turns a text
 * into one tone per letter (16-bit PCM, a-law or u-law) and keeps, per client code, the queued audio,
 * the last text, the event monitor and the graphic equalizer.
 * Run: java -cp stubs/target/classes galrator.tts.engineserver.StandInTTSEngineServer [port]
 */
package galrator.tts.engineserver;

import galrator.tts.clientservermonitor.TTSEngineClientEvents;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

/**
 * Stand-in TTS server bound in an RMI registry as "GalratorTTSEngineServer".
 */
public class StandInTTSEngineServer extends UnicastRemoteObject implements TTSEngineServer
{
	private static final long serialVersionUID = 1L;
	private static final String VERSION = "7.14.2";
	/** Mark of a refused request, looked for by the client */
	private static final String PREFIX = "LTTS - ";
	private static final int CHUNK = 4096;
	private static final int BANDS = 30;
	private static final String[] LANGUAGES = { "English", "Italian" };
	/** Phonemes (SAMPA) of the letters a to z, per language; "-" is a silent letter */
	private static final String[][] LETTER_PHONEMES = {
		"{ b k d E f g h I dZ k l m n Q p k r s t V v w ks j z".split(" "),
		"a b k d e f g - i j k l m n o p k r s t u v w ks i ts".split(" ") };
	private static final Map<String, String> IPA = Map.of("{", "æ", "E", "ɛ", "I", "ɪ", "Q", "ɒ", "V", "ʌ", "dZ", "dʒ");
	private static final String VOWELS = "aeiouy";
	private static final String[] CODINGS = { "linear", "a-law", "u-law" };
	private static final String[] FREQUENCIES = { "8000", "11025", "16000", "22050", "44100" };
	private static final String[] READING_MODES = { "Text", "SSML", "VoiceXML" };
	private static final String[] STYLES = { "neutral", "happy", "sad" };
	private static final int[] PITCH_RANGE = { 0, 50, 100 }, SPEED_RANGE = { 0, 50, 100 }, VOLUME_RANGE = { 0, 50, 100 },
		TIMBRE_RANGE = { 0, 50, 100 }, BALANCE_RANGE = { -45, 0, 45 }, GAIN_RANGE = { 0, 0, 100 }, DELAY_RANGE = { 0, 0, 2000 },
		PERCENTAGE_RANGE = { -100, 0, 100 };
	private static final Map<String, float[]> PRESETS = new LinkedHashMap<String, float[]>();
	static
	{
		PRESETS.put("Flat", new float[BANDS]);
		PRESETS.put("Bass", preset(0, 10, 6));
		PRESETS.put("Voice", preset(10, 20, 4));
		PRESETS.put("Treble", preset(20, 30, 6));
	}
	/** The server bound by main, kept reachable */
	private static StandInTTSEngineServer bound;

	/** A voice of the table; params are pitch, speed, volume and timbre */
	private static class Voice
	{
		final String name, description, language;
		final boolean builtin;
		final int[] params;
		final String[] flavours;

		Voice(String name, String description, String language, boolean builtin, int[] params, String... flavours)
		{
			this.name = name;
			this.description = description;
			this.language = language;
			this.builtin = builtin;
			this.params = params;
			this.flavours = flavours;
		}
	}

	/** What the server keeps for a registered client code */
	private static class Instance
	{
		final Deque<ByteBuffer> utterances = new ArrayDeque<ByteBuffer>();
		float[] eq = new float[BANDS];
		String text = "";
		TTSEngineClientEvents monitor;
	}

	private final Map<String, Voice> voices = new LinkedHashMap<String, Voice>();
	private final Map<String, Instance> instances = new ConcurrentHashMap<String, Instance>();
	private final AtomicInteger codes = new AtomicInteger();
	private volatile String lastException = "";
	private volatile String lastText = "";

	public StandInTTSEngineServer() throws RemoteException
	{
		addVoice(new Voice("Kate", "English female voice", "English", true, new int[] { 60, 50, 60, 40 }, "neutral", "happy"));
		addVoice(new Voice("Paola", "Italian female voice", "Italian", true, new int[] { 55, 45, 60, 50 }, "neutral", "happy", "sad"));
		addVoice(new Voice("Roberto", "Italian male voice", "Italian", true, new int[] { 25, 50, 70, 60 }, "neutral", "sad"));
	}

	/**
	 * Starts the stand-in server.
	 * @param args the registry port (default 1099)
	 */
	public static void main(String[] args) throws Exception
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Registry.REGISTRY_PORT;
		Registry registry = LocateRegistry.createRegistry(port);
		bound = new StandInTTSEngineServer();
		registry.rebind("GalratorTTSEngineServer", bound);
		System.out.println("Galrator TTS Engine Server stand-in listening on rmi://localhost:" + port + "/GalratorTTSEngineServer");
	}

	private static float[] preset(int from, int to, float gain)
	{
		float[] gains = new float[BANDS];
		Arrays.fill(gains, from, to, gain);
		return gains;
	}

	private void addVoice(Voice voice)
	{
		voices.put(voice.name, voice);
	}

	private RemoteException refused(String message)
	{
		lastException = PREFIX + message;
		return new RemoteException(lastException);
	}

	private static int indexOf(String[] list, String value)
	{
		return Arrays.asList(list).indexOf(value);
	}

	private Instance instance(String code) throws RemoteException
	{
		Instance inst = code == null ? null : instances.get(code);
		if (inst == null)
		{
			throw refused("Unknown client code: " + code);
		}
		return inst;
	}

	private synchronized Voice voice(String name) throws RemoteException
	{
		Voice voice = voices.get(name);
		if (voice == null)
		{
			throw refused("Voice not available: " + name);
		}
		return voice;
	}

	/** The voice the params ask for: the named one, else the first one of the language, else the first one */
	private synchronized Voice voiceOf(TTSParams params) throws RemoteException
	{
		if (params.language != null)
		{
			checkedLanguage(params.language);
		}
		if (params.voice != null)
		{
			return voice(params.voice);
		}
		for (Voice voice : voices.values())
		{
			if (params.language == null || voice.language.equals(params.language))
			{
				return voice;
			}
		}
		throw refused("No voice for language " + params.language);
	}

	private String languageOf(TTSParams params) throws RemoteException
	{
		return params.language != null ? params.language : voiceOf(params).language;
	}

	private AudioFormat format(TTSParams params) throws RemoteException
	{
		if (indexOf(FREQUENCIES, params.frequency) < 0 || indexOf(CODINGS, params.coding) < 0 || params.channels < 1 || params.channels > 2)
		{
			throw refused("Audio format not available: " + params.coding + " " + params.frequency + " Hz " + params.channels + " channels");
		}
		float rate = Integer.parseInt(params.frequency);
		if (params.coding.equals("linear"))
		{
			return new AudioFormat(rate, 16, params.channels, true, false);
		}
		AudioFormat.Encoding encoding = params.coding.equals("a-law") ? AudioFormat.Encoding.ALAW : AudioFormat.Encoding.ULAW;
		return new AudioFormat(encoding, rate, 8, params.channels, params.channels, rate, false);
	}

	/**
	 * Turns the text into audio: after 20 ms of silence, one tone per letter or digit and silence for anything else,
	 * then the params' delay as silence. The tone's pitch comes from the letter, the voice and the pitch settings,
	 * its length from the speed, its loudness from the volume and gain, its second harmonic from the timbre;
	 * the balance sets the two channels' loudness. Markup is skipped unless the text format is plain text.
	 */
	private byte[] synthesize(String text, TTSParams params) throws RemoteException
	{
		AudioFormat format = format(params);
		Voice voice = voiceOf(params);
		if (!"Text".equalsIgnoreCase(params.textFormat))
		{
			text = text.replaceAll("<[^>]*>", " ");
		}
		int rate = (int) format.getSampleRate();
		double flavour = "happy".equals(params.voiceFlavour) ? 1.1 : "sad".equals(params.voiceFlavour) ? 0.9 : 1;
		double baseHz = (100 + 3 * voice.params[0]) * (0.5 + params.pitch / 100.0) * (1 + params.pitchPercent / 200.0) * flavour;
		int toneFrames = (int) (rate * (60 + 2 * (100 - params.speed)) * (1 - params.speedPercent / 200.0) / 1000);
		double amplitude = 300 * params.volume * (1 + params.volumePercent / 200.0) * (1 + params.gain / 100.0);
		double harmonic = Math.max(0, (params.timbre + params.timbrePercent / 2.0) / 100);
		double[] channelGain = params.channels == 1 ? new double[] { 1 }
			: new double[] { Math.min(1, (45 - params.balance) / 45.0), Math.min(1, (45 + params.balance) / 45.0) };
		ByteArrayOutputStream pcm = new ByteArrayOutputStream();
		pcm.writeBytes(new byte[rate / 50 * 2 * params.channels]);
		for (char c : text.toCharArray())
		{
			double hz = Character.isLetterOrDigit(c) ? baseHz * (1 + (Character.toLowerCase(c) % 32) / 32.0) : 0;
			for (int i = 0; i < toneFrames; i++)
			{
				double t = 2 * Math.PI * hz * i / rate;
				double sample = amplitude * (Math.sin(t) + harmonic * Math.sin(2 * t)) / (1 + harmonic);
				for (double gain : channelGain)
				{
					int value = (int) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sample * gain));
					pcm.write(value & 0xff);
					pcm.write((value >> 8) & 0xff);
				}
			}
		}
		pcm.writeBytes(new byte[(int) ((long) rate * params.delay / 1000) * 2 * params.channels]);
		byte[] data = pcm.toByteArray();
		if (params.coding.equals("linear"))
		{
			return data;
		}
		try
		{
			return AudioSystem.getAudioInputStream(format, pcmStream(data, params)).readAllBytes();
		}
		catch (IOException e)
		{
			throw new RemoteException("Coding failed", e);
		}
	}

	private static AudioInputStream pcmStream(byte[] data, TTSParams params)
	{
		AudioFormat pcm = new AudioFormat(Integer.parseInt(params.frequency), 16, params.channels, true, false);
		return new AudioInputStream(new ByteArrayInputStream(data), pcm, data.length / pcm.getFrameSize());
	}

	public String getVersion()
	{
		return VERSION;
	}

	public boolean ping()
	{
		return true;
	}

	public String registerClient(boolean bFileWriter)
	{
		String code = (bFileWriter ? "W" : "C") + codes.incrementAndGet();
		instances.put(code, new Instance());
		return code;
	}

	public void unregisterClient(String code)
	{
		if (code != null)
		{
			instances.remove(code);
		}
	}

	public void registerEventMonitor(String code, TTSEngineClientEvents monitor) throws RemoteException
	{
		instance(code).monitor = monitor;
	}

	public String checkTTSException()
	{
		return lastException;
	}

	public boolean mp3EncodingAvailable()
	{
		// the stand-in has no MP3 encoder
		return false;
	}

	/**
	 * Queues the whole utterance for the code, then tells the code's monitor, if any, to start receiving it.
	 */
	public void read(String text, TTSParams params, boolean aSync, String code) throws RemoteException
	{
		Instance inst = instance(code);
		byte[] audio = synthesize(text, params);
		synchronized (inst)
		{
			inst.utterances.add(ByteBuffer.wrap(audio));
			inst.text = text;
		}
		lastText = text;
		if (inst.monitor != null)
		{
			inst.monitor.setEvent(0);
		}
	}

	public void readForUnitSelection(String text, TTSParams params, String code) throws RemoteException
	{
		read(text, params, false, code);
	}

	public byte[] getOutBuffer(String code) throws RemoteException
	{
		return getOutBuffer(code, CHUNK);
	}

	/**
	 * Hands out the next chunk of the oldest utterance, then null once when that utterance is used up.
	 */
	public byte[] getOutBuffer(String code, int size) throws RemoteException
	{
		Instance inst = instance(code);
		synchronized (inst)
		{
			ByteBuffer utterance = inst.utterances.peek();
			if (utterance == null)
			{
				return null;
			}
			if (!utterance.hasRemaining())
			{
				inst.utterances.poll();
				return null;
			}
			byte[] chunk = new byte[Math.min(size > 0 ? size : CHUNK, utterance.remaining())];
			utterance.get(chunk);
			return chunk;
		}
	}

	public boolean isReading(String code) throws RemoteException
	{
		Instance inst = instance(code);
		synchronized (inst)
		{
			return !inst.utterances.isEmpty();
		}
	}

	public void stop(String code) throws RemoteException
	{
		Instance inst = instance(code);
		synchronized (inst)
		{
			inst.utterances.clear();
		}
	}

	/**
	 * Writes the synthesis of the text as a WAV file at the params' audio destination.
	 */
	public void saveAudioOnServer(String text, TTSParams params, String code) throws RemoteException
	{
		instance(code);
		if (params.getAudioDestinationName() == null)
		{
			throw refused("No audio destination");
		}
		byte[] audio = synthesize(text, params);
		lastText = text;
		AudioFormat format = format(params);
		try
		{
			AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(audio), format, audio.length / format.getFrameSize()),
				AudioFileFormat.Type.WAVE, new File(params.getAudioDestinationName()));
		}
		catch (IOException e)
		{
			throw refused("Cannot write " + params.getAudioDestinationName() + ": " + e.getMessage());
		}
	}

	public void setDefaultAttributes(String code) throws RemoteException
	{
		Arrays.fill(instance(code).eq, 0);
	}

	public String[] GetLanguages()
	{
		return LANGUAGES.clone();
	}

	public int GetLanguageIndex(String language)
	{
		return indexOf(LANGUAGES, language);
	}

	public boolean checkLanguagePresence(String language)
	{
		return indexOf(LANGUAGES, language) >= 0;
	}

	private static String comment(Voice voice)
	{
		return voice.name + " - " + voice.description + " (" + voice.language + ")";
	}

	public synchronized String[] GetVoicesAndComments()
	{
		return voices.values().stream().map(StandInTTSEngineServer::comment).toArray(String[]::new);
	}

	public String GetVoiceAndComments(String voice) throws RemoteException
	{
		return comment(voice(voice));
	}

	public synchronized String GetVoice(int index) throws RemoteException
	{
		if (index < 0 || index >= voices.size())
		{
			throw refused("No voice at index " + index);
		}
		return new ArrayList<String>(voices.keySet()).get(index);
	}

	public synchronized int GetVoiceIndex(String voice)
	{
		return new ArrayList<String>(voices.keySet()).indexOf(voice);
	}

	public synchronized boolean checkVoicePresence(String voice)
	{
		return voices.containsKey(voice);
	}

	public synchronized boolean isBuiltinVoice(String voice)
	{
		return voices.containsKey(voice) && voices.get(voice).builtin;
	}

	public String GetVoiceMotherTongue(String voice) throws RemoteException
	{
		return voice(voice).language;
	}

	public int[] getVoiceParams(String voice, String code) throws RemoteException
	{
		instance(code);
		return voice(voice).params.clone();
	}

	public Object[] getVoiceFlavours(String voice, String code) throws RemoteException
	{
		instance(code);
		return voice(voice).flavours.clone();
	}

	public String[] GetStyles()
	{
		return STYLES.clone();
	}

	public void FillVoicesAndComments()
	{
		// the table is always in memory: nothing to load
	}

	public void GetAvailableTTSResources(boolean forceReload)
	{
		// the table is always in memory: nothing to load
	}

	/**
	 * Adds (or replaces, unless builtin) a voice built from the params: language, pitch, speed, volume and timbre.
	 */
	public synchronized void saveVoiceConfiguration(String name, String description, TTSParams params) throws RemoteException
	{
		Voice base = voiceOf(params);
		if (voices.containsKey(name) && voices.get(name).builtin)
		{
			throw refused("Builtin voice " + name + " cannot be replaced");
		}
		addVoice(new Voice(name, description, languageOf(params), false,
			new int[] { params.pitch, params.speed, params.volume, params.timbre }, base.flavours));
	}

	public synchronized boolean deleteVoice(String name)
	{
		if (!voices.containsKey(name) || voices.get(name).builtin)
		{
			return false;
		}
		voices.remove(name);
		return true;
	}

	public int[] GetBalanceRange() { return BALANCE_RANGE.clone(); }
	public int[] GetDelayRange() { return DELAY_RANGE.clone(); }
	public int[] GetGainRange() { return GAIN_RANGE.clone(); }
	public int[] GetPitchRange() { return PITCH_RANGE.clone(); }
	public int[] GetSpeedRange() { return SPEED_RANGE.clone(); }
	public int[] GetTimbreRange() { return TIMBRE_RANGE.clone(); }
	public int[] GetVolumeRange() { return VOLUME_RANGE.clone(); }
	public int[] GetPitchPercentageRange() { return PERCENTAGE_RANGE.clone(); }
	public int[] GetSpeedPercentageRange() { return PERCENTAGE_RANGE.clone(); }
	public int[] GetTimbrePercentageRange() { return PERCENTAGE_RANGE.clone(); }
	public int[] GetVolumePercentageRange() { return PERCENTAGE_RANGE.clone(); }
	public int GetDefaultBalance() { return BALANCE_RANGE[1]; }
	public int GetDefaultDelay() { return DELAY_RANGE[1]; }
	public int GetDefaultGain() { return GAIN_RANGE[1]; }
	public String[] GetCodings() { return CODINGS.clone(); }
	public String[] GetFrequencies() { return FREQUENCIES.clone(); }
	public String[] getReadingsMode() { return READING_MODES.clone(); }

	public int GetFrequencyIndex(String frequency)
	{
		return indexOf(FREQUENCIES, frequency);
	}

	/** Phonemes of a word in the language, in SAMPA or, when asked, IPA */
	private static List<String> phonemes(String word, String language, String alphabet)
	{
		String[] table = LETTER_PHONEMES[indexOf(LANGUAGES, language)];
		List<String> phonemes = new ArrayList<String>();
		for (char c : word.toLowerCase().toCharArray())
		{
			String phoneme = c >= 'a' && c <= 'z' ? table[c - 'a'] : "-";
			if (!phoneme.equals("-"))
			{
				phonemes.add("IPA".equalsIgnoreCase(alphabet) ? IPA.getOrDefault(phoneme, phoneme) : phoneme);
			}
		}
		return phonemes;
	}

	private static String[] words(String text)
	{
		String trimmed = text.replaceAll("[^\\p{L}\\p{N}\\s]", " ").trim();
		return trimmed.isEmpty() ? new String[0] : trimmed.split("\\s+");
	}

	private String transcription(String text, String language, String alphabet)
	{
		StringBuilder transcription = new StringBuilder();
		for (String word : words(text))
		{
			transcription.append(transcription.length() > 0 ? " " : "").append(String.join("", phonemes(word, language, alphabet)));
		}
		return transcription.toString();
	}

	public String getPhoneticTranscription(String text, TTSParams params, String code) throws RemoteException
	{
		instance(code);
		return transcription(text, languageOf(params), params.phoneticAlphabet);
	}

	/**
	 * Each word of the last text read: its syllables (a consonant before a vowel starts a new one) and its transcription
	 * in the voice's language (the default voice's when null).
	 */
	public String[] GetGilded(String phoneticAlphabet, String voice) throws RemoteException
	{
		String language = (voice == null ? voiceOf(new TTSParams()) : voice(voice)).language;
		List<String> gilded = new ArrayList<String>();
		for (String word : words(lastText))
		{
			StringBuilder syllables = new StringBuilder();
			boolean vowelSeen = false;
			for (int i = 0; i < word.length(); i++)
			{
				boolean vowel = VOWELS.indexOf(Character.toLowerCase(word.charAt(i))) >= 0;
				boolean nextVowel = i + 1 < word.length() && VOWELS.indexOf(Character.toLowerCase(word.charAt(i + 1))) >= 0;
				if (!vowel && nextVowel && vowelSeen)
				{
					syllables.append('-');
					vowelSeen = false;
				}
				vowelSeen |= vowel;
				syllables.append(word.charAt(i));
			}
			gilded.add(syllables + " " + transcription(word, language, phoneticAlphabet));
		}
		return gilded.toArray(new String[0]);
	}

	/**
	 * The text as a tree: the text, its words, their letters.
	 */
	public TreeModel GetSpeechAtomTree(String text, String code) throws RemoteException
	{
		instance(code);
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(text);
		for (String word : words(text))
		{
			DefaultMutableTreeNode wordNode = new DefaultMutableTreeNode(word);
			for (char c : word.toCharArray())
			{
				wordNode.add(new DefaultMutableTreeNode(String.valueOf(c)));
			}
			root.add(wordNode);
		}
		return new DefaultTreeModel(root);
	}

	/**
	 * The last text read for the code: a list per sentence of its words.
	 */
	public ArrayList<ArrayList> getTextInfo(String code) throws RemoteException
	{
		ArrayList<ArrayList> sentences = new ArrayList<ArrayList>();
		for (String sentence : instance(code).text.split("[.!?]+"))
		{
			String[] words = words(sentence);
			if (words.length > 0)
			{
				sentences.add(new ArrayList<String>(Arrays.asList(words)));
			}
		}
		return sentences;
	}

	private String checkedLanguage(String language) throws RemoteException
	{
		if (indexOf(LANGUAGES, language) < 0)
		{
			throw refused("Language not available: " + language);
		}
		return language;
	}

	public ArrayList<String> getPhonemeList(String language, String code) throws RemoteException
	{
		instance(code);
		ArrayList<String> list = new ArrayList<String>();
		for (String phoneme : LETTER_PHONEMES[indexOf(LANGUAGES, checkedLanguage(language))])
		{
			if (!phoneme.equals("-") && !list.contains(phoneme))
			{
				list.add(phoneme);
			}
		}
		return list;
	}

	/**
	 * The phonemes of the language, each with its class: "vowel" or "consonant".
	 */
	public Map getPhonemeMap(String language, String code) throws RemoteException
	{
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (String phoneme : getPhonemeList(language, code))
		{
			map.put(phoneme, "aeiou{EIQV".contains(phoneme) ? "vowel" : "consonant");
		}
		return map;
	}

	private void checkBand(int band) throws RemoteException
	{
		if (band < 0 || band >= BANDS)
		{
			throw refused("No graphic EQ band " + band);
		}
	}

	public void setGraphicEQBand(int[] bands, float[] gains, String code) throws RemoteException
	{
		Instance inst = instance(code);
		if (bands == null || gains == null)
		{
			return;
		}
		for (int i = 0; i < Math.min(bands.length, gains.length); i++)
		{
			checkBand(bands[i]);
			inst.eq[bands[i]] = gains[i];
		}
	}

	public float[] getGraphicEQBand(int[] bands, String code) throws RemoteException
	{
		Instance inst = instance(code);
		if (bands == null)
		{
			return inst.eq.clone();
		}
		float[] gains = new float[bands.length];
		for (int i = 0; i < bands.length; i++)
		{
			checkBand(bands[i]);
			gains[i] = inst.eq[bands[i]];
		}
		return gains;
	}

	public void setGraphicEQPreset(String preset, String code) throws RemoteException
	{
		Instance inst = instance(code);
		if (!PRESETS.containsKey(preset))
		{
			throw refused("No graphic EQ preset " + preset);
		}
		inst.eq = PRESETS.get(preset).clone();
	}

	public String[] getGraphicEQPreset()
	{
		return PRESETS.keySet().toArray(new String[0]);
	}

	public void resetGraphicEQ(String code) throws RemoteException
	{
		Arrays.fill(instance(code).eq, 0);
	}
}
