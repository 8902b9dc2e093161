package com.ibm.managed.desktop.lightweight.servlets;

import com.ibm.managed.desktop.common.ALentry;
import com.ibm.managed.desktop.lightweight.LWDesktop;
import com.ibm.managed.desktop.lightweight.component.AppletDescriptor;
import com.ibm.managed.desktop.lightweight.component.LinkDescriptor;
import com.ibm.managed.desktop.lightweight.user.PageContent;
import com.ibm.managed.desktop.lightweight.util.BufferWriter;
import com.ibm.managed.desktop.lightweight.util.HTMLWriter;
import com.ibm.managed.desktop.lightweight.util.Set;
import com.ibm.ras.RASIMessageEvent;
import com.ibm.ras.RASITraceEvent;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *   This class is the servlet which handles all the home page requests.
 */
public class HomeServlet extends LWDServlet implements RASIMessageEvent, RASITraceEvent {

	/** Present the copyright statement. */
	static final String copyrightLong =
	    "\n\n(C) Copyright IBM Corp. 1999.\n\n" +
		"";

	/** The template to use to dynamically output HTML code. */
	private static final String template = "HomeTemplate.html";


	/**
	 * This method will process get requests for the HomeServlet.
	 *
	 * @param req the servlet request
	 * @param res the servlet response
	 */
	public void doGet(HttpServletRequest req, HttpServletResponse res)
	           throws IOException {

		// When doRedirect returns true the request was already answered and nothing else is
		// written.
		if (!doRedirect(req, res)) {

			initSession(req);
			displayPage(res);

			// Drops the per-request profiles after the page is written; it is skipped when
			// doRedirect handled the request.
			freeMemory();
		}//end if

		// Logged whether or not a redirect happened; doGet logs no matching entry.
		LWDesktop.getTraceLogger().exit(1024L, this, "doGet");

	}//end doGet


	/**
	 * This method will make all the local info null after the request is processed.
	 */
	protected void freeMemory() {

		// HomeServlet holds no per-request fields of its own, so it only delegates.
		super.freeMemory();
	}


	/**
	 *   This method is used by initMap to map all the software associated with a page
	 * to the map used by the writer.
	 */
	protected void mapSoftware(PageContent page) {

		LWDesktop.getTraceLogger().entry(256L, this, "mapSoftware");

		// Each ALentry of the page's software is wrapped in an AppletDescriptor, and the resulting
		// applet tags are stored under "software".
		Set softwareDesc = page.getSoftware();

		Set appletSet = new Set();

		Enumeration softwareDescEnum = softwareDesc.elements();

		while (softwareDescEnum.hasMoreElements()) {

			// The cast assumes the set holds only ALentry objects; anything else throws
			// ClassCastException.
			ALentry desc = (ALentry)softwareDescEnum.nextElement();
			AppletDescriptor applet = new AppletDescriptor(desc);
			appletSet.addElement(applet);
		}

		Vector appletDescs = appletSet.toVector();
		Vector appletTags = page.getAppletTags(appletDescs);
		map.addKeyValue("software", appletTags);

		LWDesktop.getTraceLogger().exit(256L, this, "mapSoftware");

	}//end mapSoftware


	/**
	 *   This method is used by initMap to map all the tasks associated with a page
	 * to the map used by the writer.
	 */
	protected void mapTasks(PageContent page) {

		// Same steps as mapSoftware, but from page.getTasks() into the "tasks" key.
		LWDesktop.getTraceLogger().entry(256L, this, "mapTasks");

		//add tasks
		Set taskDesc = page.getTasks();
		Set appletSet = new Set();

		//for every task, create component and add to Set
		Enumeration taskDescEnum = taskDesc.elements();

		while (taskDescEnum.hasMoreElements()) {

			ALentry desc = (ALentry)taskDescEnum.nextElement();
			AppletDescriptor applet = new AppletDescriptor(desc);
			appletSet.addElement(applet);
		}

		//get tags for tasks and add to map
		Vector appletDescs = appletSet.toVector();
		Vector appletTags = page.getAppletTags(appletDescs);
		map.addKeyValue("tasks", appletTags);

		LWDesktop.getTraceLogger().exit(256L, this, "mapTasks");

	}//end mapTasks


	/**
	 *   This method is used by initMap to map all the links associated with a page
	 * to the map used by the writer.
	 */
	protected void mapLinks(PageContent page) {

		LWDesktop.getTraceLogger().entry(256L, this, "mapLinks");

		//add links
		Set linkDesc = page.getLinks();
		Set linkSet = new Set();

		//for every link, create link and add to set
		Enumeration linkDescEnum = linkDesc.elements();


		// A link whose URL is malformed is logged as NO_URL and left out, so one bad entry does
		// not stop the rest of the page from showing.
		while (linkDescEnum.hasMoreElements()) {

			ALentry desc = (ALentry)linkDescEnum.nextElement();

			try {
				LinkDescriptor link = new LinkDescriptor(desc);
				linkSet.addElement(link);
			}
			catch (MalformedURLException e) {

				LWDesktop.getMessageLogger().message(
					    4L,
					    this, "mapLinks",
					  	"NO_URL");
			}//end catch
		}//end while

		//get tags for links and add to map
		Vector linkDescs = linkSet.toVector();
		Vector linkTags = page.getLinkTags(linkDescs);
		map.addKeyValue("links", linkTags);

		LWDesktop.getTraceLogger().exit(256L, this, "mapLinks");

	}//end mapLinks


	/**
	 *   This method is used by initMap to map all the bookmarks associated with a user
	 * by taking the enumeration of bookmarks and converting them into a Vector of strings.
	 */
	protected void mapBookmarks() {

		LWDesktop.getTraceLogger().entry(256L, this, "mapBookmarks");

		// Bookmarks come from the user rather than from the page, so they do not depend on
		// currentProfile.
		Enumeration bookmarks = user.getPersonalLinks().elements();
		Vector bookmarksStrings = new Vector();

		while (bookmarks.hasMoreElements()) {

			LinkDescriptor link = (LinkDescriptor)bookmarks.nextElement();

			// asLink supplies the finished string, so the template gets text rather than
			// descriptors.
			bookmarksStrings.addElement(link.asLink());
		}//end while

		map.addKeyValue("bookmarks", bookmarksStrings);

		LWDesktop.getTraceLogger().exit(256L, this, "mapBookmarks");

	}//end mapBookmarks


	/**
	 * This method initializes the map with user's profile stuff, then the default
	 * profile stuff, and with all the necessary stuff to write the information
	 * which is specific to the requested page.
	 */
	protected  void initMap() {

		// super.initMap must run before PageContent is built, because LWDServlet.mapSettings is
		// what sets currentProfile.
		LWDesktop.getTraceLogger().entry(256L, this, "initMap");

		//call super's initMap first so that user's profile is added correctly
		//and then the default profile is added properly
		super.initMap();

		//map software, tasks, links, and bookmarks for this page as necessary.
		PageContent page = new PageContent(currentProfile, user);

		//add all the components for this page specifically
		//stored in the page object
		mapSoftware(page);
		mapTasks(page);
		mapLinks(page);
		mapBookmarks();

		map.addKeyValue("user", user.getLogin());

		LWDesktop.getTraceLogger().exit(256L, this, "initMap");
	}//end initMap


	/**
	 * This method handles writing the HTML code to the web page.  It will
	 * set up all the necessary stuff like initializing the map and calling mapSoftware, etc.
	 *
	 * @param res the servlet response
	 */
	protected  void displayMain(HttpServletResponse res)
	         throws IOException {

		LWDesktop.getTraceLogger().entry(1024L, this, "displayMain");

		//map stuff for page
		initMap();

		//write output for page
		BufferWriter bw = new BufferWriter();
		// Rendered into a buffer so Content-Length can be set to the exact size before sending.
		HTMLWriter writer = new HTMLWriter(HomeServlet.template, map);

		writer.write(new PrintWriter(bw));
		res.setContentType("text/html");
		res.setContentLength(bw.size());

		bw.send(res.getWriter());

		LWDesktop.getTraceLogger().exit(1024L, this, "displayMain");

	}//end displayMain


	/**
	 * Returns the page for this servlet.
	 *
	 * @return java.lang.String always "/servlet/home"
	 */
	protected String getPage() {

		// Trace entry with no matching exit.
		LWDesktop.getTraceLogger().entry(256L, this, "getPage");

		return "/servlet/home";

	}//end getPage


}
