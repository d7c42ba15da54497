/*
 * Holds a point as two public scale values, one for width and one for height.
 */
package com.mb.slideglass.bean;

//点的信息
public class PointSimple {
    public double width_scale;
    public double height_scale;
}
