/*
 * Gathers the custom permission name strings the app uses as constants in a nested permission
 * class, so components can refer to them by field instead of repeating the literals.
 */
package com.app.bimo;

public final class Manifest {
  public static final class permission {
    public static final String MESSAGE="com.app.bimo.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE="com.app.bimo.permission.MIPUSH_RECEIVE";
    public static final String bimo="getui.permission.GetuiService.com.app.bimo";
    public static final String C2D_MESSAGE="com.app.bimo.permission.C2D_MESSAGE";
    public static final String PROCESS_PUSH_MSG="com.app.bimo.permission.PROCESS_PUSH_MSG";
  }
}
