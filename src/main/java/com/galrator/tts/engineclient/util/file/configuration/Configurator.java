package com.galrator.tts.engineclient.util.file.configuration;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.InvalidPropertiesFormatException;

/**
 * Interface implemented by classes that read or write configuration files.
 * 
 */
public interface Configurator {
	
	/**
	 * Checks the existence of configuration files.
	 * @return true if configuration file exists or false.
	 */
	public boolean existConfigurationFile();
	
	/**
	 * Gets a file name for the given argument.
	 * @return file name
	 */
	public String getFileName(String key);

	/**
	 * Sets a value to a given key.
	 */
	public void setEntry(String key, String value);

	/**
	 * Gets the value attribute to a given key.
	 * @param key
	 * @return the value attribute to a given key
	 * @throws InvalidPropertiesFormatException
	 * @throws IOException
	 */
	public String getEntry(String key) throws InvalidPropertiesFormatException, IOException;
	
	/**
	 * Saves entries in configuration file.
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public void saveConfiguration() throws FileNotFoundException, IOException ;
	
	/**
	 * Loads the configuration file.
	 * @throws IOException 
	 * @throws InvalidPropertiesFormatException 
	 */
	public void loadConfigurationFromFile() throws IOException, InvalidPropertiesFormatException; 
}
