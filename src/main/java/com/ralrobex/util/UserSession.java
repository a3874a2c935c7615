/*
 * Process-wide cache of the signed-in user's token, role code and role names, loaded lazily from
 * the preference keys "TOKEN", "POST" and "POSTS". setRole writes both the cache and the "POST"
 * preference. getRole and getRoleNames derive their values from the comma-separated "POSTS" string
 * when no role is cached or stored. clearSession resets only the in-memory cache, so the next
 * getter call reloads from preferences.
 */
package com.ralrobex.util;

import android.text.TextUtils;

import com.ralrobex.util.prefs.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

public class UserSession {

    /**
     * Public and not final, so any code can reassign these codes; the derivation below compares
     * against their current values.
     */
    public static int ROLE_LEADER = 3;
    public static int ROLE_SUPERVISOR = 2;
    public static int ROLE_DIRECTOR = 4;
    public static int ROLE_UNKNOWN = -1;

    private static String token;
    private static List<String> roleNames;
    private static int role = ROLE_UNKNOWN;

    public static void setRole(int role) {
        PrefsUtils.putPref("POST", role);

        UserSession.role = role;
    }



    public static int getRole() {
        if (role == ROLE_UNKNOWN) {
            // A stored role is returned without being cached in the field, so while the field
            // stays unknown every call reads preferences again.
            int role = (int) PrefsUtils.getPref("POST", ROLE_UNKNOWN);
            if(role != ROLE_UNKNOWN) return role;

            String mPost = (String) PrefsUtils.getPref("POSTS", "0");

            // Checked by substring in priority 4, then 2, then 3, so "3,4" gives ROLE_DIRECTOR;
            // the default "0" matches none and gives ROLE_UNKNOWN.
            if(mPost.contains("4")) {
                UserSession.role =  ROLE_DIRECTOR;

            }else if(mPost.contains("2")) {
                UserSession.role =  ROLE_SUPERVISOR;

            }else if(mPost.contains("3")) {
                UserSession.role =  ROLE_LEADER;

            }else {
                UserSession.role =  ROLE_UNKNOWN;

            }
            // Persisting the derived role lets later calls take the stored-role path above.
            PrefsUtils.putPref("POST", UserSession.role);
        }
        return role;
    }

    public static List<String> getRoleNames() {
        if (roleNames == null) roleNames = new ArrayList<>();

        // The list is rebuilt only while it is empty, so if no entry matches it is reread from
        // preferences on every call.
        if(roleNames.size() <= 0) {

            String mPost = (String) PrefsUtils.getPref("POSTS", "0");
            AppLog.debug("fufufu","mPost  " + mPost);
            String[] s = mPost.split(",");
            for(String str : s) {
                AppLog.debug("fufufu","s  " + str);
                // Each comma entry adds at most one name, checked in the same 4, 2, 3 order as
                // getRole; for example "2,3" gives the supervisor and team-leader names.
                if(str.contains("4")) {
                    roleNames.add("督导");

                }else if(str.contains("2")) {
                    roleNames.add("主管");

                }else if(str.contains("3")) {
                    roleNames.add("领班");
                }
            }
        }
        // Returns the cached list itself, so callers share it and any change they make persists
        // until clearSession.
        return roleNames;
    }

    public static String getToken() {
        // An empty cached token is looked up in preferences again on every call.
        if (TextUtils.isEmpty(token)) {
            token = (String) PrefsUtils.getPref("TOKEN", "");
        }
        return token;
    }

    /**
     * Preferences are untouched, so a later getRole or getToken brings back the stored values
     * unless preferences are also cleared.
     */
    public static void clearSession() {
        token = null;
        role = ROLE_UNKNOWN;
        roleNames = null;
    }

}
