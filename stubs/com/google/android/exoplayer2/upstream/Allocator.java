// Stand-in for ExoPlayer 2.7 interface com.google.android.exoplayer2.upstream.Allocator.
package com.google.android.exoplayer2.upstream;

public interface Allocator {
    int getTotalBytesAllocated();

    int getIndividualAllocationLength();
}
