// Stand-in for the vivo union SDK's ChannelInfoCallback: receives the install's channel info.
package com.vivo.unionsdk.open;

public interface ChannelInfoCallback {
    void onReadResult(String channelInfo);
}
