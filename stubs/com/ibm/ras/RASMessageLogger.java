package com.ibm.ras;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Properties;

/**
 * Stand-in for the RAS toolkit's message logger: a message names a key of the message file (a
 * properties resource, given without its ".properties" suffix), whose text gets the arguments in
 * its {0}-style places, and goes to the handlers while logging is on.
 */
public class RASMessageLogger extends RASLogger
{
	private Properties messages = new Properties();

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
		log("MESSAGE(" + type + ")", obj, method, key + ": " + MessageFormat.format(text == null ? "" : text, args));
	}

	public void exception(long type, Object obj, String method, Throwable t)
	{
		log("MESSAGE(" + type + ")", obj, method, t.toString());
	}
}
