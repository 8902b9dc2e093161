/*
 * Renders the page for choosing how each software, link and task entry appears on a profile's home
 * page. doGet reads the profile name and user parameters into fields, then displayPage reaches
 * displayMain, which fills in a blank profile name and renders the template through initMap.
 * initMap picks the Profile to edit, gathers every entry title per category, and sorts titles into
 * icon and link sets by id. It then hands each category to a map method that writes parallel
 * selection flags. The profile and goHome fields carry request state from doGet into displayMain
 * and initMap, and freeMemory clears profile after the page is sent.
 */
package com.ibm.managed.desktop.lightweight.servlets;

import com.ibm.managed.desktop.common.ALentry;
import com.ibm.managed.desktop.lightweight.LWDesktop;
import com.ibm.managed.desktop.lightweight.component.Component;
import com.ibm.managed.desktop.lightweight.user.PageContent;
import com.ibm.managed.desktop.lightweight.user.Profile;
import com.ibm.managed.desktop.lightweight.util.BufferWriter;
import com.ibm.managed.desktop.lightweight.util.HTMLWriter;
import com.ibm.managed.desktop.lightweight.util.Set;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditHomeServlet extends LWDServlet {

	static final String copyrightLong =
		"\n\n" +
		"(C) Copyright IBM Corp. 1999." +
		"\n\n";

	private static final String templateFile = "EditHomeTemplate.html";
	private static final String SELECTED = "SELECTED";
	private static final String UNSELECTED = "";
	
	private String profile;
	/**
	 * True when the request carried no user parameter, in which case initMap maps user to an empty
	 * string instead of the login. doGet assigns it on every request, so freeMemory leaves it
	 * alone.
	 */
	private boolean goHome = true;
	
	protected void freeMemory() {
		super.freeMemory();
		profile = null;
	}
	
	protected String getPage() {
		return "/servlet/edithome";
	}

	public void doGet(HttpServletRequest req, HttpServletResponse res)
		throws IOException {
		
		// Everything below runs only when doRedirect returns false, and initSession is called
		// before displayPage, which goes on to displayMain and initMap.
		if (!super.doRedirect(req, res)) { 
			super.initSession(req);

			profile = req.getParameter("currentprof");
			String user =req.getParameter("user");
			if ( user != null && !user.equals("") ) {
				goHome = false;
			} 
			else {
				goHome = true;
			}			
			super.displayPage(res);
			freeMemory();
		}
	}
	
	protected void displayMain(HttpServletResponse res)
		throws IOException {
		
		// A missing or empty currentprof parameter falls back to the user's active profile name,
		// so initMap always has a non-null name to compare.
		if (profile==null || profile.equals("")) {
			profile = user.getCurrentProfileName();
		}
		
		BufferWriter out = new BufferWriter();
		
		HTMLWriter outWriter =
			new HTMLWriter(templateFile, map);
		
		// The writer is built with map before initMap fills it, so initMap must stay ahead of
		// write for its entries to be in place when the template is produced.
		initMap();
		
		outWriter.write(new PrintWriter(out));
		
		res.setContentType("text/html");
		// Content length is taken from the fully buffered output, so the whole page is rendered
		// before anything is sent.
		res.setContentLength(out.size());
		
		out.send(res.getWriter());
		
		
	}	

	/**
	 * Builds two flag vectors parallel to links. A title found in linkSet gets SELECTED in the
	 * link column and an empty string in the icon column, and any other title gets the reverse.
	 * For links [A, B] with linkSet {B}, linksAsLinkFlag is ["", SELECTED] and linksAsIconFlag is
	 * [SELECTED, ""].
	 */
	private void mapLinks(Vector links, Set linkSet) {
		
		Vector linksAsLinks = new Vector();
		Vector linksAsIcons = new Vector();
		
		Enumeration e = links.elements();
		
		while (e.hasMoreElements()) {
			String link = (String)e.nextElement();
			if (linkSet.contains(link)) {
				linksAsLinks.addElement(SELECTED);
				linksAsIcons.addElement(UNSELECTED);
			} 
			else {
				linksAsLinks.addElement(UNSELECTED);
				linksAsIcons.addElement(SELECTED);
			}
		}
		
		map.addKeyValue("alllinks", links.toString());
		map.addKeyValue("links", links);
		map.addKeyValue("linksAsLinkFlag", linksAsLinks);
		map.addKeyValue("linksAsIconFlag", linksAsIcons);
		
		// linkCount is the size plus one, so three links give 4, and it is left out of the map
		// entirely for an empty list.
		int size = links.size();
		if ( size != 0 ) {
			map.addKeyValue("linkCount", new Integer(size+1));
		}
	}


	/**
	 * Same flag and count scheme as mapLinks, applied to software titles, with each title also
	 * traced at level 256.
	 */
	private void mapSoftware(Vector software, Set swSet) {
		
		Vector swAsLinks = new Vector();
		Vector swAsIcons = new Vector();
		
		Enumeration e = software.elements();
		
		while (e.hasMoreElements()) {
			String sw = (String)e.nextElement();
			LWDesktop.getTraceLogger().trace(
				256L,
				this, "mapSoftware", "The software is: " + sw);
			if (swSet.contains(sw)) {
				swAsLinks.addElement(SELECTED);
				swAsIcons.addElement(UNSELECTED);
			}
			else {
				swAsLinks.addElement(UNSELECTED);
				swAsIcons.addElement(SELECTED);
			}
		}
			
		map.addKeyValue("allsoftware", software.toString());
		map.addKeyValue("software", software);
		map.addKeyValue("softwareAsLinkFlag", swAsLinks);
		map.addKeyValue("softwareAsIconFlag", swAsIcons);
		
		int size = software.size();
		if ( size != 0 ) {
			map.addKeyValue("softwareCount", new Integer(size+1));
		}
			
	}

	/**
	 * Same flag and count scheme as mapLinks, applied to task titles under the task keys.
	 */
	private void mapTasks(Vector tasks, Set taskSet) {
		
		Vector tasksAsLinks = new Vector();
		Vector tasksAsIcons = new Vector();
		
		Enumeration e = tasks.elements();
		
		while (e.hasMoreElements()) {
			String task = (String)e.nextElement();
			if (taskSet.contains(task)) {
				tasksAsLinks.addElement(SELECTED);
				tasksAsIcons.addElement(UNSELECTED);
			}
			else {
				tasksAsLinks.addElement(UNSELECTED);
				tasksAsIcons.addElement(SELECTED);
			}
		}
			
		map.addKeyValue("alltasks", tasks.toString());
		map.addKeyValue("tasks", tasks);
		map.addKeyValue("tasksAsLinkFlag", tasksAsLinks);
		map.addKeyValue("tasksAsIconFlag", tasksAsIcons);
		
		int size = tasks.size();
		if ( size != 0 ) {
			map.addKeyValue("taskCount", new Integer(size+1));
		}
			
	}

	
	protected void initMap() {
		super.initMap();

		Profile profToEdit;
		// Default and the active profile reuse the base class's profile objects, while any other
		// name is loaded as a new Profile for this user.
		if (profile.equals("Default")) {
			profToEdit = super.defaultProfile;
		}
		else if (profile.equals(user.getCurrentProfileName())) {
			profToEdit = super.currentProfile;
		}
		else {
			profToEdit = new Profile(profile, user);
		}


		
		PageContent content = new PageContent(profToEdit, user);

		Set sw = content.getSoftware();
		Set links = content.getLinks();
		Set tasks = content.getTasks();
		
		Set icons = profToEdit.getIconIds();
		Set linksOnPage = profToEdit.getLinkIds();
		Set iconTitles = new Set();
		Set linkedTitles = new Set();
		
		Vector swTitles = new Vector(sw.size());
		Enumeration e = sw.elements();
		// Each title is recorded in display order. The icon check comes first, so an id found in
		// both icons and linksOnPage lands only in iconTitles.
		while (e.hasMoreElements()) {
			ALentry item = (ALentry)e.nextElement();
			swTitles.addElement(item.title);
			if (icons.contains(item.id)) {
				iconTitles.addElement(item.title);
			}
			else if (linksOnPage.contains(item.id)) {
				linkedTitles.addElement(item.title);
			}
		}
		
		Vector linkTitles = new Vector(links.size());
		e = links.elements();
		while (e.hasMoreElements()) {
			ALentry item = (ALentry)e.nextElement();
			linkTitles.addElement(item.title);
			if (icons.contains(item.id)) {
				iconTitles.addElement(item.title);
			}
			else if (linksOnPage.contains(item.id)) {
				linkedTitles.addElement(item.title);
			}
		}
		
		Vector taskTitles = new Vector(tasks.size());
		e= tasks.elements();
		while (e.hasMoreElements()) {
			ALentry item = (ALentry)e.nextElement();
			taskTitles.addElement(item.title);
			if (icons.contains(item.id)) {
				iconTitles.addElement(item.title);
			}
			else if (linksOnPage.contains(item.id)) {
				linkedTitles.addElement(item.title);
			}
		}
		
		// All three categories are checked against the same link-title set; titles in iconTitles
		// show up as icon-selected only because they are missing from linkedTitles.
		mapLinks(linkTitles, linkedTitles);
		mapSoftware(swTitles, linkedTitles);
		mapTasks(taskTitles, linkedTitles);
		// The profile name is HTML-escaped before it goes into the page.
		map.addKeyValue("currentprof", Component.escapeHtml(profile));
		map.addKeyValue("login", user.getLogin());
		if ( goHome ){
			map.addKeyValue("user", "");
		} 
		else {
			map.addKeyValue("user", user.getLogin());
		}		
	}
}
