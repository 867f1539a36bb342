/*
 * Stand-in courier server (see CourierServer): the endpoints of work and rest: clock-in, attendance, rest days, resignation.
 */
package com.fenlatro.courierserver;

class WorkRestApi {

    static void register(CourierServer server) {
    }
}
