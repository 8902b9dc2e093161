/*
 * Renders the color settings page for one profile, covering background, text, link, visited link
 * and active link colors. doPost, which doGet also uses, stores the profile name and whether a
 * user parameter was sent. displayMain fills a blank name with the user's current profile, runs
 * the base initMap and then this initMap, and writes the buffered template. initMap loads the
 * profile to edit, offers the same color list for all five settings, and marks each setting's
 * stored color, or a fallback when none is stored. freeMemory clears both request fields
 * afterward.
 */
package com.ibm.managed.desktop.lightweight.servlets;

import com.ibm.managed.desktop.lightweight.component.Component;
import com.ibm.managed.desktop.lightweight.user.Profile;
import com.ibm.managed.desktop.lightweight.util.BufferWriter;
import com.ibm.managed.desktop.lightweight.util.HTMLWriter;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditSettingsServlet extends LWDServlet  {

	static final String copyrightLong =
		"\n\n" +
		"(C) Copyright IBM Corp. 1999." +
		"\n\n";

        private static final String templateFile = "EditSettingsTemplate.html";
	private String profile;
	private boolean goHome;

	protected void freeMemory() {
		super.freeMemory();
		profile = null;
		goHome = false;
	}

	public void doGet(HttpServletRequest req, HttpServletResponse res)
		throws IOException {
                doPost(req, res);

	}

	public void doPost(HttpServletRequest req, HttpServletResponse res)
		throws IOException {

		if (!super.doRedirect(req, res)) {
			super.initSession(req);

			String user =req.getParameter("user");
			profile = req.getParameter("currentprof");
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

		// A missing or empty profile parameter falls back to the active profile, so initMap and
		// getColors never see null here.
		if (profile == null || profile.equals("")) {
			profile = user.getCurrentProfileName();
		}

		super.initMap();

		BufferWriter out = new BufferWriter();

		HTMLWriter outWriter =
			new HTMLWriter(templateFile, map);

		// initMap runs after the writer takes map and before write, so its entries exist when
		// output is produced.
		initMap();

		outWriter.write(new PrintWriter(out));

		res.setContentType("text/html");
		res.setContentLength(out.size());

		out.send(res.getWriter());
	}

	protected void initMap() {
		if (user.isAdmin()) {
			map.addKeyValue("adminUser", "true");
		}


		Profile profToEdit;
		// Default and the active profile reuse the base class's objects, while any other name
		// loads a new Profile for this user.
		if (profile.equals("Default")) {
			profToEdit = super.defaultProfile;
		}
		else if (profile.equals(user.getCurrentProfileName())) {
			profToEdit = super.currentProfile;
		}
		else {
			profToEdit = new Profile(profile, user);
		}

		String bgcolor = profToEdit.getBgcolor();
		String text = profToEdit.getText();
		String link = profToEdit.getLink();
		String vlink = profToEdit.getVlink();
		String alink = profToEdit.getAlink();

		
		//vectors of color names for selection lists
		Vector allColors = getColors();

		
		// A stored color is selected as is. With none stored, a named profile selects its default
		// entry, while the Default profile falls back to teal here, white for text, link and
		// visited link, and blue for active link.
		Vector selBgcolor;
		if (bgcolor != null) {
			selBgcolor = super.getSelection(bgcolor, allColors);
		}
		else if ( !profile.equalsIgnoreCase("Default")) {
			selBgcolor =super.getSelection("default",
				allColors);
		}
		else {
			selBgcolor =super.getSelection("teal",
				allColors);
		}

		Vector selText;
		if (text != null) {
			selText = super.getSelection(text, allColors);

		}
		else if ( !profile.equalsIgnoreCase("Default")) {
			selText =super.getSelection("default", allColors);
		}
		else {
			selText =super.getSelection("white",
				allColors);
		}

		Vector selLink;
		if (link != null) {
			selLink = super.getSelection(link, allColors);
		}
		else if ( !profile.equalsIgnoreCase("Default")) {
			selLink =super.getSelection("default",
				allColors);
		}
		else {
			selLink =super.getSelection("white",
				allColors);
		}

		Vector selVlink;
		if (vlink != null) {
			selVlink = super.getSelection(vlink, allColors);
		}
		else if ( !profile.equalsIgnoreCase("Default")) {
			selVlink = super.getSelection("default",
				allColors);
		}
		else {
			selVlink =super.getSelection("white",
				allColors);

		}

		Vector selAlink;
		if (alink != null) {
			selAlink = super.getSelection(alink, allColors);
		}
		else if ( !profile.equalsIgnoreCase("Default")) {
			selAlink =super.getSelection("default",
				allColors);
		}
		else {
			selAlink =super.getSelection("blue",
				allColors);
		}


		map.addKeyValue("currentprof", Component.escapeHtml(profile));
		if ( !goHome ) {
			map.addKeyValue("user", user.getLogin());
		}
		else {
			map.addKeyValue("user", "");
		}
		map.addKeyValue("login", user.getLogin());

		// Each list key receives its own shallow copy of allColors, so the five lists are separate
		// Vector objects.
		map.addKeyValue("bgcolors", allColors.clone());
		map.addKeyValue("selbgcolor", selBgcolor);

		map.addKeyValue("textcolors",allColors.clone());
		map.addKeyValue("seltext", selText);

		map.addKeyValue("linkcolors",allColors.clone());
		map.addKeyValue("sellink", selLink);

		map.addKeyValue("vlinkcolors",allColors.clone());
		map.addKeyValue("selvlink", selVlink);

		map.addKeyValue("alinkcolors",allColors.clone());
		map.addKeyValue("selalink", selAlink);
	}

	/**
	 * Builds the color choices in a fixed order. Every profile except Default, matched ignoring
	 * case, gets default first for 17 entries, while Default gets only the 16 named colors. A
	 * fallback to default can therefore match only for non-Default profiles.
	 */
	private Vector getColors() {
		Vector colors = new Vector();

		if (!profile.equalsIgnoreCase("Default")) {
			colors.addElement("default");
		}

		colors.addElement("aqua");
		colors.addElement("black");
		colors.addElement("blue");
		colors.addElement("fuchsia");
		colors.addElement("gray");
		colors.addElement("green");
		colors.addElement("lime");
		colors.addElement("maroon");
		colors.addElement("navy");
		colors.addElement("olive");
		colors.addElement("purple");
		colors.addElement("red");
		colors.addElement("silver");
		colors.addElement("teal");
		colors.addElement("white");
		colors.addElement("yellow");

		return colors;
	}

	protected String getPage() {
			return "/servlet/settings";
	}
}
