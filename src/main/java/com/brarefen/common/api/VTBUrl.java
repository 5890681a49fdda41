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

}
