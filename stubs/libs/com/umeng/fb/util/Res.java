// Stand-in for the Umeng feedback SDK's Res: the package whose R holds the feedback resources.
package com.umeng.fb.util;

public class Res {
    private static String packageName;

    public static void setPackageName(String name) {
        packageName = name;
    }

    public static String getPackageName() {
        return packageName;
    }
}
