/*
 * A prefetch step that execute runs and getData reads back.
 */
package com.netease.newsreader.support.utils.prefetch.state;

public interface PrefetchState<Data> {

    void execute();

    Data getData();

}
