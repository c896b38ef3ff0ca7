package com.vallevan.freeplayer.bean;

/**
 * Reply to the push registration (add).
 */
public class AddBean {
}
