package BelteMex;

/**
 * Callers report either an int code with a message, or a long with an int.
 */
public abstract interface ErrorListener
{
  public abstract void report(int paramInt, String paramString);
  
  public abstract void report(long paramLong, int paramInt);
}
