package BelteMex;

public class ServiceDocumentWriter
  extends ODataWriter
{
  protected String baseUri = "";
  
  @Override
  public void writeRow(ResultSetContext paramResultSet, DataFields paramDataFields)
    throws CatalogException
  {
    // The header is written once, on the first row, before any collection links.
    if (!initialized) {
      initialize(paramResultSet);
    }
    // The kind is compared case-insensitively. Rows missing a kind or a name produce no link but
    // are still passed to writeOutput.
    if ((paramDataFields != null) && (!Strings.isNullOrEmpty(paramDataFields.get("odata:kind"))) && (!Strings.isNullOrEmpty(paramDataFields.get("odata:name"))) && (paramDataFields.get("odata:kind").toLowerCase().equals("entityset"))) {
      writeCollection(paramDataFields.get("odata:name"));
    } else if ((paramDataFields != null) && (!Strings.isNullOrEmpty(paramDataFields.get("odata:kind"))) && (!Strings.isNullOrEmpty(paramDataFields.get("odata:name"))) && (paramDataFields.get("odata:kind").toLowerCase().equals("singleton")) && (version >= 4.0D)) {
      writeLink("metadata:singleton", paramDataFields.get("odata:name"));
    }
    writeOutput(paramResultSet);
  }
  
  protected void writeHeader(String paramString)
  {
    output.append("<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"yes\"?>\r\n");
    output.append("<service xml:base=\"");
    // A null service name gives the workspace the title "Default".
    if (paramString == null) {
      paramString = "Default";
    }
    output.append(baseUri);
    output.append("\" ");
    output.append("xmlns:atom=\"http://www.w3.org/2005/Atom\" ");
    
    output.append("xmlns:app=\"http://www.w3.org/2007/app\" ");
    // The metadata namespace and context are declared only for version 4.0 or later, which the
    // singleton links depend on.
    if (version >= 4.0D)
    {
      output.append("xmlns:metadata=\"").append("http://docs.oasis-open.org/odata/ns/metadata").append("\" ");
      output.append("metadata:context=\"$metadata\" ");
    }
    output.append("xmlns=\"http://www.w3.org/2007/app\">\r\n");
    output.append(indent1 + "<workspace>\r\n");
    output.append(indent2 + "<atom:title>" + XmlText.escape(paramString) + "</atom:title>\r\n");
  }
  
  protected void writeCollection(String paramString)
  {
    writeLink("collection", paramString);
  }
  
  protected void writeLink(String paramString1, String paramString2)
  {
    output.append(indent2 + "<" + paramString1 + " href=\"");
    output.append(XmlText.escape(paramString2));
    output.append("\">\r\n");
    output.append(indent3 + "<atom:title>");
    output.append(XmlText.escape(paramString2));
    output.append("</atom:title>\r\n");
    output.append(indent2 + "</" + paramString1 + ">\r\n");
  }
  
  protected void initialize(ResultSetContext paramResultSet)
    throws CatalogException
  {
    initialized = true;
    DataFields localDataFields = paramResultSet.getInfo();
    baseUri = StringHelper.ifEmpty(localDataFields.get("rss:link"), "");
    // When odata:link is present it replaces rss:link as the base address.
    if ((localDataFields != null) && (localDataFields.get("odata:link") != null))
    {
      baseUri = localDataFields.get("odata:link");
      if (baseUri == null) {
        baseUri = "";
      }
      // Cut the base address right after the ".rsc" part.
      int i = baseUri.indexOf(".rsc");
      if (i > -1) {
        baseUri = (baseUri.substring(0, i + 4) + "/");
      }
      String str = AccountNames.getName(RequestContext.current());
      // With an account name the base gets "@name/" added, for example "svc.rsc/@name/".
      if (!Strings.isNullOrEmpty(str)) {
        baseUri = (baseUri + "@" + str + "/");
      }
    }
    writeHeader(serviceName);
    writeOutput(paramResultSet);
  }
  
  @Override
  protected String getContentType(ResultSetContext paramResultSet)
    throws CatalogException
  {
    String str1 = paramResultSet.getInfo().get("odata:format");
    // An explicit odata:format takes priority over the Accept header.
    if (XmlText.isEmpty(str1))
    {
      DataFields localDataFields = paramResultSet.getSection("_httpheaders");
      String str2 = localDataFields.get("Accept");
      if (!XmlText.isEmpty(str2))
      {
        // This is a substring match, so any Accept value mentioning either type gets plain XML.
        // Every other case falls back to the Atom service document type.
        if ((str2.indexOf("application/xml") > -1) || (str2.indexOf("application/atom+xml") > -1)) {
          return "application/xml;charset=utf-8";
        }
        return "application/atomsvc+xml;charset=utf-8";
      }
      return "application/atomsvc+xml;charset=utf-8";
    }
    if ((str1.equalsIgnoreCase("xml")) || (str1.equalsIgnoreCase("application/atom+xml"))) {
      return "application/xml;charset=utf-8";
    }
    return "application/atomsvc+xml;charset=utf-8";
  }
}
