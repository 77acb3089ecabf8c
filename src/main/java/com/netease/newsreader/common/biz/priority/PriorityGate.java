/*
 * Process-wide priority gate built on a stack of priorities: runIfAllowed pushes a priority and
 * runs the callback when that priority is at least the one on top, and release pops the top. Each
 * successful runIfAllowed must be matched by one release, for example through StackPopCallback on
 * dialog confirm, or lower priorities stay blocked.
 */
package com.netease.newsreader.common.biz.priority;

import java.util.Stack;

import org.jetbrains.annotations.NotNull;

import com.netease.newsreader.common.base.dialog.DialogListeners;

/**
 * <p>
 * 在一个已持有优先级的闸门打开期间，不允许其他更低优先级内容的同时打开。
 */
public class PriorityGate {

    /**
     * The top of the stack is the priority currently holding the gate.
     */
    private Stack<Integer> priorityStack;

    private static volatile PriorityGate instance;

    private PriorityGate() {
        priorityStack = new Stack<>();
    }

    public static PriorityGate getInstance() {
        if (instance == null) {
            synchronized (PriorityGate.class) {
                if (instance == null) {
                    instance = new PriorityGate();
                }
            }
        }
        return instance;
    }

    /**
     * 尝试进入，如果当前闸门优先级不大于传入的新优先级，则入栈并在获得权限后执行指定的回调。
     */
    public void runIfAllowed(int priority, @NotNull final Callback callback) {
        // A refused priority is not pushed and the callback is not run.
        if (!tryAcquire(priority)) {
            return;
        }
        //有权限，执行
        if (callback != null) {
            callback.execute();
        }
    }

    private boolean tryAcquire(int newPriority) {
        if (!priorityStack.isEmpty()) {
            int curPriority = priorityStack.peek();//获取之前的优先级
            // Equal priorities are let in: with 5 on top, 5 is pushed and runs, but 3 is refused.
            if (curPriority > newPriority) {//比之前的优先级小，则拒绝
                return false;
            } else {
                priorityStack.push(newPriority);
                return true;
            }
        } else {
            priorityStack.push(newPriority);
            return true;
        }
    }

    /**
     * Does nothing on an empty stack, so an extra release is harmless.
     */
    public void release() {
        if (!priorityStack.isEmpty()) {
            priorityStack.pop();
        }
    }

    public interface Callback {
        void execute();
    }

    /**
     * Dialog confirm listener that releases the gate on confirm.
     */
    public static class StackPopCallback implements DialogListeners.DialogConfirmListener {

        @Override
        public void onConfirm() {
            PriorityGate.getInstance().release();
        }
    }
}
