package vendor.messaging.client.core.api.persist;

import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/** Stand-in for the bundled messaging library's in-memory message store (vendor.messaging, a repackaged MQTT client): Paho's MemoryPersistence. */
public class MemoryStore extends MemoryPersistence {
}
