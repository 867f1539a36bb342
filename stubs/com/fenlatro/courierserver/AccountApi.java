/*
 * Stand-in courier server (see CourierServer): the endpoints of the account and wallet.
 */
package com.fenlatro.courierserver;

class AccountApi {

    static void register(CourierServer server) {
    }
}
