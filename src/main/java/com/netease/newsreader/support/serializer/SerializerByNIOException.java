/*
 * Unchecked failure that DefaultSerializer turns into a null result during reads.
 */
package com.netease.newsreader.support.serializer;

public class SerializerByNIOException extends RuntimeException {
	static final long serialVersionUID = 3329972254733833545L;

	public SerializerByNIOException(String string) {
		super(string);
	}
}
