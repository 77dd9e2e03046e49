// Stand-in for the Youzan shop SDK, which no registry serves: only the message this app reads.
package com.youzan.sdk.http.engine;

public class QueryError {

    private String msg;

    public QueryError(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
