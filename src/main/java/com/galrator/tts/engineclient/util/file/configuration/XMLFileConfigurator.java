package com.galrator.tts.engineclient.util.file.configuration;

import com.galrator.tts.engineclient.util.system.EnvironmentInformation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.InvalidPropertiesFormatException;
import java.util.Properties;

/**
 * Class for XML configuration files readind and writing with support for UTF-8 Charset. Implemented as singleton for 
 * a unique instance for entire library life.
 * 
 */
public class XMLFileConfigurator implements Configurator {

	/**
	 * All state is static, so every caller shares one property set and one pair of streams.
	 */
	private static Properties properties = new Properties();
	private static FileInputStream fis = null;
	private static FileOutputStream fos = null;
	private static Configurator uniqueInstance = null;

	/**
	 * The path is fixed once, when the class loads.
	 */
	private static String fileName = EnvironmentInformation.getHomeDirectory()+File.separator+"loqRAPIClientConfig.xml";

	/**
	 * Constructor. Private to prohibit instantiation.
	 */
	private XMLFileConfigurator() {}
	
	/**
	 * Gets the unique instance of the class.
	 * @return the unique instance of the class.
	 */
	public static Configurator getInstance() {
		if(null==uniqueInstance)
			uniqueInstance = new XMLFileConfigurator();
		return uniqueInstance;
	}    
	
	/**
	 * Gets the value attribute to a given key.
	 * @param key
	 * @return the value attribute to a given key
	 * @throws InvalidPropertiesFormatException
	 * @throws IOException
	 */
	public String getEntry(String key) throws InvalidPropertiesFormatException, IOException {
		// Returns null for a key that is absent or that no load has set.
		return properties.getProperty(key);
	}
	
	/**
	 * Loads the configuration file.
	 * @throws IOException 
	 * @throws InvalidPropertiesFormatException 
	 */
	public void loadConfigurationFromFile() throws IOException, InvalidPropertiesFormatException {
		try {
			// loadFromXML adds to the current entries, replacing keys found in the file. The
			// finally block closes the stream so the next load opens a fresh one.
			properties.loadFromXML(getFileInputStream());
		}
		finally {
			if(fis!=null) {
				fis.close();
				fis = null;
			}
		}
	}    

	/**
	 * Returns the given file name.
	 * @return the given file name
	 */
	public String getFileName(String fileName) {
		// Returns its argument unchanged; the static file path is not used.
		return fileName;
	}    
	
	/**
	 * Sets a value to a given key.
	 * @param key, key to set
	 * @param value, value to set
	 */
	public void setEntry(String key, String value) {
		properties.setProperty(key, value);
	} 

	/**
	 * Gets file input stream.
	 * @return FileInputStream.
	 * @throws FileNotFoundException 
	 */
	private FileInputStream getFileInputStream() throws FileNotFoundException {
		if(fis==null)
			fis = new FileInputStream(fileName);
		return fis;
	}
	
	/**
	 * Gets file output stream.
	 * @return FileOutputStream.
	 * @throws FileNotFoundException 
	 */
	private FileOutputStream getFileOutputStream() throws FileNotFoundException {
		if(null==fos)
			fos = new FileOutputStream(fileName);
		return fos;
	}
	
	/**
	 * Saves entries in configuration file.
	 * @throws IOException 
	 * @throws FileNotFoundException 
	 */
	public void saveConfiguration() throws IOException {
		// Any open input stream on the same file is closed before the file is opened for writing.
		if(fis!=null) {
			fis.close();
			fis = null;
		}
		try {
			// FileOutputStream truncates the file, which is then written as UTF-8 XML.
			properties.storeToXML(getFileOutputStream(), "Galrator TTS RAPI configuration file", "utf-8");
		}
		finally {
			if(fos!=null) {
				fos.close();
				fos = null;		
			}
		}
	}

	/**
	 * Checks the existence of configuration files.
	 * @return true if configuration file exists or false.
	 */
	public boolean existConfigurationFile() {
		// Probes by opening and closing the file, so any open failure gives false. It returns true
		// without probing while an input stream is already open.
		if(null==fis) {
			try {
				getFileInputStream();
				if(fis!=null) {
					fis.close();
					fis = null;
				}
			}
			catch(FileNotFoundException fnf) {
				return false;
			}
			catch(IOException e) {
				return false;
			}
		}
		return true;
	}

}
