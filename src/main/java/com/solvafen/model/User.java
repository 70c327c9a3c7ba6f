/*
 * Mutable holder of six user details, all kept as strings, age included.
 */
package com.solvafen.model;

public class User {
    public String age;
    public String date;
    public String designation;
    public String hospital;
    public String location;
    public String name;
}
