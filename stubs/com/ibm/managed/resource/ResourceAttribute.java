package com.ibm.managed.resource;

/**
 * Stand-in for one attribute of a directory resource.
 */
public class ResourceAttribute
{
	private Object value;

	public ResourceAttribute(Object value)
	{
		this.value = value;
	}

	public Object get()
	{
		return value;
	}
}
