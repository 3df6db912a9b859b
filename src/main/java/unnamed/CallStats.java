/*
 * Records one call's outcome (status code, cost, size, creation time and the simple class name of
 * any error) and round-trips it through an org.json JSONObject with toJson and fromJson.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class CallStats {
    public long cost;
    public long size;
    public long timestamp;
    public int code;
    public String errorName;

    public CallStats(int code, long cost, long size, Exception error) {
        super();
        this.code = code;
        this.cost = cost;
        this.size = size;
        // The timestamp comes from the wall clock at construction, and errorName stays null when
        // no error is passed.
        this.timestamp = System.currentTimeMillis();
        if(error != null) {
            this.errorName = error.getClass().getSimpleName();
        }
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("cost", this.cost);
        object.put("size", this.size);
        object.put("", this.timestamp);
        object.put("", this.code);
        // With a null errorName, org.json's put removes the expt key, so error-free calls
        // serialize without it.
        object.put("expt", this.errorName);
        return object;
    }

    public final void fromJson(JSONObject object) throws JSONException {
        this.cost = object.getLong("cost");
        this.size = object.getLong("size");
        this.timestamp = object.getLong("");
        this.code = object.getInt("");
        // optString tolerates the absent expt key, while the getLong and getInt calls above throw
        // JSONException on a missing key.
        this.errorName = object.optString("expt");
    }
}
