/*
 * Parses a stored procedure call into a qualified procedure name and an optional list of '?'
 * parameter markers. Resolving it resolves the target reference against a metadata provider.
 */
package BelteMex;

public class ProcedureCallStatement
  extends SqlStatement
{
  public ProcedureCallStatement(SqlParser parser, ExecutionContext context)
    throws Exception
  {
    super(context);
    // Skips the statement's first token so that parsing starts at the procedure name.
    parser.next();
    parseProcedureName(parser);
    // The argument list is optional and is only parsed when an opening parenthesis follows the
    // name.
    if (parser.current().is(Tokens.OPEN_PAREN.text))
    {
      parser.next();
      parseParameters(parser);
    }
  }
  
  public ProcedureCallStatement(ExecutionContext context)
  {
    super(context);
  }
  
  private void parseProcedureName(SqlParser parser)
    throws Exception
  {
    QualifiedName name = ParserHelper.parseQualifiedName(parser, visitorState);
    // A missing or empty name, as when the statement ends right after the first token, is a parse
    // error.
    if (Strings.isNullOrEmpty(name.getName())) {
      throw parser.error(Messages.format("Expected stored procedure name but statement ended prematurely."));
    }
    objectName = name.getName();
    // The target reference is built from the parsed catalog and schema plus the name.
    target = QualifiedName.of(name.getCatalog(), name.getSchema(), objectName).toReference();
  }
  
  // Reads the comma separated argument list; only '?' markers are kept as parameters.
  private void parseParameters(SqlParser parser)
    throws Exception
  {
    while (true)
    {
      Expression item = ParserHelper.parseExpression(parser, this);
      // A null expression ends the list, as with empty parentheses.
      if (item == null) {
        break;
      }
      // Ignorable items are skipped, but a following comma is still consumed.
      if (!ParserHelper.isIgnorable(item))
      {
        if (!(item instanceof ParameterMarker)) {
          // Any other expression fails: "(?, 5)" keeps the first marker and throws on 5, while
          // "(?, ?)" keeps two.
          throw parser.error(Messages.format("Expected '?' but found: {0}.", new Object[] { parser.lastToken().text }));
        }
        parameters.add((ParameterMarker)item);
      }
      if (!parser.current().is(",")) {
        break;
      }
      parser.next();
    }
    parser.expect(Tokens.CLOSE_PAREN.text);
  }
  
  @Override
  public void resolve(MetadataProvider metadataProvider)
    throws Exception
  {
    target.resolve(metadataProvider);
  }
  
  public String getProcedureName()
  {
    return objectName;
  }
  
  @Override
  public Object clone()
  {
    // Built with a null context; copyFrom then fills the copy from this statement.
    ProcedureCallStatement copy = new ProcedureCallStatement(null);
    copy.copyFrom(this);
    return copy;
  }
  
  @Override
  protected void copyFrom(SqlStatement other)
  {
    super.copyFrom(other);
  }
}
