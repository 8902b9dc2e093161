package com.ibm.managed.desktop.common;

/**
 * Stand-in for an entry of the managed desktop's application catalogue. An empty field of the
 * data file is null here.
 */
public class ALentry
{
	public String id;
	public String title;
	public String description;
	public String category;
	public String className;
	public String jarFile;
	public String ondemandURL;
	public String url;
	public String smallIconURL;
	public boolean hide;

	/**
	 * What launches an entry on the desktop.
	 */
	public interface URL_Launcher
	{
		public void launchALentry(ALentry entry);
	}
}
