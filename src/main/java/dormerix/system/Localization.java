package dormerix.system;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Localized strings, read from a plain text resource of KEY=text lines.
 */
public final class Localization {

    /** Index of the current language */
    public static int languageId = 0;

    /** Texts by key */
    private Hashtable texts = new Hashtable();

    /**
     * Reads the strings from a resource in the jar.
     * @param path Resource path of a UTF-8 file of KEY=text lines
     * @throws IOException If the resource cannot be read
     */
    public Localization(String path) throws IOException {
        // getResourceAsStream gives null for a missing resource. That is turned into an
        // IOException so startApp can refuse to start.
        InputStream input = getClass().getResourceAsStream(path);
        if (input == null) {
            throw new IOException("No strings at " + path);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The stream is read byte by byte into memory, since its length is not known beforehand.
        for (int b = input.read(); b >= 0; b = input.read()) {
            bytes.write(b);
        }
        input.close();
        // The text is decoded as a whole, so multi-byte UTF-8 characters are never split.
        String content = new String(bytes.toByteArray(), "UTF-8");

        int start = 0;
        while (start < content.length()) {
            int end = content.indexOf('\n', start);
            if (end < 0) {
                end = content.length();
            }
            // trim also drops the carriage return of CRLF line ends.
            String line = content.substring(start, end).trim();
            int separator = line.indexOf('=');
            // Lines with no '=', or with '=' first, are skipped. A later duplicate key replaces
            // the earlier one. The text keeps everything after the first '=', so "A=b=c" maps A to
            // "b=c".
            if (separator > 0) {
                texts.put(line.substring(0, separator), line.substring(separator + 1));
            }
            start = end + 1;
        }
    }

    /**
     * Looks up a string.
     * @param languageId Not used; the strings file holds one language
     * @param key String key, such as TID_ACHI_NAME_0
     * @return The text, or null if the key is unknown
     */
    public String getString(int languageId, String key) {
        return (String) texts.get(key);
    }
}
