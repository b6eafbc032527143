package BelteMex;

import java.util.ArrayList;
import java.util.List;

/**
 * The columns the query builders push to the API, beside SourcingApiCatalog and in its row form: "COLUMN",
 * then name/value pairs (table, name, other:paramtype, other:supportedoperators, other:filtername). The
 * last-update dates VendorDataQuery completes go to $filter; the {...} parameters of the endpoints and
 * ProjectId fill the URL path.
 */
final class SourcingApiColumns {

	/** The column rows of an API (the API property's value); none for an API without any. */
	static List<String[]> load(String api) {
		List<String[]> rows = new ArrayList<String[]>();
		if ("SupplierDataAPIWithPagination-V4".equalsIgnoreCase(api)) {
			filterColumn(rows, "LastUpdateDate", "Vendors");
			filterColumn(rows, "VendorLastUpdateDate", "BankInfos", "CompanyCodes", "Qualifications", "Questionnaires");
			pathColumn(rows, "SmVendorId", "AddressEmailAddresses", "Addresses", "AddressFaxNumbers", "AddressPhoneNumbers", "AddressWebsites", "BankAccounts", "Customers", "CustomerSalesArrangements", "Identifications", "SupplierAccounting", "SupplierPurchasingArrangements", "VendorDetails", "Suppliers");
		}
		if ("SourcingProjectManagementAPI-V2".equalsIgnoreCase(api)) {
			pathColumn(rows, "ProjectId", "Documents", "History", "TaskActiveApproverUsers", "TaskApprovalRequests", "TaskApproverGroups", "TaskApprovers", "TaskCommentAttachments", "TaskComments", "Tasks", "TeamGroups", "Teams", "TeamUsers", "Projects");
			pathColumn(rows, "InternalId", "Documents");
			pathColumn(rows, "TaskId", "TaskCommentAttachments", "TaskComments");
			pathColumn(rows, "TeamId", "TeamGroups", "TeamUsers");
			pathColumn(rows, "Id", "Teams");
		}
		if ("ContractAPI-V1".equalsIgnoreCase(api)) {
			pathColumn(rows, "ContractId", "AffectedParties", "CreationSupplierClassifications", "IntegrationSupplierClassifications", "LineItemDocumentProperties", "PublishingSupplierClassifications", "Terms", "Workspaces");
			pathColumn(rows, "Id", "LineItemDocumentProperties");
		}
		return rows;
	}

	/** A column each of the tables takes in its URL path, compared with = only. */
	private static void pathColumn(List<String[]> rows, String column, String... tables) {
		for (String table : tables) {
			rows.add(new String[] { "COLUMN", "table", table, "name", column, "other:paramtype", "URI_PATH", "other:supportedoperators", "=" });
		}
	}

	/** A last-update date each of the tables takes in $filter under the column's name, with >= and <=. */
	private static void filterColumn(List<String[]> rows, String column, String... tables) {
		for (String table : tables) {
			rows.add(new String[] { "COLUMN", "table", table, "name", column, "other:paramtype", "FILTER", "other:supportedoperators", ">=,<=", "other:filtername", column });
		}
	}
}
