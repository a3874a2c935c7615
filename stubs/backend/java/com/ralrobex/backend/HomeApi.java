/*
 * Part of the backend stand-in (see BackendServer): the home screen, its reminders, service evaluations and stock warnings.
 * Its data lives under "home" in seed.json.
 */
package com.ralrobex.backend;

class HomeApi {

    HomeApi(final BackendServer backend) {
    }
}
