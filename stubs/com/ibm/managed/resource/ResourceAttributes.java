package com.ibm.managed.resource;

import java.util.Hashtable;

/**
 * Stand-in for the attributes of a directory resource, by name.
 */
public class ResourceAttributes
{
	private Hashtable attributes = new Hashtable();

	/**
	 * The attribute of that name, or null when the resource has none.
	 */
	public ResourceAttribute get(String name)
	{
		return (ResourceAttribute) attributes.get(name);
	}

	public void put(String name, Object value)
	{
		attributes.put(name, new ResourceAttribute(value));
	}
}
