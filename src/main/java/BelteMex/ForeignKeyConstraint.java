/*
 * Holds an add-foreign-key alter-table action: the local key columns, the referenced table and the
 * referenced key columns, fixed at construction and returned as is by the getters. The base action
 * gets an empty column-definition list and three false flags.
 */
package BelteMex;

public class ForeignKeyConstraint extends AlterTableAction {
   private final TableReference refTable;
   private final NodeList<SelectColumn> localKeys;
   private final NodeList<SelectColumn> refKeys;

   public ForeignKeyConstraint(NodeList<SelectColumn> localKeys, TableReference refTable, NodeList<SelectColumn> refKeys) {
      super(AlterActionType.ADD_FOREIGN_KEY, new NodeList<ColumnDefinition>(), false, false, false);
      this.localKeys = localKeys;
      this.refTable = refTable;
      this.refKeys = refKeys;
   }

   public NodeList<SelectColumn> getLocalKeys() {
      return this.localKeys;
   }

   public TableReference getRefTable() {
      return this.refTable;
   }

   public NodeList<SelectColumn> getRefKeys() {
      return this.refKeys;
   }
}
