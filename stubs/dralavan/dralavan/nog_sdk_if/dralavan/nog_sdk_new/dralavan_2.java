// Stand-in for the Alipay SDK's internal statistics record store (renamed by the obfuscator): a
// string map that is saved as, and read back from, a JSON object text. The served Alipay SDK has
// such a record but keeps it private, so it cannot be named from outside.
package dralavan.dralavan.nog_sdk_if.dralavan.nog_sdk_new;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class dralavan_2 {

    public final Map<String, String> dralavan_4 = new LinkedHashMap<String, String>();

    public dralavan_2() {
    }

    /**
     * Reads a record saved by dralavan(); text that is not a JSON object leaves the record empty.
     */
    public dralavan_2(String raw) {
        try {
            JSONObject json = new JSONObject(raw);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                dralavan_4.put(key, json.optString(key));
            }
        } catch (JSONException ignored) {
        }
    }

    public String dralavan() {
        return new JSONObject(dralavan_4).toString();
    }
}
