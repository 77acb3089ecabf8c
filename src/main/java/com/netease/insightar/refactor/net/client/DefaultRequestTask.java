/*
 * Sends a request over HttpURLConnection on a background thread supplied by ThreadDispatcher.
 * enqueue asks HttpUtils.openConnection for a connection configured from the callback's request
 * and this task's url. It then connects, and on status 200 reads the whole body into a string for
 * callback.onSuccess. A refused method, a null connection, any other status or an IOException goes
 * to callback.onFailure instead. execute has an empty body, so only enqueue sends anything.
 */
package com.netease.insightar.refactor.net.client;

import com.netease.insightar.refactor.net.ApiRequestCallback;
import com.netease.insightar.refactor.net.call.AsyncTask2;
import com.netease.insightar.thread.ThreadDispatcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

public class DefaultRequestTask implements AsyncTask2 {

    private final String url;
    /**
     * Taken when the task object is constructed, not when it is enqueued or run.
     */
    private final long createdAt = System.currentTimeMillis();

    public DefaultRequestTask(String uri) {
        url = uri;
    }

    @Override
    public void execute() {

    }

    @Override
    public void enqueue(ApiRequestCallback callback) {
        ThreadDispatcher.execute3(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection;
                try {
                    // openConnection throws IllegalStateException for GET, so that case is caught
                    // here before any network work.
                    connection = HttpUtils.openConnection(callback.getRequest(), url);
                } catch (IllegalStateException e) {
                    // GET is refused by openConnection with this exception.
                    callback.onFailure(e, DefaultRequestTask.this);
                    return;
                }

                // openConnection returns null for methods other than GET and POST.
                if(connection == null) {
                    callback.onFailure(new Exception("未知错误"), DefaultRequestTask.this);
                    return;
                }

                try {
                    connection.connect();
                    int responseCode = connection.getResponseCode();
                    // Only 200 counts as success; other 2xx codes such as 204 are reported through
                    // onFailure.
                    if (responseCode == 200) {
                        InputStream inputStream = connection.getInputStream();
                        String result;
                        StringBuilder sb = new StringBuilder();
                        String line;
                        // No charset is given, so the platform default charset decodes the body.
                        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
                        // readLine strips line terminators, so a multi-line body is joined into a
                        // single line without separators.
                        while ((line = br.readLine()) != null) {
                            sb.append(line);
                        }
                        result = sb.toString();
                        br.close();
                        callback.onSuccess(result, DefaultRequestTask.this);
                    }else {
                        callback.onFailure(new Exception("response is wrong, " + responseCode), DefaultRequestTask.this);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onFailure(e, DefaultRequestTask.this);
                } finally {
                    // Runs after success, a bad status or an IOException alike; the earlier
                    // returns skip it because no connection exists then.
                    connection.disconnect();
                }

            }
        });

    }

    @Override
    public long getCreatedTime() {
        return createdAt;
    }
}
