/*
 * Builds an XML service document in the inherited output buffer. The first row triggers
 * initialize, which works out the base address and writes the header with the workspace title.
 * Each row with kind entityset then adds a collection element, and each singleton row adds a
 * metadata:singleton element only when the version is at least 4. getContentType picks an XML or
 * service content type from the format option or the Accept header.
 */
package BelteMex;

public class ServiceDocumentWriter
  extends ODataWriter
{
  protected String baseUri = "";
  
  @Override
  public void writeRow(ResultSetContext resultSet, DataFields row)
    throws CatalogException
  {
    if (!initialized) {
      initialize(resultSet);
    }
    // The kind is lower-cased before comparing, so "EntitySet" matches. Rows with no kind or name
    // add no element, but the output is still written.
    if ((row != null) && (!Strings.isNullOrEmpty(row.get("odata:kind"))) && (!Strings.isNullOrEmpty(row.get("odata:name"))) && (row.get("odata:kind").toLowerCase().equals("entityset"))) {
      writeCollection(row.get("odata:name"));
    } else if ((row != null) && (!Strings.isNullOrEmpty(row.get("odata:kind"))) && (!Strings.isNullOrEmpty(row.get("odata:name"))) && (row.get("odata:kind").toLowerCase().equals("singleton")) && (version >= 4.0D)) {
      writeLink("metadata:singleton", row.get("odata:name"));
    }
    writeOutput(resultSet);
  }
  
  protected void writeHeader(String title)
  {
    output.append("<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"yes\"?>\r\n");
    output.append("<service xml:base=\"");
    // A null title becomes "Default".
    if (title == null) {
      title = "Default";
    }
    output.append(baseUri);
    output.append("\" ");
    output.append("xmlns:atom=\"http://www.w3.org/2005/Atom\" ");
    
    output.append("xmlns:app=\"http://www.w3.org/2007/app\" ");
    // From version 4 on, the root also declares the metadata namespace and context.
    if (version >= 4.0D)
    {
      output.append("xmlns:metadata=\"").append("http://docs.oasis-open.org/odata/ns/metadata").append("\" ");
      output.append("metadata:context=\"$metadata\" ");
    }
    output.append("xmlns=\"http://www.w3.org/2007/app\">\r\n");
    output.append(indent1 + "<workspace>\r\n");
    output.append(indent2 + "<atom:title>" + XmlText.escape(title) + "</atom:title>\r\n");
  }
  
  protected void writeCollection(String name)
  {
    writeLink("collection", name);
  }
  
  /**
   * The escaped name serves as both the href and the title.
   */
  protected void writeLink(String element, String name)
  {
    output.append(indent2 + "<" + element + " href=\"");
    output.append(XmlText.escape(name));
    output.append("\">\r\n");
    output.append(indent3 + "<atom:title>");
    output.append(XmlText.escape(name));
    output.append("</atom:title>\r\n");
    output.append(indent2 + "</" + element + ">\r\n");
  }
  
  protected void initialize(ResultSetContext resultSet)
    throws CatalogException
  {
    // Set first so that later rows skip setup.
    initialized = true;
    DataFields info = resultSet.getInfo();
    // The base starts from rss:link or an empty string, and is replaced by odata:link when that is
    // present.
    baseUri = StringHelper.ifEmpty(info.get("rss:link"), "");
    if ((info != null) && (info.get("odata:link") != null))
    {
      baseUri = info.get("odata:link");
      if (baseUri == null) {
        baseUri = "";
      }
      // Cut the base address right after the ".rsc" part.
      int rscIndex = baseUri.indexOf(".rsc");
      // A value such as a/b.rsc/c is cut to a/b.rsc/; an account name x then gives a/b.rsc/@x/.
      if (rscIndex > -1) {
        baseUri = (baseUri.substring(0, rscIndex + 4) + "/");
      }
      String accountName = AccountNames.getName(RequestContext.current());
      if (!Strings.isNullOrEmpty(accountName)) {
        baseUri = (baseUri + "@" + accountName + "/");
      }
    }
    writeHeader(serviceName);
    writeOutput(resultSet);
  }
  
  @Override
  protected String getContentType(ResultSetContext resultSet)
    throws CatalogException
  {
    // An explicit format wins over the Accept header.
    String format = resultSet.getInfo().get("odata:format");
    if (XmlText.isEmpty(format))
    {
      DataFields headers = resultSet.getSection("_httpheaders");
      String accept = headers.get("Accept");
      if (!XmlText.isEmpty(accept))
      {
        // An Accept header with application/xml or application/atom+xml gives plain XML. Any other
        // header, or none at all, gives the service document type.
        if ((accept.indexOf("application/xml") > -1) || (accept.indexOf("application/atom+xml") > -1)) {
          return "application/xml;charset=utf-8";
        }
        return "application/atomsvc+xml;charset=utf-8";
      }
      return "application/atomsvc+xml;charset=utf-8";
    }
    // Only "xml" or "application/atom+xml", ignoring case, selects plain XML; any other format
    // gives the service document type.
    if ((format.equalsIgnoreCase("xml")) || (format.equalsIgnoreCase("application/atom+xml"))) {
      return "application/xml;charset=utf-8";
    }
    return "application/atomsvc+xml;charset=utf-8";
  }
}
