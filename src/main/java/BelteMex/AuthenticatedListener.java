/*
 * The AuthenticatedApi callbacks under another name, with no methods added.
 */
package BelteMex;

public interface AuthenticatedListener extends AuthenticatedApi {
}
