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

	public DataFieldReader(ConnectionSettings userContext, TableSpec table,
			ArrayList<ColumnSpec.Builder> columns)
					throws CatalogException
	{
		super(userContext, table, columns);

		String detectionScheme = userContext.get(
				"TypeDetectionScheme");

		// Without row scan, rowScanner stays null and rowStep and rowScanDepth stay 0.
		if (ConnectorSupport.getDetectionScheme(
				detectionScheme) == ConnectorSupport.DetectionScheme.ROW_SCAN)
		{
			DetectionSettings detectionSettings;
			detectionSettings = new DetectionSettings();
			detectionSettings.dateFormats =
					userContext.getSetting(SettingKey.PreferredDateFormats);
			detectionSettings.culture =
					userContext.get("culture");
			rowScanner = new TypeDetector(detectionSettings);
			// A RowScanDepth of 0 means no limit, both for pagination and for sampling.
			rowScanDepth = TextUtil.parseInt(
					userContext.get("RowScanDepth"));

			// a table without offset paging comes in one reply, read once
			rowStep = TextUtil.matches(ConnectionHelper.OFFSET_PAGING, table.getProperty("other:paginationtype"))
					? ClientUtils.getPageSize(userContext, table) : Integer.MAX_VALUE;
		}

		if (TextUtil.areEqual("Vendors", table.getName()))
		{
			this.sourceType = SourceType.VENDORS;
		}
		else if (TextUtil.areEqual("Suppliers", table.getName()))
		{
			this.sourceType = SourceType.SUPPLIERS;
		}
		else
		{
			this.sourceType = SourceType.UNKNOWN;
		}

		// Only non-empty other:internalname values are kept. They decide below whether a row is
		// read.
		for (ColumnSpec.Builder column : columns)
		{
			Hashtable<String, String> otherProperties = column.otherProperties;

			if (!otherProperties.containsKey("other:internalname"))
			{
				continue;
			}

			String internalName = otherProperties.get(
					"other:internalname");

			if (!TextUtil.isEmpty(internalName))
			{
				internalNames.add(internalName);
			}
		}
	}

	@Override
	protected void configurePagination(ParseContext ctx,
			ColumnList selectColumns, ParsedQuery query)
					throws CatalogException
	{
		boolean scanning =
				(rowScanner != null);
		int rowsRequested = 0;
		int scanLimit = rowScanDepth;

		if (rowScanDepth == 0)
		{
			scanLimit = Integer.MAX_VALUE;
		}

		// With rowStep 100 and depth 250, passes set rows@next to 100, 200, 300 and stop there.
		// They stop sooner once the total count is at most rowsRequested, or a pass reads fewer than
		// rowStep rows: the end of the data. Without row scan there is exactly one pass.
		while (true)
		{
			super.configurePagination(ctx,
					selectColumns, query);
			rowsRequested += rowStep;
			ctx.getInput().set("rows@next",
					TextUtil.formatNumber(rowsRequested));
			String totalCount =
					paginationHandler.getTotalCount();

			// Keep reading only while scanning rows, until the
			// known total or all rows have been read or the scan depth is reached
			if (scanning)
			{
				if (!TextUtil.isEmpty(totalCount)
						&& TextUtil.parseInt(totalCount) <= rowsRequested || paginationHandler.getRowCount() < rowStep)
				{
					break;
				}
				else if (rowsRequested >= scanLimit)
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
	public void read(ParseContext ctx)
			throws CatalogException
	{
		// A row whose internal-name fields are all empty is skipped. With no internal names,
		// nothing is read.
		if (hasNonEmptyInternalName(ctx.getOutput()))
		{
			super.read(ctx);
		}
	}

	private boolean hasNonEmptyInternalName(
			PropertyBag row)
			throws CatalogException
	{
		for (String internalName : internalNames)
		{
			String value = row.get(internalName);

			if (!TextUtil.isEmpty(value))
			{
				return true;
			}
		}

		return false;
	}

	@Override
	protected void appendRecordColumn(
			DataRow row, String prefix,
			ColumnSpec.Builder column)
					throws CatalogException
	{
		boolean useFullName =
				(sourceType == SourceType.VENDORS);
		String colName =
				buildPath(useFullName ? 1 : 0,
						prefix + "name", row);
		String colTokenPath =
				getToken(prefix + "content");

		// Fill rowScanner
		if (rowScanner != null
				&& sourceType == SourceType.VENDORS
				&& (rowCount <= rowScanDepth
						|| rowScanDepth == 0))
		{
			rowScanner.sample(colName,
					row.get(prefix + "content"));
		}

		// The column is cloned so column stays reusable for the Active column below.
		ColumnSpec.Builder colDef = ((ColumnSpec.Builder) column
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
			String dataType =
					row.get(prefix + "type");
			String desc =
					row.get(prefix + "description");
			String maxLength =
					row.get(prefix + "maxLength");
			String totalDigits =
					row.get(prefix + "totalDigits");
			String fractionDigits =
					row.get(prefix + "fractionDigits");

			// Row values win. A missing value keeps the column's own facet.
			dataType = TextUtil.coalesce(
					dataType, colDef.dataTypeName);
			desc = TextUtil.coalesce(desc,
					colDef.description);
			maxLength = TextUtil.coalesce(maxLength,
					TextUtil.formatNumber(colDef.maxLength));
			totalDigits = TextUtil.coalesce(totalDigits,
					colDef.totalDigits);
			fractionDigits = TextUtil.coalesce(fractionDigits,
					colDef.fractionDigits);

			colDef.withDataType(dataType).withDescription(desc)
			.withFractionDigits(fractionDigits).withTotalDigits(totalDigits)
			.withMaxLength(TextUtil.parseInt(maxLength));
		}

		addColumn(colDef);

		if (sourceType == SourceType.VENDORS)
		{
			String activeXpath =
					getToken(prefix + "active");

			// A Vendors field gets a boolean "<name>Active" column only when an active token
			// exists.
			if (TextUtil.isEmpty(activeXpath))
			{
				return;
			}

			ColumnSpec.Builder colActive =
					((ColumnSpec.Builder) column.clone())
					.withName(colName + "Active")
					.withOther("other:selectxpath", activeXpath)
					.withDataType(
							SqlTypeNames.nameOf(Types.BOOLEAN));
			addColumn(colActive);
		}
	}

	@Override
	protected boolean matchesPath(int typeCode,
			String dataType)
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
