/*
 * Adapts Volley's HttpStack contract to OkHttp. Each Volley request becomes an OkHttp request that
 * is executed synchronously, and the OkHttp response is rewrapped as an Apache HttpResponse for
 * Volley's network layer. performRequest derives a per-request client from the shared one. It
 * applies the configurer registered for the request's app id and any DNS the resolver returns,
 * then widens the timeouts. applyRequestMethod and createRequestBody translate the method and
 * body, and toHttpEntity and toProtocolVersion translate the response back.
 */
package com.netease.newsreader.framework.net;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;
import com.netease.newsreader.framework.volley.VolleyRequest;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Dns;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

public class OkHttpStack implements HttpStack {
    private final OkHttpClient client;
    private final DnsResolver dnsResolver;
    /**
     * Maps app ids to configurers. The map is looked up on each request, so entries added to the
     * passed map later still take effect.
     */
    private Map<String, ClientConfigurer> clientConfigurers;
    private final Context context;

    public OkHttpStack(OkHttpClient client, Map<String, ClientConfigurer> clientConfigurers, Context context, DnsResolver dnsResolver) {
        this.client = client;
        this.context = context;
        this.clientConfigurers = clientConfigurers;
        this.dnsResolver = dnsResolver;
    }

    /**
     * 新建apache http 的HttpEntity
     * @param okResponse OKHttp的Response
     * @return apache http 的HttpEntity
     * @throws IOException
     */
    protected static HttpEntity toHttpEntity(Response okResponse) throws IOException {
        // The entity wraps the live body stream without buffering it. contentLength() is -1 when
        // OkHttp does not know the length.
        BasicHttpEntity entity = new BasicHttpEntity();
        ResponseBody body = okResponse.body();
        entity.setContent(body.byteStream());
        entity.setContentLength(body.contentLength());
        entity.setContentEncoding(okResponse.header("Content-Encoding"));
        // Content type is optional, so it is copied only when the body declares one.
        if (body.contentType() != null) {
            entity.setContentType(body.contentType().toString());
        }
        return entity;
    }

    /**
     * 修改HTTP请求的方法
     * @param okRequestBuilder Request的Builder
     * @param volleyRequest Volley的Request
     * @throws IOException
     * @throws AuthFailureError
     */
    protected static void applyRequestMethod(okhttp3.Request.Builder okRequestBuilder, Request<?> volleyRequest) throws IOException, AuthFailureError {
        // Maps Volley's method constants onto the OkHttp builder. An unrecognized constant throws
        // IllegalStateException.
        switch (volleyRequest.getMethod()) {
            case Request.Method.DEPRECATED_GET_OR_POST:
                // This is the deprecated way that needs to be handled for backwards compatibility.
                // If the request's post body is null, then the assumption is that the request is
                // GET.  Otherwise, it is assumed that the request is a POST.
                byte[] postBody = volleyRequest.getPostBody();
                // With no post body the builder keeps its default method, GET.
                if (postBody != null) {
                    okRequestBuilder.post(RequestBody.create(MediaType.parse(volleyRequest.getPostBodyContentType()), postBody));
                }
                break;
            case Request.Method.GET:
                // Not necessary to set the request method because connection defaults to GET but
                // being explicit here.
                okRequestBuilder.get();
                break;
            case Request.Method.DELETE:
                okRequestBuilder.delete();
                break;
            case Request.Method.POST:
                okRequestBuilder.post(createRequestBody(volleyRequest));
                break;
            case Request.Method.PUT:
                okRequestBuilder.put(createRequestBody(volleyRequest));
                break;
            case Request.Method.HEAD:
                okRequestBuilder.head();
                break;
            case Request.Method.OPTIONS:
                // OPTIONS and TRACE have no builder shortcut, so they go through method() with no
                // body.
                okRequestBuilder.method("OPTIONS", null);
                break;
            case Request.Method.TRACE:
                okRequestBuilder.method("TRACE", null);
                break;
            case Request.Method.PATCH:
                okRequestBuilder.patch(createRequestBody(volleyRequest));
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    /**
     * Yields null when getBody() returns null; otherwise the bytes are sent with the request's
     * declared body content type.
     */
    private static RequestBody createRequestBody(Request r) throws AuthFailureError {
        final byte[] body = r.getBody();
        if (body == null) {
            return null;
        }
        return RequestBody.create(MediaType.parse(r.getBodyContentType()), body);
    }

    /**
     * Converts OkHttp's protocol enum to the Apache ProtocolVersion used in the status line.
     * Protocols not listed here throw.
     */
    protected static ProtocolVersion toProtocolVersion(Protocol protocol) {
        switch (protocol) {
            case HTTP_1_0:
                return new ProtocolVersion("HTTP", 1, 0);
            case HTTP_1_1:
                return new ProtocolVersion("HTTP", 1, 1);
            case SPDY_3:
                return new ProtocolVersion("SPDY", 3, 1);
            case HTTP_2:
                return new ProtocolVersion("HTTP", 2, 0);
            default:
                throw new IllegalAccessError("Unkwown protocol");
        }
    }

    @Override
    public final HttpResponse performRequest(final Request<?> request, Map<String, String> additionalHeaders)
    	throws IOException, AuthFailureError {
    	
    	// newBuilder() shares the base client's pool and settings, so the per-request changes
    	// below never alter the shared client.
    	OkHttpClient.Builder okHttpBuilder = client.newBuilder();
    	// Only a VolleyRequest carries an app id. Other requests keep the base client apart from
    	// DNS and timeouts.
    	if(request instanceof VolleyRequest) {
    	    if (clientConfigurers != null) {
                ClientConfigurer clientConfigurer = clientConfigurers.get(((VolleyRequest) request).getAppId());
                if (clientConfigurer != null) {
                    clientConfigurer.configure(okHttpBuilder);
                }
            }
    	}

        // The resolver receives the full request URL; a null result keeps the client's current
        // DNS.
        Dns dns = dnsResolver.resolve(request.getUrl());
        if (dns != null) {
            okHttpBuilder.dns(dns);
        }

    	// 超时时间取request与client默认值中的较大者
        int timeout = request.getTimeoutMs();
        // This build only reads the timeouts after configurers may have changed them. Example: a
        // 2500 ms request timeout against a 15000 ms client value gives 15000 ms, while a 30000 ms
        // request timeout wins.
        OkHttpClient configuredClient = okHttpBuilder.build();
        okHttpBuilder.readTimeout(Math.max(timeout, configuredClient.readTimeoutMillis()), TimeUnit.MILLISECONDS)
                .connectTimeout(Math.max(timeout, configuredClient.connectTimeoutMillis()), TimeUnit.MILLISECONDS)
                .writeTimeout(Math.max(timeout, configuredClient.writeTimeoutMillis()), TimeUnit.MILLISECONDS);
    	OkHttpClient requestHttpClient = okHttpBuilder.build();
        okhttp3.Request.Builder okHttpRequestBuilder = new okhttp3.Request.Builder();

        // The send time is written into the map the request returns, then every entry is copied.
        // header() replaces rather than appends, so each name ends up with one value.
        Map<String, String> headers = request.getHeaders();
        if(headers != null) {
            // 记录请求发送时间
            headers.put("data4-Sent-Millis", Long.toString(System.currentTimeMillis()));

            for(final String name: headers.keySet())
            {
                okHttpRequestBuilder.header(name, headers.get(name));
            }
        }

        // Additional headers are applied after the request's own, so on a name clash their value
        // replaces it.
        for(final String name: additionalHeaders.keySet())
        {
            okHttpRequestBuilder.header(name, additionalHeaders.get(name));
        }

        applyRequestMethod(okHttpRequestBuilder, request);

        okhttp3.Request okHttpRequest = okHttpRequestBuilder
                .url(request.getUrl())
                .build();

        Response okResponse;
        try {
            // execute() runs the call synchronously on the calling thread.
            okResponse = requestHttpClient.newCall(okHttpRequest).execute();
        } catch (AssertionError e) {
            // 发送请求时的AssertionError转为IOException抛出
            e.printStackTrace();
            // The AssertionError becomes a plain IOException with no message, so callers that
            // handle only IOException still see the failure.
            throw new IOException();
        }
        // The status line takes protocol, code and reason phrase from the OkHttp response.
        BasicStatusLine responseStatus = new BasicStatusLine(toProtocolVersion(okResponse.protocol()), okResponse.code(), okResponse.message());
        BasicHttpResponse response = new BasicHttpResponse(responseStatus);
        response.setEntity(toHttpEntity(okResponse));

        Headers responseHeaders = okResponse.headers();
        if (responseHeaders != null) {
            for(int i = 0, len = responseHeaders.size(); i < len; i++) {
            	final String name = responseHeaders.name(i);
            	final String value = responseHeaders.value(i);
            	// Entries with a null name are skipped. Repeated names are all kept because
            	// addHeader appends.
            	if (name != null) {
            		response.addHeader(new BasicHeader(name, value));
            	}
            }
        }
        
        
        return response;
    }
}
