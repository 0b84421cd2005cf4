/*
 * Wrapper for a reply whose payload sits under info.
 */
package com.eltetix.entity;

public class BaseResponse<T> {
    public T info;
}
