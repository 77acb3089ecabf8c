// Stand-in for BlockCanary class com.github.moduth.blockcanary.BlockCanaryContext (the app's MonitorConfig extends it).
package com.github.moduth.blockcanary;

public class BlockCanaryContext {
}
