/* Stand-in for the dhroid framework (not served by any registry): a server answer in the {status, msg, data} envelope. */
package net.duohuo.dhroid.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Parses the body once, lazily, bad or null as empty; success means status 1; errorMsg, if set,
 * overrides msg.
 */
public class Response {
	/** the body as received */
	public String result;
	private final String errorMsg;
	private JSONObject json;

	public Response(String result, String errorMsg) {
		this.result = result;
		this.errorMsg = errorMsg;
	}

	public JSONObject jSON() {
		if (json == null) {
			try {
				json = new JSONObject(result == null ? "{}" : result);
			} catch (JSONException e) {
				json = new JSONObject();
			}
		}
		return json;
	}

	public boolean isSuccess() {
		return jSON().optInt("status", 0) == 1;
	}

	public String getMsg() {
		return errorMsg != null ? errorMsg : jSON().optString("msg", "");
	}

	public JSONArray jSONArrayFromData() {
		return jSON().optJSONArray("data");
	}

	public <T> List<T> listFromData(Class<T> type) {
		JSONArray data = jSONArrayFromData();
		if (data == null) {
			return null;
		}
		return new Gson().fromJson(data.toString(), TypeToken.getParameterized(List.class, type).getType());
	}
}
