/*
 * Lists And and Or; LogicalCondition prints each by upper-casing its name.
 */
package BelteMex;

public enum LogicalOperator {
	And, Or
}
