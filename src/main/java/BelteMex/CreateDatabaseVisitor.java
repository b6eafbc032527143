/*
 * An empty StatementFormatter subclass that formats statements exactly as its base does.
 */
package BelteMex;

class CreateDatabaseVisitor extends StatementFormatter {
}
