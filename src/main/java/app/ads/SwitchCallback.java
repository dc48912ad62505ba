package app.ads;

import app.net.ResultCallback;

import okhttp3.Call;

import org.json.JSONObject;

class SwitchCallback extends ResultCallback
{

    SwitchCallback(ConfigManager configmanager)
    {
    }

    @Override
    public void onSuccess(Object obj)
    {
        String s = (String)obj;
        if (s != null)
            try
            {
                JSONObject jsonobject = new JSONObject(s);
                if (jsonobject.getInt("code") == 0)
                {
                    JSONObject jsonobject1 = jsonobject.getJSONObject("data");
                    // This callback only sets configLoaded to true, and only when both flags are
                    // 1; a failure, nonzero code or parse error leaves it unchanged.
                    if (jsonobject1.getInt("switch") == 1 && jsonobject1.getInt("tickSwProtErrOnoff") == 1)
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
