package com.ibm.managed.desktop.lightweight.component;

import com.ibm.managed.desktop.common.ALentry;
import com.ibm.managed.desktop.common.DesktopResourceBundle;
import com.ibm.managed.desktop.lightweight.LWDPages;
import com.ibm.managed.desktop.lightweight.LWDesktop;
import com.ibm.ras.RASITraceEvent;

import java.net.URLEncoder;

/**
 *  A Component is an abstract class that contains information
 *  common to all the components.
 */

public abstract class Component
    implements RASITraceEvent
{

    // The copyright for the class:
    static final String copyrightLong = 
         "\n\n(C) Copyright Sample Vendor 1999.\n\n";

    /**
     *  The name of the component.
     */
    protected String name;

    /**
     *  The description of the component.
     */
    protected String description;

    /**  A resource bundle for looking up icon locations. */
    private static DesktopResourceBundle iconResources =
          new DesktopResourceBundle( "com.ibm.managed.desktop.desktopgui" ) ;


    /**
     *  Return the name of the component.
     *
     *  @return A string containing the name of the component.
     */
    public String getName () 
    {
        return name;
    }

	
    /**
     *  Return the description of the component.
     *
     *  @return A string containing the description of the component.
     */
    public String getDescription () 
    {
        return description;
    }

   /**
    *  Return the location of the icon for an ALentry, falling back
    *  to the category icon, the unknown icon and finally "other.gif".
    */
   protected String getIconLoc( ALentry ale )
   {
   		// This default is returned only when ale is null; otherwise it is overwritten just below.
   		String   iconLoc = LWDesktop.getIconServer() + LWDesktop.DEFAULT_ICON;
   		String   category = (ale != null) ? ale.category : null;
   		String   key;
   		boolean  relative = false;
   		
   		// Entries without a class name are user URLs.
   		if (ale != null && ale.className == null)
   		{
      		// A null className selects the "USER_URLS" category, so the key looked up becomes
      		// "USER_URLS_ICON".
      		category = "USER_URLS";
   		}
   		
   		if (ale != null)
   		{
      		// First check to see if the URL for the icon is in the ALentry.
      		iconLoc = ale.smallIconURL;
      		// A null category still builds a key, "null_ICON", because string concatenation turns
      		// null into "null".
      		if (iconLoc == null || iconLoc.equals(""))
      		{
        		// Try to find an icon from the category.
		  		key = new String( category + "_ICON" ) ;    
		  		iconLoc = iconResources.getDesktopString( key );
		  		
		  		// Bundle values are relative to the parent of the icon server. For example, server
		  		// S and value "a.gif" give S + "../a.gif". smallIconURL from the entry is used
		  		// unchanged.
		  		relative = true;
      		}

      		// Put in the unknown large icon. 
      		if (iconLoc == null || iconLoc.equals(""))
      		{
		  		key = new String( "UNKNOWN_LARGE_ICON" ) ;    
		  		iconLoc = iconResources.getDesktopString( key );
      			relative = true;
      		}

			// Finally, fall all the way back to the static icon server.
			if (iconLoc == null || iconLoc.equals(""))
			{
	           iconLoc = LWDesktop.getIconServer() + LWDesktop.DEFAULT_ICON;
	           // relative is reset so the default, which already includes the icon server, is not
	           // prefixed a second time.
	           relative = false;
			}
			
			if (relative) iconLoc = LWDesktop.getIconServer() + "../" + iconLoc;
   		}

	   	return iconLoc;
   }

   /**
    *  Return the link to the show component servlet for this component.
    */
   protected String getShowComponentURL()
   {
   		// The name is URL-encoded with the platform default encoding. The type is always
   		// COMPONENT_TYPE_APPLET, whichever subclass calls this.
   		return LWDPages.SHOW_COMPONENT_PAGE + "/?" + LWDesktop.COMPONENT_NAME + "=" + URLEncoder.encode( name ) +
   			   "&" + LWDesktop.COMPONENT_TYPE + "=" + LWDesktop.COMPONENT_TYPE_APPLET;
   }

   /**
    *  Encodes plain text so that it can be placed in an HTML page or a quoted attribute.
    */
   public static String escapeHtml( String s )
   {
   		// null passes through as null, and concatenating it into HTML yields "null".
   		if (s == null) return null;
   		StringBuffer buf = new StringBuffer( s.length() );
   		for (int i = 0; i < s.length(); i++)
   		{
   			char c = s.charAt( i );
   			switch (c)
   			{
   				// Each character is handled exactly once, so input is never double-escaped. For
   				// example, "A&B" becomes "A&amp;B".
   				case '&': buf.append( "&amp;" ); break;
   				case '<': buf.append( "&lt;" ); break;
   				case '>': buf.append( "&gt;" ); break;
   				case '"': buf.append( "&quot;" ); break;
   				case '\'': buf.append( "&#39;" ); break;
   				default: buf.append( c );
   			}
   		}
   		return buf.toString();
   }

   /**
    *  Encodes plain text for a string in single quotes in a script inside an HTML attribute.
    */
   protected static String escapeScript( String s )
   {
   		// Order matters here. Backslashes are doubled before quotes are escaped, so the added
   		// backslash is not doubled; HTML escaping comes last because the browser decodes the
   		// attribute before the script runs. For example, it's becomes it\'s and then it\&#39;s. s
   		// must not be null.
   		return escapeHtml( s.replace( "\\", "\\\\" ).replace( "'", "\\'" ) );
   }
}
