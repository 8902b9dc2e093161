/*
 * Keeps one named display profile for a user: five colour strings and sets of component ids for
 * the link, button, page and icon display modes. The constructor loads the colours and the link
 * and icon ids from the user's lightweight-desktop context, under keys built from the profile
 * name. Setters and the add or remove methods change only the in-memory state until save writes it
 * back and flushes it. The profile must already exist in the context, for example created through
 * LWDUser.addProfile.
 */
package com.ibm.managed.desktop.lightweight.user;

import com.ibm.managed.desktop.lightweight.util.Set;
import com.ibm.managed.preference.PreferenceContext;
import com.ibm.ras.RASITraceEvent;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A Profile contains a user's preferences.
 * 
 */
public class Profile implements RASITraceEvent {


    static final String copyrightLong = "\n\n" +
"(C) Copyright IBM Corp. 1999.\n" +
"\n";



    private String name;
    private String bgcolor;
    private String text;
    private String link;
    private String vlink;
    private String alink;

    // indices into the fonts vector
    public static final int BGCOLOR_INDEX = 0;
    /**
     * These indexes must match the insertion order used by save and by LWDUser.addProfile.
     */
    public static final int TEXT_INDEX = 1;
    public static final int LINK_INDEX = 2;
    public static final int VLINK_INDEX = 3;
    public static final int ALINK_INDEX = 4;

    /**
     * Only linked and icon are loaded from and saved to preferences; launched and embedded start
     * empty in every new instance.
     */
    private Set linked;		// link
    private Set launched;	// button
    private Set embedded;	// applet
    private Set icon;		// icon

    // markers for what type of link to put into the perferences
    private static final String LINKED = "linked";
    private static final String ICON = "icon";

    /**
     * Each display entry is stored as id, separator, then a type marker, such as "SW12*icon".
     */
    private static final char PROFILE_SEPARATOR = '*';

    private PreferenceContext context;
    
    /**
     * Constructor to retreive all the Profile preference information stored in the context.
     * @param name is the name of the Profile.
     * @param user is the user the preferences belongs to.
     *
     */
    public Profile(String name, LWDUser user) {
	this.name = name;
	this.context = user.getLWDPreferenceContext();
	// Both entries are expected to exist; fonts must hold at least five elements.
	Vector fonts = (Vector) context.get("profile.fonts." + name);
	Vector display = (Vector) context.get("profile.display." + name);
	this.bgcolor = (String) fonts.elementAt(BGCOLOR_INDEX);
	this.text = (String) fonts.elementAt(TEXT_INDEX);
	this.link = (String) fonts.elementAt(LINK_INDEX);
	this.vlink = (String) fonts.elementAt(VLINK_INDEX);
	this.alink = (String) fonts.elementAt(ALINK_INDEX);
	this.linked = new Set();
	this.launched = new Set();
	this.embedded = new Set();
	this.icon = new Set();
	Enumeration list = display.elements();
	while (list.hasMoreElements()) {
	    String pref = (String) list.nextElement();
	    // The first separator splits the entry. With "SW12*linked" the id is "SW12" and the type
	    // is "linked". Entries with no separator or an unknown type are skipped.
	    int index = pref.indexOf(PROFILE_SEPARATOR);
	    if (index >= 0 && index < pref.length()) {
		String id = pref.substring(0, index);
	        String type = pref.substring(index+1, pref.length());
		if (type.equals(LINKED)) {
		    linked.addElement(id);
		} else if (type.equals(ICON)) {
		    icon.addElement(id);
		}
	    }
	}
	// An id stored as both linked and icon ends up as icon only.
	linked.subtractAndStore(icon);		// make sure linked and icon are mutually exclusive
    }

    public void save() {
	Vector fonts = new Vector();
	Vector display = new Vector();
	fonts.insertElementAt(this.bgcolor, BGCOLOR_INDEX);
	fonts.insertElementAt(this.text, TEXT_INDEX);
	fonts.insertElementAt(this.link, LINK_INDEX);
	fonts.insertElementAt(this.vlink, VLINK_INDEX);
	fonts.insertElementAt(this.alink, ALINK_INDEX);
	// Each linked id is written first, then each icon id, all in the same id*type format the
	// constructor parses.
	Enumeration list = linked.elements();
	while (list.hasMoreElements()) {
	     String id = (String) list.nextElement();
	     display.addElement(id + PROFILE_SEPARATOR + LINKED);
	}
	list = icon.elements();
	while (list.hasMoreElements()) {
	     String id = (String) list.nextElement();
	     display.addElement(id + PROFILE_SEPARATOR + ICON);
	}
	// Replaces both stored entries for this profile name and then flushes.
	context.put("profile.fonts." + name, fonts);
	context.put("profile.display." + name, display);
	context.flush();
    }

    public String getName() {
	return name;
    }

    public void setBgcolor(String bgcolor) {
	this.bgcolor = bgcolor;
    }

    public String getBgcolor() {
	return bgcolor;
    }

    public void setText(String text) {
	this.text = text;
    }

    public String getText() {
	return text;
    }

    public void setLink(String link) {
	this.link = link;
    }

    public String getLink() {
	return link;
    }

    public void setVlink(String vlink) {
	this.vlink = vlink;
    }

    public String getVlink() {
	return vlink;
    }

    public void setAlink(String alink) {
	this.alink = alink;
    }

    public String getAlink() {
	return alink;
    }

    public Set getButtonIds() {
	// Returns a new Set built from the field, which callers such as PageContent then change with
	// subtractAndStore.
	return new Set(launched);
    }

    public void addButtonId(String id) {
	launched.addElement(id);
    }

    public void removeAllButtonIds() {
	// Replaces the set rather than emptying it, so a Set returned earlier is not affected.
	launched = new Set();
    }

    public Set getPageIds() {
	return new Set(embedded);
    }

    public void addPageId(String id) {
	embedded.addElement(id);
    }

    public void removeAllPageIds() {
	embedded = new Set();
    }

    public Set getLinkIds() {
	return new Set(linked);
    }

    public void addLinkId(String id) {
	linked.addElement(id);
    }

    public void removeAllLinkIds() {
	linked = new Set();
    }

    public Set getIconIds() {
	return new Set(icon);
    }

    public void addIconId(String id) {
	icon.addElement(id);
    }

    public void removeAllIconIds() {
	icon = new Set();
    }

}
