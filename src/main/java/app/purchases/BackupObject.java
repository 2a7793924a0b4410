/*
 * Parse-backed record of the "Backup" class: a JSON "data" payload tagged with app and user
 * fields, which PurchaseManager.fetchBackup queries on both.
 */
package app.purchases;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseUser;

import org.json.JSONObject;

@ParseClassName("Backup")
public class BackupObject extends ParseObject {

    public JSONObject getData() {
        return getJSONObject("data");
    }

    public void setApp(String app) {
        put("app", app);
    }

    public void setData(JSONObject data) {
        put("data", data);
    }

    public void setUser(ParseUser user) {
        put("user", user);
    }

}
