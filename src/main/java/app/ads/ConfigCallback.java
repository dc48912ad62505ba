/*
 * Handles the remote config reply: when its JSON code is 0, each keyName/keyValue pair in the data
 * array is stored in the owning ConfigManager's configMap, and ConfigManager.loadRemoteConfig is
 * then called to apply them.
 */
package app.ads;

import app.net.ResultCallback;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

class ConfigCallback extends ResultCallback
{

    final ConfigManager owner;

    ConfigCallback(ConfigManager configManager)
    {
        owner = configManager;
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
                    JSONArray entries = json.getJSONArray("data");
                    for (int i = 0; i < entries.length(); i++)
                    {
                        JSONObject entry = (JSONObject)entries.get(i);
                        // keyValue is stored with whatever JSON type it has, and a later entry
                        // with the same keyName replaces an earlier one.
                        owner.configMap.put(entry.getString("keyName"), entry.get("keyValue"));
                    }

                    ConfigManager.loadRemoteConfig(owner);
                }
                return;
            }
            catch(Exception exception)
            {
                // A malformed body or missing field ends the update: entries put before the error
                // stay in the map, and loadRemoteConfig is not called.
                return;
            }
    }

    @Override
    public void onFailure(Call call, Exception exception)
    {
    }
}
