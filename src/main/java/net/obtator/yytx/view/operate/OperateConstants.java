/*
 * Defines the four corner codes LEFTTOP to LEFTBOTTOM, numbered 1 to 4, and two string
 * identifiers.
 */
package net.obtator.yytx.view.operate;

public class OperateConstants {
    public final static int LEFTTOP = 1;
    public final static int RIGHTTOP = 2;
    public final static int RIGHTBOTTOM = 3;
    public final static int LEFTBOTTOM = 4;
    public final static String FACE_BY = "by3500";
    public final static String FACE_BYGF = "bygf3500";
}
