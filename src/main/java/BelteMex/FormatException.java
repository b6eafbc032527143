/*
 * Checked exception, with or without a message, passed straight to Exception.
 */
package BelteMex;

public class FormatException extends Exception
{
    public FormatException()
    {
        super();
    }

    public FormatException(String message)
    {
        super(message);
    }
}
