package com.galrator.tts.engineclient;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Test support: a fresh home and the stand-in server for the test class.
 */
public abstract class WithServer
{
	protected static StandIn server;

	@BeforeClass
	public static void startServer() throws Exception
	{
		// The home folder is set before the server or any client exists, so settings go to this
		// class's folder.
		StandIn.freshHome();
		server = new StandIn();
	}

	@AfterClass
	public static void stopServer() throws Exception
	{
		server.stop();
	}
}
