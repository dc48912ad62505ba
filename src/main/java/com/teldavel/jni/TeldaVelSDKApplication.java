/*
 * Clears the shared isLand flag before the base application's onCreate runs.
 */
package com.teldavel.jni;

public class TeldaVelSDKApplication extends TeldaVelSDKBaseApplication {
    @Override
    public void onCreate() {
        TeldaVelSDKBaseApplication.isLand = false; //横竖设置
        super.onCreate();
    }
}
