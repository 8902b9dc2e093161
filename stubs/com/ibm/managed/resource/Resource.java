package com.ibm.managed.resource;

/**
 * Stand-in for a resource of the managed platform's directory: something with attributes.
 */
public class Resource
{
	private ResourceAttributes attributes = new ResourceAttributes();

	public ResourceAttributes getResourceAttributes()
	{
		return attributes;
	}
}
