package com.ibm.managed.desktop.lightweight.component;

import com.ibm.managed.desktop.common.ALentry;
import com.ibm.managed.desktop.lightweight.LWDesktop;
import com.ibm.managed.desktop.lightweight.user.LWDUser;
import com.ibm.ras.RASITraceEvent;

import java.net.MalformedURLException;
import java.net.URL;

/**
 *  LinkDescriptor is a class that represents URLs, including
 *  those described by ALentry objects.
 *
 *@see Component
 */
public class LinkDescriptor extends Component 
	implements RASITraceEvent
{

    // The copyright for the class:
    static final String copyrightLong = 
         "\n\n(C) Copyright Sample Vendor 1999.\n\n";


	/**
	 * The URL descriptor.
	 *
	 * @see java.net.URL
	 */
	private URL url;

	/** Where this LinkDescriptor came from. */
	private ALentry ale;

	/**
	 * A constructor that creates a LinkDescriptor to hold information
	 * about an HTML link to some content.
	 * @param name - name of the link.
	 * @param description - string description of the link.
	 * @param url - string representing the actual URL.
	 */
	public LinkDescriptor(String name, String description, String url) 
		throws MalformedURLException
	{
		LWDesktop.getTraceLogger().entry(32L, this, "LinkDescriptor() - String");

		// new String throws NullPointerException on null, so both name and description are
		// required by this constructor.
		super.name = new String(name);
		super.description = new String(description);

		// If setUrl throws, construction fails and the exception reaches the caller.
		setUrl(url);
		this.ale = null;

		LWDesktop.getTraceLogger().exit(32L, this, "LinkDescriptor() - String");
	}

	/**
	 * A constructor that creates a LinkDescriptor to hold information
	 * about an HTML link to some content.
	 * @param name - name of the link.
	 * @param description - string description of the link.
	 * @param url - URL representing the actual URL.
	 */
	public LinkDescriptor(String name, String description, URL url)
	{
		LWDesktop.getTraceLogger().entry(32L, this, "LinkDescriptor() - URL");

		super.name = new String(name);
		super.description = new String(description);

		try {
			// A null url throws NullPointerException here. A MalformedURLException is dropped,
			// leaving url null with no error reported.
			setUrl(url.toString());
		} catch (MalformedURLException e) {
		}
		this.ale = null;

		LWDesktop.getTraceLogger().exit(32L, this, "LinkDescriptor() - URL");
	}

	/**
	 * A constructor that creates a LinkDescriptor to hold information
	 * about an HTML link to some content.
	 * @param ale - ALentry containing information about the link.
	 */
	public LinkDescriptor(ALentry ale)
		throws MalformedURLException
	{
		LWDesktop.getTraceLogger().entry(32L, this, "LinkDescriptor() - ALentry");

		// ale must not be null. Unlike the other constructors, a null title or description is
		// accepted here.
		name = ale.title;
		description = ale.description;

		// A null or empty ale.url leaves url null, so links go through the show-component servlet.
		setUrl(ale.url);
		this.ale = ale;

		LWDesktop.getTraceLogger().exit(32L, this, "LinkDescriptor() - ALentry");
	}

	/**
	 * A routine that returns a string representation of this LinkDescriptor.
	 * @return a string containing the name and URL for the LinkDescriptor.
	 */
	public String toString()
	{
		String linkURL = (url != null) ? url.toString() : getShowComponentURL();
		// In this form the href is HTML-escaped and single-quoted.
		return "<LI>&nbsp;&nbsp;<A HREF='" + escapeHtml(linkURL) + "' TARGET=\"" + escapeHtml(name) + "\">" +
			   escapeHtml(name) + "</A></LI>";
	}

	/**
	 * A routine that returns an HTML string representation of this
	 * LinkDescriptor.
	 * 
	 * @return a string representation of this LinkDescriptor.
	 * @see LinkDescriptor
	 */
	public String asLink()
	{
		    return toString();
	}

	/**
	 * A routine that returns an HTML string containing a button
	 * and a link to this URL.  The URL opens a new window.
	 *
	 * @return a string containing the HTML code to display this Component as a button
	 */
	public String asButton()
	{
		return "<FORM> \n" +
			   "<BR> <INPUT TYPE=BUTTON VALUE=\"" + escapeHtml(name) + "\" \n" +
			   "  onClick = \"showComponent('" + escapeScript(name) + "', 'Link', 0, 0)\"> \n" +
			   "</FORM> \n";
	}


	/**
	 * A routine that returns an HTML string containing an icon
	 * and a link to the URL associated with this LinkDescriptor.
	 *
	 * @return a string containing the HTML code to display this Component as 
	 * an icon.
	 */

	public String asIcon()
	{
		String iconURL = getIconLoc(ale);
		String linkURL;

		if (url != null)
		{
			linkURL = url.toString();
		}
		else
		{
			linkURL = getShowComponentURL();
		}

		return "<A HREF=" + linkURL + " TARGET=\"" + escapeHtml(name) + 
		       "\"><IMG SRC=" + iconURL + " " +
			   "BORDER=0 ALIGN=CENTER VSPACE=10 HSPACE=20 ALT=\"" +
			   escapeHtml(name) + "\">" + escapeHtml(name) + "</A>";
	}


	/**
	 * Return the ALentry from which this app item was created.
	 */
	public ALentry getALentry() { return ale; }

	/**
	 *  Save the LinkDescriptor for a user.
	 *
	 *@param user the user to whom to save the LinkDescriptor.
	 */
	public void save( LWDUser user )
	{
		user.addPersonalLink( this );
		return;
	}


	/**
	 *  Set the name of the LinkDescriptor.
	 *
	 *@param name the new name for the LinkDescriptor.
	 */
	public void setName( String name )
	{
	   // A null name is ignored and the old name kept; an empty string is accepted.
	   if ( name != null )
	      super.name = name;
	}


	/**
	 *  Set the description of the LinkDescriptor.
	 *
	 *@param description the new description of the LinkDescriptor.
	 */
	public void setDescription( String description )
	{
	   if ( description != null )
	      super.description = description;
	}


	/**
	 *  Get the URL associated with the LinkDescriptor.
	 *
	 *@return the URL of the LinkDescriptor.
	 */
	public URL getUrl( )
	{
		return url;
	}


	/**
	 *  Set the URL for the LinkDescriptor.
	 *
	 *@param url the new URL of the LinkDescriptor.
	 */
	public void setUrl( String url )
		throws MalformedURLException
	{
        if ( url != null )
        {
          	// An empty string clears the URL the same way null does.
          	if (url.equals( "" ) )
          	{
             	this.url = null;
             	return;
			}
	    	try
			{
				this.url = new URL( url );    
	   		}
	   		
	 	    // The string passed in may not have http:// as a prefix.
	    	// If so, add http:// and try again.
	    	catch ( MalformedURLException e )
			{
	       		this.url = new URL( "http://" + url );
			} 
        }
        else
        {
        	this.url = null;
        }
	}

     /**
      *  Set the URL for the LinkDescriptor from a URL object
      *
      *  @param url the new URL of the LinkDescriptor.
      */
     public void setUrl( URL url )
     {
          try
          {
               // A null argument throws NullPointerException. A MalformedURLException is dropped
               // and url keeps its previous value.
               this.url = new URL( url.toString() );
          }
     
          catch ( MalformedURLException e )
          {
          }
     }
}
