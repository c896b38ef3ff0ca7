package com.vallevan.freeplayer.bean;

/**
 * Reply to booking a match or cancelling the booking.
 */
public class PlayBean {
}
