/*
 * A RewriteRule subtype that declares no members of its own.
 */
package BelteMex;

public interface FunctionRewriter extends RewriteRule {
}
