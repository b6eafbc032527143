/*
 * A StatementFormatter subtype that adds no members and overrides nothing.
 */
package BelteMex;

class AlterVisitor extends StatementFormatter {
}
