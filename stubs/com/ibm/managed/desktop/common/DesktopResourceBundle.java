package com.ibm.managed.desktop.common;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Stand-in for the managed desktop's resource bundle: a string of the named bundle, or null where
 * there is no such bundle or key.
 */
public class DesktopResourceBundle
{
	private ResourceBundle bundle;

	public DesktopResourceBundle(String name)
	{
		try {
			bundle = ResourceBundle.getBundle(name);
		} catch (MissingResourceException e) {
			bundle = null;
		}
	}

	public String getDesktopString(String key)
	{
		try {
			return (bundle == null) ? null : bundle.getString(key);
		} catch (MissingResourceException e) {
			return null;
		}
	}
}
