package BelteMex;

public class SshClientWrapper implements SshEvents
{
	private SshClient					nativeProxy			= null;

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
  		SshClient sshClient = new SshClient(SshClientWrapper.this, source == null ? SshClientWrapper.this : source);
  		this.nativeProxy = sshClient;
	    sshClient.settingDefaults = true;
	    sshClient.setVerbose(false);
	    sshClient.setFileMode("0600");
	    sshClient.setRemotePath("");
	    sshClient.setAuthMode(0);
	    sshClient.setKeepAlive(false);
	    sshClient.setUser("");
	    sshClient.setPassword("");
	    sshClient.setProtocolVersion(2);
	    ((SshSessionBase) sshClient).setCompression("none,zlib");
	    ((SshSessionBase) sshClient).setCiphers("aes256-ctr,aes192-ctr,aes128-ctr,3des-ctr,aes256-gcm@openssh.com,aes128-gcm@openssh.com,chacha20-poly1305@openssh.com");
	    ((SshSessionBase) sshClient).setMacAlgorithms("");
	    sshClient.setHost("");
	    sshClient.setPort(22);
	    sshClient.setPrivateKey("");
	    sshClient.setTimeout(60);
  	} catch (DatabaseException e)
  	{
  	}
  	this.nativeProxy.settingDefaults = false;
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
	    return nativeProxy.config(key);
  	} catch (DatabaseException e)
  	{
  		throw new UncheckedDatabaseException(e);
  	}
	}

	@Override
	public void onResult(int returncode, String result)
	{
  	if (listener != null)
  		listener.onResult(returncode, result);
	}


	@Override
	public void onOutput(String outType, int returncode, String result)
	{
  	if (listener != null)
  		listener.onOutput(outType, returncode, result);
	}

	
	@Override
	public void onError(int returncode, String errorDescription)
	{
  	if (listener != null)
  		listener.onError(returncode, errorDescription);
	}

  
	@Override
	public void onFileResult(int returncode, String result, String filePath, String resultType)
	{
  	if (listener != null)
  		listener.onFileResult(returncode, result, filePath, resultType);
	}

	@Override
	public void onTransferResult(int returncode, String result, String filePath, String mimetype, String message)
	{
  	if (listener != null)
  		listener.onTransferResult(returncode, result, filePath, mimetype, message);
	}

	
	@Override
	public void onCommandResult(int returncode, String method, String result)
	{
  	if (listener != null)
  		listener.onCommandResult(returncode, method, result);
	}
	
    @Override
    public void onList(String[] userList)
    {
    	if (listener != null)
      	listener.onList(userList);
    }

	@Override
	public void onPrompt(String userPass, String filepath, String file, String[] version, boolean registed)
	{
  	if (listener != null)
  		listener.onPrompt(userPass, filepath, file, version, registed);
	}

	
	@Override
	public void onVerifyHostKey(byte[] message, String siteId, String from, String to, String encrypt, String pid, boolean[] isSSL)
	{
  	if (listener != null)
  		listener.onVerifyHostKey(message, siteId, from, to, encrypt, pid, isSSL);
	}
	

	@Override
	public void onMessage(String result)
	{
  	if (listener != null)
  		listener.onMessage(result);
	}

    @Override
    public void onListResult(int returncode, String protocol, String remote, String includeResult, String[] banner)
    {
    	if (listener != null)
        	listener.onListResult(returncode, protocol, remote, includeResult, banner);
    }

	@Override
	public void onBinaryResult(int returncode, String method, String host, String resultContentType, long contentLength, int option, byte[] binary)
	{
  	if (listener != null)
  		listener.onBinaryResult(returncode, method, host, resultContentType, contentLength, option, binary);
	}
}
