package BelteMex;

public class ProcedureCallStatement
  extends SqlStatement
{
  /**
   * Skips the leading keyword and reads the procedure name. The argument list is optional and is
   * parsed only when an opening parenthesis follows.
   */
  public ProcedureCallStatement(SqlParser paramParser, ExecutionContext paramLiteVisitorState)
    throws Exception
  {
    super(paramLiteVisitorState);
    paramParser.next();
    parseProcedureName(paramParser);
    if (paramParser.current().is(Tokens.OPEN_PAREN.text))
    {
      paramParser.next();
      parseParameters(paramParser);
    }
  }
  
  public ProcedureCallStatement(ExecutionContext paramLiteVisitorState)
  {
    super(paramLiteVisitorState);
  }
  
  private void parseProcedureName(SqlParser paramParser)
    throws Exception
  {
    QualifiedName name = ParserHelper.parseQualifiedName(paramParser, visitorState);
    // A missing name means the input ended right after the keyword.
    if (Strings.isNullOrEmpty(name.getName())) {
      throw paramParser.error(Messages.format("Expected stored procedure name but statement ended prematurely."));
    }
    objectName = name.getName();
    // The target is rebuilt from catalog, schema and name so that resolve() can look it up later.
    target = QualifiedName.of(name.getCatalog(), name.getSchema(), objectName).toReference();
  }
  
  // Reads the comma separated argument list; only '?' markers are kept as parameters.
  private void parseParameters(SqlParser paramParser)
    throws Exception
  {
    while (true)
    {
      Expression item = ParserHelper.parseExpression(paramParser, this);
      // A null expression ends the list, as with an empty "()".
      if (item == null) {
        break;
      }
      if (!ParserHelper.isIgnorable(item))
      {
        // Literal or other expression arguments are rejected. Only ignorable items may sit between
        // markers.
        if (!(item instanceof ParameterMarker)) {
          throw paramParser.error(Messages.format("Expected '?' but found: {0}.", new Object[] { paramParser.lastToken().text }));
        }
        parameters.add((ParameterMarker)item);
      }
      if (!paramParser.current().is(",")) {
        break;
      }
      paramParser.next();
    }
    // A closing parenthesis is required after the last argument, or the statement is rejected.
    paramParser.expect(Tokens.CLOSE_PAREN.text);
  }
  
  @Override
  public void resolve(MetadataProvider paramMetadataProvider)
    throws Exception
  {
    target.resolve(paramMetadataProvider);
  }
  
  public String getProcedureName()
  {
    return objectName;
  }
  
  @Override
  public Object clone()
  {
    // Built with a null visitor state; copyFrom then supplies all state from this statement.
    ProcedureCallStatement localProcedureCallStatement = new ProcedureCallStatement(null);
    localProcedureCallStatement.copyFrom(this);
    return localProcedureCallStatement;
  }
  
  @Override
  protected void copyFrom(SqlStatement paramStatement)
  {
    super.copyFrom(paramStatement);
  }
}
