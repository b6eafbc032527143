package BelteMex;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class CustomFieldColumnResolver extends AbstractRepeatingElementReader {
   public CustomFieldColumnResolver(ConnectionContext connection, TableDefinition table, ArrayList<ColumnSpec.Builder> columns) {
      super(connection, table, columns);
   }

   @Override
   protected void appendRecordColumn(DataRow record, String basePath, ColumnSpec.Builder column) throws CatalogException {
      column.setProperty("other:customfieldbasepath", this.findBasePath(basePath));
      String fieldId = record.getValue(basePath + "fieldId");
      String fieldName = this.buildPath(0, basePath + "fieldName", record);
      String dataType = record.getValue(basePath + "fieldDataType");
      String helpTip = record.getValue(basePath + "helpTip");
      helpTip = StringUtil.isNullOrEmpty(helpTip) ? "" : " " + helpTip;
      column.setDescription("This column is part of a custom field. The fieldId of the custom field is '" + fieldId + "'." + helpTip).setProperty("other:customfieldfieldtype", dataType).setProperty("other:customfieldfieldid", fieldId);
      int typeCode = this.mapDataType(dataType);
      boolean isSimpleValue = this.matchesPath(typeCode, dataType);
      if (isSimpleValue) {
         this.addColumn(((ColumnSpec.Builder)column.clone()).setName(fieldName).setDataType(DataTypeMapper.toTypeName(typeCode)).setProperty("other:selectxpath", this.getToken(basePath + dataType)));
      }

      if (StringUtil.areEqual("flexMasterDataTypeValue", dataType)) {
         this.appendColumnValue(column, -1, basePath, fieldName, "flexMasterDataFieldClassName");
      }

      Object[] properties = new Object[]{"uniqueName", new String[]{"instanceOfSubContent", "flexMasterDataFields"}, new String[]{"subContent", "flexMasterDataFields"}, "enumerationValues", "templateProperties", "visibilityConstraint", "editabilityConstraint", "validityConstraint"};
      for (Object property : properties) {
         this.appendColumnValue(column, -1, basePath, fieldName, property);
      }

      this.appendColumnValue(column, Types.BOOLEAN, basePath, fieldName, "customField");
      if (!isSimpleValue) {
         String valuePath = basePath + dataType + '\u0000';
         if (StringUtil.contains(new String[]{"addressValue", "commodityValue", "currencyValue", "departmentValue", "regionValue", "uomValue"}, dataType)) {
            String[] names = new String[]{"uniqueName", "name"};
            for (String name : names) {
               this.appendColumnValue(column, -1, valuePath, fieldName, name);
            }
         }

         if (StringUtil.areEqual(dataType, "addressValue")) {
            String[] names = new String[]{"city", "country", "fax", "lines", "lineViaString", "phone", "postalCode", "state", "linesViaString"};
            for (String name : names) {
               this.appendColumnValue(column, -1, valuePath, fieldName, name);
            }
         } else if (StringUtil.areEqual(dataType, "commodityValue")) {
            this.appendColumnValue(column, -1, valuePath, fieldName, "domain");
         } else if (StringUtil.areEqual(dataType, "uomValue")) {
            this.appendColumnValue(column, Types.BOOLEAN, valuePath, fieldName, "allowNonWhole");
         } else if (StringUtil.areEqual(dataType, "moneyValue")) {
            this.appendColumnValue(column, Types.DECIMAL, valuePath, fieldName, "amount");
            this.appendColumnValue(column, -1, valuePath, fieldName, "currency");
         }
      }

   }

   @Override
   protected boolean matchesPath(int typeCode, String dataType) {
      if (typeCode != Types.VARCHAR) {
         return true;
      }
      return StringUtil.containsMatch(new String[]{"textValue", "urlValue", "productValue", "flexMasterDataTypeValue", "countryValue", "userMultiSelectValue", "multiLineTextValue", "textMultiSelectValue", "linesViaString"}, dataType, true);
   }

   @Override
   protected String getElementPath() {
      return "\u0000fieldId";
   }

   @Override
   protected void addColumn(ColumnSpec.Builder column) {
      column.setProperty("other:internalname", column.properties.get("other:selectxpath").substring(this.repeatXpath.length()));
      column.setProperty("other:updateparamtype", "BODY");
      column.setProperty("ColumnCapabilities", "4");
      super.addColumn(column);
   }

   @Override
   public String getToken(String path) {
      String token = super.getToken(path);
      if (token == null) {
         token = this.findBasePath(path);
      }

      return token;
   }

   private String findBasePath(String path) {
      Hashtable<String, String> tokens = this.getTokens();
      Enumeration keys = StringUtil.keys(tokens);

      while(true) {
         String key;
         do {
            if (!keys.hasMoreElements()) {
               return null;
            }

            key = (String)keys.nextElement();
         } while(!key.startsWith(path));

         String xpath = tokens.get(key);
         String[] pathParts = StringUtil.split(path, true, '\u0000', false);
         String[] xpathParts = StringUtil.splitBy(xpath, true, "/", false);
         String[] strippedParts = new String[xpathParts.length];

         int last;
         for(last = pathParts.length - 1; StringUtil.isBlank(pathParts[last]); --last) {
         }

         for(int index = 0; index < xpathParts.length; ++index) {
            strippedParts[index] = this.stripIndexSuffix(xpathParts[index]);
         }

         // Cut the xpath after the segment matching the last part of the path
         int length = xpathParts.length;

         for(int index = xpathParts.length - 1; index > 0 && !StringUtil.areEqual(strippedParts[index], pathParts[last]); --index) {
            --length;
         }

         return "/" + StringUtil.join("/", xpathParts, 0, length);
      }
   }

   private String stripIndexSuffix(String segment) {
      int open = segment.lastIndexOf('[');
      if (open != -1 && open != 0) {
         int close = segment.lastIndexOf(']');
         return close == -1 ? segment : (StringUtil.isBlank(segment.substring(open + 1, close)) ? segment.substring(0, open) : segment);
      } else {
         return segment;
      }
   }

   @Override
   protected RecordProcessor createProcessor() {
      return new CustomFieldRecordProcessor();
   }

   @Override
   protected QueryBuilder createQueryBuilder() {
      return new CustomFieldQueryBuilder(this.context, null);
   }
}
