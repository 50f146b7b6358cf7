package com.landerex;

//驾驶人违法记录
public class driverwfinfo {
}
