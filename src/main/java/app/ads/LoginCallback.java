/*
 * Parses the login reply and, when its JSON code is 0, copies uid, flag, prov and city from the
 * data object into the static ConfigManager.userData; the reply, parse errors and request failures
 * are all logged.
 */
package app.ads;

import app.log.Logger;
import app.net.ResultCallback;
import app.util.TextBuilder;

import okhttp3.Call;

import org.json.JSONObject;

class LoginCallback extends ResultCallback
{

    /**
     * The ConfigManager argument is not kept, since results go to static state.
     */
    LoginCallback(ConfigManager configManager)
    {
    }

    @Override
    public void onSuccess(Object response)
    {
        String body = (String)response;
        if (body != null)
            try
            {
                JSONObject json = new JSONObject(body);
                Logger.logDebug((new StringBuilder("login-onResponse:")).append(json.toString()).toString());
                if (json.getInt("code") == 0)
                {
                    // Fields are set one by one, so a key missing part way through leaves the
                    // earlier ones already updated and the rest unchanged.
                    ConfigManager.userData.uid = json.getJSONObject("data").getString("uid");
                    ConfigManager.userData.flag = json.getJSONObject("data").getInt("flag");
                    ConfigManager.userData.prov = json.getJSONObject("data").getString("prov");
                    ConfigManager.userData.city = json.getJSONObject("data").getString("city");
                }
                return;
            }
            catch(Exception exception)
            {
                Logger.logDebug(TextBuilder.begin("login-onResponse:").append(exception.toString()).toString());
                return;
            }
    }

    @Override
    public void onFailure(Call call, Exception exception)
    {
        Logger.logDebug(TextBuilder.begin("login-onResponse:").append(exception.toString()).toString());
    }
}
