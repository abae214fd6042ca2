/*
 * Delayed check that starts the background animation only if the view is still idle when it runs.
 */
package crocodile8008.planet2072.android;

final class IdleTask implements Runnable {
    private MainBackgroud view;

    IdleTask(MainBackgroud view) {
        this.view = view;
    }

    @Override public final void run() {
        if (view.idle) {
            view.startAnimation();
        }
    }
}
