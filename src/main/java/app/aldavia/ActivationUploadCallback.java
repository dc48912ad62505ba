/*
 * Handles the activation upload reply: the body is logged under the ocpx tag and, when its JSON
 * code is 0, the IsActiveUpload preference is set, which stops OcpxReporter from uploading
 * activation again.
 */
package app.aldavia;

import com.teldavel.jni.TeldaVelSDKBaseApplication;

import app.log.Logger;
import app.net.ResultCallback;
import app.util.PrefsHelper;
import app.util.TextBuilder;

import okhttp3.Call;

import org.json.JSONObject;

final class ActivationUploadCallback extends ResultCallback
{

    ActivationUploadCallback()
    {
    }

    @Override
    public void onSuccess(Object response)
    {
        String body = (String)response;
        TextBuilder.logMessage("activeUpload-onResponse = ", body, "ocpx");
        try
        {
            JSONObject json = new JSONObject(body);
            if (json.getInt("code") == 0)
                PrefsHelper.getInstance(TeldaVelSDKBaseApplication.getAppContext()).put("IsActiveUpload", true);
            return;
        }
        catch (Exception exception)
        {
            // A body that fails to parse leaves the flag unset, so the next uploadActivation call
            // posts again.
            return;
        }
    }

    @Override
    public void onFailure(Call call, Exception exception)
    {
        Logger.logDebug(TextBuilder.begin("onError = ").append(call.toString()).toString());
    }
}
