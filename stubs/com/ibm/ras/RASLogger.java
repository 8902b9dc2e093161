package com.ibm.ras;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Part of the RAS toolkit stand-in: what the trace and message loggers share, their handlers and
 * whether logging is on.
 */
public abstract class RASLogger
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

	/**
	 * Hands "<kind> <source>.<method>: <text>" to each handler while logging is on.
	 */
	protected void log(String kind, Object obj, String method, String text)
	{
		if (!logging)
			return;
		String source = (obj instanceof String) ? (String) obj : obj.getClass().getName();
		for (Enumeration e = handlers.elements(); e.hasMoreElements();)
			((RASConsoleHandler) e.nextElement()).log(kind + " " + source + "." + method + ": " + text);
	}
}
