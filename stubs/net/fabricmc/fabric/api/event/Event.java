// Stand-in for the host: Fabric API's event; the host calls the listeners in l.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

public class Event<T> {
    public final List<T> l = new ArrayList<>();

    public void register(T t) {
        l.add(t);
    }
}
