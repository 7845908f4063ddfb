/*
 * Base helpers for manager classes: a request name built from the calling method and its
 * arguments, and a check that the socket can be used before a command is sent.
 */
package com.norvitra.manager;

import com.norvitra.net.socket.SocketManager;

/**
 * 各业务管理类的基类
 */
public class BaseManager {

    /**
     * 请求名：调用者的类名.方法名(参数,…)，同一方法同样参数的请求名相同
     */
    public String getMethodName(String[] args) {
        // Searches the stack for this method's own frame. The next frame is its caller. For
        // example, a call from com.x.FooManager.load with {"a","b"} gives "FooManager.load(a,b)".
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        int i = 0;
        while (!"getMethodName".equals(stack[i].getMethodName())) i++;
        StackTraceElement caller = stack[i + 1];
        String name = caller.getClassName();
        // Keeps only the simple class name. A nested class keeps its Outer$Inner form.
        name = name.substring(name.lastIndexOf('.') + 1);
        StringBuilder sb = new StringBuilder(name).append('.').append(caller.getMethodName()).append('(');
        for (int j = 0; j < args.length; j++) {
            if (j > 0) sb.append(',');
            sb.append(args[j]);
        }
        return sb.append(')').toString();
    }

    /**
     * Socket 不可用时返回 true，调用者丢弃这次指令；SocketManager.isCanUse 此时会发出 SocketEvent(11)。
     */
    public boolean verifySocket() {
        return !SocketManager.getManager().isCanUse();
    }
}
