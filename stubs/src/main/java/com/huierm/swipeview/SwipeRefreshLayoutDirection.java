// Stand-in for the huierm swipeview library (not served): which edges of the list may be pulled.
package com.huierm.swipeview;

public enum SwipeRefreshLayoutDirection { TOP, BOTTOM, BOTH }
