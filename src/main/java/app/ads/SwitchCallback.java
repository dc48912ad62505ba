/*
 * Reads the switch reply and sets ConfigManager.configLoaded only when the code is 0 and
 * data.switch and data.tickSwProtErrOnoff are both 1.
 */
package app.ads;

import app.net.ResultCallback;

import okhttp3.Call;

import org.json.JSONObject;

class SwitchCallback extends ResultCallback
{

    SwitchCallback(ConfigManager configManager)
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
                if (json.getInt("code") == 0)
                {
                    JSONObject data = json.getJSONObject("data");
                    // Any other value, a non-zero code or a parse error leaves configLoaded as it
                    // was; this callback never sets it back to false.
                    if (data.getInt("switch") == 1 && data.getInt("tickSwProtErrOnoff") == 1)
                        ConfigManager.configLoaded = true;
                }
                return;
            }
            catch(Exception exception)
            {
                return;
            }
    }

    @Override
    public void onFailure(Call call, Exception exception)
    {
    }
}
