/*
 * Part of the backend stand-in (see BackendServer): 其他事务 (other affairs): expenses, rewards and penalties, notices.
 * Its data lives under "other" in seed.json.
 */
package com.ralrobex.backend;

class OtherApi {

    OtherApi(final BackendServer backend) {
    }
}
