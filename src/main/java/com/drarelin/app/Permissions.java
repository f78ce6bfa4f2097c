/*
 * Holds one constant: the app's custom JPush message permission string.
 */
package com.drarelin.app;

public final class Permissions {

  public static final class JPush {

    public static final String JPUSH_MESSAGE_PERMISSION = "com.drarelin.app.permission.JPUSH_MESSAGE";
  }
}
