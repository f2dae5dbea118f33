/*
 * Writes tagged debug messages to the console. Each method prefixes info, err or warng and appends
 * six dots, and prints with print, so no newline follows. err goes to standard error and the
 * others go to standard output. The same text is then passed to showAtWindow, whose body is empty.
 */
package com.solvovel.wfengine.ws.fromwfdesign;

/**
 * <p>Description: 调试助手类</p>
 *
 */
public class DebugAssist {


    public static void info(String title, String context) {
        // For example, info("Node", "null") prints info: Node=null......
        String content = "info: " + title + "=" + context + "......";
        System.out.print(content);

        showAtWindow(content);
    }

    public static void err(String title, String context) {
        String content = "err: " + title + "=" + context + "......";
        System.err.print(content);

        showAtWindow(content);
    }

    public static void warng(String title, String context) {
        String content = "warng: " + title + "=" + context + "......";
        System.out.print(content);

        showAtWindow(content);
    }

    private static void showAtWindow(String content) {
    }


    /**
     * The one-argument forms have no title, so warng("x") prints warng: x......
     */
    public static void info(String content) {
        content = "info: " + content + "......";
        System.out.print(content);

        showAtWindow(content);
    }

    public static void err(String content) {
        content = "err: " + content + "......";
        System.err.print(content);

        showAtWindow(content);
    }

    public static void warng(String content) {
        content = "warng: " + content + "......";
        System.out.print(content);

        showAtWindow(content);
    }

}
