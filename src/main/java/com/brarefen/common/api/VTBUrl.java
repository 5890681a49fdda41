package com.brarefen.common.api;

import com.brarefen.common.ReleaseFlags;

/**
 * 网络的配置文件
 */
public class VTBUrl {

  /**
   * Read from ReleaseFlags.ENABLED when this class loads. It is not a compile-time constant.
   */
  public static final boolean EXTERNAL_RELEASE= ReleaseFlags.ENABLED;

  /**
   * Base URL of the Retrofit client in Api: the system property "vtb.api.base.url", else a server
   * on this machine.
   */
  public static String getBaseUrl() {
    return System.getProperty("vtb.api.base.url", "http://127.0.0.1:8080/");
  }

}
