package dormerix.core;

/**
 * Debug log written to the standard output.
 */
public final class Log {

    /**
     * Prints a log message.
     * @param channel Not used; every channel is printed
     * @param message Message to print
     */
    public static void log(int channel, String message) {
        // Every channel is printed, so the channel value filters nothing.
        System.out.println(message);
    }
}
