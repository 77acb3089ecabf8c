/*
 * Gives PressableClickableSpan text a pressed look and click handling. On touch down it finds the
 * span under the finger and marks it pressed. Moving off that span cancels the press, and lifting
 * the finger while still pressed fires onClick. The pressed span is kept in a field between
 * events, so one listener follows one gesture at a time.
 */
package com.netease.nr.biz.reader.theme.span;

import android.text.Layout;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class SpanTouchListener implements View.OnTouchListener {

    private PressableClickableSpan pressedSpan;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!(view instanceof TextView)) {
            return false;
        }

        TextView textView = (TextView) view;
        if (!(textView.getText() instanceof Spanned)) {
            return false;
        }

        boolean result = false;

        Spanned spannedText = (Spanned) textView.getText();
        // Returning true for a down event on a span consumes the gesture, so the view keeps
        // sending the move and up events here.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressedSpan = findSpan(textView, spannedText, event);
            if (pressedSpan != null) {
                pressedSpan.setPressed(true);
                textView.invalidate();
                result = true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            PressableClickableSpan span = findSpan(textView, spannedText, event);
            // Once the finger leaves the span the press is dropped, and moving back onto it does
            // not press it again.
            if (pressedSpan != null && span != pressedSpan) {
                pressedSpan.setPressed(false);
                pressedSpan = null;
                textView.invalidate();
            }
        } else if (pressedSpan != null) {
            pressedSpan.setPressed(false);
            textView.invalidate();
            if (event.getAction() == MotionEvent.ACTION_UP) {
                pressedSpan.onClick(textView);
                result = true;
            }
            pressedSpan = null;
        }

        return result;
    }

    // Maps the touch point to a text offset and returns the span found there
    private PressableClickableSpan findSpan(TextView textView, Spanned spannedText, MotionEvent event) {
        // Touch coordinates are relative to the view, so padding is removed and scroll is added to
        // get layout coordinates before finding the line and offset.
        int x = (int) event.getX();
        int y = (int) event.getY();
        x -= textView.getTotalPaddingLeft();
        y -= textView.getTotalPaddingTop();
        x += textView.getScrollX();
        y += textView.getScrollY();
        Layout layout = textView.getLayout();
        int textOffset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        PressableClickableSpan[] spans = spannedText.getSpans(textOffset, textOffset, PressableClickableSpan.class);
        // getSpans with equal start and end returns the spans covering that offset; when several
        // overlap, the first one is used.
        return (spans.length > 0) ? spans[0] : null;
    }

}
