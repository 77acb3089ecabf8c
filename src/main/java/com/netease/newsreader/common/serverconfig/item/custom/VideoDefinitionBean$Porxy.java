/*
 * Serializes the two VideoPage children of a VideoDefinitionBean, video and shortVideo. Each child
 * goes out as the int hash of its field name followed by the block that VideoPage$Porxy writes.
 * write frames them with this bean's markers, read restores them into proxy fields, and as()
 * rebuilds a plain VideoDefinitionBean. VideoDefinitionCfgItem$Porxy embeds this class as its
 * valueBean.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.SerializerByNIOException;
import com.netease.newsreader.support.serializer.ExpandableBuffer;
import com.netease.newsreader.support.serializer.ISerializer;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class VideoDefinitionBean$Porxy extends VideoDefinitionCfgItem.VideoDefinitionBean implements ISerializer {
	static final long serialVersionUID = -4818416233329303682L;
	private VideoPage$Porxy video;
	private VideoPage$Porxy shortVideo;

	public VideoDefinitionBean$Porxy(){
	}
	public VideoDefinitionBean$Porxy(VideoDefinitionCfgItem.VideoDefinitionBean source){
		if(source == null)
			return;
		constructSplit_0(source);
	}
	/**
	 * A mismatched start or end marker throws SerializerByNIOException; a failed child read is
	 * caught inside readSplit_0 instead.
	 */
	@Override
	public void read(ByteBuffer buffer) {
		final byte[] start = new byte[START_MARKER.length];
		buffer.get(start, 0, START_MARKER.length);
		if (!Arrays.equals(start, START_MARKER))
			throw new SerializerByNIOException("illegal read state for start:" + getClass().getName());
		readSplit_0(buffer, start);
		final byte[] end = new byte[END_MARKER.length];
		buffer.get(end, 0, end.length);
		if (!Arrays.equals(end, END_MARKER))
			throw new SerializerByNIOException("illegal read state for end:" + getClass().getName());
	}

	@Override
	public void write(ExpandableBuffer buffer) {
		buffer.putBytes(START_MARKER);
		writeSplit_0(buffer);
		buffer.putBytes(END_MARKER);
	}

	public VideoDefinitionCfgItem.VideoDefinitionBean as() {
		final VideoDefinitionCfgItem.VideoDefinitionBean ret = new VideoDefinitionCfgItem.VideoDefinitionBean();
		asSplit_0(ret);
		return ret;
	}

	/**
	 * video must come before shortVideo. If the first tag does not match, the position is reset
	 * and the same int is tested as shortVideo, so a stream holding only shortVideo still parses.
	 */
	private void readSplit_0(ByteBuffer buffer, byte[] start) {
		int hashCode;
		buffer.mark();
		try {
			hashCode = buffer.getInt();
			if(hashCode != "video".hashCode()){
				buffer.reset();
			}else {
				final VideoPage$Porxy result = new VideoPage$Porxy();
				result.read(buffer);
				this.video = result;
			}
		} catch (Throwable e) {
			// An exception from the child read is printed, and the position returns to the
			// buffer's mark before the next field is tried, so this child stays null.
			e.printStackTrace();
			buffer.reset();
		}
		buffer.mark();
		try {
			hashCode = buffer.getInt();
			if(hashCode != "shortVideo".hashCode()){
				buffer.reset();
			}else {
				final VideoPage$Porxy result = new VideoPage$Porxy();
				result.read(buffer);
				this.shortVideo = result;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			buffer.reset();
		}
	}
	/**
	 * Children absent from the stream stay null here, and the returned bean then has a null video
	 * or shortVideo.
	 */
	private void asSplit_0(VideoDefinitionCfgItem.VideoDefinitionBean ret) {
		if(this.video != null)
			ret.video = this.video.as();
		if(this.shortVideo != null)
			ret.shortVideo = this.shortVideo.as();
	}
	/**
	 * Neither child is null-checked, so after construction from a non-null source both fields hold
	 * proxies and write emits both tags.
	 */
	private void constructSplit_0(VideoDefinitionCfgItem.VideoDefinitionBean source) {
		this.video = new VideoPage$Porxy(source.video);
		this.shortVideo = new VideoPage$Porxy(source.shortVideo);
	}
	/**
	 * Each child is written only when set; a proxy built with the no-argument constructor writes
	 * just the two markers.
	 */
	private void writeSplit_0(ExpandableBuffer buffer) {
		if(this.video != null){
			buffer.putInt("video".hashCode());
			this.video.write(buffer);
		}
		if(this.shortVideo != null){
			buffer.putInt("shortVideo".hashCode());
			this.shortVideo.write(buffer);
		}
	}
}
