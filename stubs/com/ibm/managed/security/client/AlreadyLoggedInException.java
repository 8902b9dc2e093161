package com.ibm.managed.security.client;

/**
 * Stand-in for the managed platform's notice that a context was already signed in.
 */
public class AlreadyLoggedInException extends Exception
{
	public AlreadyLoggedInException(String message)
	{
		super(message);
	}
}
