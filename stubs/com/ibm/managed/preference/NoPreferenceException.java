package com.ibm.managed.preference;

/**
 * Stand-in for the managed platform's error for a preference that was never set.
 */
public class NoPreferenceException extends RuntimeException
{
	public NoPreferenceException(String name)
	{
		super("No preference " + name);
	}
}
