package com.galrator.tts.engineclient;

import java.lang.reflect.InvocationTargetException;

/**
 * The static factory TTSEngineClientFactory class allows a client for Galrator TTS server
 * to be instantiated without knowing the name of the implementing class. To obtain the 
 * instance of the TTSEngineClient class it calls the getClient method.
 * The TTS Client used by default is based on RMI technology.
 * <p>
 * Another kind of client can be selected through the "client.class.name" system property.
 */
public abstract class TTSEngineClientFactory {

	/** 
	 * Name of the system property used to read the class name.
	 */
	static final String propertyName = "client.class.name";

	/**
	 * The class name is resolved again on every getClient call, so changing the
	 * "client.class.name" property between calls switches the implementation used by later
	 * clients.
	 */
	private static String getClassName()
	{
		// System.getProperty returns null when the property is not set. Under a security manager
		// that denies property access, it throws SecurityException instead.
		String s = System.getProperty(propertyName);
		// Only a missing property selects the default RMI class. An empty or blank value is passed
		// through unchanged, and Class.forName then fails with ClassNotFoundException.
		if(null == s) 
			s = "com.galrator.tts.engineclient.rmi.TTSEngineClientRMI"; // default
		// Never null: either the property value or the default RMI class name.
		return s;
	}
	
	/**
	 * Return a new instance of a client.
	 * The default client is based on RMI technology. 
	 * <p>
	 * Note that a new client object must be instantiated before each client/server connection.
	 * <p>
	 * @return A new instance of a tts client
	 * @throws ClassNotFoundException if the class named by the "client.class.name" system property cannot be located
	 * @throws IllegalAccessException if the class or its nullary constructor is not accessible. 
	 * @throws InstantiationException if the class cannot be instantiated, for example, if the Class is an interface or an abstract class
	 */
	public static TTSEngineClient getClient() throws InstantiationException, IllegalAccessException, ClassNotFoundException {
		// A fresh object is built on every call, with no caching, which matches the rule that each
		// connection needs a new client. Class.newInstance needs an accessible nullary
		// constructor. It can also let checked exceptions from that constructor escape undeclared.
		// If the named class does not extend TTSEngineClient, the cast throws an unchecked
		// ClassCastException rather than one of the declared exceptions.
		return (TTSEngineClient) Class.forName(getClassName()).newInstance();
	}
	
	
	/**
	 * Return a new instance of a client, passing to show messages on console or not, according to isLogging argument value.
	 * The default client is based on RMI technology. 
	 * <p>
	 * Note that a new client object must be instantiated before each client/server connection.
	 * <p>
	 * @param isLogging set it to <code>true</code> for messages to be shown
	 * @return A new instance of a tts client
	 * @throws ClassNotFoundException if the class named by the "client.class.name" system property cannot be located
	 * @throws IllegalAccessException if the class or its constructor is not accessible. 
	 * @throws InstantiationException if the class cannot be instantiated, for example, if the Class is an interface or an abstract class
	 * @throws SecurityException if a security manager denies access to the constructor
	 * @throws NoSuchMethodException if a constructor matching the specified parameters cannot be found. 
	 * @throws InvocationTargetException if the underlying constructor throws an exception.
     * @throws IllegalArgumentException if an argument does not correspond to the constructor's parameters
	 */
	public static TTSEngineClient getClient(boolean isLogging) throws InstantiationException, IllegalAccessException, ClassNotFoundException,
                                                                     IllegalArgumentException, SecurityException, InvocationTargetException, NoSuchMethodException {
		// getConstructor only finds a public constructor whose single parameter is the primitive
		// boolean; a constructor taking Boolean does not match. The argument is autoboxed for the
		// varargs call and unboxed again by reflection. Any exception thrown inside the
		// constructor arrives wrapped in InvocationTargetException.
		return (TTSEngineClient) Class.forName(getClassName()).getConstructor(
			new Class[] { boolean.class }).newInstance(isLogging);
	}	
	
	/**
	 * Return a new instance of a client, passing to show messages on console or not, according to isLogging argument value,
	 * and to show GUI for connecting to Server or not, according to isGraphic argument value.
	 * The default client is based on RMI technology. 
	 * <p>
	 * Note that a new client object must be instantiated before each client/server connection.
	 * <p>
	 * @param isLogging set it to <code>true</code> for messages to be shown
	 * @param isGraphic set it to <code>true</code> in order to show GUI
	 * @return A new instance of a tts client
	 * @throws ClassNotFoundException if the class named by the "client.class.name" system property cannot be located
	 * @throws IllegalAccessException if the class or its constructor is not accessible. 
	 * @throws InstantiationException if the class cannot be instantiated, for example, if the Class is an interface or an abstract class
	 * @throws SecurityException if a security manager denies access to the constructor
	 * @throws NoSuchMethodException if a constructor matching the specified parameters cannot be found. 
	 * @throws InvocationTargetException if the underlying constructor throws an exception.
     * @throws IllegalArgumentException if an argument does not correspond to the constructor's parameters
	 */
	public static TTSEngineClient getClient(boolean isLogging, boolean isGraphic) throws InstantiationException, 
																						IllegalAccessException, ClassNotFoundException,
                                                                     					IllegalArgumentException, SecurityException, 
                                                                     					InvocationTargetException, NoSuchMethodException {
		// Reflection matches the constructor by parameter types only. Since both parameters are
		// boolean, an implementation that declares them in the order (isGraphic, isLogging) would
		// still be selected and would receive the values swapped.
		return (TTSEngineClient)
		Class.forName(getClassName()).getConstructor(new Class[] {boolean.class, boolean.class}).newInstance(isLogging, isGraphic);
	
	}
	
	
	/**
	 * Return a new instance of a client, passing to show messages on console or not, according to isLogging argument value,
	 * to show GUI for connecting to Server or not, according to isGraphic argument value, and the showConnectionGUI
	 * argument value.
	 * The default client is based on RMI technology. 
	 * <p>
	 * Note that a new client object must be instantiated before each client/server connection.
	 * <p>
	 * @param isLogging set it to <code>true</code> for messages to be shown
	 * @param isGraphic set it to <code>true</code> in order to show GUI
	 * @param showConnectionGUI passed to the client constructor
	 * @return A new instance of a tts client
	 * @throws ClassNotFoundException if the class named by the "client.class.name" system property cannot be located
	 * @throws IllegalAccessException if the class or its constructor is not accessible. 
	 * @throws InstantiationException if the class cannot be instantiated, for example, if the Class is an interface or an abstract class
	 * @throws SecurityException if a security manager denies access to the constructor
	 * @throws NoSuchMethodException if a constructor matching the specified parameters cannot be found. 
	 * @throws InvocationTargetException if the underlying constructor throws an exception.
     * @throws IllegalArgumentException if an argument does not correspond to the constructor's parameters
	 */
	public static TTSEngineClient getClient(boolean isLogging, boolean isGraphic, boolean showConnectionGUI) throws InstantiationException, 
																						IllegalAccessException, ClassNotFoundException,
                                                                     					IllegalArgumentException, SecurityException, 
                                                                     					InvocationTargetException, NoSuchMethodException {
		// TTSEngineClient declares no three-boolean constructor, and constructors are not
		// inherited. The implementing class must declare one itself, or this call throws
		// NoSuchMethodException.
		return (TTSEngineClient)
		Class.forName(getClassName()).getConstructor(new Class[] {boolean.class, boolean.class, boolean.class}).newInstance(isLogging, isGraphic, showConnectionGUI);
	
	}
}
