/*
 * Measures wall-clock milliseconds since construction; each elapsed call prints the label and time
 * and returns it, never resetting the start.
 */
package crocodile8008.planet2072.util;

public final class Stopwatch {
    private final long startTime = System.currentTimeMillis();
    private String label;

    public Stopwatch(String label) {
        this.label = label;
    }

    public final long elapsed() {
        long elapsed = System.currentTimeMillis() - this.startTime;
        System.out.println("Timer: " + this.label + "  time: " + elapsed);
        return elapsed;
    }
}
