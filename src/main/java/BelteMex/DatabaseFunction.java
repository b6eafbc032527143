/*
 * Implements DATABASE with a VARCHAR result: it looks the argument up in the catalog and returns
 * that database's stored name, or null when the argument is absent, null or unmatched.
 */
package BelteMex;

import java.sql.Types;

class DatabaseFunction extends SqlFunction {
   public DatabaseFunction(FunctionRegistry registry) {
      super(registry, "DATABASE", Types.VARCHAR, 1, 1);
   }

   @Override
   public Object invoke(ExecutionContext context, Object[] args) throws Exception {
      if (args != null && args.length > 0) {
         String name = (String)args[0];
         if (name != null) {
            DatabaseInfo database = this.catalog.findDatabase(name);
            if (database != null) {
               return database.getName();
            }
         }
      }

      return null;
   }
}
