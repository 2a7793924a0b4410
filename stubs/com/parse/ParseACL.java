/* Stand-in for the Parse SDK (not served): an in-process store; the server is never dialled. */
package com.parse;

public class ParseACL {
    static ParseACL defaultACL;
    static boolean defaultAccessForCurrentUser;

    public static void setDefaultACL(ParseACL acl, boolean withAccessForCurrentUser) {
        defaultACL = acl;
        defaultAccessForCurrentUser = withAccessForCurrentUser;
    }
}
