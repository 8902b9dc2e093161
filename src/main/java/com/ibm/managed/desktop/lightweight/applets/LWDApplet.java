package com.ibm.managed.desktop.lightweight.applets;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

/**
 *  The class LWDApplet is the superclass for all applets
 *  in the desktop.
 *
 *  Certain attributes are defined for applets, including
 *  "text", and "bgcolor" which set the color of the text
 *  and background colors.  
 *
 */
public class LWDApplet extends Applet 
{
   // The copyright for the class:
   static final String copyrightLong = 
        "\n\n(C) Copyright Sample Vendor 1999.\n\n";

	/** parameter for the URL of the server containing servlets. */
	protected String servletServer;

	/** parameter for the URL of the server containing applets. */
	protected String appletServer;

	/** parameter for the background color. */
	protected Color bgcolor;

	/** parameter for the text color. */
	protected Color text;


   /**
    * Initialize the applet.
    */
   public void init()
   {
		// servletServer and appletServer stay null when the page has no such parameter. Subclasses
		// concatenate them as they are.
		servletServer = getParameter("servletserver");
		appletServer  = getParameter("appletserver");
		
		// A missing, empty or undecodable parameter falls back to a white background and black
		// text.
		bgcolor = parseColor(getParameter("bgcolor"), Color.white);
		text    = parseColor(getParameter("text"), Color.black);
   }

   
   /**
    * Set the headingColor for a component.
    *
    *       This will be used for specifying headings * over blocks
    *       of text or for dialogs.
    *
    *@param c: the component to set.
    */
   public void headingColor( Component c )
   {
   		// If the component already has a font, its name and style are kept and only the size
   		// changes to 18. Bold TimesRoman is used only when it has no font.
   		Font font = c.getFont();
		if (font == null) {
			c.setFont(new Font("TimesRoman", Font.BOLD, 18));
		} else {
			c.setFont(new Font(font.getName(), font.getStyle(), 18));
		}
      c.setForeground( this.text );
      c.setBackground( this.bgcolor );
   }

   
   /**
    * Set the subheadingColor for a component.
    *
    *      This will be used for specifying subheadings *
    *      over blocks of text or for dialogs.
    *
    *@param c: the component to set.
    */
   public void subheadingColor( Component c )
   {
	    // This is the same rule as headingColor, but at 16 points.
	    Font font = c.getFont();
		if (font == null) {
			c.setFont(new Font("TimesRoman", Font.BOLD, 16));
		} else {
			c.setFont(new Font(font.getName(), font.getStyle(), 16));
		}
      c.setForeground( this.text );
      c.setBackground( this.bgcolor );
   }

   
   /**
    * Set the textColor for a component.
    *
    *      This will be used for the body text.
    *
    *@param c: the component to set.
    */
   public void textColor( Component c )
   {
   		// Body text uses 16 points. The fallback font is plain rather than bold.
   		Font font = c.getFont();
		if (font == null) {
			c.setFont(new Font("TimesRoman", Font.PLAIN, 16));
		} else {
			c.setFont(new Font(font.getName(), font.getStyle(), 16));
		}
      c.setForeground( this.text );
      c.setBackground( this.bgcolor );
   }

   
   /**
    * Set the buttonColor for a component.
    *
    *      This will be used for the buttons.
    *
    *@param c: the button to set.
    */
   public static void buttonColor( Component c )
   {
   		// The colors are fixed here and static, so buttons ignore the bgcolor and text parameters.
   		c.setForeground( Color.black );
   		c.setBackground( Color.lightGray );
   }

   
   /**
    * Set the appletColor for a component.
    *
    *      This will be used for the overall applet.
    *
    *@param c: the applet to set.
    */
   public void appletColor( Component c )
   {
   		c.setForeground( this.text );
   		c.setBackground( this.bgcolor );
   }

   /**
    * The parseColor routine takes a string containing
    * a color specification, and returns the color if
    * the string could be decoded.
    * 
    * The color strings must be in one of the following
    * 3 formats:
    *    (1) A hexadecimal number of the form: 0xRRGGBB
	*    (2) Hexadecimal number with a # of the form #RRGGBB
	*	 (3) Value from the AWT Color class, for example "blue"
    * 
    *@param colorStr: a string containing the color specification.
    *@param defaultColor: the default color, if a string was not provided.
    *
    *@return the color object that was specified by the color string.
    */
   private Color parseColor( String colorStr,
                             Color defaultColor )
   {
   		// c starts at the default, so any path that assigns nothing returns defaultColor.
   		// Color.decode goes through Integer.decode, so "0x", "#" and decimal forms are tried
   		// first.
   		Color c = defaultColor;
   		
   		// Check for a null string.
   		if ( colorStr == null  ||  colorStr.equals("") )
   		{
   			return defaultColor;
   		}
   		
   		try 
   		{
	   		c = Color.decode(colorStr);
   		} 
   		
   		// Catch for the decode() exception.
   		catch (java.lang.NumberFormatException e1)
   		{
	   		// First check: is it a hex string
	   		// beginning with #?
	   		if (colorStr.startsWith("#"))
	   		{
				try
				{
	   				// If this retry after the '#' fails, the default is returned at once; the name
	   				// lists are never consulted.
	   				c = Color.decode(colorStr.substring(1));
				}
				
				// Failed to decode the string!  Return
				// the default color.
				catch (java.lang.NumberFormatException e2)
				{
					System.out.println("Could not decode color: " + 
                                    colorStr );
		
					return defaultColor;
				}
	   		}
      
      		// Handle string forms of colors, like "blue"
      		else
      		{
	   			// Names are case-sensitive, so "Blue" matches nothing and leaves the default in c.
	   			if (colorStr.equals("black")) c = Color.black;
	   			else if (colorStr.equals("blue")) c = Color.blue;
	   			else if (colorStr.equals("cyan")) c = Color.cyan;
	   			else if (colorStr.equals("darkGray")) c = Color.darkGray;
	   			else if (colorStr.equals("gray")) c = Color.gray;
	   			else if (colorStr.equals("green")) c = Color.green;
	   			else if (colorStr.equals("lightGray")) c = Color.lightGray;
	   			else if (colorStr.equals("magenta")) c = Color.magenta;
	   			else if (colorStr.equals("orange")) c = Color.orange;
	   			else if (colorStr.equals("pink")) c = Color.pink;
	   			else if (colorStr.equals("red")) c = Color.red;
	   			else if (colorStr.equals("white")) c = Color.white;
	   			else if (colorStr.equals("yellow")) c = Color.yellow;
         
				try
				{
	   				// This second list is checked for every non-hex name. It assigns only on a
	   				// match, so a match above is never overwritten.
	   				if (colorStr.equals("aqua")) c = Color.decode("#00FFFF");
	   				else if (colorStr.equals("fuchsia")) c = Color.decode("#FF00FF");
	   				else if (colorStr.equals("lime")) c = Color.decode("#00FF00");
	   				else if (colorStr.equals("maroon")) c = Color.decode("#800000");
					else if (colorStr.equals("navy")) c = Color.decode("#000080");
	   				else if (colorStr.equals("olive")) c = Color.decode("#808000");
	   				else if (colorStr.equals("purple")) c = Color.decode("#800080");
	   				else if (colorStr.equals("silver")) c = Color.decode("#C0C0C0");
	   				else if (colorStr.equals("teal")) c = Color.decode("#008080");
				}
	
				catch (java.lang.NumberFormatException excp)
				{
					System.out.println("Could not decode color: " + 
                                    colorStr );
					c = defaultColor;
				}
			} // not a hex string
		}  // catch for the decode() exception.
   		 
   		 // Some other exception happened.
   		 catch (java.lang.Throwable e1)
   		 {
   		 
   		 }

      // Any other Throwable is swallowed. c then holds the default or whatever was assigned before
      // the throw.
      return c;
   } // parseColor()

}
