/*
 * Holds six public Coordinate lists, none initialized here, so each starts null until assigned.
 */
package com.solvafen.model;

import java.util.List;

public class StepsData {
    public List<Coordinate> M1LE;
    public List<Coordinate> M1RE;
    public List<Coordinate> M2LE;
    public List<Coordinate> M2RE;
    public List<Coordinate> M3LE;
    public List<Coordinate> M3RE;
}
