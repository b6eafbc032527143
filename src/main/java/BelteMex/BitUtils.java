/*
 * Bit helper: highWord returns the upper 16 bits of an int as a value from 0 to 65535.
 */
package BelteMex;

public class BitUtils {

	public static int highWord( int x )
	{
		// The shift is arithmetic, so the mask is what clears sign bits. For example, -1 gives
		// 0xFFFF and 0x12345678 gives 0x1234.
		return (( x >> 16 ) & 0xFFFF );
	}
}
