/*
 * Callback that receives two integers and an array of flags.
 */
package BelteMex;

public abstract interface FlagSetter
  extends Callback
{
  public abstract void setFlags(int paramInt1, int paramInt2, boolean[] paramArrayOfBoolean);
}
