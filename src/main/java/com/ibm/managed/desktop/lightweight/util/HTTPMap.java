package com.ibm.managed.desktop.lightweight.util;

import com.ibm.ras.RASITraceEvent;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
 * The key to value pairs that fill one page's template, starting with the request's parameters.
 * A later value for a key replaces the earlier one; a null value leaves the key empty.
 */
public class HTTPMap implements RASITraceEvent
{
	private Hashtable values = new Hashtable();

	public HTTPMap(HttpServletRequest req)
	{
		Enumeration names = req.getParameterNames();
		while (names.hasMoreElements()) {
			String name = (String) names.nextElement();
			// getParameter gives only the first value of a repeated parameter.
			addKeyValue(name, req.getParameter(name));
		}
	}

	public void addKeyValue(String key, Object value)
	{
		// Hashtable rejects null values, so null removes the key instead, and get then returns
		// null.
		if (value == null)
			values.remove(key);
		else
			values.put(key, value);
	}

	public void overrideKeyValue(String key, Object value)
	{
		addKeyValue(key, value);
	}

	/**
	 * The value of the key, or null when it is empty.
	 */
	public Object get(String key)
	{
		return values.get(key);
	}
}
