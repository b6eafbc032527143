/*
 * Callback for a coded message or for a position with a percentage.
 */
package BelteMex;

public abstract interface ErrorListener
{
  public abstract void report(int code, String message);
  
  public abstract void report(long position, int percent);
}
