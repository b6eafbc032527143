/*
 * Exposes AS4 server options as named properties and relays component events to a listener.
 * handleProperty matches the request name against eight options. A get returns the value as text,
 * a set stores the parsed value and returns "", and any other name is passed to the base class.
 * The listener is the user session object, but only when that object implements As4ServerListener.
 * Header and part events always reach the base class as well, while error and validation events go
 * only to the listener.
 */
package BelteMex;

public class As4ServerSettings extends ComponentBase
{
    private boolean usePrintWriter = true;
    private String responseFile = "";
    private boolean responseToString = false;
    private String responseHeaders = "";
    private String responseBody = "";
    private String requestFile = "";
    private boolean updateOriginalSoapMessage = false;
    private boolean pendingUpdate = false;
    private int responseCode = 0;
    private As4ServerListener listener = null;

    public As4ServerSettings(Object userSession, Object owner)
    {
        // The component is registered under the fixed name "AS4Server".
        super("AS4Server", userSession, owner);
        if (userSession instanceof As4ServerListener)
        {
            listener = (As4ServerListener)userSession;
        }
    }

    @Override
    protected String handleProperty(PropertyRequest request) throws DatabaseException
    {
        if (request.hasName("UsePrintWriter"))
        {
            if (request.isGet())
            {
                // Concatenation turns the flag into "true" or "false".
                return "" + usePrintWriter;
            }
            usePrintWriter = request.getBoolean();
        }
        else if (request.hasName("responseToFile"))
        {
            if (request.isGet())
            {
                return "" + responseFile;
            }
            responseFile = request.getString();
        }
        else if (request.hasName("responseToString"))
        {
            if (request.isGet())
            {
                return "" + responseToString;
            }
            responseToString = request.getBoolean();
            // Setting the flag to true also switches the output mode to 2. Setting it back to
            // false leaves the mode unchanged.
            if (responseToString)
                setOutputMode(2);
        }
        else if (request.hasName("responseHeaders"))
        {
            if (request.isGet())
            {
                return "" + responseHeaders;
            }
            responseHeaders = request.getString();
        }
        else if (request.hasName("responseBody"))
        {
            if (request.isGet())
            {
                return "" + responseBody;
            }
            responseBody = request.getString();
        }
        else if (request.hasName("RequestFile"))
        {
            if (request.isGet())
            {
                return "" + requestFile;
            }
            requestFile = request.getString();
        }
        else if (request.hasName("updateOriginalSoapMessage"))
        {
            if (request.isGet())
            {
                return "" + updateOriginalSoapMessage;
            }
            updateOriginalSoapMessage = request.getBoolean();
        }
        else if (request.hasName("responseCode"))
        {
            if (request.isGet())
            {
                return "" + responseCode;
            }
            responseCode = request.getInt();
        }
        else
        {
            return super.handleProperty(request);
        }
        // Every set branch falls through to here and returns an empty string.
        return "";
    }

    @Override
    protected void resetState()
    {
        // The base state is reset first, then the request and response data are cleared.
        super.resetState();
        requestData = "";
        responseData = "";
    }

    @Override
    public void fireHeader(String name, String value)
    {
        // Headers go to the base class before the listener, whereas the part events below notify
        // the listener first.
        super.fireHeader(name, value);
        if (listener != null)
        {
            listener.onHeader(name, value);
        }
    }

    @Override
    public void firePartText(String arguments, String output, String path, String content)
    {
        if (listener != null)
        {
            listener.onPartText(arguments, output, path, content);
        }
        super.firePartText(arguments, output, path, content);
    }

    @Override
    public void firePartData(String arguments, String output, String path, byte[] content)
    {
        if (listener != null)
        {
            listener.onPartData(arguments, output, path, content);
        }
        super.firePartData(arguments, output, path, content);
    }

    @Override
    public void fireError(int code, String message)
    {
        // The error is not passed to the base class, so with no listener it is dropped.
        if (listener != null)
        {
            listener.onError(code, message);
        }
    }

    @Override
    public void fireValidation(String arguments, String[] output, String path, boolean[] content)
    {
        // As with errors, validation goes only to the listener.
        if (listener != null)
        {
            listener.onValidation(arguments, output, path, content);
        }
    }

    public void setServerName(String name)
    {
        applyServerName(name);
    }

} // class As4ServerSettings
