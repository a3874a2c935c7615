/*
 * Part of the backend stand-in (see BackendServer): 工资考勤 (attendance and wages): rest plans, check-in, make-up punch, overtime, wages.
 * Its data lives under "kaoqin" in seed.json.
 */
package com.ralrobex.backend;

class KaoqinApi {

    KaoqinApi(final BackendServer backend) {
    }
}
