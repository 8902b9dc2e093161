package com.ibm.managed.desktop.lightweight.applets;

import com.ibm.managed.desktop.lightweight.LWDPages;
import com.ibm.managed.desktop.lightweight.LWDesktop;
import com.ibm.managed.security.client.AlreadyLoggedInException;
import com.ibm.managed.security.client.FailedAuthenticationException;
import com.ibm.managed.security.client.LoginContext;
import com.ibm.managed.security.client.PasswordUpdateRequiredException;
import com.ibm.ras.RASIMessageEvent;
import com.ibm.ras.RASITraceEvent;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

/**
 *  The class LoginApplet provides a GUI for logging in
 *  to the desktop site defined by a particular managed desktop.
 *  When the login button is pressed, the applet logs the user
 *  in and redirects the browser to the verify servlet.
 *
 */
public class LoginApplet extends LWDApplet
	implements RASIMessageEvent, RASITraceEvent
{

   // The copyright for the class:
   static final String copyrightLong = 
        "\n\n(C) Copyright Sample Vendor 1999.\n\n";
   

   // Login text field.
   private TextField  loginText;
    
   // Password text field.
   private TextField  passwordText;

   // Profile text field.
   private TextField  profileText;
    
   // Message reporting login success/failure.
   private Label      message;


   // A button for calling login.
   private Button     loginButton;

   
   // URL to go to if the authentication is successful.
   private String     gotoLoc;
   
   // Location of the authentication server.
   private String     authServer;
   
   // User, if any, previously logged in.
   private String     userName;
   

   /**
    * The start() routine of the Login applet.
    *
    *     This routine looks for a "login" parameter, and
    *     if the name of a user is provided logs out that
    *     user.
    *
    * @see LoginApplet
    */
   public void start()
   {
   		// Parameters are read in start(), not init(), so they are reread each time the browser
   		// restarts the applet.
   		userName = getParameter("login");
   		gotoLoc = getParameter("goto");
   		authServer = getParameter("authserver");
   		
   		// Logout any previous user.
   		if ((userName != null) && !userName.equals(""))
   		{
      		// A non-empty "login" parameter logs that user out on every start(), before any new
      		// login.
      		LoginContext context;
      		context = LoginContext.getLoginContext(userName);
      		context.logout();
   		}
   }


   /**
    * The init() method for the login applet.
    *
    *       This routine sets up the applet to wait for
    *       the user to login.
    *
    * @see LoginApplet
    */
   public void init()
   {
   	  // This must run first. It reads bgcolor and text, which appletColor, subheadingColor and
   	  // textColor apply below.
   	  super.init();

      // Set the layout of this component:
      this.setLayout( new GridBagLayout() );
      
      // Set up the colors for the applet.
      appletColor( this );
      
      // A panel to hold the login, password, and profile text fields.
      Panel loginSet = new Panel();
      // Nested panels need their own colors. The colors are set on each container, not inherited
      // here.
      appletColor( loginSet );
      
      // Layout the login, password, and profile panels.
      loginSet.setLayout( new GridLayout( 3, 1, 10, 10 ) );
      
      // Put the panels into the loginSet panel, and
      // then add to the applet.
      loginSet.add( this.getLoginPanel() );
      // Rows of the 3x1 grid follow the order of the add calls: login, then password, then
      // profile.
      loginSet.add( this.getPasswordPanel() );
      loginSet.add( this.getProfilePanel() );
          
      // Add components to the applet panel.
      Panel appPanel = this;     
       
      // Now add the loginSet panel to the applet.
      GridBagConstraints gridBag = new GridBagConstraints();
      // These constraints place loginSet at row 0. The same object is reused for the later rows;
      // GridBagLayout stores a copy on each add, so changing it afterwards does not move earlier
      // components.
      gridBag.anchor     = GridBagConstraints.CENTER;
      gridBag.fill       = GridBagConstraints.NONE;
      gridBag.gridheight = 1;
      gridBag.gridwidth  = 1;
      gridBag.insets     = new Insets( 10, 10, 10, 10 );
      gridBag.ipadx      = 10;
      gridBag.ipady      = 10;
      gridBag.weightx    = 5.0;
      gridBag.weighty    = 5.0;
      gridBag.gridx      = 0;
      gridBag.gridy      = 0;
   
      appPanel.add( loginSet, gridBag );
      
      
      // Add the message panel.
      gridBag.gridy      = GridBagConstraints.RELATIVE;
      // With gridx 0 and gridy RELATIVE, each add goes in the row below the last one. The message
      // therefore sits above the button, in add order.
      appPanel.add( getMessagePanel(), gridBag );
      
      // Add the button panel.
      appPanel.add( getButtonPanel(), gridBag );

      // Set the focus on the login text field.
      loginText.requestFocus();

   }
   
    
   /**
    * Create and return a "login" panel for the applet.
    *
    *@return a panel containing a label for the user name.
    */
   private Panel getLoginPanel()
   {
      // The panel to return 
      Panel     retVal = new Panel();      
      
      // Panel organized with a border layout.
      retVal.setLayout( new BorderLayout() );

      // User name label.
      Label     loginLabel = new Label( "Login:  ", Label.RIGHT );
      this.subheadingColor( loginLabel );
      retVal.add( loginLabel, "Center" );
      
      // The login text field.
      loginText = new TextField( "", 24 );
      this.textColor( loginText );
      // In BorderLayout the Center label takes any extra width, and the East field keeps its
      // 24-column preferred width.
      retVal.add( loginText, "East" );
      
      return retVal;      
   }
    
   
   /**
    * Create and return a "password" panel for the applet.
    *
    *@return a panel containing a label for the password.
    */
   private Panel getPasswordPanel()
   {
      // The panel to return 
      Panel     retVal = new Panel();      
            
      // Panel organized with border layout.
      retVal.setLayout( new BorderLayout() );
   
      // Password label.            
      Label     passwordLabel = new Label( "Password:  ", Label.RIGHT );
      this.subheadingColor( passwordLabel );
      retVal.add( passwordLabel, "Center" );
      
      // Password field.  Don't put chars into password 
      // field as they're typed!
      passwordText = new TextField( "", 24 );
      // The echo character only masks what is displayed. getText still returns the typed
      // characters.
      passwordText.setEchoCharacter('*');
      this.textColor( passwordText );
      retVal.add( passwordText, "East" );

      return retVal;      
   }
	 
   
   /**
    * Create and return a "profile" panel for the applet.
    *
    *@return a panel containing a label for the user profile.
    */
   private Panel getProfilePanel()
   {
      // The panel to return
      Panel retVal = new Panel();

      // Panel organized with border layout.
      retVal.setLayout( new BorderLayout() );
   
      // Profile label.            
      Label     profileLabel = new Label( "Profile (optional):  ", Label.RIGHT );
      this.subheadingColor( profileLabel );
      retVal.add( profileLabel, "Center" );
      
      // Profile field.
      profileText = new TextField( "", 24 );
      this.textColor( profileText );
      retVal.add( profileText, "East" );

      return retVal;
   }
	 
	 
   /**
    * Create and return the message panel for the applet.
    *
    *@return a panel containing a label for the login message.
    */
   private Panel getMessagePanel()
   {
      // The panel to return 
      Panel retVal = new Panel();      
      
      // Panel organized with a flow layout.
      retVal.setLayout( new FlowLayout() );

      // Message label.
      message = new Label("                                                  ", Label.CENTER );
      // The run of spaces fixes the label's preferred width at layout time. Later, shorter
      // messages fit inside that space.
      this.subheadingColor( message );
      retVal.add( message );
      
      return retVal;      
   }

	 
   /**
    * Create and return the button panel for the applet.
    *
    *@return a panel containing a button for processing a login.
    */
   private Panel getButtonPanel()
   {
      // The panel to return 
      Panel retVal = new Panel();      
      
      // Panel organized with a flow layout.
      retVal.setLayout( new FlowLayout() );

      // Login button.
      loginButton = new Button( "   Login   " );
      // The button takes fixed black on light gray rather than the page colors.
      LWDApplet.buttonColor( loginButton );
      retVal.add( loginButton );
      
      return retVal;      
   }

	 
   /**
    * The action method routine; logs the user in and redirects
    * the browser to the verify servlet.
    *
    *@param event the event object representing an action.
    *@param arg an additional argument.
    *
    *@return true to indicate action has occurred, false otherwise.
    */
   public boolean action( Event event, Object arg )
   {
      // Handle the login button.
      if ( event.target == loginButton )
      {
			// Take the name and password from their text fields.
     	    String   login  = loginText.getText();
     	    // getText on an empty field returns "".
     	    String   passwd = passwordText.getText();
     	    String   profile = profileText.getText();

            try {
               // Inform the user that the process may take a while.
               message.setText( "Please wait..." );
               
               // Only FailedAuthenticationException stops the redirect. Already logged in,
               // password update required and any other Exception all fall through to the verify
               // servlet.
               LoginContext lc = null;
               try {
               	    lc = LoginContext.getDefaultLoginContext();
               		LoginContext.setDefaultLoginContextMode( 1 );
				    lc.setUserName( login );
				    lc.setPassword( passwd );
				    lc.setAuthServer( authServer );         
                    lc.login();
               }

               // Already logged in.
               catch (AlreadyLoggedInException e)
               {
               	
               }
               
               // Password requires update.
               catch (PasswordUpdateRequiredException e)
               {
				  System.out.println("Password update required!");
       	       }
      
               // Failed to authenticate.
               catch (FailedAuthenticationException e)
               {
               	    // The login and profile fields keep their text. Only the password is cleared,
               	    // and focus goes back to it.
               	    message.setText( "Login failed.  Try again." );
               	   
               	    // Clear the password field and put the focus there.
               	    passwordText.setText("");
               	    passwordText.requestFocus();

                    // Return true to indicate the action routine from
                    // this class consumed the event.
                    return true;
               }

               // Any other login problem; continue with the redirect.
               catch (Exception e)
               {
                    e.printStackTrace();
               }
      
               // Redirect the user through the verify servlet.
               try
               {
				    // Set up parms to send to the LW Desktop server.
					String redirectURL = servletServer + LWDPages.VERIFY_PAGE.substring(1) +
					        "?" + LWDesktop.LOGIN_PARAM_NAME + "=" + URLEncoder.encode(login) +
	       				    "&" + LWDesktop.PASSWORD_PARAM_NAME + "=" + URLEncoder.encode(passwd) +
	       				    "&" + LWDesktop.SESSION_JAVA + "=" + "yes" +
	       				    "&" + LWDesktop.GOTO_PARAM_NAME + "=" + gotoLoc +
	       				    "&" + LWDesktop.AUTH_SERVER_PARAM + "=" + authServer + 
	       				    "&" + LWDesktop.REDIRECT_PARAM_NAME + "=" + LWDesktop.DO_REDIRECT;

                    // An empty profile field gives "", which passes this test, so the profile
                    // parameter is then sent with an empty value. In the URL above, the first
                    // character of VERIFY_PAGE is dropped before it is appended to servletServer.
                    // login and passwd are URL-encoded there; gotoLoc and authServer are appended
                    // exactly as read from the parameters.
                    if (profile != null)
                    {
		 				redirectURL += ("&" + LWDesktop.PROFILE_PARAM_NAME + "=" + URLEncoder.encode(profile));
                    }

					// true is returned once showDocument has been asked, whatever the browser then
					// does with the request.
					URL url = new URL(redirectURL);
	       			getAppletContext().showDocument( url );

                    // Return true to indicate the action routine from
                    // this class consumed the event.
                    return true;
               }
       
               catch (MalformedURLException e)
               {
                   // The error is only printed. The method then falls through to super.action with
                   // the message still reading "Please wait...".
                   System.out.println("URL exception in LoginApplet.");
               }

            } // try()
            
            // The applet could not redirect to the goto URL.
            catch (Exception e)
            {
               // This catches runtime failures from the redirect step, such as a null from
               // getAppletContext. Login exceptions are handled above.
               message.setText( "Unexpected login exception.  Please contact an administrator." );
               e.printStackTrace();
            }
      }

      // Fall back on the superclass to handle the action.
      return super.action( event, arg );
   }
	 
}
