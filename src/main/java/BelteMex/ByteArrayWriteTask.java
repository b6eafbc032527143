/*
 * Write task that pushes its whole byte array to the sink in one call, skips a null or empty
 * array, and always reports its length as -1.
 */
package BelteMex;

final class ByteArrayWriteTask extends WriteTask {
   private byte[] data;
   private OutputSink sink;

   public ByteArrayWriteTask(byte[] data, OutputSink sink) {
      super(null);
      this.data = data;
      this.sink = sink;
   }

   @Override
   public void run() throws RuntimeException {
      if (this.data != null && this.data.length != 0) {
         this.sink.write(this.data, 0, this.data.length);
      }
   }

   @Override
   public long length() {
      return -1L;
   }
}
