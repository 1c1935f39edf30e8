package com.dramerio.push.util;

/**
 * Description ： 配置参数初始化
 */
public class HConfig {

    //日志打印
    public static final boolean isLog = false;
    //写入文件
    public static final boolean isWriteLog = true;

    //计算得出的数据库名
    public static String DB_NAME = "";
    //计算得出的日志全路径
    public static String DB_JOURR = "";

    /**
     * The paths below resolve to "/upush/databases" and "/upush/dramerio.txt". APP_NAME is not part
     * of them.
     */
    public static final String PARENT_PATH = "/upush";
    public static final String APP_NAME = "/tallanor";
    public static final String DB_PATH = PARENT_PATH + "/databases";
    public static final String LOG_PATH = PARENT_PATH + "/dramerio.txt";

}
