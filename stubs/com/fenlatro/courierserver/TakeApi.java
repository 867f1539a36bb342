/*
 * Stand-in courier server (see CourierServer): the endpoints of the take (揽件) bills.
 */
package com.fenlatro.courierserver;

class TakeApi {

    static void register(CourierServer server) {
    }
}
