/*
 * Registers one provider that answers a default MediaInfo for every data source, so no source
 * needs its own setup before a player created from it can be prepared and started.
 */
package crocodile8008.planet2072.android;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Test host: gives Robolectric's MediaPlayer media info for every data source (a one-second clip),
 * before the application is created in each test, so MediaPlayer.create answers a player as on a
 * device. Robolectric finds it through META-INF/services.
 */
public final class HostMedia implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }
}
