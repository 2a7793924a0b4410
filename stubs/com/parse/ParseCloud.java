/* Stand-in for the Parse SDK (not served): an in-process store; the server is never dialled. */
package com.parse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import bolts.Task;

/**
 * The app's cloud functions, run in process: getAppPurchases lists the current user's paid
 * purchases of the app (objects of class "Purchase", none unless recorded), getInvoice has no
 * invoice, deleteAccount removes the user and every object that points to it.
 */
public class ParseCloud {
    @SuppressWarnings("unchecked")
    public static <T> Task<T> callFunctionInBackground(String name, Map<String, ?> params) {
        ParseUser user = ParseUser.getCurrentUser();
        switch (name) {
            case "getAppPurchases":
                List<Map<String, Object>> purchases = new ArrayList<>();
                for (ParseObject object : ParseObject.store.getOrDefault("Purchase", new ArrayList<>()))
                    if (object.fields.get("user") == user && Objects.equals(object.fields.get("app"), params.get("appId"))) {
                        Map<String, Object> item = new HashMap<>();
                        item.put("purchaseId", object.fields.get("purchaseId"));
                        item.put("paid", Boolean.TRUE.equals(object.fields.get("paid")));
                        purchases.add(item);
                    }
                return Task.forResult((T) purchases);
            case "getInvoice":
                Map<String, Object> invoice = new HashMap<>();
                invoice.put("result", false);
                return Task.forResult((T) invoice);
            case "deleteAccount":
                if (user == null || user.getObjectId() == null)
                    return Task.forError(new ParseException(ParseException.INVALID_SESSION_TOKEN, "Not signed in"));
                for (List<ParseObject> objects : ParseObject.store.values())
                    objects.removeIf(object -> object == user || object.fields.get("user") == user);
                return Task.forResult((T) Boolean.TRUE);
            default:
                return Task.forError(new ParseException(ParseException.SCRIPT_ERROR, "Unknown function " + name));
        }
    }
}
