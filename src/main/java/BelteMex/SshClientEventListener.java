/*
 * SshClientEvents under another name, adding no methods of its own.
 */
package BelteMex;

public interface SshClientEventListener extends SshClientEvents {
}
