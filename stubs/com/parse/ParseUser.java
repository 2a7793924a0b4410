/* Stand-in for the Parse SDK (not served): an in-process store; the server is never dialled. */
package com.parse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bolts.Task;

@ParseClassName("_User")
public class ParseUser extends ParseObject {
    private static boolean automaticUser;
    private static ParseUser currentUser;

    private final Map<String, Map<String, String>> authData = new HashMap<>();

    public static void enableAutomaticUser() {
        automaticUser = true;
    }

    /** The signed-in user, or with the automatic user enabled a new anonymous one. */
    public static ParseUser getCurrentUser() {
        if (currentUser == null && automaticUser)
            currentUser = new ParseUser();
        return currentUser;
    }

    public boolean isLinked(String authType) {
        return authData.containsKey(authType);
    }

    /** Signs in the user linked to these auth data, creating and saving it the first time. */
    public static Task<ParseUser> logInWithInBackground(String authType, Map<String, String> authData) {
        ParseUser user = null;
        List<ParseObject> users = store.get(classNameOf(ParseUser.class));
        if (users != null)
            for (ParseObject object : users)
                if (authData.equals(((ParseUser) object).authData.get(authType)))
                    user = (ParseUser) object;
        if (user == null) {
            user = new ParseUser();
            user.authData.put(authType, new HashMap<>(authData));
            user.saveInBackground();
        }
        currentUser = user;
        return Task.forResult(user);
    }

    public static void logOut() {
        currentUser = null;
    }

    public static Task<Void> logOutInBackground() {
        logOut();
        return Task.forResult(null);
    }

    @Override
    public <T extends ParseObject> Task<T> fetchInBackground() {
        if (getObjectId() != null && !isSaved())
            return Task.forError(new ParseException(ParseException.INVALID_SESSION_TOKEN, "Invalid session token"));
        return super.fetchInBackground();
    }
}
