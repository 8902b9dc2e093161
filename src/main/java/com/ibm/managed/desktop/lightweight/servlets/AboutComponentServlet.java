/*
 * Renders an HTML page describing one applet or link component named by request parameters. doGet
 * stores the name and type in instance fields that displayMain and initMap read later. The
 * template's key map is filled by initMap and written into a buffer before anything reaches the
 * response.
 */
package com.ibm.managed.desktop.lightweight.servlets;

import com.ibm.managed.desktop.lightweight.LWDesktop;
import com.ibm.managed.desktop.lightweight.component.Component;
import com.ibm.managed.desktop.lightweight.util.BufferWriter;
import com.ibm.managed.desktop.lightweight.util.HTMLWriter;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *  Servlet that creates a web page which displays information about a
 *  component, including its description.
 *
 *  Invoked through a HTTP GET.
 *
 */
public class AboutComponentServlet extends LWDServlet{
    static final String copyrightLong = "\n\n(C) Copyright IBM Corp. 1999.\n\n" ;
    private static final String templateName =
	"AboutComponentTemplate.html" ;
    // Private data
    private String componentName ;
    private String componentType ;

    /**
     * handles a request from a user to display information about a component.
     */
    public void doGet(HttpServletRequest req, HttpServletResponse res)
	throws java.io.IOException {

	if (doRedirect(req, res))
	    return ;

	initSession(req) ;
	componentName = req.getParameter("componentName") ;
	componentType = req.getParameter("componentType") ;

	displayPage(res) ;
    }

    protected String getPage() {
	return "/servlet/home" ;
    }
    
    protected void initMap() {
	Component comp = null ;
	super.initMap() ;
	try {
	// Only "Applet" and "Link" are looked up; any other type leaves comp null, so the page gets an
	// empty description. A failed lookup is logged and ends in the same case.
	if (componentType.equals("Applet"))
	    comp = getApplet (componentName) ;
	else
	    if (componentType.equals("Link"))
		comp = getLink (componentName) ;
	}
	catch (Exception e) {
	    LWDesktop.getMessageLogger().exception(4L, this, "initMap", e) ; 
	}

	map.addKeyValue("componentName", Component.escapeHtml(componentName)) ;
	map.addKeyValue("componentType", Component.escapeHtml(componentType)) ;
	if (comp != null) {
	    map.addKeyValue("componentDescription", comp.getDescription()) ;
	}
	else
	    map.addKeyValue("componentDescription", "") ;
    }

    protected void displayMain(HttpServletResponse res)
	throws java.io.IOException {

	// Both parameters must be present, since initMap calls componentType.equals, which would throw
	// on null.
	if ((componentName == null) || (componentType == null)) {
	    sp.writeInvalidDataPage(res) ;
	    return ;
	}

	BufferWriter buf = new BufferWriter() ;
	HTMLWriter htmlWriter = new HTMLWriter(templateName, map) ;

	initMap() ;

	htmlWriter.write(new PrintWriter(buf)) ;

	res.setContentType("text/html") ;
	// The whole page is buffered first so that its size is known for the content length header.
	res.setContentLength(buf.size()) ;
	buf.send(res.getWriter()) ;
    }
}
