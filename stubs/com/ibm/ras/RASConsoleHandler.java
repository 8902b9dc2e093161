package com.ibm.ras;

/**
 * Stand-in for the RAS toolkit's console handler: prints each record a logger hands it.
 */
public class RASConsoleHandler
{
	public void log(String record)
	{
		System.out.println(record);
	}
}
