package BelteMex;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Reads field definitions as columns. Vendors and Suppliers sources get extra handling, and under
 * row-scan detection values are sampled to detect types.
 */
public class DataFieldReader
		extends AbstractRepeatingElementReader
{
	private final SourceType sourceType;
	private TypeDetector rowScanner;
	private int rowStep;
	private int rowScanDepth;
	private final ArrayList<String> internalNames =
			new ArrayList<String>();

	public DataFieldReader(ConnectionSettings userContext, TableSpec parse,
			ArrayList<ColumnSpec.Builder> line)
					throws CatalogException
	{
		super(userContext, parse, line);

		String detMode = userContext.get(
				"TypeDetectionScheme");

		// Without row scan, rowScanner stays null and rowStep and rowScanDepth stay 0.
		if (ConnectorSupport.getDetectionScheme(
				detMode) == ConnectorSupport.DetectionScheme.ROW_SCAN)
		{
			DetectionSettings heur;
			heur = new DetectionSettings();
			heur.dateFormats =
					userContext.getSetting(SettingKey.PreferredDateFormats);
			heur.culture =
					userContext.get("culture");
			rowScanner = new TypeDetector(heur);
			// A RowScanDepth of 0 means no limit, both for pagination and for sampling.
			rowScanDepth = TextUtil.parseInt(
					userContext.get("RowScanDepth"));

			// a table without offset paging comes in one reply, read once
			rowStep = TextUtil.matches(ConnectionHelper.OFFSET_PAGING, parse.getProperty("other:paginationtype"))
					? ClientUtils.getPageSize(userContext, parse) : Integer.MAX_VALUE;
		}

		if (TextUtil.areEqual("Vendors", parse.getName()))
		{
			this.sourceType = SourceType.VENDORS;
		}
		else if (TextUtil.areEqual("Suppliers", parse.getName()))
		{
			this.sourceType = SourceType.SUPPLIERS;
		}
		else
		{
			this.sourceType = SourceType.UNKNOWN;
		}

		// Only non-empty other:internalname values are kept. They decide below whether a row is
		// read.
		for (ColumnSpec.Builder co : line)
		{
			Hashtable catalog = co.otherProperties;

			if (!catalog.containsKey("other:internalname"))
			{
				continue;
			}

			String in = (String) catalog.get(
					"other:internalname");

			if (!TextUtil.isEmpty(in))
			{
				internalNames.add(in);
			}
		}
	}

	@Override
	protected void configurePagination(ParseContext operation,
			ColumnList spamer, ParsedQuery mapper)
					throws CatalogException
	{
		boolean bias =
				(rowScanner != null);
		int max = 0;
		int target = rowScanDepth;

		if (rowScanDepth == 0)
		{
			target = Integer.MAX_VALUE;
		}

		// With rowStep 100 and depth 250, passes set rows@next to 100, 200, 300 and stop there.
		// They stop sooner once the total count is at most max, or a pass reads fewer than rowStep
		// rows: the end of the data. Without row scan there is exactly one pass.
		while (true)
		{
			super.configurePagination(operation,
					spamer, mapper);
			max += rowStep;
			operation.getInput().set("rows@next",
					TextUtil.formatNumber(max));
			String limit =
					paginationHandler.getTotalCount();

			// Keep reading only while scanning rows, until the
			// known total or all rows have been read or the scan depth is reached
			if (bias)
			{
				if (!TextUtil.isEmpty(limit)
						&& TextUtil.parseInt(limit) <= max || paginationHandler.getRowCount() < rowStep)
				{
					break;
				}
				else if (max >= target)
				{
					break;
				}
			}
			else
			{
				break;
			}
		}
	}

	@Override
	public void read(ParseContext operation)
			throws CatalogException
	{
		// A row whose internal-name fields are all empty is skipped. With no internal names,
		// nothing is read.
		if (hasNonEmptyInternalName(operation.getOutput()))
		{
			super.read(operation);
		}
	}

	private boolean hasNonEmptyInternalName(
			PropertyBag row)
			throws CatalogException
	{
		for (String in : internalNames)
		{
			String val = row.get(in);

			if (!TextUtil.isEmpty(val))
			{
				return true;
			}
		}

		return false;
	}

	@Override
	protected void appendRecordColumn(
			DataRow erow, String prefix,
			ColumnSpec.Builder col)
					throws CatalogException
	{
		boolean useFullName =
				(sourceType == SourceType.VENDORS);
		String colName =
				buildPath(useFullName ? 1 : 0,
						prefix + "name", erow);
		String colTokenPath =
				getToken(prefix + "content");

		// Fill rowScanner
		if (rowScanner != null
				&& sourceType == SourceType.VENDORS
				&& (rowCount <= rowScanDepth
						|| rowScanDepth == 0))
		{
			rowScanner.sample(colName,
					erow.get(prefix + "content"));
		}

		// The column is cloned so col stays reusable for the Active column below.
		ColumnSpec.Builder colDef = ((ColumnSpec.Builder) col
				.clone())
				.withName(colName)
				.withOther("other:selectxpath", colTokenPath);

		// The type of the values sampled: the column added last, which replaces the others, saw them all
		if (rowScanner != null && sourceType == SourceType.VENDORS)
		{
			colDef.withDataType(SqlTypeNames.nameOf(rowScanner.getType(colName)));
		}

		if (sourceType == SourceType.SUPPLIERS)
		{
			// Take type facets from the row, falling back to the column's
			String sqt =
					erow.get(prefix + "type");
			String desc =
					erow.get(prefix + "description");
			String max =
					erow.get(prefix + "maxLength");
			String digt =
					erow.get(prefix + "totalDigits");
			String digf =
					erow.get(prefix + "fractionDigits");

			// Row values win. A missing value keeps the column's own facet.
			sqt = TextUtil.coalesce(
					sqt, colDef.dataTypeName);
			desc = TextUtil.coalesce(desc,
					colDef.description);
			max = TextUtil.coalesce(max,
					TextUtil.formatNumber(colDef.maxLength));
			digt = TextUtil.coalesce(digt,
					colDef.totalDigits);
			digf = TextUtil.coalesce(digf,
					colDef.fractionDigits);

			colDef.withDataType(sqt).withDescription(desc)
			.withFractionDigits(digf).withTotalDigits(digt)
			.withMaxLength(TextUtil.parseInt(max));
		}

		addColumn(colDef);

		if (sourceType == SourceType.VENDORS)
		{
			String acol =
					getToken(prefix + "active");

			// A Vendors field gets a boolean "<name>Active" column only when an active token
			// exists.
			if (TextUtil.isEmpty(acol))
			{
				return;
			}

			ColumnSpec.Builder colActive =
					((ColumnSpec.Builder) col.clone())
					.withName(colName + "Active")
					.withOther("other:selectxpath", acol)
					.withDataType(
							SqlTypeNames.nameOf(Types.BOOLEAN));
			addColumn(colActive);
		}
	}

	@Override
	protected boolean matchesPath(int index,
			String repPath)
	{
		// Any path is accepted
		return true;
	}

	@Override
	protected String getElementPath()
	{
		return "\0name";
	}

	@Override
	protected AbstractPaginatedQuery createProcessor()
	{
		return new MappedOperationFactory();
	}

	@Override
	protected QueryBuilder createQueryBuilder()
	{
		return new FieldQueryBuilder(context,
				null);
	}
}
