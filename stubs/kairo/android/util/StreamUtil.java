// Stand-in for the maker's framework (kairo.android), which is served nowhere: big-endian
// reads and writes of the save data, as java.io.DataInputStream and DataOutputStream do them.
package kairo.android.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtil {
   public static short readShort(InputStream in) throws IOException {
      return new DataInputStream(in).readShort();
   }

   public static int readInt(InputStream in) throws IOException {
      return new DataInputStream(in).readInt();
   }

   public static boolean readBoolean(InputStream in) throws IOException {
      return new DataInputStream(in).readBoolean();
   }

   public static byte readByte(InputStream in) throws IOException {
      return new DataInputStream(in).readByte();
   }

   public static void writeShort(OutputStream out, short value) throws IOException {
      new DataOutputStream(out).writeShort(value);
   }

   public static void writeInt(OutputStream out, int value) throws IOException {
      new DataOutputStream(out).writeInt(value);
   }

   public static void writeBoolean(OutputStream out, boolean value) throws IOException {
      new DataOutputStream(out).writeBoolean(value);
   }

   public static void writeByte(OutputStream out, byte value) throws IOException {
      new DataOutputStream(out).writeByte(value);
   }

   public static void write(OutputStream out, short value) throws IOException {
      writeShort(out, value);
   }

   public static void write(OutputStream out, int value) throws IOException {
      writeInt(out, value);
   }

   public static void write(OutputStream out, boolean value) throws IOException {
      writeBoolean(out, value);
   }
}
