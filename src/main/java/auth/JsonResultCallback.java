/*
 * Callback receiving a JSON response object together with a t5.f_2 value.
 */
package auth;

import org.json.JSONObject;

public interface JsonResultCallback {
    void onResponse(JSONObject jsonObject, t5.f_2 error);
}
