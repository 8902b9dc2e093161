package com.ibm.managed.desktop.lightweight.servlets;

import com.ibm.managed.desktop.lightweight.LWDesktop;
import com.ibm.managed.desktop.lightweight.component.AppletDescriptor;
import com.ibm.managed.desktop.lightweight.component.LinkDescriptor;
import com.ibm.managed.desktop.lightweight.user.PageContent;
import com.ibm.managed.desktop.lightweight.user.Profile;
import com.ibm.ras.RASITraceEvent;

/**
 *   This is an abstract class which is the first level of the LWD Servlet
 *   hierarchy.  This adds methods for accessing components and stuff.
 */

public abstract class LWDServlet extends SimpleLWDServlet implements RASITraceEvent {

	/** Present the copyright statement. */
	static final String copyrightLong =
			    "\n\n(C) Copyright IBM Corp. 1999.\n\n" +
		"";

	/** The current profile of the user for initing the map and such. */
	protected Profile currentProfile;

	/** The profile the user does not have a preference for in initing the map and such. */
	protected Profile defaultProfile;


	/**
	 * This method will make the currentProfile and defaultProfile objects null after a request has
	 * been finished so that they do not consume massive amounts of memory.
	 */
	protected void freeMemory() {

		// After this, currentProfile is null until the next initMap; getApplet and getLink pass it
		// to PageContent, so they belong after initMap in a request.
		super.freeMemory();
		currentProfile = null;
		defaultProfile = null;
	}


	/**
	 *   This method is used by the initMap method to map all the settings of
	 * the current profile.  This adds in the user's preferences which are:<br>
	 *
	 * bgcolor -- background color<br>
	 * link -- link color<br>
	 * vlink -- visited link color<br>
	 * alink -- active link color<br>
	 * text -- text color<br>
	 */
	private void mapSettings() {

		LWDesktop.getTraceLogger().entry(256L, this, "mapSettings");

		//retrieve profile settings
		String profileName = user.getCurrentProfileName();
		// Both profiles are rebuilt on every request from the user's current profile name.
		currentProfile = new Profile(profileName, user);

		defaultProfile = new Profile("Default", user);

		//bgcolor
		String temp = currentProfile.getBgcolor();

		// The literal "default" means no preference, and the value is taken from the Default
		// profile: current "default" and Default "white" map bgcolor to "white". If the Default
		// profile also says "default", that literal is mapped.
		if (temp.equals("default")) {

			temp = defaultProfile.getBgcolor();
		}
		map.addKeyValue("bgcolor", temp);

		//text color
		temp = currentProfile.getText();

		if (temp.equals("default")) {

			temp = defaultProfile.getText();
		}
		map.addKeyValue("text", temp);

		//link
		temp = currentProfile.getLink();

		if (temp.equals("default")) {

			temp = defaultProfile.getLink();
		}
		map.addKeyValue("link", temp);

		//visited link
		temp = currentProfile.getVlink();

		if (temp.equals("default")) {

			temp = defaultProfile.getVlink();
		}
		map.addKeyValue("vlink", temp);

		//active link
		temp = currentProfile.getAlink();

		if (temp.equals("default")) {

			temp = defaultProfile.getAlink();
		}
		map.addKeyValue("alink", temp);


		LWDesktop.getTraceLogger().exit(256L, this, "mapSettings");

	}//end mapSettings


	/**
	 * Initializes the map with all the information that is common to every
	 * page.  For example, this adds the settings from the user's profile.
	 */
	protected void initMap() {

		LWDesktop.getTraceLogger().entry(256L, this, "initMap");

		// super.initMap runs before mapSettings; subclasses that call super.initMap first can then
		// rely on currentProfile and defaultProfile being set.
		super.initMap();
		mapSettings();

		LWDesktop.getTraceLogger().exit(256L, this, "initMap");
	}


	/**
	 * Descendents use this method to instantiate the applet object to which the tag specifies.
	 *
	 * @param appletTag java.lang.String the String for the tag
	 *
	 * @return com.ibm.managed.desktop.lightweight.component.AppletDescriptor to the applet that the tag specifies
	 */
	public AppletDescriptor getApplet(String appletTag) {

		// Each call builds a fresh PageContent, so no page object is shared between components.
		return SimpleLWDServlet.getApplet(appletTag, new PageContent(currentProfile, user));

	}

	/**
	 * This method calls the SimpleLWDServlet version of this method and then passes in
	 * a newly created PageContent object because <B>most</B> all components need a reference
	 * to a page and this way every component gets a unique reference.
	 *
	 * @param linkTag java.lang.String the String for the tag
	 * @return com.ibm.managed.desktop.lightweight.component.LinkDescriptor
	 */
	public LinkDescriptor getLink(String linkTag) {

		// The two-argument getLink is the SimpleLWDServlet version.
		return getLink(linkTag, new PageContent(currentProfile, user));
	}

}
