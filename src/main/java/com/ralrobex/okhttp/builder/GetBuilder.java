/*
 * Builds a request with no body, so build sends it as a GET.
 */
package com.ralrobex.okhttp.builder;

import okhttp3.RequestBody;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    protected RequestBody buildBody() {
        return null;
    }
}
