/*
 * Holds this package's C2D_MESSAGE permission name as a constant.
 */
package com.obbevel.apk_app_share;

public final class Manifest {
  public final static class permission {
    public static final java.lang.String C2D_MESSAGE = "com.obbevel.apk_app_share.permission.C2D_MESSAGE";
  }
}
