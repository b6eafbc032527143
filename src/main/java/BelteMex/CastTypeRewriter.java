package BelteMex;

final class CastTypeRewriter implements  FunctionRewriter
{
	private static final TypeLiteral intType = new TypeLiteral(LiteralKind.STRING, "INT");
	private static final TypeLiteral bigintType= new TypeLiteral(LiteralKind.STRING, "BIGINT");

	@Override
	public boolean accepts(NamedExpression candidate)
	{
		return (candidate instanceof FunctionCall) && StringUtil.equalsIgnoreCase("CAST", candidate.getName());
	}

	@Override
	public Expression rewrite(NamedExpression cExp) throws Exception
	{
		// The second argument is the target type, so the call must have at least two arguments. A
		// non-literal type is left unchanged.
		FunctionCall castExp = (FunctionCall)cExp;
		ExpressionList operands = castExp.getArguments();
		Expression oper2 = (Expression)operands.get(1);
		if (!oper2.isLiteral())
		{
			return castExp;
		}
		String val = oper2.getValue().asString("");
		// SIGNED INT or SIGNED INTEGER becomes INT, and the UNSIGNED forms become BIGINT, ignoring
		// case. The replacement is appended at the end of the list, and the same FunctionCall is
		// returned, modified in place.
		if (StringUtil.equalsIgnoreCase("SIGNED INTEGER", val) || StringUtil.equalsIgnoreCase("SIGNED INT", val))
		{
			operands.remove(oper2);
			operands.add(intType);
		}
		if (StringUtil.equalsIgnoreCase("UNSIGNED INTEGER", val) || StringUtil.equalsIgnoreCase("UNSIGNED INT", val))
		{
			operands.remove(oper2);
			operands.add(bigintType);
		}
		return castExp;
	}
}
