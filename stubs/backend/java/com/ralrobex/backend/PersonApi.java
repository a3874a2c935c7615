/*
 * Part of the backend stand-in (see BackendServer): 人事管理 (HR): entry, quit, training, daily scores.
 * Its data lives under "person" in seed.json.
 */
package com.ralrobex.backend;

class PersonApi {

    PersonApi(final BackendServer backend) {
    }
}
