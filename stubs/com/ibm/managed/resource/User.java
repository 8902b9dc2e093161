package com.ibm.managed.resource;

/**
 * Stand-in for a user of the managed platform's directory. Its attributes are AccountName,
 * Password, FullName, Surname, Parent (the group) and Admin (a Boolean).
 */
public class User extends Resource
{
	public User(String login, String[] record)
	{
		ResourceAttributes attrs = getResourceAttributes();
		attrs.put("AccountName", login);
		attrs.put("Password", record[0]);
		attrs.put("FullName", record[1]);
		attrs.put("Surname", record[2]);
		attrs.put("Parent", record[3]);
		attrs.put("Admin", Boolean.valueOf(record[4]));
	}
}
