// Stand-in for OkGo 3.x (com.lzy.okgo, in the app's modified form): the EventBus event type the app subscribes to.
package com.lzy.okgo;

/**
 * EventBus event with no payload. The library never posts it by itself; whoever posts it decides
 * what it means to the subscribers.
 */
public class OkGoErrorEvent {
    public OkGoErrorEvent() {
    }
}
