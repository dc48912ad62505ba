package app.ads;

import app.net.ResultCallback;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

class ConfigCallback extends ResultCallback
{

    final ConfigManager owner;

    ConfigCallback(ConfigManager configmanager)
    {
        owner = configmanager;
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
                    JSONArray jsonarray = jsonobject.getJSONArray("data");
                    // Each entry's keyName maps to its raw keyValue; a later duplicate key
                    // overwrites an earlier one.
                    for (int i = 0; i < jsonarray.length(); i++)
                    {
                        JSONObject jsonobject1 = (JSONObject)jsonarray.get(i);
                        owner.configMap.put(jsonobject1.getString("keyName"), jsonobject1.get("keyValue"));
                    }

                    // Runs only after every entry is stored; a malformed entry throws and skips
                    // this, keeping the entries put so far.
                    ConfigManager.loadRemoteConfig(owner);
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
