package app.fund.dispatch;

import gen.event.index.EventIndex;

import java.util.ArrayList;

public class EventBusHelper {
    static {
        h.b.a.d_2 eventBusBuilder = h.b.a.c_2.b();

        EventIndex eventIndex = new EventIndex();
        if (eventBusBuilder.j == null) {
            eventBusBuilder.j = new ArrayList();
        }
        eventBusBuilder.j.add(eventIndex);
        eventBusBuilder.a();
    }

    public static void register(Object object) {
        h.b.a.c_2.c().b(object);
    }

    public static void unregister(Object object) {
        if (h.b.a.c_2.c().a(object)){
            h.b.a.c_2.c().d(object);
        }
    }

    public static void registerIfAbsent(Object object) {
        if (!h.b.a.c_2.c().a(object)){
            h.b.a.c_2.c().c(object);
        }
    }
}
