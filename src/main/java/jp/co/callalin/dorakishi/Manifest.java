/*
 * Holds the C2D_MESSAGE permission name as a constant for code.
 */
package jp.co.callalin.dorakishi;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="jp.co.callalin.dorakishi.permission.C2D_MESSAGE";
  }
}
