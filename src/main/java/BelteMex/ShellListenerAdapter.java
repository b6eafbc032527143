/*
 * Bridges events from an owned ShellComponent to an optional ShellEventListener, forwarding each
 * callback unchanged when a listener is set and dropping it otherwise. The constructor builds the
 * component with this adapter as its events object, then sets empty address and directory
 * defaults.
 */
package BelteMex;

public class ShellListenerAdapter implements ShellEvents {
   private ShellComponent session = null;
   private ShellEventListener listener = null;

   public ShellListenerAdapter() {
      this(null);
   }

   public ShellListenerAdapter(ShellEventListener listener) {
      this(listener, null);
   }

   public ShellListenerAdapter(ShellEventListener listener, Object owner) {
      this.listener = listener;

      // Defaults are applied while the component is flagged as initializing
      try {
         this.session = new ShellComponent(this, owner == null ? this : owner);
         this.session.initializing = true;
         this.session.setEnabled(false);
         this.session.setAddress("");
         this.session.setDirectory("");
      } catch (ComponentException e) {
      }

      // Cleared even when a setter failed, since the exception is swallowed above.
      this.session.initializing = false;
   }

   /**
    * Rethrows the checked ComponentException unchecked.
    */
   public String getString(String name) {
      try {
         return this.session.config(name);
      } catch (ComponentException e) {
         throw new UncheckedComponentException(e);
      }
   }

   @Override
   public void onConfirm(int code, boolean[] accept) {
      // accept is shared with the caller, so the listener's writes to it are what the component
      // reads back.
      if (this.listener != null) {
         this.listener.onConfirm(code, accept);
      }
   }

   @Override
   public void onStatus(int code) {
      if (this.listener != null) {
         this.listener.onStatus(code);
      }
   }

   @Override
   public void onRequest(String name, int code, int flags, String value, boolean[] accept) {
      if (this.listener != null) {
         this.listener.onRequest(name, code, flags, value, accept);
      }
   }

   @Override
   public void onList(String[] entries, boolean[] accept) {
      // Same shared-array convention: the listener answers through accept.
      if (this.listener != null) {
         this.listener.onList(entries, accept);
      }
   }

   @Override
   public void onData(byte[] data, String name, long offset, int length) {
      if (this.listener != null) {
         this.listener.onData(data, name, offset, length);
      }
   }
}
