package com.ibm.ras;

/**
 * Stand-in for the RAS toolkit's trace logger: entry, exit, trace and exception records go to its
 * handlers while logging is on.
 */
public class RASTraceLogger extends RASLogger
{
	public void entry(long type, Object obj, String method)
	{
		log("TRACE", obj, method, "entry");
	}

	public void exit(long type, Object obj, String method)
	{
		log("TRACE", obj, method, "exit");
	}

	public void trace(long type, Object obj, String method, String text)
	{
		log("TRACE", obj, method, text);
	}

	public void exception(long type, Object obj, String method, Throwable t)
	{
		log("TRACE", obj, method, t.toString());
	}
}
