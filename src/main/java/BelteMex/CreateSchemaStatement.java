/*
 * Runs a CREATE SCHEMA statement with its arguments and can then reset the schema cache, but only
 * when the connection option asks for it.
 */
package BelteMex;

class CreateSchemaStatement
  extends DdlStatement
{
  @Override
  public ExecutionResult execute()
    throws Exception
  {
    statement = prepareStatement(getConnection(), new StatementDefinition(commandText, commandArguments, null, null));
    ExecutionResult result = getConnection().executeWithParams(statement, selectedValues, executionMode);
    // A failed cache reset is only logged at level 3; the statement result is still returned.
    if (connectionContext.getBoolean(ProviderOption.ResetSchemaCacheOnDDL, false)) {
      try
      {
        resetSchemaCache();
      }
      catch (Exception e)
      {
        connectionContext.log(3, LogCategory.SCHEMA_CACHE, "Resetting cache in CREATE SCHEMA statement is failed. Error: " + Strings.describe(e));
      }
    }
    return result;
  }
  
  @Override
  public void validate()
    throws Exception
  {
    super.validate();
    // The capability check runs only when checkCapabilities is set, after the base validation.
    if (checkCapabilities) {
      requireCapability(1, "CREATE SCHEMA");
    }
  }
}
