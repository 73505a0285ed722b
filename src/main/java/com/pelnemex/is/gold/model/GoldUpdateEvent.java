/*
 * An empty marker type with no state; an instance means something only through its type.
 */
package com.pelnemex.is.gold.model;

public class GoldUpdateEvent {
}
