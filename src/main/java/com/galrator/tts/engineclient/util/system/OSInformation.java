/*
 * Reads os.name once at class load and maps it to one of four codes: exact "Linux", exact "SunOS",
 * any name starting with "Windows", or other. getOS returns the code, and getCOS_String returns
 * the raw name.
 */
package com.galrator.tts.engineclient.util.system;

public final class OSInformation {
	
	public final static int WINDOWS_OS=1;
	public final static int LINUX_OS=2;
	public final static int SUN_OS=3;
	public final static int OTHER_OS=4;

	private static int OS;
	private static String sOS;

	static {
		sOS=System.getProperty("os.name");
		
		if (sOS.compareTo("Linux") == 0) {
			OS=LINUX_OS;
		}
		else
			if (sOS.compareTo("SunOS") == 0) {
				OS=SUN_OS;
			}
			else
				if (sOS.startsWith("Windows")) {
					OS=WINDOWS_OS;
				}
				else {
					OS=OTHER_OS;
				}
	}
	

	public static int getOS() {
		return OS;
	}

	
	public static String getCOS_String() {
		return sOS;
	}
	
}
