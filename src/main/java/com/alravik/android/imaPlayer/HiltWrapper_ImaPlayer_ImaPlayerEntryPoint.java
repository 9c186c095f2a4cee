/*
 * Empty interface extending ImaPlayer.ImaPlayerEntryPoint, adding no members.
 */
package com.alravik.android.imaPlayer;

public interface HiltWrapper_ImaPlayer_ImaPlayerEntryPoint extends ImaPlayer.ImaPlayerEntryPoint {
}
