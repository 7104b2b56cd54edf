/*
 * Exposes one custom permission name as a compile-time String constant.
 */
package com.zensaren.adminxtx;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.zensaren.adminxtx.permission.JPUSH_MESSAGE";
  }
}
