package com.ibm.managed.resource;

/**
 * Stand-in for the managed platform's resource error: a resource that is not in the directory.
 */
public class ResourceException extends Exception
{
	public ResourceException(String message)
	{
		super(message);
	}
}
