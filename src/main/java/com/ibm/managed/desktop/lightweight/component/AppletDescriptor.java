package com.ibm.managed.desktop.lightweight.component;

import com.ibm.managed.desktop.common.ALentry;
import com.ibm.managed.desktop.lightweight.LWDesktop;
import com.ibm.ras.RASIMessageEvent;
import com.ibm.ras.RASITraceEvent;

import java.net.MalformedURLException;
import java.net.URL;

/**
 *  An AppletDescriptor contains the descriptive information
 *  describing an applet, such as applet width, height, etc.
 */
public class AppletDescriptor extends Component
	implements RASIMessageEvent, RASITraceEvent
{

   // The copyright for the class:
   static final String copyrightLong = 
        "\n\n(C) Copyright Sample Vendor 1999.\n\n";

	/** Specifies the applet's filename. */
	private String code;

	/** The width of the window for the applet. Must be set. */
	private String width;

	/** The height of the window for the applet. Must be set. */
	private String height;

	/** Specifies the serialized representation of the applet. */
	private String object;

	/** The archive file containing the applet. */
	private String archive;

	/** A URL specifying where to locate the applet's class files. */
	private URL codebase;

	/** Alternate text for the applet. */
	private String alt;

	/** A string indicating the position of the applet window on the page. */
	private String align;

	/** The space in pixels above and below the applet. */
	private Integer vspace;

	/** The space in pixels on either side of the applet. */
	private Integer hspace;

	/** Alternate text, if Java is not enabled for this browser */
	private String text;

	/** Where to go to launch the applet in a separate window. */
	private URL url;

	/** Where this AppletDescriptor came from. */
	private ALentry ale;

	/**
	 * A constructor that creates an AppletDescriptor from an ALentry.
	 * @param ale - the ALentry containing information about the applet.
	 */
	public AppletDescriptor(ALentry ale)
	{
		// ale is kept for getALentry and for the icon lookup in asIcon.
		this.ale = ale;

		name = ale.title;
		description = ale.description;
		code = ale.className;
		// width and height are fixed at 350 pixels. asButton passes them unquoted as script
		// numbers, so they must stay numeric strings.
		width = "350";
		height = "350";

		try {
			// On a bad applet server URL the error is logged and codebase stays null, so toString
			// leaves out CODEBASE.
			codebase = new URL(LWDesktop.getAppletServer());
		} catch (MalformedURLException e) {
			LWDesktop.getMessageLogger().message(4L, this, "AppletDescriptor()", "BAD_URL", LWDesktop.getAppletServer());
			LWDesktop.getTraceLogger().exception(32L, this, "AppletDescriptor()", e);
			codebase = null;
		}

		// Fields left null here make the matching getters return "" and are omitted from toString.
		object = null;
		archive = ale.jarFile;
		alt = null;
		align = null;
		// These values of 10 and 20 are the same ones asIcon writes literally as VSPACE and
		// HSPACE.
		vspace = new Integer(10);
		hspace = new Integer(20);
		text = null;

		try {
			// When url ends up null, asLink and asIcon link to the show-component servlet instead.
			url = new URL(ale.ondemandURL);
		} catch (MalformedURLException e) {
			LWDesktop.getMessageLogger().message(4L, this, "AppletDescriptor()", "BAD_URL", ale.ondemandURL);
			LWDesktop.getTraceLogger().exception(32L, this, "AppletDescriptor()", e);
			url = null;
		}
	}


	/**
	 * A toString routine that displays the HTML code that runs
	 * the applet.  Other routines are more convenient for rendering
	 * the actual method to invoke the applet on a page.
	 */
	public String toString()
	{
		String retString = "<APPLET CODE=" + code + "\n" +
					  "        WIDTH=" + width + "\n" +
					  "        HEIGHT=" + height + "\n";
		if (codebase != null && !codebase.equals(""))
		{
			retString += "        CODEBASE=" + codebase + "\n";
		}
		if (object != null && !object.equals(""))
		{
			retString += "        OBJECT=" + object + "\n";
		}
		if (archive != null && !archive.equals(""))
		{
			retString += "        ARCHIVE=" + archive + "\n";
		}
		if (alt != null && !alt.equals(""))
		{
			retString += "        ALT=" + alt + "\n";
		}
		if (align != null && !align.equals(""))
		{
			retString += "        ALIGN=" + align + "\n";
		}
		if (vspace != null && !vspace.equals(""))
		{
			retString += "        VSPACE=" + vspace + "\n";
		}
		if (hspace != null && !hspace.equals(""))
		{
			retString += "        HSPACE=" + hspace + "\n";
		}

		// The first call stores the asIcon() HTML in text. Later calls and getText return that
		// same stored HTML.
		if (text == null) text = asIcon();

		retString += ">\n" + text + "</APPLET>\n";

		return retString;
	}

	/**
	 * A routine that returns an HTML string representation of this
	 * AppletDescriptor as a button with embedded JavaScript for
	 * opening a new window to run the applet.
	 * 
	 * @return a string containing the HTML code to display this Component as a button
	 */
	public String asButton()
	{
		// name is escaped two ways. escapeHtml handles the VALUE attribute. escapeScript handles
		// the single-quoted script string inside the double-quoted onClick attribute.
		return "<FORM> \n" +
			   "<BR> <INPUT TYPE=BUTTON VALUE=\"" + escapeHtml(name) + "\" \n" +
			   "  onClick = \"showComponent('" + escapeScript(name) + "', 'Applet'," +
							width + "," + height + ")\"> \n" +
			   "</FORM> \n";
	}

	/**
	 * A routine that returns an HTML string representation of this
	 * AppletDescriptor as a link to the URL for running the applet.
	 * 
	 * @return a string containing the HTML code to display this Component as
	 * a link.
	 */
	public String asLink()
	{
		if (url != null)
		{
			// A non-null url takes precedence over the servlet link. Links with the same TARGET
			// name open in the same browser window.
			return "<LI>&nbsp;&nbsp;<A HREF=" + url + " TARGET=\"" + escapeHtml(name) + "\">" +
					escapeHtml(name) + "</A></LI>";
		}
		String appletURL = getShowComponentURL();

		return "<LI>&nbsp;&nbsp;<A HREF=" + appletURL + " TARGET=\"" + escapeHtml(name) + "\">" +
			    escapeHtml(name) + "</A></LI>";
	}

	/**
	 * A routine that returns an HTML string containing an icon
	 * and a link to the Applet associated with this AppletDescriptor.
	 *
	 * @return a string containing the HTML code to display this Component as 
	 * an icon.
	 */

	public String asIcon()
	{
		// getIconLoc is given the stored ALentry, so its className and category pick the fallback
		// icon.
		String iconURL = getIconLoc(ale);
		String appletURL;

		if (url != null)
		{
			appletURL = url.toString();
		}
		else
		{
			appletURL = getShowComponentURL();
		}

		return "<A HREF=" + appletURL + " TARGET=\"" + escapeHtml(name) + "\"><IMG SRC=" + iconURL + " " +
				    "BORDER=0 ALIGN=CENTER VSPACE=10 HSPACE=20 ALT=\"" + escapeHtml(name) + "\">" +
					escapeHtml(name) + "</A>";
	}

	/**
	 * Return the ALentry from which this app item was created.
	 */
	public ALentry getALentry() { return ale; }

	/**
	 * Get the name of the Java file for the applet.
	 *
	 * @return a string containing the name of the Java file.
	 */
	public String getCode()
	{
		return code;
	}

	/**
	 * Get the width of the window for the applet.
	 *
	 * @return a string containing the width of the window, in pixels.
	 */
	public String getWidth()
	{
		return width;
	}

	/**
	 * Get the height of the window for the applet.
	 *
	 * @return a string containing the height of the window, in pixels.
	 */
	public String getHeight()
	{
		return height;
	}

	/**
	 * Get the serialized representation of the applet
	 *
	 * @return a string containing the serialized representation of the applet.
	 */
	public String getObject()
	{
		// The getters for optional fields return "" rather than null, so callers can concatenate
		// them directly.
		if (object == null) return "";
		return object;
	}

	/**
	 * Get the path to the archive file for the applet.
	 *
	 * @return a string containing the path to the applet archive.
	 */
	public String getArchive()
	{
		if (archive == null) return "";
		return archive;
	}

	/**
	 * Get the code base for the applet.
	 *
	 * @return a string containing the code base for the applet.
	 */
	public String getCodeBase()
	{
		if (codebase == null) return "";
		return codebase.toString();
	}

	/**
	 * Get the alternate text for the applet.
	 *
	 * @return a string containing the alternate text for the applet.
	 */
	public String getAlt()
	{
		if (alt == null) return "";
		return alt;
	}

	/**
	 * Get the alignment information for the applet.
	 *
	 * @return a string containing the alignment information for the applet.
	 */
	public String getAlign()
	{
		if (align == null) return "";
		return align;
	}

	/**
	 * Get the vertical space allowed for the applet.
	 *
	 * @return a string containing the vertical space allowed for the
	 * applet.
	 */
	public String getVspace()
	{
		if (vspace == null) return "";
		return vspace.toString();
	}

	/**
	 * Get the horizontal space allowed for the applet.
	 *
	 * @return a string containing the horizontal space allowed for the
	 * applet.
	 */
	public String getHspace()
	{
		if (hspace == null) return "";
		return hspace.toString();
	}

	/**
	 * Get the text for the applet.
	 *
	 * @return a string containing the text for the applet.
	 */
	public String getText()
	{
		if (text == null) return "";
		return text;
	}

	/**
	 * Get the url for the applet.
	 *
	 * @return the URL for the applet.
	 */
	public URL getUrl()
	{
		return url;
	}
}
