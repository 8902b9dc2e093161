package com.ibm.managed.resource;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import standin.StandInData;

/**
 * Stand-in for the managed platform's domain: the users of stubs/directory.properties
 * ("user.<login>=password|full name|surname|group|admin"), held for as long as the server runs.
 */
public class Domain
{
	private Hashtable users = new Hashtable();

	Domain(Properties data)
	{
		for (Enumeration e = data.propertyNames(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			if (key.startsWith("user.")) {
				String login = key.substring(5);
				users.put(login, new User(login, StandInData.fields(data.getProperty(key), 5)));
			}
		}
	}

	public User getUser(String name) throws ResourceException
	{
		User user = (User) users.get(name);
		if (user == null)
			throw new ResourceException("No such user: " + name);
		return user;
	}

	/**
	 * The stand-in's directory holds users only, so every server group is unknown.
	 */
	public Resource getServerGroup(String name) throws ResourceException
	{
		throw new ResourceException("No such server group: " + name);
	}
}
