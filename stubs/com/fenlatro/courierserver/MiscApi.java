/*
 * Stand-in courier server (see CourierServer): the endpoints of the messages, the sent-parcel pictures and the V1 send screens.
 */
package com.fenlatro.courierserver;

class MiscApi {

    static void register(CourierServer server) {
    }
}
