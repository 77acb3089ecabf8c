package com.netease.nr.base.request;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.VolleyRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Groups requests under a tag so they can be cancelled together.
 */
public class RequestScope implements RequestQueue.RequestFilter {

    public interface RequestTag {
    }


    private static final Map<RequestTag, RequestScope> scopes = new ConcurrentHashMap<>();

    public static RequestScope addRequest(RequestTag tag) {
        RequestScope scope = scopes.get(tag);
        if (scope == null) {
            scope = new RequestScope();
            scopes.put(tag, scope);
        }
        return scope;
    }


    public static void executeRequest(RequestTag tag) {
        // Removes the scope and passes it to VolleyManager.cancelByFilter; a later addRequest with
        // this tag gets a fresh scope.
        RequestScope scope = scopes.remove(tag);
        if (scope != null) {
            VolleyManager.cancelByFilter(scope);
        }
    }

    private RequestScope() {
    }


    public void add(VolleyRequest request) {
        if (request != null) {
            // The scope is attached when the request has no tag yet; a request that already has one
            // keeps it.
            if (request.getTag() == null) {
                request.setRequestTag(this);
            }
            VolleyManager.add((Request) request);
        }
    }

    public <T> T execute(VolleyRequest<T> request) {
        if (request != null) {
            if (request.getTag() == null) {
                request.setRequestTag(this);
            }
            return VolleyManager.executeSafely(request);
        }
        return null;
    }

    /**
     * A request belongs to this scope when add or execute tagged it with the scope.
     */
    @Override
    public boolean apply(Request<?> request) {
        return request.getTag() == this;
    }

}
