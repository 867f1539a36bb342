/*
 * Wraps the default EventBus, so registering, unregistering and posting EventParam objects all use
 * the same bus. The isRegistered checks let register and unRegister be called repeatedly without
 * harm.
 */
package com.quarelix.common.thirdlib.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus封装（默认实例）。订阅方法用 org.greenrobot.eventbus.Subscribe 注解，参数为 EventParam。
 */
public final class EventBusUtils {

    private EventBusUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 未注册时才注册，可重复调用
     */
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    /**
     * 已注册时才注销，所以每个销毁的 Activity 都可以交给它
     */
    public static void unRegister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * Goes to every registered subscriber whose Subscribe method takes EventParam.
     */
    public static void postEvent(EventParam event) {
        EventBus.getDefault().post(event);
    }
}
