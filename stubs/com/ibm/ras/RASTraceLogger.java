package com.ibm.ras;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Stand-in for the RAS toolkit's trace logger: entry, exit, trace and exception records go to its
 * handlers while logging is on.
 */
public class RASTraceLogger
{
	private Vector handlers = new Vector();
	private boolean logging = false;

	public void addHandler(RASConsoleHandler handler)
	{
		handlers.addElement(handler);
	}

	public void setLogging(boolean logging)
	{
		this.logging = logging;
	}

	public void entry(long type, Object obj, String method)
	{
		log(obj, method, "entry");
	}

	public void exit(long type, Object obj, String method)
	{
		log(obj, method, "exit");
	}

	public void trace(long type, Object obj, String method, String text)
	{
		log(obj, method, text);
	}

	public void exception(long type, Object obj, String method, Throwable t)
	{
		log(obj, method, t.toString());
	}

	private void log(Object obj, String method, String text)
	{
		if (!logging)
			return;
		String source = (obj instanceof String) ? (String) obj : obj.getClass().getName();
		for (Enumeration e = handlers.elements(); e.hasMoreElements();)
			((RASConsoleHandler) e.nextElement()).log("TRACE " + source + "." + method + ": " + text);
	}
}
