package com.ibm.ras;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Stand-in for the RAS toolkit's message logger: a message names a key of the message file (a
 * properties resource, given without its ".properties" suffix), whose text gets the arguments in
 * its {0}-style places, and goes to the handlers while logging is on.
 */
public class RASMessageLogger
{
	private Vector handlers = new Vector();
	private boolean logging = false;
	private Properties messages = new Properties();

	public void addHandler(RASConsoleHandler handler)
	{
		handlers.addElement(handler);
	}

	public void setLogging(boolean logging)
	{
		this.logging = logging;
	}

	public void setMessageFile(String name)
	{
		messages = new Properties();
		InputStream in = RASMessageLogger.class.getResourceAsStream(name + ".properties");
		try {
			if (in != null) {
				messages.load(in);
				in.close();
			}
		} catch (IOException e) {
			System.out.println("Could not read the message file " + name + ": " + e);
		}
	}

	public void message(long type, Object obj, String method, String key, Object... args)
	{
		String text = messages.getProperty(key);
		log(type, obj, method, key + ": " + MessageFormat.format(text == null ? "" : text, args));
	}

	public void exception(long type, Object obj, String method, Throwable t)
	{
		log(type, obj, method, t.toString());
	}

	private void log(long type, Object obj, String method, String text)
	{
		if (!logging)
			return;
		String source = (obj instanceof String) ? (String) obj : obj.getClass().getName();
		for (Enumeration e = handlers.elements(); e.hasMoreElements();)
			((RASConsoleHandler) e.nextElement()).log("MESSAGE(" + type + ") " + source + "." + method + ": " + text);
	}
}
