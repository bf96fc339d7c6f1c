/*
 * Builds a minimal big-endian TIFF block in a 256-byte buffer. It holds IFD0 with two pointers,
 * one IFD for the original date and one for GPS latitude and longitude, followed by their values.
 * The block is wrapped in a JPEG as an APP1 Exif segment between the start and end markers.
 * Offsets are fixed, so changing an IFD's entry count means moving every offset after it. main
 * writes such a file from the command line.
 */
package gov.elnorel.traffic.pau;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Writes a tiny JPEG (no image data) whose EXIF holds a GPS position and an original date. */
public class ExifJpeg {

    /** date as "yyyy:MM:dd HH:mm:ss"; south and west as negative degrees. */
    public static void write(File file, double lat, double lon, String date) throws Exception {
        ByteBuffer t = ByteBuffer.allocate(256); // TIFF, big-endian
        // 'MM' and 42 mark a big-endian TIFF; IFD0 starts at offset 8.
        t.put(new byte[] {'M', 'M', 0, 42}).putInt(8);
        t.putShort((short) 2); // IFD0 at 8: Exif and GPS pointers
        // Offset 38 follows from 8 + 2 for the count + 2 * 12 for the entries + 4 for the next-IFD
        // link.
        entry(t, 0x8769, 4, 1, 38);
        // Offset 56 is 38 + 2 + 12 + 4 past the one-entry Exif IFD.
        entry(t, 0x8825, 4, 1, 56);
        t.putInt(0);
        t.putShort((short) 1); // Exif IFD at 38: DateTimeOriginal at 128
        // Type 2 is ASCII. A count of 20 fits "yyyy:MM:dd HH:mm:ss" (19 characters) plus its NUL.
        entry(t, 0x9003, 2, 20, 128);
        t.putInt(0);
        t.putShort((short) 4); // GPS IFD at 56: refs inline, values at 160 and 184
        // A two-byte reference fits in the 4-byte value field, so the letter is shifted into the
        // first byte with a NUL after it.
        entry(t, 1, 2, 2, (lat < 0 ? 'S' : 'N') << 24);
        // Type 5 is RATIONAL. Three rationals take 24 bytes, so latitude fills 160 to 184 and
        // longitude 184 to 208.
        entry(t, 2, 5, 3, 160);
        entry(t, 3, 2, 2, (lon < 0 ? 'W' : 'E') << 24);
        entry(t, 4, 5, 3, 184);
        t.putInt(0);
        t.position(128);
        // The date assumes the documented format. A longer string would run into the GPS values at
        // 160.
        t.put((date + "\0").getBytes(StandardCharsets.US_ASCII));
        t.position(160);
        dms(t, Math.abs(lat));
        dms(t, Math.abs(lon));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE1});
        // The APP1 length counts its own 2 bytes, the 6-byte "Exif\0\0" header and the 208 TIFF
        // bytes: 216 in all.
        int len = 2 + 6 + 208;
        out.write(len >> 8);
        out.write(len & 0xFF);
        out.write("Exif\0\0".getBytes(StandardCharsets.US_ASCII));
        // Only the first 208 bytes hold data; the rest of the buffer is not written.
        out.write(t.array(), 0, 208);
        out.write(new byte[] {(byte) 0xFF, (byte) 0xD9});
        Files.write(file.toPath(), out.toByteArray());
    }

    private static void entry(ByteBuffer t, int tag, int type, int count, int value) {
        t.putShort((short) tag).putShort((short) type).putInt(count).putInt(value);
    }

    /** Degrees, minutes and seconds (in 1/10000 s) as three rationals. */
    private static void dms(ByteBuffer t, double deg) {
        // Example: 37.8136 gives 37 degrees, 0.8136 * 60 = 48.816 so 48 minutes, and about 0.816 *
        // 60 * 10000 = 489600 for the seconds numerator.
        int d = (int) deg;
        int m = (int) ((deg - d) * 60);
        long s = Math.round(((deg - d) * 60 - m) * 60 * 10000);
        t.putInt(d).putInt(1).putInt(m).putInt(1).putInt((int) s).putInt(10000);
    }

    public static void main(String[] args) throws Exception {
        write(new File(args[0]), Double.parseDouble(args[1]), Double.parseDouble(args[2]), args[3]);
    }
}
