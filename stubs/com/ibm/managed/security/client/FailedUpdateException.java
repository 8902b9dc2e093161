package com.ibm.managed.security.client;

/**
 * Stand-in for the managed platform's error when a change to an account fails.
 */
public class FailedUpdateException extends Exception
{
	public FailedUpdateException(String message)
	{
		super(message);
	}
}
