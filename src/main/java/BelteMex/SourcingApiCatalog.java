/*
 * Holds a fixed, in-memory registry of named catalogs, each pairing a settings table with a list
 * of row definitions for REST-backed views and tables. A static initializer runs registerCatalogs
 * once when the class is initialised. It fills the shared rowSets map through the populate and add
 * methods, then gives every registered name an entry in catalogs. Callers get instances only
 * through load or loadDefault, which upper-case the requested name and, on a match, point the new
 * instance at the shared settings table and row list instead of building copies. Each row is a
 * String array: a kind marker ("VIEW" or "TABLE") followed by alternating key and value strings.
 */
package BelteMex;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * The constructor is private, so instances exist only through load and loadDefault. Each instance
 * wraps one catalog's settings and rows, and those objects are shared with every other instance
 * loaded under the same name.
 */
public class SourcingApiCatalog {
  /**
      * Retrieve the setting value from the state.
      * 
      * @param setting the setting name, matched case-insensitively
      * @return the setting value, or null if it is not present
      */
     public String getSetting(String setting) {
          // The value stays null for a null or empty name and for a name with no entry, so null is
          // the single "absent" result and callers cannot tell these cases apart.
          String settingValue = null;
          
          if (setting != null && setting.length() > 0) {        
              // The argument is upper-cased with the default locale before the lookup, so "host",
              // "Host" and "HOST" all look up "HOST". Only entries stored under upper-case keys
              // can ever be found.
              setting = setting.toUpperCase();
              if (settings.containsKey(setting)) {
                  // Hashtable stores no null values, so a key that is present always yields a
                  // non-null value here; hasSetting relies on that to read null as "not present".
                  settingValue = settings.get(setting);
              }
          }
          
          return settingValue;
      }
     
     /**
      * Get the rows configured as part of the catalog.
      */
     public List<String[]> getRows() {
          // Returns the live list, not a copy. For a registered name it is the very list held in
          // rowSets, so adding or removing rows through it changes what every later load of that
          // name returns.
          return rows;
      }

      /**
      * Returns whether the catalog contains a specific setting.
      */
      public boolean hasSetting(String setting)
      {
          // Goes through getSetting, so the same upper-casing and null or empty handling apply:
          // hasSetting(null) and hasSetting("") both give false.
          return this.getSetting(setting) != null;
      }
      
      /**
       * Returns all of the setting keys contained within the catalog.
       */
      public String[] getKeys() {
          // Keys come back exactly as stored, in the Hashtable's enumeration order, which does not
          // follow insertion order and should not be relied on.
          Enumeration<String> settingEnum = settings.keys();
          // The array is sized from size() before enumerating, and the loop fills one slot per
          // key. An empty settings table gives a zero-length array rather than null.
          String[] settingKeys = new String[settings.size()];
          int i = 0;
          
          while (settingEnum.hasMoreElements()) {
              // The index advances once per key; after the last key it equals the array length.
              settingKeys[i++] = settingEnum.nextElement();
          }
          
          return settingKeys;
      }
      
      /**
      * The static collection of catalogs for this adapter. 
      */
     private static Hashtable<String, Hashtable<String, String>> catalogs = new Hashtable<>();
     
     /**
       * The static collection of row sets for this adapter.
       */
      private static Hashtable<String, List<String[]>> rowSets = new Hashtable<>();

      static {
          // Runs once, during class initialisation. Static initialisers run in textual order, so
          // this block must stay after the catalogs and rowSets initialisers; above them,
          // registerCatalogs would find both maps null. DEFAULT_CATALOG is declared later, but as
          // a compile-time String constant it is already usable here.
          registerCatalogs();
      }

      /** The catalog's specific settings. */
     private Hashtable<String, String> settings = new Hashtable<String, String>();
     
     /** The catalog's specific rows. */
      private List<String[]> rows = new ArrayList<>();
     
     /**
      * Default private constructor. 
      */
     private SourcingApiCatalog() {
     }
     
     /**
      * Load a catalog from the default name.
      * 
      * @throws CatalogException
      */
     public static SourcingApiCatalog loadDefault() throws CatalogException {
         // Delegates to load, which upper-cases the constant. The default catalog is registered
         // with an empty row list and an empty settings table, so the result has no rows and no
         // settings.
         return load(DEFAULT_CATALOG);
     }
     
     /**
      * Returns true if the specified catalog is loadable.
      */
     public static boolean hasCatalog(String catalogName) {
         // A null name throws NullPointerException from toUpperCase instead of returning false.
         // Upper-casing produces the same form registerCatalogs used for its keys; for example,
         // "contractapi-v1" becomes "CONTRACTAPI-V1".
         catalogName = catalogName.toUpperCase();
         // Tests catalogs, not rowSets. The two maps hold the same names because registerCatalogs
         // adds a catalogs entry for each rowSets key.
         return catalogs.containsKey(catalogName);
     }
     
     /**
      * Load a catalog from its name. An unknown name yields an empty catalog.
      * 
      * @throws CatalogException
      */
     public static SourcingApiCatalog load(String catalogName) throws CatalogException {
         // As in hasCatalog, a null name throws NullPointerException here. Any other string
         // succeeds, matched or not.
         catalogName = catalogName.toUpperCase();
         
          // A fresh instance is built first, so an unknown name still returns a usable catalog
          // with its own empty settings and empty rows, never null.
          SourcingApiCatalog catalog = new SourcingApiCatalog();
          // A match needs the exact upper-cased key. For example,
          // "sourcingprojectmanagementapi-v2" and "SourcingProjectManagementApi-V2" both become
          // "SOURCINGPROJECTMANAGEMENTAPI-V2" and find the sourcing project rows.
          if (catalogs.containsKey(catalogName)) {
              // Both fields are replaced by references to the shared static objects. Every
              // instance loaded under one name therefore sees the same settings table and row
              // list.
              catalog.settings = catalogs.get(catalogName);
              // rowSets always holds this key when catalogs does, because the catalogs entries are
              // built from rowSets' key set, so rows is never left null here.
              catalog.rows = rowSets.get(catalogName);
          }
           
          return catalog;
      }
     
     /** The constant name for the default catalog. */
     private static final String DEFAULT_CATALOG = "SAPAribaSource";
     
     /**
      * Register all of the row sets for the adapter.
      */
     private static void registerCatalogs() {

      {
          // Each registration sits in its own block so the local name catalogRows can be reused.
          // Each block creates a new list, so no two catalogs share rows.
          List<String[]> catalogRows = new ArrayList<String[]>();
          // This list is stored before it is filled, while the other blocks fill first and store
          // afterwards. Both orders work because rowSets keeps the list reference, so rows added
          // later are visible through the map.
          rowSets.put( DEFAULT_CATALOG.toUpperCase(), catalogRows );
          // Adds nothing, so the default catalog maps to an empty list.
          populateSapAribaSource(catalogRows);
      }
      {
          List<String[]> catalogRows = new ArrayList<String[]>();
          // Fills the list with the seven contract rows before it is registered.
          populateContractApi(catalogRows);
          // The key is upper-cased here to match load and hasCatalog, which always upper-case the
          // name they receive: "ContractAPI-v1" is stored as "CONTRACTAPI-V1".
          rowSets.put( "ContractAPI-v1".toUpperCase(), catalogRows );
      }
      {
          List<String[]> catalogRows = new ArrayList<String[]>();
          // Adds the three flag-only rows for this catalog.
          populateRiskCategories(catalogRows);
          // A key stored in mixed case could never be matched, because every lookup upper-cases
          // its argument first.
          rowSets.put( "riskCategoryInformationApiForSupplierRiskExposure-v1".toUpperCase(), catalogRows );
      }

      {
          List<String[]> catalogRows = new ArrayList<String[]>();
          // Adds thirteen rows: ten VIEW and three TABLE.
          populateSourcingProject(catalogRows);
          // Stored as "SOURCINGPROJECTMANAGEMENTAPI-V2".
          rowSets.put( "sourcingProjectManagementApi-v2".toUpperCase(), catalogRows );
      }

      {
            List<String[]> catalogRows = new ArrayList<String[]>();
            // addViewDefinitions supplies twenty-one VIEW rows for this catalog.
            addViewDefinitions(catalogRows);
            // Stored as "SUPPLIERDATAAPIWITHPAGINATION-V4".
            rowSets.put( "supplierDataApiWithPagination-v4".toUpperCase(), catalogRows );
      }
      // This loop must run after every rowSets.put above. It gives each registered name its
      // catalogs entry, and a name without one is rejected by hasCatalog and treated as unknown by
      // load.
      for (String name : rowSets.keySet()) {
          // Each name gets its own settings table, created empty. With only the shown code,
          // getSetting on a loaded catalog returns null and getKeys returns a zero-length array.
          catalogs.put(name, new Hashtable<String, String>());
      }

   }
   
     /**
      * Populate the default catalog rows; it has none.
      */
     private static void populateSapAribaSource(List<String[]> catalogRows) {

     }

     /**
      * Adds seven read-only VIEW rows for contract workspace data, each with isInsertable,
      * isUpdateable and isDeletable set to "false". Rows that page use TOTAL_COUNT_IN_RESPONSE
      * with token path /json/count and a page-size cap of "500". Rows whose paginationtype is NONE
      * leave out both of those keys.
      */
     private static void populateContractApi(List<String[]> catalogRows) {
    	
    	// Like every row, this one is a marker followed by key/value pairs: thirteen pairs here,
    	// so 1 + 2 * 13 = 27 strings. Its repeat xpath points at the affectedParties array below
    	// /json/value/, the path the Workspaces row reads.
    	catalogRows.add( new String[] { 
              "VIEW",
              "title", "AffectedParties",
              "description", "Retrieve contract workspace affected parties.",
              "other:host", "retrieve-contract-workspaces/v1/",
              "other:selectendpoint", "contractWorkspaces,contractWorkspaces/{contractId}",
              "other:selectrequestmethod", "GET",
              "other:repeatelementxpath", "/json/value/affectedParties/",
              "other:paginationtype", "TOTAL_COUNT_IN_RESPONSE",
              "other:paginationtokenpath", "/json/count",
              "other:pagesizemax", "500",
              "other:sensitive", "passwordAdapter",
              "other:isInsertable", "false",
              "other:isUpdateable", "false",
              "other:isDeletable", "false"} );

    	// Same host, endpoints and paging as AffectedParties. Only the title, the description and
    	// the repeat xpath differ; here the xpath points at the
    	// contractCreationSupplierClassification array.
    	catalogRows.add( new String[] { 
              "VIEW",
              "title", "CreationSupplierClassifications",
              "description", "Retrieve contract workspace creation supplier classifications.",
              "other:host", "retrieve-contract-workspaces/v1/",
              "other:selectendpoint", "contractWorkspaces,contractWorkspaces/{contractId}",
              "other:selectrequestmethod", "GET",
              "other:repeatelementxpath", "/json/value/contractCreationSupplierClassification/",
              "other:paginationtype", "TOTAL_COUNT_IN_RESPONSE",
              "other:paginationtokenpath", "/json/count",
              "other:pagesizemax", "500",
              "other:sensitive", "passwordAdapter",
              "other:isInsertable", "false",
              "other:isUpdateable", "false",
              "other:isDeletable", "false"} );

    	// Differs from the creation-classification row only in title, description and xpath, which
    	// points at contractIntegrationSupplierClassification under /json/value/.
    	catalogRows.add( new String[] { 
              "VIEW",
              "title", "IntegrationSupplierClassifications",
              "description", "Retrieve contract workspace integration supplier classifications.",
              "other:host", "retrieve-contract-workspaces/v1/",
              "other:selectendpoint", "contractWorkspaces,contractWorkspaces/{contractId}",
              "other:selectrequestmethod", "GET",
              "other:repeatelementxpath", "/json/value/contractIntegrationSupplierClassification/",
              "other:paginationtype", "TOTAL_COUNT_IN_RESPONSE",
              "other:paginationtokenpath", "/json/count",
              "other:pagesizemax", "500",
              "other:sensitive", "passwordAdapter",
              "other:isInsertable", "false",
              "other:isUpdateable", "false",
              "other:isDeletable", "false"} );

    	// Uses its own host and a single endpoint with two placeholders, {contractId} and {id}. It
    	// reads from /json/ with paginationtype NONE, so it has no token path or page-size cap:
    	// twelve pairs, 25 strings.
    	catalogRows.add( new String[] { 
              "VIEW",
              "title", "LineItemDocumentProperties",
              "description", "Retrieve Contract Line Items Document metadata.",
              "other:host", "retrieve-contract-line-item-document/v1/",
              "other:selectendpoint", "contractWorkspaces/{contractId}/contractLineItemDocuments/{id}",
              "other:selectrequestmethod", "GET",
              "other:repeatelementxpath", "/json/",
              "other:paginationtype", "NONE",
              "other:sensitive", "passwordAdapter",
              "other:isInsertable", "false",
              "other:isUpdateable", "false",
              "other:isDeletable", "false"} );

    	// Same shape as the other classification rows; its xpath points at
    	// contractPublishingSupplierClassification under /json/value/.
    	catalogRows.add( new String[] { 
              "VIEW",
              "title", "PublishingSupplierClassifications",
              "description", "Retrieve contract workspace publishing supplier classifications.",
              "other:host", "retrieve-contract-workspaces/v1/",
              "other:selectendpoint", "contractWorkspaces,contractWorkspaces/{contractId}",
              "other:selectrequestmethod", "GET",
              "other:repeatelementxpath", "/json/value/contractPublishingSupplierClassification/",
              "other:paginationtype", "TOTAL_COUNT_IN_RESPONSE",
              "other:paginationtokenpath", "/json/count",
              "other:pagesizemax", "500",
              "other:sensitive", "passwordAdapter",
              "other:isInsertable", "false",
              "other:isUpdateable", "false",
              "other:isDeletable", "false"} );

    	// Ten pairs, 21 strings, on the contract-terms-management host. Its single endpoint needs
    	// {contractId}, and with paginationtype NONE it carries no paging keys.
    	catalogRows.add( new String[] { 
              "VIEW",
              "title", "Terms",
              "description", "Retrieve the contract terms document details and the associated compliance contract details.",
              "other:host", "contract-terms-management/v1/",
              "other:selectendpoint", "contractWorkspaces/{contractId}/contractTerms",
              "other:selectrequestmethod", "GET",
              "other:repeatelementxpath", "/json/",
              "other:paginationtype", "NONE",
              "other:isInsertable", "false",
              "other:isUpdateable", "false",
              "other:isDeletable", "false"} );

    	// The only row in this catalog with isinternal, isStandardTable, countpath and
    	// customfieldsxpaths. Both countpath and paginationtokenpath name /json/count. Its
    	// seventeen pairs make 35 strings.
    	catalogRows.add( new String[] { 
              "VIEW",
              "title", "Workspaces",
              "other:isinternal", "true",
              "description", "Retrieve contract workspaces.",
              "other:countpath", "/json/count",
              "other:customfieldsxpaths", "/json/value/customFields",
              "other:host", "retrieve-contract-workspaces/v1/",
              "other:selectendpoint", "contractWorkspaces,contractWorkspaces/{contractId}",
              "other:selectrequestmethod", "GET",
              "other:repeatelementxpath", "/json/value/",
              "other:paginationtype", "TOTAL_COUNT_IN_RESPONSE",
              "other:paginationtokenpath", "/json/count",
              "other:pagesizemax", "500",
              "other:sensitive", "passwordAdapter",
              "other:isStandardTable", "true",
              "other:isInsertable", "false",
              "other:isUpdateable", "false",
              "other:isDeletable", "false"} );

     }

    /**
     * Adds three VIEW rows that carry only flags. Each has title, ishidden, isinternal,
     * isStandardTable and the three write flags: seven pairs, 15 strings, with no host, endpoint
     * or pagination keys.
     */
    private static void populateRiskCategories(List<String[]> catalogRows) {

    	// The three rows here are identical apart from the title value, so a new one copies this
    	// shape and changes only the title.
    	catalogRows.add( new String[] { 
    			"VIEW",
    			"title", "CustomField",
    			"other:ishidden", "true",
    			"other:isinternal", "true",
    			"other:isStandardTable", "true",
    			"other:isInsertable", "false",
    			"other:isUpdateable", "false",
    			"other:isDeletable", "false"} );

    	// Fifteen strings: the marker and seven pairs, matching the CustomField row.
    	catalogRows.add( new String[] { 
    			"VIEW",
    			"title", "Evidences",
    			"other:ishidden", "true",
    			"other:isinternal", "true",
    			"other:isStandardTable", "true",
    			"other:isInsertable", "false",
    			"other:isUpdateable", "false",
    			"other:isDeletable", "false"} );

    	// Same seven pairs as the two rows before it.
    	catalogRows.add( new String[] { 
    			"VIEW",
    			"title", "SupplierCustomFields",
    			"other:ishidden", "true",
    			"other:isinternal", "true",
    			"other:isStandardTable", "true",
    			"other:isInsertable", "false",
    			"other:isUpdateable", "false",
    			"other:isDeletable", "false"} );
    	}

    /**
     * Adds thirteen rows on host sourcing-project-management/v2/. The first ten are read-only VIEW
     * rows. The last three use the TABLE marker, and each sets exactly one of isInsertable or
     * isUpdateable to "true", alongside a matching method key: PUT for update, POST for insert.
     */
    private static void populateSourcingProject(List<String[]> catalogRows) {

    	// Pages with MANUALLY_COUNT_RESULTS and has no token path or page-size cap. The
    	// comma-separated endpoints list the documents and fetch one by {internalId}.
    	catalogRows.add( new String[] {
                "VIEW",
                "title", "Documents",
                "description", "Gets IDs and header information for all documents in a specified sourcing project.",
                "other:host", "sourcing-project-management/v2/",
                "other:selectendpoint", "projects/{projectId}/documents,projects/{projectId}/documents/{internalId}",
                "other:selectrequestmethod", "GET",
                "other:repeatelementxpath", "/json/payload/",
                "other:paginationtype", "MANUALLY_COUNT_RESULTS",
                "other:sensitive", "passwordAdapter",
                "other:isInsertable", "false",
                "other:isUpdateable", "false",
                "other:isDeletable", "false"} );

    	// A single endpoint reading each history record at /json/payload/: ten pairs, 21 strings.
    	catalogRows.add( new String[] {
                "VIEW",
                "title", "History",
                "description", "Gets all history specified in a sourcing project.",
                "other:host", "sourcing-project-management/v2/",
                "other:selectendpoint", "projects/{projectId}/historyRecords",
                "other:selectrequestmethod", "GET",
                "other:repeatelementxpath", "/json/payload/",
                "other:paginationtype", "MANUALLY_COUNT_RESULTS",
                "other:isInsertable", "false",
                "other:isUpdateable", "false",
                "other:isDeletable", "false"} );

    	// TaskActiveApproverUsers, TaskApprovalRequests, TaskApproverGroups, TaskApprovers and
    	// Tasks all use the endpoint projects/{projectid}/tasks and differ only in repeat xpath.
    	// This row reads /json/payload/activeApproverUsers/; Tasks reads /json/payload/ itself.
    	catalogRows.add( new String[] {
                "VIEW",
                "title", "TaskActiveApproverUsers",
                "description", "Retrieve task active approver users.",
                "other:host", "sourcing-project-management/v2/",
                "other:selectendpoint", "projects/{projectid}/tasks",
                "other:selectrequestmethod", "GET",
                "other:repeatelementxpath", "/json/payload/activeApproverUsers/",
                "other:paginationtype", "MANUALLY_COUNT_RESULTS",
                "other:sensitive", "passwordAdapter",
                "other:isInsertable", "false",
                "other:isUpdateable", "false",
                "other:isDeletable", "false"} );

    	// Same endpoint as the other task rows; it reads the approvalRequests array under
    	// /json/payload/.
    	catalogRows.add( new String[] {
                "VIEW",
                "title", "TaskApprovalRequests",
                "description", "Retrieve task approval requests.",
                "other:host", "sourcing-project-management/v2/",
                "other:selectendpoint", "projects/{projectid}/tasks",
                "other:selectrequestmethod", "GET",
                "other:repeatelementxpath", "/json/payload/approvalRequests/",
                "other:paginationtype", "MANUALLY_COUNT_RESULTS",
                "other:sensitive", "passwordAdapter",
                "other:isInsertable", "false",
                "other:isUpdateable", "false",
                "other:isDeletable", "false"} );

    	// Reads the approverGroups array from the same tasks response.
    	catalogRows.add( new String[] {
                "VIEW",
                "title", "TaskApproverGroups",
                "description", "Retrieve task approver groups.",
                "other:host", "sourcing-project-management/v2/",
                "other:selectendpoint", "projects/{projectid}/tasks",
                "other:selectrequestmethod", "GET",
                "other:repeatelementxpath", "/json/payload/approverGroups/",
                "other:paginationtype", "MANUALLY_COUNT_RESULTS",
                "other:sensitive", "passwordAdapter",
                "other:isInsertable", "false",
                "other:isUpdateable", "false",
                "other:isDeletable", "false"} );

    	// Reads the approvers array from the same tasks response.
    	catalogRows.add( new String[] {
                "VIEW",
                "title", "TaskApprovers",
                "description", "Retrieve all task approvers.",
                "other:host", "sourcing-project-management/v2/",
                "other:selectendpoint", "projects/{projectid}/tasks",
                "other:selectrequestmethod", "GET",
                "other:repeatelementxpath", "/json/payload/approvers/",
                "other:paginationtype", "MANUALLY_COUNT_RESULTS",
                "other:sensitive", "passwordAdapter",
                "other:isInsertable", "false",
                "other:isUpdateable", "false",
                "other:isDeletable", "false"} );

    	// TaskCommentAttachments and TaskComments share the comments endpoint, which needs both
    	// {projectId} and {taskId}. This row reads the attachments array nested under
    	// /json/payload/.
    	catalogRows.add( new String[] {
                "VIEW",
                "title", "TaskCommentAttachments",
                "description", "Retrieve all task comments attachments.",
                "other:host", "sourcing-project-management/v2/",
                "other:selectendpoint", "projects/{projectId}/tasks/{taskId}/comments",
                "other:selectrequestmethod", "GET",
                "other:repeatelementxpath", "/json/payload/attachments/",
                "other:paginationtype", "MANUALLY_COUNT_RESULTS",
                "other:isInsertable", "false",
                "other:isUpdateable", "false",
                "other:isDeletable", "false"} );

    	// Reads each comment at /json/payload/ from the same endpoint as the attachments row:
    	// eleven pairs, 23 strings.
    	catalogRows.add( new String[] {
                "VIEW",
                "title", "TaskComments",
                "description", "Retrieve all tasks comments of a specified task.",
                "other:host", "sourcing-project-management/v2/",
                "other:selectendpoint", "projects/{projectId}/tasks/{taskId}/comments",
                "other:selectrequestmethod", "GET",
                "other:repeatelementxpath", "/json/payload/",
                "other:paginationtype", "MANUALLY_COUNT_RESULTS",
                "other:sensitive", "passwordAdapter",
                "other:isInsertable", "false",
                "other:isUpdateable", "false",
                "other:isDeletable", "false"} );

    	// The base task row. It reads /json/payload/ whole, where the approval rows above read
    	// arrays nested inside it.
    	catalogRows.add( new String[] {
                "VIEW",
                "title", "Tasks",
                "description", "Retrieve all tasks specified in a sourcing project.",
                "other:host", "sourcing-project-management/v2/",
                "other:selectendpoint", "projects/{projectid}/tasks",
                "other:selectrequestmethod", "GET",
                "other:repeatelementxpath", "/json/payload/",
                "other:paginationtype", "MANUALLY_COUNT_RESULTS",
                "other:sensitive", "passwordAdapter",
                "other:isInsertable", "false",
                "other:isUpdateable", "false",
                "other:isDeletable", "false"} );

    	// Reads the groups array from one team's response with paginationtype NONE. TeamUsers
    	// reads the users array from the same endpoint.
    	catalogRows.add( new String[] { 
              "VIEW",
              "title", "TeamGroups",
              "description", "Retrieve team group information specified in a sourcing project.",
              "other:host", "sourcing-project-management/v2/",
              "other:selectendpoint", "/projects/{projectId}/teams/{teamId}",
              "other:selectrequestmethod", "GET",
              "other:repeatelementxpath", "/json/payload/groups/",
              "other:paginationtype", "NONE",
              "other:isInsertable", "false",
              "other:isUpdateable", "false",
              "other:isDeletable", "false"} );

    	// The first TABLE row here. isUpdateable is "true", and the row adds updaterequestmethod
    	// PUT and updaterepeatelementxpath /json/payload/ beside the select keys. Its endpoints
    	// list the teams and fetch one by {Id}: thirteen pairs, 27 strings.
    	catalogRows.add( new String[] { 
              "TABLE",
              "title", "Teams",
              "description", "Retrieve teams information  specified in a sourcing project.",
              "other:host", "sourcing-project-management/v2/",
              "other:selectendpoint", "projects/{projectId}/teams,projects/{projectId}/teams/{Id}",
              "other:selectrequestmethod", "GET",
              "other:updaterequestmethod", "PUT",
              "other:repeatelementxpath", "/json/payload/",
              "other:updaterepeatelementxpath", "/json/payload/",
              "other:paginationtype", "MANUALLY_COUNT_RESULTS",
              "other:sensitive", "passwordAdapter",
              "other:isInsertable", "false",
              "other:isUpdateable", "true",
              "other:isDeletable", "false"} );

    	// The only insertable row. It pairs insertrequestmethod POST with insertendpoint
    	// .../teams/{teamId}/users, while selects read the users array from the team endpoint:
    	// thirteen pairs, 27 strings.
    	catalogRows.add( new String[] { 
              "TABLE",
              "title", "TeamUsers",
              "description", "Retrieve team user information specified in a sourcing project.",
              "other:host", "sourcing-project-management/v2/",
              "other:selectendpoint", "/projects/{projectId}/teams/{teamId}",
              "other:selectrequestmethod", "GET",
              "other:repeatelementxpath", "/json/payload/users/",
              "other:insertrequestmethod", "POST",
              "other:insertendpoint", "/projects/{projectId}/teams/{teamId}/users",
              "other:paginationtype", "NONE",
              "other:sensitive", "passwordAdapter",
              "other:isInsertable", "true",
              "other:isUpdateable", "false",
              "other:isDeletable", "false"} );

    	// An updateable TABLE for one project. Select and update share the endpoint
    	// projects/{projectid} and the xpath /json/, and customfieldsxpaths lists two
    	// comma-separated paths. With seventeen pairs, or 35 strings, it is the longest row in
    	// this method.
    	catalogRows.add( new String[] {
                "TABLE",
                "title", "Projects",
                "other:isinternal", "true",
                "description", "Retrieve details about the specified sourcing project.",
                "other:host", "sourcing-project-management/v2/",
                "other:customfieldsxpaths", "/json/externalFields,/json/sourcingProjectCustomFields",
                "other:selectendpoint", "projects/{projectid}",
                "other:updateendpoint", "projects/{projectid}",
                "other:selectrequestmethod", "GET",
                "other:updaterequestmethod", "PUT",
                "other:repeatelementxpath", "/json/",
                "other:updaterepeatelementxpath", "/json/",
                "other:paginationtype", "NONE",
                "other:sensitive", "passwordAdapter",
                "other:isStandardTable", "true",
                "other:isInsertable", "false",
                "other:isUpdateable", "true",
                "other:isDeletable", "false"} );

     }
     

    /**
     * Every entry is a String array whose first element is the "VIEW" marker and whose remaining
     * elements alternate key, value, key, value. An entry's length is therefore always odd.
     * AddressEmailAddresses holds ten pairs, so 1 + 2 * 10 = 21 elements, and Vendors holds eighteen
     * pairs, so 37 elements. Dropping or adding a single string shifts every later key into a value
     * slot without any compile error.
     */
    // Adds the view definitions, each a "VIEW" marker followed by key/value pairs.
    private static void addViewDefinitions(List<String[]> catalogRows) {
        //########################################################################
        // VIEWS
        //########################################################################

        //==============================================================================
        // TABLE: AddressEmailAddresses
        //==============================================================================
        catalogRows.add(new String[]{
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
        catalogRows.add(new String[]{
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
        catalogRows.add(new String[]{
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
        catalogRows.add(new String[]{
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
        catalogRows.add(new String[]{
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
        catalogRows.add(new String[]{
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
        catalogRows.add(new String[]{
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
        catalogRows.add(new String[]{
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
        catalogRows.add(new String[]{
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
        catalogRows.add(new String[]{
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
        catalogRows.add(new String[]{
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
        catalogRows.add(new String[]{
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
        catalogRows.add(new String[]{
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
        catalogRows.add(new String[]{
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
        catalogRows.add(new String[]{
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
        catalogRows.add(new String[]{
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
        catalogRows.add(new String[]{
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
        catalogRows.add(new String[]{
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
        catalogRows.add(new String[]{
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
        catalogRows.add(new String[]{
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
        catalogRows.add(new String[]{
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
