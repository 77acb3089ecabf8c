/*
 * Contract for saving, loading and asset-parsing ISerializer objects. save, load and parse are
 * default aliases that forward to serialize, deserialize and deserializeFromAsset, so an
 * implementation only supplies those three abstract methods.
 */
package com.netease.newsreader.support.serializer;

import android.content.res.AssetFileDescriptor;
import android.support.annotation.WorkerThread;

public interface Serializer {
    /**
     * 序列化对象
     */
    @WorkerThread
    <T extends ISerializer> void serialize(T t);


    /**
     * 反序列化对象
     */
    @WorkerThread
    <T extends ISerializer> T deserialize(Class<T> clazz);

    /**
     * 从asset 中加载某个对象， 对于Asset文件的读取，因为没有存在getLength方法，因此无法直接使用。
     * 使用AssetFileDescriptor 来进行加载, 由外部完成对 会否序列化的控制
     */
    <T extends ISerializer> T deserializeFromAsset(AssetFileDescriptor descriptor, Class<T> clazz);

    // 调用方使用的同义方法

    default <T extends ISerializer> void save(T t) {
        serialize(t);
    }

    default <T extends ISerializer> T load(Class<T> clazz) {
        return deserialize(clazz);
    }

    default <T extends ISerializer> T parse(AssetFileDescriptor descriptor, Class<T> clazz) {
        return deserializeFromAsset(descriptor, clazz);
    }
}
