/*
 * A plain ArrayList of TableDefinition values, with no members added.
 */
package BelteMex;

import java.util.ArrayList;

public class DefinitionList extends ArrayList<TableDefinition> {
}
