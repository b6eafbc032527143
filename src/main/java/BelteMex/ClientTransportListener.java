/*
 * Bridges events from an owned SshClient to an optional SshClientEventListener, and seeds that
 * client with SSH connection defaults when constructed. The constructor hands this adapter to the
 * client as its events object, so the client's callbacks arrive in the on* methods. Each of those
 * passes its arguments unchanged to the listener when one was given and drops the event otherwise.
 * getString reads a configuration value back from the same client, so both events and lookups
 * depend on the session field set during construction.
 */
package BelteMex;

public class ClientTransportListener implements SshClientEvents {
   /**
    * Set once by the three-argument constructor, which the other two constructors reach by
    * chaining.
    */
   private SshClient session = null;
   private SshClientEventListener listener = null;

   /**
    * Chains down with no listener, so every event this adapter receives is discarded.
    */
   public ClientTransportListener() {
      this(null);
   }

   public ClientTransportListener(SshClientEventListener listener) {
      this(listener, null);
   }

   /**
    * A null owner is replaced by this adapter itself before it reaches the client.
    */
   public ClientTransportListener(SshClientEventListener listener, Object owner) {
      this.listener = listener;

      // Defaults are applied while the client is flagged as initializing
      try {
         // Passing this adapter as the events object is what routes the client's callbacks into
         // the forwarders below.
         this.session = new SshClient(this, owner == null ? this : owner);
         this.session.initializing = true;
         // The client starts disabled.
         this.session.setEnabled(false);
         this.session.setLevel(0);
         this.session.setProtocolVersion(2);
         // Each algorithm setter takes one comma-separated string of standard SSH algorithm names;
         // compression lists none before zlib.
         this.session.setCompressionAlgorithms("none,zlib");
         this.session.setEncryptionAlgorithms("aes256-ctr,aes192-ctr,aes128-ctr,3des-ctr,aes256-gcm@openssh.com,aes128-gcm@openssh.com,chacha20-poly1305@openssh.com");
         this.session.setAlgorithmPreferences("");
         this.session.setKeyExchangeAlgorithms("curve25519-sha256,curve25519-sha256@libssh.org,diffie-hellman-group-exchange-sha256,diffie-hellman-group14-sha256,diffie-hellman-group16-sha512,diffie-hellman-group18-sha512,ecdh-sha2-nistp256,ecdh-sha2-nistp384,ecdh-sha2-nistp521,diffie-hellman-group-exchange-sha1,diffie-hellman-group14-sha1,diffie-hellman-group1-sha1,gss-group14-sha256,gss-group16-sha512,gss-nistp256-sha256,gss-curve25519-sha256,gss-group14-sha1,gss-gex-sha1");
         this.session.setMacAlgorithms("hmac-sha2-256,hmac-sha2-512,hmac-sha1,hmac-md5,hmac-ripemd160,hmac-sha1-96,hmac-md5-96,hmac-sha2-256-96,hmac-sha2-512-96,hmac-ripemd160-96,hmac-sha2-256-etm@openssh.com,hmac-sha2-512-etm@openssh.com,hmac-sha2-256-96-etm@openssh.com,hmac-sha2-512-96-etm@openssh.com,umac-64@openssh.com,umac-64-etm@openssh.com,umac-128@openssh.com,umac-128-etm@openssh.com");
         // Host and user start empty and the port at 22, the standard SSH port, so a caller must
         // set the real endpoint.
         this.session.setHost("");
         this.session.setPort(22);
         this.session.setHostKeyAlgorithms("ssh-ed25519,ecdsa-sha2-nistp256,ecdsa-sha2-nistp384,ecdsa-sha2-nistp521,rsa-sha2-256,rsa-sha2-512,ssh-rsa,ssh-ed448,ssh-dss,x509v3-sign-rsa,x509v3-sign-dss");
         this.session.setUser("");
         // The unit of this timeout is not set here.
         this.session.setTimeout(60);
      } catch (ComponentException e) {
      }

      // Runs even when a setter threw, because the catch above swallows ComponentException; any
      // setter after the failing one is skipped and keeps whatever value the client had.
      this.session.initializing = false;
   }

   /**
    * Looks a configuration value up by name on the client and rethrows a checked
    * ComponentException as UncheckedComponentException, so callers need not declare it.
    */
   public String getString(String name) {
      try {
         return this.session.config(name);
      } catch (ComponentException e) {
         throw new UncheckedComponentException(e);
      }
   }

   @Override
   public void onConnected(int code, String description) {
      // Every forwarder in this class repeats this guard: with no listener the event is dropped
      // and the client gets nothing back.
      if (this.listener != null) {
         this.listener.onConnected(code, description);
      }
   }

   @Override
   public void onConnectionStatus(String event, int code, String description) {
      if (this.listener != null) {
         this.listener.onConnectionStatus(event, code, description);
      }
   }

   @Override
   public void onDisconnected(int code, String description) {
      if (this.listener != null) {
         this.listener.onDisconnected(code, description);
      }
   }

   @Override
   public void onError(int code, String description) {
      if (this.listener != null) {
         this.listener.onError(code, description);
      }
   }

   @Override
   public void onLog(int level, String message, String type) {
      if (this.listener != null) {
         this.listener.onLog(level, message, type);
      }
   }

   @Override
   public void onMessage(String message) {
      if (this.listener != null) {
         this.listener.onMessage(message);
      }
   }

   @Override
   public void onData(String name, byte[] data, boolean last) {
      if (this.listener != null) {
         this.listener.onData(name, data, last);
      }
   }

   @Override
   public void onNotice(String message) {
      if (this.listener != null) {
         this.listener.onNotice(message);
      }
   }

   @Override
   public void onInfo(String message) {
      if (this.listener != null) {
         this.listener.onInfo(message);
      }
   }

   /**
    * accept is the caller's own array, not a copy, so whatever the listener writes into it is what
    * the client reads afterwards; with no listener it keeps its incoming value.
    */
   @Override
   public void onServerAuthentication(String name, String algorithm, byte[] key, boolean[] accept) {
      if (this.listener != null) {
         this.listener.onServerAuthentication(name, algorithm, key, accept);
      }
   }

   @Override
   public void onStatusText(String message) {
      if (this.listener != null) {
         this.listener.onStatusText(message);
      }
   }

   /**
    * Same out-array convention as onServerAuthentication: the listener answers through accept.
    */
   @Override
   public void onHostKeyCheck(String name, String algorithm, byte[] key, boolean[] accept) {
      if (this.listener != null) {
         this.listener.onHostKeyCheck(name, algorithm, key, accept);
      }
   }

   @Override
   public void onKeyData(String name, String algorithm, byte[] key) {
      if (this.listener != null) {
         this.listener.onKeyData(name, algorithm, key);
      }
   }

   @Override
   public void onLines(String[] lines) {
      if (this.listener != null) {
         this.listener.onLines(lines);
      }
   }

   /**
    * response is the array the listener writes its answer into; echo is passed through untouched.
    */
   @Override
   public void onPrompt(String name, String instructions, String prompt, String[] response, boolean echo) {
      if (this.listener != null) {
         this.listener.onPrompt(name, instructions, prompt, response, echo);
      }
   }

   /**
    * accept again carries the listener's decision back to the caller through the shared array.
    */
   @Override
   public void onCertificate(byte[] certificate, String subject, String issuer, String fingerprint, String algorithm, String status, boolean[] accept) {
      if (this.listener != null) {
         this.listener.onCertificate(certificate, subject, issuer, fingerprint, algorithm, status, accept);
      }
   }

   @Override
   public void onWarning(String message) {
      if (this.listener != null) {
         this.listener.onWarning(message);
      }
   }
}
