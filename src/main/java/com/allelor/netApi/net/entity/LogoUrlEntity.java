package com.allelor.netApi.net.entity;

/**
 * Reply of getlogo, which nothing asks for.
 */
public class LogoUrlEntity {
}
