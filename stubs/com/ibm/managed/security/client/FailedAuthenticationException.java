package com.ibm.managed.security.client;

/**
 * Stand-in for the managed platform's error when a user name and password do not sign in.
 */
public class FailedAuthenticationException extends FailedUpdateException
{
	public FailedAuthenticationException(String message)
	{
		super(message);
	}
}
