package BelteMex;

/**
 * The columns the query builders push to the API, with the attributes they read (other:paramtype,
 * other:supportedoperators, other:filtername). The last-update dates VendorDataQuery completes go to $filter;
 * the {...} parameters of the endpoints and ProjectId fill the URL path.
 */
final class SourcingApiColumns {

	/** The columns of a table of an API (the API property's value); none for a table without any. */
	static TableColumns load(String api, String table) {
		TableColumns columns = new TableColumns();
		if ("SupplierDataAPIWithPagination-V4".equalsIgnoreCase(api)) {
			column(columns, table, "LastUpdateDate", true, "Vendors");
			column(columns, table, "VendorLastUpdateDate", true, "BankInfos", "CompanyCodes", "Qualifications", "Questionnaires");
			column(columns, table, "SmVendorId", false, "AddressEmailAddresses", "Addresses", "AddressFaxNumbers", "AddressPhoneNumbers", "AddressWebsites", "BankAccounts", "Customers", "CustomerSalesArrangements", "Identifications", "SupplierAccounting", "SupplierPurchasingArrangements", "VendorDetails", "Suppliers");
		}
		if ("SourcingProjectManagementAPI-V2".equalsIgnoreCase(api)) {
			column(columns, table, "ProjectId", false, "Documents", "History", "TaskActiveApproverUsers", "TaskApprovalRequests", "TaskApproverGroups", "TaskApprovers", "TaskCommentAttachments", "TaskComments", "Tasks", "TeamGroups", "Teams", "TeamUsers", "Projects");
			column(columns, table, "InternalId", false, "Documents");
			column(columns, table, "TaskId", false, "TaskCommentAttachments", "TaskComments");
			column(columns, table, "TeamId", false, "TeamGroups", "TeamUsers");
			column(columns, table, "Id", false, "Teams");
		}
		if ("ContractAPI-V1".equalsIgnoreCase(api)) {
			column(columns, table, "ContractId", false, "AffectedParties", "CreationSupplierClassifications", "IntegrationSupplierClassifications", "LineItemDocumentProperties", "PublishingSupplierClassifications", "Terms", "Workspaces");
			column(columns, table, "Id", false, "LineItemDocumentProperties");
		}
		return columns;
	}

	/** The column, where the table is one of the tables: in its URL path compared with = only, or a last-update date in $filter with >= and <=. */
	private static void column(TableColumns columns, String table, String name, boolean filter, String... tables) {
		if (StringHelper.contains(tables, table, true)) {
			ColumnMetadata column = new ColumnMetadata(name, java.sql.Types.VARCHAR);
			column.setProperty("other:paramtype", filter ? "FILTER" : "URI_PATH");
			column.setProperty("other:supportedoperators", filter ? ">=,<=" : "=");
			if (filter) {
				column.setProperty("other:filtername", name);
			}
			columns.add(column);
		}
	}
}
