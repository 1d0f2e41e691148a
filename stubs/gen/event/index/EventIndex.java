package gen.event.index;

import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

/**
 * Stand-in for the EventBus subscriber index that the app's build generated (gen.event.index, made
 * by EventBus's annotation processor, which this build does not run): it indexes no class, so
 * EventBus finds every subscriber method by reflection instead.
 */
public class EventIndex implements SubscriberInfoIndex {
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        return null;
    }
}
