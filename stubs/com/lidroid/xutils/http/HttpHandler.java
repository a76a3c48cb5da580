// Plain stand-in for the xUtils HTTP request handle (only declared by the app).
package com.lidroid.xutils.http;

public class HttpHandler {
}
