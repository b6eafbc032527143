/*
 * Inherits ConnectionSupport's static helpers under another name and adds nothing.
 */
package BelteMex;

public class ConnectorSupport extends ConnectionSupport {
}
