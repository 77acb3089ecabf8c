/*
 * Configuration for the HTTP client, assembled by a builder. The OkHttp client, converter
 * factories, tags and lenient flag are taken from the builder at build time. The builder exposes
 * only the client setter, so the lists start empty and lenient starts false.
 */
package com.netease.cm.core.module.http;

import com.netease.cm.core.call.converter.ConverterFactory;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

public class HttpConfig {
    private OkHttpClient client;
    private List<ConverterFactory> adapterFactories;
    private List<Object> tags;
    private boolean lenient;

    private HttpConfig(HttpConfigBuilder builder) {
        this.client = builder.client;
        // The lists are copied so later builder changes don't reach this config, but the getters
        // return these copies themselves.
        this.adapterFactories = new ArrayList<>(builder.adapterFactories);
        this.tags = new ArrayList<>(builder.tags);
        this.lenient = builder.lenient;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public List<ConverterFactory> getAdapterFactories() {
        return adapterFactories;
    }

    public List<Object> getTags() {
        return tags;
    }

    public boolean isLenient() {
        return lenient;
    }

    public static class HttpConfigBuilder {
        private OkHttpClient client;
        private boolean lenient;
        private List<ConverterFactory> adapterFactories = new ArrayList<>();
        private List<Object> tags = new ArrayList<>();

        public HttpConfigBuilder setClient(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public HttpConfig build() {
            // A missing client defaults to a new OkHttpClient with default settings, so a built
            // config always has a client.
            if (client == null) {
                client = new OkHttpClient();
            }

            return new HttpConfig(this);
        }
    }
}
