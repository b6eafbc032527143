/*
 * Rewrites CAST target types in place. SIGNED INTEGER or SIGNED INT becomes INT, and UNSIGNED
 * INTEGER or UNSIGNED INT becomes BIGINT. Any other call or type is returned unchanged.
 */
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
	public Expression rewrite(NamedExpression candidate) throws Exception
	{
		FunctionCall cast = (FunctionCall)candidate;
		ExpressionList operands = cast.getArguments();
		// Assumes the call has at least two arguments and that index 1 is the target type.
		Expression targetType = (Expression)operands.get(1);
		// A target type that is not a literal, such as an expression, is left untouched.
		if (!targetType.isLiteral())
		{
			return cast;
		}
		String typeName = targetType.getValue().asString("");
		if (StringUtil.equalsIgnoreCase("SIGNED INTEGER", typeName) || StringUtil.equalsIgnoreCase("SIGNED INT", typeName))
		{
			// Remove then append: with exactly two arguments, the new type ends up back at index
			// 1.
			operands.remove(targetType);
			operands.add(intType);
		}
		// The checks stay separate because typeName is read once, and the two sets of names cannot
		// both match.
		if (StringUtil.equalsIgnoreCase("UNSIGNED INTEGER", typeName) || StringUtil.equalsIgnoreCase("UNSIGNED INT", typeName))
		{
			operands.remove(targetType);
			operands.add(bigintType);
		}
		return cast;
	}
}
