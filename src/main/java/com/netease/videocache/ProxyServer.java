/*
 * Runs a small HTTP/1.1 server bound to the loopback address on a port the system picks, created
 * once through getInstance. One accept loop hands each connection to a cached thread pool, where
 * serve reads the request line and any Range header, then routes to serveFile or servePlaylist by
 * the last path segment. serveFile answers from a cached file when one exists; otherwise it
 * fetches from the origin with OkHttp and, for a download from byte 0, also writes the body to a
 * temporary file that is renamed into place only when complete. The downloading set is shared by
 * all connection threads.
 */
package com.netease.videocache;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.netease.videocache.file.DefaultFileNameGenerator;
import com.netease.videocache.file.FileNameGenerator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;
import okhttp3.Response;

/**
 * HTTP server on the loopback interface. "/file?url=" streams the origin file to the player and
 * keeps a whole copy in the video cache folder (served from there next time); "/hls?url=" serves
 * the playlist with its entries pointed back at this proxy.
 */
class ProxyServer {
    static final String PATH_FILE = "file";
    static final String PATH_HLS = "hls";
    private static final String TAG = "VideoCacheProxy";
    /**
     * Captures only the start of the range, so a header like bytes=100-199 still matches and its
     * end is ignored.
     */
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");
    /**
     * Matches quoted URI attributes inside # tag lines, whose urls also need resolving.
     */
    private static final Pattern URI_ATTR = Pattern.compile("URI=\"([^\"]*)\"");

    /**
     * Stays null when the socket cannot be opened, and getInstance tries again on its next call.
     */
    private static ProxyServer instance;

    private final File cacheDir;
    private final FileNameGenerator nameGenerator = new DefaultFileNameGenerator();
    private final ServerSocket serverSocket;
    private final String host;
    /**
     * Cached pool: one thread runs the accept loop for as long as the server lives, and one more
     * serves each open connection.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Names of cache files being written; add returns false for a second writer of the same name,
     * and that writer then streams without saving.
     */
    private final Set<String> downloading = Collections.synchronizedSet(new HashSet<String>());

    static synchronized ProxyServer getInstance(Context context) {
        if (instance == null) {
            try {
                // Synchronized so that concurrent first calls cannot open two sockets; an
                // IOException is logged and null is returned, which ProxyUrlBuilder treats as no
                // proxy.
                instance = new ProxyServer(CacheStorage.getCacheDir(context));
            } catch (IOException e) {
                Log.e(TAG, "proxy not started", e);
            }
        }
        return instance;
    }

    private ProxyServer(File cacheDir) throws IOException {
        this.cacheDir = cacheDir;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        // Port 0 lets the system choose a free port; a backlog of 8 bounds the pending
        // connections.
        serverSocket = new ServerSocket(0, 8, loopback);
        host = loopback.getHostAddress() + ":" + serverSocket.getLocalPort();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        });
    }

    String buildUrl(String path, String originUrl) {
        // The origin is percent-encoded so that its own ? and & stay inside the url parameter.
        return "http://" + host + "/" + path + "?url=" + Uri.encode(originUrl);
    }

    private void acceptLoop() {
        // An accept failure is logged and the loop tries again; the loop ends only when the socket
        // is closed.
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                });
            } catch (IOException e) {
                Log.e(TAG, "accept failed", e);
            }
        }
    }

    private void serve(Socket socket) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            String requestLine = reader.readLine();
            long offset = 0;
            String line;
            // Reads headers up to the blank line and keeps only Range, as the byte offset to start
            // from, which is 0 when there is none.
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                if (line.toLowerCase().startsWith("range:")) {
                    Matcher m = RANGE.matcher(line);
                    if (m.find()) {
                        offset = Long.parseLong(m.group(1));
                    }
                }
            }
            // A client that closes without sending a request gets no reply.
            if (requestLine == null) {
                return;
            }
            // A request line looks like GET /file?url=... HTTP/1.1; its second token is the path
            // and query, which gets this host in front so Uri can parse it.
            Uri uri = Uri.parse("http://" + host + requestLine.split(" ")[1]);
            String origin = uri.getQueryParameter("url");
            OutputStream out = socket.getOutputStream();
            if (TextUtils.isEmpty(origin)) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes("UTF-8"));
            } else if (PATH_HLS.equals(uri.getLastPathSegment())) {
                servePlaylist(origin, out);
            } else {
                serveFile(origin, offset, out);
            }
            out.flush();
        } catch (IOException e) {
            Log.w(TAG, "serve failed: " + e.getMessage());
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void serveFile(String origin, long offset, OutputStream out) throws IOException {
        File cached = new File(cacheDir, nameGenerator.generate(origin));
        if (cached.exists() && cached.length() > 0) {
            long length = cached.length();
            // For offset 1000 of a 5000-byte file this sends a 206 with Content-Length 4000 and
            // Content-Range bytes 1000-4999/5000.
            writeHeaders(out, offset, length - offset, length, mimeOf(origin));
            try (InputStream in = new FileInputStream(cached)) {
                skipFully(in, offset);
                copy(in, out, null);
            }
            return;
        }
        Request.Builder builder = new Request.Builder().url(origin);
        if (offset > 0) {
            // The player's offset is passed on so the origin can send just the rest of the file.
            builder.header("Range", "bytes=" + offset + "-");
        }
        try (Response response = VideoCacheConfig.getInstance().getHttpClient().newCall(builder.build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                // The origin's error status is passed through with an empty body.
                out.write(("HTTP/1.1 " + response.code() + " " + response.message() + "\r\nContent-Length: 0\r\n\r\n").getBytes("UTF-8"));
                return;
            }
            long bodyLength = response.body().contentLength();
            boolean partial = response.code() == 206;
            // If the origin ignores the range and answers 200, start is 0 and the whole body is
            // sent from the beginning.
            long start = partial ? offset : 0;
            // An unknown body length of -1 leaves the total unknown too, so writeHeaders leaves
            // out Content-Length and, for a partial reply, Content-Range.
            long total = bodyLength < 0 ? -1 : start + bodyLength;
            // The origin's Content-Type wins, and the guess made from the url is only the
            // fallback.
            String type = response.header("Content-Type", mimeOf(origin));
            writeHeaders(out, start, bodyLength, total, type);
            File temp = null;
            OutputStream copyOut = null;
            // Only a download from byte 0 can make a whole copy, and only the first thread to
            // claim the name writes it.
            if (start == 0 && downloading.add(cached.getName())) {
                cacheDir.mkdirs();
                // Written under a .download name so that a half-written file is never served from
                // the cache path.
                temp = new File(cacheDir, cached.getName() + ".download");
                copyOut = new FileOutputStream(temp);
            }
            boolean complete = false;
            try (InputStream in = response.body().byteStream()) {
                copy(in, out, copyOut);
                complete = true;
            } finally {
                if (copyOut != null) {
                    copyOut.close();
                    // The temp file becomes the cache file only if the copy finished and, when the
                    // length was known, matched it; if the player disconnects midway the copy
                    // throws, complete stays false and the partial file is deleted.
                    if (complete && (bodyLength < 0 || temp.length() == bodyLength)) {
                        temp.renameTo(cached);
                    } else {
                        temp.delete();
                    }
                    // Releases the claim in every outcome, so a later request can try caching
                    // again.
                    downloading.remove(cached.getName());
                }
            }
        }
    }

    private void servePlaylist(String origin, OutputStream out) throws IOException {
        String playlist;
        try (Response response = VideoCacheConfig.getInstance().getHttpClient().newCall(new Request.Builder().url(origin).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                out.write(("HTTP/1.1 " + response.code() + " " + response.message() + "\r\nContent-Length: 0\r\n\r\n").getBytes("UTF-8"));
                return;
            }
            playlist = response.body().string();
        }
        StringBuilder rewritten = new StringBuilder();
        // Each line that is not empty and not a # tag names a segment or a nested playlist; it is
        // made absolute against the playlist url and routed back through this proxy.
        for (String line : playlist.split("\n")) {
            String entry = line.trim();
            if (!entry.isEmpty() && !entry.startsWith("#")) {
                String absolute = Uri.parse(resolve(origin, entry)).toString();
                // Entries whose url contains .m3u8 go through the hls path so that their own
                // entries are rewritten too; all other entries are fetched as files.
                String path = absolute.contains(".m3u8") ? PATH_HLS : PATH_FILE;
                rewritten.append(buildUrl(path, absolute));
            } else {
                // Tag lines keep their text, but their URI attributes are made absolute and are
                // not pointed at the proxy; blank lines pass through trimmed.
                rewritten.append(entry.startsWith("#") ? resolveUriAttributes(origin, entry) : entry);
            }
            rewritten.append('\n');
        }
        byte[] body = rewritten.toString().getBytes("UTF-8");
        // The rewritten playlist's length is known, so it is sent as a 200 with an exact
        // Content-Length.
        writeHeaders(out, 0, body.length, body.length, "application/vnd.apple.mpegurl");
        out.write(body);
    }

    private static String resolveUriAttributes(String base, String tag) {
        Matcher m = URI_ATTR.matcher(tag);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            // quoteReplacement stops $ and \ in urls from being read as group references.
            m.appendReplacement(sb, Matcher.quoteReplacement("URI=\"" + resolve(base, m.group(1)) + "\""));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static String resolve(String base, String entry) {
        if (entry.startsWith("http://") || entry.startsWith("https://")) {
            return entry;
        }
        try {
            return new java.net.URL(new java.net.URL(base), entry).toString();
        } catch (java.net.MalformedURLException e) {
            return entry;
        }
    }

    private static void writeHeaders(OutputStream out, long start, long length, long total, String type) throws IOException {
        // The status is 206 whenever start is above 0, and 200 otherwise.
        StringBuilder headers = new StringBuilder(start > 0 ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n");
        headers.append("Content-Type: ").append(type).append("\r\n");
        headers.append("Accept-Ranges: bytes\r\n");
        if (length >= 0) {
            headers.append("Content-Length: ").append(length).append("\r\n");
        }
        // Content-Range needs a known total, and its last byte is total - 1.
        if (start > 0 && total >= 0) {
            headers.append("Content-Range: bytes ").append(start).append('-').append(total - 1).append('/').append(total).append("\r\n");
        }
        // Connection: close matches serve, which closes the socket after each request.
        headers.append("Connection: close\r\n\r\n");
        out.write(headers.toString().getBytes("UTF-8"));
    }

    private static String mimeOf(String url) {
        // Guessed from substrings of the url, with video/mp4 as the default.
        return url.contains(".m3u8") ? "application/vnd.apple.mpegurl" : url.contains(".ts") ? "video/mp2t" : "video/mp4";
    }

    private static void skipFully(InputStream in, long count) throws IOException {
        while (count > 0) {
            long skipped = in.skip(count);
            // skip may move fewer bytes than asked, so this loops; a return of 0 or less is turned
            // into an IOException.
            if (skipped <= 0) {
                throw new IOException("cannot skip to offset");
            }
            count -= skipped;
        }
    }

    private static void copy(InputStream in, OutputStream out, OutputStream copyOut) throws IOException {
        // Each chunk goes to the player first and then to the cache copy, so a failed write to the
        // player stops both.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            if (copyOut != null) {
                copyOut.write(buffer, 0, n);
            }
        }
    }
}
