package BelteMex;

/**
  Reads JSON data and reports the parse events to a listener.
*/
public class JsonStreamReader implements JsonParseEvents
{
	private JsonStreamParser nativeParser = null;

	private JsonStreamListener listener = null;
  
  /**
    create new instance
  */
  public JsonStreamReader()
  {
  	this(null);
  }
  
  /**
    create new instance
    <p>@param listener  [in] The listener of the event that occur during parse
                 the JSON data</p>
  */
  public JsonStreamReader(JsonStreamListener listener)
  {
  	this(listener, null);
  }
  
  /**
    create new instance
    <p>@param listener  [in] The listener of the event that occur during parse
                 the JSON data</p>
    <p>@param source       [in] The source object of the event that occur
                 during parse the JSON data</p>
  */
  public JsonStreamReader(JsonStreamListener listener, Object source)
  {
  	this.listener = listener;
  	try
  	{
	    nativeParser = new JsonStreamParser(this, source == null ? this : source);
	    nativeParser.settingDefaults = true;
	    nativeParser.setVerbose(false);
	    nativeParser.setStrict(true);
	    nativeParser.setPrefix("");
	    nativeParser.setSuffix("");
	    nativeParser.setRootPath("");
	    nativeParser.setDateFormat("");
	    nativeParser.setTrimValues(false);
	    nativeParser.setLenient(true);
	    nativeParser.setTimeFormat("");
	    nativeParser.setTimestampFormat("");
	    nativeParser.setEncoding("");
	    nativeParser.setNullString("");
  	} catch (DatabaseException e)
  	{}
    nativeParser.settingDefaults = false;
  }
  
  /**
    set the listener of the event that occur during parse the JSON data.
    <p>@param listener   [in] The listener of the event</p>
  */
  public void setListener(JsonStreamListener listener)
  {
    this.listener = listener;
  }

  /**
    Set strict mode.

    @param isStrict [in] Is strict mode.
  */
  public void setStrict(boolean isStrict)
  {
  	try
  	{
	    nativeParser.setStrict(isStrict);
	    return;
  	} catch (DatabaseException e)
  	{
  		throw new UncheckedDatabaseException(e);
  	}
  }
  
  /**
    Set the start string of the JSON data.

    <p>@param newValue  [in] The new prefix string of the JSON</p>
  */
  public void setPrefix(String newValue)
  {
  	try
  	{
	    nativeParser.setPrefix(newValue);
	    return;
  	} catch (DatabaseException e)
  	{
  		throw new UncheckedDatabaseException(e);
  	}
  }
  
  /**
    Set the end string of the JSON data.
    
    <p>@param newValue  [in] The new suffix string of the JSON</p>
  */
  public void setSuffix(String newValue)
  {
  	try
  	{
	    nativeParser.setSuffix(newValue);
	    return;
  	} catch (DatabaseException e)
  	{
  		throw new UncheckedDatabaseException(e);
  	}
  }
  
  /**
    Set lenient mode.
    
    <p>@param isLenient [in] Is lenient mode.</p>
  */
  public void setLenient(boolean isLenient)
  {
  	try
  	{
	    nativeParser.setLenient(isLenient);
	    return;
  	} catch (DatabaseException e)
  	{
  		throw new UncheckedDatabaseException(e);
  	}
  }
  
  /**
    Get the number of parsed value.
    
    <p>@return The number of parsed value</p>
  */
  public int getSize()
  {
    return nativeParser.getTokens().size();
  }

  /**
    Get a type of specified value unit was parsed.

    <p>@param index [in] The value unit index of JSON data</p>
    <p>@return A type of specified value unit was parsed</p>
  */
  public int getValueType(int index)
  {
    return nativeParser.getTokens().get(index).getType();
  }

  /**
    Get the name of specified value unit was parsed.

    <p>@param index [in] The value unit index of JSON data</p>
    <p>@return The name of specified value unit was parsed</p>
  */
  public String getNameAt(int index)
  {
    return nativeParser.getTokens().get(index).getName();
  }

  /**
    Get a literal value of specified value unit was parsed.

    <p>@param index [in] The value unit index of JSON data</p>
    <p>@return A literal value of specified value unit was parsed</p>
  */
  public String getValueAt(int index)
  {
    return nativeParser.getTokens().get(index).getValue();
  }
  
  /**
    Get the current key.
    
    @return The current key
  */
  public String getCurrentName()
  {
  	return nativeParser.getCurrentName();
  }
  
  /**
    Get the type code of the current element, as named by getTypeName().
    
    @return The type code of the current element
  */
  public int getCurrentType()
  {
  	return nativeParser.getCurrentType();
  }
  
  /**
    Get the type name of the current element value.
    
    @return The type of the current element value
    <dl>
    <dt>0</dt>
    <dd>OBJECT</dd>
    <dt>1</dt>
    <dd>ARRAY</dd>
    <dt>2</dt>
    <dd>STRING</dd>
    <dt>3</dt>
    <dd>NUMBER</dd>
    <dt>4</dt>
    <dd>BOOL</dd>
    <dt>5</dt>
    <dd>NULL</dd>
    </dl>
  */
  public String getTypeName()
  {
  	try
  	{
  	int type = getCurrentType();
  	switch (type)
  	{
  	case 0:
  		return "OBJECT";
  	case 1:
  		return "ARRAY";
  	case 2:
  		return "STRING";
  	case 3:
  		return "NUMBER";
  	case 4:
  		return "BOOL";
  	case 5:
  		return "NULL";
		default:
			throw new DatabaseException("The Enum value '" + type + "' is invalid.");
  	}
  	} catch (DatabaseException e)
  	{
  		throw new UncheckedDatabaseException(e);
  	}
  }
  
  /**
    Get the value of  the current element.
    
    @return The value of the current element
  */
  public String getStringValue()
  {
  	return nativeParser.getStringValue();
  }
  
  /**
    Get the location of the current element in the object.
    
    @return The location of the current element
  */
  public String getLocation()
  {
  	return nativeParser.getLocation();
  }
  
  /**
    Set encoding of JSON stream.
    
    <p>@param encoding  [in]The encoding of JSON stream.</p>
  */
  public void setEncoding(String encoding)
  {
  	try
  	{
	    nativeParser.setEncoding(encoding);
	    return;
  	} catch (DatabaseException e)
  	{
  		throw new UncheckedDatabaseException(e);
  	}
  }
  
  /**
    Get the JSON string for the current element only.
    
    @return The JSON string for the current element
  */
  public String getRawText()
  {
  	return nativeParser.getRawText();
  }
  
  /**
    Get the path for the current element in the JSON string.
    
    @return The path for the current element
  */
  public String getPath()
  {
  	return nativeParser.getPath();
  }
  
  /**
    Write characters into JSON stream.

    <p>@param chars  [in] The characters.</p>
    <p>@param offset  [in] The offset of characters to write.</p>
    <p>@param length  [in] The length of characters to write.</p>
  */
  public void writeChars(char[] chars, int offset, int length)
  {
  	try
  	{
	    nativeParser.write(chars, offset, length);
	    return;
  	} catch (DatabaseException e)
  	{
  		throw new UncheckedDatabaseException(e);
  	}
  }
  
  /**
    Get a value of specified path.

    <p>@param path [in] The path to find the value. </p>

    @return A value of specified path
  */
  public String getStringAt(String path)
  {
  	try
  	{
	    return nativeParser.config(path);
  	} catch (DatabaseException e)
  	{
  		throw new UncheckedDatabaseException(e);
  	}
  }

  
  /**
    Get the integer value at the given index.
    <p>@param index [in] The index to find the integer value.</p>

    @return The integer value.
  */
  public int getIntAt(int index)
  {
  	try
  	{
	    return nativeParser.getIntAt(index);
  	} catch (DatabaseException e)
  	{
  		throw new UncheckedDatabaseException(e);
  	}
  }

  
  /**
    Get the value at the given index.
    <p>@param index [in] The index to find the value.</p>

    @return The value.
  */
  public String getStringIndexAt(int index)
  {
  	try
  	{
	    return nativeParser.getStringAt(index);
  	} catch (DatabaseException e)
  	{
  		throw new UncheckedDatabaseException(e);
  	}
  }

	
  
  /**
    Get the integer value of the current element.

	<p>@return The integer value.</p>
  */
  public int getIntValue()
  {
  	try
  	{
	    return nativeParser.getIntValue();
  	} catch (DatabaseException e)
  	{
  		throw new UncheckedDatabaseException(e);
  	}
  }
  
	/**
	  Checks if object contains the given name
	  
    @param name The name
    
	  @return true if the object contain given name
	*/
	public boolean hasKey(String name)
	{
  	try
  	{
	    return nativeParser.hasKey(name);
  	} catch (DatabaseException e)
  	{
  		throw new UncheckedDatabaseException(e);
  	}
	}
	
	/**
	  End object reading
	*/
	public void finishObject()
	{
  	try
  	{
	    nativeParser.finishObject();
	    return;
  	} catch (DatabaseException e)
  	{
  		throw new UncheckedDatabaseException(e);
  	}
	}
	
	/**
	  End array reading
	*/
	public void finishArray()
	{
  	try
  	{
	    nativeParser.finishArray();
	    return;
	  } catch (DatabaseException e)
	  {
	  	throw new UncheckedDatabaseException(e);
	  }
	}


	/**
	  Returns if specified name was defined
	
	  @param name the name
	
	  @return true if the given name is defined
	*/
	public boolean isNameDefined(String name)
	{
  	try
  	{
  		return nativeParser.isNameDefined(name);
  	} catch (DatabaseException e)
  	{
  		throw new UncheckedDatabaseException(e);
  	}
	}
	
  /**
    Close this reader.
  */
  public void close()
  {
  	try
  	{
	    if(nativeParser != null)
	      nativeParser.close();
	    return;
  	} catch (DatabaseException e)
  	{
  		throw new UncheckedDatabaseException(e);
  	}
  }

	
  @Override
  public void onStartElement(String name)
  {
  	if (listener != null)
  		listener.onStartElement(name);
  }

  @Override
  public void onEndDocument()
  {
  	if (listener != null)
  		listener.onEndDocument();
  }
  
  @Override
  public void onEndElement(String type)
  {
  	if (listener != null)
  		listener.onEndElement(type);
  }

	@Override
	public void onError(int code, String message)
	{
  	if (listener != null)
  		listener.onError(code, message);
	}
	
	@Override
	public void onCharacters(String text)
	{
  	if (listener != null)
  		listener.onCharacters(text);
	}

	@Override
	public void onIgnorableWhitespace(String text)
	{
  	if (listener != null)
  		listener.onIgnorableWhitespace(text);
	}
	
  @Override
  public void onStartDocument()
  {
  	if (listener != null)
  		listener.onStartDocument();
  }

	@Override
	public void onWarning(String message)
	{
  	if (listener != null)
  		listener.onWarning(message);
	}
}
