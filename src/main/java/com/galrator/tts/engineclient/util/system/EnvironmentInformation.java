/*
 * Returns the canonical path of the .Galrator directory under user.home and creates the directory
 * when it is absent. It returns user.home when mkdirs fails, when a plain file holds that name, or
 * on an IOException or SecurityException.
 */
package com.galrator.tts.engineclient.util.system;

import java.io.File;
import java.io.IOException;

/**
 * 
 * Class that collects environment information: ex. home directory
 *
 */
public class EnvironmentInformation {
	public static String getHomeDirectory()
	{
		String user_home = System.getProperty( "user.home" );
		String subdirectory;

		try {
			File home_sub = new File( user_home, ".Galrator" );
			if ( !home_sub.exists() || !home_sub.isDirectory() )
			{
				boolean success=home_sub.mkdirs();
			    if (!success) {
			        return user_home;
			    }
			}
			subdirectory = home_sub.getCanonicalPath();

		} catch ( IOException iox ) {
			subdirectory = user_home;
		} catch ( SecurityException sx ) {
			subdirectory = user_home;
		}

		return subdirectory;
	}
}
