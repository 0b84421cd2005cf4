/*
 * A user as the server's JSON gives it: an id and a first flag.
 */
package com.eltetix.entity;

public class UserBeen {
    public int id;
    public int first;
}
