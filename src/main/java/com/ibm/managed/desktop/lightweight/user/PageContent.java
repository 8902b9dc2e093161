package com.ibm.managed.desktop.lightweight.user;

import com.ibm.managed.desktop.common.ALentry;
import com.ibm.managed.desktop.common.BackendProcessor;
import com.ibm.managed.desktop.lightweight.LWDesktop;
import com.ibm.managed.desktop.lightweight.component.AppletDescriptor;
import com.ibm.managed.desktop.lightweight.component.Component;
import com.ibm.managed.desktop.lightweight.component.LinkDescriptor;
import com.ibm.managed.desktop.lightweight.util.Set;
import com.ibm.ras.RASIMessageEvent;
import com.ibm.ras.RASITraceEvent;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * PageContent contains all the content item sets.
 */
public class PageContent implements ALentry.URL_Launcher, RASIMessageEvent, RASITraceEvent  {



    static final String copyrightLong = "\n\n" +
"(C) Copyright IBM Corp. 1999.\n" +
"\n";



    private Set launched;	// these are buttons	
    private Set embedded;	// embedded as an applet
    private Set linked;		// linked as an url
    private Set icon;		// these are in the contents list
    private Set notShown;
    private Set software;
    private Set tasks;
    private Set links;
    private Set bookmarks;

    private Set categoryNames;
    private Hashtable categories;


    /**
     * Construct a new PageContent.
     * Query the backend, and process the ALentry received.
     * Search the user's preferences (profile), then put the ALentry into the
     * corresponding vector: launched, linked, embedded, icon, or not Shown.
     * Any ALentry not in the user's prefs is put into the icon vector.
     */
    public PageContent(Profile profile, LWDUser user) {
	URL ALserver = null;

	// Retrieve a Backend processor instance
	try {
	    ALserver = new URL(LWDesktop.getAppletServer());
    	} catch (MalformedURLException ex) {
	    LWDesktop.getMessageLogger().message(4, this, "PageContent()", "BAD_URL", LWDesktop.getAppletServer());
	    LWDesktop.getTraceLogger().exception(32L, this, "PageContent()", ex);
	}
	// If the server URL is malformed, ALserver stays null and is still passed to the backend.
	BackendProcessor backend = new BackendProcessor(this, user.getLogin(), true, null, null, true, true, ALserver);
	categories = backend.getStartPageProgramGroups();
	categoryNames = new Set(categories.keys());

	//
	// concatenate all items in categories...
	//
	// software is all ALentries not to be hidden or links or tasks
	//
	Vector catvec;
	// Builds software as the union of all category entry lists, so an entry in several categories
	// appears once.
	Enumeration categoriesList = categoryNames.elements();
	software = new Set();
	while (categoriesList.hasMoreElements()) {
	    catvec = (Vector) categories.get(categoriesList.nextElement());
	    software.unionAndStore(catvec);
	}
	
	Enumeration softwareList;
	ALentry entry;
	softwareList = software.asVector().elements();
	tasks = new Set();
	links = new Set();
	notShown = new Set();
	Set unplacedIds = new Set();
	// Each entry is sorted into one bucket. Hidden entries record only their id in notShown.
	// Entries whose id starts with "TASK" go to tasks. Entries whose id starts with "SW" and that
	// have a non-blank class name stay in software. Everything else goes to links. All ids are
	// also kept in unplacedIds.
	while (softwareList.hasMoreElements()) {
	    entry = (ALentry) softwareList.nextElement();
	    unplacedIds.addElement(entry.id);
	    LWDesktop.getTraceLogger().trace(32L, this, "PageContent()", "The entry is " + entry.title);
	    if (entry.hide) {
		notShown.addElement(entry.id);
		software.removeElement(entry);
	    } else if (entry.id.startsWith("TASK")) {
		tasks.addElement(entry);
		software.removeElement(entry);
	    } else if (entry.id.startsWith("SW") && (entry.className != null) && !(entry.className.trim().equals(""))) {
		LWDesktop.getTraceLogger().trace(32L, this, "PageContent()", entry.title + "'s class is: " + entry.className + "*********");
	    } else {
		links.addElement(entry);
		software.removeElement(entry);
		LWDesktop.getTraceLogger().trace(32L, this, "PageContent()", entry.title + " is a link.");
	    }
	}

	// Hidden ids are removed from every profile placement, so a hidden entry never shows even if
	// the profile lists it. The profile getters return copies, so these subtractions do not change
	// the Profile.
	launched = profile.getButtonIds();
	launched.subtractAndStore(notShown);
	embedded = profile.getPageIds();
	embedded.subtractAndStore(notShown);
	linked = profile.getLinkIds();
	linked.subtractAndStore(notShown);
	icon = profile.getIconIds();
	icon.subtractAndStore(notShown);
	
	// Ids that the profile does not place anywhere, and that are not hidden, become icons by
	// default.
	unplacedIds.subtractAndStore(launched);
	unplacedIds.subtractAndStore(embedded);
	unplacedIds.subtractAndStore(linked);
	unplacedIds.subtractAndStore(icon);
	unplacedIds.subtractAndStore(notShown);

	Enumeration unplacedList = unplacedIds.elements();
	String unplacedId;

	while (unplacedList.hasMoreElements()) {
	    unplacedId = (String) unplacedList.nextElement();
	    icon.addElement(unplacedId);
	}
    }

    /**
     * Creates a Vector of Components - either buttons, links or applets embedded in the page or appearing as icons

     */
    public Vector getAppletTags(Vector allApplets) {
 	Vector out = new Vector();
	LWDesktop.getTraceLogger().trace(256L, this, "getAppletTags", "The icons are: " + icon.toString());
	Enumeration list = allApplets.elements();
	AppletDescriptor nextApplet = null;
	ALentry entry = null;
	String id = null;
	while (list.hasMoreElements()) {
	    nextApplet = (AppletDescriptor) list.nextElement();
	    entry = nextApplet.getALentry();
	    id = entry.id;
	    LWDesktop.getTraceLogger().trace(256L, this, "getAppletTags", "This ID is " + id);
	    // The order of the checks sets the priority when an id is in several sets: button, then
	    // embedded, then link, then icon. Applets that match none of them are also shown as icons.
	    if (launched.contains(id)) {
		out.addElement(nextApplet.asButton());
		LWDesktop.getTraceLogger().trace(256L, this, "getAppletTags", "Button contains " + nextApplet.getName());
	    } else if (embedded.contains(id)) {
		out.addElement(nextApplet.toString());
		LWDesktop.getTraceLogger().trace(256L, this, "getAppletTags", "Embedded contains " + nextApplet.getName());
	    } else if (linked.contains(id)) {
		out.addElement(nextApplet.asLink());
		LWDesktop.getTraceLogger().trace(256L, this, "getAppletTags", "Linked contains " + nextApplet.getName());
    	    } else if (icon.contains(id)) {
		out.addElement(nextApplet.asIcon());
		LWDesktop.getTraceLogger().trace(256L, this, "getAppletTags", "Icon contains " + nextApplet.getName());
    	    } else {
		out.addElement(nextApplet.asIcon());
	    }
	}
	return out;
    }

    /**
     * Creates a Vector of Components - either buttons, links or applets embedded in the page or appearing as icons

     */
    public Vector getLinkTags(Vector allLinks) {
 	Vector out = new Vector();
	Enumeration list = allLinks.elements();
	LinkDescriptor nextLink = null;
	ALentry entry = null;
	String id = null;
	while (list.hasMoreElements()) {
	    nextLink = (LinkDescriptor) list.nextElement();
	    entry = nextLink.getALentry();
	    id = entry.id;
	    // For links, icon is checked before linked, unlike getAppletTags. Embedded does not apply
	    // here, and anything that matches no set is shown as an icon.
	    if (launched.contains(id)) {	// is a button
		out.addElement(nextLink.asButton());	
	    } else if (icon.contains(id)) {		// is an icon
		out.addElement(nextLink.asIcon());
	    } else if (linked.contains(id)) {		// is a link
		out.addElement(nextLink.asLink());
	    } else
		out.addElement(nextLink.asIcon());
	}
	return out;
    }

    /**
     * Get software.
     * @return the software set.
     */
    public Set getSoftware() {
	return software;
    }

    /**
     * Get tasks.
     * @return the tasks set.
     */
    public Set getTasks() {
	return tasks;
    }

    /**
     * Get links.
     * @return the links set.
     */
    public Set getLinks() {
	return links;
    }

    /**
     * Get categoryNames.
     * @return the categoryNames set.
     */
    public Set getCategoryNames() {
	return categoryNames;
    }

    /**
     * Get categories which is a Hashtable.
     * @return the categories Hashtable.
     */
    public Hashtable getCategories() {
	return categories;
    }

    // launching is not handled here
    public void launchALentry(ALentry entry) {
	}
}
