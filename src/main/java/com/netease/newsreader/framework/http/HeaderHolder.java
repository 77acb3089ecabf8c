/*
 * Wraps one HTTP header name and value in an Apache BasicHeader, giving read access to both parts.
 */
package com.netease.newsreader.framework.http;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class HeaderHolder {

    private Header header;

    public HeaderHolder(String name, String value) {
        header = new BasicHeader(name, value);
    }

    public String getName() {
        return header.getName();
    }

    public String getValue() {
        return header.getValue();
    }
}
