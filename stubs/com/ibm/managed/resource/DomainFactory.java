package com.ibm.managed.resource;

import com.ibm.managed.security.client.LoginContext;

import standin.StandInData;

/**
 * Stand-in for the managed platform's domain factory: one domain, whoever asks.
 */
public class DomainFactory
{
	private static Domain domain;

	public static synchronized Domain getDomain()
	{
		if (domain == null)
			domain = new Domain(StandInData.load());
		return domain;
	}

	public static Domain getDomain(LoginContext lc)
	{
		return getDomain();
	}
}
