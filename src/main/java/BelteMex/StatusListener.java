package BelteMex;

/**
 * Has the same methods as ErrorListener, but the two types are unrelated and cannot stand in for
 * each other.
 */
public abstract interface StatusListener
{
  public abstract void report(int paramInt, String paramString);
  
  public abstract void report(long paramLong, int paramInt);
}
