/*
 * Checks that PushClient registers its settings with the NetworkManager singleton and clears its
 * connected flag when the network is reported lost.
 */
package app.push;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.request.NetworkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushClientTest {

    @Test
    public void aLostNetworkClosesThePushConnection() {
        NetworkManager network = NetworkManager.getInstance();
        PushClient client = new PushClient();
        // The finally block removes the settings and marks the network available again, because
        // the singleton outlives this test.
        try {
            assertTrue(network.configItems.contains(client.settings));
            // The network is marked available first, so the next call is a change from up to down.
            network.setNetworkAvailable(true);
            client.connected = true;
            network.setNetworkAvailable(false);
            assertFalse(client.connected);
        } finally {
            network.configItems.remove(client.settings);
            network.setNetworkAvailable(true);
        }
    }
}
