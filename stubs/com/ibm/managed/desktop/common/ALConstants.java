package com.ibm.managed.desktop.common;

/**
 * Stand-in for the managed desktop's constants: the preference path of the desktop launcher.
 */
public interface ALConstants
{
	public final static String DESKTOP_LAUNCHER_PREFERENCE_PATH = "/com/ibm/managed/desktop/launcher/";
}
