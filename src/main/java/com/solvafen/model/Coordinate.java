/*
 * Plain mutable holder for three integer components x, y and z.
 */
package com.solvafen.model;

public class Coordinate {
    public int x;
    public int y;
    public int z;
}
