/*
 * Holds a host address and an optional port as strings and joins them back into address:port form.
 */
package com.netease.newad.comm.net;

import java.io.Serializable;

public class Server implements Serializable {
    private String address;
    static final long serialVersionUID = 3801269233299777945L;
    private String port = "";

    public Server() {
    }

    /**
     * Splits at each colon: "host:8080" gives port "8080", a plain "host" keeps port "", and
     * "a:b:c" drops "c".
     */
    public Server(String spec) {
        String[] arr = spec.split(":");
        this.address = arr[0];
        if (arr.length > 1) {
            this.port = arr[1];
        }
    }

    public Server(String address, String port) {
        this.address = address;
        if (port != null) {
            this.port = port;
        }
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPort() {
        return this.port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    /**
     * Returns null when there is no address. It returns the bare address when the port is null or
     * empty, so "host" with port "" yields "host".
     */
    public String getUrl() {
        if (this.address == null) {
            return null;
        }
        if (this.port == null || this.port.length() <= 0) {
            return this.address;
        }
        return this.address + ":" + this.port;
    }
}
