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
			rows.add(new String[] { "COLUMN", "table", "Vendors", "name", "LastUpdateDate", "other:paramtype", "FILTER", "other:supportedoperators", ">=,<=", "other:filtername", "LastUpdateDate" });
			rows.add(new String[] { "COLUMN", "table", "BankInfos", "name", "VendorLastUpdateDate", "other:paramtype", "FILTER", "other:supportedoperators", ">=,<=", "other:filtername", "VendorLastUpdateDate" });
			rows.add(new String[] { "COLUMN", "table", "CompanyCodes", "name", "VendorLastUpdateDate", "other:paramtype", "FILTER", "other:supportedoperators", ">=,<=", "other:filtername", "VendorLastUpdateDate" });
			rows.add(new String[] { "COLUMN", "table", "Qualifications", "name", "VendorLastUpdateDate", "other:paramtype", "FILTER", "other:supportedoperators", ">=,<=", "other:filtername", "VendorLastUpdateDate" });
			rows.add(new String[] { "COLUMN", "table", "Questionnaires", "name", "VendorLastUpdateDate", "other:paramtype", "FILTER", "other:supportedoperators", ">=,<=", "other:filtername", "VendorLastUpdateDate" });
			rows.add(new String[] { "COLUMN", "table", "AddressEmailAddresses", "name", "SmVendorId", "other:paramtype", "URI_PATH", "other:supportedoperators", "=" });
			rows.add(new String[] { "COLUMN", "table", "Addresses", "name", "SmVendorId", "other:paramtype", "URI_PATH", "other:supportedoperators", "=" });
			rows.add(new String[] { "COLUMN", "table", "AddressFaxNumbers", "name", "SmVendorId", "other:paramtype", "URI_PATH", "other:supportedoperators", "=" });
			rows.add(new String[] { "COLUMN", "table", "AddressPhoneNumbers", "name", "SmVendorId", "other:paramtype", "URI_PATH", "other:supportedoperators", "=" });
			rows.add(new String[] { "COLUMN", "table", "AddressWebsites", "name", "SmVendorId", "other:paramtype", "URI_PATH", "other:supportedoperators", "=" });
			rows.add(new String[] { "COLUMN", "table", "BankAccounts", "name", "SmVendorId", "other:paramtype", "URI_PATH", "other:supportedoperators", "=" });
			rows.add(new String[] { "COLUMN", "table", "Customers", "name", "SmVendorId", "other:paramtype", "URI_PATH", "other:supportedoperators", "=" });
			rows.add(new String[] { "COLUMN", "table", "CustomerSalesArrangements", "name", "SmVendorId", "other:paramtype", "URI_PATH", "other:supportedoperators", "=" });
			rows.add(new String[] { "COLUMN", "table", "Identifications", "name", "SmVendorId", "other:paramtype", "URI_PATH", "other:supportedoperators", "=" });
			rows.add(new String[] { "COLUMN", "table", "SupplierAccounting", "name", "SmVendorId", "other:paramtype", "URI_PATH", "other:supportedoperators", "=" });
			rows.add(new String[] { "COLUMN", "table", "SupplierPurchasingArrangements", "name", "SmVendorId", "other:paramtype", "URI_PATH", "other:supportedoperators", "=" });
			rows.add(new String[] { "COLUMN", "table", "VendorDetails", "name", "SmVendorId", "other:paramtype", "URI_PATH", "other:supportedoperators", "=" });
			rows.add(new String[] { "COLUMN", "table", "Suppliers", "name", "SmVendorId", "other:paramtype", "URI_PATH", "other:supportedoperators", "=" });
		}
		if ("SourcingProjectManagementAPI-V2".equalsIgnoreCase(api)) {
			rows.add(new String[] { "COLUMN", "table", "Documents", "name", "ProjectId", "other:paramtype", "URI_PATH", "other:supportedoperators", "=" });
			rows.add(new String[] { "COLUMN", "table", "History", "name", "ProjectId", "other:paramtype", "URI_PATH", "other:supportedoperators", "=" });
			rows.add(new String[] { "COLUMN", "table", "TaskActiveApproverUsers", "name", "ProjectId", "other:paramtype", "URI_PATH", "other:supportedoperators", "=" });
			rows.add(new String[] { "COLUMN", "table", "TaskApprovalRequests", "name", "ProjectId", "other:paramtype", "URI_PATH", "other:supportedoperators", "=" });
			rows.add(new String[] { "COLUMN", "table", "TaskApproverGroups", "name", "ProjectId", "other:paramtype", "URI_PATH", "other:supportedoperators", "=" });
			rows.add(new String[] { "COLUMN", "table", "TaskApprovers", "name", "ProjectId", "other:paramtype", "URI_PATH", "other:supportedoperators", "=" });
			rows.add(new String[] { "COLUMN", "table", "TaskCommentAttachments", "name", "ProjectId", "other:paramtype", "URI_PATH", "other:supportedoperators", "=" });
			rows.add(new String[] { "COLUMN", "table", "TaskComments", "name", "ProjectId", "other:paramtype", "URI_PATH", "other:supportedoperators", "=" });
			rows.add(new String[] { "COLUMN", "table", "Tasks", "name", "ProjectId", "other:paramtype", "URI_PATH", "other:supportedoperators", "=" });
			rows.add(new String[] { "COLUMN", "table", "TeamGroups", "name", "ProjectId", "other:paramtype", "URI_PATH", "other:supportedoperators", "=" });
			rows.add(new String[] { "COLUMN", "table", "Teams", "name", "ProjectId", "other:paramtype", "URI_PATH", "other:supportedoperators", "=" });
			rows.add(new String[] { "COLUMN", "table", "TeamUsers", "name", "ProjectId", "other:paramtype", "URI_PATH", "other:supportedoperators", "=" });
			rows.add(new String[] { "COLUMN", "table", "Projects", "name", "ProjectId", "other:paramtype", "URI_PATH", "other:supportedoperators", "=" });
			rows.add(new String[] { "COLUMN", "table", "Documents", "name", "InternalId", "other:paramtype", "URI_PATH", "other:supportedoperators", "=" });
			rows.add(new String[] { "COLUMN", "table", "TaskCommentAttachments", "name", "TaskId", "other:paramtype", "URI_PATH", "other:supportedoperators", "=" });
			rows.add(new String[] { "COLUMN", "table", "TaskComments", "name", "TaskId", "other:paramtype", "URI_PATH", "other:supportedoperators", "=" });
			rows.add(new String[] { "COLUMN", "table", "TeamGroups", "name", "TeamId", "other:paramtype", "URI_PATH", "other:supportedoperators", "=" });
			rows.add(new String[] { "COLUMN", "table", "TeamUsers", "name", "TeamId", "other:paramtype", "URI_PATH", "other:supportedoperators", "=" });
			rows.add(new String[] { "COLUMN", "table", "Teams", "name", "Id", "other:paramtype", "URI_PATH", "other:supportedoperators", "=" });
		}
		if ("ContractAPI-V1".equalsIgnoreCase(api)) {
			rows.add(new String[] { "COLUMN", "table", "AffectedParties", "name", "ContractId", "other:paramtype", "URI_PATH", "other:supportedoperators", "=" });
			rows.add(new String[] { "COLUMN", "table", "CreationSupplierClassifications", "name", "ContractId", "other:paramtype", "URI_PATH", "other:supportedoperators", "=" });
			rows.add(new String[] { "COLUMN", "table", "IntegrationSupplierClassifications", "name", "ContractId", "other:paramtype", "URI_PATH", "other:supportedoperators", "=" });
			rows.add(new String[] { "COLUMN", "table", "LineItemDocumentProperties", "name", "ContractId", "other:paramtype", "URI_PATH", "other:supportedoperators", "=" });
			rows.add(new String[] { "COLUMN", "table", "PublishingSupplierClassifications", "name", "ContractId", "other:paramtype", "URI_PATH", "other:supportedoperators", "=" });
			rows.add(new String[] { "COLUMN", "table", "Terms", "name", "ContractId", "other:paramtype", "URI_PATH", "other:supportedoperators", "=" });
			rows.add(new String[] { "COLUMN", "table", "Workspaces", "name", "ContractId", "other:paramtype", "URI_PATH", "other:supportedoperators", "=" });
			rows.add(new String[] { "COLUMN", "table", "LineItemDocumentProperties", "name", "Id", "other:paramtype", "URI_PATH", "other:supportedoperators", "=" });
		}
		return rows;
	}
}
