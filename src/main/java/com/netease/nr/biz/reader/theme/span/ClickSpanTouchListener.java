package com.netease.nr.biz.reader.theme.span;

/**
 * Touch listener for text holding a MotifClickSpan: presses, releases and clicks the span.
 */
public class ClickSpanTouchListener extends SpanTouchListener {
}
