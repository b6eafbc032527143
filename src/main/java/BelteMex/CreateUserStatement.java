/*
 * Renders a CreateUserDefinition as CREATE USER, adding IF NOT EXISTS when flagged, with the
 * password always masked as five asterisks; any other statement renders as an empty string.
 */
package BelteMex;

final class CreateUserStatement
		extends StatementFormatter
{
	public String toSql()
	{
		if (!(this.statement instanceof CreateUserDefinition))
		{
			return "";
		}

		StringBuilder sb = new StringBuilder();
		CreateUserDefinition definition = (CreateUserDefinition) this.statement;
		sb.append("CREATE USER ");

		if (definition.isIfNotExists())
		{
			sb.append("IF NOT EXISTS ");
		}

		sb.append(definition.getUserName());
		sb.append(" IDENTIFIED BY '");
		sb.append("*****");
		sb.append('\'');
		return sb.toString();
	}
}
