package com.ibm.managed.desktop.lightweight;

import com.ibm.managed.preference.ExtendedPreferenceContext;
import com.ibm.managed.preference.PreferenceContext;
import com.ibm.managed.ras.MessageLogger;
import com.ibm.managed.ras.TraceLogger;
import com.ibm.managed.resource.DomainFactory;
import com.ibm.managed.resource.ResourceException;
import com.ibm.managed.security.tools.SSOConfigAccess;
import com.ibm.ras.RASConsoleHandler;
import com.ibm.ras.RASITraceEvent;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class LWDesktop implements RASITraceEvent
{
  final static String copyrightLong = "\n\n(C) Copyright IBM Corp. 1999.\n\n";

  /**
   * The server fields are a lazily filled cache: null or empty means not loaded yet, so the
   * matching getter rereads the config file.
   */
  private static String servletServer = null;
  private static String appletServer = null;
  private static String imageServer = null;
  private static String authServer = null;
  private static String iconServer = null;
  private static String javaLogin = null;
  /**
   * Held in milliseconds. Zero means not loaded, because getSSOLifetime tests against zero.
   */
  private static long ssoLifetime = 0;

  /**
   * Base directory. The config file path and the templates path are both built from it.
   */
  private static String home = null;
  /**
   * One handler is shared by both loggers, so trace output and message output land on the same
   * console.
   */
  private static RASConsoleHandler cHandler = null;
  /**
   * Resource path handed to the message logger in initLoggers, used to resolve message text.
   */
  private final static String MESSAGE_FILE = "/com/ibm/managed/desktop/lightweight/lwdmessages";

  public final static boolean DEBUG = false;
  private static boolean loggedIn = false;
  
  public final static String LWD_HOME_PARAM_NAME = "LWD_HOME";

  public final static String NO_ACTION = "";
  public final static String CANCEL_ACTION = "Cancel";
  public final static String RETURN_HOME_ACTION = "Return Home";
  public final static String EDIT_COMPONENT_ACTION = "Edit Component";
  public final static String MODIFY_COMPONENT_ACTION = "Save Component";
  public final static String NEW_LINK_ACTION = "New Bookmark";
  public final static String CREATE_LINK_ACTION = "Create Bookmark";
  public final static String EDIT_LINK_ACTION = "Edit Bookmark";
  public final static String MODIFY_LINK_ACTION = "Save Bookmark";
  public final static String DELETE_LINK_ACTION = "Delete Bookmark";
  public final static String SET_PROF_ACTION = "Set As My Profile";
  public final static String EDIT_SETTINGS_ACTION = "Edit Settings";
  public final static String MODIFY_SETTINGS_ACTION = "Save Settings";
  public final static String EDIT_CONTENT_ACTION = "Edit Page Content";
  public final static String MODIFY_CONTENT_ACTION = "Save Page Content";
  public final static String NEW_PROF_ACTION = "New Profile";
  public final static String CREATE_PROF_ACTION = "Create Profile";
  public final static String DELETE_PROF_ACTION = "Delete Profile";
  public final static String EDIT_PROFILE_ACTION = "Change Profile";

  public final static String SESSION_JAVA = "java";
	
  public final static String COMPONENT_NAME = "componentName";
  public final static String COMPONENT_TYPE = "componentType";
  public final static String UNKNOWN_COMPONENT = "Unknown";
  public final static String COMPONENT_TYPE_APPLET = "Applet";
  public final static String COMPONENT_TYPE_LINK = "Link";
  public final static String COMPONENT_DESC = "componentDescription";
  public final static String CURRENT_COMPONENT_PARAM = "component";
  public final static String ALL_LINKS_PARAM = "alllinks";
  public final static String LINKS_AS_LINK_FLAG = "linksAsLinkFlag";
  public final static String LINKS_AS_BUTTON_FLAG = "linksAsButtonFlag";
  public final static String LINKS_AS_ICON_FLAG = "linksAsIconFlag";
  public final static String ALL_SOFTWARE_PARAM = "allsoftware";
  public final static String SOFTWARE_AS_LINK_FLAG = "softwareAsLinkFlag";
  public final static String SOFTWARE_AS_BUTTON_FLAG = "softwareAsButtonFlag";
  public final static String SOFTWARE_ON_PAGE_FLAG = "softwareOnPageFlag";
  public final static String SOFTWARE_AS_ICON_FLAG = "softwareAsIconFlag";
  public final static String ALL_TASKS_PARAM = "alltasks";
  public final static String TASKS_AS_LINK_FLAG = "tasksAsLinkFlag";
  public final static String TASKS_AS_BUTTON_FLAG = "tasksAsButtonFlag";
  public final static String TASKS_ON_PAGE_FLAG = "tasksOnPageFlag";
  public final static String TASKS_AS_ICON_FLAG = "tasksAsIconFlag";
  public final static String SOFTWARE_COUNT = "softwareCount";
  public final static String LINK_COUNT = "linkCount";
  public final static String TASK_COUNT = "taskCount";
  public final static String SOFTWARE = "software";
  public final static String TASKS = "tasks";
  public final static String APPLETS = "applets";
  public final static String LINKS = "links";
	
  public final static String BOOKMARKS = "bookmarks";

  public final static String LOGIN_PARAM_NAME = "login";
  public final static String PASSWORD_PARAM_NAME = "passwd";
  public final static String GOTO_PARAM_NAME = "goto";
  public final static String PROFILE_PARAM_NAME = "profile";
	public final static String REDIRECT_PARAM_NAME = "redirect";
	public final static String NO_REDIRECT = "no";
	public final static String DO_REDIRECT = "yes";
	
  public final static String COMPONENT_NAME_PARAM_NAME = "name";
  public final static String COMPONENT_DESCRIPTION_PARAM_NAME = "description";
  public final static String APPLET_TEXT_PARAM_NAME = "appletText";

  public final static String OK_ACTION = "okAction";
  public final static String OK_PARAM_NAMES = "okParamName";
  public final static String OK_PARAM_VALUES = "okParamValue";
  public final static String MESSAGE_PARAM_NAME = "message";
  public final static String TITLE_PARAM_NAME = "title";
  public final static String USER_PARAM_NAME = "user";
  public final static String PW_1_PARAM_NAME = "passwd1";
  public final static String PW_2_PARAM_NAME = "passwd2";
  public final static String USERS = "users";

  public final static String APPLET_CODE_PARAM_NAME = "appletCode";
  public final static String APPLET_WIDTH_PARAM_NAME = "appletWidth";
  public final static String APPLET_HEIGHT_PARAM_NAME = "appletHeight";
  public final static String APPLET_OBJ_PARAM_NAME = "appletObject";
  public final static String APPLET_ARCH_PARAM_NAME = "appletArchive";
  public final static String APPLET_CB_PARAM_NAME = "appletCodebase";
  public final static String APPLET_ALT_PARAM_NAME = "appletAlt";
  public final static String APPLET_ALIGN_PARAM_NAME = "appletAlign";
  public final static String APPLET_VSPACE_PARAM_NAME = "appletVspace";
  public final static String APPLET_HSPACE_PARAM_NAME = "appletHspace";
  public final static String APPLET_URL_PARAM_NAME = "appletUrl";
  public final static String LINK_URL_PARAM_NAME = "linkUrl";
	
  public final static String ACTION_PARAM_NAME = "action";
  public final static String AVAILABLE_ITEM_PARAM_NAME = "availItem";
  public final static String AVAILABLE_VECTOR_PARAM_NAME = "availItems";
  public final static String SELECTED_ITEM_PARAM_NAME = "selItem";
  public final static String SELECTED_VECTOR_PARAM_NAME = "selItems";
  /**
   * The padding spaces are part of the value, so any string comparison against a submitted button
   * value must include them exactly.
   */
  public final static String ADD_BUTTON_VAL = "    >>   ";
  public final static String REMOVE_BUTTON_VAL = "    <<   ";

  public final static String PROFILES_PARAM = "profiles";
  public final static String SELECTED_PROF_PARAM = "selectedprofs";
  public final static String CURRENT_PROF_PARAM = "currentprof";
  public final static String ACTIVE_PROF_PARAM = "activeprof";

  public final static String BG_COLORS_PARAM = "bgcolors";
  public final static String SELECTED_BG_COLOR_PARAM = "selbgcolor";
  public final static String BG_COLOR_PARAM = "bgcolor";
  /**
   * The default colors are HTML color names.
   */
  public final static String DEFAULT_BGCOLOR = "teal";

  public final static String TEXT_COLORS_PARAM = "textcolors";
  public final static String SELECTED_TEXT_PARAM = "seltext";
  public final static String TEXT_COLOR_PARAM = "text";
  public final static String DEFAULT_TEXT = "white";

  public final static String LINK_COLORS_PARAM = "linkcolors";
  public final static String SELECTED_LINK_PARAM = "sellink";
  public final static String LINK_COLOR_PARAM = "link";
  public final static String DEFAULT_LINK = "white";

  public final static String VLINK_COLORS_PARAM = "vlinkcolors";

  public final static String SELECTED_VLINK_PARAM = "selvlink";
  public final static String VLINK_COLOR_PARAM = "vlink";
  public final static String DEFAULT_VLINK = "white";
  
  public final static String ALINK_COLORS_PARAM = "alinkcolors";
  public final static String SELECTED_ALINK_PARAM = "selalink";
  public final static String ALINK_COLOR_PARAM = "alink";
  public final static String DEFAULT_ALINK = "blue";

  /**
   * DEFAULT_PROFILE and DEFAULT_SETTING differ only in case, and equals comparisons treat them as
   * different strings.
   */
  public final static String DEFAULT_PROFILE = "Default";

  public final static String DEFAULT_SETTING = "default";

  public final static String NEW_PROF_NAME_PARAM = "profname";
  public final static String ADMIN_USER_PARAM = "adminUser";
  public final static String SUBMIT_URL = "submitUrl";
  public final static String COLLECTION_NAME_PARAM = "collectionName";
  public final static String COLLECTION_TYPE_PARAM = "collectionType";
  public final static String NON_MEMBER_LABEL = "nonMemberLabel";
  public final static String MEMBER_LABEL = "memberLabel";
  public final static String NON_MEMBERS = "NonMembers";
  public final static String MEMBERS = "Members";
  public final static String GROUP_TYPES = "groupTypes";

  public final static String SERVLET_SERVER_PARAM = "servletserver";
  public final static String APPLET_SERVER_PARAM = "appletserver";
  public final static String IMAGE_SERVER_PARAM = "imageserver";
  public final static String AUTH_SERVER_PARAM = "authserver";
  public final static String ICON_SERVER_PARAM = "iconserver";
  
  public final static String CURRENT_PROFILE_PREF = "currentProfile";
  public final static String PROFILE_NAMES_PREF = "profileNames";
  /**
   * The trailing dot lets a name be appended directly, e.g. "profile.fonts." + "Work" gives
   * "profile.fonts.Work".
   */
  public final static String PROFILE_FONTS_PREF_PREFIX = "profile.fonts.";
  public final static String PROFILE_DISPLAY_PREF_PREFIX = "profile.display.";

  public final static String DEFAULT_ICON = "other.gif";
  
  public static void initLogin()
  {
  }


  /**
   * Each call creates a fresh handler and replaces both loggers, so the getters return null until
   * this has run once. Trace logging starts off and message logging starts on.
   */
  public static void initLoggers()
  {
        // Set up a console handler 
      cHandler = new RASConsoleHandler();
      
      // Trace events go to the console handler.
      // NOTE: we don't want to log these at first.
      tLogger = new TraceLogger();
      tLogger.addHandler(cHandler);
      // Trace events are dropped until a caller turns this on through
      // getTraceLogger().setLogging(true).
      tLogger.setLogging(false);

      // Set up a non-complex MessageEvent logger
      // the default is to log these.
      // To turn off logging, call: 
      // LWDesktop.getMessageLogger().setLogging(false);
      mLogger = new MessageLogger();
      mLogger.addHandler(cHandler);
      mLogger.setMessageFile(MESSAGE_FILE);
      mLogger.setLogging(true);
  }
  
  private static MessageLogger mLogger;

  /**
   * Returns null if initLoggers has not run yet.
   */
  public static MessageLogger getMessageLogger()
  {
    return LWDesktop.mLogger;
  }


  private static TraceLogger tLogger;

  /**
   * Returns null if initLoggers has not run yet.
   */
  public static TraceLogger getTraceLogger()
  {
    return LWDesktop.tLogger;
  }

  public static void setHome(String h)
  {
    LWDesktop.home = h;
  }

  public static String getHome()
  {
    return LWDesktop.home;
  }

  /**
   * With home "/opt/lwd" on Unix this gives "/opt/lwd/templates/". The trailing separator lets
   * callers append a file name directly.
   */
  public static String getTemplateDir()
  {
    return getHome() + File.separator + "templates" + File.separator;
  }

  public static String getAppletServer()
  {
    // If the file has no APPLET_SERVER entry the field stays null, so every call rereads the whole
    // config file.
    if ( (LWDesktop.appletServer == null) || (LWDesktop.appletServer.equals("")) )
      LWDesktop.initParams();

    // The value comes back as configured whether or not secure-only is set, unlike the image,
    // servlet and icon getters.
    if (LWDesktop.isSecureOnly())
      return LWDesktop.appletServer;

    return LWDesktop.appletServer;
  }

  public static String getImageServer()
  {
    if ( (LWDesktop.imageServer == null) || (LWDesktop.imageServer.equals("")) )
      LWDesktop.initParams();

    // isSecureOnly does a preference lookup on each call, so the https rewrite follows the current
    // setting rather than a cached one.
    if (LWDesktop.isSecureOnly())
        return LWDesktop.getSecure(LWDesktop.imageServer);

    return LWDesktop.imageServer;
  }

  public static String getServletServer()
  {
    if ( (LWDesktop. servletServer == null) || (LWDesktop. servletServer.equals("")) )
      LWDesktop.initParams();

    if (LWDesktop.isSecureOnly())
        return LWDesktop.getSecure(LWDesktop.servletServer);

    return LWDesktop.servletServer;
  }

  /**
   * The auth server and the Java login value are returned as configured and never go through the
   * https rewrite.
   */
  public static String getAuthServer()
  {
    if ( (LWDesktop. authServer == null) || (LWDesktop. authServer.equals("")) )
      LWDesktop.initParams();

    return LWDesktop.authServer;
  }

  public static String getJavaLogin()
  {
    if ( (LWDesktop. javaLogin == null) || (LWDesktop. javaLogin.equals("")) )
      LWDesktop.initParams();

    return LWDesktop.javaLogin;
  }

  public static String getIconServer()
  {
    if ( (LWDesktop. iconServer == null) || (LWDesktop. iconServer.equals("")) )
      LWDesktop.initParams();

    if (LWDesktop.isSecureOnly())
        return LWDesktop.getSecure(iconServer);

    return LWDesktop.iconServer;
  }

  public static long getSSOLifetime()
  {
    // A configured value of 0 leaves the field at zero, so each call rereads the file.
    if (LWDesktop.ssoLifetime == 0)
      LWDesktop.initParams();

    return LWDesktop.ssoLifetime;
  }

  public static String getSecure(String url)
  {
      if (url == null || url.equals(""))
          return url;

      int pos = url.indexOf("http://");
      if (pos < 0 || pos >= (url.length()-1))
          return url;

      return new String(url.substring(0,pos) + "https://" + url.substring(pos+7));
  }

  public static String getInsecure(String url)
  {
      if (url == null || url.equals(""))
          return url;

      int pos = url.indexOf("https://");
      if (pos < 0 || pos >= (url.length()-1))
          return url;

      return new String(url.substring(0,pos) + "http://" + url.substring(pos+8));
  }

  /**
   * Reads the "sso.cookie.secure" preference for a named server group on every call. If that
   * lookup throws ResourceException, it reads the same property from the stand-alone SSO
   * configuration instead. Only the exact, case-sensitive string "true" gives true.
   */
  public static boolean isSecureOnly() {

      SSOConfigAccess sso = new SSOConfigAccess();
      String secSSO = null;

      try {
          PreferenceContext nameSrvContext =
                  ExtendedPreferenceContext.getInitialContextForResource(
                          DomainFactory.getDomain().getServerGroup("OnDemand All Servers"), PreferenceContext.nameForClass(sso));
          
          nameSrvContext.refresh();
          
          secSSO = nameSrvContext.get("sso.cookie.secure").toString();
      }
      catch (ResourceException e)
      {
          // Fall through, try again with stand-alone version
          secSSO = sso.getSSOProperty("sso.cookie.secure").toString();
      }

      if (secSSO.equals("true")) { 
          return true;
      }

      return false;
  }

  /**
   * Reads home/config/lwdconfig.properties one line at a time and trims each line. A line sets a
   * field only if it starts with one of the known upper-case KEY= prefixes. Other lines are
   * ignored, and a key repeated later overrides the earlier value. Text after '=' is kept as is,
   * so a space typed after '=' becomes part of the value. RandomAccessFile.readLine turns each
   * byte into one char, so only single-byte text reads back as written.
   */
  public static void initParams()
  {
    String configPath = LWDesktop.getHome() + File.separator + "config" + File.separator + "lwdconfig.properties";
    try (RandomAccessFile fi = new RandomAccessFile(configPath,"r")) {
      String line = fi.readLine();

      if (line != null)
        line = line.trim();

      while (line != null) {

        // Lines starting with '#' are comments.
        if ((line != "") && !line.startsWith("#")) {
          // Matching is exact and case-sensitive, so "SERVLET_SERVER = x" with spaces around '='
          // is not recognized.
          if (line.startsWith("SERVLET_SERVER=")) {
            LWDesktop.servletServer = line.substring(15); // "SERVLET_SERVER=".length = 15
            System.out.println("servletServer=" + LWDesktop.servletServer);
          }
          else if (line.startsWith("APPLET_SERVER=")) {
            LWDesktop.appletServer = line.substring(14); // "APPLET_SERVER=".length = 14
            System.out.println("appletServer=" + LWDesktop.appletServer);
          }
          else if (line.startsWith("IMAGE_SERVER=")) {
            LWDesktop.imageServer = line.substring(13);  // "IMAGE_SERVER=".length = 13
            System.out.println("imageServer=" + LWDesktop.imageServer);
          }
          else if (line.startsWith("AUTH_SERVER=")) {
            LWDesktop.authServer = line.substring(12); // "AUTH_SERVER=".length = 12
            System.out.println("authServer=" + LWDesktop.authServer);
          }
          else if (line.startsWith("JAVA_LOGIN=")) {
            LWDesktop.javaLogin = line.substring(11); // "JAVA_LOGIN=".length = 11
            System.out.println("javaLogin=" + LWDesktop.javaLogin);
          }
          else if (line.startsWith("ICON_SERVER=")) {
            LWDesktop.iconServer = line.substring(12); // "ICON_SERVER=".length = 12
            System.out.println("iconServer=" + LWDesktop.iconServer);
          }
          else if (line.startsWith("SSO_LIFETIME=")) {
            try
            {
              // The value is in hours and may be fractional: "1.5" gives 1.5 × 3,600,000 =
              // 5,400,000 ms. The cast to long drops any fraction of a millisecond.
              LWDesktop.ssoLifetime = (long)((new Double(line.substring(13))).doubleValue() * 60.0 * 60.0 * 1000.0); // "SSO_LIFETIME=".length = 13, value in hours
              System.out.println("ssoLifetime=" + LWDesktop.ssoLifetime);
            }
            catch (NumberFormatException n) {
              System.out.println("ssoLifetime is invalid: " + line.substring(13) + ", setting it to 24 hours.");
              // 24 hours
              LWDesktop.ssoLifetime = 24 * 60 * 60 * 1000;
            }
          }
        }

        // Trim again so the next pass sees the same normalized form as the first line.
        line = fi.readLine();
        if (line != null)
          line = line.trim();
      }

    } catch (IOException e) {
      // On a missing or unreadable file the fields keep their previous values, so the getters try
      // again on their next call.
      System.out.println("Exception in LWD's initialization: ");
      e.printStackTrace();
    } // this file might not exist
  }


  // utility functions
  public static Vector subtract(Vector v1, Vector v2)
  {
    // Returns a new Vector holding the elements of v1 that are not in v2 (matched with equals), in
    // v1's order. v1 and v2 are left unchanged. Each occurrence in v1 removes one matching element
    // from the copy, so v1 [a, a, b] minus v2 [a] gives [b]. The clone is shallow, so the elements
    // are shared with v1.
    Vector v3 = (Vector)v1.clone();
    int v1size = v1.size();
    for (int i=0; i < v1size; i++)
      if (v2.contains(v1.elementAt(i)))
        v3.removeElement(v1.elementAt(i));
    
    return v3;
  }
  
  public static String getPreferenceContextName()
  {
    // Preference root path for the desktop. It ends in '/' so a key or child name can be appended
    // directly.
    return "/com/ibm/managed/desktop/lightweight/";
  }

	/**
	 * Splits on '|' and trims each piece. StringTokenizer skips empty pieces, so "|a| b ||" gives
	 * [a, b]. Null or empty input gives an empty Vector, never null.
	 */
	public static Vector getVector(String paramString)
	{
	  Vector vec = new Vector();

	  if (paramString == null || paramString.equals(""))
	    return vec;
	
	  StringTokenizer st = new StringTokenizer(paramString, "|");
	  // The token count is taken once up front so the loop makes exactly that many nextToken
	  // calls.
	  int numel = st.countTokens();
	
	  for (int i = 0; i < numel; i++) {
	    vec.addElement(st.nextToken().trim());
    }
    
    return vec;
  }

  /**
   * Produces a leading bar, then each element followed by a bar: [a, b] becomes "|a|b|", and an
   * empty Vector becomes "|". getVector on that result returns [a, b], though an element holding
   * '|' comes back with '!' instead.
   */
  public static String toParameter(Vector vec)
  {
    String val = new String("|");    
    
    Enumeration elements = vec.elements();

    // '|' inside an element is replaced by '!' so it can't be taken for a separator
    while (elements.hasMoreElements()) {
      // String.valueOf turns a null element into the text "null", and that text is what gets
      // written.
      val += String.valueOf(elements.nextElement()).replace('|','!') + "|";
    }

    return val;
  }

} // LWDesktop
