// Stand-in for OkGo's HttpHeaders (com.lzy.okgo, not served): ZSPPayApi only passes null.
package com.lzy.okgo.model;

public class HttpHeaders {
}
