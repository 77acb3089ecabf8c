// Stand-in for the maker's router library class com.netease.router.RouterCenter: the registry of services (by interface and key) and of uri handlers (by path), and their look-up.
package com.netease.router;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.router.components.ActivityStarter;
import com.netease.router.core.RouteCallback;
import com.netease.router.core.RouteRequest;
import com.netease.router.core.RouterSetup;
import com.netease.router.core.UriRequest;
import com.netease.router.debug.RouterDebugger;
import com.netease.router.handler.BaseRouteHandler;
import com.netease.router.interfaces.annotation.RouterService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps services keyed by interface name and key ("Iface#key") and route handlers keyed by a path
 * normalized to start with '/' (null or empty becomes "/"). init() stores the setup and loads
 * every class-path services and uris file, silently skipping lines with the wrong field count.
 * getService() builds an implementation once with its no-argument constructor and caches it, and
 * re-registering a class drops the cached instance. start() runs the path's handler with a
 * callback whose first next() hands on to the setup's default handler, if any, while any later
 * next() completes with 404. The result starts at 404, and a thrown RuntimeException makes it 500.
 */
public final class RouterCenter {
    /**
     * Class-path file(s) of service registrations, one a line: "interface key implementation"
     * (class names; '#' starts a comment).
     */
    public static final String SERVICES_FILE = "META-INF/com.netease.router/services";
    /** Class-path file(s) of uri paths that open an Activity of this app, one a line: "path activity-class". */
    public static final String URIS_FILE = "META-INF/com.netease.router/uris";

    private static RouterSetup setup;
    private static final Map<String, Class<?>> serviceClasses = new HashMap<>();
    private static final Map<String, Object> serviceInstances = new HashMap<>();
    private static final Map<String, BaseRouteHandler> handlers = new HashMap<>();
    private static final Map<String, String> fragmentNames = new HashMap<>();

    private RouterCenter() {
    }

    public static synchronized void init(RouterSetup routerSetup) {
        setup = routerSetup;
        loadServiceFiles();
        loadUriFiles();
    }

    public static synchronized RouterSetup getSetup() {
        return setup;
    }

    public static synchronized <I> void registerService(Class<I> interfaceClass, String key, Class<? extends I> implClass) {
        String id = id(interfaceClass, key);
        serviceClasses.put(id, implClass);
        serviceInstances.remove(id);
    }

    public static synchronized <I> void registerServiceInstance(Class<I> interfaceClass, String key, I instance) {
        String id = id(interfaceClass, key);
        serviceClasses.put(id, instance.getClass());
        serviceInstances.put(id, instance);
    }

    /**
     * Registers a class marked @RouterService under each interface it names (or implements) and
     * each key it names (or, without keys, its own class name).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static synchronized void registerService(Class<?> implClass) {
        RouterService annotation = implClass.getAnnotation(RouterService.class);
        Class<?>[] interfaces = annotation != null && annotation.interfaces().length > 0
                ? annotation.interfaces() : implClass.getInterfaces();
        String[] keys = annotation != null && annotation.key().length > 0
                ? annotation.key() : new String[]{implClass.getName()};
        for (Class iface : interfaces) {
            for (String key : keys) {
                registerService(iface, key, (Class) implClass);
            }
        }
    }

    /** The service registered for the interface under the key, made once (no-argument constructor); null when none. */
    @SuppressWarnings("unchecked")
    public static synchronized <I, T extends I> T getService(Class<I> interfaceClass, String key) {
        String id = id(interfaceClass, key);
        Object instance = serviceInstances.get(id);
        if (instance == null) {
            Class<?> implClass = serviceClasses.get(id);
            if (implClass == null) {
                RouterDebugger.log("no service for %s", id);
                return null;
            }
            try {
                instance = implClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | RuntimeException e) {
                RouterDebugger.error(e);
                return null;
            }
            serviceInstances.put(id, instance);
        }
        return (T) instance;
    }

    public static synchronized void registerHandler(String path, BaseRouteHandler handler) {
        handlers.put(normalize(path), handler);
    }

    /** Registers a path that opens a Fragment: the handler finds the fragment's class name on the request. */
    public static synchronized void registerFragment(String path, String fragmentClassName, BaseRouteHandler handler) {
        String p = normalize(path);
        handlers.put(p, handler);
        fragmentNames.put(p, fragmentClassName);
    }

    /** Hands the request to the handler of its path, else to the default handler; returns the result code. */
    public static int start(UriRequest request) {
        Uri uri = request.getUri();
        String path = normalize(uri == null ? null : uri.getPath());
        BaseRouteHandler handler;
        final BaseRouteHandler fallback;
        synchronized (RouterCenter.class) {
            handler = handlers.get(path);
            String fragmentName = fragmentNames.get(path);
            if (fragmentName != null) {
                request.putField(RouteRequest.FIELD_FRAGMENT_NAME, fragmentName);
            }
            fallback = setup != null ? setup.getDefaultHandler() : null;
        }
        final int[] result = {HttpURLConnection.HTTP_NOT_FOUND};
        RouteCallback callback = new RouteCallback() {
            private boolean handedOn;

            @Override
            public void next() {
                if (!handedOn && fallback != null) {
                    handedOn = true;
                    fallback.handle(request, this);
                } else {
                    complete(HttpURLConnection.HTTP_NOT_FOUND);
                }
            }

            @Override
            public void complete(int resultCode) {
                result[0] = resultCode;
            }
        };
        try {
            if (handler != null) {
                handler.handle(request, callback);
            } else {
                callback.next();
            }
        } catch (RuntimeException e) {
            RouterDebugger.error(e);
            result[0] = HttpURLConnection.HTTP_INTERNAL_ERROR;
        }
        if (result[0] != HttpURLConnection.HTTP_OK) {
            RouterDebugger.log("request %s ended with %d", uri, result[0]);
        }
        return result[0];
    }

    private static String id(Class<?> interfaceClass, String key) {
        return interfaceClass.getName() + "#" + key;
    }

    private static String normalize(String path) {
        if (TextUtils.isEmpty(path)) {
            return "/";
        }
        return path.startsWith("/") ? path : "/" + path;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void loadServiceFiles() {
        ClassLoader loader = RouterCenter.class.getClassLoader();
        for (String[] parts : readLines(SERVICES_FILE, 3)) {
            try {
                registerService((Class) Class.forName(parts[0], false, loader), parts[1],
                        (Class) Class.forName(parts[2], false, loader));
            } catch (ClassNotFoundException e) {
                RouterDebugger.error(e);
            }
        }
    }

    private static void loadUriFiles() {
        for (final String[] parts : readLines(URIS_FILE, 2)) {
            registerHandler(parts[0], new BaseRouteHandler() {
                @Override
                protected void handleRequest(RouteRequest request, RouteCallback callback) {
                    if (request.getContext() == null) {
                        callback.complete(HttpURLConnection.HTTP_BAD_REQUEST);
                        return;
                    }
                    Intent intent = new Intent().setClassName(request.getContext(), parts[1]);
                    Bundle extras = request.getField(Bundle.class, RouteRequest.FIELD_INTENT_EXTRA);
                    if (extras != null) {
                        intent.putExtras(extras);
                    }
                    callback.complete(ActivityStarter.start(request, intent)
                            ? HttpURLConnection.HTTP_OK : HttpURLConnection.HTTP_INTERNAL_ERROR);
                }
            });
        }
    }

    /** The lines of every class-path file of that name with the given number of fields ('#' starts a comment). */
    private static List<String[]> readLines(String name, int fields) {
        List<String[]> lines = new ArrayList<>();
        try {
            Enumeration<URL> files = RouterCenter.class.getClassLoader().getResources(name);
            while (files.hasMoreElements()) {
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        int hash = line.indexOf('#');
                        String[] parts = (hash >= 0 ? line.substring(0, hash) : line).trim().split("\\s+");
                        if (parts.length == fields) {
                            lines.add(parts);
                        }
                    }
                }
            }
        } catch (IOException e) {
            RouterDebugger.error(e);
        }
        return lines;
    }
}
