/*
 * Wraps an SshClient and passes itself as the client's event sink. Each SshEvents callback is
 * forwarded to the optional listener and is a no-op when none was given. The constructor applies
 * the default settings while settingDefaults is raised and lowers the flag afterwards. getOption
 * reads one setting through the client's config and converts DatabaseException to
 * UncheckedDatabaseException.
 */
package BelteMex;

public class SshClientWrapper implements SshEvents
{
	private SshClient					client			= null;

	private SshEventListener		listener			= null;
	
	/**
	 * create new instance
	 */
	public SshClientWrapper()
	{
		this(null);
	}

	/**
	 * create new instance
	 * 
	 * @param listener
	 *            The EventListener object
	 */
	public SshClientWrapper(SshEventListener listener)
	{
		this(listener, null);
	}

	/**
	 * create new instance
	 * 
	 * @param listener
	 *            The EventListener object
	 * @param source
	 *            The source object of this event. If it is null, the SshClientWrapper will be the source object.
	 */
	public SshClientWrapper(SshEventListener listener, Object source)
	{
		this.listener = listener;
  	try
  	{
  		// With no source given, the wrapper itself becomes the event source.
  		SshClient sshClient = new SshClient(this, source == null ? this : source);
  		// The client is stored before the setters run, so a DatabaseException from one of them
  		// still leaves a client for the flag reset below.
  		this.client = sshClient;
	    // If a setter throws, the exception is swallowed, and the setters after it are skipped,
	    // leaving their settings at whatever the client had.
	    sshClient.settingDefaults = true;
	    sshClient.setVerbose(false);
	    sshClient.setFileMode("0600");
	    sshClient.setRemotePath("");
	    sshClient.setAuthMode(0);
	    sshClient.setKeepAlive(false);
	    sshClient.setUser("");
	    sshClient.setPassword("");
	    sshClient.setProtocolVersion(2);
	    sshClient.setCompression("none,zlib");
	    sshClient.setCiphers("aes256-ctr,aes192-ctr,aes128-ctr,3des-ctr,aes256-gcm@openssh.com,aes128-gcm@openssh.com,chacha20-poly1305@openssh.com");
	    sshClient.setMacAlgorithms("");
	    sshClient.setHost("");
	    sshClient.setPort(22);
	    sshClient.setPrivateKey("");
	    sshClient.setTimeout(60);
  	} catch (DatabaseException e)
  	{
  	}
  	// The flag is lowered on both the normal path and the swallowed-exception path.
  	this.client.settingDefaults = false;
	}
	
  
	/**
	  Retrieve the value of corresponding option setting.
	
	  @param key the name of option
	  @return the value of corresponding option setting.
	*/
	public String getOption(String key)
	{
  	try
  	{
	    // Wrapping the exception unchecked means callers need no throws clause.
	    return client.config(key);
  	} catch (DatabaseException e)
  	{
  		throw new UncheckedDatabaseException(e);
  	}
	}

	@Override
	public void onResult(int code, String result)
	{
  	// The listener is assigned only in the constructor, so without one every event is discarded.
  	if (listener != null)
  		listener.onResult(code, result);
	}


	@Override
	public void onOutput(String type, int code, String result)
	{
  	if (listener != null)
  		listener.onOutput(type, code, result);
	}

	
	@Override
	public void onError(int code, String errorDescription)
	{
  	if (listener != null)
  		listener.onError(code, errorDescription);
	}

  
	@Override
	public void onFileResult(int code, String result, String filePath, String resultType)
	{
  	if (listener != null)
  		listener.onFileResult(code, result, filePath, resultType);
	}

	@Override
	public void onTransferResult(int code, String result, String filePath, String mimetype, String message)
	{
  	if (listener != null)
  		listener.onTransferResult(code, result, filePath, mimetype, message);
	}

	
	@Override
	public void onCommandResult(int code, String method, String result)
	{
  	if (listener != null)
  		listener.onCommandResult(code, method, result);
	}
	
    @Override
    public void onList(String[] entries)
    {
    	if (listener != null)
      	listener.onList(entries);
    }

	@Override
	public void onPrompt(String user, String instructions, String prompt, String[] response, boolean echo)
	{
  	// The same response array is passed through, so answers the listener writes into it are
  	// visible to the caller.
  	if (listener != null)
  		listener.onPrompt(user, instructions, prompt, response, echo);
	}

	
	@Override
	public void onVerifyHostKey(byte[] key, String host, String from, String to, String algorithm, String fingerprint, boolean[] accept)
	{
  	// The listener receives the caller's own accept array. With no listener, accept keeps the
  	// value the caller set.
  	if (listener != null)
  		listener.onVerifyHostKey(key, host, from, to, algorithm, fingerprint, accept);
	}
	

	@Override
	public void onMessage(String result)
	{
  	if (listener != null)
  		listener.onMessage(result);
	}

    @Override
    public void onListResult(int code, String protocol, String remote, String result, String[] banner)
    {
    	if (listener != null)
        	listener.onListResult(code, protocol, remote, result, banner);
    }

	@Override
	public void onBinaryResult(int code, String method, String host, String resultContentType, long contentLength, int option, byte[] binary)
	{
  	if (listener != null)
  		listener.onBinaryResult(code, method, host, resultContentType, contentLength, option, binary);
	}
}
