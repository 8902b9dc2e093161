/*
 * Holds the context-relative servlet paths the desktop pages link or redirect to, as constants
 * that any implementing class can use without qualification. Most entries are fixed strings
 * beginning "/servlet/". The admin selection pages add an action query value, and each is paired
 * with a bare command string equal to that value. The prerequisite page alone is computed from
 * LWDesktop's applet server when the interface is initialized, and that computation can read the
 * configuration file.
 */
package com.ibm.managed.desktop.lightweight;

public interface LWDPages
{
  final static String copyrightLong = "\n\n(C) Copyright IBM Corp. 1999.\n\n";

  // values of valid pages
  public final static String HOME_PAGE = "/servlet/home";
  public final static String VERIFY_PAGE = "/servlet/verify";
  public final static String PROFILE_PAGE = "/servlet/profile";
  public final static String LOGOFF_PAGE = "/servlet/logoff";
  public final static String PREREQ_PAGE = LWDesktop.getAppletServer()+"IBMWebAS/onDemand/lwdesktop.html";
  
    // pages spawned by the home page
  public final static String EDIT_PASSWORD_PAGE = "/servlet/editpassword";
  public final static String CHANGE_PASSWORD_PAGE = "/servlet/changepassword";
  public final static String EDIT_HOME_PAGE = "/servlet/edithome";
  public final static String CHANGE_HOME_PAGE = "/servlet/changehome";
  public final static String EDIT_SETTINGS_PAGE = "/servlet/settings";
  public final static String CHANGE_SETTINGS_PAGE = "/servlet/changesettings";
  public final static String EDIT_PROFILES_PAGE = "/servlet/editprofiles";
  public final static String CHANGE_PROFILES_PAGE = "/servlet/changeprofiles";
  public final static String SELECT_USER_COMPONENT_PAGE = "/servlet/selectusercomponent";
  public final static String EDIT_USER_COMPONENT_PAGE = "/servlet/editusercomponent";
  public final static String CHANGE_USER_COMPONENT_PAGE = "/servlet/changeusercomponent";
  public final static String SHOW_COMPONENT_PAGE = "/servlet/showcomponent";

  // pages spawned by the admin page
  public final static String ADMIN_PAGE = "/servlet/admin";

  /**
   * Each admin PAGE path carries its command as the action query value, and the paired COMMAND
   * constant repeats that value alone, e.g. "selu". Change both together or the command no longer
   * matches the page's query.
   */
  public final static String SELECT_USER_PAGE = "/servlet/admin?action=selu";
  public final static String SELECT_USER_COMMAND = "selu";
  public final static String SELECT_COMPONENT_PAGE = "/servlet/admin?action=selc";
  public final static String SELECT_COMPONENT_COMMAND = "selc";
  public final static String SELECT_USER_GROUP_PAGE = "/servlet/admin?action=selug";
  public final static String SELECT_USER_GROUP_COMMAND = "selug";
  public final static String SELECT_COMPONENT_GROUP_PAGE = "/servlet/admin?action=selcg";
  public final static String SELECT_COMPONENT_GROUP_COMMAND = "selcg";
  public final static String SELECT_HOME_PAGE_PAGE = "/servlet/admin?action=selhp";
  public final static String SELECT_HOME_PAGE_COMMAND = "selhp";
  public final static String SELECT_PERMISSIONS_PAGE = "/servlet/admin?action=selp";
  public final static String SELECT_PERMISSIONS_COMMAND = "selp";

  public final static String EDIT_USER_PAGE = "/servlet/edituser";
  public final static String CHANGE_USER_PAGE = "/servlet/changeuser";
  public final static String EDIT_COMPONENT_PAGE = "/servlet/editcomponent";
  public final static String CHANGE_COMPONENT_PAGE = "/servlet/changecomponent";
  public final static String EDIT_USER_GROUP_PAGE = "/servlet/editusergroup";
  public final static String CHANGE_USER_GROUP_PAGE = "/servlet/changeusergroup";
  public final static String EDIT_COMPONENT_GROUP_PAGE = "/servlet/editcomponentgroup";
  public final static String CHANGE_COMPONENT_GROUP_PAGE = "/servlet/changecomponentgroup";
  public final static String EDIT_LAYOUTS_PAGE = "/servlet/editlayouts";
  public final static String CHANGE_LAYOUTS_PAGE = "/servlet/changelayouts";
  public final static String EDIT_PERMISSIONS_PAGE = "/servlet/editpermissions";
  public final static String CHANGE_PERMISSIONS_PAGE = "/servlet/changepermissions";


}
