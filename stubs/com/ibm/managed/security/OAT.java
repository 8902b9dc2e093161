package com.ibm.managed.security;

/**
 * Stand-in for the managed platform's sign-on token: it names the account that signed in.
 */
public class OAT
{
	private String accountName;

	public OAT(String accountName)
	{
		this.accountName = accountName;
	}

	public String getAccountName()
	{
		return accountName;
	}
}
