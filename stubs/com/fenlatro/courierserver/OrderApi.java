/*
 * Stand-in courier server (see CourierServer): the endpoints of the order list and the send (派件) bills.
 */
package com.fenlatro.courierserver;

class OrderApi {

    static void register(CourierServer server) {
    }
}
