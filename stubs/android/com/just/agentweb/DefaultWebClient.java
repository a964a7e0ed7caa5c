// Stand-in for AgentWeb's DefaultWebClient: only holds the ways to open another app's page.
package com.just.agentweb;

public class DefaultWebClient {

    public enum OpenOtherPageWays {
        ASK
    }
}
