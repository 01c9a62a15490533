// Stand-in for AgentWeb's MiddlewareWebClientBase (not served): a plain WebViewClient the app's middleware extends.
package com.just.agentweb;

import android.webkit.WebViewClient;

public class MiddlewareWebClientBase extends WebViewClient {
}
