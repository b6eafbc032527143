package BelteMex;

/**
 * Joins several byte parts into one encoded array. split returns the parts of encoded data, and
 * key parameters come through setKeyParams.
 */
public abstract class CryptoCodec extends CodecBase
{
	/**
	 * Sets the key parameters.
	 *
	 * @param params - parameters of the key.
	 */
	public abstract void setKeyParams(KeyParameters params) throws FormatException;

	/**
	 * Encodes the given data parts.
	 *
	 * @return the encoded data.
	 */
	public abstract byte[] encode(byte[][] inData) throws FormatException;

	/**
	 * Splits encoded data into its parts.
	 *
	 * @return the decoded data.
	 */
	public abstract byte[][] split(byte[] inData) throws FormatException;
}
