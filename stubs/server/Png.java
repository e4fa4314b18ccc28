/*
 * Part of the replacement for the app's API server, which cannot be had here (stubs/server).
 * Png makes the placeholder images the data names: one solid colour each, no files needed.
 * A name like "comic101_cover_3366cc_90x120.png" gives a 90x120 image of #3366cc; without a
 * colour the colour comes from the name, without a size it is 32x32. Size markers _m/_b/_s and
 * query strings do not change the picture.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Png {
    private static final Pattern COLOUR = Pattern.compile("_([0-9a-fA-F]{6})(?=[_.])");
    private static final Pattern SIZE = Pattern.compile("_(\\d{1,4})x(\\d{1,4})(?=[_.])");

    static byte[] named(String name) {
        Matcher c = COLOUR.matcher(name), s = SIZE.matcher(name);
        int rgb = c.find() ? Integer.parseInt(c.group(1), 16) : (name.replaceAll("_[mbs]\\.", ".").hashCode() & 0x7f7f7f) + 0x404040;
        int w = 32, h = 32;
        if (s.find()) {
            w = Math.max(1, Integer.parseInt(s.group(1)));
            h = Math.max(1, Integer.parseInt(s.group(2)));
        }
        return solid(w, h, rgb);
    }

    static byte[] solid(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + 3 * w];  // filter byte 0, then RGB
                for (int x = 0; x < w; x++) {
                    row[1 + 3 * x] = (byte) (rgb >> 16);
                    row[2 + 3 * x] = (byte) (rgb >> 8);
                    row[3 + 3 * x] = (byte) rgb;
                }
                for (int y = 0; y < h; y++) z.write(row);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[]{8, 2, 0, 0, 0});  // 8-bit RGB, no interlace
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
