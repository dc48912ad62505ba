package app.aldavia;

import com.teldavel.jni.TeldaVelSDKBaseApplication;

import app.log.Logger;
import app.net.ResultCallback;
import app.util.PrefsHelper;
import app.util.TextBuilder;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Marks activation as uploaded only on code 0. Any other reply, a parse error or a network failure
 * leaves the flag unset, so the next uploadActivation call sends again.
 */
final class ActivationUploadCallback extends ResultCallback
{

    ActivationUploadCallback()
    {
    }

    @Override
    public void onSuccess(Object obj)
    {
        String s = (String)obj;
        TextBuilder.logMessage("activeUpload-onResponse = ", s, "ocpx");
        try
        {
            JSONObject jsonobject = new JSONObject(s);
            if (jsonobject.getInt("code") == 0)
                PrefsHelper.getInstance(TeldaVelSDKBaseApplication.getAppContext()).put("IsActiveUpload", Boolean.valueOf(true));
            return;
        }
        catch (Exception exception)
        {
            return;
        }
    }

    @Override
    public void onFailure(Call call, Exception exception)
    {
        Logger.logDebug(TextBuilder.begin("onError = ").append(call.toString()).toString());
    }
}
