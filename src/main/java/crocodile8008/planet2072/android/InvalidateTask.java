/*
 * Runnable that asks the background view to redraw, so a redraw can be posted with a delay.
 */
package crocodile8008.planet2072.android;

final class InvalidateTask implements Runnable{

    private MainBackgroud view;

    InvalidateTask(MainBackgroud view) {
        this.view = view;
    }

    @Override public final void run() {
        view.invalidate();
    }
}
