/*
 * Declares no members; it serves only as a type that rewrite code can name.
 */
package BelteMex;

public interface RewriteScope {
}
