/*
 * Stand-in courier server (see CourierServer): the endpoints of the profile, settings and real-name authentication.
 */
package com.fenlatro.courierserver;

class ProfileApi {

    static void register(CourierServer server) {
    }
}
