package com.ibm.managed.desktop.common;

import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import standin.StandInData;

/**
 * Stand-in for the managed desktop's catalogue server: the entries of stubs/directory.properties
 * ("entry.<id>=title|description|category|className|jarFile|ondemandURL|url|smallIconURL|hide"),
 * the same for every user. The launcher, the flags and the server are not needed to read them.
 */
public class BackendProcessor
{
	public BackendProcessor(ALentry.URL_Launcher launcher, String userName, boolean flag1, Object arg1, Object arg2,
			boolean flag2, boolean flag3, URL server)
	{
	}

	/**
	 * Category name to the Vector of its entries, made anew on each call.
	 */
	public Hashtable getStartPageProgramGroups()
	{
		Properties data = StandInData.load();
		Hashtable groups = new Hashtable();
		for (Enumeration e = data.propertyNames(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			if (!key.startsWith("entry."))
				continue;
			String[] f = StandInData.fields(data.getProperty(key), 9);
			ALentry entry = new ALentry();
			entry.id = key.substring(6);
			entry.title = f[0];
			entry.description = f[1];
			entry.category = f[2];
			entry.className = f[3];
			entry.jarFile = f[4];
			entry.ondemandURL = f[5];
			entry.url = f[6];
			entry.smallIconURL = f[7];
			entry.hide = "true".equals(f[8]);
			Vector group = (Vector) groups.get(entry.category);
			if (group == null) {
				group = new Vector();
				groups.put(entry.category, group);
			}
			group.addElement(entry);
		}
		return groups;
	}
}
