/*
 * Part of the backend stand-in (see BackendServer): 工作计划 (work plan): cleaning reports, rectification, customer impressions.
 * Its data lives under "plan" in seed.json.
 */
package com.ralrobex.backend;

class PlanApi {

    PlanApi(final BackendServer backend) {
    }
}
