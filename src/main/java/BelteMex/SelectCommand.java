/*
 * A select whose WHERE condition can be read and replaced, and which names its main table.
 */
package BelteMex;

public interface SelectCommand {

	Condition getWhere();

	void setWhere(Condition where);

	TableReference getMainTable();
}
