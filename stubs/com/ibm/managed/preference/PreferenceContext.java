package com.ibm.managed.preference;

import java.util.Hashtable;

/**
 * Stand-in for a preference context of the managed platform: named values kept in memory for as
 * long as the server runs. There is no store behind it, so flush and refresh have nothing to do.
 */
public class PreferenceContext
{
	private Hashtable values = new Hashtable();

	public Object get(String name)
	{
		Object value = values.get(name);
		if (value == null)
			throw new NoPreferenceException(name);
		return value;
	}

	public void put(String name, Object value)
	{
		values.put(name, value);
	}

	public void flush()
	{
	}

	public void refresh()
	{
	}

	/**
	 * The context name for an object's class: its package as a path, e.g. "/com/ibm/x/".
	 */
	public static String nameForClass(Object obj)
	{
		return "/" + obj.getClass().getPackage().getName().replace('.', '/') + "/";
	}
}
