// Plain stand-in for the xUtils HTTP client (only declared by the app).
package com.lidroid.xutils;

public class HttpUtils {
}
