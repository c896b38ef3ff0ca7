/*
 * Declares an empty public class holding no fields or methods.
 */
package com.huawei.player.dmpbase;

public class ReservedHolder {
}
