package BelteMex;
import java.util.List;

/**
 * Every entry is a String array whose first element is the "VIEW" marker and whose remaining
 * elements alternate key, value, key, value. An entry's length is therefore always odd.
 * AddressEmailAddresses holds ten pairs, so 1 + 2 * 10 = 21 elements, and Vendors holds eighteen
 * pairs, so 37 elements. Dropping or adding a single string shifts every later key into a value
 * slot without any compile error.
 */
public class SourcingApiCatalog {

    // Adds the view definitions, each a "VIEW" marker followed by key/value pairs.
    private static void addViewDefinitions(List<String[]> list) {
        //########################################################################
        // VIEWS
        //########################################################################

        //==============================================================================
        // TABLE: AddressEmailAddresses
        //==============================================================================
        list.add(new String[]{
            "VIEW",
            "title", "AddressEmailAddresses",
            "description", "Retrieve vendor address data email addresses.",
            "other:host", "supplierdatapagination/v4/",
            "other:selectendpoint", "vendors/{smvendorid}/extensionDetails",
            "other:selectrequestmethod", "GET",
            "other:repeatelementxpath", "/json/addressData/emailAddresses/",
            "other:paginationtype", "NONE",
            "other:isInsertable", "false",
            "other:isUpdateable", "false",
            "other:isDeletable", "false"
        });

        //==============================================================================
        // TABLE: Addresses
        //==============================================================================
        list.add(new String[]{
            "VIEW",
            "title", "Addresses",
            "description", "Retrieve vendor address data.",
            "other:host", "supplierdatapagination/v4/",
            "other:selectendpoint", "vendors/{smvendorid}/extensionDetails",
            "other:selectrequestmethod", "GET",
            "other:repeatelementxpath", "/json/addressData/",
            "other:paginationtype", "NONE",
            "other:isInsertable", "false",
            "other:isUpdateable", "false",
            "other:isDeletable", "false"
        });

        //==============================================================================
        // TABLE: AddressFaxNumbers
        //==============================================================================
        list.add(new String[]{
            "VIEW",
            "title", "AddressFaxNumbers",
            "description", "Retrieve vendor address data fax numbers.",
            "other:host", "supplierdatapagination/v4/",
            "other:selectendpoint", "vendors/{smvendorid}/extensionDetails",
            "other:selectrequestmethod", "GET",
            "other:repeatelementxpath", "/json/addressData/faxNumbers/",
            "other:paginationtype", "NONE",
            "other:isInsertable", "false",
            "other:isUpdateable", "false",
            "other:isDeletable", "false"
        });

        //==============================================================================
        // TABLE: AddressPhoneNumbers
        //==============================================================================
        list.add(new String[]{
            "VIEW",
            "title", "AddressPhoneNumbers",
            "description", "Retrieve vendor address data phone numbers.",
            "other:host", "supplierdatapagination/v4/",
            "other:selectendpoint", "vendors/{smvendorid}/extensionDetails",
            "other:selectrequestmethod", "GET",
            "other:repeatelementxpath", "/json/addressData/phoneNumbers/",
            "other:paginationtype", "NONE",
            "other:isInsertable", "false",
            "other:isUpdateable", "false",
            "other:isDeletable", "false"
        });

        //==============================================================================
        // TABLE: AddressWebsites
        //==============================================================================
        list.add(new String[]{
            "VIEW",
            "title", "AddressWebsites",
            "description", "Retrieve vendor address data websites.",
            "other:host", "supplierdatapagination/v4/",
            "other:selectendpoint", "vendors/{smvendorid}/extensionDetails",
            "other:selectrequestmethod", "GET",
            "other:repeatelementxpath", "/json/addressData/websites/",
            "other:paginationtype", "NONE",
            "other:isInsertable", "false",
            "other:isUpdateable", "false",
            "other:isDeletable", "false"
        });

        //==============================================================================
        // TABLE: BankAccounts
        //==============================================================================
        list.add(new String[]{
            "VIEW",
            "title", "BankAccounts",
            "description", "Retrieve vendor bank accounts.",
            "other:host", "supplierdatapagination/v4/",
            "other:selectendpoint", "vendors/{smvendorid}/extensionDetails",
            "other:selectrequestmethod", "GET",
            "other:repeatelementxpath", "/json/bankAccounts/",
            "other:paginationtype", "NONE",
            "other:isInsertable", "false",
            "other:isUpdateable", "false",
            "other:isDeletable", "false"
        });

        //==============================================================================
        // TABLE: BankInfos
        //==============================================================================
        list.add(new String[]{
            "VIEW",
            "title", "BankInfos",
            "description", "Retrieve vendor bank related data.",
            "other:host", "supplierdatapagination/v4/",
            "other:selectendpoint", "vendorDataRequests",
            "other:selectrequestmethod", "POST",
            "other:repeatelementxpath", "/json/bankInfos",
            "other:paginationtokenpath", "/json/count",
            "other:paginationtype", "TOTAL_COUNT_IN_RESPONSE",
            "other:paginationparamlimittype", "BODY",
            "other:paginationparamlimitpath", "/json/pageLimit",
            "other:pagesizemax", "500",
            "other:isInsertable", "false",
            "other:isUpdateable", "false",
            "other:isDeletable", "false"
        });

        //==============================================================================
        // TABLE: CompanyCodes
        //==============================================================================
        list.add(new String[]{
            "VIEW",
            "title", "CompanyCodes",
            "description", "Retrieve vendor company code related details.",
            "other:host", "supplierdatapagination/v4/",
            "other:selectendpoint", "vendorDataRequests",
            "other:selectrequestmethod", "POST",
            "other:repeatelementxpath", "/json/companyCodes",
            "other:paginationtokenpath", "/json/count",
            "other:paginationtype", "TOTAL_COUNT_IN_RESPONSE",
            "other:paginationparamlimittype", "BODY",
            "other:paginationparamlimitpath", "/json/pageLimit",
            "other:pagesizemax", "500",
            "other:isInsertable", "false",
            "other:isUpdateable", "false",
            "other:isDeletable", "false"
        });

        //==============================================================================
        // TABLE: Contacts
        //==============================================================================
        list.add(new String[]{
            "VIEW",
            "title", "Contacts",
            "description", "Fetch all the vendor contact details for the given vendors Ids.",
            "other:host", "supplierdatapagination/v4/",
            "other:selectendpoint", "vendorContactsRequests/",
            "other:selectrequestmethod", "POST",
            "other:repeatelementxpath", "/json/vendorDetails/vendorContactInfos",
            "other:isInsertable", "false",
            "other:isUpdateable", "false",
            "other:isDeletable", "false"
        });

        //==============================================================================
        // TABLE: Customers
        //==============================================================================
        list.add(new String[]{
            "VIEW",
            "title", "Customers",
            "description", "Retrieve vendor customer information.",
            "other:host", "supplierdatapagination/v4/",
            "other:selectendpoint", "vendors/{smvendorid}/extensionDetails",
            "other:selectrequestmethod", "GET",
            "other:repeatelementxpath", "/json/customerInformation/",
            "other:paginationtype", "NONE",
            "other:isInsertable", "false",
            "other:isUpdateable", "false",
            "other:isDeletable", "false"
        });

        //==============================================================================
        // TABLE: CustomerSalesArrangements
        //==============================================================================
        list.add(new String[]{
            "VIEW",
            "title", "CustomerSalesArrangements",
            "description", "Retrieve vendor customer information sales arrangements.",
            "other:host", "supplierdatapagination/v4/",
            "other:selectendpoint", "vendors/{smvendorid}/extensionDetails",
            "other:selectrequestmethod", "GET",
            "other:repeatelementxpath", "/json/customerInformation/salesArrangements/",
            "other:paginationtype", "NONE",
            "other:isInsertable", "false",
            "other:isUpdateable", "false",
            "other:isDeletable", "false"
        });

        //==============================================================================
        // TABLE: Identifications
        //==============================================================================
        list.add(new String[]{
            "VIEW",
            "title", "Identifications",
            "description", "Retrieve vendor identifications.",
            "other:host", "supplierdatapagination/v4/",
            "other:selectendpoint", "vendors/{smvendorid}/extensionDetails",
            "other:selectrequestmethod", "GET",
            "other:repeatelementxpath", "/json/identifications/",
            "other:paginationtype", "NONE",
            "other:isInsertable", "false",
            "other:isUpdateable", "false",
            "other:isDeletable", "false"
        });

        //==============================================================================
        // TABLE: InactiveVendors
        //==============================================================================
        list.add(new String[]{
            "VIEW",
            "title", "InactiveVendors",
            "description", "Retrieve all inactive vendors.",
            "other:host", "supplierdatapagination/v4/",
            "other:selectendpoint", "inactiveVendorDataRequests",
            "other:countpath", "/json/count",
            "other:selectrequestmethod", "POST",
            "other:repeatelementxpath", "/json/vendorDetails/",
            "other:paginationtokenpath", "/json/count",
            "other:paginationtype", "TOTAL_COUNT_IN_RESPONSE",
            "other:paginationparamlimittype", "BODY",
            "other:paginationparamlimitpath", "/json/pageLimit",
            "other:pagesizemax", "500",
            "other:isInsertable", "false",
            "other:isUpdateable", "false",
            "other:isDeletable", "false"
        });

        //==============================================================================
        // TABLE: Qualifications
        //==============================================================================
        list.add(new String[]{
            "VIEW",
            "title", "Qualifications",
            "description", "Fetch vendor qualifications. Qualifications covers both qualifications (either supplier qualifications or process qualifications) and preferred category statuses.",
            "other:host", "supplierdatapagination/v4/",
            "other:selectendpoint", "vendorDataRequests",
            "other:selectrequestmethod", "POST",
            "other:repeatelementxpath", "/json/qualifications/",
            "other:paginationtokenpath", "/json/count",
            "other:paginationtype", "TOTAL_COUNT_IN_RESPONSE",
            "other:paginationparamlimittype", "BODY",
            "other:paginationparamlimitpath", "/json/pageLimit",
            "other:pagesizemax", "500",
            "other:isInsertable", "false",
            "other:isUpdateable", "false",
            "other:isDeletable", "false"
        });

        //==============================================================================
        // TABLE: Questionnaires
        //==============================================================================
        list.add(new String[]{
            "VIEW",
            "title", "Questionnaires",
            "description", "Retrieve vendor questionnaires.",
            "other:host", "supplierdatapagination/v4/",
            "other:selectendpoint", "vendorDataRequests",
            "other:selectrequestmethod", "POST",
            "other:repeatelementxpath", "/json/questionnaires/",
            "other:paginationtokenpath", "/json/count",
            "other:paginationtype", "TOTAL_COUNT_IN_RESPONSE",
            "other:paginationparamlimittype", "BODY",
            "other:paginationparamlimitpath", "/json/pageLimit",
            "other:pagesizemax", "500",
            "other:isInsertable", "false",
            "other:isUpdateable", "false",
            "other:isDeletable", "false"
        });

        //==============================================================================
        // TABLE: SupplierAccounting
        //==============================================================================
        list.add(new String[]{
            "VIEW",
            "title", "SupplierAccounting",
            "description", "Retrieve vendor supplier accounting information.",
            "other:host", "supplierdatapagination/v4/",
            "other:selectendpoint", "vendors/{smvendorid}/extensionDetails",
            "other:selectrequestmethod", "GET",
            "other:repeatelementxpath", "/json/supplierInformation/accountingInformation/",
            "other:paginationtype", "NONE",
            "other:isInsertable", "false",
            "other:isUpdateable", "false",
            "other:isDeletable", "false"
        });

        //==============================================================================
        // TABLE: SupplierPurchasingArrangements
        //==============================================================================
        list.add(new String[]{
            "VIEW",
            "title", "SupplierPurchasingArrangements",
            "description", "Retrieve vendor supplier information purchasing arrangements.",
            "other:host", "supplierdatapagination/v4/",
            "other:selectendpoint", "vendors/{smvendorid}/extensionDetails",
            "other:selectrequestmethod", "GET",
            "other:repeatelementxpath", "/json/supplierInformation/purchasingArrangements",
            "other:paginationtype", "NONE",
            "other:isInsertable", "false",
            "other:isUpdateable", "false",
            "other:isDeletable", "false"
        });

        //==============================================================================
        // TABLE: VendorContacts
        //==============================================================================
        list.add(new String[]{
            "VIEW",
            "title", "VendorContacts",
            "description", "Retrieve all vendors contacts.",
            "other:host", "supplierdatapagination/v4/",
            "other:selectendpoint", "vendorContactsRequests",
            "other:selectrequestmethod", "POST",
            "other:repeatelementxpath", "/json/vendorDetails/vendorContactInfos/",
            "other:isInsertable", "false",
            "other:isUpdateable", "false",
            "other:isDeletable", "false"
        });

        //==============================================================================
        // TABLE: VendorDetails
        //==============================================================================
        list.add(new String[]{
            "VIEW",
            "title", "VendorDetails",
            "description", "Retrieve vendor details.",
            "other:host", "supplierdatapagination/v4/",
            "other:selectendpoint", "vendors/{smvendorid}/extensionDetails",
            "other:selectrequestmethod", "GET",
            "other:repeatelementxpath", "/json/",
            "other:paginationtype", "NONE",
            "other:isInsertable", "false",
            "other:isUpdateable", "false",
            "other:isDeletable", "false"
        });

        //==============================================================================
        // TABLE: Suppliers
        //==============================================================================
        list.add(new String[]{
            "VIEW",
            "title", "Suppliers",
            "other:isinternal", "true",
            "description", "Retrieve vendor supplier information.",
            "other:host", "supplierdatapagination/v4/",
            "other:customfieldsxpaths", "/json/supplierInformation/supplierGenericCustomField,/json/supplierInformation/businessPartnerGenericCustomField",
            "other:selectendpoint", "vendors/{smvendorid}/extensionDetails",
            "other:selectrequestmethod", "GET",
            "other:repeatelementxpath", "/json/supplierInformation/",
            "other:paginationtype", "NONE",
            "other:isStandardTable", "true",
            "other:isInsertable", "false",
            "other:isUpdateable", "false",
            "other:isDeletable", "false"
        });

        //==============================================================================
        // TABLE: Vendors
        //==============================================================================
        list.add(new String[]{
            "VIEW",
            "title", "Vendors",
            "other:isinternal", "true",
            "description", "Retrieve all vendors.",
            "other:host", "supplierdatapagination/v4/",
            "other:selectendpoint", "vendorDataRequests",
            "other:countpath", "/json/count",
            "other:customfieldsxpaths", "/json/genericCustomFields",
            "other:selectrequestmethod", "POST",
            "other:repeatelementxpath", "/json/",
            "other:paginationtokenpath", "/json/count",
            "other:paginationtype", "TOTAL_COUNT_IN_RESPONSE",
            "other:paginationparamlimittype", "BODY",
            "other:paginationparamlimitpath", "/json/pageLimit",
            "other:pagesizemax", "500",
            "other:isStandardTable", "true",
            "other:isInsertable", "false",
            "other:isUpdateable", "false",
            "other:isDeletable", "false"
        });
    }
}
