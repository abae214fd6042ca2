/*
 * Callback; GameLoop passes it gameOverState when endTicks reaches zero.
 */
package crocodile8008.planet2072;

public interface StateListener {
    void onStateChanged(int state);
}
