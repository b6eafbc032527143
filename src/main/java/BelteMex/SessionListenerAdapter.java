/*
 * Bridges events from an owned SessionComponent to an optional ComponentEventListener, and seeds
 * that component with defaults when constructed. The component receives this adapter as its events
 * object. Each on* method passes its arguments unchanged to the listener when one is set and drops
 * the event otherwise. getString reads configuration from the same component.
 */
package BelteMex;

public class SessionListenerAdapter implements ComponentEvents {
   private SessionComponent session = null;
   private ComponentEventListener listener = null;

   public SessionListenerAdapter() {
      this(null);
   }

   public SessionListenerAdapter(ComponentEventListener listener) {
      this(listener, null);
   }

   /**
    * A null owner is replaced by this adapter itself before the component is built.
    */
   public SessionListenerAdapter(ComponentEventListener listener, Object owner) {
      this.listener = listener;

      // Defaults are applied while the component is flagged as initializing
      try {
         this.session = new SessionComponent(this, owner == null ? this : owner);
         this.session.initializing = true;
         // The component starts disabled, non-strict and non-verbose, with mode and level at zero.
         this.session.setEnabled(false);
         this.session.setMode(0);
         this.session.setStrict(false);
         this.session.setLevel(0);
         this.session.setVerbose(false);
      } catch (ComponentException e) {
      }
      // Cleared even if a setter threw, because the catch above swallows ComponentException;
      // setters after a failing one never run.
      this.session.initializing = false;
   }

   /**
    * Rethrows a checked ComponentException as UncheckedComponentException, so callers need not
    * declare it.
    */
   public String getString(String name) {
      try {
         return this.session.config(name);
      } catch (ComponentException e) {
         throw new UncheckedComponentException(e);
      }
   }

   @Override
   public void onFlag(String name, boolean value) {
      // Every forwarder below repeats this guard, so with no listener each event is silently
      // dropped.
      if (this.listener != null) {
         this.listener.onFlag(name, value);
      }
   }

   @Override
   public void onConfirm(String name, boolean[] accept) {
      // accept is the caller's own array, so whatever the listener writes into it reaches the
      // component; with no listener it keeps its incoming value.
      if (this.listener != null) {
         this.listener.onConfirm(name, accept);
      }
   }

   @Override
   public void onStatus(String name, int code, String description) {
      if (this.listener != null) {
         this.listener.onStatus(name, code, description);
      }
   }

   @Override
   public void onStatusConfirm(String name, int code, boolean[] accept) {
      // Same out-array convention as onConfirm.
      if (this.listener != null) {
         this.listener.onStatusConfirm(name, code, accept);
      }
   }

   @Override
   public void onError(String name, int code, String description) {
      if (this.listener != null) {
         this.listener.onError(name, code, description);
      }
   }

   @Override
   public void onMessage(String message) {
      if (this.listener != null) {
         this.listener.onMessage(message);
      }
   }

   @Override
   public void onWarning(String name, int code, String description) {
      if (this.listener != null) {
         this.listener.onWarning(name, code, description);
      }
   }

   @Override
   public void onLog(String name, int level, String message, String type) {
      if (this.listener != null) {
         this.listener.onLog(name, level, message, type);
      }
   }

   @Override
   public void onServerAuthentication(String name, byte[] key, String fingerprint, String algorithm, String status, boolean[] accept) {
      if (this.listener != null) {
         // accept again returns the listener's decision through the shared array.
         this.listener.onServerAuthentication(name, key, fingerprint, algorithm, status, accept);
      }
   }

   @Override
   public void onPrompt(String name, String instructions, String prompt, int[] flags, String[] prompts, String[] responses, String[] defaults) {
      if (this.listener != null) {
         // responses is the array a listener writes its answers into; each array is handed over as
         // the same object, not a copy.
         this.listener.onPrompt(name, instructions, prompt, flags, prompts, responses, defaults);
      }
   }

   @Override
   public void onProperty(String name, String value) {
      if (this.listener != null) {
         this.listener.onProperty(name, value);
      }
   }

   @Override
   public void onNotice(String message) {
      if (this.listener != null) {
         this.listener.onNotice(message);
      }
   }

   @Override
   public void onData(String name, long offset, byte[] data) {
      if (this.listener != null) {
         this.listener.onData(name, offset, data);
      }
   }
}
