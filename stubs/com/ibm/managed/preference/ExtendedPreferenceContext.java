package com.ibm.managed.preference;

import com.ibm.managed.resource.Resource;

import java.util.Hashtable;

/**
 * Stand-in for the managed platform's resource preferences: one context for each resource and
 * context name, the same one on every call for as long as the server runs.
 */
public class ExtendedPreferenceContext
{
	private static Hashtable contexts = new Hashtable();

	public static synchronized PreferenceContext getInitialContextForResource(Resource resource, String name)
	{
		Hashtable byName = (Hashtable) contexts.get(resource);
		if (byName == null) {
			byName = new Hashtable();
			contexts.put(resource, byName);
		}
		PreferenceContext context = (PreferenceContext) byName.get(name);
		if (context == null) {
			context = new PreferenceContext();
			byName.put(name, context);
		}
		return context;
	}
}
