// Stand-in for the ad SDK's PosConfig: the settings of one ad position, here a plain holder.
package com.qq.e.comm.plugin.model;

public class PosConfig {
}
