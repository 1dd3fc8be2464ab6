/*
 * Stand-in for a sound card, a device that these machines don't have: one mixer whose SourceDataLine
 * accepts 8/16-bit PCM, counts the frames it is given and appends their bytes to the file named by
 * the system property standin.soundcard.file when it is set. Listed in META-INF/services.
 */
package standin.soundcard;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Provides the stand-in sound card's mixer.
 */
public class StandInMixerProvider extends MixerProvider
{
	private static final Mixer.Info INFO = new Mixer.Info("Stand-in sound card", "stand-in", "Sound card stand-in", "1.0") {};
	private static final int ANY = AudioSystem.NOT_SPECIFIED;
	private static final DataLine.Info LINE_INFO = new DataLine.Info(SourceDataLine.class, new AudioFormat[] {
		new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, ANY, 16, ANY, ANY, ANY, false),
		new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, ANY, 8, ANY, ANY, ANY, false),
		new AudioFormat(AudioFormat.Encoding.PCM_UNSIGNED, ANY, 8, ANY, ANY, ANY, false) }, ANY, ANY);
	private static final Mixer MIXER = new StandInMixer();

	public Mixer.Info[] getMixerInfo()
	{
		return new Mixer.Info[] { INFO };
	}

	public Mixer getMixer(Mixer.Info info)
	{
		if (info == null || info.equals(INFO))
		{
			return MIXER;
		}
		throw new IllegalArgumentException("Mixer not provided: " + info);
	}

	/** The mixer: source lines only, always open */
	static class StandInMixer implements Mixer
	{
		public Mixer.Info getMixerInfo() { return INFO; }
		public Line.Info[] getSourceLineInfo() { return new Line.Info[] { LINE_INFO }; }
		public Line.Info[] getTargetLineInfo() { return new Line.Info[0]; }
		public Line.Info[] getSourceLineInfo(Line.Info info) { return isLineSupported(info) ? getSourceLineInfo() : new Line.Info[0]; }
		public Line.Info[] getTargetLineInfo(Line.Info info) { return new Line.Info[0]; }
		public boolean isLineSupported(Line.Info info) { return info.matches(LINE_INFO); }
		public int getMaxLines(Line.Info info) { return isLineSupported(info) ? ANY : 0; }
		/**
		 * Gives no lines, even while lines from getLine are open, unlike Java Sound mixers, which
		 * list their open source lines.
		 */
		public Line[] getSourceLines() { return new Line[0]; }
		public Line[] getTargetLines() { return new Line[0]; }
		public void synchronize(Line[] lines, boolean maintainSync) { throw new IllegalArgumentException("No synchronization"); }
		public void unsynchronize(Line[] lines) { }
		public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) { return false; }
		public Line.Info getLineInfo() { return new Line.Info(Mixer.class); }
		public void open() { }
		public void close() { }
		public boolean isOpen() { return true; }
		public Control[] getControls() { return new Control[0]; }
		public boolean isControlSupported(Control.Type control) { return false; }
		public Control getControl(Control.Type control) { throw new IllegalArgumentException("No controls"); }
		public void addLineListener(LineListener listener) { }
		public void removeLineListener(LineListener listener) { }

		public Line getLine(Line.Info info) throws LineUnavailableException
		{
			if (!isLineSupported(info))
			{
				throw new IllegalArgumentException("Line not supported: " + info);
			}
			return new StandInLine();
		}
	}

	/** The line: takes the bytes as fast as they come */
	static class StandInLine implements SourceDataLine
	{
		private AudioFormat format;
		private int bufferSize;
		private volatile boolean open, running;
		private long frames;

		public void open(AudioFormat format, int bufferSize) throws LineUnavailableException
		{
			if (!LINE_INFO.isFormatSupported(format))
			{
				throw new LineUnavailableException("Format not supported: " + format);
			}
			this.format = format;
			this.bufferSize = bufferSize > 0 ? bufferSize : (int) format.getSampleRate() * format.getFrameSize();
			frames = 0;
			open = true;
		}

		public void open(AudioFormat format) throws LineUnavailableException
		{
			open(format, ANY);
		}

		public void open() throws LineUnavailableException
		{
			open(new AudioFormat(44100, 16, 2, true, false));
		}

		/** Counts the frames and appends the bytes to the file named by standin.soundcard.file */
		public int write(byte[] data, int offset, int length)
		{
			// Takes every byte at once, started or not, where a Java Sound line blocks on a full
			// buffer; a length that is not whole frames is also accepted here, where the library
			// throws IllegalArgumentException.
			if (!open)
			{
				throw new IllegalStateException("Line not open");
			}
			String file = System.getProperty("standin.soundcard.file");
			if (file != null)
			{
				try
				{
					Files.write(Paths.get(file), Arrays.copyOfRange(data, offset, offset + length),
						StandardOpenOption.CREATE, StandardOpenOption.APPEND);
				}
				catch (IOException e)
				{
					throw new UncheckedIOException(e);
				}
			}
			frames += length / format.getFrameSize();
			return length;
		}

		public void close() { open = false; running = false; }
		public boolean isOpen() { return open; }
		public void start() { running = open; }
		public void stop() { running = false; }
		public boolean isRunning() { return running; }
		public boolean isActive() { return running; }
		/**
		 * Returns at once, while Java Sound's drain blocks until queued data has played.
		 */
		public void drain() { }
		public void flush() { }
		public AudioFormat getFormat() { return format; }
		public int getBufferSize() { return bufferSize; }
		/**
		 * Always the whole buffer, where Java Sound gives the free space left.
		 */
		public int available() { return bufferSize; }
		public int getFramePosition() { return (int) frames; }
		public long getLongFramePosition() { return frames; }
		public long getMicrosecondPosition() { return (long) (frames * 1000000L / format.getFrameRate()); }
		public float getLevel() { return AudioSystem.NOT_SPECIFIED; }
		public Line.Info getLineInfo() { return LINE_INFO; }
		public Control[] getControls() { return new Control[0]; }
		public boolean isControlSupported(Control.Type control) { return false; }
		public Control getControl(Control.Type control) { throw new IllegalArgumentException("No controls"); }
		/**
		 * Listeners are dropped, so they get none of the OPEN, START, STOP or CLOSE events Java
		 * Sound lines send.
		 */
		public void addLineListener(LineListener listener) { }
		public void removeLineListener(LineListener listener) { }
	}
}
