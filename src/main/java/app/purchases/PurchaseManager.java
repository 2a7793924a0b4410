/*
 * Static facade over the Parse SDK for this app's account, purchase and backup data; initialize
 * must run first because it sets the preferences, the app id and the Parse client that the other
 * methods use. A user counts as logged in only when the current Parse user is linked to "google",
 * and refreshUser, deleteAccount, fetchBackup and logOut are gated on that check. Paid purchases
 * found on the server are remembered locally by storing the current user's object id under the
 * purchase id, and checkUserFlag later compares that stored id with the current user's id.
 * Asynchronous results come back as Bolts tasks.
 */
package app.purchases;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import com.parse.Parse;
import com.parse.ParseACL;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import bolts.Continuation;
import bolts.Task;

import java.util.HashMap;

import java.util.List;
import java.util.Map;

public class PurchaseManager {
    /**
     * Set by initialize and null until then, so the flag methods depend on initialize having run.
     */
    private static SharedPreferences preferences;
    private static String appId;
    /**
     * Stored by logIn so that refreshUser can log in again after an invalid session token.
     */
    private static String username;
    private static Map<String, String> loginParams;

    /**
     * Storing the user's object id ties the flag to that user, because checkUserFlag matches only
     * the same id. A current user must exist, and commit writes synchronously.
     */
    private static void saveFlag(String purchaseId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(purchaseId, ParseUser.getCurrentUser().getObjectId());
        editor.commit();
    }

    /**
     * Re-fetches the current user from the server. On an INVALID_SESSION_TOKEN error the local
     * session is dropped, and if logIn stored credentials earlier, a fresh login with them becomes
     * the result; any other failure is passed on unchanged.
     */
    public static Task<ParseUser> refreshUser() {
        if (!isLoggedInWithGoogle()) {
            return Task.forError(new RuntimeException("User not logged id"));
        }

        return ParseUser.getCurrentUser()
                .fetchInBackground()
                .continueWithTask(new Continuation<ParseObject, Task<ParseUser>>() {
                    @Override
                    public Task<ParseUser> then(Task<ParseObject> task) {
                        if (task.isFaulted()) {
                            ParseException error = (ParseException) task.getError();
                            if (error.getCode() == ParseException.INVALID_SESSION_TOKEN) {
                                ParseUser.logOut();
                                if (loginParams != null) {
                                    return ParseUser.logInWithInBackground(username, loginParams);
                                }
                            }
                            return Task.forError(error);
                        }
                        return Task.forResult((ParseUser) task.getResult());
                    }
                });
    }

    /**
     * Returns false without calling the server when the user is not Google-linked; otherwise it
     * returns true once the deleteAccount cloud function succeeds, ignoring that function's
     * result. A cloud error fails the task.
     */
    public static Task<Boolean> deleteAccount() {
        if (!isLoggedInWithGoogle())
            return Task.forResult(false);

        return ParseCloud.callFunctionInBackground("deleteAccount", new HashMap<>()).onSuccessTask(new Continuation<Object, Task<Boolean>>() {
            @Override
            public Task<Boolean> then(Task<Object> task) {
                return Task.forResult(true);
            }
        });
    }

    public static String getAppId() {
        return appId;
    }

    /**
     * Calls the getInvoice cloud function and sends price only when it is non-null. The result
     * flag in the returned map decides the outcome: true yields a (url, encodedInvoice) pair, and
     * anything else, including a missing flag, yields null. Empty ids also yield null before any
     * call is made.
     */
    public static Task<Pair<String, String>> fetchInvoice(String appId, String purchaseId, Integer price) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(purchaseId))
            return Task.forResult(null);

        HashMap<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("purchaseId", purchaseId);

        if (price != null)
            params.put("price", price);

        return ParseCloud.callFunctionInBackground("getInvoice", params).onSuccessTask(new Continuation<Object, Task<Pair<String, String>>>() {
            @Override
            public Task<Pair<String, String>> then(Task<Object> result) {
                Map data = (Map)result.getResult();
                Boolean invoiceExist = (Boolean)data.get("result");
                if (invoiceExist!= null && invoiceExist){
                    String url = (String)data.get("url");
                    String encoded = (String)data.get("encodedInvoice");

                    return Task.forResult(new Pair<>(url, encoded));
                }
                else
                   return Task.forResult(null);
            }
        });
    }

    /**
     * Completes with the first Backup that is owned by the current user and carries the app id
     * given to initialize.
     */
    public static Task<BackupObject> fetchBackup() {
        if (!isLoggedInWithGoogle())
            return Task.forError(new RuntimeException("User not logged id"));

        ParseQuery<BackupObject> query = ParseQuery.getQuery(BackupObject.class);
        query.whereEqualTo("user", ParseUser.getCurrentUser());
        query.whereEqualTo("app", getAppId());
        return query.getFirstInBackground();
    }

    /**
     * Expects the getAppPurchases result to be a list of maps. Every item whose paid field is true
     * is saved as a local flag, so one call can mark several purchases, and the result is true if
     * at least one item was paid. An empty app id gives false without a call.
     */
    public static Task<Boolean> fetchAppPurchases(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return Task.forResult(false);
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("appId", appId);

        return ParseCloud.callFunctionInBackground("getAppPurchases", params).onSuccessTask(new Continuation<Object, Task<Boolean>>() {
            @Override
            public Task<Boolean> then(Task<Object> result) {
                boolean has = false;
                for (Map item : (List<Map>)result.getResult()) {
                    if ((boolean)item.get("paid")) {
                        saveFlag((String)item.get("purchaseId"));
                        has = true;
                    }
                }
                return Task.forResult(has);
            }
        });
    }

    /**
     * Must run once before any other method. BackupObject is registered before Parse.initialize,
     * so query results come back as that subclass. Automatic users provide an anonymous current
     * user before any login, and the default ACL with true also grants the current user access to
     * new objects.
     */
    public static void initialize(Context context, String appId) {
        PurchaseManager.appId = appId;
        preferences = context.getSharedPreferences("spurchases", Context.MODE_PRIVATE);
        Parse.enableLocalDatastore(context);
        ParseObject.registerSubclass(BackupObject.class);


        Parse.initialize(new Parse.Configuration.Builder(context)
                .applicationId("YOUR_PARSE_APP_ID")
                .server("https://backend.example:1338/parse")
                .enableLocalDataStore().build());


        ParseUser.enableAutomaticUser();
        ParseACL defaultACL = new ParseACL();
        ParseACL.setDefaultACL(defaultACL, true);
    }

    /**
     * Any exception thrown while reading the current user counts as not logged in.
     */
    public static boolean isLoggedInWithGoogle() {
        try {
            ParseUser user = ParseUser.getCurrentUser();
            return user == null ? false : user.isLinked("google");
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * True only if markPaidBeforeGoingFree ran while the same user was current.
     */
    public static boolean hasPaidBefore() {
        return checkUserFlag("paid.before.going.free");
    }

    /**
     * Compares the stored value with the current user's object id; a null user, or an exception
     * such as preferences not yet being set, gives false.
     */
    public static boolean checkUserFlag(String flag) {
        try {
            ParseUser user = ParseUser.getCurrentUser();
            return user == null ? false : TextUtils.equals(preferences.getString(flag, ""), user.getObjectId());
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * With no Google-linked user the call completes at once with null.
     */
    public static Task<Void> logOut() {
        if (!isLoggedInWithGoogle())
            return Task.forResult(null);

        return ParseUser.logOutInBackground();
    }

    /**
     * The credentials are stored before the linked check, so refreshUser can reuse them even when
     * an existing session is returned directly.
     */
    public static Task<ParseUser> logIn(String username, Map<String, String> loginParams) {
        PurchaseManager.username = username;
        PurchaseManager.loginParams = loginParams;

        if (isLoggedInWithGoogle())
            return Task.forResult(ParseUser.getCurrentUser());

        return ParseUser.logInWithInBackground(username, loginParams);
    }

    /**
     * Stores the flag under the fixed key that hasPaidBefore reads.
     */
    public static void markPaidBeforeGoingFree() {
        saveFlag("paid.before.going.free");
    }
}
