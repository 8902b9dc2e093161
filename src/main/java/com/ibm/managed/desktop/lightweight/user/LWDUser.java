/*
 * Holds one desktop user's account details and two preference contexts. The User constructor reads
 * account attributes once. It then opens the per-user desktop-launcher and lightweight-desktop
 * contexts and creates the default profile and the personal-link list on first use. Later calls
 * read and write profiles and links through those contexts, and each change is flushed. Password
 * changes go through a LoginContext for the stored login.
 */
package com.ibm.managed.desktop.lightweight.user;

import com.ibm.managed.desktop.common.ALConstants;
import com.ibm.managed.desktop.lightweight.LWDesktop;
import com.ibm.managed.desktop.lightweight.component.Component;
import com.ibm.managed.desktop.lightweight.component.LinkDescriptor;
import com.ibm.managed.preference.ExtendedPreferenceContext;
import com.ibm.managed.preference.NoPreferenceException;
import com.ibm.managed.preference.PreferenceContext;
import com.ibm.managed.resource.ResourceAttribute;
import com.ibm.managed.resource.ResourceAttributes;
import com.ibm.managed.resource.ResourceException;
import com.ibm.managed.resource.User;
import com.ibm.managed.security.client.AlreadyLoggedInException;
import com.ibm.managed.security.client.FailedUpdateException;
import com.ibm.managed.security.client.LoginContext;
import com.ibm.managed.security.client.PasswordUpdateRequiredException;
import com.ibm.ras.RASIMessageEvent;
import com.ibm.ras.RASITraceEvent;

import java.net.MalformedURLException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * LWDUser is only used by the LWDesktop to get users' preferences.
 * So the page can be personalized for the users.
 * LWDUser can be constructed from a user or another LWDUser.
 * LWDUser has methods to get and manipulate information related to users,
 * such as login, fullname, surname, admin, and password.
 */
public class LWDUser implements RASIMessageEvent, RASITraceEvent {


    static final String copyrightLong = "\n\n" +
"(C) Copyright IBM Corp. 1999.\n" +
"\n";



    /**
     * Defaults to false when the account has no Admin attribute.
     */
    private boolean admin;
    /**
     * Account login name; it also keys the LoginContext used by setPassword.
     */
    private String login;
    private String surname;
    private String fullName;
    private String groupName;
    private String password;

    /**
     * Lightweight-desktop preferences: currentProfile, profileNames, and the profile.fonts.* and
     * profile.display.* entries read by Profile.
     */
    PreferenceContext prefContext;	
    /**
     * Desktop-launcher preferences; holds USER_DEFINED_URLS, a flat Vector of alternating name and
     * URL strings.
     */
    PreferenceContext desktopContext;
    /**
     * Cached copy of the currentProfile preference, kept in step by setCurrentProfileName.
     */
    private String currentProfile;

    /**
     * Constructs an LWDUser from another LWDUser.
     * @param u is the LWDUser to construct from.
     */
    public LWDUser(LWDUser u) {
	// Every field is copied by reference, so both users share the same preference contexts and see
	// each other's flushed changes.
	LWDesktop.getTraceLogger().entry(32L, this, "LWDUser() - LWDUser");
	admin = u.admin;
	login = u.login;
	surname = u.surname;
	fullName = u.fullName;
	groupName = u.groupName;
	password = u.password;
	desktopContext = u.desktopContext;
	prefContext = u.prefContext;
	currentProfile = u.currentProfile;
	LWDesktop.getTraceLogger().exit(32L, this, "LWDUser() - LWDUser");
    }

    /**
     * Constructor to retrieve all the LWDUser information from a User object.
     * and the PreferenceContext objects.
     * The lightweight desktop specific prefs are retrieved from a context instead
     * of a set of configuration parameters.
     * @param user is the User object from which we need to get the information.
     * @exception ResourceException is thrown when the user's attributes cannot be read.
     */
    public LWDUser(User user) throws ResourceException {
	LWDesktop.getTraceLogger().entry(32L, this, "LWDUser() - User");
	ResourceAttributes attrs = user.getResourceAttributes();

	/*
	 * Get the real ra attributes from the managed resource.
	 *
	 */
	ResourceAttribute ra = attrs.get("Admin");
	// Each missing attribute leaves its field at a default (false or null) instead of failing;
	// present values are converted with toString, except Admin, which must hold a Boolean.
	if(ra == null) {
	    admin = false;
    	} else {
	    admin = ((Boolean) ra.get()).booleanValue();
    	}

	ra = attrs.get("AccountName");
    	if(ra == null) {
	    login = null;
	} else {
	    login = ra.get().toString();
	}

	ra = attrs.get("Surname");
    	if(ra == null) {
	    surname = null;
	} else {
	    surname = ra.get().toString();
	}

	ra = attrs.get("FullName");
    	if(ra == null) {
	    fullName = null;
	} else {
	    fullName = ra.get().toString();
	}

	ra = attrs.get("Parent");
    	if(ra == null) {
	    groupName = null;
	} else {
	    groupName = ra.get().toString();
	}

	ra = attrs.get("Password");
    	if(ra == null) {
	    password = null;
	} else {
	    password = ra.get().toString();
	}

	// personalization and user defined urls
	desktopContext =
	    ExtendedPreferenceContext.getInitialContextForResource(user, ALConstants.DESKTOP_LAUNCHER_PREFERENCE_PATH);

	// Both contexts are opened for the given user resource, so preferences are stored per account.
	prefContext =
	    ExtendedPreferenceContext.getInitialContextForResource(user, LWDesktop.getPreferenceContextName());
        
	try {
	    // A missing currentProfile marks a first visit and triggers creation of the default
	    // preferences below.
	    currentProfile = (String) prefContext.get("currentProfile");
        } catch (NoPreferenceException nex) {
            LWDesktop.getTraceLogger().trace(32L, this, "LWDUser() - User", "Creating new Preferences");
            prefContext.put("currentProfile", "Default");
            currentProfile = "Default";
            // profileNames must exist before addProfile runs, because addProfile reads it through
            // getProfileNames and appends to it.
            prefContext.put("profileNames", new Vector());
            prefContext.flush();
            addProfile("Default");
	}

	// The lookup only checks whether the key exists. On NoPreferenceException an empty list is
	// stored, so the personal-link methods always find a Vector.
	try {
	    // check for pre-existing personal links
	    Vector links = (Vector) desktopContext.get("USER_DEFINED_URLS");
        } catch (NoPreferenceException nex) {
	    // create new links list
            LWDesktop.getTraceLogger().trace(32L, this, "LWDUser() - User", "Creating new user URLs preference.");
            desktopContext.put("USER_DEFINED_URLS", new Vector());
	    desktopContext.flush();
	}									  			
	LWDesktop.getTraceLogger().exit(32L, this, "LWDUser() - User");
    }

    public PreferenceContext getLWDPreferenceContext() {
	return prefContext;
    }

    public Vector getProfileNames() {
	LWDesktop.getTraceLogger().entry(256L, this, "getProfileNames");
	Vector profileNames = (Vector) prefContext.get("profileNames");
        LWDesktop.getTraceLogger().exit(256L, this, "getProfileNames");
	return profileNames;
    }

    public void addProfile(String name) {
	LWDesktop.getTraceLogger().entry(256L, this, "addProfile");
        // A null or empty name is ignored. A repeated name is appended again, and its fonts and
        // display entries are reset to defaults.
        if (name != null && !name.equals("")) {
	    Vector profileNames = getProfileNames();
	    profileNames.addElement(name);
	    prefContext.put("profileNames", profileNames);
	    Vector fonts = new Vector();
	    // Inserting in index order 0 to 4 keeps each colour at the slot that the Profile index
	    // constants read back.
	    fonts.insertElementAt(LWDesktop.DEFAULT_BGCOLOR, Profile.BGCOLOR_INDEX);
	    fonts.insertElementAt(LWDesktop.DEFAULT_TEXT, Profile.TEXT_INDEX);
	    fonts.insertElementAt(LWDesktop.DEFAULT_LINK, Profile.LINK_INDEX);
	    fonts.insertElementAt(LWDesktop.DEFAULT_VLINK, Profile.VLINK_INDEX);
	    fonts.insertElementAt(LWDesktop.DEFAULT_ALINK, Profile.ALINK_INDEX);
	    Vector display = new Vector();
	    prefContext.put("profile.fonts." + name, fonts);
	    prefContext.put("profile.display." + name, display);
	    prefContext.flush();
	}
        LWDesktop.getTraceLogger().exit(256L, this, "addProfile");
    }

    public void removeProfile(String name) {
	LWDesktop.getTraceLogger().entry(256L, this, "removeProfile");
        if (name != null && !name.equals("")) {
	    Vector profileNames = getProfileNames();
	    // Only the name list changes; removeElement drops the first equal entry.
	    profileNames.removeElement(name);
	    prefContext.put("profileNames", profileNames);
	    prefContext.flush();
	}
        LWDesktop.getTraceLogger().exit(256L, this, "removeProfile");
    }
    
    public String getCurrentProfileName() {
	return currentProfile;
    }

    /**
     * Stores the name and flushes it without checking that the name is in profileNames.
     */
    public void setCurrentProfileName(String profileName) {
	LWDesktop.getTraceLogger().entry(256L, this, "setCurrentProfileName");
	currentProfile = profileName;
	prefContext.put("currentProfile", profileName);
	prefContext.flush();
        LWDesktop.getTraceLogger().exit(256L, this, "setCurrentProfileName");
    }

    /**
     * Get a Vector of URLs.
     * @return a Vector which contains the URLs.
     */
    public Vector getPersonalLinks() {
	LWDesktop.getTraceLogger().entry(256L, this, "getPersonalLinks");
	Vector in = (Vector) desktopContext.get("USER_DEFINED_URLS");
	Vector out = new Vector();
	int len = (in == null) ? 0 : in.size();
	// Pairs are read two elements at a time. With 5 elements, len becomes 4, so pairs (0,1) and
	// (2,3) are built and the unpaired last name is skipped.
	if (len % 2 == 1)
	    len--;
	if ((in != null) && len >= 2) {
	    for (int i = 0; i < len - 1; i += 2) {
		try {
		    // The stored name is passed as both of the first two arguments. A pair whose URL fails
		    // to parse is logged and left out, and the remaining pairs are still returned.
		    out.addElement(new LinkDescriptor((String) in.elementAt(i), (String) in.elementAt(i), (String) in.elementAt(i+1)));
		} catch (MalformedURLException ex) {
		    LWDesktop.getMessageLogger().message(4L, this, "getPersonalLinks", "BAD_URL", in.elementAt(i+1));
		}
	    }
	}
	LWDesktop.getTraceLogger().exit(256L, this, "getPersonalLinks");
	return out;
    }

    public void addPersonalLink(LinkDescriptor descriptor) {
	LWDesktop.getTraceLogger().entry(256L, this, "addPersonalLink");
	Vector vector = (Vector) desktopContext.get("USER_DEFINED_URLS");
	vector.addElement(descriptor.getName());
	// A null URL is stored as an empty string so the list keeps its name/URL pairing.
	vector.addElement(descriptor.getUrl() == null ? "" : descriptor.getUrl().toString());
	desktopContext.put("USER_DEFINED_URLS", vector);
	desktopContext.flush();
	LWDesktop.getTraceLogger().exit(256L, this, "addPersonalLink");
    }

    public void removePersonalLink(String name) {
	LWDesktop.getTraceLogger().entry(256L, this, "removePersonalLink");
	Vector vector = (Vector) desktopContext.get("USER_DEFINED_URLS");
	String currentName, currentURL = null;
	Enumeration list = vector.elements();
	// i tracks the index of the current name; the loop stops if a name has no URL after it.
	for (int i = 0; (list.hasMoreElements()) ; i+=2) {
	    currentName = (String) list.nextElement();
	    if (list.hasMoreElements())
	        currentURL = (String) list.nextElement();
	    else
		break;
	    // Only the first matching name is removed. The URL at i+1 is removed before the name at i
	    // so that index i still points at the name, and the loop breaks at once after the vector
	    // changes. name must not be null.
	    if (name.equals(currentName)) {
		vector.removeElementAt(i+1);
		vector.removeElementAt(i);
		break;
	    }
	}
	desktopContext.put("USER_DEFINED_URLS", vector);
	desktopContext.flush();
	LWDesktop.getTraceLogger().exit(256L, this, "removePersonalLink");
    }

    public void setPassword(String oldPassword, String newPassword) throws FailedUpdateException  {
	LoginContext lc = LoginContext.getLoginContext(getLogin());
	try {
	    // A login with the old password comes first. An existing session or a pending forced
	    // password update still lets the change go ahead, because both of those exceptions are
	    // caught.
	    lc.setPassword(oldPassword);
	    lc.setAuthServer(LWDesktop.getAuthServer());
	    lc.login(false);
	} catch (AlreadyLoggedInException pwe) {
	    // ignored, the password change below proceeds
	} catch (PasswordUpdateRequiredException pwe) {
	    // ignored, the password change below proceeds
	}
	lc.setNewPassword(newPassword);
	// Any failure of the change is reported as FailedUpdateException.
	lc.changePassword();
    }

    public String getLogin() {
	return login;
    }

    public String getFullName() {
	return fullName;
    }
	
    public String getSurname() {
	return surname;
    }

    public String getGroupName() {
	return groupName;
    }

    /** Get admin.
     * @return true if this is an admin, false otherwise.
     */
    public boolean getAdmin() {
	// Same value as isAdmin.
	return admin;
    }

    public boolean isAdmin() {
	return admin;
    }
 
}
