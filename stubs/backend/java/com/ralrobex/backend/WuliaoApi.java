/*
 * Part of the backend stand-in (see BackendServer): 物资物料 (materials): consumption, stock-in, stock, repairs.
 * Its data lives under "wuliao" in seed.json.
 */
package com.ralrobex.backend;

class WuliaoApi {

    WuliaoApi(final BackendServer backend) {
    }
}
