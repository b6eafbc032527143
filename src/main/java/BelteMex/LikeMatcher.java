package BelteMex;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class is reponsible for performing a SQL LIKE match of String against a
 * SQL LIKE expression
 */
class LikeMatcher
{

	/**
	 * Converts the LIKE pattern into an anchored, case-insensitive regex. % becomes .*, _ becomes
	 * ., and a backslash makes the next character literal. For example, "a\_b%" becomes "^a_b.*$".
	 */
	public static boolean matchLike(String pattern, String value)
	{
		// allow for escaping %, _ by taking string in to chars
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("^"); // anchor at start
		boolean escapeSeq = false;
		char escapeChar = '\\';
		String specialChars = "-$^[]()?.*+{}|\\"; // generally needs to be escaped
		                                   // always except % and _ which are
		                                   // wildcard and
		                                   // single wildcar respectively.
		for (int i = 0; i < pattern.length(); i++)
		{
			char testChar = pattern.charAt(i);
			boolean lastCharWasEscape = escapeSeq;
			// A backslash starts an escape only when it is not itself escaped. The escaping
			// backslash is never copied to the regex.
			escapeSeq = (escapeSeq == false && testChar == escapeChar);
			if (escapeSeq == false)
			{
				if ((lastCharWasEscape == false) && testChar == '%')
				{
					// % maps to .*
					strBuilder.append(".*");
				}
				else if ((lastCharWasEscape == false) && testChar == '_')
				{
					// _ maps to .
					strBuilder.append(".");
				}
				else
				{
					// escape regex special characters
					if (specialChars.indexOf(testChar) > -1)
					{
						strBuilder.append('\\');
					}
					strBuilder.append(testChar);
				}
			}
			else
			{
				// don't output escapes
			}
		}
		strBuilder.append("$"); // anchor at end
		// Any exception, such as an invalid resulting regex, yields false rather than propagating.
		try
		{
			Pattern p = Pattern.compile(strBuilder.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
			Matcher m = p.matcher(value);
			return m.matches();
		}
		catch(Exception e)
		{
		}
		return false;
	}
	
	/**
	 * Matching rows are appended to matches. Null rows add nothing, and a null filter adds every row.
	 */
	public static void filterRows(ResultRow[] rows, String qualField, FilterExpression filter, Vector matches) throws CatalogException
	{
		if(rows == null)
		{
			return;
		}
		String lhsColumn;
		if (filter instanceof RelationExpression)
		{
			// Only a relation expression supplies a left-hand value. For any other filter,
			// lhsColumn stays null.
			lhsColumn = ((RelationExpression)filter).getLeft().getValue().asString(null);
		}
		else
		{
			lhsColumn = null;
		}
		for ( int i=0; i < rows.length; i++)
		{
			if (filter == null)
			{
				matches.add(rows[i]);
				continue;
			}
			ResultRow row = rows[i];
			// Non-relation filters, and relations with a left-hand value, are checked against the
			// row's own columns. Only a relation without a left-hand value compares qualField.
			if (!(filter instanceof RelationExpression) || lhsColumn != null)
			{
				// If the filter is a binary relation, we check if the row is
				// filtered
				// If it is not a relation expression and it is a cascade of
				// several relation expressions, we check again as passesFilter
				// does not know about rows
				
				if (passesRow(filter, row, qualField))
				{
					matches.add(row);
				}
				continue;
			}
			// it is an individual binary relation expression without a left
			// hand value, so the row's qualifying field is matched
			String fieldValue = row.getValue(qualField);
			if (passesFilter(filter,fieldValue))
			{
				matches.add(row);
			}
		}
	}
	
	/**
	 * Null values add nothing. A null filter falls through to the default in matchesFilter, so
	 * every value is kept.
	 */
	public static void filterStrings(String[] values, FilterExpression filter, Vector matches)
		throws CatalogException
	{
		if(values == null)
		{
			return;
		}

		for (int i=0; i < values.length; i++)
		{
			String value = values[i];
			if (passesFilter(filter, value))
			{
				matches.add(value);
			}
		}
	}
	
	public static boolean passesFilter(FilterExpression filter, String value)
	{
		return matchesFilter(filter, value, null);
	}
	/**
	 * EQUAL compares ignoring case, and LIKE uses matchLike. Any other relation operator is false.
	 * And/Or recurse with short-circuiting, and any other logical operator is false. Any other
	 * expression, including null, passes.
	 */
	public static boolean matchesFilter(Expression filter, String value, PropertySource propertyResolver)
	{
		if (filter instanceof RelationExpression)
		{
			RelationExpression relation = (RelationExpression)filter;
			String relationOperand = resolveValue(relation, propertyResolver);
			if (relation.getOperator() == RelationOperator.EQUAL)
			{
				return value.equalsIgnoreCase(relationOperand);
			}
			if (relation.getOperator() == RelationOperator.LIKE)
			{
				return matchLike(relationOperand, value);
			}
			return false;
		}
		if (filter instanceof LogicalExpression)
		{
			LogicalExpression logical = (LogicalExpression)filter;
			if (logical.getOperator() == LogicalOperator.And)
			{
				return matchesFilter(logical.getLeft(), value, propertyResolver) &&
				matchesFilter(logical.getRight(), value, propertyResolver);
			}
			else if (logical.getOperator() == LogicalOperator.Or)
			{
				return matchesFilter(logical.getLeft(), value, propertyResolver) ||
				matchesFilter(logical.getRight(), value, propertyResolver);
			}
			return false;
		}
		// default?
		return true;
	}
	public static boolean passesRow(FilterExpression filter, ResultRow row, String qualField)
	{
		return passesRowFilter(filter, row, qualField, null);
	}

	/**
	 * The row value comes from the side that is a ColumnReference, left first. It falls back to
	 * qualField when that value is empty. A lookup failure counts as not passing. Unlike
	 * matchesFilter, NOT_EQUAL is also supported here.
	 */
	public static boolean passesRowFilter(Expression filter, ResultRow row, String qualField, PropertySource propertyResolver)
	{
		if (filter instanceof RelationExpression)
		{
			RelationExpression relation = (RelationExpression)filter;

			String value = "";
			try
			{
				if (relation.getLeft() instanceof ColumnReference)
				{
					value = row.getValue(relation.getLeftName());
				}
				else if (relation.getRight() instanceof ColumnReference)
				{
					value = row.getValue(relation.getRightName());
				}
				if (StringUtil.isEmpty(value))
				{
					value = row.getValue(qualField);
				}
			}
			catch (Exception ex)
			{
				return false;
			}
			String relationOperand = resolveValue(relation, propertyResolver);
			if (relation.getOperator() == RelationOperator.EQUAL)
			{
				return value.equalsIgnoreCase(relationOperand);
			}
			if (relation.getOperator() == RelationOperator.NOT_EQUAL)
			{
				return !value.equalsIgnoreCase(relationOperand);
			}
			if (relation.getOperator() == RelationOperator.LIKE)
			{
				return matchLike(relationOperand, value);
			}
			return false;
		}
		if (filter instanceof LogicalExpression)
		{
			LogicalExpression logical = (LogicalExpression)filter;
			if (logical.getOperator() == LogicalOperator.And)
			{
				return passesRowFilter(logical.getLeft(), row, qualField, propertyResolver) &&
				passesRowFilter(logical.getRight(), row, qualField, propertyResolver);
			}
			else if (logical.getOperator() == LogicalOperator.Or)
			{
				return passesRowFilter(logical.getLeft(), row, qualField, propertyResolver) ||
					    passesRowFilter(logical.getRight(), row, qualField, propertyResolver);
			}
			return false;
		}
		// default?
		return true;
	}
	
	/**
	 * The operand is the right side's value as a string. It is "" when the right side is missing
	 * or cannot be read. propertyResolver is not consulted.
	 */
	public static String resolveValue(RelationExpression expr, Object propertyResolver)
	{
		String operand = "";
		try
		{
			if (expr != null && expr.getRight() != null)
			{
				operand = expr.getRight().getValue().asString("");
			}
		}
		catch (Exception e)
		{
		}
		return operand;
	}
	

}
