package com.galrator.tts.engineclient.rmi;

import com.galrator.tts.engineclient.TTSEngineClient;
import com.galrator.tts.engineclient.constdecl.TTSEngineClientConstDeclaration;
import com.galrator.tts.engineclient.events.TTSEngineClientEvent;
import com.galrator.tts.engineclient.events.TTSEngineClientListener;
import com.galrator.tts.engineclient.graphics.ServerChoiceDiag;
import com.galrator.tts.engineclient.util.file.configuration.Configurator;
import com.galrator.tts.engineclient.util.file.configuration.XMLFileConfigurator;
import com.galrator.tts.engineutil.logging.Logging;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.rmi.AccessException;
import java.rmi.Naming;
import java.rmi.NoSuchObjectException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.InvalidPropertiesFormatException;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.tree.TreeModel;

import galrator.tts.clientservermonitor.TTSEngineClientEvents;
import galrator.tts.engineserver.TTSEngineServer;
import galrator.tts.engineserver.TTSParams;

/**
 * The Class TTSEngineClientRMI.
 */
public class TTSEngineClientRMI extends TTSEngineClient
{
	/** TTSParams object used to store Voice params */
	private TTSParams params = null;
	
	/** RMI reference object to the real server residing remotely */
	private volatile static TTSEngineServer server = null;
	
	/** Writer object used to store the synthesis on disk */
	private Consumer writer = null;
	
	/** Player object used to send the synthesis to the sound card */
	private Consumer player = null;
	
	/** Streaming object used to send the synthesis via InputStream */
	private Consumer streaming = null;
	
	/** String that indicates the unique code that is assegned to a Player object */
	private String playerCode = null;
	
	/** String that indicates the unique code that is assegned to a Writer object */
	private String writerCode = null;
	
	/** String that indicates the unique code that is assegned to a Streaming object */
	private String streamingCode = null;
	
	/** OutputStream object usend to contain sound data */
	private OutputStream outStream = null;
	
	/** URL of TTSEngineServer to be connected (default value is "localhost") */
	private String url = "localhost";
	
	/** Port of TTSEngineServer to be connected (by default is 1099) */
	private String port = "1099";
	
	/** Name used to refer to the RMI instance of TTSEngineServer */
	private static String serverName = "GalratorTTSEngineServer";
	
	/** Name of this class */
	private static String className = "GalratorTTSEngineClientRMI";
	
	/** List containing all the Listeners assigned to this TTSEngineClientRMI */
	private ArrayList<TTSEngineClientListener> listeners = null;
	
	/** Set to true if TTSEngineClientRMI must give default values to its range attributes 
	 * without trying to connect to the server while it is not connected.
	 */
	private boolean bInitialization = true;
	
	/** Set to true if the client must connect to the server on the local host */
	private boolean localHost;
	
	/** Determines if TTSClientRMI must try to reestablish connection with server automatically */
	private boolean doResynch = true;
	
	/** Determines if ServerChoice diaglog must be shown at startup */
	private boolean showConnectionGUI = true;
	
	/** Instance of JFrame (currently used only in grafical mode) */
	private JFrame MyJFrame;
	
	/** Instnaace of JTextArea (currently used only in grafical modo) */
	JTextArea outputTextArea;
	
	/** Instance of JScrollPane (currently used only in grafical modo) */
	private JScrollPane outpuTextAreaScroll;
	
	/** indicates whether client must use events or not*/
	private static boolean bWithEvents = TTSEngineClientConstDeclaration.defaultWithEvents;
	
	/** Instance of Configurator */
	private static Configurator configuration = null;
    
    /** Indicate the synthesis stop timeout, as number of polling iterations */
    private int stopTimeout = TTSEngineClientConstDeclaration.defaultStopTimeout;
    
    /** Indicate the synthesis read timeout, as number of polling iterations */
    private int readTimeout = TTSEngineClientConstDeclaration.defaultReadTimeout;
    
    /** The samples buffering size. As it is bigger as it takes to be ready. As it is smaller as it is prompt to react */
	private int bufferingSize = TTSEngineClientConstDeclaration.defaultSamplesBufferSize;
	
	/** enable/disable debug messages */
	private static boolean debug = false;
	
	/** Boolean variable to associate them the result of the compare between last version of
	 * server and the actual version
	 */
	private static boolean bCompatibleVersion = false;
   
    /**
     * Log exception in the log file.
     *
     * @param e the exception to log
     */
    private void logException(Exception e)
    {
    	// Failures while logging are swallowed, so the error path that called this carries on.
    	try
    	{
    		StringWriter s = new StringWriter();
    		e.printStackTrace(new PrintWriter(s));
            Logging.log(s.toString(), className, isLogging); 		
    	}
    	catch (Exception e2)
    	{
    	}
    }
    
    /**
     * Handle exceptions when TTSClientRMI is in grafical or non grafical mode.
     * If TTSClientRMI is in grafical mode, it will display an InputDialog every time an exception 
     * is caught, otherwise the displayed text will remain only in the command line.
     *
     * @param message the text that explains the exception
     * @param levelString the title label to use in grafical command (e.g. "Warning" or "Error"
     * @param level the exception level (JOptionPane.WARNING_MESSAGE, JOptionPane.ERROR_MESSAGE, 
     *              JOptionPane.INFORMATION_MESSAGE constants, see Swing documentation for more details
     * @return the choose made by the user 
     */
    private int showError(String message, String levelString, int level)
    {
    	// Returns YES unless the user answers NO. In graphical mode a NO ends either in
    	// client-only mode, which returns YES, or in System.exit, so callers never receive NO. In
    	// graphical client-only mode nothing is shown and nothing is printed.
    	int choice = JOptionPane.YES_OPTION;
    	if (isGraphic)
    	{
    		if (! clientOnly)
    		{
		    	choice = JOptionPane.showConfirmDialog(null, 
		                message, 
		                levelString,
		                JOptionPane.YES_NO_OPTION, 
		                level);
		    	if (choice == JOptionPane.NO_OPTION)
		    	{
		    		if (JOptionPane.YES_OPTION == (JOptionPane.showConfirmDialog(null, 
		                					"Do you want to work in \"Client-only\" mode?", 
			                                levelString,
			                                JOptionPane.YES_NO_OPTION, 
			                                level)))
		    		{
		    			clientOnly = true;
		    			choice = JOptionPane.YES_OPTION;
		    		}
		    		else
		    		{
		    			System.exit(0);
		    		}
		    	}
    		}
    	}
	    else
	    {
	    	System.out.println(message);
	    }
    	return choice;
   	}
    
    /**
     * Only the exact, case-sensitive "localhost" is resolved. If the local host cannot be
     * resolved, the name is returned unchanged.
     */
    private String getLocalHostIP(String url)
    {
    	if (url.equals("localhost"))
    	{
	    	try
	    	{
	    		return InetAddress.getLocalHost().getHostAddress();
	    	}
	    	catch (UnknownHostException e)
	    	{	
	    		//local address not found, url is returned unchanged
	    		logException(e);
	    		return url; 
	    	}
    	}
    	return url;
    }
    
    /**
     * Fetch server residing in host "url", port "port".
     *
     * @param url the URL of the host where TTSEngineServer is running
     * @param port the port of the host where TTSEngineServer is running 
     */
    private void fetchServer(String url, String port) throws Exception
    {
    	// url and port are stored only after the lookup succeeds, so a failed call leaves the
    	// previous target in place. server is static, so a lookup here replaces the reference for
    	// every client in the JVM.
    	String rmiURL = "rmi://" + getLocalHostIP(url) + ":" + port + "/" + serverName;
    	server = (TTSEngineServer) Naming.lookup(rmiURL);
        this.url = url;
        this.port = port;
        isConnected = true;
    }
    
    /**
     * Method of comparison two version strings
     * @param string1
     * @param string2
     * @return
     * 		 0 - if the initial String are equale
     * 		 1 - if string1 is bigger than string2
     * 		-1 - if string1 is smaller than string2
     */
    private static int compareVersionString(String string1, String string2) 
    {
        // Components are compared as integers, so "7.9" ranks below "7.14". A non-numeric
        // component throws NumberFormatException.
        String[] string1StringVector = string1.split("\\."); 
        Integer[] string1IntVector = new Integer[string1StringVector.length];
        
        for (int i = 0; i < string1StringVector.length; i++)
        {
        	string1IntVector[i] = Integer.parseInt(string1StringVector[i]);
        }
		
        String[] string2StringVector = string2.split("\\.");
        Integer[] string2IntVector = new Integer[string2StringVector.length];
        
        for (int i = 0; i < string2StringVector.length; i++)
        {
        	string2IntVector[i] = Integer.parseInt(string2StringVector[i]);
        }
        
        // Only the common prefix is compared: "7.14" equals both "7.14.0" and "7.14.3".
        int numConfronti = 0;
        if (string1IntVector.length < string2IntVector.length) 
        {
        	numConfronti = string1IntVector.length; 
        } 
        else
        {
        	numConfronti = string2IntVector.length; 
        }
		
        for (int i = 0; i < numConfronti; i++)
        {
        	if (string1IntVector[i] > string2IntVector[i]) return 1;
        	else
            {   
            	if (string1IntVector[i] < string2IntVector[i]) return -1;   
            }
        }
		
        return 0;
    }
    
    /**
     * Returns the user home directory
     *
     * @return The user home directory 
     */
    private static String getHomeDirectory()
    {
        File home_sub;
        String user_home = System.getProperty("user.home"); 
        String subdirectory;
        
        try
        {
            // Creates ~/.Galrator when it is missing. If it cannot be created (for example because
            // a plain file has that name) or its path cannot be resolved, the home directory
            // itself is returned.
            home_sub = new File(user_home, ".Galrator");
            if ( ! home_sub.exists() || ! home_sub.isDirectory() )
            {
                boolean success = home_sub.mkdirs();
                
                if ( ! success )
                {
                	return user_home;
                }
            }
            subdirectory = home_sub.getCanonicalPath();
        }
        catch (IOException iox)
        {
        	return user_home;
        }
        catch (SecurityException sx)
        {
        	return user_home;
        }
        return subdirectory;
    }

    /**
     * Loads the client configuration.
     *
     * @return true if a configuration has been loaded, false otherwise 
     */
    private boolean getConfig()
    {
    	File configFile = null; 
    	RandomAccessFile config = null;  
    	String homeDir = TTSEngineClientRMI.getHomeDirectory();
    	// Two formats are read: the XML configuration through Configurator, and an older plain
    	// text file ttsClient.cfg, which is read only when no XML file exists.
    	configuration = XMLFileConfigurator.getInstance();
    	
    	//I have to check the existence of old configuration file
    	if (! configuration.existConfigurationFile())
    	{
	    	try
	    	{
	    		configFile = new File(homeDir, "ttsClient.cfg");
	        }
	        catch (Exception e)
	        {
	            return false; 
	        }
	        
	    	if (configFile != null && configFile.exists()) //file existence  
			{
	    		try
	    		{
	    			// The old format holds one value per line: url, port, logging, clientOnly,
	    			// localHost. readLine returns null past the end, and
	    			// Boolean.parseBoolean(null) is false, so missing boolean lines read as false.
	    			// The catches below only see read errors.
	    			config = new RandomAccessFile (configFile, "r"); 
	    			url = config.readLine();
	    			// Each old value is also copied into the configuration, so setConfig saves it
	    			// in the new format.
	    			configuration.setEntry(TTSEngineClientConstDeclaration.key_url, url);
	    			port = config.readLine();
	    			configuration.setEntry(TTSEngineClientConstDeclaration.key_portnumber, port);
	    			isLogging = Boolean.parseBoolean(config.readLine());
	    			configuration.setEntry(TTSEngineClientConstDeclaration.key_logging, Boolean.toString(isLogging));
	    			try
	    			{
	    				clientOnly = Boolean.parseBoolean(config.readLine());
	    			}
	    			catch (Exception e)
	    			{
	    				clientOnly = TTSEngineClientConstDeclaration.defaultClientOnly;
	    			}
	    			configuration.setEntry(TTSEngineClientConstDeclaration.key_clientonly, Boolean.toString(clientOnly));
	    			try
	    			{
	    				localHost = Boolean.parseBoolean(config.readLine());
	    			}
	    			catch (Exception e)
	    			{
	    				localHost = TTSEngineClientConstDeclaration.defaultLocalHost;
	    			}
	    			configuration.setEntry(TTSEngineClientConstDeclaration.key_localhost, Boolean.toString(localHost));
	    			
	    			//this is the old one configuration file, I will uniform it 
	    			//to the new one. I do not consider the boolean value fo the 
	    			//RemoteEvents, the default value is false
	    			configFile.deleteOnExit();
	    			
	    			// deleteOnExit removes the old file when the JVM ends; its values reach the
	    			// XML file through setConfig in exitHandle.
	    			return true;
	    		}
	    		catch (Exception e)
	    		{
	    			return false;
                }
	    		finally
	    		{
	    			try
	    			{
	    				if (config != null)
	    				{
	    					config.close();
	    				}
	    			}
	    			catch (IOException e)
	    			{
	    			}
	    		}
			}
	    	else
	    	{
	    		return false;
	    	}
    	}
    	else //new configuration exist
    	{
    		//get configuration parameters
    		try
    		{
    			configuration.loadConfigurationFromFile();
    			
	    		//I have to load the common configuration parameters
    			url = configuration.getEntry(TTSEngineClientConstDeclaration.key_url);
    			// url and port are taken as returned, unlike the entries below, which fall back to
    			// defaults when missing.
    			port = configuration.getEntry(TTSEngineClientConstDeclaration.key_portnumber);
	    		isLogging = Boolean.parseBoolean(configuration.getEntry(TTSEngineClientConstDeclaration.key_logging));
    		}
			catch (InvalidPropertiesFormatException e) 
			{
				//invalid configuration file
				return false;
			}
	    	catch (IOException e)
	    	{
	    		//IO error
	    		return false;
	    	}
    		
	    	//I have to load the ClientOnly parameters, the default value is false
	    	
	    	try
	    	{
	    		String val = configuration.getEntry(TTSEngineClientConstDeclaration.key_clientonly);
	    		if(null != val)
	    		{
	    			clientOnly = Boolean.parseBoolean(val);
	    		}
	    		else //the default value for clientOnly is false
	    		{
	    			clientOnly = TTSEngineClientConstDeclaration.defaultClientOnly;
	    		}
	    	}
			catch (InvalidPropertiesFormatException e) //the default value for clientOnly is false
			{
				clientOnly = TTSEngineClientConstDeclaration.defaultClientOnly; 
			}
	    	catch (IOException e)
	    	{
	    		//IO error
	    		clientOnly = TTSEngineClientConstDeclaration.defaultClientOnly;
	    	}
	    	
	    	/**I have to load the LocalHost parameters, the default value is false*/
	    	try
	    	{
	    		String val = configuration.getEntry(TTSEngineClientConstDeclaration.key_localhost);
	    		if (null != val)
	    		{
	    			localHost = Boolean.parseBoolean(val);
	    		}
	    		else //the default value for localHost is false
	    		{
	    			localHost = TTSEngineClientConstDeclaration.defaultLocalHost;
	    		}
	    	}
			catch (InvalidPropertiesFormatException e) //the default value for localHost is false
			{
				localHost = TTSEngineClientConstDeclaration.defaultLocalHost;
			}
	    	catch (IOException e)
	    	{
	    		//IO error
	    		localHost = TTSEngineClientConstDeclaration.defaultLocalHost;
	    	}
	    	
	    	/**I have to load the RemoteEvents parameters, the default value is false*/
	    	try
	    	{
	    		String val = configuration.getEntry(TTSEngineClientConstDeclaration.key_withevents);
	    		if (null != val)
	    		{
	    			bWithEvents = Boolean.parseBoolean(val);
	    		}
	    		else //the default value for RemoteEvents is false
	    		{
	    			bWithEvents = TTSEngineClientConstDeclaration.defaultWithEvents;
	    		}
	    	}
	    	catch (InvalidPropertiesFormatException e)
	    	{
	    		bWithEvents = TTSEngineClientConstDeclaration.defaultWithEvents;
	    	}
	    	catch (IOException e)
	    	{
	    		//IO error
	    		bWithEvents = TTSEngineClientConstDeclaration.defaultWithEvents;
	    	}
	    	
    		/**I have to load the ReadTimeout parameters, the default value is 25*/
	    	try
	    	{
	    		// The value must parse as an int; NumberFormatException is not caught by these
	    		// handlers.
	    		String val = configuration.getEntry(TTSEngineClientConstDeclaration.key_readTimeout);
	    		if (null != val)
	    		{
	    			readTimeout = Integer.parseInt(val);
	    		}
	    		else //the default value is 25
	    		{
	    			readTimeout = TTSEngineClientConstDeclaration.defaultReadTimeout;
	    		}
	    	}
	    	catch (InvalidPropertiesFormatException e)
	    	{
	    		readTimeout = TTSEngineClientConstDeclaration.defaultReadTimeout;
	    	}
	    	catch (IOException e)
	    	{
	    		//IO error
	    		readTimeout = TTSEngineClientConstDeclaration.defaultReadTimeout;
	    	}
	    	
    		/**I have to load the StopTimeout parameters, the default value is 10*/
	    	try
	    	{
	    		String val = configuration.getEntry(TTSEngineClientConstDeclaration.key_stopTimeout);
	    		if (null != val)
	    		{
	    			stopTimeout = Integer.parseInt(val);
	    		}
	    		else //the default value is 10
	    		{
	    			stopTimeout = TTSEngineClientConstDeclaration.defaultStopTimeout;
	    		}
	    	}
	    	catch (InvalidPropertiesFormatException e)
	    	{
	    		stopTimeout = TTSEngineClientConstDeclaration.defaultStopTimeout;
	    	}
	    	catch (IOException e)
	    	{
	    		//IO error
	    		stopTimeout = TTSEngineClientConstDeclaration.defaultStopTimeout;
	    	}
	    	
    		/**I have to load the SamplesBufferSize parameter, the default value is 8 (as it is bigger as it takes to be ready, as it is 
	    	 * smaller as it is prompt to react)*/
	    	try
	    	{
	    		String val = configuration.getEntry(TTSEngineClientConstDeclaration.key_samplesBufferSize);
	    		if (null != val)
	    		{
	    			bufferingSize = Integer.parseInt(val);
	    		}
	    		else //the default value is 8 
	    		{
	    			bufferingSize = TTSEngineClientConstDeclaration.defaultSamplesBufferSize;
	    		}
	    	}
	    	catch (InvalidPropertiesFormatException e)
	    	{
	    		bufferingSize = TTSEngineClientConstDeclaration.defaultSamplesBufferSize;
	    	}
	    	catch (IOException e)
	    	{
	    		//IO error
	    		bufferingSize = TTSEngineClientConstDeclaration.defaultSamplesBufferSize;
	    	}
	    	
    		// readTimeout, stopTimeout and the samples buffer size are only read here; setConfig
    		// does not write them.
    		return true;
		}
    }
    
    /**
     * Stores the current connection parameters in the configuration file.
     */
    private void setConfig()
    {
    	//saving common configuration parameters
    	configuration.setEntry(TTSEngineClientConstDeclaration.key_url, url);
    	configuration.setEntry(TTSEngineClientConstDeclaration.key_portnumber, port);
    	configuration.setEntry(TTSEngineClientConstDeclaration.key_logging, Boolean.toString(isLogging));
    	configuration.setEntry(TTSEngineClientConstDeclaration.key_clientonly, Boolean.toString(clientOnly));
    	configuration.setEntry(TTSEngineClientConstDeclaration.key_localhost, Boolean.toString(localHost));
    	configuration.setEntry(TTSEngineClientConstDeclaration.key_withevents, Boolean.toString(bWithEvents));
    	
    	try 
    	{
			// Save failures are only logged, so exitHandle can continue.
			configuration.saveConfiguration();
		} 
    	catch (FileNotFoundException e) 
    	{
    		logException(e);
		} 
    	catch (IOException e) 
    	{
    		logException(e);
		}	
    }
    
    /**
     * Generates the Wave file Header needed to play Wave files correctly.
     * 
     * @param fileSize the size of synthesized speech file to be received by the client
     * @param parameters the TTSParams with which synthesized the voice
     * @return the array of bytes of the Wave header
     */
    private byte[] getWaveHeader(long fileSize, TTSParams parameters)
    {
        // The header is 44 bytes for linear PCM: 12 for the RIFF descriptor, 24 for a 16-byte fmt
        // chunk and 8 for the data chunk header. A-law and u-law take 58 bytes, because their fmt
        // chunk grows to 18 bytes and a 12-byte fact chunk is added. Any other coding string gets
        // the 44-byte layout, with the fmt size and the format tag left at zero.
        int dim = 44;
        if (parameters.getCoding().equals("a-law") || parameters.getCoding().equals("u-law"))
        	dim = 58;
    	long[] header = new long[ dim ];
        byte[] realHeader = new byte[ dim ];
        long partial = 0;
        long byteParam = 0;

        header[0] = 82; // 'R'
        header[1] = 73; // 'I'
        header[2] = 70; // 'F'
        header[3] = 70; // 'F'
        
        // The RIFF size counts every byte after its own eight. For PCM that is the data plus 36
        // header bytes. The companded codings add 14 more: 2 for the fmt extension and 12 for the
        // fact chunk. Example: 100000 data bytes in linear give 100036.
        if (parameters.getCoding().equals("a-law") || parameters.getCoding().equals("u-law"))
        	byteParam = 14 + fileSize + 36;
        else
        	byteParam = fileSize + 36;
        
        // Little-endian split into four bytes: 100036 becomes 196, 134, 1, 0. Once the remainder
        // reaches zero, the higher bytes are set to zero. Only the low four bytes of the value are
        // ever written, so anything above that is dropped.
        header[4] = byteParam % 256;
        partial = byteParam - header[4];
        if (partial > 0)
        {
            partial /=256;
            header[5] = partial % 256;
            partial = partial - header[5];
            if (partial > 0)
            {
                partial /=256;
                header[6] = partial % 256;
                partial = partial - header[6];
                if (partial > 0)
                {
                    partial /=256;
                    header[7] = partial % 256;
                }
                else
                    header[7] = 0;
            }
            else
                header[6] = header[7] = 0;
        }
        else
            header[5] = header[6] = header[7] = 0;		

        header[8] = 87; // 'W'
        header[9] = 65; // 'A'
        header[10] = 86; // 'V'
        header[11] = 69; // 'E'
        header[12] = 102; // 'f'
        header[13] = 109; // 'm'
        header[14] = 116; // 't'
        header[15] = 32; // ' '

        // The fmt chunk size is 16 for PCM and 18 for a-law and u-law. The extra two bytes hold an
        // extension size, which is written as zero at offsets 36 and 37 further down.
        if (parameters.getCoding().equals("linear"))
        	header[16] = 16;
        else if (parameters.getCoding().equals("a-law"))
        	header[16] = 18;
        else if (parameters.getCoding().equals("u-law"))
        	header[16] = 18;
        
        header[17] = header[18] = header[19] = 0;
        // These are the WAVE format tags: 1 is PCM, 6 is A-law, 7 is mu-law. The byte rate, block
        // align and bits-per-sample fields below test this tag to tell 16-bit linear data from
        // 8-bit companded data.
        if (parameters.getCoding().equals("linear"))
        	header[20] = 1;
        else if (parameters.getCoding().equals("a-law"))
        	header[20] = 6;
        else if (parameters.getCoding().equals("u-law"))
        	header[20] = 7;
        header[21] = 0;

        // The channel count fills one byte and its high byte is always zero.
        header[22] = parameters.getChannels();
        header[23] = 0;

        // Sample rate, little-endian: 16000 Hz becomes 128, 62, 0, 0. A non-numeric frequency
        // string makes Integer.parseInt throw NumberFormatException out of the header builder.
        header[24] = Integer.parseInt(parameters.getFrequency()) % 256;
        partial = Integer.parseInt(parameters.getFrequency()) - header[24];
        if (partial > 0)
        {
                partial /=256;
                header[25] = partial % 256;
                partial = partial - header[25];
                if (partial > 0)
                {
                        partial /=256;
                        header[26] = partial % 256;
                        partial = partial - header[26];
                        if (partial > 0)
                        {
                                partial /=256;
                                header[27] = partial % 256;
                        }
                        else
                                header[27] = 0;
                }
                else
                        header[26] = header[27] = 0;
        }
        else
              header[25] = header[26] = header[27] = 0;

        // Byte rate is channels times sample rate, doubled for 16-bit PCM. Mono 16000 Hz linear
        // gives 32000 bytes per second, written as 0, 125, 0, 0. Mono a-law at 8000 Hz gives 8000.
        byteParam = header[22] * Integer.parseInt(parameters.getFrequency());
        if (header[20] == 1)
                byteParam *= 2;
        header[28] = byteParam % 256;
        partial = byteParam - header[28];
        if (partial > 0)
        {
                partial/=256;
                header[29] = partial % 256;
                partial = partial - header[29];
                if (partial > 0)
                {
                partial /=256;
                header[30] = partial % 256;
                partial = partial - header[30];
                if (partial > 0)
                {
                        partial /=256;          header[31] = partial % 256;
                  } else header[31] = 0;
                } else header[30] = header[31] = 0;
        } else header[29] = header[30] = header[31] = 0;

        // Block align is the number of bytes per frame: 2 per channel for PCM and 1 per channel
        // for the 8-bit codings.
        byteParam = header[22];
        if (header[20] == 1) byteParam *=2;
        header[32] = byteParam;
        header[33] = 0;

        // Bits per sample follows the format tag: 16 for PCM, 8 otherwise.
        if (header[20] == 1) header[34] = 16;
        else header[34] = 8;
        header[35] = 0;

        // From offset 36 the companded layout writes the zero extension size. After it comes a
        // fact chunk of length 4, whose value is the data byte count. The fact chunk occupies
        // offsets 38 to 49.
        int index = 36;
        if (parameters.getCoding().equals("a-law") || parameters.getCoding().equals("u-law"))
        {
            header[index++] = 0;
            header[index++] = 0;
            header[index++] = 102; // f
            header[index++] = 97; // a
            header[index++] = 99; // c
            header[index++] = 116; // t
            header[index++] = 4;
            header[index++] = 0;
            header[index++] = 0;
            header[index++] = 0;
            header[index] = fileSize % 256;
            partial = fileSize - (header[index]);
            if (partial > 0)
            {
                  partial /=256;
                  header[index+1] = partial % 256;
                  partial = partial - (header[index+1]);
                  if (partial > 0)
                  {
                        partial /=256;
                        header[index+2] = partial % 256;
                        partial = partial - (header[index+2]);
                        if (partial > 0)
                        {
                              partial /=256;
                              header[index+3] = partial % 256;
                        }
                        else header[index+3] = 0;
                  }
                  else header[index+2] = header[index+3] = 0;
            }
            else header[index+1] = header[index+2] = header[index+3] = 0;
            index += 4;
		}
		// The data chunk starts at offset 36 for PCM and at 50 for the companded codings. Its
		// length field is the raw data size, so the header ends at 44 or 58 bytes exactly.
		header[index++] = 100; // d
		header[index++] = 97; // a
		header[index++] = 116; // t
		header[index++] = 97; // a
		header[index] = fileSize % 256;
		partial = fileSize - (header[index]);
		if (partial > 0)
		{
		      partial /=256;
		      header[index+1] = partial % 256;
		      partial = partial - (header[index+1]);
		      if (partial > 0)
		      {
		            partial /=256;
		            header[index+2] = partial % 256;
		            partial = partial - (header[index+2]);
		            if (partial > 0)
		            {
		                  partial /=256;
		                  header[index+3] = partial % 256;
		            }
		            else header[index+3] = 0;
		      }
		      else header[index+2] = header[index+3] = 0;
		}
		else header[index+1] = header[index+2] = header[index+3] = 0;

        // Every value is between 0 and 255 here, so the narrowing cast keeps the intended bit
        // pattern even where the Java byte comes out negative.
        for (int i = 0; i < dim; i++)
        {
                realHeader[i] = (byte) header[i];
        }
        return realHeader;
    }


	/**
	 * Adds an object implementing TTSEngineClientListener interface to the list of listeners.
     *
	 * @param listener the listener to be added 
	 */
	public void addTTSEngineClientListener(TTSEngineClientListener listener)
	{
		listeners.add(listener);
    }

	/**
	 * Remove all the listeners in the list of listeners assigned to TTSClientRMI.
     *
	 */
	public void removeAllListeners()
	{
		listeners.clear();
    }
    
    /**
     * TTSEngineClientRMI default constructor.
     *
     */
     public TTSEngineClientRMI()
     {
    	 this(false,true);
     }
    
    /**
     * TTSEngineClientRMI constructor.
     *
     * @param activeLog Set to true to make this client of TTSEngineServer write a log.
     */
     public TTSEngineClientRMI(boolean activeLog)
     {
    	 this(activeLog,true);
     }
    
    /**
     * TTSEngineClientRMI constructor.
     *
     * @param isLogging Set to true to make this client of TTSEngineServer write a log.
     * @param isGraphic set to true if TTSEngineClientRMI must be instantiated in grafical mode
     */
    public TTSEngineClientRMI(boolean isLogging, boolean isGraphic)
    {
    	this(isLogging, isGraphic, true);
    }
    
    /**
     * TTSEngineClientRMI constructor
     *
     * @param isLogging set to true to make this client write a log
     * @param isGraphic set to true if TTSEngineClientRMI must be instantiated in grafical mode
     * @param showConnectionGUI set to true if ServerChoice diaglog must appear at startup
     */
    public TTSEngineClientRMI(boolean isLogging, boolean isGraphic, boolean showConnectionGUI)
    {
    	this.isLogging = isLogging;
    	this.isGraphic = isGraphic;
    	this.showConnectionGUI = showConnectionGUI;
    	listeners = new ArrayList<TTSEngineClientListener>(); 
    	
    	// RMI loads classes from the server only under a security manager. Once one is installed,
    	// the active policy must allow the connection, otherwise the lookup below can fail with
    	// AccessException.
    	if (System.getSecurityManager() == null)
    	{
			System.setSecurityManager(new SecurityManager()); 
    	}
    	
    	// The configuration is read before the consumers are built because bWithEvents, loaded
    	// here, decides between Player and PlayerNew and whether the consumers are exported.
    	boolean isConfigutation = getConfig();
    	try
		{
    		if (bWithEvents)
    		{
    			player = new Player(this);
    		}
    		else
    		{
    			player = new PlayerNew(this);
    		}
		}
		catch (Exception pe)
		{
			// If any consumer cannot be built, the client switches to client-only mode and
			// returns. PlayAndSoundNotAvailable also creates params.
			logException(pe);
			PlayAndSoundNotAvailable();
			return;
		}
    	try
		{
    		writer = new Writer(this);
		}
		catch (Exception pe)
		{
			logException(pe);
			PlayAndSoundNotAvailable();
			return;
		}
    	try
		{
    		streaming = new Streaming(this);
		}
		catch (Exception pe)
		{
			logException(pe);
			PlayAndSoundNotAvailable();
			return;
		}
    	// Without the dialog, no lookup is made here.
    	if (showConnectionGUI)
    	{
	    	if (isConfigutation)
	    	{
	    		new ServerChoiceDiag(this, url, port, this.isLogging, clientOnly, localHost);
	    	}
	    	else
	    	{
	    		new ServerChoiceDiag(this);
	    	}
	    	// clientOnly, localHost, url and port are read only after the dialog has been
	    	// constructed.
	    	if (clientOnly)
	    	{
	    		isConnected = false;
	    		params = new TTSParams();
	    		return;
	    	}
	    	if (localHost)
	    	{
	    		url = "localhost";
	    	}
	    	try
	    	{   	
	    		// getLocalHostIP replaces only the exact string "localhost" with the local
	    		// address.
	    		server = (TTSEngineServer) Naming.lookup("rmi://" + getLocalHostIP(url) + ":" + port + "/" + serverName); 
	    		isConnected = true;
	    	}
	    	catch (Exception e) //If exception occurs, the client is automatically in offline mode
	    	{
	    		// A lookup failure of a kind not handled below leaves the client unconnected and
	    		// lets construction continue.
	    		logException(e);
	    		isConnected = false;
	    		// Not-bound and remote errors start a retry loop with no pause between attempts.
	    		// In graphical mode showError handles a NO answer itself: it either switches to
	    		// client-only mode, which ends this loop, or exits the process. Without a GUI, the
	    		// first failed retry exits the process.
	    		if (e instanceof NotBoundException || e instanceof RemoteException)
	    		{
	    			do 
	    			{
	    				try 
	    				{
	    					resetConsumersAndCodes();
	    					fetchServer(url, port); 
	    					isConnected = true;
	    				} 
	    				catch (Exception e1) 
	    				{   	
	    					if (isGraphic)
	    					{
	    						if(showError("Cannot reach server. Do you want to retry to contact the server?", "Warning", JOptionPane.WARNING_MESSAGE) == JOptionPane.NO_OPTION)
	    						{
	    							System.exit(0);
	    						}
	    					}
	    					else
	    					{
	    						System.exit(0);
	    					}
	    				}
	    			} while (isConnected == false && clientOnly == false);
	    		}
	    		else if (e instanceof AccessException)
	    		{
	    			// Access and malformed-URL errors end the process in both graphical and text
	    			// mode.
	    			String errorMessage = "RMI Access Exception. Check your policy rules or to set the correct policy file"; 			
	    			if (isGraphic) 
	    			{
	    				showError(errorMessage, "Error", JOptionPane.ERROR_MESSAGE);
	    				System.exit(0);
	    			}
	    			else
	    			{
	    				Logging.log(errorMessage, className, isLogging);
	    				System.exit(0);
	    			}
	    		}    					
	    		else if (e instanceof MalformedURLException)
	    		{
	    			String errorMessage = "RMI Malformed URL Exception. " + e.getMessage();
	
	    			if (isGraphic)
	    			{
	    				showError(errorMessage, "Error", JOptionPane.ERROR_MESSAGE);
	    				System.exit(0);
	    			}
	    			else
	    			{
	    				Logging.log(errorMessage, className, isLogging);
	    				System.exit(0);
	    			}
	    		}
	    	}
    	}
    	// Every path that returns normally leaves params set, and the getters and setters rely on
    	// it.
    	params = new TTSParams();
    }
    
    /**
     * Initialize playerCode, writerCode and streamingCode to null
     */
    private void resetConsumersAndCodes()
    {
    	// The codes are the server's registration ids and are not valid after a reconnect.
    	// Clearing them makes the next call register new instances; the consumer objects
    	// themselves are kept.
    	playerCode = null;
    	writerCode = null;
    	streamingCode = null;
    }
    
    /**
     * Initialize the Consumer instance received as a parameter
     * 
     * @param consumer the instance of Consumer to be initializad
     * @return the code assigned to the Consumer instance
     */
    private String initTTSInstanceAndMonitor(Consumer consumer, boolean bFileWriter) throws RemoteException
    {
    	// bFileWriter is true only for the Writer.
    	String ttsInstanceCode = server.registerClient(bFileWriter);
    	
    	/**
    	 * The consumer is registered as event monitor only when remote events are enabled
    	 */
    	
    	if (bWithEvents)
    	{
    		// With events on, the server receives the exported consumer and calls its setEvent
    		// itself. With events off, no monitor is registered, and each caller invokes
    		// setEvent(0) after read.
    		server.registerEventMonitor(ttsInstanceCode, consumer);
    	}
    	else
    	{
    		server.registerEventMonitor(ttsInstanceCode, null);
    	}
    	
    	return ttsInstanceCode;
    }
    
    /**
     * Raise a message that informs user that Play and Save Audio are not available
     */
    private void PlayAndSoundNotAvailable()
    {
		// Leaves the client in client-only mode, unconnected, with fresh params. In graphical mode
		// showError may end the process instead.
		String errorMessage = "Play and Save Audio not available";
		if(isGraphic)
		{
			if (showError(errorMessage + "\n Continue switching to Editor Only mode?", "Warning", JOptionPane.WARNING_MESSAGE) == JOptionPane.NO_OPTION)
		    {
		    	System.exit(0);
		    }
		}	
		Logging.log(errorMessage, className, isLogging);
		clientOnly = true;
		isConnected = false;
		params = new TTSParams();
    }

    /**
     * Clear all the data structur used by this TTSClientRMI instance
     */
    protected void finalize() throws Throwable
	{
    	// Runs the same shutdown as exitHandle, so a client that was never released saves its
    	// configuration and unregisters when it is collected.
    	removeAllListeners();
    	listeners = null;
    	exitHandle();
    	resetConsumersAndCodes();
    	params = null;
		super.finalize();
	}
    
    /**
     * Check if a TTSException is occured; if it is, checkServerStatus method return the description of it
     * 
     * @return a string describing the TTSException
     */
	public String checkTTSException()
	{
		// A missing server and a transport error both report the engine as not initialized, and no
		// reconnect is tried.
		if (null == server)
		{
			// server instance does not exist anymore
			return "TTS Engine not initialized";
		}
		try 
		{
			return server.checkTTSException();
		} 
		catch (RemoteException e) 
		{
			Logging.log(e.getMessage(), className, isLogging);
			return "TTS Engine not initialized";
		}
	}
	
    /**
     * Deletes a voice from the data contained in the TTSEngine.
     *
     * @param name the name of the voice to delete
     * @return boolean indicates success of deletion
     */
	public boolean deleteVoice (String name) throws Exception
	{
		try 
		{
			return server.deleteVoice(name);
		} 
		catch (Exception e) // RMI Exception 
		{
			logException(e);
			// Rethrown exceptions keep only the message; the original type and stack trace survive
			// only in the log.
			if (! isaTTSException(e))
			{
				isConnected = false;
				if (doResynch)
				{
					// One reconnect and one retry are made. A second failure also clears the
					// registration codes, so the next call registers afresh.
					resynchServer();
					try
					{
						return server.deleteVoice(name);
					}
					catch (Exception ge)
					{
						logException(ge);
						resetConsumersAndCodes();
						throw new Exception (ge.getMessage());
					}
				}
				else
				{
					throw new Exception (e.getMessage());
				}
			}
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Errors reported by the engine carry "LTTS - " in their message and are rethrown as they are.
	 * Any other failure is taken as a lost connection and triggers one reconnect and one retry
	 * when doResynch is on. That includes a failure with a null message, such as a
	 * NullPointerException while no server reference is set.
	 */
	private boolean isaTTSException(Exception e)
	{
		String message = e.getMessage();
		if (message != null && message.contains("LTTS - "))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Sends to TTSEngineServer the command to save on a Writer 
	 * the synthesized data in a specified file and with specified parameters.
	 * 
	 * @param fileName the name of the file on which the speech data must be saved
	 * @param fileType the type of the file on which the speech data must be saved
	 * @param text the text to be synthesized
	 * @throws Exception
	 */
	public void saveAudio(String text, String fileName, String fileType) throws Exception
	{
		try 
		{
			// On the first save after start or reconnection, the Writer is registered and default
			// attributes are reset on every registered instance.
			if (null == writerCode)
			{
				if (null == writer)
				{
					writer = new Writer(this);
				}
				writerCode = initTTSInstanceAndMonitor(writer, true);
		    	this.setDefaultAttributes();
			}
			
    		/**
    		 * It's possible to send to the server a graphicEQ band or a preset, but not of the two
    		 */
    		if (params.getGraphicEQPreset() == null)
    		{
    			// setGraphicEQBand clears the stored preset and setGraphicEQPreset sets it, so
    			// whichever of the two was called last decides what is sent here.
    			server.setGraphicEQBand(params.getGraphicEQBand(), params.getGraphicEQGain(), writerCode);
    		}
    		else
    		{
    			server.setGraphicEQPreset(params.getGraphicEQPreset(), writerCode);
    		}
    		((Writer) writer).setParams(params, fileName);
    		// The file name and parameters are queued before read, so they are in place whenever
    		// setEvent(0) runs, whether the server calls it or the code below does.
    		server.read(text, params, true, writerCode);
    		for (int i = 0 ; i < listeners.size() ; i++)
	    	{
	    		listeners.get(i).onEvent(new TTSEngineClientEvent(this, TTSEngineClientEvent.Reasons.SAVEREQUESTED));
	    	}
    		if (! bWithEvents)
    		{
    			// Without events, this call blocks until any earlier save has finished, then opens
    			// the file and starts the render thread.
    			writer.setEvent(0);
    		}
    	} 
		catch (Exception e) // RMI Exception 
		{
			logException(e);
			// If this request's file name is still queued, it is removed together with the last
			// queued parameters, so the two queues stay aligned.
			if (null != writer && ((Writer) writer).fileNames.remove(fileName))
			{
				((Writer) writer).parameters.removeLast();
			}
			if (! isaTTSException(e))
			{
				resetConsumersAndCodes();
				isConnected = false;
				if (doResynch)
				{
					resynchServer();
					try
					{
						if (null == writerCode)
						{
							if (null == writer)
							{
								writer = new Writer(this);
							}
							writerCode = initTTSInstanceAndMonitor(writer, true);
					    	this.setDefaultAttributes();
						}
			    		((Writer) writer).setParams(params, fileName);
			    		server.read(text, params, true, writerCode);
					}
					catch (Exception ge)
					{
						logException(ge);
						resetConsumersAndCodes();
						throw new Exception (ge.getMessage());
					}
		    		for (int i = 0 ; i < listeners.size() ; i++)
			    	{
			    		listeners.get(i).onEvent(new TTSEngineClientEvent(this, TTSEngineClientEvent.Reasons.SAVEREQUESTED));
			    	}
		    		if (! bWithEvents)
		    		{
		    			writer.setEvent(0);
		    		}
				}
				else
				{
					throw new Exception (e.getMessage());
				}
			}
			else
			{
				throw new Exception(e.getMessage());
			}
    	}
	}
	
	/**
     * Saves a voice configuration into the data contained in the TTSEngine.
     *
     * @param name the name of the voice configuration
     * @param description the description of the voice configuration
     */
	public void saveVoiceConfiguration (String name, String description) throws Exception
	{
		try
		{
			server.saveVoiceConfiguration(name, description, params);
		}
		catch (Exception e)
		{
			logException(e);
			if (isaTTSException(e))
			{
				throw new Exception(e.getMessage());
			}
			isConnected = false;
			if (doResynch)
			{
				resynchServer();
				try
				{
					server.saveVoiceConfiguration(name, description, params);
				}
				catch (Exception ge)
				{
					logException(ge);
					throw new Exception (ge.getMessage());
				}
			}
			else
			{
				throw new Exception (e.getMessage());
			}
		}
	}
	
	/**
	 * Sends to TTSEngineServer the command to start reading the specified text, 
	 * by producing speech data synthesized with the specified parameters on the streaming consumer.
	 * 
	 * @param text the text to be read out
	 * @param aSync set to true if the call must return right after the text has been sent to TTSEngineServer,
	 * false otherwise
	 */
	public void streaming(String text, boolean aSync) throws Exception
	{
		try 
		{
			if (null == streamingCode)
			{
				if (null == streaming)
				{
					streaming = new Streaming(this);
				}
				streamingCode = initTTSInstanceAndMonitor(streaming, false);
		    	this.setDefaultAttributes();
			}
    		((Streaming) streaming).setParams(params);
    		server.read(text, params, aSync, streamingCode);
    		if (! bWithEvents)
    		{
    			streaming.setEvent(0);
    		}
    		if (! aSync)
			{
				// Synchronous mode waits on this client until the Streaming render thread clears
				// alive and notifies it. Without events, setEvent(0) above has already set alive.
				synchronized(this)
				{
					while (streaming.alive)
					{
						wait();
					}
				}
			}
			else
			{
				for (int i = 0 ; i < listeners.size() ; i++)
		    	{
		    		listeners.get(i).onEvent(new TTSEngineClientEvent(this, TTSEngineClientEvent.Reasons.AUDIOREQUESTED));
		    	}
			}
    	} 
		catch (Exception e) // RMI Exception 
		{
			logException(e);
			if (isaTTSException(e))
			{
				throw new Exception(e.getMessage());
			}
			resetConsumersAndCodes();
			isConnected = false;
			if (doResynch)
			{
				resynchServer();
				try
				{
					if (null == streamingCode)
					{
						if (null == streaming)
						{
							streaming = new Streaming(this);
						}
						streamingCode = initTTSInstanceAndMonitor(streaming, false);
				    	this.setDefaultAttributes();
					}
		    		((Streaming) streaming).setParams(params);
		    		server.read(text, params, aSync, streamingCode);
				}
				catch (Exception ge)
				{
					logException(ge);
					throw new Exception(ge.getMessage());
				}
				for (int i = 0 ; i < listeners.size() ; i++)
		    	{
		    		listeners.get(i).onEvent(new TTSEngineClientEvent(this, TTSEngineClientEvent.Reasons.AUDIOREQUESTED));
		    	}
			}
			else
			{
				throw new Exception(e.getMessage());
			}
    	}
	}	

	/**
	 * Sends to TTSEngineServer the command to start reading the specified text, 
	 * by producing speech data synthesized with the specified parameters.
	 * 
	 * @param text the text to be read out
	 * @param aSync set to true if reading must asynchronous (i.e. right after text has been sent to TTSEngineServer,
	 * 		  false otherwise
	 */
	public void read(String text, boolean aSync) throws Exception
	{
		try 
		{
			if (null == playerCode)
			{
				// getPlayer creates the player variant that matches bWithEvents on first use.
				player = getPlayer();
				playerCode = initTTSInstanceAndMonitor(player, false);
		    	this.setDefaultAttributes();
			}
			server.read(text, params, aSync, playerCode);
    		if (! bWithEvents)
    		{
    			player.setEvent(0);
    		}
    		// With aSync false, the call waits at most 100 ms, or less if a consumer notifies this
    		// client; playback itself is not awaited.
    		if (! aSync)
			{
				synchronized(this)
				{
					// short wait before returning
					wait(100);
				}
			}
			else
			{
				for (int i = 0 ; i < listeners.size() ; i++)
		    	{
		    		listeners.get(i).onEvent(new TTSEngineClientEvent(this, TTSEngineClientEvent.Reasons.AUDIOREQUESTED));
		    	}
			}
    		Logging.log("Command: read", className, debug);
    	} 
		catch (Exception e) // RMI Exception 
		{
			logException(e);
			if (isaTTSException(e))
			{
				throw new Exception(e.getMessage());
			}
			resetConsumersAndCodes();
			isConnected = false;
			if (doResynch)
			{
				resynchServer();
				try
				{
					if (null == playerCode)
					{
						if (null == player)
						{
							player = new Player(this);
						}
						playerCode = initTTSInstanceAndMonitor(player, false);
				    	this.setDefaultAttributes();
					}
		    		server.read(text, params, aSync, playerCode);
		    		if (! bWithEvents)
		    		{
		    			player.setEvent(0);
		    		}

		    		if (! aSync)
					{
						synchronized(this)
						{
							// short wait before returning
							wait(100);
						}
					}
					else
					{
						for (int i = 0 ; i < listeners.size() ; i++)
				    	{
				    		listeners.get(i).onEvent(new TTSEngineClientEvent(this, TTSEngineClientEvent.Reasons.AUDIOREQUESTED));
				    	}
					}
				}
				catch (Exception ge)
				{
					logException(ge);
					throw new Exception(ge.getMessage());
				}
			}
			else
			{
				throw new Exception(e.getMessage());
			}
    	}
	}
	
	/**
	 * Ask to TTSEngineServer to read the specified text in asynchronous way, 
	 * by producing speech data synthesized with the specified parameters.
	 * 
	 * @param text the text to be read out
	 */
	public void read(String text) throws Exception
	{
		read(text, true);
	}
	
	/**
	 * Ask to TTSEngineServer to read the specified text, 
	 * by producing speech data synthesized with the specified parameters.
	 * 
	 * @param text the text to be read out
	 */
	public void readForUnitSelection (String text) throws Exception
	{
		try 
		{
			if (null == playerCode)
			{
				player = getPlayer();
				playerCode = initTTSInstanceAndMonitor(player, false);
		    	this.setDefaultAttributes();
			}
    		server.readForUnitSelection(text, params, playerCode);
    		if (! bWithEvents)
    		{
    			player.setEvent(0);
    		}
    	} 
		catch (Exception e) // RMI Exception 
		{
			logException(e);
			if (isaTTSException(e))
			{
				throw new Exception(e.getMessage());
			}
		    isConnected = false;
		    if (doResynch)
		    {
			    resetConsumersAndCodes();
			    resynchServer();
			    try
			    {
			    	if (null == playerCode)
					{
						player = getPlayer();
						playerCode = initTTSInstanceAndMonitor(player, false);
				    	this.setDefaultAttributes();
					}
			 	    server.readForUnitSelection(text, params, playerCode);
			    }
			    catch (Exception ge)
			    {
			    	logException(ge);
			    	throw new Exception(ge.getMessage());
			    }
		    }
		    else
		    {
		    	throw new Exception(e.getMessage());
		    }
    	}
	}
	
	/**
	 * Get a set of annotations for every given word (if there is an annotation given for it).
	 * @return a set of annotations for every given word (if there is an annotation given for it). 
	 */
	public ArrayList<ArrayList> getTextInfo () throws Exception
	{
		return server.getTextInfo(playerCode);
	}

	/** 
	 * Sets the voice flavour.
	 * @param voiceFlavour String
	 * @see TTSEngineClient#getVoiceFlavour()
	 */
  	public void setVoiceFlavour(String voiceFlavour)	
  	{
  		params.setVoiceFlavour(voiceFlavour);
	}
  	
  	/**
     * @see TTSEngineClient#setVoiceFlavour(String)
     */
  	public String getVoiceFlavour()
  	{
  		return params.getVoiceFlavour();
	}

  	/**
  	 * Return balance attribute
  	 * 
     * @see TTSEngineClient#setBalance(int)
     */
	public int getBalance()
	{
		return params.getBalance();
	}

  	/**
  	 * Return channels attribute
  	 * 
     * @see TTSEngineClient#setChannels(int)
     */
	public int getChannels()
	{
		return params.getChannels();
	}

  	/**
  	 * Return coding attribute
  	 * 
     * @see TTSEngineClient#setCoding(String)
     */
	public String getCoding()
	{
		return params.getCoding();
	}

  	/**
  	 * Return delay attribute
  	 * 
     * @see TTSEngineClient#setDelay(int)
     */
	public int getDelay()
	{
		return params.getDelay();
	}

  	/**
  	 * Return frequency attribute
  	 * 
     * @see TTSEngineClient#setFrequency(String)
     */
	public String getFrequency()
	{
		return params.getFrequency();
	}

  	/**
  	 * Return gain attribute
  	 * 
     * @see TTSEngineClient#setGain(int)
     */
	public int getGain()
	{
		return params.getGain();
	}

  	/**
  	 * Return language attribute
  	 * 
     * @see TTSEngineClient#setLanguage(String)
     */
	public String getLanguage()
	{
		return params.getLanguage();
	}

  	/**
  	 * Return pitch attribute
  	 * 
     * @see TTSEngineClient#setPitch(int)
     */
	public int getPitch()
	{
		return params.getPitch();
	}

  	/**
  	 * Return speed attribute
  	 * 
     * @see TTSEngineClient#setSpeed(int)
     */
	public int getSpeed()
	{
		return params.getSpeed();
	}

  	/**
  	 * Return text format attribute
  	 * 
     * @see TTSEngineClient#setTextFormat(String)
     */
	public String getTextFormat()
	{
		return params.getTextFormat();
	}

  	/**
  	 * Return timbre attribute
  	 * 
     * @see TTSEngineClient#setTimbre(int)
     */
	public int getTimbre()
	{
		return params.getTimbre();
	}

  	/**
  	 * Return voice attribute
  	 * 
     * @see TTSEngineClient#setVoice(String)
     */
	public String getVoice()
	{
		return params.getVoice();
	}

  	/**
  	 * Return volume attribute
  	 * 
     * @see TTSEngineClient#setVolume(int)
     */
	public int getVolume()
	{
		return params.getVolume();
	}

  	/**
     * Sets the balance.
     * @param balance number
     * @see TTSEngineClient#getBalance()
     */
  	public void setBalance(int balance) 
  	{
    	params.setBalance(balance);
  	}

  	/**
     * Sets the channels.
     * 
     * @param channels number of channels
     * @see TTSEngineClient#getChannels()
     */
	public void setChannels(int channels) 
	{
		params.setChannels(channels);
  	}

	/**
     * Sets the channels: "mono" sets one channel, any other value two.
     * 
     * @param channels String
     * @see TTSEngineClient#getChannels()
     */
	public void setChannels(String channels) 
	{
		// Compared case-insensitively after trimming: "mono" gives 1, and anything else, "stereo"
		// or not, gives 2. A null argument throws NullPointerException.
		if (channels.trim().equalsIgnoreCase("mono"))
		{
			params.setChannels(1);
		}
		else
		{
			params.setChannels(2);
		}
  	}

	/**
     * Sets the coding format.
     * @param coding String, such as "linear", "a-law" or "u-law".
     * @see TTSEngineClient#getCoding()
     */
	public void setCoding(String coding) 
	{
		params.setCoding(coding);
  	}

	/**
     * Sets the delay between spoken text chunks in milliseconds.
     * @param delay number
     * @see TTSEngineClient#getDelay()
     */
  	public void setDelay(int delay) 
  	{
  		params.setDelay(delay);
  	}

	/**
     * Sets the frequency.
     * @param frequency string
     * @see TTSEngineClient#getFrequency()
     */
	public void setFrequency(String frequency) 
	{
		params.setFrequency(frequency);
  	}

  	/**
  	 * Sets the gain.
  	 * @param gain integer gain value
  	 * @see TTSEngineClient#getGain()
  	 */
  	public void setGain(int gain) 
  	{
  		params.setGain(gain);
  	}

	/**
     * Sets the language.
     * 
     * @param language String
     * @see TTSEngineClient#getLanguage()
     */
	public void setLanguage(String language)
	{
		params.setLanguage(language);
  	}

  	/**
     * Sets the pitch.
     * 
     * @param pitch number
     * @see TTSEngineClient#getPitch()
     */
  	public void setPitch(int pitch)	
  	{
  		params.setPitch(pitch);
  	}

  	/**
     * Sets the speed.
     * 
     * @param speed number
     * @see TTSEngineClient#getSpeed()
     */
  	public void setSpeed(int speed)
  	{
  		params.setSpeed(speed);	
  	}

  	/**
     * Sets a filter to apply to the text.
     * @param textFormat the filter to apply to the text.
     * @see #getTextFormat()
     */
  	public void setTextFormat(String textFormat) 
  	{
     	params.setTextFormat(textFormat);	
  	}

  	/**
     * Sets the timbre.
     * 
     * @param timbre number
     * @see TTSEngineClient#getTimbre()
     */
	public void setTimbre(int timbre)
  	{
		params.setTimbre(timbre);
  	}

	/**
     * Sets the voice.<br>
     * 
     * @param voice String
     * @see TTSEngineClient#getVoice()
     */
	public void setVoice(String voice) 
	{
		params.setVoice(voice);		
  	}

	/**
     * Sets the volume.
     * 
     * @param volume number
     * @see TTSEngineClient#getVolume()
     */
	public void setVolume(int volume)
	{
		params.setVolume(volume);
	}

  	/**
     * Sets the voice pitch percentage adjustment relative to its default value. 
     * @param pitch percentage number (must be within the range of values returned by GetPitchPercentageRange())
     * @see TTSEngineClient#GetPitchPercentageRange()
     */
  	public void setVoicePitchPercentageAdjustment(int pitch)
  	{
  		params.setPitchPercent(pitch);
	}

  	/**
     * Sets the voice speed percentage adjustment relative to its default value. 
     * @param speed percentage number (must be within the range of values returned by GetSpeedPercentageRange())
     * @see TTSEngineClient#GetSpeedPercentageRange()
     */
  	public void setVoiceSpeedPercentageAdjustment(int speed)
  	{
  		params.setSpeedPercent(speed);
	}

  	/**
     * Sets the voice timbre percentage adjustment relative to its default value. 
     * @param timbre percentage number (must be within the range of values returned by GetTimbrePercentageRange())
     * @see TTSEngineClient#GetTimbrePercentageRange()
     */
  	public void setVoiceTimbrePercentageAdjustment(int timbre)	
  	{
  		params.setTimbrePercent(timbre);
	}

  	/**
     * Sets the voice volume percentage adjustment relative to its default value. 
     * @param volume percentage number (must be within the range of values returned by GetVolumePercentageRange())
     * @see TTSEngineClient#GetVolumePercentageRange()
     */
  	public void setVoiceVolumePercentageAdjustment(int volume)
  	{
  		params.setVolumePercent(volume);
  	}
  	
  	/**
     * Tell to TTSClientRMI whether its getter functions must simulate the functioning 
     * of a server when it is not connected to a real TTSEngineServer instance.
     * @param bInitialization true if getters must return default values while not connected, false otherwise
     */
  	public void setInitialization(boolean bInitialization)
	{
		this.bInitialization = bInitialization;
	}
  	
  	/**
  	 * Tell whether getter functions simulate the functioning of a server
  	 * when it is not connected to a real TTSEngineServer instance.
  	 * @return true if getters return default values while not connected, false otherwise
  	 */
  	public boolean getInitialization()
	{
		return bInitialization;
	}
  	
     /**
      * Check if the TTS engine supports a specific language installed.
      *
      * @param language A language name
      * @return boolean True if the language is supported and false otherwise.
      */
		public boolean checkLanguagePresence(String language) throws Exception
		{
	        /**
	         * While not connected during initialization, no call to the server is made
	         */
	    	if (bInitialization == true && isConnected == false)
	    	{
	    		return false;
	    	}
	    	
		    try 
		    { 
		    	return server.checkLanguagePresence(language);
			}  
			catch (Exception e) // RMI Exception
			{
				logException(e);
				// Engine errors are not told apart here: any failure marks the connection lost and
				// triggers a reconnect.
				isConnected = false;
				if (doResynch)
				{
					resynchServer();
					try
					{
						return server.checkLanguagePresence(language);
					}
					catch (Exception ge)
				 	{
						logException(ge);
				 		throw new Exception(ge.getMessage());
				 	}
				}
				throw new Exception (e.getMessage());
			}
		}
  	
  		/**
         * Check if a specific registered voice name is available.
         *
         * @param voice A voice name.
         * @return boolean True if the voice name is available and false otherwise.
         */
		public boolean checkVoicePresence(String voice) throws Exception
		{
	    	/**
	         * While not connected during initialization, no call to the server is made
	         */
	    	if (bInitialization == true && isConnected == false)
	    	{
	    		return false;
	    	}
		    try 
		    { 
		    	return server.checkVoicePresence(voice);
			}  
		    catch (Exception e) // RMI Exception
		    { 
		    	logException(e);
				if (! isaTTSException(e))
				{
			    	resetConsumersAndCodes();
					isConnected = false;
					if (doResynch)
					{
						resynchServer();
						try
						{
							return server.checkVoicePresence(voice);
						}
					 	catch (Exception ge)
					 	{
					 		logException(ge);
					 		throw new Exception (ge.getMessage());
					 	}
					}
					else
					{
						throw new Exception (e.getMessage());
					}
				}
				throw new Exception(e.getMessage());
		    }
		}
  	
  		/**
  		 * Unregister the player, writer and streaming instances from the server
  		 */
		public void deleteReader() throws Exception
		{ 
			try
			{
				// Each unregister is tried on its own and its failure ignored, so one stale code
				// does not keep the others registered. All codes are cleared afterwards.
				try
				{
					if (null != playerCode)
					{
						server.unregisterClient(playerCode);
					}
				}
				catch (Exception ce)
				{
				}
				try
				{
					if (null != writerCode)
					{
						server.unregisterClient(writerCode);
					}
				}
				catch (Exception ce)
				{
				}
				try
				{
					if (null != streamingCode)
					{
						server.unregisterClient(streamingCode);
					}
				}
				catch (Exception ce)
				{
				}
				resetConsumersAndCodes();
			}
			catch (Exception e)
			{
				logException(e);
				if (isaTTSException(e))
				{
					throw new Exception(e.getMessage());
				}
				isConnected = false;
				if (doResynch)
				{
					resynchServer();
					try
					{
						try
						{
							if (null != playerCode)
					    	{
					    		server.unregisterClient(playerCode);
					    	}
						}
						catch (Exception ce)
						{
						}
						try
						{
							if (null != writerCode)
					    	{
					    		server.unregisterClient(writerCode);
					    	}
						}
						catch (Exception ce)
						{
						}
						try
						{
							if (null != streamingCode)
				    		{
				    			server.unregisterClient(streamingCode);
				    		}
						}
						catch (Exception ce)
						{
						}
					}
				 	catch (Exception ge)
				 	{
				 		logException(ge);
						resetConsumersAndCodes();
				 		throw new Exception (ge.getMessage());
				 	}
				}
				else
				{
					throw new Exception(e.getMessage());
				}
			}
		}
		
		public void disconnectClient() throws Exception
		{ 
			try
			{
				// Same unregistering as deleteReader: each code is tried separately and all are
				// cleared afterwards.
				try
				{
					if (null != playerCode)
					{
						server.unregisterClient(playerCode);
					}
				}
				catch (Exception ce)
				{
				}
				try
				{
					if (null != writerCode)
					{
						server.unregisterClient(writerCode);
					}
				}
				catch (Exception ce)
				{
				}
				try
				{
					if (null != streamingCode)
					{
						server.unregisterClient(streamingCode);
					}
				}
				catch (Exception ce)
				{
				}
				resetConsumersAndCodes();
			}
			catch (Exception e)
			{
				logException(e);
				if (isaTTSException(e))
				{
					throw new Exception(e.getMessage());
				}
				isConnected = false;
				if (doResynch)
				{
					resynchServer();
					try
					{
						try
						{
							if (null != playerCode)
							{
								server.unregisterClient(playerCode);
							}
						}
						catch (Exception ce)
						{
						}
						try
						{
							if (null != writerCode)
							{
								server.unregisterClient(writerCode);
							}
						}
						catch (Exception ce)
						{
						}
						try
						{
							if (null != streamingCode)
							{
								server.unregisterClient(streamingCode);
							}
						}
						catch (Exception ce)
						{
						}
					}
				 	catch (Exception ge)
				 	{
				 		logException(ge);
						resetConsumersAndCodes();
				 		throw new Exception (ge.getMessage());
				 	}
				}
				else
				{
					throw new Exception(e.getMessage());
				}
			}
		}
  	
  		/**
         * Release the client resources.
         * @see #exitHandle()
         */
  		public void releaseClient() throws Exception
		{ 
  			exitHandle();
  		}
  	
  		/**
         * Fill a list with all the registered voices.
         */
  		public void FillVoicesAndComments() throws Exception
		{
			fillVoicesAndComments();
		}
  	
  		/**
         * Fill a list with all the registered voices.
         */
  		public void fillVoicesAndComments() throws Exception
		{
			try
			{
				server.FillVoicesAndComments();
			}
	    	catch (Exception e)
		    {
	    		logException(e);
	    		if (isaTTSException(e))
				{
					throw new Exception(e.getMessage());
				}
    			isConnected = false;
    			if (doResynch)
    			{
    				resynchServer();
    				resetConsumersAndCodes();
    				try
	    			{
    					server.FillVoicesAndComments();
	    			}
	    			catch (Exception ge)
	    			{
	    				logException(ge);
	    				throw new Exception(ge.getMessage());
	    			}
    			}
				else
				{
					throw new Exception(e.getMessage());
				}
		    }
		}
  		
		 /**
	      * Force the TTS engine to reload all available voices and languages.
	      * If it is set to false the resources are loaded from the first call while if it is set to
	      * true available voices and languages are reloaded for each call.
	      *
	      * @param forceReload Set to false to load resources only from the first call while set to true resources are reloaded for each call.
	      */
	 	
		public void GetAvailableTTSResources(boolean forceReload) throws Exception
		{
			getAvailableTTSResources(forceReload);
		}
		
		 /**
	      * Force the TTS engine to reload all available voices and languages.
	      * If it is set to false the resources are loaded from the first call while if it is set to
	      * true available voices and languages are reloaded for each call.
	      *
	      * @param forceReload Set to false to load resources only from the first call while set to true resources are reloaded for each call.
	      */
	 	
		public void getAvailableTTSResources(boolean forceReload) throws Exception
		{
	     	/**
	         * While not connected during initialization, no call to the server is made
	         */
	    	if (bInitialization == true && isConnected == false)
	    	{
	    		return;
	    	}
			try
			{
				server.GetAvailableTTSResources(forceReload);
			}
			catch (Exception e)
		    {
				logException(e);
				if (isaTTSException(e))
				{
					throw new Exception(e.getMessage());
				}
    			isConnected = false;
    			if (doResynch)
    			{
    				resynchServer();
    				resetConsumersAndCodes();
    				try
	    			{
    					server.GetAvailableTTSResources(forceReload);
	    			}
	    			catch (Exception ge)
	    			{
	    				logException(ge);
	    				throw new Exception(ge.getMessage());
	    			}
    			}
				else
				{
					throw new Exception(e.getMessage());
				}
		    }
		}
		
		/**
		 * Get the current minimum and maximum Balance value.
		 * @return The array length is 2. The first entry is the minimum value, the second entry is the maximum value
		 */
		public int[] GetBalanceRange() throws Exception
		{
			return getBalanceRange();
		}

		/**
		 * Get the current minimum and maximum Balance value.
		 * @return The array length is 2. The first entry is the minimum value, the second entry is the maximum value
		 */
		public int[] getBalanceRange() throws Exception
		{
	    	int [] balanceRange = null;
			
	    	/**
	    	 * While not connected during initialization, the default value is returned
	    	 */
	    	if (bInitialization == true && isConnected == false)
	    	{
	    		// While initializing without a server, the base-class constant itself is returned,
	    		// not a copy, and a null range from the server falls back to it as well. A caller
	    		// that changes the returned array changes the default for later calls.
	    		return BALANCE_RANGE;
	    	}
	    	
        	try 
		    { 
        		balanceRange = server.GetBalanceRange();
        		if (balanceRange != null)
        		{
        			return balanceRange;
        		} 
        		else
        		{
        			return BALANCE_RANGE;
        		}
			}  
			catch (Exception e)
			{
				logException(e);
        		if (! isaTTSException(e))
        		{
					isConnected = false;
					if (doResynch)
					{
						resynchServer();
						resetConsumersAndCodes();
						try
						{
							balanceRange = server.GetBalanceRange();
		            		if (balanceRange != null)
		            		{
		            			return balanceRange;
		            		} 
		            		else
		            		{
		            			return BALANCE_RANGE;
		            		}
						}
					 	catch (Exception ge)
					 	{
					 		logException(ge);
					 		throw new Exception (ge.getMessage());
					 	}
					}
					else
					{
						throw new Exception(e.getMessage());
					}
        		}
				else
				{
					throw new Exception(e.getMessage());
				}
			}
		}
		
		/**
		 * Get the supported codings.
		 * @return An array of string containing all the supported codings. Examples of coding are "linear",
		 * "a-law" and "u-law"
		 */
		public String[] GetCodings() throws Exception
		{
			return getCodings();
		}

		/**
		 * Get the supported codings.
		 * @return An array of string containing all the supported codings. Examples of coding are "linear",
		 * "a-law" and "u-law"
		 */
		public String[] getCodings() throws Exception
		{
			String[] codings = null;
			/**
	    	 * While not connected during initialization, the default value is returned
	    	 */
	    	if (bInitialization == true && isConnected == false)
	    	{
	    		// Offline this returns a one-element array that holds null; getFrequencies and
	    		// getGraphicEQPreset do the same.
	    		return new String[1];
	    	}
			try
			{
				codings = server.GetCodings();
			}
		 	catch (Exception e)
		 	{
		 		logException(e);
		 		if (! isaTTSException(e))
        		{
					isConnected = false;
					if (doResynch)
					{
						resynchServer();
						resetConsumersAndCodes();
						try
						{
							codings = server.GetCodings();
						}
						catch (Exception ge)
					 	{
					 		logException(ge);
					 		throw new Exception (ge.getMessage());
					 	}
					}
					else
					{
						throw new Exception (e.getMessage());
					}
        		}
				else
				{
					throw new Exception (e.getMessage());
				}
		 	}
			return codings;
		}
		
		/**
		 * Get the default Balance value.
		 */
		
		public int GetDefaultBalance() throws Exception
		{
			return getDefaultBalance();
		}
		
		/**
		 * Get the default Balance value.
		 */
		
		public int getDefaultBalance() throws Exception
		{
			// The offline default is the maximum of BALANCE_RANGE; getDefaultDelay and
			// getDefaultGain do the same with their own ranges.
			int iDefaultBalance = BALANCE_RANGE[1];
			
	    	/**
	    	 * While not connected during initialization, the default value is returned
	    	 */
	    	if (bInitialization == true && isConnected == false)
	    	{
	    		return iDefaultBalance;
	    	}
			
			try
			{
				iDefaultBalance = server.GetDefaultBalance();
				return iDefaultBalance;
			}
	    	catch (Exception e)
	    	{
	    		logException(e);
				if (! isaTTSException(e))
				{
		    		isConnected = false;
					if (doResynch)
					{
						resynchServer();
						resetConsumersAndCodes();
						try
						{
							return server.GetDefaultBalance();
						}
						catch (Exception ge)
				        {
				            logException(ge);
				            throw new Exception (ge.getMessage());
				        }
					}
					else
					{
						throw new Exception(e.getMessage());
					}
				}
				else
				{
					throw new Exception(e.getMessage());
				}
		    }
		}
		
		/**
		 * Get the default Delay value.
		 */
		
		public int GetDefaultDelay() throws Exception
		{
			return getDefaultDelay();
		}
		
		/**
		 * Get the default Delay value.
		 */
		
		public int getDefaultDelay() throws Exception
		{
			int iDefaultDelay = DELAY_RANGE[1];
			
	    	/**
	    	 * While not connected during initialization, the default value is returned
	    	 */
	    	if (bInitialization == true && isConnected == false)
	    	{
	    		return iDefaultDelay;
	    	}
			
			try
			{
				iDefaultDelay = server.GetDefaultDelay();
				return iDefaultDelay;
			}
	    	catch (Exception e)
	    	{
	    		logException(e);
				if (! isaTTSException(e))
				{
		    		isConnected = false;
					if (doResynch)
					{
						resynchServer();
						resetConsumersAndCodes();
						try
				        {
							return server.GetDefaultDelay();
				        }
				        catch (Exception ge)
				        {
				            logException(ge);
				            throw new Exception (ge.getMessage());
				        }
					}
					else
					{
						throw new Exception (e.getMessage());
					}
				}
				else
				{
					throw new Exception (e.getMessage());
				}
		    }
		}
		
		/**
		 * Get the default Gain value.
		 */
		
		public int GetDefaultGain() throws Exception
		{
			return getDefaultGain();
		}
		
		/**
		 * Get the default Gain value.
		 */
		
		public int getDefaultGain() throws Exception
		{
			int iDefaultGain = GAIN_RANGE[1];
			
	    	/**
	    	 * While not connected during initialization, the default value is returned
	    	 */
	    	if (bInitialization == true && isConnected == false)
	    	{
	    		return iDefaultGain;
	    	}
			
			try
			{
				iDefaultGain = server.GetDefaultGain();
				return iDefaultGain;			
			}
	    	catch (Exception e)
	    	{
	    		logException(e);
				if (! isaTTSException(e))
				{
		    		isConnected = false;
					if (doResynch)
					{
						resynchServer();
						resetConsumersAndCodes();
						try
				        {
					        return server.GetDefaultGain();
				        }
				        catch (Exception ge)
				        {
				            logException(ge);
				            throw new Exception (ge.getMessage());
				        }
					}
					else
					{
						throw new Exception (e.getMessage());
					}
				}
				else
				{
					throw new Exception (e.getMessage());
				}
		    }
		}
		
		/**
		 * Get the the current minimum and maximum Delay value.
		 * Returns the array containing minimum and maximum delay value.
		 */
		public int[] GetDelayRange() throws Exception
		{
			return getDelayRange();
		}

		/**
		 * Get the the current minimum and maximum Delay value.
		 * Returns the array containing minimum and maximum delay value.
		 */
		public int[] getDelayRange() throws Exception
		{
			int[] delayRange = DELAY_RANGE;

	    	/**
	    	 * While not connected during initialization, the default value is returned
	    	 */
	    	if (bInitialization == true && isConnected == false)
	    	{
	    		return delayRange;
	    	}
			
		    try
			{
		    	delayRange = server.GetDelayRange();
		    	if (null != delayRange)
		    	{
		    		return delayRange;
		    	}
		    	else
		    	{
		    		return DELAY_RANGE;
		    	}
			}
	    	catch (Exception e)
	    	{
	    		logException(e);
				if (! isaTTSException(e))
				{
		    		isConnected = false;
					if (doResynch)
					{
						resynchServer();
						try
				        {
					        delayRange = server.GetDelayRange();
					    	if (null != delayRange)
					    	{
					    		return delayRange;
					    	}
					    	else
					    	{
					    		return DELAY_RANGE;
					    	}
				        }
				        catch (Exception ge)
				        {
				            logException(ge);
				            throw new Exception (ge.getMessage());
				        }
					}
					else
					{
						throw new Exception (e.getMessage());
					}
				}
				else
				{
					throw new Exception (e.getMessage());
				}
			}
		}

		
		/**
		 * Get the current valid frequencies.
		 * @return An array of strings containing all the supported frequencies.
		 */
		
		public String[] GetFrequencies() throws Exception
		{
			return getFrequencies();
		}
		
		/**
		 * Get the current valid frequencies.
		 * @return An array of strings containing all the supported frequencies.
		 */
		
		public String[] getFrequencies() throws Exception
		{
			String[] sFrequencies = new String[1];
			
	    	/**
	    	 * While not connected during initialization, the default value is returned
	    	 */
	    	if (bInitialization == true && isConnected == false)
	    	{
	    		return sFrequencies;
	    	}
			
			try
			{
				sFrequencies = server.GetFrequencies();
				return sFrequencies;
			}
	    	catch (Exception e)
	    	{
	    		logException(e);
				if (! isaTTSException(e))
				{
		    		isConnected = false;
					if (doResynch)
					{
						resynchServer();
						resetConsumersAndCodes();
						try
				        {
					        return server.GetFrequencies();
				        }
				        catch (Exception ge)
				        {
				            logException(ge);
				            throw new Exception (ge.getMessage());
				        }
					}
					else
					{
						throw new Exception (e.getMessage());
					}
				}
				else
				{
					throw new Exception (e.getMessage());
				}
		    }
		}
		
		/**
		 * Get the position of current Frequency in the supported frequencies list starting from 0.
		 * @return int position of current frequency in the supported frequencies list
		 */
		
		public int GetFrequencyIndex() throws Exception
		{
			return getFrequencyIndex();
		}
		
		/**
		 * Get the position of current Frequency in the supported frequencies list starting from 0.
		 * @return int position of current frequency in the supported frequencies list
		 */
		
		public int getFrequencyIndex() throws Exception
		{
			try
			{
				// There is no offline shortcut here: without a server the call fails and goes
				// through the reconnect path.
				return server.GetFrequencyIndex(getFrequency());
			}
	    	catch (Exception e)
	    	{
	    		logException(e);
				if (! isaTTSException(e))
				{
		    		isConnected = false;
					if (doResynch)
					{
						resynchServer();
						resetConsumersAndCodes();
						try
				        {
					        return server.GetFrequencyIndex(getFrequency());
				        }
				        catch (Exception ge)
				        {
				            logException(ge);
				            throw new Exception (ge.getMessage());
				        }
					}
					else
					{
						throw new Exception (e.getMessage());
					}
				}
				else
				{
					throw new Exception (e.getMessage());
				}
		    }
		}
		
		/**
		 * Get the the current minimum and maximum gain value.
		 * @return The array returned has length 2.
		 */
		
		public int[] GetGainRange() throws Exception
		{
			return getGainRange();
		}
		
		/**
		 * Get the the current minimum and maximum gain value.
		 * @return The array returned has length 2.
		 */
		
		public int[] getGainRange() throws Exception
		{
		    int[] gainRange = GAIN_RANGE;

	    	/**
	    	 * While not connected during initialization, the default value is returned
	    	 */
		    if (bInitialization == true && isConnected == false)
	    	{
	    		return gainRange;
	    	}
			
		    try
			{
		    	gainRange = server.GetGainRange();
		    	if (null != gainRange)
		    	{
		    		return gainRange;
		    	}
		    	else
		    	{
		    		return GAIN_RANGE;
		    	}
			}
	    	catch (Exception e)
	    	{
	    		logException(e);
				if (! isaTTSException(e))
				{
		    		isConnected = false;
					if (doResynch)
					{
						resynchServer();
						resetConsumersAndCodes();
						try
				        {
					        gainRange = server.GetGainRange();
					    	if (null != gainRange)
					    	{
					    		return gainRange;
					    	}
					    	else
					    	{
					    		return GAIN_RANGE;
					    	}
				        }
				        catch (Exception ge)
				        {
				            logException(ge);
				            throw new Exception (ge.getMessage());
				        }
					}
					else
					{
						throw new Exception (e.getMessage());
					}
				}
				else
				{
					throw new Exception (e.getMessage());
				}
			}
		}
		
		/**
		 * Retrieve a list of the gilded input strings and their current voice mapping
		 * for the current voice.
		 *
		 * @param Key A key parameter specifying the type of gilded text to return.
		 *
		 * @return String[] the gilded strings.
		 */
		
		public String[] GetGilded(String Key) throws Exception
		{
			try
		    {
		    	return server.GetGilded(Key, getVoice());

			}
		    catch (Exception e)
		    {
		    	logException(e);
				if (! isaTTSException(e))
				{
			    	isConnected = false;
					if (doResynch)
					{
						resynchServer();
						resetConsumersAndCodes();
						try
						{
							return server.GetGilded(Key, getVoice());
						}
				    	catch (Exception ge)
				    	{
				    		logException(ge);
				    		throw new Exception (ge.getMessage());
				    	}
					}
					else
					{
						throw new Exception (e.getMessage());
					}
				}
				else
				{
					throw new Exception (e.getMessage());
				}
		    }
		}
		
		/**
		 * Get the position of input language in the supported languages list.
		 *
		 * @param language The language string
		 * @return int position of input language in the supported languages list
		 */
		
		public int GetLanguageIndex(String language) throws Exception
		{
			return getLanguageIndex(language);
		}
		
		/**
		 * Get the position of input language in the supported languages list.
		 *
		 * @param language The language string
		 * @return int position of input language in the supported languages list
		 */
		
		public int getLanguageIndex(String language) throws Exception
		{
			try
			{
				return server.GetLanguageIndex(language);
			}
	    	catch (Exception e)
	    	{
	    		logException(e);
				if (! isaTTSException(e))
				{
			    	isConnected = false;
					if (doResynch)
					{
						resynchServer();
						resetConsumersAndCodes();
						try
						{
							return server.GetLanguageIndex(language);
						}
				    	catch (Exception ge)
				    	{
				    		logException(ge);
				    		throw new Exception (ge.getMessage());
				    	}
					}
					else
					{
						throw new Exception (e.getMessage());
					}
				}
				else
				{
					throw new Exception (e.getMessage());
				}
		    }
		}

  		/**
         * Retrieve the names of the currently installed languages.
         * 
         * @return The string array whose length equals the number of available languages.
         * @see TTSEngineClient#getVoicesAndComments()
         */
	  	public String[] GetLanguages() throws Exception
	  	{
	  		return getLanguages();
	  	}
  	
  		/**
         * Retrieve the names of the currently installed languages.
         * 
         * @return The string array whose length equals the number of available languages.
         * @see TTSEngineClient#getVoicesAndComments()
         */
	  	public String[] getLanguages() throws Exception
	  	{
	    	/**
	         * While not connected during initialization, a placeholder value is returned
	         */
	      	if (bInitialization == true && isConnected == false)
	    	{	    		
	      		// These are placeholder entries that a list can display while no server is
	      		// connected.
	      		String [] languages = new String [1];
	    		languages[0] = "No Language";
	    		return languages;
	    	}
	      	
          	try
          	{
          		return server.GetLanguages();
          	}
          	catch (Exception e)
          	{
          		logException(e);
				if (! isaTTSException(e))
				{
			    	isConnected = false;
					if (doResynch)
					{
						resynchServer();
						resetConsumersAndCodes();
						try
						{
							return server.GetLanguages();
						}
				    	catch (Exception ge)
				    	{
				    		logException(ge);
				    		throw new Exception (ge.getMessage());
				    	}
					}
					else
					{
						throw new Exception (e.getMessage());
					}
				}
				else
				{
					throw new Exception (e.getMessage());
				}
          	}
	  	}
	  	
	  	/**
	     * Request the phonetic transcriptions of a word or a phrase.
         * @param graphemeString the text in orthographics to get the phonetic transcription
	     * @return String The phonetic transcription of the text.
	     */
	  	public String getPhoneticTranscription(String graphemeString)throws Exception
	  	{
			try
			{
				if (null == playerCode)
				{
					player = getPlayer();
					playerCode = initTTSInstanceAndMonitor(player, false);
			    	this.setDefaultAttributes();
				}
				return server.getPhoneticTranscription(graphemeString, params, playerCode);
			}
	    	catch (Exception e)
	    	{
	    		logException(e);
				if (! isaTTSException(e))
				{
			    	isConnected = false;
					if (doResynch)
					{
						resynchServer();
						resetConsumersAndCodes();
						try
						{
							if (null == playerCode)
							{
								player = getPlayer();
								playerCode = initTTSInstanceAndMonitor(player, false);
						    	this.setDefaultAttributes();
							}
							return server.getPhoneticTranscription(graphemeString, params, playerCode);
						}
				    	catch (Exception ge)
				    	{
				    		logException(ge);
				    		resetConsumersAndCodes();
				    		throw new Exception (ge.getMessage());
				    	}
					}
					else
					{
						throw new Exception (e.getMessage());
					}
				}
				else
				{
					throw new Exception (e.getMessage());
				}
	    	}
	  	}

		/**
		 * Get the current minimum and maximum percentage pitch adjustment value.
		 * @return The array length is 2. The first entry is the minimum value, the second entry is the maximum value
		 */
		
		public int[] GetPitchPercentageRange() throws Exception
		{
	    	/**
	    	 * While not connected during initialization, the default value is returned
	    	 */
	    	if (bInitialization == true && isConnected == false)
	    	{
	    		return PITCH_PERCENTAGE_RANGE;
	    	}
			
		    try 
		    { 
		    	return server.GetPitchPercentageRange();
			}  
		    catch (Exception e)
		    { 
		    	logException(e);
				if (! isaTTSException(e))
				{
			    	isConnected = false;
					if (doResynch)
					{
						resynchServer();
						resetConsumersAndCodes();
						try
						{
							return server.GetPitchPercentageRange();
						}
				        catch (Exception ge)
				        {
				        	logException(ge);
				        	throw new Exception (ge.getMessage());
				        }
					}
					else
					{
						throw new Exception (e.getMessage());
					}
				}
				else
				{
					throw new Exception (e.getMessage());
				}
		    }
		}
		
		/**
		 * Get the current minimum and maximum Pitch value.
		 * @return The array length is 2. The first entry is the minimum value, the second entry is the maximum value
		 */
		
		public int[] GetPitchRange() throws Exception
		{
			return getPitchRange();
		}

		/**
		 * Get the current minimum and maximum Pitch value.
		 * @return The array length is 2. The first entry is the minimum value, the second entry is the maximum value
		 */
		
		public int[] getPitchRange() throws Exception
		{
	    	/**
	    	 * While not connected during initialization, the default value is returned
	    	 */
	    	if (bInitialization == true && isConnected == false)
	    	{
	    		return PITCH_RANGE;
	    	}
			
		    try
			{
		    	return server.GetPitchRange();
			}
		    catch (Exception e)
		    { 
		    	logException(e);
				if (! isaTTSException(e))
				{
			    	isConnected = false;
					if (doResynch)
					{
						resynchServer();
						resetConsumersAndCodes();
						try
				        {
					        return server.GetPitchRange();
				        }
				        catch (Exception ge)
				        {
				        	logException(ge);
				        	throw new Exception (ge.getMessage());
				        }
					}
					else
					{
						throw new Exception (e.getMessage());
					}
				}
				else
				{
					throw new Exception (e.getMessage());
				}
			}
		}
		
		/**
		 * Get the all the reading modes supported by the current voice.
		 * @return An array of String containing the the reading modes supported by the current voice.
		 */
		
		public String[] getReadingsMode() throws Exception
		{
			try
			{
		    	return server.getReadingsMode();
			}
		    catch (Exception e)
		    { 
		    	logException(e);
				if (! isaTTSException(e))
				{
			    	isConnected = false;
					if (doResynch)
					{
						resynchServer();
						resetConsumersAndCodes();
						try
				        {
					        return server.getReadingsMode();
				        }
				        catch (Exception ge)
				        {
				        	logException(ge);
				        	throw new Exception (ge.getMessage());
				        }
					}
					else
					{
						throw new Exception (e.getMessage());
					}
				}
				else
				{
					throw new Exception (e.getMessage());
				}
			}
		}
		
		/**
		 * Get the list of text formats, as returned by the server's reading modes.
		 * @return An array of String.
		 */
		
		public String[] getTextFormatList() throws Exception
		{
			try
			{
		    	// Returns the reading modes, the same list as getReadingsMode.
		    	return server.getReadingsMode();
			}
		    catch (Exception e)
		    { 
		    	logException(e);
				if (! isaTTSException(e))
				{
			    	isConnected = false;
					if (doResynch)
					{
						resynchServer();
						resetConsumersAndCodes();
						try
				        {
					        return server.getReadingsMode();
				        }
				        catch (Exception ge)
				        {
				        	logException(ge);
				        	throw new Exception (ge.getMessage());
				        }
					}
					else
					{
						throw new Exception (e.getMessage());
					}
				}
				else
				{
					throw new Exception (e.getMessage());
				}
			}
		}

		/**
		 * Get the current minimum and maximum percentage speed adjustment value.
		 * @return The array length is 2. The first entry is the minimum value, the second entry is the maximum value
		 */
		
		public int[] GetSpeedPercentageRange() throws Exception
		{
	    	/**
	    	 * While not connected during initialization, the default value is returned
	    	 */
	    	if (bInitialization == true && isConnected == false)
	    	{
	    		return SPEED_PERCENTAGE_RANGE;
	    	}
			
		    try 
		    { 
		        return server.GetSpeedPercentageRange();
			}  
		    catch (Exception e)
		    { 
		    	logException(e);
				if (! isaTTSException(e))
				{
			    	isConnected = false;
					if (doResynch)
					{
						resynchServer();
						resetConsumersAndCodes();
						try
				        {
				        	return server.GetSpeedPercentageRange();
				        }
				        catch (Exception ge)
				        {
				            logException(ge);
				            throw new Exception (ge.getMessage());
				        }
					}
					else
					{
						throw new Exception (e.getMessage());
					}
				}
				else
				{
					throw new Exception (e.getMessage());
				}
		    }
		}
		
		/**
		 * Get the current minimum and maximum Speed value.
		 * Returns an array of length 2. The first entry in the array is the minimum value, the second entry is the maximum value.
		 */
		
		public int[] GetSpeedRange() throws Exception
		{
			return getSpeedRange();
		}
		
		/**
		 * Get the current minimum and maximum Speed value.
		 * Returns an array of length 2. The first entry in the array is the minimum value, the second entry is the maximum value.
		 */
		
		public int[] getSpeedRange() throws Exception
		{
			
			/**
	    	 * While not connected during initialization, the default value is returned
	    	 */
	    	if (bInitialization == true && isConnected == false)
	    	{
	    		return SPEED_RANGE;
	    	}
			
		    try
			{
		    	return server.GetSpeedRange();
			}
		    catch (Exception e)
		    { 
		    	logException(e);
				if (! isaTTSException(e))
				{
			    	isConnected = false;
					if (doResynch)
					{
						resynchServer();
						resetConsumersAndCodes();
						try
				        {
					        return server.GetSpeedRange();
				        }
				        catch (Exception ge)
				        {
				            logException(ge);
				            throw new Exception (ge.getMessage());
				        }
					}
					else
					{
						throw new Exception (e.getMessage());
					}
				}
				else
				{
					throw new Exception (e.getMessage());
				}
			}
		}

		/**
		 * Get the current minimum and maximum percentage timbre adjustment value.
		 * Returns an array of length 2. The first entry in the array is the minimum value, the second entry is the maximum value.
		 */
		
		public int[] GetTimbrePercentageRange() throws Exception
		{
	    	/**
	    	 * While not connected during initialization, the default value is returned
	    	 */
	    	if (bInitialization == true && isConnected == false)
	    	{
	    		return TIMBRE_PERCENTAGE_RANGE;
	    	}
			
		    try
			{
		    	return server.GetTimbrePercentageRange();
			}
		    catch (Exception e)
		    {
		    	logException(e);
				if (!isaTTSException(e))
				{
			    	isConnected = false;
					if (doResynch)
					{
						resynchServer();
						resetConsumersAndCodes();
						try
				        {
					        return server.GetTimbrePercentageRange();
				        }
				        catch (Exception ge)
				        {
				        	logException(ge);
				            throw new Exception (ge.getMessage());
				        }
					}
					else
					{
						throw new Exception(e.getMessage());
					}
				}
				else
				{
					throw new Exception (e.getMessage());
				}
		    }
		}
		
		/**
		 * Get the current minimum and maximum Timbre value.
		 * Returns an array of length 2. The first entry in the array is the minimum value, the second entry is the maximum value.
		 */
		
		public int[] GetTimbreRange() throws Exception
		{
			return getTimbreRange();
		}
		
		/**
		 * Get the current minimum and maximum Timbre value.
		 * Returns an array of length 2. The first entry in the array is the minimum value, the second entry is the maximum value.
		 */
		
		public int[] getTimbreRange() throws Exception
		{	
			/**
	    	 * While not connected during initialization, the default value is returned
	    	 */
	    	if (bInitialization == true && isConnected == false)
	    	{
	    		return TIMBRE_RANGE;
	    	}
			
		    try
			{
		    	return server.GetTimbreRange();
			}
		    catch (Exception e)
		    { 
		    	logException(e);
				if (! isaTTSException(e))
				{
			    	isConnected = false;
					if (doResynch)
					{
						resynchServer();
						resetConsumersAndCodes();
						try
				        {
					        return server.GetTimbreRange();
				        }
				        catch (Exception ge)
				        {
				            logException(ge);
				            throw new Exception (ge.getMessage());
				        }
					}
					else
					{
						throw new Exception (e.getMessage());
					}
				}
				else
				{
					throw new Exception (e.getMessage());
				}
			}
		}

		/**
	     * Get the name of the synthesis voice specified as index.
	     *
	     * @return A string representing the selected voice index
	     */
	  	public String GetVoice(int i) throws Exception
		{
			return getVoice(i);
		}
	  	
	  	/**
	     * Get the name of the synthesis voice specified as index. 
	     *
	     * @return A string representing the selected voice index
	     */
	  	public String getVoice(int i) throws Exception
	  	{
	    	/**
	         * While not connected during initialization, no call to the server is made
	         */
	    	if (bInitialization == true && isConnected == false)
	        {
	        	// Offline voice lookups return null.
	        	return null;
	        }
	    	
          	try
          	{
          		return server.GetVoice(i);
          	}
          	catch (Exception e)
	    	{
	    		logException(e);
				if (! isaTTSException(e))
				{
			    	isConnected = false;
					if (doResynch)
					{
						resynchServer();
						try
						{
							return server.GetVoice(i);
						}
				    	catch (Exception ge)
				    	{
				    		logException(ge);
				    		throw new Exception (ge.getMessage());
				    	}
					}
					else
					{
						throw new Exception (e.getMessage());
					}
				}
				else
				{
					throw new Exception (e.getMessage());
				}
          	}
	  	}

	  	/**
	     * Retrieve the information associated with a specific voice name.
	     * 
	     * @param voice A registered voice name  
	     * @return A string containing the voice's name and its description
	     * @see TTSEngineClient#getVoicesAndComments()
	     */
	  	public String GetVoiceAndComments(String voice) throws Exception
		{
			return getVoiceAndComments(voice);
		}	
	  	
	  	/**
	     * Retrieve the information associated with a specific voice name.
	     * 
	     * @param voice A registered voice name  
	     * @return A string containing the voice's name and its description
	     * @see TTSEngineClient#getVoicesAndComments()
	     */
	  	public String getVoiceAndComments(String voice) throws Exception
	  	{
	    	/**
	         * While not connected during initialization, no call to the server is made
	         */
	    	if (bInitialization == true && isConnected == false)
	        {
	        	return null;
	        }
          	try
          	{
          		return server.GetVoiceAndComments(voice);
          	}
          	catch (Exception e)
	    	{
	    		logException(e);
				if (! isaTTSException(e))
				{
			    	isConnected = false;
					if (doResynch)
					{
						resynchServer();
						resetConsumersAndCodes();
						try
						{
							return server.GetVoiceAndComments(voice);
						}
				    	catch (Exception ge)
				    	{
				    		logException(ge);
				    		throw new Exception (ge.getMessage());
				    	}
					}
					else
					{
						throw new Exception (e.getMessage());
					}
				}
				else
				{
					throw new Exception (e.getMessage());
				}
          	}
	  	}

	  	/**
	     * Gets the position where a voice name is listed in the TTSEngine.
	     * 
	     * @param voice A voice name
	     * @return Returns the position of the selected voice in the engine list 
	     * @see TTSEngineClient#getVoicesAndComments()
	     */
	  	public int GetVoiceIndex(String voice) throws Exception
		{
			return getVoiceIndex(voice);
		}	
	  	
	  	/**
	     * Gets the position where a voice name is listed in the TTSEngine.
	     * 
	     * @param voice A voice name
	     * @return Returns the position of the selected voice in the engine list 
	     * @see TTSEngineClient#getVoicesAndComments()
	     */
	  	public int getVoiceIndex(String voice) throws Exception
	  	{
          	try
          	{
          		return server.GetVoiceIndex(voice);
          	}
          	catch (Exception e)
	    	{
	    		logException(e);
				if (! isaTTSException(e))
				{
			    	isConnected = false;
					if (doResynch)
					{
						resynchServer();
						resetConsumersAndCodes();
						try
						{
							return server.GetVoiceIndex(voice);
						}
				    	catch (Exception ge)
				    	{
				    		logException(ge);
				    		throw new Exception (ge.getMessage());
				    	}
					}
					else
					{
						throw new Exception (e.getMessage());
					}
				}
				else
				{
					throw new Exception (e.getMessage());
				}
          	}
	  	}

	  	/**
	     * Retrieve the mother tongue language of a specific voice name.
	     * 
	     * @param voiceandcomments a parameter specifying the name of the voice to query.
	     * @return String The mother tongue language.
	     */
	  	public String GetVoiceMotherTongue(String voiceandcomments) throws Exception
		{
			return getVoiceMotherTongue(voiceandcomments);
		}	
	  	
	  	/**
	     * Retrieve the mother tongue language of a specific voice name.
	     * 
	     * @param voiceandcomments a parameter specifying the name of the voice to query.
	     * @return String The mother tongue language.
	     */
	  	public String getVoiceMotherTongue(String voiceandcomments) throws Exception
	  	{
	  		/**
	         * While not connected during initialization, no call to the server is made
	         */
	    	if (bInitialization == true && isConnected == false)
	        {
	        	return null;
	        }
          	try
          	{
          		return server.GetVoiceMotherTongue(voiceandcomments);
          	}
          	catch (Exception e)
	    	{
	    		logException(e);
				if (! isaTTSException(e))
				{
			    	isConnected = false;
					if (doResynch)
					{
						resynchServer();
						resetConsumersAndCodes();
						try
						{
							return server.GetVoiceMotherTongue(voiceandcomments);
						}
				    	catch (Exception ge)
				    	{
				    		logException(ge);
				    		throw new Exception (ge.getMessage());
				    	}
					}
					else
					{
						throw new Exception (e.getMessage());
					}
				}
				else
				{
					throw new Exception (e.getMessage());
				}
          	}
	  	}
	  	
		/**
		 * Get the params of the input voice.
		 * 
		 * @param voice a voice name string
		 * @return int[] containing all the params of the input voice
		 */
	  	public int[] getVoiceParams(String voice) throws Exception
	  	{
	  		try
	  		{
	  			if (playerCode == null)
	  			{
	  				player = getPlayer();
	  				playerCode = initTTSInstanceAndMonitor(player, false);
			    	this.setDefaultAttributes();
	  			}
	  			return server.getVoiceParams(voice, playerCode);
	  		}
	  		catch (Exception e)
	  		{
	  			logException(e);
		    	if (!isaTTSException(e))
		    	{
			    	isConnected = false;
			    	if (doResynch)
			    	{
			    		resynchServer();
			    		resetConsumersAndCodes();
			    		try
			    		{
			    			if (playerCode == null)
			    			{
			    				player = getPlayer();
			    				playerCode = initTTSInstanceAndMonitor(player, false);
						    	this.setDefaultAttributes();
			    			}
			    			return server.getVoiceParams(voice, playerCode);
			    		}
			    		catch (Exception ge)
				    	{
				    		logException(ge);
				    		throw new Exception (ge.getMessage());
				    	}
			    	}
			    	else
			    	{
						throw new Exception (e.getMessage());
			    	}
		    	}
		    	else
		    	{
		    		throw new Exception (e.getMessage());
		    	}
	  		}
	  	}
	  	
	  	/**
	     * Retrieve the names of the currently registered and enabled voices and their description.
	     *  
	     * @return An array containing all the voices registered in the current database.
	     */
	  	public String[] GetVoicesAndComments() throws Exception
		{
			return getVoicesAndComments();
		}
	  		
	  	/**
  	     * Retrieve the names of the currently registered and enabled voices and their description.
  	     *  
  	     * @return An array containing all the voices registered in the current database.
	  	 */
	  	public String[] getVoicesAndComments() throws Exception
	  	{
	  		/**
	         * While not connected during initialization, a placeholder value is returned
	         */
	    	if (bInitialization == true && isConnected == false)
	    	{	    		
	    		String [] voicesAndComment = new String [1];
	    		voicesAndComment[0] = "No Voice";
	    		return voicesAndComment;
	    	}
	    	
          	try
          	{
          		return server.GetVoicesAndComments();
          	}
          	catch (Exception e)
	    	{
	    		logException(e);
				if (! isaTTSException(e))
				{
			    	isConnected = false;
					if (doResynch)
					{
						resynchServer();
						resetConsumersAndCodes();
						try
						{
							return server.GetVoicesAndComments();
						}
				    	catch (Exception ge)
				    	{
				    		logException(ge);
				    		throw new Exception (ge.getMessage());
				    	}
					}
					else
					{
						throw new Exception (e.getMessage());
					}
				}
				else
				{
					throw new Exception (e.getMessage());
				}
          	}
	  	}
	  	
	  	/**
  	     * Get the minimum and maximum volume percentage adjustment value.
  	     *
  	     * @return int[] An array length is 2. The first entry is the minimum value and the second entry is the maximum value.
	  	 */
  		public int[] GetVolumePercentageRange() throws Exception
		{
			/**
	    	 * While not connected during initialization, the default value is returned
	    	 */
	    	if (bInitialization == true && isConnected == false)
	    	{
	    		return VOLUME_PERCENTAGE_RANGE;
	    	}
			
		    try 
		    { 
		    	return server.GetVolumePercentageRange();
			}  
		    catch (Exception e) // RMI Exception
		    { 
		    	logException(e);
				if (! isaTTSException(e))
				{
			    	isConnected = false;
					if (doResynch)
					{
						resynchServer();
						resetConsumersAndCodes();
						try
						{
							return server.GetVolumePercentageRange();
						}
					 	catch (Exception ge)
					 	{
					 		logException(ge);
					 		throw new Exception (ge.getMessage());
					 	}
					}
					else
					{
						throw new Exception (e.getMessage());
					}
				}
				else
				{
					throw new Exception (e.getMessage());
				}
		    }
		}
  		
  		/**
  	     * Get the minimum and maximum volume value.
  	     *
  	     * @return int[] An array length is 2. The first entry is the minimum value and the second entry is the maximum value.
	  	 */
  		public int[] GetVolumeRange() throws Exception
		{
			return getVolumeRange();
		}
  		
  		/**
  	     * Get the minimum and maximum volume value.
  	     *
  	     * @return int[] An array length is 2. The first entry is the minimum value and the second entry is the maximum value.
	  	 */
  		public int[] getVolumeRange() throws Exception
		{
			/**
	    	 * While not connected during initialization, the default value is returned
	    	 */
	    	if (bInitialization == true && isConnected == false)
	    	{
	    		return VOLUME_RANGE;
	    	}
	    	int[] volumeRange = null;
			
		    try 
		    { 
		    	volumeRange = server.GetVolumeRange();
		    	if (null != volumeRange)
		    	{
		    		return volumeRange;
		    	}
		    	else
		    	{
		    		return VOLUME_RANGE;
		    	}
			}  
		    catch (Exception e) // RMI Exception
		    { 
		    	logException(e);
				if (! isaTTSException(e))
				{
			    	isConnected = false;
					if (doResynch)
					{
						resynchServer();
						resetConsumersAndCodes();
						try
						{
							volumeRange = server.GetVolumeRange();
							if (null != volumeRange)
							{
								return volumeRange;
							}
							else
							{
						   		return VOLUME_RANGE;
						   	}
						}
					 	catch (Exception ge)
					 	{
					 		logException(ge);
					 		throw new Exception (ge.getMessage());
					 	}
					}
					else
					{
						throw new Exception (e.getMessage());
					}
				}
				else
				{
					throw new Exception (e.getMessage());
				}
		    }
		}
		
  		/**
  	     * Checks if the selected voice is a builtin voice.
  	     *
  	     * @param voice A voice string
  	     * @return boolean True if the voice is a builtin voice. 
  	     */
  		public boolean isBuiltinVoice(String voice) throws Exception
		{
		    try 
		    { 
		    	return server.isBuiltinVoice(voice);
			}  
		    catch (Exception e) // RMI Exception
		    {
		    	logException(e);
				if (! isaTTSException(e))
				{
			    	isConnected = false;
					if (doResynch)
					{
						resynchServer();
						resetConsumersAndCodes();
						try
						{
							return server.isBuiltinVoice(voice);
						}
					 	catch (Exception ge)
					 	{
					 		logException(ge);
					 		throw new Exception (ge.getMessage());
					 	}
					}
					else
					{
						throw new Exception (e.getMessage());
					}
				}
				else
				{
					throw new Exception (e.getMessage());
				}
		    }
		}
  		
  		/**
         * Restore the default attributes on the server for the player, writer 
         * and streaming instances.
         * 
         * @see TTSEngineClient#GetGilded(String)
         */
		public void setDefaultAttributes() throws Exception
		{
			try
			{
				// Default attributes are applied to each registered instance separately, and a
				// failure on one is ignored.
				try
				{
					if (null != playerCode)
					{
						server.setDefaultAttributes(playerCode);
					}
				}
				catch (Exception ce)
				{
				}
				try
				{
					if (null != writerCode)
					{
						server.setDefaultAttributes(writerCode);
					}
				}
				catch (Exception ce)
				{
				}
				try
				{
					if (null != streamingCode)
					{
						server.setDefaultAttributes(streamingCode);
					}
				}
				catch (Exception ce)
				{
				}
			}
	    	catch (Exception e)
	    	{
	    		logException(e);
	    		if (isaTTSException(e))
				{
					throw new Exception(e.getMessage());
				}
				isConnected = false;
	    		if (doResynch)
	    		{
	    			resynchServer();
	    			resetConsumersAndCodes();
	    			try
	    			{
	    				try
						{
							if (null != playerCode)
							{
								server.setDefaultAttributes(playerCode);
							}
						}
						catch (Exception ce)
						{
						}
						try
						{
							if (null != writerCode)
							{
								server.setDefaultAttributes(writerCode);
							}
						}
						catch (Exception ce)
						{
						}
						try
						{
							if (null != streamingCode)
								{
									server.setDefaultAttributes(streamingCode);
								}
						}
						catch (Exception ce)
						{
						}
	    			}
				 	catch (Exception ge)
				 	{
				 		logException(ge);
		    			throw new Exception (ge.getMessage());
				 	}
	    		}
	    		else
	    		{
	    			throw new Exception (e.getMessage());
	    		}
	    	}
		}
  		
  		/**
         * Stops the text play at the next opportunity .
         */
		public void stop()
		{
			try
	    	{
				// Without events, the stop code goes to the player first. For PlayerNew this
				// empties the queued starts and samples, so the flush below is not refilled from
				// the queue.
				if (! bWithEvents && null != player)
				{
					player.setEvent(1);
				}
				if (null != player)
				{
					player.stop();
				}
				// The server is told to stop only if a player instance is registered.
				if (null != playerCode)
				{
					server.stop(playerCode);
				}
				Logging.log("Command: stop", className, debug);
			}
	    	catch (Exception e)
	    	{
	    		logException(e);
	    		if (! isaTTSException(e))
	    		{
	    			isConnected = false;
	    			if (doResynch)
	    			{
	    				try
	    				{
	    					resynchServer();
		    				server.stop(playerCode);
	    				}
	    				catch (Exception e1)
	    				{
	    					logException(e1);
		    				resetConsumersAndCodes();
	    				}
	    			}
	    		}
	    	}
		}

		/**
		 * Get the OutputStream bound to TTSEngineClientRMI
		 */
		
		public synchronized OutputStream getOutStream() 
		{
			return outStream;
		}

		/**
		 * Set the OutputStream bound to TTSEngineClientRMI
		 * @param outStream the OutputStream to bind to TTSEngineClientRMI
		 */
	
		public synchronized void setOutStream(OutputStream outStream) 
		{
			this.outStream = outStream;
		}

		/**
		 * Check if TTSEngineClientRMI generates a log
		 */
		public boolean isLogging() 
		{
			return isLogging;
		}

		/**
		 * Set logging option for TTSEngineClientRMI
		 * @param logging set to true if TTSClientRMI must write a log
		 */
		
		public void setLogging(boolean logging) 
		{
			this.isLogging = logging;
		}

		/**
		 * Get port on which TTSClientRMI connects to TTSEngineServer
		 */
		public String getPort() 
		{
			return port;
		}

		/**
		 * Set port to connect TTSClientRMI to TTSEngineServer
		 * @param port
		 */
		
		public void setPort(String port) 
		{
			this.port = port;
		}

		/**
		 * Check if clientOnly field is set (i.e. the TTSEngineClientRMI is in "Client-only" working mode, i.e. 
		 * disconnected from TTSEngineServer)
		 */
		
		public boolean getClientOnly() 
		{
			return clientOnly;
		}

		/**
		 * Set the clientOnly mode
		 */
		
		public void setClientOnly(boolean clientOnly) 
		{
			this.clientOnly = clientOnly;
		}

		/**
		 * Check if localhost field is set (i.e. the TTSEngineClientRMI connects to localhost or not)
		 */
		
		public boolean getLocalHost() 
		{
			return localHost;
		}

		/**
		 * Set the localHost mode
		 */
		
		public void setLocalHost(boolean localHost) 
		{
			this.localHost = localHost;
		}

		/**
		 * Get the URL on which TTSClientRMI connects to TTSEngineServer
		 */
		
		public String getUrl() 
		{
			return url;
		}

		/**
		 * Set the URL on which TTSClientRMI connects to TTSEngineServer
		 * @param url
		 */
		
		public void setUrl(String url)
		{
			this.url = url;
		}

		/**
		 * Check if is TTSEngineClientRMI is connected to a TTSEngineServer
		 */
		
		public boolean isConnected()
		{
			return isConnected;
		}

		/**
		 * Connect to TTSEngineServer running on a host with URL = "URL" and port "port"
		 * @param URL the URL of the host on which to connect ("localhost" if Server is running locally)
		 * @param port the port on which to connect (i.e. which has been set while running Server)
		 * @return true if this TTSEngineClientRMI is successfully connected to Server, false otherwise 
		 */
		
		public boolean connect(String URL, String port) throws Exception
		{
			// When the client is already connected to the same URL and port, no lookup is made,
			// but the version check below still runs against the existing server.
			if ((URL.equals(this.url)) && (port.equals(this.port)) && (isConnected()))
			{
				if (isGraphic)
				{
					JOptionPane.showMessageDialog(null, "Client already connected to the specified server", "Warning", JOptionPane.WARNING_MESSAGE);
				}
				else
				{
					System.out.println("Client already connected to the specified server");
				}
			}
			else
			{
					// A failed lookup throws out of connect and leaves isConnected as it was.
					fetchServer(URL, port);
			}
			try 
			{
				// A server counts as compatible only if its version is strictly above 7.14.0; an
				// equal version compares as 0 and is treated as incompatible. The flag is static
				// and shared by every client in the JVM, and only connect sets it. A client
				// connected by its constructor therefore keeps the getOutBuffer call without a
				// size and the default line buffer. A non-numeric server version throws
				// NumberFormatException out of connect, since only RemoteException is caught here.
				if(compareVersionString(server.getVersion(),"7.14.0") == 1)
				{
					Logging.log("Compatibility: TRUE" + 
							"   - Server version: " + server.getVersion(), className, debug);
					bCompatibleVersion = true;
				}
				else
				{
					Logging.log("Compatibility: FALSE" + 
							"   - Server version: " + server.getVersion(), className, debug);
					bCompatibleVersion = false;
				}
			} 
			catch (RemoteException e) 
			{
				bCompatibleVersion = false;
			}
			
			return isConnected();
		}
		
		/**
		 * Before to exit, some cleaning operation must be done:
		 * 		- Update last parameters in configuration file
		 * 		- stop the streaming, writer and player instances
		 * 		- unregister this client from Server
		 */
		
	public void exitHandle() throws Exception
	{
		// The configuration is saved first, so it is kept even if shutting down the consumers or
		// the server fails.
		setConfig();
		if (null != streaming)
		{
			streaming.stop();
			try
			{
				if (bWithEvents)
				{
					// Objects are unexported only when the consumer constructor exported them.
					// force=true unexports even with calls in progress, and an object that is no
					// longer exported raises NoSuchObjectException, which is ignored.
					UnicastRemoteObject.unexportObject(streaming, true);
				}
			}
			catch (NoSuchObjectException e)
			{
			}
			streaming = null;
  		}

  		if (null != writer)
		{
  			writer.stop();
			try
			{
				if (bWithEvents)
				{
					UnicastRemoteObject.unexportObject(writer, true);
				}
			}
			catch (NoSuchObjectException e)
			{
			}
  			writer = null;
  		}

  		if (null != player)
		{
  			player.stop();
  			// Ends the Sound thread's loop within its next pass.
  			if (player instanceof PlayerNew)
  			{
  				((PlayerNew) player).stopSoundThread = true;
  			}
			try
			{
				if (bWithEvents)
				{
					UnicastRemoteObject.unexportObject(player, true);
				}
			}
			catch (NoSuchObjectException e)
			{
			}
  			player = null;
  		}
  		
  		try
  		{
	  		if (server != null)
	    	{
	  			// Unregistering is tried only if the server answers ping. Every failure here,
	  			// including the rethrown one, is swallowed, so shutdown always completes.
	  			if (server.ping())
	  			{
			    	try
			    	{
			    		if (null != streamingCode)
			    		{
			    			server.unregisterClient(streamingCode);
			    			streamingCode = null;
			    		}
				    	if (null != playerCode)
				    	{
				    		server.unregisterClient(playerCode);
				    		playerCode = null;
				    	}
				    	if (null != writerCode)
				    	{
				    		server.unregisterClient(writerCode);
				    		writerCode = null;
				    	}
			    	}
			    	catch (Exception e)
			    	{
			    		logException(e);
			    		throw new Exception(e);
			    	}
	  			}
	    	}
  		}
  		catch (Exception e)
  		{
  		}
	}
	
        /**
         * Abstract class for manipulation oh received data
         */
	abstract class Consumer implements TTSEngineClientEvents, Serializable
	{
		/**
		 * Base of the three audio receivers. With remote events on, each instance is exported on
		 * an anonymous port so that the server can call setEvent on it. With events off, this
		 * client calls setEvent(0) itself after each read. client is the monitor the consumers
		 * notify when a synthesis ends or is stopped. alive is read and written from different
		 * threads, hence volatile.
		 */
		private static final long serialVersionUID = 8254232909392118897L;
		/** Boolean variable to tell whether this Consumer instance is alive, i.e. if it is receiving data */
		protected volatile boolean alive = false;
		/** Object to synch on while receiving data for this Consumer instance */
		protected Object client = null;
		
		/** public constructor */
		public Consumer(Object client) throws RemoteException
		{
			this.client = client;
			if (bWithEvents)
			{
				// bWithEvents must be loaded before any consumer is built, because it decides
				// whether the consumer is exported. exitHandle unexports using the same test.
				UnicastRemoteObject.exportObject(this, 0);
			}
		}

                /**
                 * Method called to handle received data
                 * @param data byte array containing data to be handled locally or remotely
                 */
		protected abstract void renderData(byte[] data) throws Exception;
		
                /**
                 * method called to stopping the receiving of data
                 */
		public abstract void stop();
	}
	
        /**
         * Class that receives and manages incoming data from the server
         * in order to store them on the local disk
         */
	class Writer extends Consumer
	{
		/**
		 * Saves each synthesis to a WAVE file. fileNames and parameters are two FIFO queues,
		 * filled together by setParams with one entry per save request. setEvent(0) takes the file
		 * name, and the render thread takes the parameters when it writes the header, so the two
		 * queues must stay aligned.
		 */
		private static final long serialVersionUID = 4044329313383809173L;

		/** long containing the size of received data */
		private long fileSize;
		/** Manager of the file where to store data */
		private RandomAccessFile file = null;
		/** List of files where synthesized has been saved */
		private Queue<String> fileNames = null;
		/** List containing synthesis parameters  */
		private LinkedBlockingDeque<TTSParams> parameters = null;
	
	
		public Writer(Object client) throws RemoteException
		{
			super(client);
			fileNames = new LinkedBlockingQueue<String>();
			parameters = new LinkedBlockingDeque<TTSParams>();
		}
	
		protected synchronized void renderData(byte[] bytes) throws Exception
		{
			if (bytes != null)
			{	
				try 
				{						
					// While no file is open, file is null and the chunk is dropped without notice.
					file.write(bytes, 0, bytes.length);
					fileSize += bytes.length;
				} 
				catch (java.lang.NullPointerException e){}
				catch (Exception e) 
				{
					logException(e);
					throw e;
				}
			}
		}
		
		/**
		 * Writes the wave header to the current file and closes it
		 */
		public void stop()
		{
			try
			{
				// Finishes a file that is still open. The header uses the oldest queued
				// parameters, which are not removed.
				if (null != file)
				{
					file.seek(0);
					file.write(getWaveHeader(fileSize, parameters.peek()));
					file.close();
				}
			}
			catch (Exception e)
			{
				logException(e);
			}
		}
		
		/**
		 * Set the parameters of synthesis
		 * @param params the parameters to store
		 */
		public void setParams(TTSParams params, String fileName)
		{
			// The parameters are copied, so later setter calls do not change a save that is
			// already queued.
			parameters.add(new TTSParams(params));
			fileNames.add(fileName);
		}
	
		/**
		 * For writing an instance of Writer does nothing
		 */
		
		public void setEvent(String evt) throws RemoteException
		{
	
		}
	
		/**
		 * Method that is called by the server to perform actions like start or stop receiving data
		 */
	  
		public void setEvent(int code) throws RemoteException
		{
			switch(code)
			{
				case 0: // start receiving data
					//Sounding system is busy, I wait
					while (alive == true)
					{
						// Waits 500 ms at a time while a previous save is still running. The
						// notify at the end of that save's render thread wakes it early.
						synchronized(this)
						{
							try 
							{
								this.wait(500);
							} 
							catch (InterruptedException e) {}
						}
					}
				{
					// A zero header of the final size is written first, so the data lands after
					// it. The real header can then be written over it at offset 0 once the size is
					// known.
					fileSize=0;
					try
					{
						String fileName = fileNames.remove();
						file = new RandomAccessFile(fileName, "rw");
						// placeholder for the wave header, written when the data are complete
						if (params.getCoding().equals("a-law") || params.getCoding().equals("u-law"))
				        	file.write(new byte[58]);
				        else
				        	file.write(new byte[44]);							
					}
					catch (IOException e)
					{
						// The file name has already been taken from its queue, so the matching
						// parameters are removed as well to keep the two queues aligned.
						logException(e);
						// the request's audio and parameters are not left to the next save
						parameters.remove();
						// The server is told to stop, so it does not keep producing audio for a
						// save that has no file.
						server.stop(writerCode);
						for (int i = 0 ; i < listeners.size() ; i++)
						{
							listeners.get(i).onError(new TTSEngineClientEvent (this, TTSEngineClientEvent.Reasons.SAVEERROR));
						}
						break;
					}
					
					alive = true;
					new Thread()
					{
						public void run ()
						{
							byte[] buffer = null;
							try
							{
								// Polls every 10 ms until the server has the first chunk. A
								// RemoteException here ends the save with a header and no data.
								for (buffer=null; (buffer = server.getOutBuffer(writerCode)) == null; )
								{
									try
									{
										Thread.sleep(10);
									}
									catch (InterruptedException e) {}
								}
							}
							catch (RemoteException e)
							{
								buffer = null;
							}
							// A null chunk marks the end of the synthesis.
							while (buffer != null)
							{
								try
								{
									renderData(buffer);
									buffer = server.getOutBuffer(writerCode);
								}
								catch (RemoteException e)
								{
									logException(e);
									for (int i = 0 ; i < listeners.size() ; i++)
									{
										listeners.get(i).onError(new TTSEngineClientEvent (this, TTSEngineClientEvent.Reasons.SAVEERROR));
									}
									buffer = null;
								}
								catch (java.lang.NullPointerException e)
								{
									break;
								}
								catch (Exception e)
								{
									logException(e);
									buffer = null;
								}
							}
							try
							{
								file.seek(0);
								// The header is built from the parameters queued with this save,
								// so its coding, rate and channels describe this request.
								TTSParams params = parameters.remove();
								file.write(getWaveHeader(fileSize,params));
								file.close();
							}
							catch (IOException e)
							{
								logException(e);
							}
							catch (java.lang.NullPointerException e){}
							finally
							{
								// These are cleared in finally so that a failed header write still
								// lets the next waiting save start.
								file = null;
								alive = false;
							}
							// Wakes a save that is waiting at the start of setEvent(0).
							synchronized(Writer.this)
							{
								Writer.this.notify();
							}
							
							for (int i = 0 ; i < listeners.size() ; i++)
							{
								listeners.get(i).onEvent(new TTSEngineClientEvent(this, TTSEngineClientEvent.Reasons.SAVEEND));
							}
						}						
					}.start();
					
                    for (int i = 0 ; i < listeners.size() ; i++)
					{
						listeners.get(i).onEvent(new TTSEngineClientEvent(this, TTSEngineClientEvent.Reasons.SAVESTART));
					}
				}
				    break;
				case 1:
					// Stop only wakes whoever waits on the client monitor. The file keeps being
					// written until the server ends the stream.
					synchronized (client)
					{
						client.notify();
					}
				    break;
				//other events are ignored
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
				case 20:
				case 21:
				case 22:
				case 23:
				case 100:
				case 113:
					break;
				default:
					Logging.log("Event unknown: " + code, className, isLogging);
					break;
			}
		}
	}
	
        /**
         * Class that handle the stream for incoming data
         */
	class Streaming extends Consumer
	{
		/**
		 * Collects a whole synthesis in memory. At its end it writes a WAVE header with the exact
		 * size, followed by the data, to the OutputStream set by setOutStream, and then closes
		 * that stream. A new stream must therefore be set before each call.
		 */
		private static final long serialVersionUID = 3291724289308988165L;
		
		/** long containing the size of received data */
		private long fileSize;
		/** Output stream where to store data */
		ByteArrayOutputStream byteOut = null;
		/** Synthesis parameters  */
		private TTSParams parameters = null;
	
		public Streaming(Object client) throws RemoteException
		{
			super(client);
		}
	
		protected synchronized void renderData(byte[] bytes)  throws Exception
		{
			if (bytes != null)
			{
				try 
				{
					// Without an OutputStream the chunk is refused. The exception ends the render
					// loop, and the audio is discarded with only a log entry.
					if (outStream != null)
					{
						byteOut.write(bytes, 0, bytes.length);
						fileSize += bytes.length;
					}
					else
					{
						throw new Exception ("Writer.printStream - outStream is null!");
					}
				} 
				catch (java.lang.NullPointerException e)
				{
					logException(e);	
				}
				catch (Exception e) 
				{
					logException(e);
					throw e;
				}
			}
		}
		
		/**
		 * For an instance of Streaming it does nothing
		 */
		public void stop()
		{
		}
		
		/**
		 * Set the parameters of synthesis
		 * @param params the parameters to store
		 */
		public void setParams(TTSParams params)
		{
			// The parameters are copied, so setters called after the request do not change the
			// header of this synthesis.
			this.parameters = new TTSParams(params);
		}
	
		/**
		 * For streaming an instance of Writer does nothing
		 */
		
		public void setEvent(String evt) throws RemoteException
		{
	
		}
	
		/**
		 * Method that is called by the server to perform actions like start or stop receiving data
		 */
	  
		public void setEvent(int code) throws RemoteException
		{
			switch(code)
			{
				case 0: // start receiving data
					//Sounding system is busy, I wait
					if (alive == true)
					{
						synchronized(this)
						{
							try 
							{
								this.wait(500);
							} 
							catch (InterruptedException e) {}
						}
					}
				{
					fileSize=0;
					// alive stays true until the stream has been written and closed;
					// streaming(text, false) waits on it.
					alive = true;
					new Thread()
					{
						public void run ()
						{
							byte[] buffer = null;
							try
							{
								for (buffer=null; (buffer = server.getOutBuffer(streamingCode)) == null; );
							}
							catch (RemoteException e)
							{
								buffer = null;
							}
							// A fresh in-memory buffer is used for each synthesis, created once
							// the first poll has returned.
							byteOut = new ByteArrayOutputStream();
							
							while (buffer != null)
							{
								try
								{
									renderData(buffer);
									buffer = server.getOutBuffer(streamingCode);
								}
								catch (RemoteException e)
								{
									logException(e);
									for (int i = 0 ; i < listeners.size() ; i++)
									{
										listeners.get(i).onError(new TTSEngineClientEvent (this, TTSEngineClientEvent.Reasons.AUDIOERROR));
									}
									buffer = null;
								}
								catch (java.lang.NullPointerException e)
								{
									break;
								}
								catch (Exception e)
								{
									logException(e);
									buffer = null;
								}
							}
							try
							{
								// The header has to come first, which is why the data was held
								// back until its size was known.
								outStream.write(getWaveHeader(fileSize, parameters));
								byteOut.flush();
								byte[] tmpBytes = byteOut.toByteArray();
								outStream.write(tmpBytes, 0, tmpBytes.length);
								byteOut.close();
								byteOut = null;
								outStream.close();
							}
							catch (IOException e)
							{
								logException(e);
							}
							catch (java.lang.NullPointerException e)
							{
								logException(e);
							}
							alive = false;
							// Wakes streaming(text, false), which waits on the client while alive
							// is true.
							synchronized(client)
							{
								client.notify();
							}
							
							for (int i = 0 ; i < listeners.size() ; i++)
							{
								listeners.get(i).onEvent(new TTSEngineClientEvent(this, TTSEngineClientEvent.Reasons.AUDIOEND));
							}
						}						
					}.start();
					
                    for (int i = 0 ; i < listeners.size() ; i++)
					{
						listeners.get(i).onEvent(new TTSEngineClientEvent(this, TTSEngineClientEvent.Reasons.AUDIOSTART));
					}
				}
				    break;
				//other events are ignored
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
				case 20:
				case 21:
				case 22:
				case 23:
				case 100:
				case 113:
					break;
				default:
					Logging.log("Event unknown: " + code, className, isLogging);
					break;
			}
		}
	}
	
	
        /**
         * This class manages incoming data from the server and performs sound card settings.
         * Can play sound on the sound card of the local machine where TTSEngineClientRMI is running.
         */
	class Player extends Consumer
	{
		/**
		 * This player is used when remote events are on: the server calls setEvent on the exported
		 * object. Each start spawns one thread that pulls chunks straight into the sound line.
		 */
		private static final long serialVersionUID = -6854348986458143006L;
		private SourceDataLine line = null;
	
		public Player(Object client) throws RemoteException
		{
			super(client);
		}
	
                /**
                 * Play out data through the sound card
                 */
		protected synchronized void renderData(byte[] buffer) throws Exception
		{
			try
			{
				// setEvent(0) opens the line before the thread starts. A chunk that arrives
				// without an open line is logged and dropped.
				line.write(buffer, 0, buffer.length);
			}
			catch (java.lang.NullPointerException e)
			{
				Logging.log(e.getMessage(), className, true);
			}
			catch (Exception e)
			{
				Logging.log(e.getMessage(), className, true);
				throw e;
			}
		}
		/**
		 * Stop the playing
		 */
		public void stop()
		{
			if (line != null)
			{
				line.stop();
				line.flush();
			}
		}
		
                /** Initialize the local sound playing */
		public synchronized void openLine() throws Exception
		{
			// The line is always opened for 16-bit signed little-endian samples at the current
			// frequency and channel count. A non-numeric frequency throws, and setEvent(0) then
			// reports AUDIOERROR.
			AudioFormat format = new AudioFormat(Float.parseFloat(getFrequency()) , 16, getChannels(), true, false);
			if (line != null)
			{
				line.close();
			}
			line = AudioSystem.getSourceDataLine(format);
			line.open(format);
			while (! line.isOpen())
			{
			}
			line.start();
		}
		
                /** Close sound management */
		public synchronized void closeLine()
		{
			// drain lets the written samples finish playing before the line is stopped.
			if (line.isActive())
			{
				line.drain();
				line.stop();
			}
		}
	
		
                /** For an instance of player it does nothing */
		public void setEvent(String evt) throws RemoteException
		{
			
		}

                /** Method called by the server to perform actions like start or stop data receiving */
		public void setEvent(int code) throws RemoteException 
		{
			switch(code)
			{
				case 0: // start playing
					//Sounding system is busy, I wait
					if (alive == true)
					{
						// A start that arrives while the previous playback is alive waits on this
						// Player until that playback's thread notifies it.
						synchronized(this)
						{
							try 
							{
								this.wait();
							} 
							catch (InterruptedException e) 
							{
								logException(e);
							}
						}
					}
					try 
					{
						openLine();
					} 
					catch (Exception e) 
					{
						logException(e);
						for (int i = 0 ; i < listeners.size() ; i++)
						{
							listeners.get(i).onError(new TTSEngineClientEvent(this, TTSEngineClientEvent.Reasons.AUDIOERROR));
						}
						break;
					}
					alive = true;
					new Thread()
					{
						public void run ()
						{
							byte[] buffer = null ;
							try
							{
								for (buffer=null;(buffer = server.getOutBuffer(playerCode)) == null; );
							}
							catch (RemoteException e)
							{
								buffer = null;
							}
							// After the first chunk, a null from the server marks the end of the
							// synthesis.
							while (buffer != null)
							{
								try
								{
									renderData(buffer);
									buffer = server.getOutBuffer(playerCode);
								}
								catch (Exception e) 
								{
									logException(e);
									for (int i = 0 ; i < listeners.size() ; i++)
									{
										listeners.get(i).onError(new TTSEngineClientEvent(this, TTSEngineClientEvent.Reasons.AUDIOERROR));
									}
									buffer = null;
								}	
								
							}
							// alive is cleared and a waiting start is released before the line is
							// drained. The client is then notified, which can wake a wait on the
							// TTSEngineClientRMI monitor.
							alive = false;
							synchronized(Player.this)
							{
								Player.this.notify();
							}
							closeLine();
							
							synchronized(client)
							{
								client.notify();
							}
							
							for (int i = 0 ; i < listeners.size() ; i++)
							{
								listeners.get(i).onEvent(new TTSEngineClientEvent(this, TTSEngineClientEvent.Reasons.AUDIOEND));
							}
						}
					}.start();
					
                    for (int i = 0 ; i < listeners.size() ; i++)
					{
						listeners.get(i).onEvent(new TTSEngineClientEvent(this, TTSEngineClientEvent.Reasons.AUDIOSTART));
					}
					break;
				//other events are ignored
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
				case 20:
				case 21:
				case 22:
				case 23:
				case 100:
				case 113:
					break;
				default:
					Logging.log("Event unknown: " + code, className, isLogging);
					break;
			}
		}
	}
	
	/**
	 * A compatible server returns chunks of the requested size. With an older server only the call
	 * without a size is used, and bufferSize is ignored.
	 */
	private byte[] getBuffer(String playerCode, int bufferSize) throws  RemoteException
	{
		if (bCompatibleVersion)
		{
			return server.getOutBuffer(playerCode, bufferSize);
		}
		else
		{
			return server.getOutBuffer(playerCode);
		}
	}
	
        /**
         * This class manages incoming data from the server and performs sound card settings.
         * Can play sound on the sound card of the local machine where TTSEngineClientRMI is running.
         */
	class PlayerNew extends Consumer
	{
		/**
		 * This player is used when remote events are off. A single long-lived Sound thread,
		 * started here, consumes start (0) and stop (1) codes from the events queue. For each
		 * playback it starts a Reader thread and a Sender thread. The Reader pulls samples from
		 * the server into playableBufferQueue; the Sender writes them to the sound line.
		 * exitHandle sets stopSoundThread to end the Sound thread.
		 */
		private static final long serialVersionUID = 2315947100273082081L;
		private SourceDataLine line = null;
		Thread sendSamplesToSoundSystem = null;
		Thread readSamplesFromServer = null;
		private int counter = 0;
		private int readSampleFromServerCounter = 0;
		/** Queue containing all the playing events in the correct sequence */
		private ConcurrentLinkedQueue<Integer> events = new ConcurrentLinkedQueue<Integer>();
		/** Queue containing already computed samples and ready to be played out to the soundcard */
		private ConcurrentLinkedQueue<PlayableBuffer> playableBufferQueue = new ConcurrentLinkedQueue<PlayableBuffer>();
		volatile boolean stopSoundThread = false;
		Thread sound = null;
		private FileOutputStream fos = null;
		private int audioBufferSize = 0;
		
		public PlayerNew(Object client) throws RemoteException
		{
			super(client);
			sound = new Thread(new Sound(), "SoundingSystem");
			sound.start();
		}
	
                /**
                 * Play out data through the sound card
                 */
		protected void renderData(byte[] buffer) throws Exception
		{
			// Only the Sender thread calls this, which is why it is not synchronized. If the line
			// is not open, the NullPointerException is logged and the chunk is dropped.
			try
			{
				line.write(buffer, 0, buffer.length);
				counter += buffer.length;
				Logging.log("Inviati " + buffer.length + " su sound blaster  ====  Totali: " +  counter,
						className,
						debug);
			}
			catch (java.lang.NullPointerException e)
			{
				Logging.log(e.getMessage(), className, true);
			}
			catch (Exception e)
			{
				Logging.log(e.getMessage(), className, true);
				throw e;
			}
		}
		/**
		 * Stop the playing
		 */
		public void stop()
		{
			// stop and flush discard what the line still holds. The Sender thread keeps running
			// until the Reader sets endStream.
			if (line != null)
			{
				Logging.log("Chiamo la stop ", className, debug);
				line.stop();
				line.flush();
			}
		}
		
                /** Initialize the local sound playing */
		public synchronized void openLine() throws Exception
		{
			// The line always plays 16-bit signed little-endian samples at the current frequency
			// and channel count. A non-numeric frequency throws here, and the Sound thread reports
			// AUDIOERROR.
			AudioFormat format = new AudioFormat(Float.parseFloat(getFrequency()) , 16, getChannels(), true, false);
			if (line != null)
			{
				line.close();
				if (null != fos)
				{
					fos.close();
				}
				fos = null;
			}
			counter = 0;
			line = AudioSystem.getSourceDataLine(format);
			
			if (bCompatibleVersion)
			{
				
				Logging.log("Frame size: " + format.getFrameSize(), className, debug);
				Logging.log("Max buffer size: " + line.getBufferSize(), className, debug);
				Logging.log("format.getFrameSize() * Math.round(format.getSampleRate() / 10) = " + 
						format.getFrameSize() * Math.round(format.getSampleRate() / 10) * format.getChannels(), className, debug);
				// The line buffer holds about a tenth of a second. Example: 16000 Hz mono with
				// 2-byte frames gives 2 x 1600 x 1 = 3200 bytes. The same size is asked of the
				// server for each chunk through getBuffer.
				audioBufferSize = format.getFrameSize() * Math.round(format.getSampleRate() / 10) * format.getChannels();
				line.open(format, audioBufferSize);
			}
			else
			{
				line.open(format);
			}
			while (! line.isOpen())
			{
			}
			line.start();
		}
		
                /** Close sound management */
		public synchronized void closeLine()
		{
			// drain blocks until every written sample has been played, so the AUDIOEND sent after
			// closeLine follows the end of the audible output.
			if (line.isActive()) 
			{
				line.drain();
				line.stop();
				if (debug)
				{
					Logging.log("Chiamata la drain e stop", className, debug);
				}
			}
		}
	
		
                /** For an instance of player it does nothing */
		public void setEvent(String evt) throws RemoteException
		{
			
		}

                /** Method called by the server to perform actions like start or stop data receiving */
		public void setEvent(int code) throws RemoteException 
		{
			switch(code)
			{
				case 0: // start playing
				{
					// Start requests are only queued, so the Sound thread begins a new playback
					// only after the previous one has ended.
					events.add(0);
					break;
				}
				case 1: // stop playing
				{
					// A stop drops any queued starts and every buffered sample, so nothing that
					// was pending is played after it. The 1 stays in the queue until the Sender
					// thread finishes and removes it.
					events.clear();
					events.add(1);
					playableBufferQueue.clear();
					break;
				}
				//other events are ignored
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
				case 20:
				case 21:
				case 22:
				case 23:
				case 100:
				case 113:
					break;
				default:
					Logging.log("Event unknown: " + code, className, isLogging);
					break;
			}
		}
		
		class Sound implements Runnable
		{
			public void run()
			{
				PipeOutput writeStream = null;
				PipeInput readStream = null;
				do
				{
					try
					{
						// The 10 ms timeout turns this wait into a poll of the event queue.
						synchronized (events)
						{
							events.wait(10);
						}
						Integer e = null;
						while (! events.isEmpty())
						{
							e = events.peek();
	            			// A stop is only peeked here. It stays at the head of the queue,
	            			// holding back any later start, until the Sender removes it at the end
	            			// of playback or no Sender is running.
	            			if (! e.equals(1))
	            			{
			            		e = events.poll();
	    						if (e.equals(0))
	    						{
	    							// A start that arrives while the previous playback is still
	    							// alive blocks here. PipeOutput notifies this Sound object at
	    							// the end of that playback, which releases the wait.
	    							if (alive == true)
	    							{
	    								synchronized(this)
	    								{
	                            			Logging.log("is alive: prima del wait() ", className, debug);
	    									try 
	    									{
	    										this.wait();
	    									} 
	    									catch (InterruptedException ie) 
	    									{
	    										logException(ie);
	    									}
	                            			Logging.log("is alive: dopo del wait() ", className, debug);
	    								}
	    							}
	    							try 
	    							{
	    								openLine();
	                        			Logging.log("openLine() ", className, debug);
	    							} 
	    							catch (Exception ex) 
	    							{
	    								logException(ex);
	    								for (int i = 0 ; i < listeners.size() ; i++)
	    								{
	    									listeners.get(i).onError(new TTSEngineClientEvent(this, TTSEngineClientEvent.Reasons.AUDIOERROR));
	    								}
	    								// If the line cannot be opened, the start is dropped and
	    								// this pass over the queue ends.
	    								break;
	    							}
	    							alive = true;
	    							writeStream = new PipeOutput("Sender", this);
	    							sendSamplesToSoundSystem = new Thread(writeStream, "Sender");
		    						readStream = new PipeInput("Reader", writeStream);
		    						readSamplesFromServer = new Thread(readStream, "Reader");
		    						// The Sender keeps a handle on the Reader thread so that its
		    						// buffering wait can end once the Reader has finished, even if
		    						// fewer than bufferingSize chunks arrived.
		    						writeStream.setReaderHandle(readSamplesFromServer);// serve per allinearmi al buffering del reader
		    						readSamplesFromServer.start();
		    						sendSamplesToSoundSystem.start();
	    							for (int i = 0 ; i < listeners.size() ; i++)
	    							{
	    								listeners.get(i).onEvent(new TTSEngineClientEvent(this, TTSEngineClientEvent.Reasons.AUDIOSTART));
	    							}
	    						}
	            			}
	            			else
	            			{
	            				// Each pass with a stop pending and the Sender still running
	            				// increments the Reader's stop counter. Once that exceeds
	            				// stopTimeout, a Reader still waiting for its first chunk stops
	            				// the server and gives up.
	            				if ((null != sendSamplesToSoundSystem) && (sendSamplesToSoundSystem.isAlive()))
	            				{
									Logging.log("waiting stop...", className, debug);
	            					readStream.waitingStop();
	            				}
	            				else
	            				{
		                			// With no Sender running, the stop has nothing to end and is
		                			// discarded.
		                			e = events.poll();
	            				}
	            			}
	    					synchronized (events)
	    					{
	    						events.wait(10);
	    					}
						}
					}
					catch (InterruptedException e)
					{
						logException(e);
					}
				}
				while (! stopSoundThread);
			}
		}
		
		class PlayableBuffer
		{
			private byte[] playableBuffer = null;
			public int length = 0;
			
			/**
			 * A zero-length chunk keeps a null array and a length of 0.
			 */
			public PlayableBuffer(byte[] playableBuffer)
			{
				int dim = playableBuffer.length;
				if (dim > 0)
				{
					this.playableBuffer = new byte[dim];
					System.arraycopy(playableBuffer, 0, this.playableBuffer, 0, dim);
				}
				this.length = dim;
			}
			
			public byte[] getBuffer()
			{
				return playableBuffer;
			}
		}
		
		class PipeIO
		{
			String name;
		 
			public PipeIO(String id)
			{
				name = id;
			}
		}

		/**
		 * This is the Reader thread. It polls the server for the first chunk, queues every chunk
		 * until the server returns null, and finally tells the Sender that the stream has ended.
		 */
		class PipeInput extends PipeIO implements Runnable
		{
		    PipeOutput po = null;
		    private int stopTimeoutIterationCounter = 0;
		    private int readTimeoutIterationCounter = 0;
		    
		    public PipeInput(String id, PipeOutput po)
		    {
		    	super(id);
		    	this.po = po;
		    }

		    public void waitingStop()
		    {
		    	// Called by the Sound thread once for each pass in which a stop is waiting. The
		    	// polling loop in run reads this counter.
		    	stopTimeoutIterationCounter++;
		    }
		    
		    public void run()
		    {
				byte[] buffer = null;
				readSampleFromServerCounter = 0;
		        
				try
				{
					for (buffer = null; (buffer = getBuffer(playerCode, audioBufferSize)) == null; )
					{
		        		try
						{
							Thread.sleep(10);
						}
						catch (InterruptedException e)
						{
			    	  		logException(e);
						}
						Logging.log("Sto aspettando i campioni - isReading = " + Boolean.toString(server.isReading(playerCode)), className, debug);
						// When either counter passes its limit, a check is made. Example with
						// readTimeout at 25: after 26 empty polls of at least 10 ms each (roughly
						// a quarter of a second) the read counter resets. The loop then stops the
						// server and gives up only if a stop is pending or the server reports that
						// it is no longer reading. Otherwise another round of polling starts.
						if ((stopTimeoutIterationCounter > stopTimeout) || (readTimeoutIterationCounter > readTimeout))
						{
							Logging.log("Timeout di polling su getOutBuffer - read counter: " + readTimeoutIterationCounter + " - " +
											"stop counter: " + stopTimeoutIterationCounter,
											className, 
											debug);
							readTimeoutIterationCounter = 0;
							if ((stopTimeoutIterationCounter != 0) || (! server.isReading(playerCode)))
							{
								stopTimeoutIterationCounter = 0;
								server.stop(playerCode);
								break;
							}
						}
						else
						{
			        		// The read timeout only counts while no stop is pending.
			        		if (stopTimeoutIterationCounter == 0) readTimeoutIterationCounter ++;
						}
		        	}
				}
				catch (RemoteException e)
				{
					buffer = null;
				}
				readTimeoutIterationCounter = 0;
				stopTimeoutIterationCounter = 0;
				if ((debug) && (buffer != null))
				{
	            	Logging.log("Dopo  server.getOutBuffer(playerCode);", className, debug);
	            }
				// A null chunk from the server marks the end of the synthesis.
				while (buffer != null)
				{
					try
					{
						// PlayableBuffer copies the chunk, so the queued data does not share the
						// array returned by the server call.
						playableBufferQueue.add(new PlayableBuffer(buffer));
						try
						{
							// The 10 ms pause paces the calls to the server between chunks.
							Thread.sleep(10);
						}
						catch (InterruptedException e)
						{
							logException(e);
						}
						Logging.log("Scritti " + buffer.length + " su coda playableBufferQueue - Totali: " +  (readSampleFromServerCounter += buffer.length),
								className,
								debug);
	                    Logging.log("Prima di server.getOutBuffer(playerCode);", className, debug);
				        buffer = getBuffer(playerCode, audioBufferSize);
		                Logging.log("Dopo  server.getOutBuffer(playerCode);", className, debug);
					}
					catch ( Exception e )
					{
						logException(e);
						buffer = null;
					}
    			}
		        // This line is reached on a normal end, on a failure and on a timed-out first
		        // poll, so in every case the Sender can leave its loop.
		        po.setEndStream();
            	Logging.log("Setting 'endStream' done", className, debug);
		    }
		}
		 
		/**
		 * This is the Sender thread. It writes queued chunks to the sound line until the Reader
		 * has set endStream. It then drains the line, releases the waiting Sound thread, reports
		 * AUDIOEND, removes a pending stop and marks the player idle.
		 */
		class PipeOutput extends PipeIO implements Runnable
		{
		    private Sound sound;
		    private boolean endStream = false;
		    private Thread readerHandle;
			private boolean bFirstTime = true;
		    
		    public void setEndStream()
		    {
		    	endStream = true;
		    }
		    
		    public void setReaderHandle(Thread readSamplesFromServer)
		    {
		    	readerHandle = readSamplesFromServer;
		    }
		    
		    public PipeOutput(String id, Sound sound)
		    {
		    	super(id);
		        this.sound = sound;
		        // In debug mode, every playback overwrites Player.raw in the working directory
		        // with the raw samples sent to the line.
		        if (debug)
		        {
        			try
					{
						// in debug mode the played samples are also dumped to a raw file
						fos = new FileOutputStream(new File(System.getProperty("user.dir") + "/Player" + ".raw"));
					}
					catch (FileNotFoundException e1)
					{
						e1.printStackTrace();
					}
		        }
		    }
		    
		    public void run()
		    {
		         do
		         {
			         try
					{
			        	 byte[] samples = null;
		        	 	synchronized (playableBufferQueue)
		        	 	{
		        	 		// The 10 ms timeout turns this wait into a poll of the sample queue.
		        	 		playableBufferQueue.wait(10);
		        	 	}
	        	 		// Before draining, the queue is given the chance to refill if it has run
	        	 		// low, to avoid gaps in the output.
	        	 		waitingBuffering();
	        	 		while (! playableBufferQueue.isEmpty())
	        	 		{
	        	 			Logging.log("playableBufferQueue.size() = " + playableBufferQueue.size(), className, debug);

							// A stop can clear the queue between the isEmpty check and the poll.
							// poll then returns null, and the NullPointerException that follows
							// ends the loop, which is how a stop ends playback here.
							samples = playableBufferQueue.poll().getBuffer();
		        	 		renderData(samples);
	        				if (debug)
	        				{
	        					fos.write(samples, 0, samples.length);
	        				}
		        	 		try
		        	 		{
		        	 			Thread.sleep(10);
		        	 		}
		        	 		catch (InterruptedException e)
		        	 		{
		        	 			logException(e);
		        	 		}
		    			}
					}
					catch (IOException e)
					{
						// Any failure ends playback the same way as the end of the stream.
						break;
					}
	    			catch (NullPointerException e)
	    			{
	    				break;
	    			}
					catch (Exception e)
					{
						break;
	    			}
		         }
		         while ((! endStream));
		         // The line is drained before the Sound thread is released, so the next start
		         // reopens the line only after this playback has played out.
		         closeLine();
    				synchronized(sound)
				    {
		              	sound.notify();
				    }
					
					for (int i = 0 ; i < listeners.size() ; i++)
					{
						listeners.get(i).onEvent(new TTSEngineClientEvent(this, TTSEngineClientEvent.Reasons.AUDIOEND));
					}
					
    				// A stop left at the head of the queue is consumed here, which lets the Sound
    				// thread move on to later starts.
    				Integer e = events.peek();
					if ((e != null) && (e.intValue() == 1))
					{
		    			e = events.poll();
            			Logging.log("Stop eseguita", className, debug);
					}

					alive = false;
					endStream = false;
					if (debug)
					{
		    			if (null != fos)
						{
		    				try {
								fos.close();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}
		    			fos = null;
					}
		    }
			
			private void waitingBuffering()
			{
				Logging.log("playableBufferQueue.size() = " + playableBufferQueue.size(), className, debug);
				// Buffering only happens when the queue holds fewer than half of bufferingSize
				// chunks. It then waits until the queue holds bufferingSize chunks or the Reader
				// has ended. Example with bufferingSize 8: with 3 chunks queued it waits for 8;
				// with 4 it plays on. With bufferingSize 1 the half is 0, so it never waits.
				if (playableBufferQueue.size() < (bufferingSize / 2))
				{
					while (readerHandle.isAlive() && playableBufferQueue.size() < bufferingSize)
					{
						Logging.log("Waiting buffering...", className, debug);
						try
						{
							Thread.sleep(10);
						}
						catch (InterruptedException e)
						{
							// On interruption, buffering stops and whatever is queued is played.
							return;
						}
					}
				}
			}
		}
	
	}
	
	
	/**
	 * Get TreeModel of a voice as a Java TreeModel
	 * @param voice the String referring to the voice to get info from
	 * @return the TreeModel associated to voice
	 */
	public TreeModel GetSpeechAtomTree(String voice) throws Exception
	{
		return getSpeechAtomTree(voice);
	}
	
	/**
	 * Get TreeModel of a voice as a Java TreeModel
	 * @param voice the String referring to the voice to get info from
	 * @return the TreeModel associated to voice
	 */
	public TreeModel getSpeechAtomTree(String voice) throws Exception
	{
		try
		{
			// Registers the player on first use but, unlike read, does not reset default
			// attributes.
			if (playerCode == null)
			{
				player = getPlayer();
				playerCode = initTTSInstanceAndMonitor(player, false);
			}
			return server.GetSpeechAtomTree(voice, playerCode);
		}
    	catch (Exception e)
    	{
    		logException(e);
    		if (!isaTTSException(e))
			{
		    	isConnected = false;
				if (doResynch)
				{
					resynchServer();
					resetConsumersAndCodes();
					try 
					{
						if (playerCode == null)
						{
							player = getPlayer();
							playerCode = initTTSInstanceAndMonitor(player, false);
						}
						return server.GetSpeechAtomTree(voice, playerCode);
					}
					catch (Exception ge)
					{
						logException(ge);
						resetConsumersAndCodes();
						throw new Exception (ge.getMessage());
					}
				}
				else
				{
					throw new Exception (e.getMessage());
				}
			}
			else
			{
				throw new Exception (e.getMessage());
			}
    	}
	}
	
	/**
	 * Get gain value for each GrahicEQBand specified.
	 * @param GraphicEQBand the array containing the band values
	 * @return an array of float (value of GraphicEQBand) to add to the signal.
	 */
	public float[] getGraphicEQBand(int[] GraphicEQBand) throws Exception
	{
		
		float[] graphicEQBand = new float[30];
		try
		{
			if (null == playerCode)
			{
				player = getPlayer();
				playerCode = initTTSInstanceAndMonitor(player, false);
			}
			graphicEQBand = server.getGraphicEQBand(GraphicEQBand, playerCode);
		}
		catch (Exception e) // RMI Exception
		{
			logException(e);
			if (isaTTSException(e))
			{
				throw new Exception(e.getMessage());
			}
			isConnected = false;
			if (doResynch)
			{
				resynchServer();
				resetConsumersAndCodes();
				try
				{
					if (null == playerCode)
					{
						player = getPlayer();
						playerCode = initTTSInstanceAndMonitor(player, false);
					}
					graphicEQBand = server.getGraphicEQBand(GraphicEQBand, playerCode);
				}
				catch (Exception ge)
				{
					logException(ge);
					resetConsumersAndCodes();
					throw new Exception (ge.getMessage());
				}
			}
			else
			{
				throw new Exception (e.getMessage());
			}
		}
		return graphicEQBand;
	}
	
	/**
	 * Reset the graphic equalizer on the server.
	 * @throws Exception
	 */
	public void resetGraphicEQ() throws Exception
	{
		try
		{
			if (null == playerCode)
			{
				player = getPlayer();
				playerCode = initTTSInstanceAndMonitor(player, false);
			}
			server.resetGraphicEQ(playerCode);
		}
		catch (Exception e) // RMI Exception
		{
			logException(e);
			if (isaTTSException(e))
			{
				throw new Exception(e.getMessage());
			}
			isConnected = false;
			if (doResynch)
			{
				resynchServer();
				resetConsumersAndCodes();
				try
				{
					if (null == playerCode)
					{
						player = getPlayer();
						playerCode = initTTSInstanceAndMonitor(player, false);
					}
					server.resetGraphicEQ(playerCode);
				}
				catch (Exception ge)
				{
					logException(ge);
					throw new Exception (ge.getMessage());
				}
			}
			else
			{
				throw new Exception (e.getMessage());
			}
		}
	}

	/**
	 * Set new gain values for the specified bands.
	 * @param GraphicEQBand An array containing the band index to set.
	 * @param Gain An array containing the new gain values to set.
	 * @throws Exception
	 */
	
	public void setGraphicEQBand(int[] GraphicEQBand, float[] Gain) throws Exception
	{
		try
		{
			// The bands are also stored in params, and the preset is cleared, so later saves send
			// these bands.
			params.setGraphicEQBand(GraphicEQBand);
			params.setGraphicEQGain(Gain);
			/**
			 * It's possible to send to the server a graphicEQ band or a preset, but not of the two
			 */
			params.setGraphicEQPreset(null);
			if (playerCode == null)
			{
				player = getPlayer();
				playerCode = initTTSInstanceAndMonitor(player, false);
			}
			server.setGraphicEQBand(GraphicEQBand, Gain, playerCode);
		}
		catch (Exception e) // RMI Exception
		{
			logException(e);
			if (isaTTSException(e))
			{
				throw new Exception(e.getMessage());
			}
			isConnected = false;
			if (doResynch)
			{
				resynchServer();
				try
				{
					if (playerCode == null)
					{
						player = getPlayer();
						playerCode = initTTSInstanceAndMonitor(player, false);
					}
					server.setGraphicEQBand(GraphicEQBand, Gain, playerCode);
				}
				catch (Exception ge)
				{
					logException(ge);
					throw new Exception (ge.getMessage());
				}
			}
			else
			{
				throw new Exception (e.getMessage());
			}
		}
	}

	/**
	 * Set the GraphicEQPreset to all the bands.
	 * @param GraphicEQPreset A string containing the preset to apply. 
	 * @throws Exception
	 */
	public void setGraphicEQPreset(String GraphicEQPreset) throws Exception
	{
		try
		{

			// The preset is stored in params, so saves send it from now on.
			params.setGraphicEQPreset(GraphicEQPreset);
			if (playerCode == null)
			{
				player = getPlayer();
				playerCode = initTTSInstanceAndMonitor(player, false);
			}
			server.setGraphicEQPreset(GraphicEQPreset, playerCode);
		}
		catch (Exception e) // RMI Exception
		{
			logException(e);
			if (isaTTSException(e))
			{
				throw new Exception(e.getMessage());
			}
			isConnected = false;
			if (doResynch)
			{
				resynchServer();
				resetConsumersAndCodes();
				try
				{
					if (playerCode == null)
					{
						player = getPlayer();
						playerCode = initTTSInstanceAndMonitor(player, false);
					}
					server.setGraphicEQPreset(GraphicEQPreset, playerCode);
				}
				catch (Exception ge)
				{
					logException(ge);
					throw new Exception (ge.getMessage());
				}
			}
			else
			{
				throw new Exception (e.getMessage());
			}
		}
	}

	
	/**
	 * Get the list of the supported graphicEQ presets.
	 * @return an array of the PRESETS.
	 */
	
	public String[] getGraphicEQPreset() throws Exception
	{
		String[] arrGraphicEQPreset = new String[20];
		if( bInitialization == true && isConnected == false)
		{
			return new String[1];
		}

		try 
		{
			arrGraphicEQPreset = server.getGraphicEQPreset();
		}  
		catch (Exception e) // RMI Exception
		{
			logException(e);
			if (isaTTSException(e))
			{
				throw new Exception(e.getMessage());
			}
			isConnected = false;
			if (doResynch)
			{
				resynchServer();
				resetConsumersAndCodes();
				try
				{
					arrGraphicEQPreset = server.getGraphicEQPreset();
				}
				catch (Exception ge)
				{
					logException(ge);
					throw new Exception (ge.getMessage());
				}
			}
			else
			{
				throw new Exception (e.getMessage());
			}
		}
		return arrGraphicEQPreset;
	}
	
	/**
	 * Retreive an ArrayList of String Phoneme for a particular language
	 * @param language as ISO code
	 * @return ArrayList of String that represent the Phoneme related to the language.
	 */
	
	public ArrayList <String> getPhonemeArrayList(String language) throws Exception
	{
		try
		{
			if (playerCode == null)
			{
				player = getPlayer();
				playerCode = initTTSInstanceAndMonitor(player, false);
			}
			return server.getPhonemeList(language, playerCode);
		}
		catch (Exception e)
		{
			logException(e);
			if (! isaTTSException(e))
			{
				isConnected = false;
				if (doResynch)
				{
					resynchServer();
					resetConsumersAndCodes();		
					try
					{
						if (playerCode == null)
						{
							player = getPlayer();
							playerCode = initTTSInstanceAndMonitor(player, false);
						}
						return server.getPhonemeList(language, playerCode);
					}
					catch (Exception ge)
					{
						logException(ge);
						resetConsumersAndCodes();
						throw new Exception (ge.getMessage());
					}
				}
				else
				{
					throw new Exception (e.getMessage());
				}
			}
			else
			{
				throw new Exception (e.getMessage());
			}
		}
	}
	
	/**
	 * Retrieve a Map of Phonemes for a particular language
	 * with the features of each single phone
	 * @param language
	 * @return Map of the phonemes with their features
	 */
	public Map getPhonemeMap(String language) throws Exception
	{
		try
		{
			if (playerCode == null)
			{
				player = getPlayer();
				playerCode = initTTSInstanceAndMonitor(player, false);
			}
			return server.getPhonemeMap(language, playerCode);
		}
		catch (Exception e)
		{
			logException(e);
			if (! isaTTSException(e))
			{
				isConnected = false;
				if (doResynch)
				{
					resynchServer();
					resetConsumersAndCodes();		
					try
					{
						if (playerCode == null)
						{
							player = getPlayer();
							playerCode = initTTSInstanceAndMonitor(player, false);
						}
						return server.getPhonemeMap(language, playerCode);
					}
					catch (Exception ge)
					{
						logException(ge);
						throw new Exception (ge.getMessage());
					}
				}
				else
				{
					throw new Exception (e.getMessage());
				}
			}
			else
			{
				throw new Exception (e.getMessage());
			}
		}
	}
	
	/**
	 * Get an array of Objects containing every flavor of a voice.
	 * @param voice the name of the voice to query
	 * @return Object[] with every flavor of the voice specified.
	 */
	
	public Object[] getVoiceFlavours(String voice) throws Exception
	{
		try
		{
			if (playerCode == null)
			{
				player = getPlayer();
				playerCode = initTTSInstanceAndMonitor(player, false);
			}
			return server.getVoiceFlavours(voice, playerCode);
		}
		catch (Exception e)
		{
			logException(e);
			if (! isaTTSException(e))
			{
				isConnected = false;
				if (doResynch)
				{
					resynchServer();
					resetConsumersAndCodes();		
					try
					{
						if (playerCode == null)
						{
							player = getPlayer();
							playerCode = initTTSInstanceAndMonitor(player, false);
						}
						return server.getVoiceFlavours(voice, playerCode);
					}
					catch (Exception ge)
					{
						logException(ge);
						throw new Exception (ge.getMessage());
					}
				}
				else
				{
					throw new Exception (e.getMessage());
				}
			}
			else
			{
				throw new Exception (e.getMessage());
			}
		}
	}
  	
  	/**
     * Retrieve the names of the currently installed styles and their descriptions.
     *  
     * @return An array containing all the styles.
     */
  	public String[] getStyles() throws Exception
  	{
    	/**
         * While not connected during initialization, a placeholder value is returned
         */
      	if (bInitialization == true && isConnected == false)
    	{	    		
      		String [] styles = new String [1];
    		styles[0] = "No Style";
    		return styles;
    	}
      	
      	try
      	{
      		return server.GetStyles();
      	}
      	catch (Exception e)
      	{
      		logException(e);
			if (! isaTTSException(e))
			{
		    	isConnected = false;
				if (doResynch)
				{
					resynchServer();
					resetConsumersAndCodes();
					try
					{
						return server.GetStyles();
					}
			    	catch (Exception ge)
			    	{
			    		logException(ge);
			    		throw new Exception (ge.getMessage());
			    	}
				}
				else
				{
					throw new Exception (e.getMessage());
				}
			}
			else
			{
				throw new Exception (e.getMessage());
			}
      	}
  	}
  	
  	/**
     * Starts a synthesis whose audio is saved by the server, in a separate thread.
     *
     * @param text A string containing the text to synthesize.
     * @param audioDestinationName the name of the audio destination where the server should save the synth speech.
	 * @param audioDestinationDeviceName Name of the device where the output is to be sent.
     */
  	public void saveAudioOnServer(String text, String audioDestinationName, String audioDestinationDeviceName) throws Exception
  	{
  		// The server writes the audio itself. This client only registers the Writer, sends the
  		// equalizer state and runs the request on its own thread.
  		this.params.setAudioDestinationDeviceName(audioDestinationDeviceName);
  		this.params.setAudioDestinationName(audioDestinationName);
  		if (null == writerCode)
		{
			if (null == writer)
			{
				writer = new Writer(this);
			}
			writerCode = initTTSInstanceAndMonitor(writer, true);
	    	this.setDefaultAttributes();
		}
		
		/**
		 * It's possible to send to the server a graphicEQ band or a preset, but not of the two
		 */
		if (params.getGraphicEQPreset() == null)
		{
			server.setGraphicEQBand(params.getGraphicEQBand(), params.getGraphicEQGain(), writerCode);
		}
		else
		{
			server.setGraphicEQPreset(params.getGraphicEQPreset(), writerCode);
		}
  		// The thread receives the current server reference and a copy of params, so later changes
  		// on this client do not affect the running request.
  		new Thread(new SaveAudioOnServer(server, text, params, writerCode)).start();
  	}
  	
  	class SaveAudioOnServer implements Runnable
  	{
  		private TTSEngineServer server;
  		private String text;
  		private TTSParams params;
  		private String writerCode;
  		
  		
  		public SaveAudioOnServer(TTSEngineServer server, String text, TTSParams params, String writerCode)
  		{
  			this.server = server;
  			this.text = text;
  			this.params = new TTSParams(params);
  			this.writerCode = writerCode;
  		}
  		
  		public void run()
  		{
  			try 
  	    	{
  				// SAVESTART and SAVEEND bracket the blocking server call. Failures are reported as
  				// SAVEERROR events rather than thrown, since no caller is waiting for them.
  				for (int i = 0 ; i < listeners.size() ; i++)
  				{
  					listeners.get(i).onEvent(new TTSEngineClientEvent(this, TTSEngineClientEvent.Reasons.SAVESTART));
  				}
  				server.saveAudioOnServer(text, params, writerCode);
  				for (int i = 0 ; i < listeners.size() ; i++)
  				{
  					listeners.get(i).onEvent(new TTSEngineClientEvent(this, TTSEngineClientEvent.Reasons.SAVEEND));
  				}
  			}
  			catch (Exception e)
  			{
  				logException(e);
				if (isaTTSException(e))
				{
  					for (int i = 0 ; i < listeners.size() ; i++)
  					{
  						listeners.get(i).onEvent(new TTSEngineClientEvent(this, TTSEngineClientEvent.Reasons.SAVEERROR));
  					}
					return;
				}
				isConnected = false;
		    	if (! doResynch)
		    	{
  					for (int i = 0 ; i < listeners.size() ; i++)
  					{
  						listeners.get(i).onEvent(new TTSEngineClientEvent(this, TTSEngineClientEvent.Reasons.SAVEERROR));
  					}
		    		return;
		    	}
	    		try 
	    		{
					resynchServer();
				} 
	    		catch (Exception e1) 
	    		{
				}
				resetConsumersAndCodes();
				try
				{
					writerCode = initTTSInstanceAndMonitor(writer, true);
					// After a reconnect, the captured server reference belongs to the lost
					// connection, so the retry goes through the static field.
					TTSEngineClientRMI.server.saveAudioOnServer(text, params, writerCode);
				}
				catch (Exception ge)
				{
					logException(ge);
  					for (int i = 0 ; i < listeners.size() ; i++)
  					{
  						listeners.get(i).onEvent(new TTSEngineClientEvent(this, TTSEngineClientEvent.Reasons.SAVEERROR));
  					}
  	    			return; 
				}
  			}
  		}
  	}
  	
  	/**
  	 * Get a Player instance for synthesized speech
  	 * @return an instance of Player
  	 */
  	private Consumer getPlayer() throws Exception
  	{
  		// Created lazily: Player with events and PlayerNew without, matching what the constructor
  		// builds.
  		if (player == null)
  		{
  			if (bWithEvents)
  			{
  				player = new Player(this);
  			}
  			else
  			{
  				player = new PlayerNew(this);
  			}
  		}
  		return player;
  	}

	/**
	 * Main method.<br>
	 * You may use it to display the current version.
	 * @param args --version or -version for displaying the TTSEngineClient version 
	 */
	public static void main(String args[])
	{
		// Only --version, --ver, -version and -ver print the version; any other arguments do
		// nothing.
		if (args.length>0 && (args[0].compareTo("--version") == 0 || args[0].compareTo("--ver") == 0 || args[0].compareTo("-version") == 0 || args[0].compareTo("-ver") == 0))
		{
			System.out.println(TTSEngineClientConstDeclaration.TOOL_NAME + " - Version " + TTSEngineClientConstDeclaration.TOOL_VERSION);
			return;
		}
	}
	
	/**
	 * If client is not connected, try to re-connect to server
	 * @throws Exception
	 */
	public void resynchServer() throws Exception
	{
		// Looks up the server only when the connection is marked lost, which every caller does
		// first. A failed lookup throws from here; callers that make this call outside their inner
		// try pass that exception on with its original type.
		if (! isConnected())
		{
			fetchServer(url, port);
		}
	}
	
	public void initGUI() 
	{
		outputTextArea = new JTextArea(12, 40); 
		outpuTextAreaScroll = new JScrollPane(outputTextArea); 
		MyJFrame = new JFrame("LTTS client"); 
		MyJFrame.getContentPane().add(outpuTextAreaScroll); 
		MyJFrame.pack();
		MyJFrame.setVisible(true); 
		MyJFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}
	
	public void print(String text) 
	{
		long timestamp = System.currentTimeMillis();
		// initGUI must run first, because outputTextArea is only created there. The prefix is
		// milliseconds since the epoch.
		outputTextArea.append("[" + timestamp + "] " + text + "\n"); 
	}

	/**
	 * Sets the phonetic alphabet used for output transcriptions.
	 * @param alphabet String containing the name of the phonetic alphabet to use
	 */
	public void setPhoneticAlphabet(String alphabet)
	{
		params.setPhoneticAlphabet(alphabet);
	}
	
	/**
	 * Check if MP3 encoding is available on the server
	 * @return true if MP3 encoding is available, false otherwise
	 */
	public boolean mp3EncodingAvailable() throws Exception
	{
		boolean bAvailable = false;
		try 
		{ 
			bAvailable = server.mp3EncodingAvailable();
		}  
		catch (Exception e) // RMI Exception
		{
			logException(e);
			if (isaTTSException(e))
			{
				throw new Exception(e.getMessage());
			}
			isConnected = false;
			if (doResynch)
			{
				try 
				{
					resynchServer();
				} 
				catch (Exception e1) 
				{
					logException(e);
				}
				resetConsumersAndCodes();
				try
				{
					bAvailable = server.mp3EncodingAvailable();
				}
				catch (Exception ge)
			 	{
					logException(ge);
					// When reconnecting does not help, availability is reported as false rather
					// than thrown; engine errors are still thrown.
					return false;
			 	}
			}
			else
			{
				return false;
			}
		}
		return bAvailable;
	}
}
