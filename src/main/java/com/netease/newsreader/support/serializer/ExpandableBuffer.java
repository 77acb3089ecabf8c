/*
 * Wraps a heap ByteBuffer that grows on demand. Each put first calls ensureCapacity, which may
 * swap in a larger buffer holding the same bytes. All access goes through the lock monitor, so the
 * swap is never seen half done. flip2 ends writing and readies the content for reading.
 */
package com.netease.newsreader.support.serializer;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 可自扩展容量的ByteBuffer封装。使用此ExpandableBuffer的方式与{@link java.nio.ByteBuffer}基本相似。
 * 本类取部分ByteBuffer的方法做了一层封装，用此类对象封装底层的{@link java.nio.ByteBuffer}，当调用写方法时，
 * 若发现当前buffer无剩余空间满足，则对其进行容量扩张处理，然后再写入。此类只支持后向扩充空间，写索引只增不减，
 * 并且不支持删除指定索引位置的元素功能。
 * <br/>
 * 更多使用细节详见{@link java.nio.ByteBuffer}
 */
public class ExpandableBuffer implements Comparable{
    private ByteBuffer buffer;//底层的buffer，非final，会被替换
    private float expandFactor;//buffer扩展系数，当需要扩展容量时，此系数作为因子影响扩展后buffer的容量大小
    private final Object lock = new Object();//同步锁，不随buffer替换而变化

    /**
     * The argument must be a ByteBuffer; it is compared by ByteBuffer.compareTo over the remaining
     * bytes.
     */
    @Override
    public int compareTo(Object o) {
        return compareBuffer((ByteBuffer) o);
    }

    /**
     * 创建一个容量可自动扩张的buffer用于写入内容
     * @param init 初始容量大小（byte单位）
     * @param expandFactor 当发生容量扩张时，所扩张的比例
     */
    public ExpandableBuffer(int init, float expandFactor) {
        if(expandFactor < 1){
            throw new IllegalArgumentException("The expand factor must be greater or equal to 1!");
        }

        // A negative init makes ByteBuffer.allocate throw IllegalArgumentException.
        buffer = ByteBuffer.allocate(init);
        this.expandFactor = expandFactor;
    }

    /**
     * 将底层的ByteBuffer状态切换至读的状态，
     * 只有调用此方法后，才能使底层的ByteBuffer处于可被读取的状态
     * @return 底层的Buffer，以备直接读取使用
     */
    public Buffer flip2(){
        synchronized (lock){
            return ((Buffer) buffer).flip();
        }
    }

    public int remaining(){
        synchronized (lock){
            return buffer.remaining();
        }
    }
    
    public int compareBuffer(ByteBuffer another) {
        synchronized (lock) {
        	return buffer.compareTo(another);
		}
    }
    
    @Override
    public boolean equals(Object obj) {
    	if (obj instanceof ExpandableBuffer) {
    		obj = ((ExpandableBuffer) obj).getBuffer();
    	}
    	synchronized (lock) {
    		return buffer.equals(obj);
        }
    }

    /**
     * Each put returns the underlying buffer after writing, which may be a different instance from
     * one returned earlier.
     */
    public ByteBuffer putBytes(byte[] src){
        synchronized (lock){
            ensureCapacity(src.length);
            return buffer.put(src);
        }
    }

    public ByteBuffer putFloat(float value){
        synchronized (lock){
            ensureCapacity(4);
            return buffer.putFloat(value);
        }
    }

    public ByteBuffer putInt(int value){
        synchronized (lock){
            ensureCapacity(4);
            return buffer.putInt(value);
        }
    }

    public ByteBuffer putLong(long value){
        synchronized (lock){
            ensureCapacity(8);
            return buffer.putLong(value);
        }
    }
    
    @Override
    public int hashCode() {
        synchronized (lock) {
            return buffer.hashCode();
        }
    }
    
    @Override
    public String toString() {
        synchronized (lock) {
            return buffer.toString();
        }
    }

    /**
     * The next put that has to grow replaces this buffer, so fetch it again after writing.
     */
    public ByteBuffer getBuffer(){
        synchronized(lock){
            return buffer;
        }
    }

    /**
     * 确保buffer有足够的空间来存储传入的len长度的数据，若容量不够则向后扩展
     * @param len 需要存储的内容长度
     */
    private void ensureCapacity(int len){
        synchronized(lock){
            if(remaining() >= len){
                //当前剩余空间足够
                return;
            }else {
                //原来的buffer空间不够，需要扩展
                int extendCapacity = (int)(buffer.capacity() * expandFactor);
                // Loops until the capacity is at least the old capacity plus len. Math.max adds at
                // least one byte per round, so a factor of 1 still ends. Example: capacity 10,
                // factor 1.5, len 20 gives 15, then 22, then 33.
                while(extendCapacity < buffer.capacity() + len){
                    //将容量扩展至足够
                    extendCapacity = Math.max((int)(extendCapacity * expandFactor), extendCapacity + 1);
                }

                //创建扩展后容量的buffer，扩展前写入的内容需重放写入新创建的buffer
                ByteBuffer tempBuffer = ByteBuffer.allocate(extendCapacity);
                //新的buffer的字节序(大小端)与旧的保持一致
                tempBuffer.order(buffer.order());
                //将旧的buffer切换至读的状态
                ((Buffer) buffer).flip();
                //重放写入旧buffer的内容
                tempBuffer.put(buffer);
                // After the flip and put, the new buffer holds bytes 0 up to the old position and
                // keeps writing right after them.
                buffer = tempBuffer;
            }
        }
    }
}
