package com.ibm.managed.security.tools;

import standin.StandInData;

/**
 * Stand-in for the managed platform's stand-alone SSO settings: read from
 * stubs/directory.properties; a system property of the same name (-Dsso.cookie.secure=true)
 * overrides the file for one run.
 */
public class SSOConfigAccess
{
	public Object getSSOProperty(String name)
	{
		return System.getProperty(name, StandInData.load().getProperty(name));
	}
}
